/*
 * Static entry from the browser to the webkit layer: module start goes to ModuleLifeControl and
 * ModuleJudger, and nearly every setting call forwards to the WebSettingManager singleton, which
 * keeps the value and pushes it to live web views once the Android back-end is active. UA calls
 * first build the system default through defaultUA() and pass it along, so the manager only
 * chooses between that string and the fixed desktop one. Call initlizationModule before
 * onJustStarted; until BasicModule has a context, defaultUA falls back to the http.agent property,
 * most setting changes are only stored, and pass-through ones such as clipboard, viewport or
 * cookies have no effect.
 */
package com.lenovo.webkit;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lenovo.webkit.basic.AppSettings;
import com.lenovo.webkit.basic.BasicModule;
import com.lenovo.webkit.basic.CookieMananagerFactory;
import com.lenovo.webkit.basic.ModuleJudger;
import com.lenovo.webkit.basic.ModuleLifeControl;
import com.lenovo.webkit.basic.UserAgentItem;
import com.lenovo.webkit.basic.WebSettingManager;

/**
 * The browser's entry to the webkit layer: module start and the web settings of all web views.
 */
public class LeWebViewController {

    /** Engine modules; the values are ModuleJudger's. */
    public enum ModuleType {
        /**
         * Each constant carries the matching ModuleJudger code, read back with getValue().
         */
        MODULE_UNDECIDED(ModuleJudger.MODULE_UNDECIDED),
        MODULE_ANDROID(ModuleJudger.MODULE_ANDROID),
        MODULE_MULTIVIEW(ModuleJudger.MODULE_MULTIVIEW),
        MODULE_MERCURY(ModuleJudger.MODULE_MERCURY);

        private final int mValue;

        ModuleType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** User agents the user can pick; the names are the stored values ("Android", "Desktop"). */
    public enum UserAgents {
        Android,
        Desktop
    }

    /**
     * Passes package, channel and module type straight to AppSettings, where they are kept as
     * final fields.
     */
    public static class LeAppSettings extends AppSettings {
        public LeAppSettings(String appPackage, String channel, ModuleType moduleType) {
            super(appPackage, channel, moduleType);
        }
    }

    public static void initlizationModule(Context context, LeAppSettings settings) {
        ModuleLifeControl.initlizationModule(context, settings);
    }

    /**
     * Does nothing while ModuleJudger has not been created, so call it after initlizationModule;
     * the activity and its application context are both handed on.
     */
    public static void onJustStarted(Activity activity) {
        if (ModuleJudger.getInstance() != null) {
            ModuleJudger.getInstance().afterFrameShow(activity, activity.getApplicationContext());
        }
    }

    /**
     * System default UA: WebView's default once BasicModule has a context, otherwise the
     * http.agent system property, or an empty string if that is unset too.
     */
    private static String defaultUA() {
        Context context = BasicModule.sContext;
        return context == null ? System.getProperty("http.agent", "") : WebSettings.getDefaultUserAgent(context);
    }

    /**
     * With Desktop chosen this is UserAgentItem.DESKTOP_UA, otherwise the default from
     * defaultUA().
     */
    public static String getUAString() {
        return WebSettingManager.getInstance().getUAString(defaultUA());
    }

    /**
     * Always the system default, whatever UA the user has chosen.
     */
    public static String getAndroidUA() {
        return WebSettingManager.getInstance().getAndroidUA(defaultUA());
    }

    /**
     * Reads the UA of this one view, so it shows a per-view setCurrentUA even when the stored
     * choice differs.
     */
    public static String getCurrentUA(WebView webView) {
        return webView.getSettings().getUserAgentString();
    }

    /**
     * Changes only this view's settings; the choice stored in WebSettingManager stays as it was,
     * so getUAString does not follow this call.
     */
    public static void setCurrentUA(WebView webView, UserAgents ua) {
        webView.getSettings().setUserAgentString(ua == UserAgents.Desktop ? UserAgentItem.DESKTOP_UA : defaultUA());
    }

    /**
     * Stores the choice; with apply true and the Android back-end active it also sets the
     * resulting UA string on the live views.
     */
    public static void setUA(UserAgents ua, boolean apply) {
        WebSettingManager.getInstance().setUA(ua, defaultUA(), apply);
    }

