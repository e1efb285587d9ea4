/*
 * Drives one browser web view for the tab that owns it. It loads URLs, steps through history,
 * reloads and stops pages, and turns page lifecycle callbacks into EventBus messages for the title
 * bar, the split-screen panes and the back/forward buttons. It also answers numbered events that
 * page scripts send through the LeJsCallbacker singleton under the "greentea" interface, and
 * returns strings such as device info or login values to the page. Static members hold state
 * shared by every instance: the loading tasks, URL overriders, JS interface URL list and web core
 * settings; init or onActivityCreate create them and releaseStatic drops them. A load goes from
 * loadUrl to onStart about 20 ms later, which re-arms the run-once tasks and schedules them, while
 * onCallback can run them sooner once progress passes 70.
 */
package com.lenovo.browser.explornic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.adblock.LeAdBlockManager;
import com.lenovo.browser.adterminator.AdTerminator;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.core.weblite.LeUrlOverrider;
import com.lenovo.browser.download.facade.LeDownloadFileHelper;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.eventbusmessage.EventBackForwardStateMessage;
import com.lenovo.browser.eventbusmessage.EventClosePageSearchMessage;
import com.lenovo.browser.eventbusmessage.EventLanguageMessage;
import com.lenovo.browser.eventbusmessage.EventRefreshWeb;
import com.lenovo.browser.eventbusmessage.EventSSBackForwardStateMessage;
import com.lenovo.browser.eventbusmessage.EventSSMainBackForwardStateMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenMainTitleMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenTitleMessage;
import com.lenovo.browser.eventbusmessage.EventTranslateStateMessage;
import com.lenovo.browser.eventbusmessage.EventWebTitleMessage;
import com.lenovo.browser.eventbusmessage.EventWebUrlMessage;
import com.lenovo.browser.eventbusmessage.EventWelcomToHome;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeLongmessageDialogContentWithChoice;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeTokenCallBack;
import com.lenovo.browser.scanner.OnVoiceCallBack;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.tianjiao.LeWebLimitManager;
import com.lenovo.browser.titlebar.LeProgressBar;
import com.lenovo.browser.urlreport.LeUrlReportManager;
import com.lenovo.browser.version.LeVersion;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the progress-change listener so the owner can forward UI progress here;
 * onUIProcessChanged relays it to the LeExplornicListener.
 */
public class LeFrgExploreManager implements LeProcessBarControl.LeProcessBarProcessChangedListener {
    /**
     * Web core settings that genAppSettings builds on the first onActivityCreate; they are reused
     * until releaseStatic sets them back to null.
     */
    private static LeWebViewController.LeAppSettings sAppSettings;
    /**
     * Run-once loading tasks shared by all instances. The first init creates and fills the list,
     * and releaseStatic sets it to null so the next init rebuilds it.
     */
    private static List<LeLoadingTask> sTaskList;
    /**
     * URL prefixes for which handleJSInterface adds the "greentea" interface; the list is created
     * and dropped together with sTaskList.
     */
    private static List<String> sJsInterfaceList;
    /**
     * Extra URL interceptors keyed by the registering class, so each class holds at most one.
     * releaseStatic clears the map but never nulls it, so registerOverrider keeps working
     * afterwards.
     */
    private static Map<Class, LeUrlOverrider> sOverriderMap = new HashMap<>();

    /**
     * Flag that the owner sets and reads through belongToInputUrl and isBelongToInputUrl; nothing
     * else here changes it.
     */
    private boolean mIsBelongToInputUrl = false;
    private LeProgressBar mProgressBar;
    private LeWebView mThisWebView;
    private LeExplornicListener mExplornicListener;
    /**
     * Last URL given to loadUrl (after completion) or to notifyUrlRealted. getCurrentUrl and
     * getCurrentTitle fall back to it while the web view reports nothing or about:blank.
     */
    private String mOriginalUrl;
    private boolean mHasLoad;
    /**
     * Set once the ad block script has been injected for the current load, so onCallback injects
     * it at most once per load; resetStates clears it when the next load starts.
     */
    private boolean mAdBlockExcuted = false;
    private String mUnLoadedTitle = "";
    /**
     * One-shot flag from setPageStartFlag. The next onPageStarted consumes it, marks the URL
     * message as a forward and loads mForwardUrl.
     */
    private boolean bNoShowNativeHome = false;
    private String mForwardUrl = null;
    /**
     * The view from the latest onPageStarted. onPageLanguageDetected injects its script into this
     * view, not into mThisWebView.
     */
    private LeWebView mExploreView;
    public static boolean DEBUG;
    /**
     * Remember choice of the geolocation dialog. It is static so the checkbox listener and both
     * button handlers share it, and it is reset to true each time a dialog opens.
     */
    private static boolean sRemeberTheSetting = true;

    /**
     * Progress marks in percent. Only ALMOSTFINISH is read here, as the threshold of 70 past which
     * onCallback runs the deferred tasks and the ad block script.
     */
    public enum LoadingProgress {
        START(0),
        AFTERSTART(10),
        ALMOSTFINISH(70),
        FINISH(100);

        private LoadingProgress(int progress) {
            this.value = progress;
        }

        public int value;
    }

    /**
     * Event kinds passed to onCallback; only ONPAGEFINISH and ONPROGRESSCHANGED change what it
     * does.
     */
    public enum ExploreCallback {
        POSTLOADURL,
        SHOULDOVERRIDELOADING,
        ONRECIEVETITLE,
        ONPAGESTART,
        ONPAGEFINISH,
        ONPROGRESSCHANGED
    }

    public interface LeWebViewDataListener {
        public void onResult(LeWebViewData data);
    }

    /**
     * Title and URL pair that a page sends as a JSON payload under event type 121, read back
     * through getAyncWebViewData.
     */
    public static class LeWebViewData {
        private static final String JSON_TITLE = "title";
        private static final String JSON_URL = "url";
        public String mTitle;
        public String mUrl;

        public LeWebViewData(String title, String url) {
            mTitle = title;
            mUrl = url;
        }

        /**
         * Builds a sample payload with fixed test values, wrapped by LeJsCallbacker.WebpageData
         * for event 121. Returns an empty string if the JSON cannot be built.
         */
        public static String formJsData() {
            JSONObject data = new JSONObject();
            try {
                data.put(JSON_TITLE, "test_title");
                data.put(JSON_URL, "test_url");
                String dataJson = data.toString();
                // 121 is the web view data event type
                return LeJsCallbacker.WebpageData.formWebpageData(
                        String.valueOf(121), dataJson);
            } catch (JSONException e) {
                return "";
            }
        }

        /**
         * Reads "title" and "url" from a JSON string. It returns null for null input, for
         * malformed JSON or for a missing key, because getString throws in the last two cases. For
         * example {"title":"T","url":"U"} gives ("T","U"), but {"title":"T"} gives null.
         */
        public static LeWebViewData parse(String jsData) {
            if (jsData == null) {
                return null;
            }
            String title;
            String url;
            try {
                JSONObject json = new JSONObject(jsData);
                title = json.getString(JSON_TITLE);
                url = json.getString(JSON_URL);
                return new LeWebViewData(title, url);
            } catch (JSONException e) {
            }

            return null;
        }

    }

