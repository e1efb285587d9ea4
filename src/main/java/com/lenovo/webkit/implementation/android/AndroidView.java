/*
 * A FrameLayout holding an AWebView with a PopLayout stacked on top of it, which serves as the
 * system-WebView back-end of one IWebView. It registers itself with the AWebView as chrome,
 * navigation, popup and download listener. It then forwards each callback to the current
 * IEventClient, usually putting its IWebView in place of the view argument. Navigation and script
 * calls go straight through to the AWebView. Once release() clears the client, notifications are
 * dropped and queries get false, null or 0.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.basic.IEventClient;
import com.lenovo.webkit.basic.IHook;
import com.lenovo.webkit.basic.IWebView;
import com.lenovo.webkit.utils.SecurityState;

import java.util.List;
import java.util.Map;

/**
 * The view of the system-WebView back-end: an AWebView with a PopLayout (error/wait pages, menus)
 * above it. It turns AWebView callbacks into IEventClient events of its IWebView.
 */
public class AndroidView extends FrameLayout implements AWebChromeClientListener, AWebViewClientListener,
        AWebViewPopupListener, ADownloadListener {

    /** Test hook: sees the raw WebView callbacks before the listeners do. */
    public interface TestListener {
        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedIcon(WebView view, Bitmap icon);

        void onReceivedTitle(WebView view, String title);

        void onLoadResource(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * Static, so one hook observes every AndroidView and AWebViewClient in the process. Null turns
     * the hook off.
     */
    public static TestListener mTestListener;

    /**
     * The IWebView this view serves. Events sent to the client carry it in place of the
     * AndroidView.
     */
    private final IWebView mIWebView;
    /**
     * Can be replaced by buildListener and is cleared by release(). While it is null, every
     * forwarding method below answers false, null or 0.
     */
    private IEventClient mEventClient;
    private final AWebView mAWebView;
    private final PopLayout mPopLayout;

    public AndroidView(Context context, IWebView iWebView, IEventClient eventClient) {
        super(context);
        mIWebView = iWebView;
        mEventClient = eventClient;
        // Passing this view in several roles is what routes the AWebView's chrome, navigation and
        // popup callbacks into the methods below.
        mAWebView = new AWebView(context, this, this, new PopListener(this), true, null, this);
        mAWebView.addPopupViewListener(this);
        mAWebView.setDownloadListener(this);
        addView(mAWebView.asView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPopLayout = new PopLayout(context, this);
        // Added after the AWebView, so the PopLayout draws above the page and receives touches
        // first.
        addView(mPopLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the event client. It also reattaches a client after release() has cleared it,
     * because the AWebView listeners stay wired to this view.
     */
    public void buildListener(IEventClient eventClient) {
        mEventClient = eventClient;
    }

    public WebView getWebView() {
        return mAWebView.getRealWebView();
    }

    public PopLayout getPopLayout() {
        return mPopLayout;
    }

    public void showPopView(View v) {
        mPopLayout.showPopView(v);
    }

    public void dismissPopView(View v) {
        mPopLayout.dismissView(v);
    }

    public boolean dismissTopPopedView() {
        return mPopLayout.dismissTopPopedView();
    }

    /**
     * The boolean is ignored, and the URL loads without extra headers.
     */
    public void loadUrl(String url, boolean unused) {
        mAWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mAWebView.loadUrl(url, headers);
    }

    public void postUrl(String url, byte[] postData) {
        mAWebView.postUrl(url, postData);
    }

    public void reload() {
        mAWebView.reload();
    }

    public void stopLoading() {
        mAWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mAWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mAWebView.canGoForward();
    }

    public void goBack() {
        mAWebView.goBack();
    }

    public void goForward() {
        mAWebView.goForward();
    }

    public String getCurrUrl() {
        return mAWebView.getCurrUrl();
    }

    public String getCurrTitle() {
        return mAWebView.getCurrTitle();
    }

    public int getCurrProgress() {
        return mAWebView.getProgress();
    }

    public int getTouchMode() {
        return mAWebView.getTouchMode();
    }

    public boolean isReady() {
        return mAWebView.isReady();
    }

    public void addJSInterface(Object object, String name) {
        mAWebView.addJavascriptInterface(object, name);
    }

    public void removeJSInterface(String name) {
        mAWebView.removeJavascriptInterface(name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        mAWebView.evaluateJavascript(script, callback);
    }

    public void evaluateJavascriptInIsolatedWorld(String script, ValueCallback<String> callback, int worldId) {
        mAWebView.evaluateJavascriptInIsolatedWorld(script, callback, worldId);
    }

    public void saveWebArchive(String filename, ValueCallback<String> callback) {
        mAWebView.saveWebArchive(filename, callback);
    }

    public void setSupportMultiWindow(boolean support) {
        // The shared AWebSettings instance applies the setting to this view's real WebView.
        AWebSettings.getInstance(getContext()).setSupportMultiWindow(getWebView(), support);
    }

    public void setTopControlHeight(int height) {
        mAWebView.setTopControlHeight(height);
    }

    /**
     * Does the same as release().
     */
    public void destroy() {
        release();
    }

    /**
     * Popped views are removed before the AWebView is released, and the client is cleared last, so
     * later callbacks are silently dropped.
     */
    public void release() {
        mPopLayout.removeAllPoped();
        mAWebView.release();
        mEventClient = null;
    }

    // ---- AWebChromeClientListener ----
    @Override
    public void onCloseWindow() {
        if (mEventClient != null) mEventClient.onCloseWindow();
    }

    @Override
    public AndroidView onCreateWindow(boolean isDialog, String url) {
        // With no client, no window is created.
        if (mEventClient == null) return null;
        IWebView webView = mEventClient.onCreateWindow(isDialog, url);
        // Only a window backed by another AndroidView can be used. Any other IWebView
        // implementation gives null, and no window is opened in it.
        if (webView != null && webView.shitcast() instanceof AndroidView) {
            return (AndroidView) webView.shitcast();
        }
        return null;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mEventClient != null) mEventClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mEventClient != null) mEventClient.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The JsResult is wrapped in LeJsResult before it leaves this class. Without a client the
        // answer is false, meaning unhandled.
        return mEventClient != null && mEventClient.onJsAlert(url, message, new LeJsResult(result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Unlike onJsAlert, this passes the raw WebView on to the client along with the wrapped
        // LeJsPromptResult.
        return mEventClient != null && mEventClient.onJsPrompt(view, url, message, defaultValue, new LeJsPromptResult(result));
    }

    @Override
    public void onProgressChange(AndroidView view, int progress) {
        // The AndroidView argument is ignored, and the client is told about mIWebView.
        if (mEventClient != null) mEventClient.onProgressChange(mIWebView, progress);
    }

    @Override
    public void onReceivedIcon(AndroidView view, Bitmap icon) {
        if (mEventClient != null) mEventClient.onReceivedIcon(mIWebView, icon);
    }

    @Override
    public void onReceivedTitle(AndroidView view, String title) {
        if (mEventClient != null) mEventClient.onReceivedTitle(mIWebView, title);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mEventClient != null) mEventClient.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onShowCustomView(View view, IHook<Object> callback) {
        return mEventClient != null && mEventClient.onShowCustomView(view, callback);
    }

    @Override
    public Uri onSelectLocalFile(IHook<Uri> callback, WebChromeClient.FileChooserParams params) {
        // Without a client no file is chosen and null is returned.
        return mEventClient == null ? null : mEventClient.onSelectLocalFile(callback, params);
    }

    @Override
    public boolean handleContextMenu(LenovoContextMenuParams params) {
        return mEventClient != null && mEventClient.handleContextMenu(params);
    }

    @Override
    public void onClipboardAccessed(String url) {
        if (mEventClient != null) mEventClient.onClipboardAccessed(url);
    }

    @Override
    public void onMediaMutedPlaying() {
        if (mEventClient != null) mEventClient.onMediaMutedPlaying();
    }

    @Override
    public void onPageLanguageDetected(String language) {
        if (mEventClient != null) mEventClient.onPageLanguageDetected(language);
    }

    @Override
    public void onSelectionEvent(int eventType) {
        if (mEventClient != null) mEventClient.onSelectionEvent(eventType);
    }

    @Override
    public int onBFCachePolicyRequested(String url) {
        // Answers 0 when there is no client.
        return mEventClient == null ? 0 : mEventClient.onBFCachePolicyRequested(url);
    }

    @Override
    public void onRestoredFromBFCache(String url) {
        if (mEventClient != null) mEventClient.onRestoredFromBFCache(url);
    }

    @Override
    public void onPromptUserToSavePassword(ValueCallback<Integer> callback) {
        if (mEventClient != null) mEventClient.onPromptUserToSavePassword(callback);
    }

    @Override
    public void onOffsetsForFullscreenChanged(float topControlsOffsetY, float topControlsOffsetX, float contentOffsetY, float contentOffsetX) {
        if (mEventClient != null) mEventClient.onOffsetsForFullscreenChanged(topControlsOffsetY, topControlsOffsetX, contentOffsetY, contentOffsetX);
    }

    // ---- AWebViewClientListener ----
    @Override
    public void doUpdateVisitedHistory(AndroidView view, List<String> visitedUrls, String url, boolean isReload) {
        if (mEventClient != null) mEventClient.doUpdateVisitedHistory(mIWebView, visitedUrls, url, isReload);
    }

    @Override
    public boolean onInterceptUrlLoading(AndroidView view, String url) {
        return mEventClient != null && mEventClient.onInterceptUrlLoading(mIWebView, url);
    }

    @Override
    public void onLoadResource(AndroidView view, String url) {
        if (mEventClient != null) mEventClient.onLoadResource(mIWebView, url);
    }

    @Override
    public void onPageStarted(String url) {
        if (mEventClient != null) mEventClient.onPageStarted(url);
    }

    @Override
    public void onPageFinish(AndroidView view, String url) {
        if (mEventClient != null) {
            // The system back-end reports first paint in the same call as page finish, so the
            // client always gets the two events back to back.
            mEventClient.onPageFinish(mIWebView, url);
            mEventClient.onDidFirstPaint(mIWebView);
        }
    }

    @Override
    public void onReceivedError(AndroidView view, int errorCode, String description, String failingUrl) {
        if (mEventClient != null) mEventClient.onReceivedError(mIWebView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(AndroidView view, String url) {
        return mEventClient != null && mEventClient.shouldOverrideUrlLoading(mIWebView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(AndroidView view, String url) {
        // A null result lets AWebViewClient try the next listener or fall back to normal loading.
        return mEventClient == null ? null : mEventClient.shouldInterceptRequest(mIWebView, url);
    }

    @Override
    public boolean shouldInterceptRequest(String url, String topDomain, int contentType, boolean isThirdDomain) {
        // False lets the resource load. True makes AWebViewClient return an empty response in its
        // place.
        return mEventClient != null && mEventClient.shouldInterceptRequest(url, topDomain, contentType, isThirdDomain);
    }

    // ---- AWebViewPopupListener ----
    @Override
    public View onGetErrorPage(Context context, ErrorPageClickListener l, int errorCode) {
        // A null page, which is also the result without a client, leaves the AWebView without a
        // host error view.
        return mEventClient == null ? null : mEventClient.onGetErrorPage(context, l, errorCode);
    }

    @Override
    public boolean showLinkItemLongClickContextMenu(String url, Point point) {
        // False means no menu was shown, for example because no client is set.
        return mEventClient != null && mEventClient.showLinkItemLongClickContextMenu(url, point);
    }

    @Override
    public boolean showPicItemLongCilckContextMenu(String url, Point point, WebView webView) {
        return mEventClient != null && mEventClient.showPicItemLongCilckContextMenu(url, point, webView);
    }

    @Override
    public boolean showBlankLongClickContextMenu() {
        return mEventClient != null && mEventClient.showBlankLongClickContextMenu();
    }

    @Override
    public void onSecurityStateChange(SecurityState state) {
        if (mEventClient != null) mEventClient.onSecurityStateChange(state);
    }

    // ---- ADownloadListener ----
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                String referer, long contentLength) {
        // Arguments, including the referer supplied by ASysWebView, pass to the client unchanged.
        if (mEventClient != null) {
            mEventClient.onDownloadStart(url, userAgent, contentDisposition, mimetype, referer, contentLength);
        }
    }
}
