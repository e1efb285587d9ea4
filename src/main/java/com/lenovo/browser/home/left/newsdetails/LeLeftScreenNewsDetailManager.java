/*
 * Drives the full-screen news detail screen: one ContentView holding a ViewPager, backed by a
 * ContentPageAdapter of NewsPageFragment pages. Both are created on the first showNewsDetailView
 * and reused afterwards. The current web view is always found through the pager's current index,
 * then the adapter's fragment, then that fragment's web view. The window callback uses it for back
 * navigation, attach and detach. setCommentCount, hideEditCommentView, enableCommentButton and
 * showEditCommentView dereference mContentView directly, so they need a prior showNewsDetailView.
 */
package com.lenovo.browser.home.left.newsdetails;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.NetworkHelper;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.core.utils.ActivityUtils;
import com.lenovo.browser.core.utils.SystemUtils;
import com.lenovo.browser.core.utils.UrlUtils;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.explornic.LeJsInvoker;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.ThemeUtils;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.video.MeVideoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import unnamed.FeatureWindow;
import unnamed.NewsListSection;

/** 
 * 显示详情的Manager
 */
public class LeLeftScreenNewsDetailManager extends LeBasicManager {

    /**
     * Created together on the first showNewsDetailView and never cleared, so later shows reuse the
     * same view and adapter.
     */
    private ContentView mContentView;
    private ContentPageAdapter mContentPageAdapter;
    private CommentsView mCommentsView;

    public static LeLeftScreenNewsDetailManager sInstance;

    public static LeLeftScreenNewsDetailManager getInstance() {
        if (sInstance == null) {
            synchronized (LeLeftScreenNewsDetailManager.class) {
                if (sInstance == null) {
                    sInstance = new LeLeftScreenNewsDetailManager();
                }
            }
        }
        return sInstance; 
    }
    /**
     * Package-private, so other code outside the package goes through getInstance.
     */
    LeLeftScreenNewsDetailManager () {}

