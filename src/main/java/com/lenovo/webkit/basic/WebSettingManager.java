/*
 * Holds the browser's web settings in one lazily built singleton and forwards each change to the
 * setting object of the Android back-end once that back-end is active. setting() is the single
 * gate: it returns null until BasicModule has a context and ModuleJudger picks Android, and every
 * push is skipped then. Setters come in four kinds: stored and pushed only when apply is true (UA,
 * JavaScript, images, private browsing, text size), stored and pushed whenever possible (night
 * theme, do-not-track, remote debug, override colors), pushed without being stored (viewport,
 * clipboard, ask-AI, cookies, user info, portrait list), and only stored (top control height,
 * background video policy). As an IModuleLife it also passes activity resume and pause to all
 * Android web settings.
 */
package com.lenovo.webkit.basic;

import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.implementation.android.AWebSettings;

/**
 * The web settings of the browser (held here, read by the back-ends when they set up a web view)
 * and pushed to the live web views of the active back-end when they change.
 */
public class WebSettingManager implements IModuleLife {
    private static WebSettingManager sInstance;

    private boolean mJavaScript = true;
    private boolean mLoadImage = true;
    /**
     * Nothing in this class changes mSpdy, mSingleProcess, mTextAutoSizing or mCreateWindowByPage
     * after construction, so their getters report these start values.
     */
    private boolean mSpdy = true;
    private boolean mPrivateBrowsing;
    private boolean mNightTheme;
    private boolean mDonttrack;
    private boolean mRemoteDebug;
    private boolean mSingleProcess;
    private boolean mTextAutoSizing = true;
    private boolean mCreateWindowByPage = true;
    private boolean mOverrideColor;
    private int mOverrideBgColor;
    private int mOverrideBorderColor;
    /**
     * Text zoom in percent, first set from the stored level in the constructor.
     */
    private int mTextSize;
    private int mTopControlHeight;
    /**
     * Android or Desktop; getUAString turns it into the string to send.
     */
    private LeWebViewController.UserAgents mUA;
    private String mBgvideoPolicy;

    /** The choices stored by the settings pages are the start values (text size level, UA). */
    private WebSettingManager() {
        int level = LeGlobalSettings.SP_TEXT_SIZE.getInt();
        // Level 0 gives 75, level 2 gives 130, and 1 or any other value gives 100; a stored 2
        // starts at 130 percent.
        mTextSize = level == 0 ? 75 : level == 2 ? 130 : 100;
        // A default UA code of 0 selects Android, any other code Desktop.
        mUA = LeUAManager.getInstance().getDefaultUA() == 0 ? LeWebViewController.UserAgents.Android
                : LeWebViewController.UserAgents.Desktop;
    }

