/*
 * Navigation and page calls on one back-end web view: history moves and checks, loads by URL,
 * headers, POST data or inline data, script bridges and evaluation, editable-focus steps,
 * fullscreen, selection and top-control state. Some answers come back through ValueCallback
 * instead of return values: script results, editable-focus checks and screenshots.
 */
package com.lenovo.webkit.basic;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.Map;

public interface INaviControl {
    int getViewScrollY();

    int getViewScrollYRange();

    void testLoadInterface(String url);

    void prefetchDNS(String host);

    void updateTopControlState(boolean enable, boolean animate, boolean reset);

    void updateTopControlSnapBitmap(Object bitmap);

    void setTopControlHeight(int height);

    void setEnableFullscreenPlayer(boolean enable);

    void setEnableAutoHideTopControl(boolean enable);

    void destroy();

    void stopLoading();

    void goback();

    void goforward();

    void reload();

    void backEditableFocus();

    void advanceEditableFocus();

    void canBackEditableFocus(ValueCallback<Boolean> resultCb);

    void canAdvanceEditableFocus(ValueCallback<Boolean> resultCb);

    boolean canGoback();

    boolean canGoforward();

    boolean canGo(int steps);

    void clearHistory();

    /**
     * Typed as Object so each back-end can return its own history list type.
     */
    Object copyBackForwardList();

    void loadUrlWithHeader(String url, Map<String, String> headers);

    void loadUrl(String url);

    void postUrl(String url, byte[] postData);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void removeJSInterface(String interfaceName);

    void addJSInterface(Object object, String interfaceName);

    int getProgress();

    String getTitle();

    String getUrl();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void evaluateJavascriptInIsolatedWorld(String script, ValueCallback<String> resultCallback, int isolatedWorldId);

    boolean isMobilePage();

    void exitFullscreen();

    boolean isFullscreen();

    boolean isReady();

    void showScreenshot(ValueCallback<Uri> callback);

    int getTouchMode();

    void exitSeletionMode();

    void closeControlState();

    void resetControlState();
}
