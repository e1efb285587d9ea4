/*
 * Keeps one process-wide instance that tracks registered WebViews and pushes browser settings onto
 * each of them. Callers take the ISetting facade from getSetting, and SettingImpl forwards each
 * change to an outer method. That method loops over mObservers and applies the change either to
 * the platform WebSettings or to the LenovoWebView that LenovoEnvironment maps the view to.
 * setupDefaultSettings seeds one view from WebSettingManager and global preferences. The static
 * onPauseAll and onResumeAll drive lifecycle across every registered view, and releseModule drops
 * the instance so that the next getInstance builds a fresh, empty one.
 */
package com.lenovo.webkit.implementation.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.basic.ISetting;
import com.lenovo.webkit.basic.WebSettingManager;
import com.lenovo.webkit.utils.UIUtils;
import com.lenovo.webkit.utils.WVLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the shared observer list and applies settings in bulk; the static methods reach it only
 * through sInstance.
 */
@SuppressLint("NewApi")
public class AWebSettings {
    /**
     * Created lazily by getInstance and cleared by releseModule; the static methods do nothing
     * while it is null.
     */
    private static AWebSettings sInstance;
    /**
     * The one ISetting handed out; being an inner class, its calls act on this instance's
     * observers.
     */
    private SettingImpl mSettingImpl;
    /**
     * The application context, taken from whatever context first creates the instance, and used
     * for getDir and WebViewDatabase.
     */
    private Context mAppContext;
    /**
     * Filled only by addObserver, which rejects null; every bulk setter iterates it, and a plain
     * ArrayList keeps insertion order with duplicates allowed.
     */
    private ArrayList<WebView> mObservers;

    public static final int FORCE_DARK_AUTO = 1;
    public static final int FORCE_DARK_OFF = 0;
    public static final int FORCE_DARK_ON = 2;

    /**
     * Passed to LenovoSettings.setBackgroundColor when the colour override is off and whenever
     * night mode is toggled.
     */
    public static final int NONE_BACKGROUND_COLOR = 0;

