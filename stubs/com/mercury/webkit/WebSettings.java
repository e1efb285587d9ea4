// Stand-in for the web engine fork's settings (com.mercury.webkit.WebSettings), which no registry serves:
// the engine's settings are the system WebView's (every standard setting is handed on to them); the
// engine-only switches below are kept but have no renderer behind them.
package com.mercury.webkit;

@SuppressWarnings("deprecation")
public class WebSettings extends android.webkit.WebSettings {
    /** Colours the engine paints pages with when overriding page colours. */
    public static class OverrideColors {
        public int baseBackgroundColor;
        public int commonBoxBackgroundColor;
        public int borderColor;
    }

    private final android.webkit.WebSettings mBase;

    WebSettings(android.webkit.WebSettings base) {
        mBase = base;
    }

    // Engine-only switches: no renderer of the engine here, so they change nothing.
    public void setNightModeEnabled(boolean enabled) { }
    public void setVideoPlayerEnabled(boolean enabled) { }
    public void setTextWrappingEnabled(boolean enabled) { }
    public void setOverrideWebContentsColorsEnabled(boolean enabled, OverrideColors colors) { }
    public void setEnableSelectionDelegate(boolean enabled) { }
    public void setFirstPaintForceLayoutEnabled(boolean enabled) { }
    public void setAppCacheEnabled(boolean enabled) { }
    public void setAppCachePath(String path) { }