    /**
     * Synchronized so two threads asking at once cannot build two managers.
     */
    public static synchronized WebSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebSettingManager();
        }
        return sInstance;
    }

    /** The setting object of the active back-end's web views, or null before the module is set up. */
    private ISetting setting() {
        // With no context AWebSettings cannot be reached, and with a non-Android module this class
        // has no setting object to push to.
        if (BasicModule.sContext == null || ModuleJudger.getInstance() == null || !ModuleJudger.getInstance().useAndroid()) {
            return null;
        }
        return AWebSettings.getInstance(BasicModule.sContext).getSetting();
    }

    public String getUAString(String defaultUa) {
        return mUA == LeWebViewController.UserAgents.Desktop ? UserAgentItem.DESKTOP_UA : defaultUa;
    }

    /**
     * Returns defaultUa unchanged, ignoring the stored choice.
     */
    public String getAndroidUA(String defaultUa) {
        return defaultUa;
    }

    public void setUA(LeWebViewController.UserAgents ua, String defaultUa, boolean apply) {
        // Stored even when apply is false or no back-end is active, so later getUAString calls
        // still see the choice.
        mUA = ua;
        ISetting s = setting();
        if (apply && s != null) {
            s.setUserAgentString(getUAString(defaultUa));
        }
    }

    public void setViewPortMode(boolean isOpen, boolean apply) {
        // Not stored; a call before the back-end is active leaves no trace.
        ISetting s = setting();
        if (s != null) s.setViewPortMode(isOpen, apply);
    }

    public boolean getEnableJavaScript() {
        return mJavaScript;
    }

    public void setEnableJavaScript(boolean enable, boolean apply) {
        // The flag changes at once; with apply false, live views keep the old value until
        // something pushes it again.
        mJavaScript = enable;
        ISetting s = setting();
        if (apply && s != null) s.setJavaScriptEnabled(enable);
    }

    public boolean getIsLoadImage() {
        return mLoadImage;
    }

    public void setImageMode(boolean loadImage, boolean apply) {
        mLoadImage = loadImage;
        ISetting s = setting();
        if (apply && s != null) s.setLoadsImagesAutomatically(loadImage);
    }

    public boolean getEnableSpdy() {
        return mSpdy;
    }

    public boolean getPrivateBrowsingEnable() {
        return mPrivateBrowsing;
    }

    public void setPrivateBrowsingEnable(boolean enable, boolean apply) {
        mPrivateBrowsing = enable;
        ISetting s = setting();
        if (apply && s != null) s.enablePrivateBrowsing(enable);
    }

    public boolean getNightTheme() {
        return mNightTheme;
    }

    public void enableNightTheme(boolean enable) {
        mNightTheme = enable;
        ISetting s = setting();
        // Pushed whenever a back-end is active; there is no apply flag here.
        if (s != null) s.enableNightTheme(enable);
    }

    public boolean getDonttrackEnabled() {
        return mDonttrack;
    }

    public void setDonttrack(boolean enable, boolean force) {
        mDonttrack = enable;
        ISetting s = setting();
        if (s != null) s.setDonttrackState(enable, force);
    }

    public boolean isRemoteDebugEnabled() {
        return mRemoteDebug;
    }

    public void setRemoteDebugEnable(boolean enable) {
        mRemoteDebug = enable;
        ISetting s = setting();
        if (s != null) s.enableRemoteDebug(enable);
    }

    public boolean getEnableSingleProcess() {
        return mSingleProcess;
    }

    public boolean getTextAutoSizing() {
        return mTextAutoSizing;
    }

    public boolean isEnableCreateWindowByPage() {
        return mCreateWindowByPage;
    }

    public boolean isEnableOverrideColor() {
        return mOverrideColor;
    }

    public int getOverrideBgColor() {
        return mOverrideBgColor;
    }

    public int getOverrideBorderColor() {
        return mOverrideBorderColor;
    }

    public void setOverrideWebContentsColorsEnabled(boolean enable, int bgColor, int borderColor) {
        // The three values are written together, so the flag and both colors read back as one set.
        mOverrideColor = enable;
        mOverrideBgColor = bgColor;
        mOverrideBorderColor = borderColor;
        ISetting s = setting();
        if (s != null) s.setOverrideWebContentsColorsEnabled(enable, bgColor, borderColor);
    }

    /** Text zoom in percent; 100 is the normal size. */
    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int size, boolean apply) {
        mTextSize = size;
        ISetting s = setting();
        if (apply && s != null) s.setTextSize(size);
    }

    public int getTopControlHeight() {
        return mTopControlHeight;
    }

    public void setTopControlHeight(int height) {
        // Stored only; callers read it back with getTopControlHeight.
        mTopControlHeight = height;
    }

    public void setEnableClipboard(boolean enable, boolean force) {
        // Passed through without storing, so the state is lost if no back-end is active yet.
        ISetting s = setting();
        if (s != null) s.setEnableClipboard(enable, force);
    }

    public void setAskAI(boolean enable, boolean force) {
        ISetting s = setting();
        if (s != null) s.setAskAI(enable, force);
    }

    public void setAcceptCookie(boolean accept) {
        ISetting s = setting();
        if (s != null) s.setAcceptCookie(accept);
    }

    public void setUserInfo(String info) {
        ISetting s = setting();
        if (s != null) s.setUserInfo(info);
    }

    public void setWebPortritList(String hosts, boolean isPortrit) {
        ISetting s = setting();
        if (s != null) s.setWebPortritList(hosts, isPortrit);
    }

    public String getBgvideoPolicy() {
        return mBgvideoPolicy;
    }

    public void setBgvideoPolicy(String policy) {
        // Stored only; nothing pushes it to live views here.
        mBgvideoPolicy = policy;
    }

    public void clearCache() {
        ISetting s = setting();
        // Does nothing before the Android back-end is active.
        if (s != null) s.clearCache();
    }

    public void clearPasswords() {
        ISetting s = setting();
        if (s != null) s.cleanPassword();
    }

    @Override
    public IModuleLife initModule() {
        // Nothing to set up: the singleton is already built, so registering returns it as is.
        return this;
    }

    @Override
    public void releaseModule() {
        // Lets the back-end setting object release itself; the values stored in this manager stay.
        ISetting s = setting();
        if (s != null) s.release();
    }

    @Override
    public void onActivityResume() {
        // Resumes every Android web settings object, but only once the back-end is active; pause
        // below works the same way.
        if (setting() != null) AWebSettings.onResumeAll();
    }

    @Override
    public void onActivityPause() {
        if (setting() != null) AWebSettings.onPauseAll();
    }

    /**
     * Start and stop need no work here.
     */
    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }
}
