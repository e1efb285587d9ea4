/*
 * Keeps one shared manager for the RSS feature that builds the channel model, list view and HTTP
 * task together and shows the list as a full-screen feature window. Opening an item creates or
 * reuses a content view whose pager is backed by an adapter. Static helpers inspect the current
 * feature target to tell which RSS view, if any, is on screen. Image-mode flags are cached and
 * compared with the image managers whenever the list view is fetched, so a change reloads the
 * list. onRelease tears down the views and model and clears the singleton, so the next getInstance
 * starts over.
 */
package com.lenovo.browser.rss;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.core.utils.ToastUtils;
import com.lenovo.browser.explornic.ExploreUtils;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.menu.LeImageModelManager;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.ThemeHelper;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureWindow;
import unnamed.RequestResult;
import unnamed.RssDataListener;
import unnamed.ViewHelper;

/**
 * Acts as the HTTP task's data listener; of its callbacks only onCacheLoadSuccess does any work.
 */
public class LeRssManager extends LeBasicManager implements RssDataListener.Listener {

    // 显示new标签的时间间隔
    private static final long NEW_TAG_TIME = 1 * 60 * 60 * 1000;

    /**
     * share() cuts the page URL at the first occurrence of this suffix, keeping only the text
     * before it.
     */
    public static final String REQUEST_PARAM = "&m=ynd486NH978k2&for=LenovoMB";

    public static final String RSS_SCHEME = "rss://";

    /**
     * Always true, so refreshContent reloads only the adapter page at the pager's current
     * position.
     */
    private static final boolean USE_SINGLE_PAGE = true;

    private static LeRssManager sInstance;

    /**
     * The value -1 means no new-tag time is recorded, so shouldShowNewTag measures from the last
     * successful fetch instead; onRelease resets it to -1.
     */
    private static long sLastShowNewTag = -1;

    /**
     * Set true at the end of goUrl and false in beforeBackFull; static callers read it through
     * isContentShowing.
     */
    private boolean mContentShowing;

    /**
     * Mirrors LeExploreManager.getIsLoadImageSafely(); updated in getRssView, switchImageOn and
     * the no-image dialog's confirm task.
     */
    private boolean mIsImageOn;

    private String mTitle;

    private String mUrl;

    /**
     * Created together with mRssContentView on the first goUrl and reused after that.
     */
    private RssAdapter mRssAdapter;

    private RssContentView mRssContentView;

    private RssHttpTask mRssHttpTask;

    private RssModel mRssModel;

    private RssView mRssView;

    /**
     * Last seen value of getShouldLoadImage(); getRssView reloads the list when the manager's
     * value differs from this one.
     */
    private boolean mShouldImageOn;

    private RssBridger mBridger = new RssBridger();

    /**
     * Set true by goUrl and false only inside readyForBack's delayed task.
     */
    private boolean mNotBack;

    private LeEventCenter.EventObserver mEventObserver;

    /**
     * Each new instance registers its own event observer; onRelease() unregisters it.
     */
    private LeRssManager() {
        registerEvent();
    }

