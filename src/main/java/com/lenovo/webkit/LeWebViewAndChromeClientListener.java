/*
 * Declares every event a LeWebView forwards, with a default body for each so implementers override
 * only what they handle. Booleans default to false, objects to null and onBFCachePolicyRequested
 * to 0. These are the same answers LeWebView gives when no listener is set, so a listener that
 * overrides nothing behaves like no listener. Overriding a long form of onDownloadStart or
 * onSelectLocalFile bypasses the short one, since only the long defaults call the short ones.
 */
package com.lenovo.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoContextMenuParams;

/**
 * Everything a LeWebView reports to the browser. Each event has a neutral default, so a listener
 * overrides only what it handles; the older short forms (onDownloadStart without referer,
 * onSelectLocalFile without params) are what the long forms fall back to.
 */
public interface LeWebViewAndChromeClientListener {
    /**
     * A non-null answer is served instead of the request; LeWebView copies it into a platform
     * WebResourceResponse.
     */
    default LeWebResourceResponse shouldInterceptRequest(LeWebView view, String url) {
        return null;
    }

    /** True blocks a sub-resource: its url, the page's host, resource type, third-party flag. */
    default boolean shouldInterceptRequest(String url, String topDomain, int resourceType, boolean isThirdDomain) {
        return false;
    }

    default void onPageStarted(LeWebView view, String url) {
    }

    default void onSecurityStateChange(LeSecurityState state) {
    }

    default void onPageFinish(LeWebView view, String url) {
    }

    default void onProgressChange(LeWebView view, int progress) {
    }

    default boolean onInterceptUrlLoading(LeWebView view, String url) {
        return false;
    }

    /**
     * The default drops referer and calls the five-argument form, so a listener that overrides
     * only that older form still gets downloads.
     */
    default void onDownloadStart(String url, String referer, String userAgent, String contentDisposition,
                                 String mimetype, long contentLength) {
        onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    default void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                 long contentLength) {
    }

    /**
     * Called after LeWebViewPool has seen the same history change, without the URL list.
     */
    default void doUpdateVisitedHistory(LeWebView view, String url, boolean isReload) {
    }

    default boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        return false;
    }

    /**
     * A returned LeWebView hosts the new window; null makes LeWebView answer the engine with null.
     */
    default LeWebView onCreateWindow(boolean isUserGesture, String url) {
        return null;
    }

    default boolean shouldOverrideUrlLoading(LeWebView view, String url) {
        return false;
    }

    default void onReceivedError(LeWebView view, int errorCode, String description, String failingUrl) {
    }

    default void onUpdateWebViewInfo() {
    }

    /**
     * Null means the engine gets no custom error view; only the context and the error code are
     * known here.
     */
    default View onGetErrorPage(Context context, int errorCode) {
        return null;
    }

    default void onReceivedTitle(LeWebView view, String title) {
    }

    default void onReceivedIcon(LeWebView view, Bitmap icon) {
    }

    default void onOffsetsForFullscreenChanged(float topControlsOffsetY, float topControlsOffsetX,
                                               float contentOffsetY, float contentOffsetX) {
    }

    default void onClipboardAccessed(String url) {
    }

    default void onMediaMutedPlaying() {
    }

    default int onBFCachePolicyRequested(String url) {
        return 0;
    }

    default void onRestoredFromBFCache(String url) {
    }

    default boolean onEditableFocusedNodeChanged() {
        return false;
    }

    default void onPageLanguageDetected(String language) {
    }

    default boolean handleContextMenu(LenovoContextMenuParams params) {
        return false;
    }

    default void onTraffic(String url, int sent, int received) {
    }

    /**
     * LeWebView.release() calls this at most once per view, just before dropping the listener.
     */
    default void release() {
    }

    default void onPromptUserToSavePassword(ValueCallback<Integer> callback) {
    }

    default void onHideCustomView() {
    }

    /**
     * Answer through callback.done(); LeWebView passes that result on to the engine's hook.
     */
    default boolean onShowCustomView(View view, LeIHook<Object> callback) {
        return false;
    }

    default boolean showPicItemLongCilckContextMenu(String url, Point point, WebView webView) {
        return false;
    }

    default boolean showLinkItemLongClickContextMenu(String url, Point point) {
        return false;
    }

    default boolean showBlankLongClickContextMenu() {
        return false;
    }

    /** True when the listener answered the alert itself (no default dialog). */
    default boolean onJsAlert(String url, String message, LeJsResult result) {
        return false;
    }

    default boolean onJsConfirm(String url, String message, LeJsConfirmResult result) {
        return false;
    }

    /**
     * The view is the LeWebView, not the engine's view.
     */
    default boolean onJsPrompt(LeWebView view, String url, String message, String defaultValue, LeJsPromptResult result) {
        return false;
    }

    default void onLoadResource(LeWebView view, String url) {
    }

    default void onSelectionEvent(int eventType) {
    }

    default void onCloseWindow() {
    }

    default boolean shouldOverrideMultiView(String url) {
        return false;
    }

    /**
     * The default ignores params and calls the one-argument form. Calling onFileSelected on
     * uploadFile completes the engine's request, possibly later.
     */
    default Uri onSelectLocalFile(LeUpdateFileValueCallback uploadFile, WebChromeClient.FileChooserParams params) {
        return onSelectLocalFile(uploadFile);
    }

    default Uri onSelectLocalFile(LeUpdateFileValueCallback uploadFile) {
        return null;
    }

    default void onScrollChanged(LeWebView view, int l, int t, int oldl, int oldt) {
    }

    default void onDidFirstPaint(LeWebView view) {
    }
}
