/*
 * Callbacks that AWebChromeClient passes on from the engine, and that AndroidView implements: page
 * progress, title and icon, JavaScript dialogs, windows, full-screen views, geolocation and file
 * choosing.
 */
package com.lenovo.webkit.implementation.mercury;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.webkit.basic.IHook;

/**
 * Chrome-side callbacks of an engine AWebView (from AWebChromeClient).
 */
public interface AWebChromeClientListener {
    void onCloseWindow();

    /**
     * Null means no window was made, so AWebChromeClient asks the next listener.
     */
    AndroidView onCreateWindow(boolean isDialog, String url);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onHideCustomView();

    /**
     * True takes the view and stops later listeners; calling the hook's done reports the view
     * hidden.
     */
    boolean onShowCustomView(View view, IHook<Object> callback);

    /**
     * AWebChromeClient skips its default only when every listener returns true.
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    /**
     * The first true answers the prompt, and later listeners are not asked.
     */
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    void onProgressChange(AndroidView view, int progress);

    void onReceivedIcon(AndroidView view, Bitmap icon);

    void onReceivedTitle(AndroidView view, String title);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    Uri onSelectLocalFile(IHook<Uri> callback, WebChromeClient.FileChooserParams params);
}