    /**
     * Runs from the content window callback's onWindowShow; it needs mRssView and mRssModel,
     * because getCurrentChannel indexes the model's channels by the list's current screen.
     */
    private void beforeBackFull() {
        ThemeHelper.reset();
        ViewHelper.resetView(getInstance().getCurrentChannel().getListView());
        // The adapter is emptied 50 ms later on the UI thread rather than inline, and only if it
        // still exists then.
        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mRssAdapter != null) {
                    mRssAdapter.clear();
                }
            }
        }, 50L);
        if (RssState.sBackFullScreen) {
            RssState.sBackFullScreen = false;
        }
        mContentShowing = false;
    }

    /**
     * Returns null unless the current feature target is a content or full view, so it is also null
     * while the channel list is showing.
     */
    public static LeWebView findWebView() {
        View view = LeControlCenter.getInstance().getCurrFeatureTarget();
        if (view != null && (view instanceof RssContentView || view instanceof RssFullView)) {
            return ExploreUtils.getWebView(view);
        }
        return null;
    }

    /**
     * Builds a manager and loads its channel entry only when sInstance is null; after onRelease
     * clears the field, the next call rebuilds views, model and task.
     */
    public static LeRssManager getInstance() {
        if (null == sInstance || !sInstance.reuse()) {
            if (sInstance == null) {
                synchronized (LeRssManager.class) {
                    if (sInstance == null) {
                        sInstance = new LeRssManager();
                        sInstance.loadChannelEntry();
                    }
                }
            }
        }
        return sInstance;
    }

    public static String getShowingPath() {
        if (isShowing()) {
            return "rss";
        } else {
            return null;
        }
    }

    /**
     * Reports false when no manager exists, without creating one.
     */
    public static boolean isContentShowing() {
        return sInstance == null ? false : sInstance.mContentShowing;
    }

    public static boolean isShowing() {
        View view = LeControlCenter.getInstance().getCurrFeatureTarget();
        return view != null && (view instanceof RssView || view instanceof RssContentView || view instanceof RssFullView);
    }

    /**
     * The model is created first because the task takes it; the listener is set before start and
     * load so cache callbacks reach this manager, and both image flags are then snapshotted.
     */
    private void loadChannelEntry() {
        mRssModel = new RssModel();
        mRssView = new RssView(sContext);

        mRssHttpTask = new RssHttpTask(mRssModel);
        mRssHttpTask.setListener(this);
        mRssHttpTask.start();
        mRssHttpTask.load();

        mIsImageOn = shouldImageOn();
        mShouldImageOn = shouldLoadImage();
    }

    private void onToolBarStatisticsEvent(String eventCategory, String eventAction, String eventLabel, int eventValue) {
        LeStatisticsManager.trackEvent(eventCategory, eventAction, eventLabel, eventValue);
    }

    private void onToolBarStatisticsEvent(String eventCategory, String eventAction, String eventLabel, int eventValue, ParamMap paramMap) {
        LeStatisticsManager.trackEvent(eventCategory, eventAction, eventLabel, eventValue, paramMap);
    }

    /**
     * The same observer is registered for both ids, and onRelease unregisters both.
     */
    private void registerEvent() {
        mEventObserver = new LeEventCenter.EventObserver() {

            @Override
            public void onEventRecieved(int msgId, Object params) {
                switch (msgId) {
                    // Event 115 refreshes list images only when smart no-image mode is on.
                    case 115:
                        // 智能无图模式下刷新列表图片
                        if (LeImageModelManager.getInstance().getIsSmartNoImage() && mRssView != null) {
                            mRssView.refreshImages();
                        }
                        break;

                    // Event 200 reapplies the theme to the list view and refreshes it; both cases
                    // skip work once mRssView is null.
                    case 200:
                        if (mRssView != null) {
                            LeThemeManager.changeTheme(mRssView);
                            ViewHelper.refreshView(mRssView);
                        }
                        break;
                }
            }
        };
        LeEventCenter.getInstance().registerObserver(mEventObserver, 115);
        LeEventCenter.getInstance().registerObserver(mEventObserver, 200);
    }

    public static boolean shouldImageOn() {
        return LeExploreManager.getIsLoadImageSafely();
    }

    public static boolean shouldLoadImage() {
        return LeImageModelManager.getInstance().getShouldLoadImage();
    }

    /**
     * With NEW_TAG_TIME = 3,600,000 ms and sLastShowNewTag at -1, a last fetch 3,700,000 ms ago
     * gives true and one 3,000,000 ms ago gives false; exactly one hour gives false because the
     * test is strict.
     */
    public static boolean shouldShowNewTag() {
        long lastSuccessTime = RssHttpTask.getLastSuccessTime();
        long curTime = System.currentTimeMillis();
        return sLastShowNewTag == -1 ? (curTime - lastSuccessTime) > NEW_TAG_TIME : (curTime - sLastShowNewTag) > NEW_TAG_TIME;
    }

    /**
     * If the list is already the target, nothing else happens; a content view backs out of full
     * screen, and a full view is cleared before the list is shown. With no target or any other
     * target, the list is shown. Dialogs are cleared only when a target exists.
     */
    public static void showFromLauncher() {
        View view = LeControlCenter.getInstance().getCurrFeatureTarget();
        if (null != view) {
            LeControlCenter.getInstance().clearDialog();

            if (view instanceof RssView) {
                return;
            }

            if (view instanceof RssContentView) {
                LeControlCenter.getInstance().backFullScreen(false);
                return;
            }

            if (view instanceof RssFullView) {
                LeControlCenter.getInstance().clearFullScreen();
                showListViewFromLauncher();
                return;
            }
        }
        showListViewFromLauncher();
    }

    /**
     * If an explore window is current, a new home window is opened first and the method gives up
     * when that returns null.
     */
    private static void showListViewFromLauncher() {
        LeControlCenter.getInstance().clearScreen();
        if (LeControlCenter.getInstance().isCurrentExploreWindow()) {
            Logger.info("mk current is ExploreWindows");
            if (LeControlCenter.getInstance().getWindowManager().openNewHomeWindow() == null) {
                return;
            }
        }
        // The list is fetched and shown 50 ms later, through whatever instance getInstance returns
        // at that moment; other windows are detached at once, before the posted task runs.
        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                RssView listView = LeRssManager.getInstance().getRssView();
                LeControlCenter.getInstance().showFullScreen(listView,
                        LeRssManager.getInstance().createCallback(listView));
            }
        }, 50L);
        LeControlCenter.getInstance().dettachOtherWindows();
    }

    /**
     * Back presses are always claimed and passed to RssView.handleBack; onGoBack releases the
     * whole manager.
     */
    public FeatureWindow.WindowCallback createCallback(RssView listView) {
        return new FeatureWindow.WindowCallbackAdapter() {
            @Override
            public void onWindowShow(View home) {
            }

            // 处理后退事件
            @Override
            public boolean shouldHandleBack() {
                return true;
            }

            @Override
            public boolean onBackPressed(boolean longPress) {
                // Falls back to the adapter's default handling once the list view has been
                // released.
                return mRssView != null ? mRssView.handleBack() : super.onBackPressed(longPress);
            }

            @Override
            public Animation onWindowChanged(FeatureWindow newWindow) {
                return super.onWindowChanged(newWindow);
            }

            @Override
            public boolean canGoBack() {
                return false;
            }

            @Override
            public void onGoBack() {
                LeRssManager.this.onRelease();
            }
        };
    }

    public void deleteReduantBitmap(LeRssItemModel[] models) {
        Logger.info("pt: deleteReduantBitmap");
    }

    public RssBridger getBridger() {
        return mBridger;
    }

    /**
     * Wraps the item in a one-element list, so goUrl always selects position 0; gives null if the
     * item or the model is null.
     */
    public List<LeRssItemModel> getChannelModels(LeRssItemModel model) {
        List<LeRssItemModel> list;
        if (mRssModel != null && model != null) {
            list = new ArrayList<>();
            list.add(model);
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Reads the pager's current position and asks the adapter for that page; null when no content
     * view was ever created or the page is absent.
     */
    public LeWebView getCurrWebView() {
        LeWebView c = null;
        if (mRssContentView != null) {
            int index = mRssContentView.getViewPager().getCurrentItem();
            RssPageView page = mRssAdapter.getPage(index);
            if (page != null) {
                c = page.getWebView();
            }
        }
        return c;
    }

    /**
     * 获取当前展示的频道实体
     */
    public LeRssChannel getCurrentChannel() {
        // Requires both mRssView and mRssModel; after onRelease they are null.
        int pos = mRssView.getCurrentScreen();
        return (LeRssChannel) mRssModel.getChannels().get(pos);
    }

    public LeRssItemModel getCurrentContentModel() {
        if (mRssContentView != null && mRssContentView.getViewPager() != null && mRssAdapter != null) {
            int index = mRssContentView.getViewPager().getCurrentItem();
            return mRssAdapter.getModel(index);
        }
        return null;
    }

    /**
     * Calls update on every access and needs goUrl to have created the view first.
     */
    public RssContentView getRssContentView() {
        mRssContentView.update();
        return mRssContentView;
    }

    public RssModel getRssModel() {
        return mRssModel;
    }

    /**
     * A change in the safe-load flag only updates mIsImageOn; a change in the should-load flag
     * also reloads the list. If the cached value is true and the manager now says false, the first
     * call reloads and later calls do not.
     */
    public RssView getRssView() {

        boolean shouldImageOn = LeImageModelManager.getInstance().getShouldLoadImage();
        boolean isLoadImageSafely = LeExploreManager.getIsLoadImageSafely();

        if (mIsImageOn != isLoadImageSafely) {
            mIsImageOn = isLoadImageSafely;
        }
        if (shouldImageOn != mShouldImageOn) {
            mShouldImageOn = shouldImageOn;
            //图片状态有变化
            mRssView.reload();
        }
        return mRssView;
    }

    public void goUrl(LeRssItemModel model, LeRssChannel channel) {
        List<LeRssItemModel> models = getChannelModels(model);

        // The first call builds the view, the adapter and the pager binding; later calls reset the
        // existing view instead.
        if (mRssContentView == null) {
            mRssContentView = new RssContentView(mRssView.getContext());
            mRssAdapter = new RssAdapter(mBridger.getAdapterBridge());
            mRssContentView.getViewPager().setAdapter(mRssAdapter);
        } else {
            mRssContentView.reset();
        }

        // The adapter is cleared before new models are set, so pages from the previous item are
        // not kept.
        mRssAdapter.clear();
        mRssAdapter.setModels(models);
        mRssAdapter.setChannel(channel);

        mNotBack = true;

        FeatureWindow.WindowCallbackAdapter callback = new FeatureWindow.WindowCallbackAdapter() {

            @Override
            public int getBottomOffset(boolean inAnim, int offset) {
                // While animating in with a visible toolbar, the offset shrinks by the toolbar
                // height: 1000 with a 120-pixel toolbar becomes 880.
                if (inAnim && mRssContentView != null) {
                    RssToolBar tb = mRssContentView.getToolBar();
                    if (tb != null
                            && tb.getVisibility() == View.VISIBLE) {
                        offset = offset - tb.getMeasuredHeight();
                        return offset;
                    }
                }
                return super.getBottomOffset(inAnim, offset);
            }

            @Override
            public void onWindowShow(View home) {
                beforeBackFull();
            }

            @Override
            public boolean shouldHandleBack() {
                return true;
            }

            @Override
            public boolean onBackPressed(boolean longPressed) {
                // A long press is always consumed; otherwise the press is consumed only when the
                // content view reports a pending back.
                return longPressed || mRssContentView.hasPendingBack();
            }

            @Override
            public void onDetach() {
                LeWebView wv = getCurrWebView();
                if (wv != null) {
                    wv.dettach();
                }
            }

            @Override
            public boolean canGoBack() {
                LeWebView c = getCurrWebView();
                return c != null ? c.canGoBack() : false;
            }

            @Override
            public void onGoBack() {
                LeWebView c = getCurrWebView();
                if (c != null) {
                    c.goBack();
                }
            }

            @Override
            public void onAttach() {
                // The web view is attached 50 ms after the window attaches, and only if a current
                // page has one.
                LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeWebView wv = getCurrWebView();
                        if (wv != null) {
                            wv.attach();
                        }
                    }
                }, 50L);
            }
        };

        // Binding happens before the pager selects the item's position, then the content is marked
        // as showing.
        mBridger.bind(mRssContentView, callback);
        mRssContentView.getViewPager().setCurrentItem(models.indexOf(model));
        mContentShowing = true;
    }

    public boolean isImageOn() {
        return mIsImageOn;
    }

    @Override
    public void onCacheLoadFail() {
    }

    /**
     * The list is refreshed at once, and auto-refresh is posted 200 ms later, so it starts after
     * that refresh.
     */
    @Override
    public void onCacheLoadSuccess() {
        // 从缓存加载成功后刷新列表
        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mRssView != null) {
                    mRssView.refreshData();
                }
            }
        });
        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mRssView != null) {
                    mRssView.startAutoRefresh();
                }
            }
        }, 200L);
    }

    /**
     * Runs twice for a manager left by back: onGoBack() calls it directly, which leaves the manager
     * with LeBasicManager, so its recycle calls it again; mRssModel is then already null. Clearing
     * sInstance makes the next getInstance() rebuild everything.
     */
    @Override
    protected boolean onRelease() {
        // Unregisters the same two ids that registerEvent added.
        LeEventCenter.getInstance().unregisterObserver(mEventObserver, 115);
        LeEventCenter.getInstance().unregisterObserver(mEventObserver, 200);
        if (mRssView != null) {
            mRssView.removeAllViews();
            ViewHelper.releaseView(mRssView);
            mRssView.destroy();
            mRssView = null;
        }
        if (mRssModel != null) {
            mRssModel.release();
        }
        // Cleared even when already null, so a second call skips the release.
        mRssModel = null;
        mRssHttpTask = null;
        sLastShowNewTag = -1;
        sInstance = null;
        return true;
    }

    @Override
    public void onReqeustSuccess(RequestResult result) {
    }

    @Override
    public void onRequestFail(RequestResult result) {
    }

    /**
     * 隐藏内容页并退出全屏
     */
    void readyForBack() {
        if (mRssContentView != null) {
            mRssContentView.setVisibility(View.GONE);
        }

        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                mNotBack = false;
                LeControlCenter.getInstance().backFullScreen();
            }
        }, 200L);
    }

    /**
     * 刷新当前内容页面
     */
    public void refreshContent() {
        // Does nothing until goUrl has created the content view and its pager exists.
        if (mRssContentView == null) {
            return;
        }

        ViewPager pager = mRssContentView.getViewPager();
        if (pager == null) {
            return;
        }

        int index = pager.getCurrentItem();
        if (USE_SINGLE_PAGE) {
            RssPageView page = mRssAdapter != null ? mRssAdapter
                    .getPage(index) : null;
            if (page != null) {
                page.reload();
            }
        }
    }

    /**
     * 刷新ListView
     */
    public void refreshList() {
        mRssView.reload();
    }

    public void selectChannel(int channelIndex) {
        if (mRssView != null) {
            mRssView.setCurrentChannel(channelIndex);
        }
    }

    public void setLastSuccessTime() {
        RssHttpTask.markSuccessTime();
    }

    /**
     * For a URL of the form P + REQUEST_PARAM + S, only P is shared. Sharing stops silently if the
     * URL or title is null, and a share statistic tagged with source rss is sent afterwards.
     */
    public void share() {
        if (getCurrentContentModel() == null) {
            return;
        }
        mUrl = getCurrWebView().getCurrUrl();
        if (mUrl != null && mUrl.indexOf(REQUEST_PARAM) >= 0) {
            int index = mUrl.indexOf(REQUEST_PARAM);
            mUrl = mUrl.substring(0, index);
        }
        mTitle = getCurrWebView().getCurrTitle();
        if (mUrl == null || mTitle == null) {
            return;
        }

        LeShareManager.getInstance().share(mTitle, mUrl, mRssContentView);
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "share_source", "rss");
        onToolBarStatisticsEvent("category_share", "click", null, 0, paramMap);
    }

    /**
     * 显示/隐藏频道选择
     *
     * @param visible 是否显示
     */
    public void showChooseChannelView(boolean visible) {
        if (mRssView != null) {
            if (visible) {
                mRssView.showChooseChannel();
            } else {
                mRssView.hideChooseChannel();
            }
        }
    }

    /**
     * Goes through getRssView, so a changed image setting reloads the list before it is shown.
     */
    public void showFromHome() {
        RssView rssView = getRssView();
        LeControlCenter.getInstance().showFullScreen(rssView, createCallback(rssView));
    }

    /**
     * 切换图片模式，返回是否开启了图片
     */
    public boolean switchImageOn() {
        boolean isImageShow = !LeImageModelManager.getInstance().getShouldLoadImage();

        mIsImageOn = LeExploreManager.getIsLoadImageSafely();
        // Set before the user confirms, so after a cancel this cached value differs from the
        // manager's and the next getRssView reloads the list.
        mShouldImageOn = isImageShow;
        // 开启图片模式并提示
        if (isImageShow) {
            String toast = sContext.getString(R.string.menu_msg_image_has_on);
            LeImageModelManager.getInstance().setShouldLoadImage(isImageShow);
            LeExploreManager.setImageModeSafely(true, true);
            mIsImageOn = LeExploreManager.getIsLoadImageSafely();
            ToastUtils.show(sContext, toast);
            mRssView.refreshImages();
            onToolBarStatisticsEvent("setting_exit_no_image", "click", null, 0);

        } else {
            final LeImageModelManager.NoImageDialog d = new LeImageModelManager.NoImageDialog(sContext);
            d.setCallbackListener(new LeImageModelManager.Callback() {
                @Override
                public void onConfirm() {
                    // The posted task runs on the main thread 100 ms after confirmation and
                    // refreshes the list images and the content view when they exist.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new SafeRunnable() {
                                @Override
                                public void runSafely() {
                                    mIsImageOn = LeExploreManager.getIsLoadImageSafely();
                                    if (mRssView != null) {
                                        mRssView.refreshImages();
                                    }
                                    if (mRssContentView != null) {
                                        mRssContentView.update();
                                    }
                                }
                            }, 100L);
                }
            });
            d.show();
            onToolBarStatisticsEvent("setting_enter_smart_no_image","click",null,0);
        }
        // Returns the requested state even if the no-image dialog is later dismissed.
        return isImageShow;
    }
}