    /** A desktop UA lays pages out at their own width (viewport meta off). */
    public static void setViewPortMode(UserAgents ua, boolean apply) {
        // Android maps to isOpen true and Desktop to false; the value is not stored, so a call
        // before the back-end is active has no effect.
        WebSettingManager.getInstance().setViewPortMode(ua != UserAgents.Desktop, apply);
    }

    /**
     * A fixed default for the cookie switch, not read from any stored setting.
     */
    public static boolean getAcceptCookieDefaultBool() {
        return true;
    }

    public static void setAcceptCookie(Context context, boolean accept) {
        CookieMananagerFactory.setAcceptCookie(context, accept);
    }

    public static boolean getEnableJavascript() {
        return WebSettingManager.getInstance().getEnableJavaScript();
    }

    public static void setEnableJavaScript(boolean enable, boolean apply) {
        WebSettingManager.getInstance().setEnableJavaScript(enable, apply);
    }

    /**
     * Reports the manager's flag, which starts true and is changed nowhere in that class.
     */
    public static boolean getEnableSpdy() {
        return WebSettingManager.getInstance().getEnableSpdy();
    }

    public static boolean getIsLoadImage() {
        return WebSettingManager.getInstance().getIsLoadImage();
    }

    public static void setImageMode(boolean loadImage, boolean apply) {
        WebSettingManager.getInstance().setImageMode(loadImage, apply);
    }

    public static boolean getPrivateBrowsingEnable() {
        return WebSettingManager.getInstance().getPrivateBrowsingEnable();
    }

    public static void setPrivateBrowsingEnable(boolean enable, boolean apply) {
        WebSettingManager.getInstance().setPrivateBrowsingEnable(enable, apply);
    }

    public static boolean getRemoteDebugEnable() {
        return WebSettingManager.getInstance().isRemoteDebugEnabled();
    }

    /**
     * Besides the manager's flag and the back-end switch, WebView.setWebContentsDebuggingEnabled
     * applies to every WebView in the process.
     */
    public static void setRemoteDebugEnable(boolean enable) {
        WebSettingManager.getInstance().setRemoteDebugEnable(enable);
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    public static void enableNightTheme(boolean enable) {
        WebSettingManager.getInstance().enableNightTheme(enable);
    }

    public static void setOverrideWebContentsColorsEnabled(boolean enable, int bgColor, int borderColor) {
        WebSettingManager.getInstance().setOverrideWebContentsColorsEnabled(enable, bgColor, borderColor);
    }

    /**
     * Uses the manager's percent scale where 100 is normal size; the stored level maps to 75, 100
     * or 130 at start.
     */
    public static void setTextSize(int percentage, boolean apply) {
        WebSettingManager.getInstance().setTextSize(percentage, apply);
    }

    /**
     * Only stored; the manager pushes nothing to live views for this value.
     */
    public static void setTopControlHeight(int height) {
        WebSettingManager.getInstance().setTopControlHeight(height);
    }

    /**
     * force goes to the back-end untouched; the value is not stored, so a call before the back-end
     * is active has no effect.
     */
    public static void setEnableClipboard(boolean enable, boolean force) {
        WebSettingManager.getInstance().setEnableClipboard(enable, force);
    }

    /** "Do not track" header on page requests. */
    public static void setDonttrackState(boolean enable, boolean force) {
        WebSettingManager.getInstance().setDonttrack(enable, force);
    }

    /**
     * Same as setDonttrackState.
     */
    public static void setDonttrack(boolean enable, boolean force) {
        setDonttrackState(enable, force);
    }

    /**
     * Passed through without storing, like the clipboard switch.
     */
    public static void setAskAI(boolean enable, boolean force) {
        WebSettingManager.getInstance().setAskAI(enable, force);
    }

    public static void setUserInfo(String info) {
        WebSettingManager.getInstance().setUserInfo(info);
    }

    /**
     * hosts goes on as one string; splitting it is left to the back-end.
     */
    public static void setWebPortritList(String hosts, boolean isPortrit) {
        WebSettingManager.getInstance().setWebPortritList(hosts, isPortrit);
    }

    /**
     * Only stored in the manager; nothing is pushed to live views.
     */
    public static void setBgvideoPolicy(String policy, boolean apply) {
        WebSettingManager.getInstance().setBgvideoPolicy(policy);
    }

    public static void clearCache() {
        WebSettingManager.getInstance().clearCache();
    }

    public static void clearPasswords() {
        WebSettingManager.getInstance().clearPasswords();
    }
}