    @Override public void setNavDump(boolean value) { mBase.setNavDump(value); }
    @Override public boolean getNavDump() { return mBase.getNavDump(); }
    @Override public void setSupportZoom(boolean value) { mBase.setSupportZoom(value); }
    @Override public boolean supportZoom() { return mBase.supportZoom(); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean value) { mBase.setMediaPlaybackRequiresUserGesture(value); }
    @Override public boolean getMediaPlaybackRequiresUserGesture() { return mBase.getMediaPlaybackRequiresUserGesture(); }
    @Override public void setBuiltInZoomControls(boolean value) { mBase.setBuiltInZoomControls(value); }
    @Override public boolean getBuiltInZoomControls() { return mBase.getBuiltInZoomControls(); }
    @Override public void setDisplayZoomControls(boolean value) { mBase.setDisplayZoomControls(value); }
    @Override public boolean getDisplayZoomControls() { return mBase.getDisplayZoomControls(); }
    @Override public void setAllowFileAccess(boolean value) { mBase.setAllowFileAccess(value); }
    @Override public boolean getAllowFileAccess() { return mBase.getAllowFileAccess(); }
    @Override public void setAllowContentAccess(boolean value) { mBase.setAllowContentAccess(value); }
    @Override public boolean getAllowContentAccess() { return mBase.getAllowContentAccess(); }
    @Override public void setLoadWithOverviewMode(boolean value) { mBase.setLoadWithOverviewMode(value); }
    @Override public boolean getLoadWithOverviewMode() { return mBase.getLoadWithOverviewMode(); }
    @Override public void setEnableSmoothTransition(boolean value) { mBase.setEnableSmoothTransition(value); }
    @Override public boolean enableSmoothTransition() { return mBase.enableSmoothTransition(); }
    @Override public void setUseWebViewBackgroundForOverscrollBackground(boolean value) { mBase.setUseWebViewBackgroundForOverscrollBackground(value); }
    @Override public boolean getUseWebViewBackgroundForOverscrollBackground() { return mBase.getUseWebViewBackgroundForOverscrollBackground(); }
    @Override public void setSaveFormData(boolean value) { mBase.setSaveFormData(value); }
    @Override public boolean getSaveFormData() { return mBase.getSaveFormData(); }
    @Override public void setSavePassword(boolean value) { mBase.setSavePassword(value); }
    @Override public boolean getSavePassword() { return mBase.getSavePassword(); }
    @Override public void setTextZoom(int value) { mBase.setTextZoom(value); }
    @Override public int getTextZoom() { return mBase.getTextZoom(); }
    @Override public void setAcceptThirdPartyCookies(boolean value) { mBase.setAcceptThirdPartyCookies(value); }
    @Override public boolean getAcceptThirdPartyCookies() { return mBase.getAcceptThirdPartyCookies(); }
    @Override public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity value) { mBase.setDefaultZoom(value); }
    @Override public android.webkit.WebSettings.ZoomDensity getDefaultZoom() { return mBase.getDefaultZoom(); }
    @Override public void setLightTouchEnabled(boolean value) { mBase.setLightTouchEnabled(value); }
    @Override public boolean getLightTouchEnabled() { return mBase.getLightTouchEnabled(); }
    @Override public void setUserAgent(int value) { mBase.setUserAgent(value); }
    @Override public int getUserAgent() { return mBase.getUserAgent(); }
    @Override public void setUseWideViewPort(boolean value) { mBase.setUseWideViewPort(value); }
    @Override public boolean getUseWideViewPort() { return mBase.getUseWideViewPort(); }
    @Override public void setSupportMultipleWindows(boolean value) { mBase.setSupportMultipleWindows(value); }
    @Override public boolean supportMultipleWindows() { return mBase.supportMultipleWindows(); }
    @Override public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm value) { mBase.setLayoutAlgorithm(value); }
    @Override public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() { return mBase.getLayoutAlgorithm(); }
    @Override public void setStandardFontFamily(java.lang.String value) { mBase.setStandardFontFamily(value); }
    @Override public java.lang.String getStandardFontFamily() { return mBase.getStandardFontFamily(); }
    @Override public void setFixedFontFamily(java.lang.String value) { mBase.setFixedFontFamily(value); }
    @Override public java.lang.String getFixedFontFamily() { return mBase.getFixedFontFamily(); }
    @Override public void setSansSerifFontFamily(java.lang.String value) { mBase.setSansSerifFontFamily(value); }
    @Override public java.lang.String getSansSerifFontFamily() { return mBase.getSansSerifFontFamily(); }
    @Override public void setSerifFontFamily(java.lang.String value) { mBase.setSerifFontFamily(value); }
    @Override public java.lang.String getSerifFontFamily() { return mBase.getSerifFontFamily(); }
    @Override public void setCursiveFontFamily(java.lang.String value) { mBase.setCursiveFontFamily(value); }
    @Override public java.lang.String getCursiveFontFamily() { return mBase.getCursiveFontFamily(); }
    @Override public void setFantasyFontFamily(java.lang.String value) { mBase.setFantasyFontFamily(value); }
    @Override public java.lang.String getFantasyFontFamily() { return mBase.getFantasyFontFamily(); }
    @Override public void setMinimumFontSize(int value) { mBase.setMinimumFontSize(value); }
    @Override public int getMinimumFontSize() { return mBase.getMinimumFontSize(); }
    @Override public void setMinimumLogicalFontSize(int value) { mBase.setMinimumLogicalFontSize(value); }
    @Override public int getMinimumLogicalFontSize() { return mBase.getMinimumLogicalFontSize(); }
    @Override public void setDefaultFontSize(int value) { mBase.setDefaultFontSize(value); }
    @Override public int getDefaultFontSize() { return mBase.getDefaultFontSize(); }
    @Override public void setDefaultFixedFontSize(int value) { mBase.setDefaultFixedFontSize(value); }
    @Override public int getDefaultFixedFontSize() { return mBase.getDefaultFixedFontSize(); }
    @Override public void setLoadsImagesAutomatically(boolean value) { mBase.setLoadsImagesAutomatically(value); }
    @Override public boolean getLoadsImagesAutomatically() { return mBase.getLoadsImagesAutomatically(); }
    @Override public void setBlockNetworkImage(boolean value) { mBase.setBlockNetworkImage(value); }
    @Override public boolean getBlockNetworkImage() { return mBase.getBlockNetworkImage(); }
    @Override public void setBlockNetworkLoads(boolean value) { mBase.setBlockNetworkLoads(value); }
    @Override public boolean getBlockNetworkLoads() { return mBase.getBlockNetworkLoads(); }
    @Override public void setJavaScriptEnabled(boolean value) { mBase.setJavaScriptEnabled(value); }
    @Override public void setAllowUniversalAccessFromFileURLs(boolean value) { mBase.setAllowUniversalAccessFromFileURLs(value); }
    @Override public void setAllowFileAccessFromFileURLs(boolean value) { mBase.setAllowFileAccessFromFileURLs(value); }
    @Override public void setPluginsEnabled(boolean value) { mBase.setPluginsEnabled(value); }
    @Override public void setPluginState(android.webkit.WebSettings.PluginState value) { mBase.setPluginState(value); }
    @Override public void setDatabasePath(java.lang.String value) { mBase.setDatabasePath(value); }
    @Override public void setGeolocationDatabasePath(java.lang.String value) { mBase.setGeolocationDatabasePath(value); }
    @Override public void setDatabaseEnabled(boolean value) { mBase.setDatabaseEnabled(value); }
    @Override public void setDomStorageEnabled(boolean value) { mBase.setDomStorageEnabled(value); }
    @Override public boolean getDomStorageEnabled() { return mBase.getDomStorageEnabled(); }
    @Override public java.lang.String getDatabasePath() { return mBase.getDatabasePath(); }
    @Override public boolean getDatabaseEnabled() { return mBase.getDatabaseEnabled(); }
    @Override public void setGeolocationEnabled(boolean value) { mBase.setGeolocationEnabled(value); }
    @Override public boolean getJavaScriptEnabled() { return mBase.getJavaScriptEnabled(); }
    @Override public boolean getAllowUniversalAccessFromFileURLs() { return mBase.getAllowUniversalAccessFromFileURLs(); }
    @Override public boolean getAllowFileAccessFromFileURLs() { return mBase.getAllowFileAccessFromFileURLs(); }
    @Override public boolean getPluginsEnabled() { return mBase.getPluginsEnabled(); }
    @Override public android.webkit.WebSettings.PluginState getPluginState() { return mBase.getPluginState(); }
    @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean value) { mBase.setJavaScriptCanOpenWindowsAutomatically(value); }
    @Override public boolean getJavaScriptCanOpenWindowsAutomatically() { return mBase.getJavaScriptCanOpenWindowsAutomatically(); }
    @Override public void setDefaultTextEncodingName(java.lang.String value) { mBase.setDefaultTextEncodingName(value); }
    @Override public java.lang.String getDefaultTextEncodingName() { return mBase.getDefaultTextEncodingName(); }
    @Override public void setUserAgentString(java.lang.String value) { mBase.setUserAgentString(value); }
    @Override public java.lang.String getUserAgentString() { return mBase.getUserAgentString(); }
    @Override public void setNeedInitialFocus(boolean value) { mBase.setNeedInitialFocus(value); }
    @Override public void setRenderPriority(android.webkit.WebSettings.RenderPriority value) { mBase.setRenderPriority(value); }
    @Override public void setCacheMode(int value) { mBase.setCacheMode(value); }
    @Override public int getCacheMode() { return mBase.getCacheMode(); }
    @Override public void setMixedContentMode(int value) { mBase.setMixedContentMode(value); }
    @Override public int getMixedContentMode() { return mBase.getMixedContentMode(); }
    @Override public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean value) { mBase.setVideoOverlayForEmbeddedEncryptedVideoEnabled(value); }
    @Override public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() { return mBase.getVideoOverlayForEmbeddedEncryptedVideoEnabled(); }
    @Override public void setOffscreenPreRaster(boolean value) { mBase.setOffscreenPreRaster(value); }
    @Override public boolean getOffscreenPreRaster() { return mBase.getOffscreenPreRaster(); }
    @Override public void setSafeBrowsingEnabled(boolean value) { mBase.setSafeBrowsingEnabled(value); }
    @Override public boolean getSafeBrowsingEnabled() { return mBase.getSafeBrowsingEnabled(); }
    @Override public void setDisabledActionModeMenuItems(int value) { mBase.setDisabledActionModeMenuItems(value); }
    @Override public int getDisabledActionModeMenuItems() { return mBase.getDisabledActionModeMenuItems(); }
}
