/*
 * Callback base class whose methods are all defaults, for subclasses to override selectively. By
 * default the context menu and translate requests are not handled (false), the default
 * back/forward cache policy applies, and the top controls height is 0. HSTS certificate errors
 * cancel the load, and password-save prompts are answered with 0 at once.
 */
package com.lenovo.webcore;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class LenovoWebViewClient {
    /**
     * Policy codes returned from onBFCachePolicyRequested.
     */
    public static int BFCACHE_POLICY_DEFAULT = 0;
    public static int BFCACHE_POLICY_FORCE_CACHE = 2;
    public static int BFCACHE_POLICY_NOT_CACHE = 1;

    public void onClipboardAccessed(String requestingUrl) {
    }

    public void onContextMenuShown() {
    }

    public void onMediaMutedPlaying() {
    }

    public void onPageLanguageDetected(String pageLanguage) {
    }

    public void onSelectionEvent(int eventType) {
    }

    public void onSearch(String originUrl) {
    }

    public void onMenuAiQuestion(String selectedText) {
    }

    public void onShowImageMenu(Point point, String url, String text, String pageUrl) {
    }

    public boolean onMenuTranslate(String title, Rect boundsInScreen) {
        return false;
    }

    /**
     * Called per URL; the default leaves caching to BFCACHE_POLICY_DEFAULT.
     */
    public int onBFCachePolicyRequested(String url) {
        return BFCACHE_POLICY_DEFAULT;
    }

    public void onRestoredFromBFCache(String url) {
    }

    /**
     * Returning false leaves the context menu to default handling.
     */
    public boolean handleContextMenu(LenovoContextMenuParams params) {
        return false;
    }

    /**
     * The default refuses the connection by cancelling through the handler.
     */
    public void onReceivedHSTSError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onTopControlsChanged(int topControlsOffsetPx, int topContentOffsetPx, int topControlsContentOffsetPx) {
    }

    /**
     * 0 means no top controls height is reserved.
     */
    public int getTopControlsHeight() {
        return 0;
    }

    /**
     * Answers synchronously with 0, so the callback must be non-null.
     */
    public void promptUserToSavePassword(ValueCallback<Integer> callback) {
        callback.onReceiveValue(0);
    }
}
