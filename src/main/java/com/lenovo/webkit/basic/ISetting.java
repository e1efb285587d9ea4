package com.lenovo.webkit.basic;

/**
 * Settings pushed from WebSettingManager to the active back-end's web views.
 */
public interface ISetting {
    void enableNightTheme(boolean isEnable);

    void setLoadsImagesAutomatically(boolean isAuto);

    void setJavaScriptEnabled(boolean isEnable);

    void setEnableTextAutoSizing(boolean isEnable);

    void cleanPassword();

    void release();

    void enablePrivateBrowsing(boolean isEnable);

    void setDonttrackState(boolean status, boolean force);

    void setEnableClipboard(boolean status, boolean force);

    void setOverrideWebContentsColorsEnabled(boolean enable, int bgColor, int borderColor);

    void enableRemoteDebug(boolean isEnable);

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void setUserAgentString(String ua);

    void setWebPortritList(String portrit, boolean isPortrit);

    void setRenderTargetBackgroundColor(int bgcolor);

    void setAcceptCookie(boolean allowCookie);

    void setViewPortMode(boolean isOpen, boolean force);

    void clearCache();

    void setEnabledTextFitColumnToScreen(boolean enable);

    void setEnableAutoHideTopControl(boolean enable);

    void setUserInfo(String cookie);

    void setAskAI(boolean status, boolean force);

    void setEnableCreateNewWindowByPage(boolean isEnable);

    void setTextSize(int size);
}
