/*
 * Keeps the tablet browser's search dialogs and routes toolbar actions to the page currently shown
 * in the home view pager, as a lazily created singleton. Open, reload, forward, back, home and
 * share requests all look up the current fragment or web view through LeHomeManager. The width
 * rules switch the web view to a narrow width in landscape auto mode with the Android UA, or reset
 * it to 0. Receiving event 6000 triggers a network sync of home sites, which are then published on
 * EventBus from the UI thread. onRelese undoes the registration, dismisses both dialogs and clears
 * the singleton so the next getInstance builds a fresh manager.
 */
package com.lenovo.browser.home.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventHomeSiteMassage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.adapter.LeHomeContentVpAdapter;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.padcontent.LePadShareView;
import com.lenovo.browser.home.listener.LeHomeSiteListener;
import com.lenovo.browser.padcontent.widget.LeQuickSearchDialog;
import com.lenovo.browser.search.view.LePadAddreeBarSearchDialog;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LePadHomeManager extends LeBasicManager implements LeEventCenter.LeEventObserver {
    private static final String TAG = "LePadHomeManager";
    /**
     * Set back to null by onRelese, so a later getInstance call constructs a new manager, which
     * registers for event 6000 again.
     */
    private static LePadHomeManager sInstance = null;

    private LePadAddreeBarSearchDialog leAddSearchDialog;
    private LeQuickSearchDialog leQuickSearchDialog;
    /**
     * Stays empty until setSearchSource is called. getSearchSource reports "1" while it is empty,
     * and showQuickSearchDialog sets it to "3".
     */
    private String searchSource = "";

    private LePadHomeManager() {
        // Ties this manager to event 6000, which onEventRecieved answers by syncing home data;
        // onRelese removes the registration.
        LeEventCenter.getInstance().registerObserver(this, 6000);
    }

    public static LePadHomeManager getInstance() {
        // The fast path needs a non-null instance that reuse() also accepts; the locked branch
        // creates an instance only when the field is still null.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        } else {
            synchronized (LePadHomeManager.class) {
                if (sInstance == null) sInstance = new LePadHomeManager();
            }
            return sInstance;
        }
    }

    /**
     * Syncs home sites over the network with the main activity as context. Errors are only logged,
     * and a successful result is handed to the UI thread before being published.
     */
    private void syncHomeData() {
        LeBaseHomeDataBiz.INIT.connectNetSyncHomeData(LeMainActivity.sInstance, new LeHomeSiteListener() {
            @Override
            public void onError() {
                LeLog.i("LePadMainManager", "onError");
            }

            @Override
            public void onSuccess(List<LeWebsiteBean> websiteBeans) {
                LeLog.i("LePadMainManager", "onSuccess");
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // A null list is dropped, so EventHomeSiteMassage subscribers only receive
                        // a non-null list from this path.
                        if (websiteBeans != null){
                            EventBus.getDefault().post(new EventHomeSiteMassage(websiteBeans,true));
                        }
                    }
                });
            }
        });
    }

    public void addSearchDialogSetSize() {
        if (leAddSearchDialog != null) {
            leAddSearchDialog.setSearchDialogSize();
        }
    }

    /**
     * Only dialogs currently on screen are re-themed; a dialog that exists but is hidden keeps its
     * old theme.
     */
    public void changeTheme() {
        if (leAddSearchDialog != null && leAddSearchDialog.isShowing()) {
            leAddSearchDialog.changeTheme();
        }
        if (leQuickSearchDialog != null && leQuickSearchDialog.isShowing()) {
            leQuickSearchDialog.changeTheme();
        }
    }

    public void dissPadSearchDialog() {
        if (leAddSearchDialog != null && leAddSearchDialog.isShowing()) {
            leAddSearchDialog.dissDialog();
        }
    }

    /**
     * Returns null when there is no adapter, no current fragment, or the current fragment is not a
     * LeExploreFrg.
     */
    public LeExploreFrg getCurrentExplore() {
        LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
        if (vpAdapter != null) {
            Fragment fragment = vpAdapter.getCurrentFragment();
            if (fragment != null && fragment instanceof LeExploreFrg) {
                return (LeExploreFrg) fragment;
            }
        }
        return null;
    }

    /**
     * Null until showAddressBarSearchDialog first runs, and again after onRelese.
     */
    public LePadAddreeBarSearchDialog getPadSearchDialog() {
        if (leAddSearchDialog != null) {
            return leAddSearchDialog;
        }
        return null;
    }

    public LeQuickSearchDialog getQuickSearchDialog() {
        if (leQuickSearchDialog != null) {
            return leQuickSearchDialog;
        }
        return null;
    }

    public String getSearchSource() {
        // An empty or null source falls back to "1". For example, this returns "1" before any
        // setSearchSource call and "3" after showQuickSearchDialog.
        return !TextUtils.isEmpty(searchSource) ? searchSource : "1";
    }

    public boolean isQuickShowing() {
        if (leQuickSearchDialog != null && leQuickSearchDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * True when the current page's native home view is showing or the current web view's URL
     * exactly matches the pad index page. Going home and sharing are skipped in either case.
     */
    public boolean isShowHomeOrTJ() {
        boolean isHomeShowing = false;
        boolean isTJShowing = false;
        LeExploreFrg nativeFrg = LeHomeManager.getInstance().getCurrentExplore();
        if (nativeFrg != null && nativeFrg.nativeHomeIsShowing()) isHomeShowing = true;
        LeWebView currWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if ((currWebView != null && !TextUtils.isEmpty(currWebView.getCurrUrl()))){
            // This is an exact string match, so the same page with a query string or fragment does
            // not count.
            if (currWebView.getCurrUrl().equals("https://home.example/pad/index.html"))   {
                isTJShowing = true;
            }
        }
        return isHomeShowing || isTJShowing;
    }

    public void onCheckLocationPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // Requests permission type 5. A null activity is ignored because the denial toast needs
        // it, and a grant does nothing further.
        LePermissionManager.getInstance().processPermission(5, new LePermissionManager.LePermissionProcessor() {
            @Override
            public void doOnGrantedPermission() {
                // 获取权限成功
            }

            // Posting through runOnUiThread lets the toast show whatever thread this callback runs
            // on.
            @Override
            public void doOnDeniedPermission() {
                // 获取权限失败
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "获取地理位置的权限未授权,无法获取地理位信息", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void onConfigurationChanged() {
        if (leQuickSearchDialog != null && leQuickSearchDialog.isShowing()) {
            leQuickSearchDialog.notifyDialogHeight();
        }
    }

    @Override
    public void onEventRecieved(int eventId, Object data) {
        // Only event 6000 is handled, matching the single registration in the constructor.
        if (eventId == 6000) {
            syncHomeData();
        }
    }

    public void onRelese() {
        LeEventCenter.getInstance().unregisterObserver(this, 6000);

        if (leAddSearchDialog != null) {
            leAddSearchDialog.dismiss();
            leAddSearchDialog = null;
        }
        if (leQuickSearchDialog != null) {
            leQuickSearchDialog.dismiss();
            leQuickSearchDialog = null;
        }

        // Any caller still holding the old reference keeps a manager whose dialogs are gone and
        // which no longer receives events.
        sInstance = null;
    }

    /**
     * If a pager item already shows this exact URL, the pager switches to it. Otherwise the URL
     * opens in a new item when isNoFoucsLocat is true or there are no items, and in all other
     * cases it loads into the current page.
     */
    public void openUrl(String url, boolean isNoFoucsLocat) {
        LeControlCenter.getInstance().clearScreen();
        int viewCount = 0;
        LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
        if (vpAdapter != null) viewCount = vpAdapter.getCount();
        if (viewCount > 0) {
            for (int i = 0; i < viewCount; i++) {
                // Every adapter item is cast to LeExploreFrg, so the adapter must hold only that
                // fragment type.
                LeExploreFrg itemFrg = ((LeExploreFrg) vpAdapter.getItem(i));
                String frgUrl = itemFrg.getWebUrl();
                // Example: with items showing A and B and url equal to B, the pager moves to index
                // 1 and nothing is loaded.
                if ((frgUrl != null) && (frgUrl.equals(url))) {
                    ViewPager viewPager = LeHomeManager.getInstance().getHomeViewPager();
                    if (viewPager != null) {
                        viewPager.setCurrentItem(i);
                    }
                    // Returns even when the pager is null, so a match never falls through to
                    // opening a second copy.
                    return;
                }
            }
            if (isNoFoucsLocat) {
                LePadHomeViewManager.getInstance().addItem(url, true,false);
            } else {
                LeExploreFrg itemFrg = LeHomeManager.getInstance().getCurrentExplore();
                if (itemFrg != null){
                    LeHomeManager.getInstance().currentWindowLoadUrl(itemFrg, url);
                }
            }
        } else {
            // With no adapter or zero items there is no current page to reuse, so a new item is
            // added.
            LePadHomeViewManager.getInstance().addItem(url, true,false);
        }
    }

    public void padWebReload() {
        LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
        if (vpAdapter != null && vpAdapter.getCount() > 0){
            LeWebView currWeb = LeHomeManager.getInstance().getCurrentFrgWebView();
            String curUrl;
            if (currWeb != null && currWeb.getVisibility() == View.VISIBLE) {
                curUrl = currWeb.getCurrUrl();
                // Reloads only a visible current web view whose URL is non-empty and is neither
                // about:blank nor the pad index page.
                if (!TextUtils.isEmpty(curUrl) && !curUrl.equals("about:blank") && !curUrl.equals("https://home.example/pad/index.html")) {
                    currWeb.reload();
                    // The width is reapplied after the reload because setWebViewWidth decides from
                    // the current URL.
                    setWebViewWidth(LeMainActivity.sInstance);
                    LeStatisticsManager.noParamStatistics("main_click_reload","click");
                }
            }
        }
    }

    public void padWebViewForward() {
        LeWebView currentFrgWebView  = LeHomeManager.getInstance().getCurrentFrgWebView();

        if (null == currentFrgWebView)
            return;
        if (currentFrgWebView.canGoForward()) {
            currentFrgWebView.goForward();
        }
    }

    /**
     * Back is delegated to the fragment's dealGoBack, whereas forward acts on the web view
     * directly.
     */
    public void padWebViewGoBack() {
        LeExploreFrg itemFrg = LeHomeManager.getInstance().getCurrentExplore();
        if (itemFrg != null){
            itemFrg.dealGoBack();
        }
    }

    public void padWebViewGoHome() {
        // Nothing is done when home or the pad index page is already shown.
        if (isShowHomeOrTJ()) return;
        int viewCount = 0;
        LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
        if (vpAdapter != null) {
            viewCount = vpAdapter.getCount();
            if (viewCount > 0) {
                LeExploreFrg itemFrg = LeHomeManager.getInstance().getCurrentExplore();
                if (itemFrg != null){
                    itemFrg.webViewGoHome();
                }
            } else {
                try {
                    // With an adapter but no items, an item with an empty URL is added, and a
                    // failure there is printed and ignored. With no adapter at all, nothing
                    // happens.
                    LePadHomeViewManager.getInstance().addItem("", true,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts width 0 for the current page to the UI thread. setWebViewWidth takes this path
     * whenever its landscape auto-width conditions fail.
     */
    public void recoverWebViewLayout() {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeExploreFrg itemFrg = LeHomeManager.getInstance().getCurrentExplore();
                if (itemFrg != null){
                    itemFrg.setWebViewWidth(0);
                }
            }
        });
    }

    /**
     * Compares the real WebView's user agent with LeUAManager's default UA string. On a mismatch
     * it applies the default, reloads, resizes and clears the cache; otherwise it only rechecks
     * the width through setAutoWidth.
     */
    public void refreshUA(Context context) {
        LeWebView currWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currWebView == null) {
            return;
        }

        WebView webView = (WebView) currWebView.getRealWebview();
        if (webView == null) {
            return;
        }

        String curUA = LeFrgExploreManager.getCurrentUASafely(webView);
        String lastUa = LeUAManager.getInstance().getDefaultUaString();
        boolean state = false;
        if (!TextUtils.equals(curUA, lastUa)) {
            state = true;
        }

        if (state) {
            // valueOf needs the default UA string to name a UserAgents constant, and throws
            // IllegalArgumentException for any other string.
            LeFrgExploreManager.setCurrentUASafely(webView, LeWebViewController.UserAgents.valueOf(lastUa));
            currWebView.reload();
            setWebViewWidth(context);
            LeFrgExploreManager.clearCacheSafely();
        } else {
            setAutoWidth();
        }
    }

    /**
     * Acts only in landscape auto mode with the Android UA. It narrows the page through
     * setWebViewWidth only while the pull-to-refresh container still spans the display width from
     * getMetrics.
     */
    public void setAutoWidth() {
        if (LeUAManager.getInstance().getLandscapeAutoState() && (LeUAManager.getInstance().getIsLandWithAndroidUA(LeMainActivity.sInstance))){
            View childView = LeHomeManager.getInstance().getCurrentPullToRefreshWebView();
            if (null != childView){
                int childWidth = childView.getWidth();
                WindowManager windowManager = LeMainActivity.sInstance.getWindowManager();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                // Example: on a 2560-pixel-wide display, a container 2560 wide triggers the
                // resize, while one already 1600 wide is left alone.
                if (childWidth == screenWidth){
                    setWebViewWidth(LeMainActivity.sInstance);
                }
            }
        }
    }

    public void setSearchSource(String source) {
        this.searchSource = source;
    }

    /**
     * Applies a narrow width in landscape auto mode with the Android UA, unless the URL is
     * about:blank, the pad index page, or one inspectZoomUrl flags. Otherwise the layout is reset
     * to width 0.
     */
    public void setWebViewWidth(Context context) {
        String curUrl = "";
        LeWebView currWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currWebView != null) {
            curUrl = currWebView.getCurrUrl();
        }
        // Turns a null URL into an empty string so the equals checks below cannot throw.
        if (TextUtils.isEmpty(curUrl)) {
            curUrl = "";
        }
        if (LeUAManager.getInstance().getLandscapeAutoState()
                && LeUAManager.getInstance().getIsLandWithAndroidUA(context)
                && (!curUrl.equals("about:blank"))
                && !curUrl.equals("https://home.example/pad/index.html")
                && !LeUAManager.getInstance().inspectZoomUrl(curUrl)) {
            // PC mode reads the plain screen size from ScreenUtil; other modes use the real screen
            // size.
            boolean isPC = LeMachineHelper.getPCMode().equals("1") ? true : false;
            int height = isPC ? ScreenUtil.getScreenHeight(context) : ScreenUtil.getScreenRealHeight(context);
            int width = isPC ? ScreenUtil.getScreenWidth(context) : ScreenUtil.getScreenRealWidth(context);
            // The width is the shorter screen side, or 0 for phone-type displays. Example: a
            // 2560x1600 tablet gets 1600.
            final int finalWidth = LeSystemUtils.getDisplayPhoneType(context) ? 0 : (height < width ? height : width);
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeExploreFrg itemFrg = LeHomeManager.getInstance().getCurrentExplore();
                    if (itemFrg != null){
                        itemFrg.setWebViewWidth(finalWidth);
                    }
                }
            });
            //横屏自动适应统计
            if (currWebView != null) {
                LeStatisticsManager.oneParamStatistics("enter_auto_ua","adaption", "url", currWebView.getCurrUrl());
            }
        } else {
            recoverWebViewLayout();
        }
    }

    public void showAddressBarSearchDialog(String source) {
        // A dialog already on screen is kept. Otherwise a new dialog replaces the field, built
        // with the current AI search engine setting.
        if (leAddSearchDialog != null && leAddSearchDialog.isShowing()) return;
        boolean isAISmart = LeGlobalSettings.isAISearchEngine();
        leAddSearchDialog = new LePadAddreeBarSearchDialog(LeMainActivity.sInstance, isAISmart, R.style.addSearchDialogStyle);
        leAddSearchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_UP is consumed and passed to the dialog's own back
                // handling. Its ACTION_DOWN and all other keys return false and keep their default
                // handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (leAddSearchDialog != null && leAddSearchDialog.isShowing()) {
                        leAddSearchDialog.onKeyBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        leAddSearchDialog.show();
        // The current URL prefills the search box, except blank, pad index and welcome pages,
        // which are replaced by an empty string.
        String url = LeHomeManager.getInstance().getCurrentWebViewUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("about:blank") || url.equals("https://home.example/pad/index.html")
                    || url.equals("https://welcome.example/#/welcomehd")){
                url = "";
            }
        } else {
            url = "";
        }
        leAddSearchDialog.editSetFource(url);
        LeStatisticsManager.oneParamStatistics("addressBar_search","click", "source", source);
    }

    public void showQuickSearchDialog() {
        if (leQuickSearchDialog != null && leQuickSearchDialog.isShowing()) {
            return;
        }
        // The source is set to "3" before the dialog is built, so getSearchSource reports it while
        // this dialog is in use.
        setSearchSource("3");
        leQuickSearchDialog = new LeQuickSearchDialog(LeMainActivity.sInstance, R.style.quickSearchDialogStyle);
        leQuickSearchDialog.show();

        // Runs 200 ms after show(): it toggles the soft keyboard and then focuses the dialog's
        // edit field through the field's current value.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                InputMethodManager imm = (InputMethodManager) LeMainActivity.sInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                leQuickSearchDialog.editSetFource();
            }
        }, 200);

        LeStatisticsManager.trackEvent("search", "floatbutton", null, 0);
        LeStatisticsManager.oneParamStatistics("quick_search","click", "source", "2");
    }

    public void showShareView(Context context) {
        if (isShowHomeOrTJ()) return;
        String url = LeHomeManager.getInstance().getCurrentWebViewUrl();
        if (TextUtils.isEmpty(url)) return;
        // Skips the home and pad index pages and empty URLs. Otherwise it switches the pad menu to
        // view 1 and fills the share view in the callback.
        LePadMenuManager.getInstance().changeMenuView(context, 1, () -> {
            // The title and URL are read again inside the callback, so they reflect the page at
            // that moment. Data is set only if the current menu view is a LePadShareView.
            SlideStrategy lePadShareView = LePadMenuManager.getInstance().getCurView();
            String copyUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
            String copyTitle = LeHomeManager.getInstance().getCurrentWebViewTitle();
            if (lePadShareView instanceof LePadShareView) {
                ((LePadShareView) lePadShareView).setShareData(copyTitle, copyUrl);
            }
        });
    }
}