    /**
     * Callbacks to the owner: refresh calls onRefresh, and onUIProcessChanged calls
     * onProgressChanged.
     */
    public interface LeExplornicListener {
        public void onRefresh();

        public void onProgressChanged(LeWebView webView, int progress);
    }

    public void enterFullScreen(boolean forVideo) {
    }

    public void backFullScreen() {
    }

    /**
     * Returns the web view to the shared pool and drops the references. After this, methods that
     * use the view without a null check, such as loadUrl and canExploreGoBack, must not be called.
     */
    public void release() {
        mExplornicListener = null;

        if (mThisWebView != null) {
            LeWebViewPool.getInstance().recycleWebView(mThisWebView);
            mThisWebView = null;
        }

        if (mProgressBar != null) {
            mProgressBar = null;
        }
    }

    /**
     * Only records the URL as the fallback for getCurrentUrl; an empty URL keeps the previous one.
     */
    public void notifyUrlRealted(LeWebView webview, String url, String title) {
        if (!LeUtils.isEmptyString(url)) {
            mOriginalUrl = url;
        }
    }

    /**
     * Prefers the web view's live URL. It falls back to mOriginalUrl when there is no view, or
     * when the view reports an empty URL or about:blank (compared without case). For example,
     * right after loadUrl the view may still report about:blank, so the completed URL that loadUrl
     * stored is returned.
     */
    public String getCurrentUrl() {
        String currUrl = null;
        String url = mOriginalUrl;
        if (mThisWebView != null) {
            currUrl = mThisWebView.getCurrUrl();
        }
        if (TextUtils.isEmpty(currUrl) || "about:blank".equalsIgnoreCase(currUrl)) {
            return mOriginalUrl;
        } else {
            return !LeUtils.isEmptyString(currUrl) ? currUrl : url;
        }
    }

    public String getCurrentTitle() {
        String title = "";
        if (mThisWebView != null) {
            title = mThisWebView.getCurrTitle();
            if (LeUtils.isEmptyString(title) || title.equalsIgnoreCase("about:blank")) {
                title = LeUriUtils.getHost(mOriginalUrl);
                if (LeUtils.isEmptyString(title)) {
                    title = mOriginalUrl;
                }
            }
        }
        return title;
    }

    public void setExplornicListener(LeExplornicListener listener) {
        this.mExplornicListener = listener;
    }

    /**
     * Returns the bound web view, or null once release has run.
     */
    public LeWebView getExploreView() {
        if (mThisWebView != null) {
            return mThisWebView;
        }

        return null;
    }

    public boolean isShouldTopControl() {
        return false;
    }

    /**
     * Changes nothing in the page itself; for a non-null view it only calls useMercury on the
     * ModuleJudger singleton. It is called at page start, at page finish and on each UI progress
     * update.
     */
    public void enterNightMode(LeWebView view) {
        if (view == null) {
            return;
        }
        ModuleJudger.getInstance().useMercury();
    }

    /**
     * Matches the URL by prefix against the registered list. A null URL, a null entry or a missing
     * list never matches.
     */
    private boolean containsJSInterfaceUrl(String url) {
        if (sJsInterfaceList == null) {
            return false;
        }
        for (int i = 0; i < sJsInterfaceList.size(); i++) {
            String jsInterfaceUrl = sJsInterfaceList.get(i);
            if (url != null && jsInterfaceUrl != null && url.startsWith(jsInterfaceUrl)) {
                return true;
            }
        }
        return false;
    }

    private boolean handleJSInterface(LeWebView webview, String url) {
        // the interface is already added for every page when injecting is safe
        if (couldInjectJsInterfaceSafely()) {
            return false;
        }
        if (containsJSInterfaceUrl(url)) {
            webview.addJSInterface(LeJsCallbacker.getInstance(), "greentea");
            return true;
        } else {
            webview.removeJSInterface("greentea");
            return false;
        }
    }

