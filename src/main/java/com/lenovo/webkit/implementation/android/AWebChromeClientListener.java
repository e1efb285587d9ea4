/*
 * Declares the chrome-side callbacks that AWebView's clients pass to their host. AndroidView
 * implements them and forwards each one to its IEventClient. ALenovoWebviewClient can hold several
 * implementations and asks them in registration order, stopping early only for the menu and
 * BFCache queries.
 */
package com.lenovo.webkit.implementation.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webkit.basic.IHook;

/**
 * Chrome-side callbacks of an AWebView (from AWebChromeClient and ALenovoWebviewClient).
 */
public interface AWebChromeClientListener {
    void onCloseWindow();

    /**
     * Returns the view to show the new window in, or null when no window is made.
     */
    AndroidView onCreateWindow(boolean isDialog, String url);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onHideCustomView();

    /** True when the listener handled (answered) the alert. */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    void onProgressChange(AndroidView view, int progress);

    void onReceivedIcon(AndroidView view, Bitmap icon);

    void onReceivedTitle(AndroidView view, String title);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    boolean onShowCustomView(View view, IHook<Object> callback);

    Uri onSelectLocalFile(IHook<Uri> callback, WebChromeClient.FileChooserParams params);

    /**
     * Returning true stops ALenovoWebviewClient from asking later listeners.
     */
    boolean handleContextMenu(LenovoContextMenuParams params);

    void onClipboardAccessed(String url);

    void onMediaMutedPlaying();

    void onPageLanguageDetected(String language);

    void onSelectionEvent(int eventType);

    /**
     * Any value other than BFCACHE_POLICY_DEFAULT is final. The default lets the next listener
     * decide, and it is also the result when no listener decides.
     */
    int onBFCachePolicyRequested(String url);

    void onRestoredFromBFCache(String url);

    void onPromptUserToSavePassword(ValueCallback<Integer> callback);

    /**
     * When called for top-controls changes, only the Y values are filled in, and both X values
     * arrive as 0.
     */
    void onOffsetsForFullscreenChanged(float topControlsOffsetY, float topControlsOffsetX, float contentOffsetY, float contentOffsetX);
}
