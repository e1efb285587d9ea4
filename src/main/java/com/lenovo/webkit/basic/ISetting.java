package com.lenovo.webkit.basic;

/**
 * Settings pushed from WebSettingManager to the active back-end's web views. The default methods
 * are switches not every engine has; an engine without them ignores them.
 */
public interface ISetting {
    void enableNightTheme(boolean isEnable);

    void setLoadsImagesAutomatically(boolean isAuto);

    void setJavaScriptEnabled(boolean isEnable);

    void setEnableTextAutoSizing(boolean isEnable);

    void cleanPassword();

    void release();

    void enablePrivateBrowsing(boolean isEnable);

    default void setDonttrackState(boolean status, boolean force) {
    }

    default void setEnableClipboard(boolean status, boolean force) {
    }

    void setOverrideWebContentsColorsEnabled(boolean enable, int bgColor, int borderColor);

    void enableRemoteDebug(boolean isEnable);

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void setUserAgentString(String ua);

    default void setWebPortritList(String portrit, boolean isPortrit) {
    }

    default void setRenderTargetBackgroundColor(int bgcolor) {
    }

    void setAcceptCookie(boolean allowCookie);

    default void setViewPortMode(boolean isOpen, boolean force) {
    }

    void clearCache();

    void setEnabledTextFitColumnToScreen(boolean enable);

    void setEnableAutoHideTopControl(boolean enable);

    void setUserInfo(String cookie);

    /** The AI entry of the text selection menu; engines without it ignore this. */
    default void setAskAI(boolean status, boolean force) {
    }

    /** The engine's SPDY transport; engines without it ignore this. */
    default void enableSpdy(boolean isEnable) {
    }

    void setEnableCreateNewWindowByPage(boolean isEnable);

    void setTextSize(int size);
}
