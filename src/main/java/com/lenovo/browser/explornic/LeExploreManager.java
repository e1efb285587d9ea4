/*
 * Wraps one browser window's web view and connects it to the title bar, toolbar, progress bar,
 * page-script bridge and statistics. A set of static helpers and process-wide lists (loading
 * tasks, URL overriders, script-interface URL prefixes, app settings) is shared by every instance;
 * the first instance to run init creates the lists, and releaseStatic empties them. A page load
 * runs from loadUrl through onStart, which resets the tasks and schedules them, then through
 * onCallback, which runs them again near the end of the load and injects the ad-block script once.
 * Back, forward, refresh and switch-to-home requests come from the UI and from page scripts
 * through numbered events. Title bar updates happen only while this wrapper is the current one,
 * checked through belongToMe.
 */
package com.lenovo.browser.explornic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.google.gson.Gson;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.adblock.LeAdBlockManager;
import com.lenovo.browser.adterminator.AdTerminator;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.core.weblite.LeUrlOverrider;
import com.lenovo.browser.download.facade.LeDownloadFileHelper;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeLongmessageDialogContentWithChoice;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.titlebar.LeTitlebarView;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.version.LeVersion;
import com.lenovo.browser.window.LeContentView;
import com.lenovo.browser.window.LeMultiWinLayout;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowModel;
import com.lenovo.browser.window.LeWindowWrapper;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeCookieManager;
import com.lenovo.webkit.LeSaveWebArchiveCallback;
import com.lenovo.webkit.LeSecurityState;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.LeWebViewPool;
import com.lenovo.webkit.basic.ModuleJudger;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LeExploreManager extends LeWindowWrapper implements LeProcessBarControl.LeProcessBarProcessChangedListener {

    /**
     * Global debug switch; nothing in this class reads it.
     */
    public static boolean DEBUG = false;

    /**
     * URL prefixes for which older platforms attach the script interface; created by the first
     * init and set to null by releaseStatic.
     */
    private static List<String> sJsInterfaceList;
    /**
     * At most one URL overrider per class key. The map is created when the class loads and
     * releaseStatic only empties it, so it is never null here.
     */
    private static Map<Class, LeUrlOverrider> sOverriderMap = new HashMap<Class, LeUrlOverrider>();
    /**
     * Tasks run after a page starts or nearly finishes loading. They are shared by all instances,
     * created once in init and set to null by releaseStatic.
     */
    private static List<LeLoadingTask> sTaskList;
    // 地理位置授权弹窗中“记住设置”的勾选状态
    private static boolean sRemeberTheSetting = true;
    /**
     * Last URL passed to loadUrl or notifyUrlRealted. Used as a fallback when the web view reports
     * no URL or title.
     */
    private String mOriginalUrl;
    // 是否属于从输入框触发的网页加载
    private boolean mIsBelongToInputUrl = false;
    private LeExplornicListener mExplornicListener;
    private LeProcessBarControl mProcessBarControl;//进度条控制器
    /**
     * Set when the ad-block script has been injected for the current load; cleared in resetStates
     * so the next load injects again.
     */
    private boolean mAdBlockExcuted = false;//是否已经执行了广告拦截的JS注入
    /**
     * Shown as the title while the model has not loaded its start URL yet.
     */
    private String mUnLoadedTitle = "";//标记网页未加载出真实网页前的标题

    public String getUnLoadedTitle() {
        return mUnLoadedTitle;
    }

    public void setUnLoadedTitle(String unLoadedTitle) {
        mUnLoadedTitle = unLoadedTitle;
    }

    /**
     * The super constructor must set up the window before init runs, because init reads mWindow's
     * content view and the explore view.
     */
    public LeExploreManager(LeWindow w, LeWindowModel model) {
        super(w, model);
        init();
    }

    /**
     * Check out the weather this wrapper is the current showing.
     */
    private boolean belongToMe() {
        // Compares by equals, so the title bar, security state and title callbacks are ignored for
        // a background window.
        LeWindowWrapper wrapper = LeControlCenter.getInstance().getCurrentWrapper();
        return (wrapper != null && wrapper.equals(this));
    }

    // 清除密码缓存
    public static void clearPasswordsSafely() {
        LeWebViewController.clearPasswords();
    }

    // 启动时按标题栏高度设置网页的顶部控制高度
    private static void setMercuryTopControlHeightOnStartup() {
        // Rounded title bar height in pixels. It is set globally as the web view top-control
        // height, or 0 when top control is unsupported or turned off in settings.
        int height = Math.round(LeDimen.getTitlebarHeight(LeContextContainer.sContext));
        LeWebViewController.setTopControlHeight(ModuleJudger.getInstance().isSupportTopControl() && LeGlobalSettings.isEnableTopControl() ? height : 0);
    }

    public static void releaseExplorer(LeWebView view) {
        if (view != null) {
            LeWebViewPool.getInstance().recycleWebView(view);
        }
    }

    /**
     * 注销静态变量，慎用
     */
    public static void releaseStatic() {
        // Lists set to null here are rebuilt by the next instance's init. The overrider map is
        // only cleared because nothing recreates it.
        if (sTaskList != null) {
            sTaskList.clear();
            sTaskList = null;
        }
        if (sOverriderMap != null) {
            sOverriderMap.clear();
        }
        if (sJsInterfaceList != null) {
            sJsInterfaceList.clear();
            sJsInterfaceList = null;
        }
        if (sAppSettings != null) {
            sAppSettings = null;
        }
    }

    /**
     * 挂载网页加载完毕后的回调
     *
     * @param task
     */
    private void registerLoadingTask(LeLoadingTask task) {
        // Requires sTaskList to exist, so it is only reached from init after the list is created.
        sTaskList.add(task);
    }

    /**
     * 注册要执行的js注入
     */
    private void registerLoadingTasks() {
        registerLoadingTask(createJsTask());
    }

    /**
     * 注册需要执行js注入的网址，支持部分匹配
     */
    private void registerJSInterfaceUrls() {
    }

    /**
     * Returns false without replacing anything when overrider is null or a key for c is already
     * present, so a second registration must unregister first.
     */
    public static boolean registerOverrider(Class c, LeUrlOverrider overrider) {
        if (overrider != null && !sOverriderMap.containsKey(c)) {
            sOverriderMap.put(c, overrider);
            return true;
        }
        return false;
    }

    public static void unregisterOverrider(Class c) {
        sOverriderMap.remove(c);
    }

    // 先交给内置规则处理，再依次询问已注册的网址拦截器
    public static boolean handleBuildInUrl(LeWebView view, String url) {
        // Built-in rules are tried first. The overriders are then asked in HashMap iteration
        // order, which is unspecified, and the first one returning true ends the search.
        if (LeExploreUrlOverrideRules.handleBuildInUrl(view.getContext(), view, url)) {
            return true;
        }
        if (sOverriderMap == null) {
            return false;
        }
        for (Map.Entry<Class, LeUrlOverrider> entry : sOverriderMap.entrySet()) {
            LeUrlOverrider overrider = entry.getValue();
            if (overrider != null && overrider.override(url)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsJSInterfaceUrl(String url) {
        if (sJsInterfaceList == null) {
            return false;
        }
        for (int i = 0; i < sJsInterfaceList.size(); i++) {
            String matcherString = sJsInterfaceList.get(i);
            if (url != null && matcherString != null && url.startsWith(matcherString)) {
                return true;
            }
        }
        return false;
    }

    private void exeLaterLoading(LeWebView view, String url, boolean isUrlOverrideLoading) {
        // mRecycled comes from the wrapper; a delayed call that arrives after recycling, or after
        // releaseStatic, does nothing.
        if (mRecycled || sTaskList == null)
            return;
        for (LeLoadingTask task : sTaskList) {
            if (task != null) {
                // LeLoadingTask's own executeOnlyOnce returns true only on the first call after
                // reset, so the delayed call from onStart and the near-finish call from onCallback
                // do not both do the work.
                task.executeOnlyOnce(view, url, isUrlOverrideLoading);
            }
        }
    }

    /**
     * Precondition: an instance's init must already have created the list, otherwise this throws
     * NullPointerException.
     */
    public static void registerJSInterfaceUrl(String url) {
        sJsInterfaceList.add(url);
    }

    public static boolean getIsLoadImageSafely() {
        return LeWebViewController.getIsLoadImage();
    }

    public static String getAndroidUA() {
        return LeWebViewController.getAndroidUA();
    }

    public static void setPrivateBrowsingEnableSafely(boolean enable, boolean write) {
        LeWebViewController.setPrivateBrowsingEnable(enable, write);
    }

    public static boolean getPrivateBrowsingEnableSafely() {
        return LeWebViewController.getPrivateBrowsingEnable();
    }

    public static void setUASafely(LeWebViewController.UserAgents ua, boolean write) {
        LeWebViewController.setUA(ua, write);
    }

    public static String getUASafely() {
        return LeWebViewController.getUAString();
    }

    /**
     * kitkat 4.4以上返回true
     */
    public static boolean kikatWebview() {
        // Greater than 18 means API level 19 or higher.
        return LeMachineHelper.getSDKVersionInt() > 18;
    }

    /**
     * @param text 正文文字大小
     * @param uMan 是否用户操作引起改变
     */
    public static void setTextSizeSafely(int text, boolean uMan) {
        LeWebViewController.setTextSize(text, uMan);
    }

    /**
     * 获取内核版本
     */
    public static String getWebCoeVersion() {
        return LeWebView.getVersion();
    }

    public static void setEnableJavaScriptSafely(boolean enable, boolean uMan) {
        LeWebViewController.setEnableJavaScript(enable, uMan);
    }

    public static void setAcceptCookieSafely(boolean enable) {
        LeWebViewController.setAcceptCookie(LeContextContainer.sContext, enable);
    }

    public static void clearCacheSafely() {
        LeWebViewController.clearCache();
    }

    /**
     * 设置是否自己管理 image资源
     *
     * @param loadImage true为自己托管
     */
    public static void setImageModeSafely(boolean loadImage, boolean apply) {
        LeWebViewController.setImageMode(loadImage, apply);
    }

    /**
     * Clears the shared static state first. The web view engine is told the activity is destroyed
     * unless the destroy came from a screenshot flow.
     */
    public static void onActivityDestory(Activity activity, boolean fromScreenShot) {
        releaseStatic();
        if (!fromScreenShot) {
            LeWebView.onActivityDestroy(activity);
            LeLog.i("CW", "webview release");
        }
    }

    /**
     * 启用夜间模式，慎用
     *
     * @param enable
     */
    public static void enableNightThemeSafely(boolean enable) {
        LeWebViewController.enableNightTheme(enable);
    }

    public static String getCookie(String url) {
        return LeCookieManager.getCookie(url);
    }

    public static void clearCookie(Context context) {
        LeCookieManager.removeCookie(context);
    }

    /**
     * Always selects the platform's own web view module.
     */
    private static LeWebViewController.ModuleType checkModule() {
        return LeWebViewController.ModuleType.MODULE_ANDROID;
    }

    private static LeWebViewController.LeAppSettings sAppSettings;

    /**
     * Builds engine settings from the application package, the outer version string as channel id
     * and the module from checkModule.
     */
    public static LeWebViewController.LeAppSettings genAppSettings() {
        String packageName = LeApplicationHelper.PACKAGE;
        final LeVersion version = LeVersion.getInstance();
        final String channelId = version.getOuterVersion();
        LeWebViewController.ModuleType type = checkModule();
        LeLog.i("qtm web core is seletced to " + type.name());
        return new LeWebViewController.LeAppSettings(packageName, channelId, type);
    }

    public static void onActivityCreate(Activity activity) {
        // Settings are built once per process, or again after releaseStatic set them to null, then
        // used to initialise the web view module.
        if (sAppSettings == null) {
            sAppSettings = genAppSettings();
        }
        LeWebViewController.initlizationModule(activity, sAppSettings);
        setMercuryTopControlHeightOnStartup();

        LeGlobalSettings.setOverrideWebContentsColor();
        LeGlobalSettings.setWebviewDontTrack();
        LeLog.i("CW", "webview init");
    }

    public static void onActivityStart(Activity activity, LeWebView view) {
        LeWebView.onActivityStart(activity, view);
        LeLog.i("CW", "webview start");
    }

    public static void onActivityStop(Activity activity, LeWebView view) {
        LeWebView.onActivityStop(activity, view);
        LeLog.i("CW", "webview stop");
    }

    public static void onActivityResume(Activity activity) {
        LeWebView.onActivityResume(activity);
        LeLog.i("CW", "webview resume");
    }

    public static void onActivityPause(Activity activity) {
        LeWebView.onActivityPause(activity);
        LeLog.i("CW", "webview pause");
    }

    public static void onJustStarted(Activity activity) {
        LeWebViewController.onJustStarted(activity);
        AdTerminator.getInstance().initSubscription(activity);
        LeLog.i("CW", "webview juststart");
    }

    public boolean isShouldTopControl() {
        LeTitlebarView titlebar = LeControlCenter.getInstance().getTitlebarView();
        boolean isFixed = titlebar != null && titlebar.isStateOfHideSelf();
        // True when the title bar has hidden itself or this window is in the FULL state, meaning
        // the page gets the whole screen.
        return isFixed || (getWindow() != null && getWindow().getState() == LeWindow.STATES.FULL);
    }

    public void setWebViewTopControlHeightToTitlebarHeight() {
        // Same rule as the startup version, but applied only to this window's web view: the title
        // bar height, or 0 when top control is unsupported or disabled.
        int height = Math.round(LeDimen.getTitlebarHeight(LeContextContainer.sContext));
        if (!ModuleJudger.getInstance().isSupportTopControl()) {
            height = 0;
        } else if (!LeGlobalSettings.isEnableTopControl()) {
            height = 0;
        }
        if (getExploreView() != null) {
            getExploreView().setTopControlHeight(height);
        }
    }

    public void notifyUrlRealted(LeWebView view, String url, String title) {
        // Empty URLs are ignored, so mOriginalUrl keeps its last non-empty value.
        if (LeUtils.isEmptyString(url))
            return;

        mOriginalUrl = url;

        // Assumes the title bar and toolbar views exist; callers reach this only through
        // onSwitchWebView after belongToMe.
        LeControlCenter.getInstance().getTitlebarView().onSwitchWebView(view, mOriginalUrl, title);
        LeControlCenter.getInstance().getToolbarView().onSwitchWebView(view);
    }

    public LeExploreWindow getExploreWindow() {
        // Cast assumes the wrapped window is always an explore window.
        return (LeExploreWindow) getWindow();
    }

    /**
     * 获取explor view资源；
     */
    public LeWebView getExploreView() {
        LeWebView view = null;
        LeExploreWindow ec = getExploreWindow();
        if (ec != null)
            view = ec.getExploreView();
        return view;
    }

    /**
     * 获取当前网址，网页未加载时返回起始网址
     */
    @Override
    public String getCurrentUrl() {
        String originalUrl = mOriginalUrl;
        String webViewUrl = getExploreView().getCurrUrl();
        // Falls back to the model's start URL only when no URL has been recorded and the web view
        // is empty or on about:blank. For example, a null mOriginalUrl, a web view on
        // "about:blank" and a start URL "s" give "s". Otherwise the web view's URL wins, with
        // mOriginalUrl as the fallback.
        if (TextUtils.isEmpty(mOriginalUrl) && (TextUtils.isEmpty(webViewUrl)
                || "about:blank".equalsIgnoreCase(webViewUrl)) && getModel() != null
                && !TextUtils.isEmpty(getModel().getStartUrl())) {
            return getModel().getStartUrl();
        }
        return !LeUtils.isEmptyString(webViewUrl) ? webViewUrl : originalUrl;
    }

    /**
     * 获取当前father 的title。
     */
    @Override
    public String getCurrentTitle() {
        String title = "";
        if (getExploreView() != null) {
            title = getExploreView().getCurrTitle();
            // Fallback chain for an empty or about:blank title: the unloaded title before the
            // model has loaded; otherwise the host from LeUriUtils.getHost of mOriginalUrl;
            // otherwise the full mOriginalUrl.
            if (LeUtils.isEmptyString(title) || title.equalsIgnoreCase("about:blank")) {
                // 网页尚未加载时使用未加载标题，否则使用网址的host
                if (mModel != null && !mModel.hasLoaded()) {
                    title = mUnLoadedTitle;
                } else {
                    title = LeUriUtils.getHost(mOriginalUrl);
                    if (LeUtils.isEmptyString(title)) {
                        title = mOriginalUrl;
                    }
                }
            }

        }
        return title;
    }

    public LeMultiWinLayout getShowingMultiWindow() {
        // The multi-window layout is found by checking whether the currently shown popup is one;
        // otherwise null is returned.
        View popup = LeControlCenter.getInstance().getShowingPopup();
        if (popup != null && popup instanceof LeMultiWinLayout) {
            return (LeMultiWinLayout) popup;
        }
        return null;
    }

    private void notifyMultiWindow() {
        LeMultiWinLayout mutiWin = getShowingMultiWindow();
        if (mutiWin != null) {
            // Passes this wrapper's index in the window manager so the multi-window layout can
            // refresh that entry's title.
            mutiWin.notifyState(LeControlCenter.getInstance().getWindowManager().getIndex(this));
        }
    }

    public void loadUrl(String url) {
        // Shows the URL in the title bar by default.
        loadUrl(url, true);
    }

    private void postExecute(final LeWebView webView, final String url) {
        if (webView == null)
            return;

        // The 1500 ms delay gives the page time to start before the loading tasks run. The
        // runnable is bound to the web view, so it runs on that view's thread.
        webView.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                exeLaterLoading(webView, url, true);
            }
        }, 1500);
    }

    /**
     * 开始加载时重置加载任务，并延迟执行加载任务
     */
    public void onStart(LeWebView view, String url, ExploreCallback type) {
        // Reset must come before scheduling, so the delayed run sees fresh task flags.
        resetStates();
        postExecute(view, url);
    }

    private void resetStates() {
        // Returns before clearing mAdBlockExcuted when the task list is gone, so after
        // releaseStatic the ad-block flag keeps its old value.
        if (sTaskList == null) {
            return;
        }
        mAdBlockExcuted = false;
        for (LeLoadingTask task : sTaskList) {
            task.reset();
        }
    }

    /**
     * Progress above 70 means 71 or more. A change to 71 runs the tasks, and a later finish finds
     * them already marked as run. Ad blocking needs a finish callback whose progress is also above
     * 70, with the "setting_ad" preference on (default true), and runs once per load.
     */
    public void onCallback(LeWebView view, String url, int progress, ExploreCallback newProgress) {
        if (newProgress == ExploreCallback.ONPAGEFINISH
                || (newProgress == ExploreCallback.ONPROGRESSCHANGED && progress > LoadingProgress.ALMOSTFINISH.value)) {
            // 网页加载完成或者加载进度超过70%时，开始执行JS脚本回调
            exeLaterLoading(view, url, false);
        }

        if (newProgress == ExploreCallback.ONPAGEFINISH
                && new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true).getBoolean()
                && !mAdBlockExcuted && progress > LoadingProgress.ALMOSTFINISH.value) {
            mAdBlockExcuted = true;
            LeAdBlockManager.getInstance().injectAdBlockJs(view, url, false);
        }

        exeWhileLoading(view, url);
    }

    private void exeWhileLoading(LeWebView view, String url) {
    }

    public void beforeGoBack() {

    }

    @Override
    public boolean canGoBack() {
        // Always true so the back key reaches goBack, which closes a new window or returns home
        // when the page has no history.
        return true;
    }

    public boolean canExploreGoBack() {
        // Real history check on the web view.
        return getExploreView().canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return getExploreView().canGoForward();
    }

    @Override
    public void refresh() {
        // The progress bar is switched to its refresh state after the reload is issued, whether or
        // not a view exists.
        LeWebView exploreView;
        exploreView = getExploreView();

        if (exploreView != null) {
            exploreView.reload();
        }
        if (mExplornicListener != null) {
            mExplornicListener.onRefresh();
        }
        //被设置在前台，改变进度条为刷新状态
        progressChangedWhilePageRefresh();
    }

    public void stopLoading() {
        LeWebView exploreView = getExploreView();
        if (exploreView != null) {
            String currUrl = getCurrentUrl();
            // Pages with an empty URL or a file: URL are not stopped in the web view, but the
            // progress bar is still moved to its stopped state below.
            if (!TextUtils.isEmpty(currUrl) && !(currUrl.toLowerCase().startsWith("file:"))) {
                exploreView.stopLoading();
            }
        }
        //被设置在前台，改变进度条为停止状态
        progressChangedWhilePageStop();
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        LeWebView webView = getExploreView();
        // Script-interface handling is decided by the base URL, the same prefix rule as for
        // loadUrl.
        handleJSInterface(webView, baseUrl);
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        LeStatisticsManager.countPv(baseUrl, false);
    }

    /**
     * Steps run in order: complete the URL, set the script interface, mark the model loaded, start
     * loading, then 20 ms later reset and schedule tasks via onStart. The title bar and
     * mOriginalUrl get the completed URL, while the page-view count gets the raw input.
     */
    public void loadUrl(String url, boolean recordInTitleBar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String realUrl = validateUrl(url);
        LeWebView webView = getExploreView();
        handleJSInterface(webView, url);
        getModel().setHasLoaded(true);
        webView.loadUrl(realUrl);

        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // The post can run after the window is gone; onStart is skipped then.
                if (mWindow == null)
                    return;
                onStart(getExploreView(), realUrl, ExploreCallback.POSTLOADURL);
            }
        }, 20);

        if (recordInTitleBar)
            LeControlCenter.getInstance().getTitlebarView().startUrl(realUrl);

        mOriginalUrl = realUrl;
        LeStatisticsManager.countPv(url, false);
    }

    public void enterNightMode(LeWebView view) {
        if (view == null)
            return;

        if (ModuleJudger.getInstance().useMercury()) {
        }
    }

    /**
     * 后退操作。窗口或网页为空时返回false，否则返回true；无法后退时关闭新窗口或回到首页。
     */
    @Override
    public boolean goBack(Boolean topback, boolean toCenter, final boolean animateOnFail) {
        // Returns false only when there is no window or web view. Every other path returns true,
        // even when there is no history and the window is closed or sent home instead.
        final LeExploreWindow win = getExploreWindow();
        if (win == null)
            return false;
        final LeWebView exploreView = win.getExploreView();
        if (exploreView == null)
            return false;
        // Leaving fullscreen takes up the whole back action; history is not touched.
        if (exploreView.isFullscreen()) {
            exploreView.exitFullscreen();
            return true;
        }
        if (toCenter) {
            // With animation, the history step and title bar refresh run in the animation's
            // completion runnable, not right away.
            if (exploreView.canGoBack()) {
                win.backAnim(exploreView, new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        exploreView.goBack();
                        postSwitchWebView(exploreView, true);
                    }
                });
            } else {
                cannotGoback(animateOnFail, exploreView.getContext());
            }

        } else {
            if (exploreView.canGoBack()) {
                exploreView.goBack();
                postSwitchWebView(exploreView, true);
            } else {
                cannotGoback(animateOnFail, exploreView.getContext());
            }
        }
        return true;
    }

    @Override
    public boolean closeWindow() {
        switchToHome(false);
        return true;
    }

    private void cannotGoback(boolean animateOnFail, Context context) {
        // On a wisdom screen a failed back does nothing.
        if (LeSystemUtils.isWisdomScreen(context)) {
            return;
        }
        // A window marked new (new flag set) is closed outright; any other window goes to the home
        // page with animation.
        if (mModel.getNewFlag()) {
            LeControlCenter.getInstance().getWindowManager().closeCurrentWindow(null);
        } else {
            switchToHome(true);
        }
    }

    public void switchToHome(boolean animate) {
        // The new-window flag is cleared on the wrapper returned by changeModeToHome, so a later
        // failed back from it goes home instead of closing it.
        LeWindowWrapper wrapper = LeControlCenter.getInstance().getWindowManager().changeModeToHome(animate);
        if (wrapper != null) {
            if (wrapper.getModel() != null && wrapper.getModel().getNewFlag()) {
                wrapper.getModel().setNewFlag(false);
            }
            LeWindow window = wrapper.getWindow();
            if (window != null && window instanceof LeExploreWindow) {
                // Stops this manager's page when the returned wrapper holds an explore window, so
                // loading does not continue behind the home page.
                stopLoading();
            }
        }

        // 回到首页时隐藏标题栏
        LeControlCenter.getInstance().getTitlebarView().setVisibility(View.GONE);

        if (mExplornicListener != null) {
            mExplornicListener.onSwitchToHome(this);
        }
        // After going home, one random item from the stored hot-search JSON is saved as the
        // recommendation and event 555 is broadcast. With a five-item first list, nextInt(5) picks
        // an index from 0 to 4. Empty data or an empty first list leaves the stored value
        // unchanged.
        LeSharedPrefUnit ydata = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_recommend", "");
        String data = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "").getString();
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            LeHotNewInfo info = gson.fromJson(data, LeHotNewInfo.class);
            if (info != null && info.data != null && info.data.size() > 0 && info.data.get(0).list != null && info.data.get(0).list.size() > 0) {
                List<LeHotNewsBean> lists = info.data.get(0).list;
                Random random = new Random();
                int index = random.nextInt(lists.size());
                ydata.setValue(new Gson().toJson(lists.get(index)));
                LeEventCenter.getInstance().broadcastEvent(555);
            }
        }
    }

    @Override
    public boolean goForward(boolean toCenter) {
        // Returns whether forward was possible. With animation the check comes from canGoForward
        // before the animation; without it, the result comes from the web view's goForward call.
        final LeExploreWindow win = getExploreWindow();
        if (win == null)
            return false;
        final LeWebView exploreView = win.getExploreView();
        if (exploreView == null)
            return false;
        boolean canGoForward;
        if (toCenter) {
            canGoForward = exploreView.canGoForward();
            if (canGoForward && win != null) {
                win.forwardAnim(exploreView, new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (exploreView != null) {
                            exploreView.goForward();
                            postSwitchWebView(exploreView, false);
                        }
                    }
                });
            }
        } else {
            canGoForward = exploreView.goForward();
            if (canGoForward) {
                postSwitchWebView(exploreView, false);
            }
        }
        return canGoForward;
    }

    /**
     * 延迟通知网页切换，刷新标题栏等的网址和标题
     */
    private void postSwitchWebView(final LeWebView window, boolean TiTle) {
        // Posts to the main thread after 150 ms so the web view has updated its current URL and
        // title before the title bar reads them. The second argument does not affect what is sent.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                onSwitchWebView(window, window.getCurrUrl(), window.getCurrTitle(), true);
            }
        }, 150);
    }

    public void onSwitchWebView(LeWebView view, String url, String title, boolean resetControl) {
        // Only the current wrapper updates the shared title bar and toolbar; background windows
        // return at once.
        if (!belongToMe()) {
            return;
        }
        LeStatisticsManager.noParamAndLabelStatistics("show", "in_page", "log");
        notifyUrlRealted(view, url, title);
        // Shows the top controls again after a switch, except in FULL window state, where they
        // stay hidden.
        if (ModuleJudger.getInstance().isSupportTopControl() && LeGlobalSettings.isEnableTopControl() && resetControl) {
            LeWindow exploreWindow = getExploreWindow();
            if (exploreWindow != null && exploreWindow.getState() != LeWindow.STATES.FULL) {
                view.resetControlState();
            }
        }
    }

    /**
     * 覆写mWindow，保证显示的正确；
     */
    @Override
    public LeWindowWrapper resume() {
        LeWindowWrapper exp = super.resume();
        // The title bar is refreshed for the resumed view. A window that has never loaded starts
        // its model's start URL now.
        postSwitchWebView(getExploreView(), false);
        if (mModel != null && !mModel.hasLoaded()) {
            loadUrl(mModel.getStartUrl());
            mModel.setHasLoaded(true);
        }
        if (mModel != null && !mModel.hasLoaded()) {
            loadUrl(mModel.getStartUrl());
            mModel.setHasLoaded(true);
        }
        return exp;
    }

    public void belongToInputUrl(boolean value) {
        mIsBelongToInputUrl = value;
    }

    public boolean isBelongToInputUrl() {
        return mIsBelongToInputUrl;
    }

    /**
     * Base task: a one-shot flag cleared by reset at each load start. executeOnlyOnce returns true
     * only on its first call after a reset.
     */
    public static class LeLoadingTask {
        boolean mExecuted;

        public boolean executeOnlyOnce(LeWebView view, String url, boolean shouldOverrideLoading) {
            if (mExecuted) {
                return false;
            }
            mExecuted = true;
            return true;
        }

        public void reset() {
            mExecuted = false;
        }
    }

    @Override
    public LeExploreManager fetchNewForegroundExplorer(boolean newWindow) {
        // With newWindow true, the window manager opens a fresh explore window and returns its
        // manager; otherwise this manager is reused.
        return (newWindow) ? LeWindowWrapper.sWindowManager.openNewExploreWindow() : this;
    }

    @Override
    public boolean onBackPressed() {
        return goBack(false, false);
    }

    @Override
    public void enterFullScreen(boolean animation) {
        // Fullscreen hides the top controls by giving them zero height and closing their state.
        super.enterFullScreen(animation);
        LeWebView exploreView;
        if (getExploreView() != null) {
            exploreView = getExploreView();
            exploreView.setTopControlHeight(0);
            exploreView.closeControlState();
        }
    }

    @Override
    public void backFullScreen() {
        super.backFullScreen();
        // Top controls come back only when the title bar is not self-hidden, the window is NORMAL
        // and a view exists; otherwise they stay at zero height.
        if (LeControlCenter.getInstance().getTitlebarView() != null && getWindow() != null
                && !LeControlCenter.getInstance().getTitlebarView().isStateOfHideSelf()
                && getWindow().getState() == LeWindow.STATES.NORMAL
                && getExploreView() != null) {
            setWebViewTopControlHeightToTitlebarHeight();
            if (ModuleJudger.getInstance().isSupportTopControl() && LeGlobalSettings.isEnableTopControl()) {
                getExploreView().resetControlState();
            }
        }
    }

    public void onSecurityStateChange(LeSecurityState state) {
        if (!belongToMe())
            return;

        if (LeControlCenter.getInstance().getTitlebarView() != null)
            LeControlCenter.getInstance().getTitlebarView().onSecurityStateChange(state);
    }

    public void onReceivedTitle(LeWebView view, String title) {
        if (!belongToMe())
            return;

        if (LeControlCenter.getInstance().getTitlebarView() != null)
            LeControlCenter.getInstance().getTitlebarView().onReceivedTitle(view, title);

        notifyMultiWindow();
    }

    // 进度条控制器回调的进度变化，返回当前窗口是否在前台
    @Override
    public boolean onUIProcessChanged(LeWebView view, int newProgress) {
        // The listener hears every progress change. The return value tells the progress bar
        // controller whether this window is in front, so only the front window's bar is drawn.
        if (mExplornicListener != null) {
            mExplornicListener.onProgressChanged(view, newProgress);
        }
        enterNightMode(getExploreView());
        return belongToMe() ? true : false;
    }

    public void setExplornicListener(LeExplornicListener file) {
        mExplornicListener = file;
    }

    /**
     * 网页加载开始回调，通知标题栏并刷新网页切换状态
     *
     * @param realUrl
     */
    public void onPageStarted(String realUrl) {
        // Runs for every window before the foreground check; the title bar and switch refresh
        // below run only for the current one.
        enterNightMode(getExploreView());
        if (!belongToMe()) {
            return;
        }
        if (LeControlCenter.getInstance().getTitlebarView() != null)
            LeControlCenter.getInstance().getTitlebarView().onPageStarted(realUrl);

        postSwitchWebView(getExploreView(), false);
    }

    /**
     * 网页加载完成回调
     */
    public void onPageFinish(LeWebView view, String url) {
        enterNightMode(getExploreView());
        if (!belongToMe()) {
            return;
        }
    }

    public void onProgressChanged(LeWebView view, int url) {
        // The progress is forwarded to the progress bar controller as the real progress, whatever
        // the foreground state.
        progressChangedWhilePageLoading(view, url);
    }

    @Override
    public void onSettingTextSizeChanged(int textSize) {
        setTextSizeSafely(textSize, true);
    }

    /**
     * 注册js接口
     */
    private void registerJsInterface(LeContentView content, LeWebView web) {
        // On API 18 and later the interface is attached once here for every page. Older platforms
        // attach it per URL in handleJSInterface.
        if (couldInjectJsInterfaceSafely()) {
            web.addJSInterface(LeJsCallbacker.getInstance(), "greentea");
        }

        // One listener handles every numbered event a page sends. The returned string goes back to
        // the page and is empty except for the test echo and the device-info request.
        LeJsCallbacker.LeJavaScriptListener callback = new LeJsCallbacker.LeJavaScriptListener() {
            @Override
            public String onWebpageEvent(final LeWebView exploreView, int what, String data) {
                String jsReturn = "";
                switch (what) {
                    case 1: {
                        // 回调测试
                        jsReturn = "js callback test:" + data;
                        LeControlCenter.getInstance().toast(jsReturn);
                        LeLog.i(jsReturn);
                    }
                    break;
                    case 3: {
                        // 关闭页面（后退）
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // Goes back on the current explore wrapper, which may differ from
                                // this one, after posting to the UI thread.
                                LeWindowWrapper wrapper = LeControlCenter.getInstance().getCurrentExploreWrapper();
                                if (wrapper != null) {
                                    wrapper.goBack(false, LeWindow.sBackForwardAnimEnabled);
                                }
                            }
                        });
                    }
                    break;
                    case 4: {
                        // 前进
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {

                            @Override
                            public void runSafely() {
                                // Unlike event 3, this moves forward on this manager, not on the
                                // current wrapper.
                                goForward(LeWindow.sBackForwardAnimEnabled);
                            }
                        });
                    }
                    break;
                    case 6:
                        // 刷新页面
                        LeExploreManager exploreManager = LeControlCenter.getInstance().getCurrentExploreWrapper();
                        if (exploreManager != null) {
                            exploreManager.refresh();
                        }
                        if (TextUtils.equals(data, "noNetwork") || TextUtils.equals(data, "loadError")) {
                            track("web", !TextUtils.equals(data, "noNetwork") ? "0" : "1", "refresh_button", "refresh_button_click");
                        }
                        break;
                    case 300: {
                        // 获取设备信息
                        String currUrl = exploreView.getCurrUrl();
                        // Device info is returned only for matching hosts on Android 10 and later;
                        // see getInfos.
                        jsReturn = getInfos(currUrl);
                    }
                    break;
                    case 301:
                        // 打开网络设置
                        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                        // Failure to open settings, for example when no activity handles the
                        // action, is logged and the page gets an empty reply.
                        try {
                            LeContextContainer.sActivity.startActivity(intent);
                            LeStatisticsManager.trackEvent("web_setting_click", "web_setting", "", 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 302:
                        // 用当前网址搜索
                        try {
                            String currentUrl = exploreView.getCurrUrl();
                            LeControlCenter.getInstance().goUrlInNewWindow(LeSearchManager.getInstance().buildSearchUrl(currentUrl));
                            LeStatisticsManager.trackEvent("error_page_search", "click", "", 0, null);
                        } catch (Exception e) {
                            LeLog.e(e);
                        }
                        break;
                    case 200:
                        // 错误页信息统计
                        String errDes = "";
                        String errPath = "";
                        // Pulls fields out of a single-quoted string by marker positions. For
                        // "{'err_des':'timeout','err_path':'/x','value':...", index1 is 12, past
                        // the 12-character first marker, giving errDes "timeout". Skipping the
                        // 14-character path marker gives errPath "/x". Without all three markers
                        // both stay empty.
                        if (data.contains("{'err_des':'") && data.contains("','err_path") && data.contains("','value'")) {
                            int DESIndex = "{'err_des':'".length();
                            int PathIndex = "','err_path':'".length();
                            int index1 = data.indexOf("{'err_des':'") + DESIndex;
                            int index2 = data.indexOf("','err_path");
                            int index3 = data.indexOf("','value'");
                            errDes = data.substring(index1, index2);
                            errPath = data.substring(index2 + PathIndex, index3);
                        }
                        ParamMap map = new ParamMap();
                        map.put(1, "err_des", errDes);
                        map.put(2, "err_path", errPath);
                        // "1" when the data mentions noNetwork, otherwise "0".
                        map.put(3, "web", !data.contains("noNetwork") ? "0" : "1");
                        LeStatisticsManager.trackEvent("show", "WebError", "log", 0, map);
                        break;
                    case 201:
                        // 搜索错误页中输入的内容
                        try {
                            LeControlCenter.getInstance().goUrlInNewWindow(LeSearchManager.getInstance().buildSearchUrl(data));
                            track("error_field", data, "error_field", "error_field_search");
                        } catch (Exception e) {
                            LeLog.e(e);
                        }
                        break;
                    default:
                        break;
                }
                return jsReturn;
            }
        };
        // Every instance registers the same event codes on the shared callbacker when it is
        // created.
        LeJsCallbacker.getInstance().register(1, callback);
        LeJsCallbacker.getInstance().register(3, callback);
        LeJsCallbacker.getInstance().register(4, callback);
        LeJsCallbacker.getInstance().register(5, callback);
        LeJsCallbacker.getInstance().register(6, callback);
        LeJsCallbacker.getInstance().register(300, callback);
        LeJsCallbacker.getInstance().register(200, callback);
        LeJsCallbacker.getInstance().register(301, callback);
        LeJsCallbacker.getInstance().register(302, callback);
        LeJsCallbacker.getInstance().register(201, callback);
    }

    /**
     * Sends one event with a single parameter in slot 1 under the given action and category.
     */
    private void track(String param1, String value1, String category, String action) {
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, param1, value1);
        LeStatisticsManager.trackEvent(action, category, "", 0, paramMap);
    }

    /**
     * 获取设备信息，仅对指定域名的网页返回，否则返回空字符串
     *
     * @param url
     * @return
     */
    public String getInfos(String url) {
        Log.e("JSS", "getInfos");
        // Returns an empty string below Android 10, for an empty or unparseable URL (the
        // MalformedURLException is caught), or for a host outside the listed domains. Otherwise it
        // returns a JSON object of SDK level, app version, model, display build and the OAID from
        // LeMachineHelper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "";
        }
        URL parsedUrl;
        try {
            if (!TextUtils.isEmpty(url)) {
                parsedUrl = new URL(url);
                String host = parsedUrl.getHost();
                if (!TextUtils.isEmpty(host) && (isHostOf(host, "vendor-cn.example") || isHostOf(host, "vendor-market.example")
                        || isHostOf(host, "vendor.example") || isHostOf(host, "phone-os.example"))) {
                    JSONObject object = new JSONObject();
                    try{
                        object.put("android", Build.VERSION.SDK_INT);
                        object.put("appv", "8.8.0.0");
                        object.put("model", Build.MODEL);
                        object.put("os", Build.DISPLAY);
                        object.put("serial", LeMachineHelper.getTrueOaid());
                    }catch (Exception e){
                        e.printStackTrace();
                        return "";
                    }
                    return object.toString();
                }

            }
        } catch (Exception ex) {

        }
        return "";
    }

    // 主机名与域名相同或为其子域名
    private static boolean isHostOf(String host, String domain) {
        // Matches the domain itself or a subdomain. With domain "d.test", the host "m.d.test"
        // matches, while "xd.test" does not, because the test needs the leading dot.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public void registerJsInjectors() {
        LeJsInvoker.LeJsInjector hotspotInjector = new LeJsInvoker.LeJsInjector(null, null, null, new LeJsInvoker.LeJsInjectorCallback() {
            @Override
            public boolean enable() {
                // The preference is read each time the injector asks, so turning the ad setting
                // off takes effect without re-registering.
                return new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true).getBoolean();
            }
        }, true);
        LeJsInvoker.registerJsInjector(hotspotInjector);
    }

    private LeLoadingTask createJsTask() {
        // Injectors are registered before the task is built, so the task created by LeJsInvoker
        // covers them. This runs only once per process, from init.
        registerJsInjectors();
        return LeJsInvoker.createJsTask();
    }

    private void init() {
        // Shared lists are built only by the first instance, or the first after releaseStatic. The
        // script bridge and progress bar controller are set up for every instance.
        if (LeExploreManager.sTaskList == null) {
            sTaskList = new ArrayList<LeLoadingTask>();
            registerLoadingTasks();
        }
        if (LeExploreManager.sJsInterfaceList == null) {
            sJsInterfaceList = new ArrayList<String>();
            registerJSInterfaceUrls();
        }
        registerJsInterface(mWindow.getContentView(), getExploreView());
        initProcessBarControl();
    }


    public static class LeWebViewData {
        // Json key
        private static final String JSON_TITLE = "title";
        private static final String JSON_URL = "url";

        public String mTitle;
        public String mUrl;

        /**
         * Builds a fixed test title/url JSON and wraps it as webpage data for event 121, the code
         * getAyncWebViewData waits for.
         */
        public static String formJsData() {
            JSONObject object = new JSONObject();
            try {
                object.put(JSON_TITLE, "test_title");
                object.put(JSON_URL, "test_url");
                String origin = object.toString();
                return LeJsCallbacker.WebpageData.formWebpageData(String.valueOf(121), origin);
            } catch (JSONException e) {
                return "";
            }

        }

        /**
         * Returns null for null input, malformed JSON, or JSON missing either the title or url
         * key, because getString throws for a missing key.
         */
        public static LeWebViewData parse(String json) {
            if (json == null) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(json);
                String title = object.getString(JSON_TITLE);
                String url = object.getString(JSON_URL);
                return new LeWebViewData(title, url);
            } catch (JSONException e) {
                return null;
            }
        }

        public LeWebViewData(String title, String url) {
            super();
            mTitle = title;
            mUrl = url;
        }
    }

    public static interface LeWebViewDataListener {
        public void onResult(LeWebViewData data);
    }

    @Override
    public void getAyncWebViewData(final LeWebViewDataListener listener) {
        LeJsCallbacker.LeJavaScriptListener callback = new LeJsCallbacker.LeJavaScriptListener() {
            @Override
            public String onWebpageEvent(final LeWebView exploreView, int what, String data) {
                switch (what) {
                    case 121:
                        LeWebViewData webViewData = LeWebViewData.parse(data);
                        if (listener != null) {
                            listener.onResult(webViewData);
                            LeJsCallbacker.getInstance().unregister(121);
                        }
                        break;
                }
                return "";
            }
        };
        LeJsCallbacker.getInstance().register(121, callback);
    }

    /** Told when data given to loadDataWithBaseUrl has loaded. */
    public interface LoadListener {
        void onLoadFinished();

        void onStateChanged(LeWebView webview, int status);

        void onExploreCreated(LeExploreManager explore);
    }

    public interface LeExplornicListener {
        void onProgressChanged(LeWebView exploreView, int newProgress);

        void onRefresh();

        void onSwitchToHome(LeExploreManager realSrc);
    }

    private String validateUrl(String url) {
        // Completes a typed address through LeUtils.urlCompletion before it is loaded.
        return LeUtils.urlCompletion(url);
    }

    /**
     * Both progress getters return 0 once release has dropped the controller.
     */
    public int getFakeProgress() {
        if (mProcessBarControl != null) {
            return mProcessBarControl.getFakeProgress();
        }
        return 0;
    }

    public int getProgress() {
        if (mProcessBarControl != null) {
            return mProcessBarControl.getProgress();
        }
        return 0;
    }

    //初始化进度条控制器
    private void initProcessBarControl() {
        mProcessBarControl = LeProcessBarControl.createProcessBarControl();
        // The controller is reset before this manager becomes its listener, so the first callbacks
        // start from a clean state.
        mProcessBarControl.reset();
        mProcessBarControl.setListener(this);
    }

    //作为前台显示时，当网页在加载中时回调该方法，需要处理fake progress的逻辑
    private void progressChangedWhilePageLoading(LeWebView webView, int newProgress) {
        if (mProcessBarControl != null) {
            mProcessBarControl.onRealProgressChanged(webView, newProgress);
        }
    }

    //作为前台显示时，当网页停止加载回调该方法，需要处理fake progress的逻辑
    private void progressChangedWhilePageStop() {
        if (mProcessBarControl != null) {
            mProcessBarControl.onStop();
        }
    }

    //作为前台显示时，当网页刷新时回调该方法，需要处理fake progress的逻辑
    private void progressChangedWhilePageRefresh() {
        if (mProcessBarControl != null) {
            mProcessBarControl.onRefresh();
        }
    }

    public static boolean couldInjectJsInterfaceSafely() {
        // True on API 18 and later (above JELLY_BEAN_MR1).
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    //处理js interface,返回值为是否注入js
    private boolean handleJSInterface(LeWebView webView, String url) {
        // On API 18 and later this does nothing and returns false, because the interface was
        // attached in registerJsInterface. On older platforms the interface is attached only for
        // URLs matching a registered prefix and removed for all others.
        if (couldInjectJsInterfaceSafely()) {
            return false;
        }
        if (containsJSInterfaceUrl(url)) {
            webView.addJSInterface(LeJsCallbacker.getInstance(), "greentea");
            return true;
        } else {
            webView.removeJSInterface("greentea");
            return false;
        }
    }

    @Override
    public void release() {
        // The controller is detached from this manager before it is dropped, so it cannot call
        // back into a released wrapper.
        super.release();
        if (mProcessBarControl != null) {
            mProcessBarControl.setListener(null);
            mProcessBarControl = null;
        }
        mExplornicListener = null;
    }

    // 将当前网页保存为网页存档，并记录到下载列表
    public static void saveWebpage(LeExploreManager manager) {
        // The archive name is a fixed prefix plus the current time in the given pattern. It is
        // written to the download directory, which is created first if missing.
        final Context context = manager.getWindow().getContext();
        final LeWebView exploreView = manager.getExploreView();
        Date date = new Date();
        String fileName = "\u7f51\u9875_"
                + new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5_HH\u70b9mm\u5206ss\u79d2").format(date);
        String dir = LePathProcessor.getFullPathWithoutCategory(context.getApplicationContext());
        LeDownloadFileHelper.makeSureDirectoryExist(dir);
        exploreView.saveWebArchive(dir + File.separator + fileName, new LeSaveWebArchiveCallback() {
            @Override
            public void done(String path) {
                // A null path means saving failed. On success the completed file is added to the
                // download list under the page title, or the URL when the title is empty, with its
                // size, and a success toast is shown.
                if (path != null) {
                    String realPath = LeFileHelper.rectSeparator(path);
                    LeLog.e(realPath);
                    File file = new File(realPath);
                    String title = exploreView.getCurrTitle();
                    String url = exploreView.getCurrUrl();
                    String name = LeUtils.isEmptyString(title) ? url : title;
                    LeDownloadManager.getInstance().addCompletedDownload(name, realPath, file.length(), url);
                    LeUtils.showToast(context, R.string.save_web_success);
                } else {
                    LeUtils.showToast(context, R.string.save_web_fail);
                }
            }
        });
    }

    // 弹出地理位置授权对话框
    public static void showGeolocationPermissionsShowPrompt(Context context, final String origin,
            final GeolocationPermissions.Callback callback) {
        // The remember flag starts checked on every prompt. The checkbox updates the shared static
        // value, and both buttons send it with the allow or deny decision for the origin before
        // closing the dialog.
        if (context == null) {
            return;
        }
        sRemeberTheSetting = true;
        final LeDialog popupDialog = new LeDialog(context);
        LeLongmessageDialogContentWithChoice content = new LeLongmessageDialogContentWithChoice(context);
        content.setTitle(R.string.prompt_geolocation_title);
        content.setMessage(context.getResources().getString(R.string.prompt_geolocation_hint, origin));
        content.getMessageView().setGravity(Gravity.LEFT);
        String rememberText = context.getResources().getString(R.string.prompt_geolocation_remember);
        LeCheckBox.LeCheckBoxListener checkListener = new LeCheckBox.LeCheckBoxListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                sRemeberTheSetting = checked;
            }
        };
        content.addChoice(rememberText, sRemeberTheSetting, checkListener);
        content.setTextColor(LeThemeOldApi.getDialogContentTextColor());
        content.setPositiveButtonText(R.string.prompt_allow);
        content.setNegativeButtonText(R.string.prompt_notallow);
        content.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(origin, true, sRemeberTheSetting);
                popupDialog.dismiss();
            }
        });
        content.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(origin, false, sRemeberTheSetting);
                popupDialog.dismiss();
            }
        });
        popupDialog.setContentView(content);
        popupDialog.showWithAnim();
    }

    /**
     * Callback sources passed to onStart and onCallback; onCallback acts only on ONPAGEFINISH and
     * ONPROGRESSCHANGED.
     */
    public enum ExploreCallback {
        POSTLOADURL,
        SHOULDOVERRIDELOADING,
        ONRECIEVETITLE,
        ONPAGESTART,
        ONPAGEFINISH,
        ONPROGRESSCHANGED
    }

    public enum LoadingProgress {
        /**
         * Progress percentages. ALMOSTFINISH (70) is the limit above which onCallback runs the
         * loading tasks and allows ad-block injection.
         */
        START(0), AFTERSTART(10), ALMOSTFINISH(70), FINISH(100);

        int value;

        private LoadingProgress(int value) {
            this.value = value;
        }
    }

    @Override
    public String toString() {

        // Uses the wrapped window's text when a window is present, so log output names the window
        // rather than the wrapper object.
        if (mWindow != null) {
            return mWindow.toString();
        }
        return super.toString();
    }
}
