// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; this client is a system WebViewClient whose callbacks are handed on to the engine-typed ones
// below. The engine's own video/traffic callbacks have no renderer behind them and are never called here.
package com.mercury.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import org.chromium.media.MediaPlayerProxy;

public class WebViewClient extends android.webkit.WebViewClient {
    // ---- engine-typed callbacks (defaults) ----
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
    public void onPageStarted(WebView view, String url, Bitmap favicon) { }
    public void onPageFinished(WebView view, String url) { }
    public void onLoadResource(WebView view, String url) { }
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) { }
    public void onFormResubmission(WebView view, Message dontResend, Message resend) { dontResend.sendToTarget(); }
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { }
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) { handler.cancel(); }
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) { }
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { handler.cancel(); }
    public void onScaleChanged(WebView view, float oldScale, float newScale) { }
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) { }
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) { return false; }
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) { return null; }
    public void onEditableFocusedNodeChanged() { }
    public boolean promptUserToSavePassword(ValueCallback<Integer> callback) { return false; }
    public void onTraffic(String host, int domainType, int fileSize) { }
    public void setMediaPlayer(MediaPlayerProxy mediaPlayer) { }
    public void closeFloatVideoView(int currentHashCode) { }
    public boolean isInFloatVideoViewMode(int videoHashCode, int playerState, boolean isMainFrame) { return false; }
    public void setIsInFloatViewMode(int videoHashCode, int playerState, boolean isFloatViewMode) { }
    public void onMediaPlayerBufferingUpdate(int currentHashCode, int videoHashCode, int percent) { }
    public void onMediaPlayerComplete(int currentHashCode, int videoHashCode) { }
    public void onMediaPlayerError(int currentHashCode, int what, int extra) { }
    public void onMediaPlayerOpen(int currentHashCode, int videoHashCode) { }
    public void onMediaPlayerPrepared(int currentHashCode, int videoHashCode) { }
    public void onMediaPlayerSeekComplete(int currentHashCode, int videoHashCode) { }
    public void onRequestHideVideoControls(int currentHashCode, int videoHashCode) { }
    public void onRequestRelocateVideoControls(int currentHashCode, int videoHashCode, float x, float y, float width, float height) { }
    public void onRequestShiftVideoControls(float left, float top) { }
    public void onRequestShowVideoControls(int currentHashCode, int videoHashCode, float x, float y, float width, float height) { }

    // ---- system WebView callbacks, handed on ----
    private static WebView engine(android.webkit.WebView v) {
        return v instanceof WebView ? (WebView) v : null;
    }

    @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) { return shouldOverrideUrlLoading(engine(v), url); }
    @Override public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest r) { return shouldOverrideUrlLoading(engine(v), r.getUrl().toString()); }
    @Override public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) { onPageStarted(engine(v), url, favicon); }
    @Override public void onPageFinished(android.webkit.WebView v, String url) { onPageFinished(engine(v), url); }
    @Override public void onLoadResource(android.webkit.WebView v, String url) { onLoadResource(engine(v), url); }
    @Override public void doUpdateVisitedHistory(android.webkit.WebView v, String url, boolean isReload) { doUpdateVisitedHistory(engine(v), url, isReload); }
    @Override public void onFormResubmission(android.webkit.WebView v, Message dontResend, Message resend) { onFormResubmission(engine(v), dontResend, resend); }
    @Override public void onReceivedError(android.webkit.WebView v, int code, String description, String failingUrl) { onReceivedError(engine(v), code, description, failingUrl); }
    @Override public void onReceivedHttpAuthRequest(android.webkit.WebView v, android.webkit.HttpAuthHandler h, String host, String realm) { onReceivedHttpAuthRequest(engine(v), new HttpAuthHandler(h), host, realm); }
    @Override public void onReceivedLoginRequest(android.webkit.WebView v, String realm, String account, String args) { onReceivedLoginRequest(engine(v), realm, account, args); }
    @Override public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler h, SslError e) { onReceivedSslError(engine(v), new SslErrorHandler(h), e); }
    @Override public void onScaleChanged(android.webkit.WebView v, float oldScale, float newScale) { onScaleChanged(engine(v), oldScale, newScale); }
    @Override public void onUnhandledKeyEvent(android.webkit.WebView v, KeyEvent event) { onUnhandledKeyEvent(engine(v), event); }
    @Override public boolean shouldOverrideKeyEvent(android.webkit.WebView v, KeyEvent event) { return shouldOverrideKeyEvent(engine(v), event); }
    @Override public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, android.webkit.WebResourceRequest r) { return shouldInterceptRequest(engine(v), new WebResourceRequest(r)); }
}