    /**
     * Looks up the method by name on WebView and passes the Class object as receiver, which
     * Method.invoke ignores only for a static method; every failure is printed and swallowed, so
     * callers never see an error.
     */
    public static void disablePlatformNotifications() {
        try {
            Class<?> mWebViewClazz = Class.forName("android.webkit.WebView");
            Method disablePlatformNotifications = mWebViewClazz.getDeclaredMethod("disablePlatformNotifications");
            disablePlatformNotifications.invoke(mWebViewClazz);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective counterpart of disablePlatformNotifications with the same swallow-and-print
     * handling; onResumeAll calls it right after resumeTimers.
     */
    public static void enablePlatformNotifications() {
        try {
            Class<?> mWebViewClazz = Class.forName("android.webkit.WebView");
            Method enablePlatformNotifications = mWebViewClazz.getDeclaredMethod("enablePlatformNotifications");
            enablePlatformNotifications.invoke(mWebViewClazz);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Timers are process-wide, so pausing them through the last WebView covers all of them.
    public static void onPauseAll() {
        // Copying to a local makes the null check and the later uses see the same object.
        AWebSettings instance = sInstance;
        if (instance != null) {
            WebView webView = null;
            // Each view gets onPause, and webView ends up holding the last one; with no observers
            // it stays null and timers are left running.
            for (WebView ob : instance.mObservers) {
                webView = ob;
                webView.onPause();
            }
            if (webView != null) {
                webView.pauseTimers();
                disablePlatformNotifications();
            }
        }
    }

    /**
     * Resumes in the reverse order of onPauseAll: timers and notifications first through the first
     * view, then onResume on each view; an empty list makes this a no-op.
     */
    public static void onResumeAll() {
        AWebSettings instance = sInstance;
        if (instance != null) {
            if (instance.mObservers.size() > 0 && instance.mObservers.get(0) != null) {
                instance.mObservers.get(0).resumeTimers();
                enablePlatformNotifications();
            }
            for (WebView webView : instance.mObservers) {
                webView.onResume();
            }
        }
    }

    /**
     * Only the static reference is dropped; any SettingImpl already handed out still points at the
     * old instance and its observers.
     */
    public static void releseModule() {
        sInstance = null;
    }

    /**
     * Adapter for ISetting. Single-argument methods pass force=true, so they always take effect,
     * while the two-flag methods pass the caller's force through; empty bodies leave those
     * operations without effect here.
     */
    public class SettingImpl implements ISetting {

        @Override
        public void enableNightTheme(boolean isEnable) {
            // Paints each view with one of two fixed opaque colours, then setNightModeEnabled
            // resets the Lenovo background colour and toggles algorithmic darkening.
            for (WebView webView : mObservers) {
                if (isEnable) {
                    webView.setBackgroundColor(0xff27272b);
                } else {
                    webView.setBackgroundColor(0xffffffff);
                }
            }
            setNightModeEnabled(isEnable, true);
        }

        @Override
        public void setLoadsImagesAutomatically(boolean isAuto) {
            setImageMode(isAuto, true);
        }

        @Override
        public void setJavaScriptEnabled(boolean isEnable) {
            setEnableJavaScript(isEnable, true);
        }

        @Override
        public void setEnableTextAutoSizing(boolean isEnable) {
            AWebSettings.this.setEnableTextAutoSizing(isEnable, true);
        }

        @Override
        public void cleanPassword() {
            // Clears the app-wide WebViewDatabase stores as well as the Lenovo password store.
            clearPasswords();
        }

        @Override
        public void release() {
            // After this, getInstance builds a new instance, but this SettingImpl keeps acting on
            // the old observer list.
            AWebSettings.releseModule();
        }

        @Override
        public void enablePrivateBrowsing(boolean isEnable) {
            setPrivateBrowsingEnable(isEnable, true);
        }

        @Override
        public void setDonttrackState(boolean status, boolean force) {
            // With force false the outer method does nothing at all, not even UIUtils.noimplement.
            AWebSettings.this.setDonttrackState(status, force);
        }

        @Override
        public void setEnableClipboard(boolean status, boolean force) {
            AWebSettings.this.setClipboardStatus(status, force);
        }

        @Override
        public void setOverrideWebContentsColorsEnabled(boolean enable, int bgColor, int borderColor) {
            AWebSettings.this.setOverrideWebContentsColorsEnabled(enable, bgColor, borderColor);
        }

        @Override
        public void enableRemoteDebug(boolean isEnable) {
        }

        @Override
        public void onActivityStart() {
        }

        @Override
        public void onActivityResume() {
        }

        @Override
        public void onActivityPause() {
        }

        @Override
        public void onActivityStop() {
        }

        @Override
        public void setUserAgentString(String ua) {
            setUa(ua, true);
        }

        @Override
        public void setWebPortritList(String portrit,boolean isPortrit){
            AWebSettings.this.setWebPortritList(portrit,isPortrit);
        }

        @Override
        public void setRenderTargetBackgroundColor(int bgcolor) {
            AWebSettings.this.setRenderTargetBackgroundColor(bgcolor);
        }

        @Override
        public void setAcceptCookie(boolean allowCookie) {
            // Cookie acceptance is not applied by this implementation; the call goes to
            // UIUtils.noimplement.
            UIUtils.noimplement();
        }

        @Override
        public void setViewPortMode(boolean isOpen,boolean force){
            AWebSettings.this.setViewPortMode(isOpen, force);
        }

        @Override
        public void clearCache(){
            AWebSettings.this.clearCache();
        }

        @Override
        public void setEnabledTextFitColumnToScreen(boolean enable) {
        }

        @Override
        public void setEnableAutoHideTopControl(boolean enable) {
        }

        @Override
        public void setUserInfo(String cookie) {
        }

        @Override
        public void setAskAI(boolean status, boolean force) {
            setAskAIState(status,force);
        }

        @Override
        public void setEnableCreateNewWindowByPage(boolean isEnable) {
            AWebSettings.this.setEnableCreateNewWindowByPage(isEnable);
        }

        @Override
        public void setTextSize(int size) {
            AWebSettings.this.setTextSize(size, true);
        }


    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AWebSettings(Context context) {
        mAppContext = context.getApplicationContext();
        mObservers = new ArrayList<WebView>();
        mSettingImpl = new SettingImpl();
    }

    /**
     * Synchronized so two first callers cannot both build an instance; the context argument
     * matters only on the call that creates it.
     */
    public static synchronized AWebSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AWebSettings(context);
        }
        return sInstance;
    }

    public ISetting getSetting() {
        return mSettingImpl;
    }

    protected void syncObserver() {
    }

    /**
     * No duplicate check: a view added twice receives each bulk change twice and must be removed
     * twice.
     */
    protected void addObserver(WebView webView) {
        if (webView == null) {
            return;
        }
        mObservers.add(webView);
    }

    protected void removeObserver(WebView webView) {
        // ArrayList.remove(Object) removes only the first equal entry, so one call undoes one
        // addObserver.
        if (mObservers.contains(webView)) {
            mObservers.remove(webView);
        }
    }

    /**
     * Applies the baseline configuration to a single view and does not register it, so bulk
     * setters reach it only after addObserver.
     */
    protected void setupDefaultSettings(WebView webView) {
        final WebSettingManager manager = WebSettingManager.getInstance();
        WebSettings settings = webView.getSettings();

        // Overwritten by the LOAD_DEFAULT call further down, which is the mode that stays in
        // effect.
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setLightTouchEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setLoadsImagesAutomatically(manager.getIsLoadImage());

        settings.setJavaScriptEnabled(manager.getEnableJavaScript());
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("GBK");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(LeGlobalSettings.SP_VIDEO_MUTE.getBoolean());

        settings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        Context context = mAppContext;
        // Context.getDir creates the directory if it is missing, so the paths below exist before
        // WebView uses them.
        String dir = context.getDir("databases", Context.MODE_PRIVATE).getPath();
        String localStorageDir;
        localStorageDir = context.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        context.getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(localStorageDir);
        settings.setDatabasePath(dir);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(true);
        // The view's current user agent is the input from which manager.getUAString derives the
        // final string.
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(manager.getUAString(ua));
        setUaMetaDataMap(webView);
        // Pads let pages open extra windows; other devices keep a single window.
        if (LeApplicationHelper.isDevicePad()) {
            settings.setSupportMultipleWindows(true);
        } else {
            settings.setSupportMultipleWindows(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // Third-party cookies and mixed-content compatibility are set together, and only when
            // a CookieManager is available.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Sets or clears the override background from the manager's stored values; this runs
        // before the night-mode step, which resets that colour.
        setOverrideWebContentsColorsEnabledInternal(webView,manager.isEnableOverrideColor(),manager.getOverrideBgColor(),manager.getOverrideBorderColor());

        // setNightModeEnabled walks mObservers, not just this view, so this view is affected only
        // if it is already registered; when night theme is off nothing is reset.
        if (manager.getNightTheme()) {
            setNightModeEnabled(true, true);
        }
        reflectPrivateBrowsingEnable(settings, manager.getPrivateBrowsingEnable());
        // The manager's text size becomes the view's text zoom percentage.
        mapTextSizeToZoom(webView, manager.getTextSize());

        // Lenovo-only features are configured only when LenovoEnvironment wraps this view.
        LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
        if (lenovoWebView != null) {
            lenovoWebView.getLenovoSettings().setAiMenuEnabled(LeGlobalSettings.SP_AI_AUTH.getBoolean());
            lenovoWebView.setEnableDoNotTrack(manager.getDonttrackEnabled());
            lenovoWebView.getLenovoSettings().setTranslateMenuEnabled(false);
            // The default for "setting_ua_new" is 1 on pads and 0 otherwise, and any positive
            // value turns viewport meta handling off: a pad with nothing stored gives 1, so it is
            // off, while a phone gives 0, so it stays on.
            int uaStyle = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "setting_ua_new",
                    LeApplicationHelper.isDevicePad()? 1 : 0).getInt();
            if (uaStyle > 0) {
                lenovoWebView.getLenovoSettings().setViewportMetaEnabled(false);
            } else {
                lenovoWebView.getLenovoSettings().setViewportMetaEnabled(true);
            }
        }
        // The clipboard preference goes through the manager rather than straight to this view.
        manager.setEnableClipboard(LeGlobalSettings.SP_CLIPBOARD_OPEN.getBoolean(), true);
    }

    /**
     * Rewrites the client-hint metadata so it matches the default UA choice rather than the string
     * passed to setUa.
     */
    private void setUaMetaDataMap(WebView webView) {
        if (webView == null) {
            return;
        }
        LenovoWebView lewebview = LenovoEnvironment.getInstance().getLenovoWebView(webView);
        if (lewebview == null) return;

        // The existing map is edited in place and written back, so keys other than PLATFORM and
        // MOBILE keep their values.
        Map<String, Object> map = lewebview.getLenovoSettings().getUserAgentMetadataMap();
        // Only the exact default "Desktop" reports Windows and non-mobile; any other value,
        // including null, reports Android and mobile.
        if (TextUtils.equals(LeUAManager.getInstance().getDefaultUaString(), "Desktop")) {
            map.put("PLATFORM", "Windows");
            map.put("MOBILE", false);

        } else {
            map.put("PLATFORM", "Android");
            map.put("MOBILE", true);
        }

        lewebview.getLenovoSettings().setUserAgentMetadataFromMap(map);
    }

    /**
     * getDeclaredMethod looks only at the runtime class of settings, not its superclasses;
     * setAccessible allows a non-public method, and any failure is printed and ignored.
     */
    private void reflectPageCacheTo(WebSettings settings, int capacity) {
        try {
            Class<?> clazz = settings.getClass();
            Method m = clazz.getDeclaredMethod("setPageCacheCapacity", new Class[]{Integer.TYPE});
            m.setAccessible(true);
            m.invoke(settings, new Object[]{Integer.valueOf(capacity)});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    private void reflectPrivateBrowsingEnable(WebSettings settings, boolean isPrivateBrowsingEnable) {
    }

    /**
     * textSize is a percentage for setTextZoom, for example 120 for 120%; password saving is also
     * switched off on each call.
     */
    public void mapTextSizeToZoom(WebView webView, int textSize) {
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setTextZoom(textSize);
    }

    public void setTextSize(int textSize, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                mapTextSizeToZoom(webView, textSize);
            }
        } else {
            UIUtils.noimplement();
        }
    }

    public void setEnableTextAutoSizing(boolean isEnable, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                // isForceTextSize is read once for every view, so all views follow the current
                // manager text size.
                setEnableTextAutoSizingInternal(webView.getSettings(), isEnable, isForceTextSize());

            }
        } else {
            UIUtils.noimplement();
        }
    }

    /**
     * A non-default text size overrides the switch: for text size 120 and isEnable true, the
     * layout is still NARROW_COLUMNS, and TEXT_AUTOSIZING is used only at 100 with isEnable true.
     */
    private void setEnableTextAutoSizingInternal(WebSettings settings, boolean isEnable, boolean forceTextSize) {
        if (forceTextSize) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            settings.setLayoutAlgorithm(isEnable ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
    }

    private boolean isForceTextSize() {
        WebSettingManager instance = WebSettingManager.getInstance();
        // 100 is the only size treated as unforced.
        return (instance.getTextSize() != 100 ? true : false);
    }

    public void setPrivateBrowsingEnable(boolean isEnable, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                reflectPrivateBrowsingEnable(webView.getSettings(), isEnable);
            }
        } else {
            UIUtils.noimplement();
        }
    }

    /**
     * No force flag: multiple windows and script-opened windows are switched together on every
     * observer.
     */
    public void setEnableCreateNewWindowByPage(boolean isEnable) {
        for (WebView webView : mObservers) {
            webView.getSettings().setSupportMultipleWindows(isEnable);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(isEnable);
        }
    }

    /**
     * Changes a single view only, leaving script window opening untouched.
     */
    public void setSupportMultiWindow(WebView webView, boolean isEnable) {
        webView.getSettings().setSupportMultipleWindows(isEnable);
    }

    public void setEnableJavaScript(boolean isEnable, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                webView.getSettings().setJavaScriptEnabled(isEnable);
            }
        } else {
            UIUtils.noimplement();
        }
    }

    /**
     * Views without a Lenovo wrapper are skipped.
     */
    public void setViewPortMode(boolean isOpen,boolean force){
        if (force) {
            for (WebView webView : mObservers) {
                LenovoWebView lenovoWebView = LenovoEnvironment.getInstance()
                        .getLenovoWebView(webView);
                if (lenovoWebView != null) {
                    lenovoWebView.getLenovoSettings().setViewportMetaEnabled(isOpen);
                }
            }
        }else{
            UIUtils.noimplement();
        }
    }

    /**
     * Runs through the last registered view only: WebView.clearCache works per application, and
     * true also removes disk files; with no observers nothing is cleared.
     */
    public void clearCache() {
        WVLog.d("call clearCache");
        WebView webView = null;
        for (WebView ob : mObservers) {
            webView = ob;
        }
        if (webView != null) {
            webView.clearCache(true);
            // The service-worker cache is cleared only when that last view has a Lenovo wrapper.
            LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
            if (lenovoWebView != null){
                lenovoWebView.clearServiceWorkerCache();
            }
        }
    }

    /**
     * force false does nothing, and views with no Lenovo wrapper are skipped.
     */
    public void setAskAIState(boolean status, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                if (webView != null) {
                    LenovoWebView lenovoWebView = LenovoEnvironment.getInstance()
                            .getLenovoWebView(webView);
                    if (lenovoWebView != null)
                        lenovoWebView.getLenovoSettings().setAiMenuEnabled(status);
                }
            }
        }
    }

    /**
     * Same shape as setAskAIState: nothing happens when force is false, and views without a Lenovo
     * wrapper are skipped.
     */
    public void setClipboardStatus(boolean status, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                if (webView != null) {
                    LenovoWebView lenovoWebView = LenovoEnvironment.getInstance()
                            .getLenovoWebView(webView);
                    if (lenovoWebView != null) {
                        lenovoWebView.getLenovoSettings().setAccessClipboardEnabled(status);
                    }
                }
            }
        }
    }

    /**
     * After the string is set, the metadata is refreshed from LeUAManager's default, so a desktop
     * string passed here still reports mobile unless that default is "Desktop".
     */
    public void setUa(String ua, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                webView.getSettings().setUserAgentString(ua);
                setUaMetaDataMap(webView);
            }
        } else {
            UIUtils.noimplement();
        }
    }


    public void setWebPortritList(String url,boolean isPortrit) {}


    /**
     * Resetting the background to NONE_BACKGROUND_COLOR discards any colour set by
     * setOverrideWebContentsColorsEnabled before darkening is switched.
     */
    public void setNightModeEnabled(boolean isEnable, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                LenovoWebView lenovoWebView = LenovoEnvironment.getInstance()
                        .getLenovoWebView(webView);
                if (lenovoWebView != null) {
                    lenovoWebView.getLenovoSettings().setBackgroundColor(NONE_BACKGROUND_COLOR);
                    lenovoWebView.getLenovoSettings().setAlgorithmicDarkeningAllowed(isEnable);
                }
            }
        } else {
            UIUtils.noimplement();
        }
    }

    public void setOverrideWebContentsColorsEnabled(boolean enable, int bgColor, int borderColor) {
        for (WebView webView : mObservers) {
            setOverrideWebContentsColorsEnabledInternal(webView,enable,bgColor,borderColor);
        }
    }
    /**
     * Views without a Lenovo wrapper are left unchanged; bgColor is used only when enable is true,
     * and borderColor is never applied.
     */
    public void setOverrideWebContentsColorsEnabledInternal(WebView webView,boolean enable, int bgColor, int borderColor) {
        LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
        if ( lenovoWebView == null) {
            return;
        }
        if (enable) {
            lenovoWebView.getLenovoSettings().setBackgroundColor(bgColor);
        } else {
            lenovoWebView.getLenovoSettings().setBackgroundColor(NONE_BACKGROUND_COLOR);
        }
    }

    public void setRenderTargetBackgroundColor(int bgColor) {}

    /**
     * The WebViewDatabase calls act on the app-wide store; the Lenovo password store is cleared
     * through the last observer, so with no observers only the database is cleared.
     */
    public void clearPasswords() {
        WebViewDatabase webViewDatabase = WebViewDatabase
                .getInstance(mAppContext);
        webViewDatabase.clearUsernamePassword();
        webViewDatabase.clearHttpAuthUsernamePassword();
        webViewDatabase.clearFormData();

        WebView webView = null;
        for (WebView ob : mObservers) {
            webView = ob;
        }
        if (webView != null) {
            LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
            if (lenovoWebView != null){
                lenovoWebView.clearPasswords();
            }
        }
    }

    /**
     * Switches automatic image loading on every registered view; force false goes to
     * UIUtils.noimplement.
     */
    public void setImageMode(boolean isAuto, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                webView.getSettings().setLoadsImagesAutomatically(isAuto);
            }
        } else {
            UIUtils.noimplement();
        }
    }

    /**
     * Do-not-track is set on the Lenovo wrapper; force false does nothing, and null entries or
     * unwrapped views are skipped.
     */
    public void setDonttrackState(boolean status, boolean force) {
        if (force) {
            for (WebView webView : mObservers) {
                if (webView != null) {
                    LenovoWebView lenovoWebView = LenovoEnvironment.getInstance()
                            .getLenovoWebView(webView);
                    if (lenovoWebView != null) {
                        lenovoWebView.setEnableDoNotTrack(status);
                    }
                }
            }
        }
    }
}