    /**
     * Runs the built-in rules first, then each registered overrider until one returns true.
     * Overriders are taken in HashMap order, which is not the registration order, so two that both
     * claim a URL must not depend on which runs first. A true result means the URL was consumed
     * and should not load.
     */
    public static boolean handleBuildInUrl(LeWebView webview, String url) {
        if (LeExploreUrlOverrideRules.handleBuildInUrl(webview.getContext(), webview, url)) {
            return true;
        }

        if (sOverriderMap == null) {
            return false;
        }
        for (Map.Entry<Class, LeUrlOverrider> entry : sOverriderMap.entrySet()) {
            LeUrlOverrider value = entry.getValue();
            if (value != null && value.override(url)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Stops the load unless the current URL starts with file:. The check is made after
     * lowercasing, so FILE: is skipped as well; with no URL at all nothing is stopped.
     */
    public void stopLoading() {
        String currUrl = null;
        if (mThisWebView != null) {
            currUrl = getCurrentUrl();
            if (!TextUtils.isEmpty(currUrl)) {
                currUrl = currUrl.toLowerCase();
                if (!currUrl.startsWith("file:")) {
                    mThisWebView.stopLoading();
                }
            }
        }
        progressChangedWhilePageStop();

    }

    /**
     * Reloads first and then tells the listener, so onRefresh runs after the reload has been
     * requested.
     */
    public void refresh() {
        if (mThisWebView != null) {
            mThisWebView.reload();
        }
        if (mExplornicListener != null) {
            mExplornicListener.onRefresh();
        }
        progressChangedWhilePageRefresh();
    }

    public boolean canGoForward() {
        if (mThisWebView != null) {
            return mThisWebView.canGoForward();
        }
        return false;
    }

    public boolean onBackPressed() {
        return goBack(false, false);
    }

    /**
     * Returns the web view's own result. Only on success does it post onSwitchWebView, so that the
     * stored URL and the control state follow the new page.
     */
    public boolean goForward(boolean applySms) {
        if (mThisWebView == null) {
            return false;
        }

        boolean bFinished = mThisWebView.goForward();
        if (bFinished) {
            postSwitchWebView(mThisWebView, false);
        }
        return bFinished;
    }

    private void cannotGoback(boolean applySms) {
    }

    /**
     * Leaving fullscreen consumes the back press and returns true without touching history.
     * Otherwise it goes back when history allows and posts the switch; the result is true whenever
     * a web view exists.
     */
    public boolean goBack(boolean applySms, boolean overscroll) {
        if (mThisWebView == null) {
            return false;
        }

        if (mThisWebView.isFullscreen()) {
            mThisWebView.exitFullscreen();
            return true;
        }

        boolean bFinished = true;
        if (applySms) {
            if (mThisWebView.canGoBack()) {
                mThisWebView.goBack();
                postSwitchWebView(mThisWebView, true);
            } else {
                cannotGoback(overscroll);
            }
        } else {
            if (mThisWebView.canGoBack()) {
                mThisWebView.goBack();
                postSwitchWebView(mThisWebView, true);
            } else {
                cannotGoback(overscroll);
            }
        }
        return bFinished;
    }

    /**
     * Re-syncs the stored URL and the control state from the web view 100 ms later, the same way
     * as after a history step.
     */
    public void resume() {
        postSwitchWebView(mThisWebView, false);
    }

    public void loadUrl(String url) {
        loadUrl(url, true);
    }

    /**
     * Sets or removes the JS interface by the base URL before loading, so the page sees the right
     * interface from its start. It then counts a page view for the base URL. Expects a bound web
     * view.
     */
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType,
                                    String encoding, String historyUrl) {
        LeWebView view = getExploreView();
        handleJSInterface(view, baseUrl);
        view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);

        LeStatisticsManager.countPv(baseUrl, false);

    }

    /**
     * Always picks the Android web core module.
     */
    private static LeWebViewController.ModuleType checkModule() {
        return LeWebViewController.ModuleType.MODULE_ANDROID;
    }

    /**
     * Combines the application package, the outer app version and the module type from
     * checkModule.
     */
    public static LeWebViewController.LeAppSettings genAppSettings() {
        LeWebViewController.ModuleType type = checkModule();
        LeLog.i("dev web core is seletced to " + type.name());
        return new LeWebViewController.LeAppSettings(LeApplicationHelper.PACKAGE,
                LeVersion.getInstance().getOuterVersion(), type);
    }

    public static void onJustStarted(final Activity activity) {
        LeWebViewController.onJustStarted(activity);
        AdTerminator.getInstance().initSubscription(activity);
        LeLog.i("CW", "webview juststart");
    }

    /**
     * Creates the settings only on the first call, or after releaseStatic has cleared them. It
     * then initializes the web core with them, sets the top control height and applies the web
     * contents colour override.
     */
    public static void onActivityCreate(final Activity activity) {
        if (sAppSettings == null) {
            sAppSettings = genAppSettings();
        }

        LeWebViewController.initlizationModule(activity, sAppSettings);

        setMercuryTopControlHeightOnStartup(activity.getApplicationContext());
        LeGlobalSettings.setOverrideWebContentsColor();

        LeLog.i("CW", "webview init");
    }

    public static void onActivityStart(Activity activity, LeWebView webview) {
        LeWebView.onActivityStart(activity, webview);
        LeLog.i("CW", "webview start");
    }

    public static void onActivityStop(Activity activity, LeWebView webview) {
        LeWebView.onActivityStop(activity, webview);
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

    /**
     * Clears the shared static state in every case. When windows is true, the web core's activity
     * destroy hook is skipped.
     */
    public static void onActivityDestory(final Activity activity, boolean windows) {
        releaseStatic();

        if (!windows) {
            LeWebView.onActivityDestroy(activity);
            LeLog.i("CW", "webview release");
        }
    }

    /**
     * Returns false and keeps the old entry when the overrider is null or the class has already
     * registered one. The first registration wins until unregisterOverrider removes it.
     */
    public static boolean registerOverrider(Class cls, LeUrlOverrider overrider) {
        if (overrider == null || sOverriderMap.containsKey(cls)) {
            return false;
        }

        sOverriderMap.put(cls, overrider);
        return true;
    }

    public static void unregisterOverrider(Class cls) {
        sOverriderMap.remove(cls);
    }

    public static String getCookie(String url) {
        return LeCookieManager.getCookie(url);
    }

    public static void clearCookie(Context context) {
        LeCookieManager.removeCookie(context);
    }

    public static boolean getPrivateBrowsingEnableSafely() {
        return LeWebViewController.getPrivateBrowsingEnable();
    }

    public static void setPrivateBrowsingEnableSafely(boolean enable, boolean invalidate) {
        LeWebViewController.setPrivateBrowsingEnable(enable, invalidate);
    }

    public static void clearCacheSafely() {
        LeWebViewController.clearCache();
    }

    public static void clearPasswordsSafely() {
        LeWebViewController.clearPasswords();
    }

    public static void enableNightThemeSafely(boolean enable) {
        LeWebViewController.enableNightTheme(enable);
    }

    /**
     * Reports "Desktop" only when the current UA equals the single desktop string below exactly.
     * Any other value, including another desktop UA, reports "Android".
     */
    public static String getCurrentUASafely(WebView webview) {
        String ua = LeWebViewController.getCurrentUA(webview);

        if (ua.equals("Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.6367.54 Safari/537.36"))
            return "Desktop";
        else
            return "Android";
    }

    public static String getUASafely() {
        return LeWebViewController.getUAString();
    }

    public static String getAndroidUA() {
        return LeWebViewController.getAndroidUA();
    }

    public static void setCurrentUASafely(WebView webview, LeWebViewController.UserAgents UA) {
        LeWebViewController.setCurrentUA(webview, UA);
    }

    public static void setUASafely(LeWebViewController.UserAgents UA, boolean apply) {
        LeWebViewController.setUA(UA, apply);
    }

    public static void setTextSizeSafely(int percentage, boolean reset) {
        LeWebViewController.setTextSize(percentage, reset);
    }

    public static void setViewPortSafely(LeWebViewController.UserAgents UA, boolean apply) {
        LeWebViewController.setViewPortMode(UA, apply);
    }

    /**
     * Asks the web view's history directly and needs a bound view, unlike canGoBack below, which
     * returns a constant.
     */
    public boolean canExploreGoBack() {
        return getExploreView().canGoBack();
    }

    public boolean canGoBack() {
        return true;
    }

    /**
     * Pads use dimen_97, phones in full screen mode use 0 and other phones use dimen_57. The
     * chosen height is applied only when the web core supports top controls and the setting
     * enables them; otherwise the height is set to 0.
     */
    private static void setMercuryTopControlHeightOnStartup(Context context) {
        int topControlHeight = 0;
        if (LeApplicationHelper.isDevicePad()) {
            topControlHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_97);
        } else {
            if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                topControlHeight = 0;
            } else {
                topControlHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_57);
            }
        }