    public void showNewsDetailView(NewsListSection newsItem) {
        if (newsItem == null) {
            return;
        }
        // First call builds the view and attaches a new adapter. Later calls only swap the news
        // item into the existing view.
        if (mContentView == null) {
            mContentView = new ContentView(sContext, newsItem); 
            mContentPageAdapter = new ContentPageAdapter(LeControlCenter.getInstance().getFragmentManager());
            mContentView.getViewPager().setAdapter(mContentPageAdapter);
        } else {
            mContentView.setNewsItem(newsItem);
            mContentView.requestLayout();
        }
        // Clearing before adding leaves exactly one page, which is why the pager is moved to index
        // 0 after showing.
        mContentPageAdapter.clear();
        mContentPageAdapter.addNewsItem(newsItem);
        FeatureWindow.WindowCallbackAdapter callback = new FeatureWindow.WindowCallbackAdapter() {
            @Override public boolean isModal() {
                return false;
            }

            // Returns false when no fragment is showing or when the fragment reports it cannot go
            // back on its image; otherwise true.
            @Override
            public boolean onBackPressed(boolean isHome) {
                return !isCanGoBackOnImage();
            }
            
            // Reports back history only for a present, ready web view that itself can go back.
            @Override public boolean canGoBack() {
                LeWebView webView = getCurrWebView();
                return webView != null && webView.canGoBack()
                        && webView.isReady();
            }
            
            @Override
            public void goBack() {
                LeWebView webView = getCurrWebView(); 
                // Falls back to the adapter's default goBack only when the web view reports no
                // page to return to and is ready.
                if (!webView.goBack() && webView.isReady()) {
                    super.goBack();
                }
            }

            @Override public void onEnter() {
                //横屏时恢复默认屏幕方向
                if (LeBasicContainer.sBasicActivity != null) {
                    if (ActivityUtils.isLandscape(LeBasicContainer.sBasicActivity)) {
                        SystemUtils.setScreenOrientation(-1);
                    }
                }
                
                // Attaching is deferred 50 ms on the UI thread; the null check covers a page whose
                // fragment or web view does not exist yet.
                LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeWebView webView = getCurrWebView();
                        if (webView != null) {
                            webView.attach();
                        }
                    }
                }, 50);
            }

            @Override public void onBeforeBack(View arg) {
                beforeBackFull();
            }

            @Override public void onReset() {
                resetCanGoBackStatus();
            }

            @Override public void onExit() {
                LeWebView webView = getCurrWebView();
                //退出的时候要判断下，不然会将空指针异常抛至主线程
                if (webView != null) {
                    webView.dettach();
                }
            }
            
            @Override
            public int resolveBackStatus(boolean status, int bundleValue) {
                return super.resolveBackStatus(status, bundleValue);
            }
        };
        
        LeControlCenter.getInstance()
                .showFullScreen(mContentView, callback, true, null);
        mContentView.getViewPager().setCurrentItem(0);
    }

    /**
     * Runs just before leaving the full screen: restores status bar icons, hides the comment
     * editor and shows the status bar. It then clears the pages 100 ms later on the UI thread.
     */
    private void beforeBackFull() {
        ThemeUtils.restoreStatusBarIcon();

        getInstance().hideEditCommentView(true);
        //显示状态栏
        LeControlCenter.getInstance().showStatusBar();

        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mContentPageAdapter != null) {
                    mContentPageAdapter.clear();
                }
            }
        }, 100);
    }

    /**
     * Defaults to true when there is no content view or no fragment at the current index;
     * otherwise the current fragment decides.
     */
    public boolean isCanGoBackOnImage() {
        boolean flag = true;
        if (mContentView != null) {
            int currentItem = mContentView.getViewPager().getCurrentItem();
            NewsPageFragment fragment = mContentPageAdapter.getFragment(currentItem);
            if (fragment != null) {
                return fragment.canGoBackOnImage();
            }
        } 
        return flag;
    }

    /**
     * Builds a new CommentsView on every call, replacing the stored one, and shows its callback in
     * a full web view.
     */
    public void showCommentsView(NewsListSection newsItem, boolean isEpaper) {
        mCommentsView = new CommentsView(sContext, newsItem, isEpaper);
        LeControlCenter.getInstance()
                .showFullWebView(mCommentsView.getFeatureCallback(), true);
    }

    public void setCommentCount(String cmt_sum) {
        mContentView.setCommentCount(cmt_sum);
    }
    public void resetCanGoBackStatus() {
        if (mContentView != null) {
            int currentItem = mContentView.getViewPager().getCurrentItem();
            NewsPageFragment fragment = mContentPageAdapter.getFragment(currentItem);
            if (fragment != null) {
                fragment.resetCanGoBackStatus();
            }
        }
    }

    /**
     * Only drops the singleton reference, so the next getInstance builds a fresh manager with no
     * view or adapter.
     */
    @Override
    protected boolean onRelease() { 
        sInstance = null;
        return true;
    }

    /**
     * With an item, it checks whether the tag contains "广告". Without one, it asks the current
     * content view, or gives false if none exists.
     */
    public boolean isAdModel(NewsListSection newsItem) {
        return newsItem != null ? newsItem.getTag().contains("广告") : mContentView == null ? false : mContentView.isAdModel();
    }

    /**
     * With an item, it compares the type code to 3; without one, mContentView must already exist.
     */
    public boolean isImageModel(NewsListSection newsItem) {
        return newsItem != null ? newsItem.getType() == 3 : mContentView.isImageModel();
    }

    /**
     * Reads the "id" query parameter and URL-decodes it as UTF-8; for example a parsed value
     * "a%2Bb" becomes "a+b". Returns null when the URL has no parameters or no id. An empty id is
     * returned unchanged, and a decoding error keeps the raw value.
     */
    public String getIdInUrl(String url) {
        Map<String, String> params = UrlUtils.parseQuery(url);
        String id = null;
        if (params != null) {
            id = params.get("id");
            if (!TextUtils.isEmpty(id)) {
                try {
                    id = URLDecoder.decode(id, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    public void hideEditCommentView(boolean hide) {
        mContentView.hideEditCommentView(hide);
    }

    public void enableCommentButton() {
        mContentView.enableCommentButton();
    }

    /**
     * Null when the detail view was never shown or the adapter has no fragment at the current
     * index.
     */
    public LeWebView getCurrWebView() {
        LeWebView currWebView = null;
        if (mContentView != null) {
            int currentItem = mContentView.getViewPager().getCurrentItem();
            NewsPageFragment fragment = mContentPageAdapter.getFragment(currentItem);
            if (fragment != null) {
                currWebView = fragment.getWebView();
            }
        }
        return currWebView;
    }
    public NewsPageFragment getCurrentFragment(){
        NewsPageFragment currentFragment = null;
        if (mContentView != null){
            int currentItem = mContentView.getViewPager().getCurrentItem();
            currentFragment = mContentPageAdapter.getFragment(currentItem);
        }
        return currentFragment;
    }
    /**
     * Runs the page script window.gtb.goToComment() in the current web view to scroll to its
     * comment section.
     */
    public void showComments() {
        String jsString = "window.gtb.goToComment()";
        LeJsInvoker.injectJsContent(getInstance().getCurrWebView(), jsString, false);
    }
    /**
     * Shares only when the item has both a share URL and a share title; otherwise it does nothing.
     */
    public void share(NewsListSection newsItem) {
        if (newsItem != null) {
            String share_link = newsItem.getShareUrl();
            String share_title = newsItem.getShareTitle();
            if (share_link != null && share_title != null) {
                LeShareManager.getInstance().share(share_title, share_link, getCurrWebView());
            }
        }
    }
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // Hands the download to the download manager, then asks the video manager to relocate its
        // media player.
        LeDownloadManager.getInstance().download(url, null, userAgent,
                contentDisposition, mimetype, contentLength, null, true);
        MeVideoManager.getInstance().relocateMediaPlayer();
    }
    /**
     * Needs a network and a non-null lastUrl, plus either a different image URL or at least 1500
     * ms since the last one. For example, with the same URL, curTime 10000 and lastTime 9000 give
     * 1000, which returns false; at 10600 the gap is 1600 and it returns true. imageUrl must not
     * be null.
     */
    public boolean shouldDownload(Context context, String imageUrl, String lastUrl, long curTime, long lastTime) {
        return NetworkHelper.isNetworkAvailable(context)
                && lastUrl != null
                && (!imageUrl.equals(lastUrl)
                || curTime - lastTime >= 1500);
    }

    public void showEditCommentView(String comment, Integer commentLength) {
        mContentView.showEditCommentView(comment, commentLength);
    }

    /**
     * Only acts where status bar icons are supported. A custom or night theme forces the flag true
     * whatever currentFlag says.
     */
    public void setStatusBarIcon(boolean currentFlag) {
        if (ThemeUtils.isStatusBarIconSupported()) {
            boolean flag = currentFlag
                    || LeThemeManager.getInstance().isCustomTheme()
                    || LeThemeManager.getInstance().isNightTheme();
            ThemeUtils.setStatusBarIcon(LeMainActivity.sMainActivity, flag);
        }
    }

    /**
     * Clears the pages if the adapter exists, and does nothing before the first show.
     */
    public void reset() {
        if (mContentPageAdapter != null) {
            mContentPageAdapter.clear();
        }
    }
}