        if (ModuleJudger.getInstance().isSupportTopControl() &&
                LeGlobalSettings.isEnableTopControl()) {
            LeWebViewController.setTopControlHeight(topControlHeight);
        } else {
            LeWebViewController.setTopControlHeight(0);
        }
    }

    public boolean isBelongToInputUrl() {
        return mIsBelongToInputUrl;
    }

    public void belongToInputUrl(boolean belongToInputUrl) {
        this.mIsBelongToInputUrl = belongToInputUrl;
    }

    /**
     * Run-once task: executeOnlyOnce returns true on the first call after creation or reset, and
     * false after that, whatever its arguments. For each load, onStart resets the task. Then
     * whichever comes first, the 1500 ms delayed run or a progress callback past 70, gets the
     * true.
     */
    public static class LeLoadingTask extends LeExploreManager.LeLoadingTask {
        boolean mExecuted;

        public boolean executeOnlyOnce(LeWebView exploreView, String url, boolean loadingStart) {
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

    /**
     * Saves the page as a web archive in the download folder, named by a fixed prefix and a
     * timestamp from the pattern below, so saves in different seconds get different names. On
     * success the file is added to the download list as completed, named by the page title, or by
     * its URL when the title is empty. A null saved path shows the failure toast.
     */
    public static void saveWebpage(final Context context, final LeWebView exploreView) {
        Date date = new Date();
        String fileName = "\u7f51\u9875_"
                + new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5_HH\u70b9mm\u5206ss\u79d2").format(date);
        String dirPath = LePathProcessor.getFullPathWithoutCategory();
        LeDownloadFileHelper.makeSureDirectoryExist(dirPath);
        exploreView.saveWebArchive(dirPath + File.separator + fileName, new LeSaveWebArchiveCallback() {
            @Override
            public void done(String savedPath) {
                if (savedPath != null) {
                    // Normalizes the separators before the path is logged, measured and recorded.
                    String filePath = LeFileHelper.rectSeparator(savedPath);
                    LeLog.e(filePath);
                    File file = new File(filePath);
                    String title = exploreView.getCurrTitle();
                    String url = exploreView.getCurrUrl();
                    String name = LeUtils.isEmptyString(title) ? exploreView.getCurrUrl() : title;
                    LeDownloadManager.getInstance().addCompletedDownload(name, filePath, file.length(), url);
                    Toast.makeText(context, R.string.save_web_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.save_web_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the user whether the page may use location. A null context returns without invoking the
     * callback. Each button passes the origin, the allow choice and the remember flag to the
     * callback, then dismisses the dialog.
     */
    public static void showGeolocationPermissionsShowPrompt(Context context,
                                                            final String currentUrl, final GeolocationPermissions.Callback callback) {
        if (context == null) {
            return;
        }

        // Reset so every dialog starts with remember checked, whatever the previous dialog chose.
        sRemeberTheSetting = true;
        final LeDialog popupDialog = new LeDialog(context);
        LeLongmessageDialogContentWithChoice dialogView = new LeLongmessageDialogContentWithChoice(
                context);
        dialogView.setTitle(R.string.prompt_geolocation_title);
        String dialogMessage = context.getResources().getString(
                R.string.prompt_geolocation_hint, currentUrl);
        dialogView.setMessage(dialogMessage);
        dialogView.getMessageView().setGravity(Gravity.LEFT);
        String remember = context.getResources().getString(
                R.string.prompt_geolocation_remember);
        LeCheckBox.LeCheckBoxListener checkListener = new LeCheckBox.LeCheckBoxListener() {
            @Override
            public void onCheckChanged(boolean bChecked) {
                sRemeberTheSetting = bChecked;
            }
        };
        dialogView.addChoice(remember, sRemeberTheSetting, checkListener);
        dialogView.setTextColor(LeThemeOldApi.getDialogContentTextColor());
        dialogView.setPositiveButtonText(R.string.prompt_allow);
        dialogView.setNegativeButtonText(R.string.prompt_notallow);
        dialogView.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(currentUrl, true, sRemeberTheSetting);
                popupDialog.dismiss();
            }
        });
        dialogView.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke(currentUrl, false, sRemeberTheSetting);
                popupDialog.dismiss();
            }
        });
        popupDialog.setContentView(dialogView);
        popupDialog.showWithAnim();
    }

    /**
     * Binds one web view and one progress bar, and during construction registers the JS interface
     * and the event listener for that view.
     */
    public LeFrgExploreManager(LeWebView webView, LeProgressBar progressBar) {
        this.mThisWebView = webView;
        this.mProgressBar = progressBar;
        init(webView);
    }

    /**
     * Builds the shared task and URL lists only when they are null, so only the first instance, or
     * the first after releaseStatic, registers them. The interface and the listener are set up for
     * every instance.
     */
    private void init(LeWebView webView) {
        if (sTaskList == null) {
            sTaskList = new ArrayList<LeLoadingTask>();
            registerLoadingTasks();
        }

        if (sJsInterfaceList == null) {
            sJsInterfaceList = new ArrayList<String>();
            registerJSInterfaceUrls();
        }

        registerJsInterface(webView);
    }

    /**
     * Recycles the given view into the pool without touching any instance fields.
     */
    public static void releaseExplorer(LeWebView mThisWebView) {
        if (mThisWebView != null) {
            LeWebViewPool.getInstance().recycleWebView(mThisWebView);
        }
    }

    /**
     * The lists are set to null so the next init rebuilds them. The overrider map is only emptied,
     * and the settings are set to null so onActivityCreate regenerates them.
     */
    public static void releaseStatic() {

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
        sAppSettings = null;

    }

    private void registerLoadingTask(LeLoadingTask task) {
        sTaskList.add(task);
    }

    /**
     * Registers the JS injectors before asking LeJsInvoker for the task, so the task is created
     * with them in place.
     */
    private LeLoadingTask createJsTask() {
        registerJsInjectors();
        return LeJsInvoker.createJsTask();
    }

    private void registerLoadingTasks() {
        registerLoadingTask(createJsTask());

    }

    /**
     * Offers the load to every task, and each task's executeOnlyOnce decides whether it still runs
     * for this load. Does nothing after releaseStatic.
     */
    private void exeLaterLoading(LeWebView webView, String url, boolean onStart) {
        if (sTaskList == null) {
            return;
        }
        for (LeLoadingTask item : sTaskList) {
            if (item != null) {
                item.executeOnlyOnce(webView, url, onStart);
            }
        }
    }

    /**
     * Makes every task and the ad block script eligible again for the next load. The whole method
     * is skipped while the task list is null, and then the ad block flag is not cleared either.
     */
    private void resetStates() {
        if (sTaskList == null) {
            return;
        }

        mAdBlockExcuted = false;
        for (LeLoadingTask item : sTaskList) {
            item.reset();
        }
    }

    /**
     * True from API 19 upward.
     */
    public static boolean kikatWebview() {
        return LeMachineHelper.getSDKVersionInt() > 18;
    }

    /**
     * Marks the start of a load: re-arms the run-once work and schedules its first chance to run
     * 1500 ms later.
     */
    public void onStart(LeWebView webView, String url) {
        resetStates();
        postExecute(webView, url);
    }

    private void postExecute(final LeWebView webView, final String url) {
        if (webView == null) {
            return;
        }
        // The 1500 ms delay gives the page time to build before the tasks run with loadingStart
        // set to true.
        webView.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                exeLaterLoading(webView, url, true);
            }
        }, 1500);
    }

    /**
     * Posts to the main looper, so it can be called from any thread. The URL and title are read
     * when the runnable runs, 100 ms later, so after goBack or goForward they describe the page
     * reached.
     */
    private void postSwitchWebView(final LeWebView webView, final boolean resetControl) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                onSwitchWebView(webView, webView.getCurrUrl(),
                        webView.getCurrTitle(), true);
            }
        }, 100);
    }

    /**
     * Ignores an empty URL. It completes the URL, sets the JS interface by the raw URL, loads, and
     * then posts onStart 20 ms later on the UI thread. The completed URL becomes mOriginalUrl, so
     * getCurrentUrl returns it while the view still reports about:blank. The page view count uses
     * the raw URL.
     */
    public void loadUrl(String url, boolean loadAsPost) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String validUrl = validateUrl(url);
        LeWebView view = getExploreView();
        handleJSInterface(view, url);

        mHasLoad = true;
        view.loadUrl(validUrl);

        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                onStart(mThisWebView, validUrl);
            }
        }, 20);

        mOriginalUrl = validUrl;
        LeStatisticsManager.countPv(url, false);
    }

    private String validateUrl(String url) {
        return LeUtils.urlCompletion(url);
    }

    /**
     * Registers an injector whose enable callback reads the "setting_ad" preference (true by
     * default) each time it is asked, so toggling the setting takes effect on later injections.
     */
    public void registerJsInjectors() {
        LeJsInvoker.LeJsInjectorCallback callback = new LeJsInvoker.LeJsInjectorCallback() {
            @Override
            public boolean enable() {
                return new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                        "setting_ad",
                        Boolean.TRUE).getBoolean();
            }
        };
        LeJsInvoker.LeJsInjector injector = new LeJsInvoker.LeJsInjector(null, null, null, callback, true);

        LeJsInvoker.registerJsInjector(injector);
    }

    private void registerJSInterfaceUrls() {
    }

    /**
     * Adds a URL prefix for handleJSInterface. It must run after init has created the list,
     * because the list is null before that and after releaseStatic.
     */
    public static void registerJSInterfaceUrl(String url) {
        sJsInterfaceList.add(url);
    }

    /**
     * Adds the "greentea" interface to the view when injection is allowed, then registers one
     * listener for all the page event types listed at the end. Each event arrives as a type number
     * and a data string, and the string the listener returns goes back to the page. Types without
     * their own return give an empty string, except type 1, which gives the echoed text.
     */
    private void registerJsInterface(LeWebView webView) {
        if (couldInjectJsInterfaceSafely()) {
            webView.addJSInterface(LeJsCallbacker.getInstance(), "greentea");
        }

        LeJsCallbacker.LeJavaScriptListener listener = new LeJsCallbacker.LeJavaScriptListener() {

            @Override
            public String onWebpageEvent(LeWebView webview, int type, String data) {
                Log.i("xuexi", "type :" + type + "   data : " + data);
                String result = "";
                switch (type) {
                    case 1: // callback test
                        result = "js callback test:" + data;
                        LeControlCenter.getInstance().toast(result);
                        LeLog.i(result);
                        break;
                    case 3: // history back
                        // History steps are posted to the UI thread because the event may arrive
                        // on another thread.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                {
                                    goBack(false, false);
                                }
                            }
                        });
                        break;
                    case 4: // history forward
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                {
                                    goForward(false);
                                }
                            }
                        });
                        break;
                    case 6: // refresh from the error page
                        // Picks the refresh target by view id: the split-screen pad view posts
                        // (true, true), the split-screen main view posts (false, true) and any
                        // other view posts (false, false).
                        if (webview != null) {
                            if (webview.getId() == R.id.mSplitScreenWebViewPad) {
                                EventBus.getDefault().post(new EventRefreshWeb(true, true));
                            } else if (webview.getId() == R.id.mSSMainWebView) {
                                EventBus.getDefault().post(new EventRefreshWeb(false, true));
                            } else {
                                EventBus.getDefault().post(new EventRefreshWeb(false, false));
                            }
                        }
                        // Only the two known error kinds are tracked, with 1 for noNetwork and 0
                        // for loadError.
                        if (TextUtils.equals(data, "noNetwork") || TextUtils.equals(data, "loadError")) {
                            track("web",
                                    TextUtils.equals(data, "noNetwork") ? "1" : "0",
                                    "refresh_button",
                                    "refresh_button_click"
                            );
                        }
                        break;
                    case 7: // back to the welcome page
                        EventBus.getDefault().post(new EventWelcomToHome());
                        break;
                    case 200: // error report from a page
                        if (!TextUtils.isEmpty(data)) {
                            // Cuts the fields out by position. For
                            // {'err_des':'timeout','err_path':'/a','value':'x'}, err_des starts 12
                            // characters after the first marker and ends at ','err_path, giving
                            // timeout. err_path starts 14 characters after that index and ends at
                            // ','value', giving /a. Markers in another order make substring throw,
                            // and the event is dropped.
                            if (data.contains("{'err_des':'") && data.contains("','err_path") && data.contains("','value'")) {
                                try {
                                    int start = data.indexOf("{'err_des':'") + "{'err_des':'".length();
                                    int errPathIndex = data.indexOf("','err_path");
                                    int valueIndex = data.indexOf("','value'");
                                    String err_des = data.substring(start, errPathIndex);
                                    String err_path = data.substring(errPathIndex + "','err_path':'".length(), valueIndex);
                                    // The network flag looks at the whole payload, not just at
                                    // err_des.
                                    boolean noNetwork = data.contains("noNetwork");
                                    ParamMap map = new ParamMap();
                                    map.put(1, "err_des", err_des);
                                    map.put(2, "err_path", err_path);
                                    map.put(3, "web", noNetwork ? "1" : "0");
                                    LeStatisticsManager.trackEvent("show",
                                            "WebError",
                                            "log",
                                            0, map);
                                } catch (Exception ex) {
                                }
                            } else {
                                Log.i("JS", "track event:" + data);

                                // Other payloads are tracked as page events only when the current
                                // host contains one of the listed vendor names; a malformed URL is
                                // ignored.
                                String url = webview.getCurrUrl();
                                try {
                                    if (!TextUtils.isEmpty(url)) {
                                        URL urlobj = new URL(url);
                                        String host = urlobj.getHost();
                                        if (!TextUtils.isEmpty(host) &&
                                                (host.contains("vendor-cn.example") || host.contains("vendor-store.example")
                                                        || host.contains("vendor.example"))) {
                                            trackPageEvent(data);
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                        break;
                    case 201: // search the text from the error page
                        try {
                            // Searches for the text the page sent, then tracks that text as the
                            // event value.
                            LeControlCenter.getInstance().goUrlEvent(
                                    LeSearchManager.getInstance().buildSearchUrl(data));
                            track("error_field",
                                    data,
                                    "error_field",
                                    "error_field_search");
                        } catch (Exception e) {
                            LeLog.e(e);
                        }
                        break;
                    case 210: // page event
                        Log.i("JS", "track event:" + data);
                        try {
                            trackPageEvent(data);
                        } catch (Exception e) {
                        }
                        break;
                    case 300: // device info
                        // Returns the device info JSON only for the listed vendor hosts; other
                        // pages get an empty string.
                        return getInfos(webview.getCurrUrl());
                    case 301: // open the wifi settings
                        // Opens the system Wi-Fi settings through the main activity. If the start
                        // fails, the error is printed and the click is not tracked.
                        Intent setting = new Intent("android.settings.WIFI_SETTINGS");
                        try {
                            LeMainActivity.sInstance.startActivity(setting);
                            LeStatisticsManager.trackEvent("web_setting_click",
                                    "web_setting", "", 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 302: // search the current url
                        try {
                            String url = webview.getCurrUrl();
                            LeControlCenter.getInstance().goUrlEvent(
                                    LeSearchManager.getInstance().buildSearchUrl(url));
                            LeStatisticsManager.trackEvent("error_page_search",
                                    "click", "", 0, null);
                        } catch (Exception e) {
                            LeLog.e(e);
                        }
                        break;
                    case 311: // auto translate setting
                        // Returns the preference as the string true or false.
                        return LeGlobalSettings.SP_AUTO_TRANSLATE.getBoolean() + "";
                    case 312:
                        EventBus.getDefault().post(new EventTranslateStateMessage(webview, data));
                        break;
                    case 313:
                        // Maps the page's reply to state 7 for the string true and to state 8 for
                        // anything else.
                        if (TextUtils.equals(data, "true")) {
                            EventBus.getDefault().post(new EventTranslateStateMessage(webview, "7"));
                        } else {
                            EventBus.getDefault().post(new EventTranslateStateMessage(webview, "8"));
                        }
                        break;
                    case 314:
                        EventBus.getDefault().post(new EventTranslateStateMessage(webview, "9"));
                        break;
                    case 315:
                        // Data 0 or 4 posts state 10, data 1 or 2 posts state 11, and any other
                        // value posts nothing.
                        if (TextUtils.equals(data, "4") || TextUtils.equals(data, "0")) {
                            EventBus.getDefault().post(new EventTranslateStateMessage(webview, "10"));
                        }
                        if (TextUtils.equals(data, "1") || TextUtils.equals(data, "2")) {
                            EventBus.getDefault().post(new EventTranslateStateMessage(webview, "11"));
                        }
                        break;
                    case 320:
                    case 330: { // intercept page shown, core_replace is "0" for 320
                        // Tracks the host of the current page, or the whole URL when it has no
                        // host, with core_replace 0 for type 320 and 1 for type 330.
                        String url = webview.getCurrUrl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                Uri uri = Uri.parse(url);
                                String host = uri.getHost();
                                if (TextUtils.isEmpty(host)) {
                                    host = url;
                                }
                                ParamMap map = new ParamMap();
                                map.put(1, "host", host);
                                map.put(2, "core_replace", type == 320 ? "0" : "1");
                                LeStatisticsManager.trackEvent("intercept_page",
                                        "show",
                                        "",
                                        0, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 321:
                    case 331: // study mode
                        LeWebLimitManager.getInstance().startStudyOpenView(webview.getContext(), type);
                        break;
                    case 322:
                    case 332: // deep link request
                        Log.i("xuexi", "runxufangwen");
                        if (webview != null) {
                            String url = webview.getCurrUrl();
                            if (!TextUtils.isEmpty(url)) {
                                try {
                                    Uri uri = Uri.parse(url);
                                    String host = uri.getHost();
                                    if (TextUtils.isEmpty(host)) {
                                        host = url;
                                    }
                                    Log.i("xuexi", "runxufangwen host :" + host);
                                    // On API 34 and later, a request is started when the host is
                                    // not yet allowed or the service binder is not valid; only
                                    // when both checks pass is the page simply reloaded. On
                                    // earlier versions a request is always started. The host falls
                                    // back to the whole URL when the URL has none.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                        if (!LeWebLimitManager.getInstance().getUrlState(host)) {
                                            Log.i("xuexi", "runxufangwen !LeWebLimitManager.getInstance().getUrlState(host)");
                                            LeWebLimitManager.getInstance().startAllowRequestDeepLink(url, webview.getContext(), type);
                                        } else if (!LeWebLimitManager.getInstance().checkServiceBinderValid()) {
                                            Log.i("xuexi", "runxufangwen LeWebLimitManager.getInstance().checkServiceBinderValid()");
                                            LeWebLimitManager.getInstance().startAllowRequestDeepLink(url, webview.getContext(), type);
                                        } else {
                                            Log.i("xuexi", "runxufangwen webView.reload()");
                                            webview.reload();
                                        }
                                    } else {
                                        Log.i("xuexi", "!!!!!!!Build.VERSION.SDK_INT >= 34");
                                        LeWebLimitManager.getInstance().startAllowRequestDeepLink(url, webview.getContext(), type);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        break;
                    case 340: // continue past the intercept page
                        LeStatisticsManager.trackEvent("url_report_intercept_continue",
                                "click", "", 0, null);
                        if (webview != null) {
                            String url = webview.getCurrUrl();
                            if (!TextUtils.isEmpty(url)) {
                                try {
                                    // Removes the local limit for this host and skips the check
                                    // once, so the reload that follows is not intercepted again.
                                    // The reload happens even when the URL is empty.
                                    Uri uri = Uri.parse(url);
                                    String host = uri.getHost();
                                    LeUrlReportManager.getInstance().deleteLocalLimitUrl(host);
                                    LeUrlReportManager.getInstance().setSkipThisTime(true);
                                    LeUrlReportManager.getInstance().setShowInterceptPage(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            webview.reload();
                        }
                        break;
                    case 341: // intercept page shown
                        // Records that the intercept page is shown; type 340 clears this flag
                        // again.
                        LeUrlReportManager.getInstance().setShowInterceptPage(true);
                        LeStatisticsManager.trackEvent("url_report_intercept_page",
                                "show", "", 0, null);
                        break;
                    case 411:
                        // The login id here, and the token in 412, are returned only while the
                        // current page is on a listed login domain, checked as an exact host or a
                        // subdomain. Any other page gets an empty string.
                        return webview != null && isTrustedUrl(webview.getCurrUrl(), LOGIN_PAGE_DOMAINS)
                                ? LeLoginManager.getInstance().getCachedlsfID() : "";
                    case 412:
                        return webview != null && isTrustedUrl(webview.getCurrUrl(), LOGIN_PAGE_DOMAINS)
                                ? LeLoginManager.getInstance().getCachedlsfToken() : "";
                    case 413:
                        return LeApplicationHelper.isDevicePad() ? "pad" : "phone";
                    case 414:
                        LeAiManager.getInstance().showSearchLoginDialog();
                        break;
                    case 415:
                        LeControlCenter.getInstance().goUrl(data);
                        break;
                    case 416:
                        return "true";
                    case 417:
                        return new Gson().toJson(LeAiManager.getInstance().getAiSearchAdData(webview.getContext()));
                    case 418:
                        // The page's data is sent back with the result and the token through the
                        // page's Response function, and JSONObject.quote turns both into escaped
                        // script string literals. The host is checked again when the result
                        // arrives, because the page may have navigated away during login.
                        LeLoginManager.getInstance().loginByLenovoIdCallBack(LeMainActivity.sInstance, new LeTokenCallBack() {
                            @Override
                            public void onResult(boolean success, String lsfToken) {
                                if (isTrustedUrl(webview.getCurrUrl(), LOGIN_PAGE_DOMAINS)) {
                                    webview.loadUrl("javascript:Response(" + JSONObject.quote(data) + ",'" + success + "',"
                                            + JSONObject.quote(lsfToken) + ")");
                                }
                            }
                        });
                        break;
                    case 420:
                        return "true";
                    case 421: // QR code scan
                        LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 1);
                        break;
                    case 422: // voice input, the result is passed back to the page
                        LeControlCenter.getInstance().showVoiceInputDialog(LeMainActivity.sInstance, 2,
                                new OnVoiceCallBack() {
                                    @Override
                                    public void getVoice(String Words) {

                                        // The recognized words reach the page's onVoiceResult
                                        // function as a quoted string literal.
                                        webview.loadUrl("javascript:onVoiceResult(" + JSONObject.quote(Words) + ")");
                                    }

                                    @Override
                                    public void isShowing() {

                                    }

                                    @Override
                                    public void disMiss() {

                                    }
                                });
                        break;
                    default:
                        break;
                }
                return result;
            }
        };
        // The listener only hears the types registered here, so a new case in the switch also
        // needs its own register call.
        LeJsCallbacker.getInstance().register(1, listener);
        LeJsCallbacker.getInstance().register(3, listener);
        LeJsCallbacker.getInstance().register(4, listener);
        LeJsCallbacker.getInstance().register(5, listener);
        LeJsCallbacker.getInstance().register(6, listener);
        LeJsCallbacker.getInstance().register(200, listener);
        LeJsCallbacker.getInstance().register(7, listener);

        LeJsCallbacker.getInstance().register(300, listener);
        LeJsCallbacker.getInstance().register(311, listener);
        LeJsCallbacker.getInstance().register(312, listener);
        LeJsCallbacker.getInstance().register(313, listener);
        LeJsCallbacker.getInstance().register(314, listener);
        LeJsCallbacker.getInstance().register(315, listener);

        LeJsCallbacker.getInstance().register(301, listener);
        LeJsCallbacker.getInstance().register(302, listener);
        LeJsCallbacker.getInstance().register(201, listener);
        LeJsCallbacker.getInstance().register(210, listener);

        LeJsCallbacker.getInstance().register(320, listener);
        LeJsCallbacker.getInstance().register(321, listener);
        LeJsCallbacker.getInstance().register(322, listener);
        LeJsCallbacker.getInstance().register(330, listener);
        LeJsCallbacker.getInstance().register(331, listener);
        LeJsCallbacker.getInstance().register(332, listener);
        LeJsCallbacker.getInstance().register(340, listener);
        LeJsCallbacker.getInstance().register(341, listener);

        LeJsCallbacker.getInstance().register(411, listener);
        LeJsCallbacker.getInstance().register(412, listener);
        LeJsCallbacker.getInstance().register(413, listener);
        LeJsCallbacker.getInstance().register(414, listener);
        LeJsCallbacker.getInstance().register(415, listener);
        LeJsCallbacker.getInstance().register(416, listener);
        LeJsCallbacker.getInstance().register(417, listener);
        LeJsCallbacker.getInstance().register(418, listener);

        LeJsCallbacker.getInstance().register(420, listener);
        LeJsCallbacker.getInstance().register(421, listener);
        LeJsCallbacker.getInstance().register(422, listener);
    }

    private void progressChangedWhilePageStop() {
    }

    private void progressChangedWhilePageRefresh() {
    }

    /**
     * Passes progress straight to the bar; does nothing once release has dropped the bar.
     */
    private void progressChangedWhilePageLoading(LeWebView webview, int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public static boolean couldInjectJsInterfaceSafely() {
        return true;
    }

    private void exeWhileLoading(LeWebView webview, String url) {
    }

    /**
     * Registers a one-shot listener for event 121. The first result is parsed (possibly to null),
     * given to the caller, and the type is unregistered. With a null listener nothing is delivered
     * and the registration stays.
     */
    public void getAyncWebViewData(final LeWebViewDataListener listener) {
        // 121 is the web view data event type; the listener is dropped after the first result
        LeJsCallbacker.getInstance().register(121, new LeJsCallbacker.LeJavaScriptListener() {
            @Override
            public String onWebpageEvent(LeWebView webview, int type, String data) {
                if (type == 121) {
                    LeWebViewData webViewData = LeWebViewData.parse(data);
                    if (listener != null) {
                        listener.onResult(webViewData);
                        LeJsCallbacker.getInstance().unregister(121);
                    }
                }
                return "";
            }
        });
    }

    public String getUnLoadedTitle() {
        return mUnLoadedTitle;
    }

    public void setUnLoadedTitle(String title) {
        mUnLoadedTitle = title;
    }

    /**
     * Returns an empty string below API 29, or for any host that does not contain one of the
     * listed vendor names. Otherwise it returns a JSON object with the API level, a fixed app
     * version, the model, the build display id and a device identifier: the pad serial on pads and
     * getDid on phones.
     */
    public String getInfos(String url) {
        Log.e("JSS", "getInfos");

        String infoStr = "";
        int androidVersion = Build.VERSION.SDK_INT;
        if (androidVersion < 29) {
            return infoStr;
        } else {
            try {
                if (!TextUtils.isEmpty(url)) {
                    URL urlobj = new URL(url);
                    String host = urlobj.getHost();
                    if (!TextUtils.isEmpty(host) &&
                            (host.contains("vendor-cn.example") || host.contains("vendor-store.example")
                                    || host.contains("vendor.example") || host.contains("vendor-os.example"))) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("android", androidVersion);
                            data.put("appv", "2.0.0.0");
                            data.put("model", android.os.Build.MODEL);
                            data.put("os", android.os.Build.DISPLAY);
                            if (LeApplicationHelper.isDevicePad()) {
                                String deviceID = LeMachineHelper.getSerialNumberForPad();
                                data.put("serial", deviceID);
                            } else {
                                String deviceID = LeMachineHelper.getDid();
                                data.put("serial", deviceID);
                            }
                            infoStr = data.toString();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
            }
            return infoStr;
        }
    }

    // The vendor's pages, and the AI search and assistant pages this app opens in a tab, ask for the login id and token.
    private static final String[] LOGIN_PAGE_DOMAINS = {"vendor-cn.example", "vendor-store.example", "vendor.example", "vendor-os.example",
            "assistant.example", "assistant-test.example", "ai-search.example", "ai-assist.example"};

    /**
     * Matches the lowercased host exactly or as a subdomain. With ai-search.example listed,
     * ai-search.example and x.ai-search.example pass, while fooai-search.example fails because a
     * dot is required before the domain. Empty or malformed URLs give false.
     */
    private static boolean isTrustedUrl(String url, String[] domains) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String host = new URL(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            host = host.toLowerCase();
            for (String domain : domains) {
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Tracks one event with a single parameter in slot 1.
     */
    private void track(String key, String value, String category, String event) {
        ParamMap map = new ParamMap();
        map.put(1, key, value);
        LeStatisticsManager.trackEvent(event, category, "", 0, map);
    }

    /**
     * Turns a flat JSON object into a statistics event: category and action come from their own
     * keys, and other keys become parameters. Only the first seven names that names() returns are
     * read, and of the other keys at most five are sent, in slots 1 to 5. For
     * {"category":"c","action":"a","k":"v"} it tracks action a, category c, with k=v in slot 1. An
     * empty object makes names() return null, the exception is swallowed, and nothing is tracked.
     */
    private void trackPageEvent(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            List<String> dataKeys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            JSONArray array = jsonObject.names();
            int count = array.length();
            if (count > 7) {
                count = 7;
            }
            String category = "", action = "";
            for (int i = 0; i < count; i++) {
                String key = array.getString(i);
                if (key.equals("category")) {
                    category = jsonObject.getString(key);
                } else if (key.equals("action")) {
                    action = jsonObject.getString(key);
                } else {
                    dataKeys.add(key);
                }
            }
            ParamMap map = new ParamMap();
            count = dataKeys.size();
            if (count > 0) {
                if (count > 5) {
                    count = 5;
                }
                for (int i = 0; i < count; i++) {
                    String key = dataKeys.get(i);
                    String value = jsonObject.getString(key);
                    map.put(i + 1, key, value);
                }
            }
            LeStatisticsManager.trackEvent(action, category, null, 0, map);

        } catch (Exception ex) {

        }
    }

    /**
     * Arms the one-shot forward for the next onPageStarted, which loads the URL unless it is empty
     * or about:blank.
     */
    public void setPageStartFlag(boolean bNoShowNativeHome, String url) {
        this.bNoShowNativeHome = bNoShowNativeHome;
        mForwardUrl = url;
    }

    /**
     * Posts the back/forward state for the split-screen main pane, for the other split-screen
     * pane, or for the single view when split screen is off.
     */
    public void onPageFinish(LeWebView webView, String url) {

        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
            if (webView.getId() == R.id.mSSMainWebView) {
                EventBus.getDefault().post(new EventSSMainBackForwardStateMessage(webView));
            } else {
                EventBus.getDefault().post(new EventSSBackForwardStateMessage(webView));
            }
        } else {
            EventBus.getDefault().post(new EventBackForwardStateMessage("change"));
        }

        enterNightMode(webView);

        belongToMe();
    }

    /**
     * Pads forward every title, while phones drop about:blank so the title bar keeps the previous
     * text. Split-screen views post to their own pane messages instead.
     */
    public void onReceivedTitle(LeWebView webView, String title) {
        if (!belongToMe()) {
            return;
        }
        if (LeSplitScreenManager.getInstance().getSplitScreenState() &&
                (webView.getId() == R.id.mSSMainWebView || webView.getId() == R.id.mSplitScreenWebViewPad)) {
            if (webView.getId() == R.id.mSSMainWebView) {
                EventBus.getDefault().post(new EventSplitScreenMainTitleMessage(webView, title));
            } else {
                EventBus.getDefault().post(new EventSplitScreenTitleMessage(webView, title));
            }
        } else if (LeApplicationHelper.isDevicePad()) {
            EventBus.getDefault().post(new EventWebTitleMessage(webView, title));
        } else {
            if (!title.equals("about:blank")) {
                EventBus.getDefault().post(new EventWebTitleMessage(webView, title));
            }
        }

    }

    public void onSettingTextSizeChanged(int newPercentage) {
    }

    private boolean belongToMe() {

        return true;

    }

    public void onSecurityStateChange(LeSecurityState newState) {


        belongToMe();

    }

    /**
     * Records the view for later script injection, then posts the new URL so the title bar and the
     * page search follow it. In pad split screen, only the split-screen pad view posts its URL,
     * and page search is not closed.
     */
    public void onPageStarted(LeWebView webView, String url) {
        mExploreView = webView;

        enterNightMode(webView);
        if (!belongToMe()) {
            return;
        }
        boolean isForward = false;
        if (bNoShowNativeHome) {
            isForward = true;
            bNoShowNativeHome = false;
        }

        if (LeApplicationHelper.isDevicePad()) {
            if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                if (webView.getId() == R.id.mSplitScreenWebViewPad) {
                    EventBus.getDefault().post(new EventWebUrlMessage(webView, url, false));
                }
            } else {
                EventBus.getDefault().post(new EventWebUrlMessage(webView, url, isForward));
                EventBus.getDefault().post(new EventClosePageSearchMessage(webView));
            }
        } else {
            EventBus.getDefault().post(new EventWebUrlMessage(webView, url, isForward));
            EventBus.getDefault().post(new EventClosePageSearchMessage(webView));
        }
        // A non-empty URL re-syncs the stored URL 100 ms later.
        if (!TextUtils.isEmpty(url)) {
            postSwitchWebView(getExploreView(), false);
        }
        // Consumes the armed forward: the stored URL loads into this view, is posted as a
        // provisional title, and is cleared so it runs only once.
        if (isForward && !TextUtils.isEmpty(mForwardUrl) && !mForwardUrl.equals("about:blank")) {
            mExploreView.loadUrl(mForwardUrl);
            EventBus.getDefault().post(new EventWebTitleMessage(mExploreView, mForwardUrl));
            mForwardUrl = null;
        }

    }

    /**
     * Only English pages post the language message and get the translate script appended as a
     * deferred script element; other languages change nothing.
     */
    public void onPageLanguageDetected(String lang) {
        if (TextUtils.equals(lang, "en")) {
            EventBus.getDefault().post(new EventLanguageMessage(true));
            String translateJs = "var newscript = document.createElement(\"script\");";
            translateJs += "newscript.src=\"https://translate-cdn.example/frontend/browser/translate/slbtranslate.1.0.0.js\";";
            translateJs += "newscript.defer = \"true\";";
            translateJs += "newscript.type = \"text/javascript\";";
            translateJs += "document.body.appendChild(newscript);";
            if (mExploreView != null) {
                mExploreView.loadUrl("javascript:" + translateJs);
            }
        }
    }

    /**
     * Stores the URL as the fallback. When top controls are supported and enabled and resetControl
     * is true, it also resets the view's control state.
     */
    public void onSwitchWebView(LeWebView webview, String url, String title,
                                boolean resetControl) {

        if (!belongToMe()) {
            return;
        }

        notifyUrlRealted(webview, url, title);
        if (ModuleJudger.getInstance().isSupportTopControl() &&
                LeGlobalSettings.isEnableTopControl() && resetControl) {
            webview.resetControlState();
        }
    }

    /**
     * Runs the deferred tasks when the page finishes or progress passes 70, so a progress of 80
     * triggers them and 70 does not. The ad block script is injected once per load, only on page
     * finish with progress above 70 and with the "setting_ad" preference on, which defaults to
     * true.
     */
    public void onCallback(LeWebView webview, String url, int progress,
                           ExploreCallback eventId) {
        if (eventId == ExploreCallback.ONPAGEFINISH ||
                (eventId == ExploreCallback.ONPROGRESSCHANGED && progress > LoadingProgress.ALMOSTFINISH.value)) {
            exeLaterLoading(webview, url, false);
        }

        if (eventId == ExploreCallback.ONPAGEFINISH &&
                (new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                        "setting_ad",
                        Boolean.TRUE)).getBoolean() &&
                !mAdBlockExcuted && progress > LoadingProgress.ALMOSTFINISH.value) {
            mAdBlockExcuted = true;
            LeAdBlockManager.getInstance().injectAdBlockJs(webview, url, false);
        }

        exeWhileLoading(webview, url);
    }

    public void onProgressChanged(LeWebView webview, int newProgress) {
        progressChangedWhilePageLoading(webview, newProgress);
    }

    /**
     * Relays progress to the listener and returns the result of belongToMe, which is always true.
     */
    @Override
    public boolean onUIProcessChanged(LeWebView webview, int newProgress) {
        if (mExplornicListener != null) {
            mExplornicListener.onProgressChanged(webview, newProgress);
        }

        enterNightMode(webview);

        return belongToMe();

    }
}
