/*
 * Wraps one engine view made by MercuryWebViewFactory, fills this FrameLayout with that view's
 * Android view, and passes browser calls to the IWebView's navigation, feature, UI and life
 * facets. The engine reports events back through the IEventClient methods here. These forward each
 * event to the one mListener, putting this LeWebView in place of the engine's IWebView and
 * converting between Le types and engine or platform types. With no listener, including after
 * release(), each event gets a neutral answer: false, null, 0 or nothing. The static onActivity
 * methods pass activity lifecycle steps to ModuleLifeControl for the whole process.
 */
package com.lenovo.webkit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webkit.basic.IEventClient;
import com.lenovo.webkit.basic.IHook;
import com.lenovo.webkit.basic.IWebView;
import com.lenovo.webkit.basic.MercuryWebViewFactory;
import com.lenovo.webkit.basic.ModuleLifeControl;
import com.lenovo.webkit.implementation.android.ADWebView;
import com.lenovo.webkit.utils.SecurityState;

import java.util.List;
import java.util.Map;

/**
 * The browser's web view: hosts the IWebView of the active engine back-end and turns its events
 * into LeWebViewAndChromeClientListener calls.
 */
public class LeWebView extends FrameLayout implements IEventClient {
    /**
     * Counts the instances built in this process and never goes down, so each view gets its own
     * label, e.g. the third one built is "LeWebView-3".
     */
    private static int sCount;

    /**
     * Created once in the constructor and never replaced; every public call goes through one of
     * its facets.
     */
    private final IWebView mWebView;
    private final String mDescript;
    /**
     * The only receiver of forwarded events. release() sets it to null, and every event method
     * checks for that.
     */
    private LeWebViewAndChromeClientListener mListener;
    private LeWebViewAndChromeClientListener mExtraListener;
    /**
     * Only stored and returned here; nothing in this class acts on it.
     */
    private boolean mNeedsClearHistory;
    /**
     * Makes release() do its work at most once per view.
     */
    private boolean mReleased;

    /**
     * This view is passed to the factory as the event client, so engine events can arrive here
     * from construction on. The engine's Android view is added so that it fills this layout in
     * both directions.
     */
    public LeWebView(Context context) {
        super(context);
        mDescript = "LeWebView-" + (++sCount);
        mWebView = MercuryWebViewFactory.getInstance().getWebView(context, this, false);
        View view = mWebView.asUIComponent().getAndroidView(context);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A static answer taken from ADWebView, the same for every instance.
     */
    public static String getVersion() {
        return ADWebView.Version;
    }

    /**
     * The activity and view arguments are unused. Like the other onActivity hooks, this only
     * informs ModuleLifeControl, which is process-wide.
     */
    public static void onActivityStart(Activity activity, LeWebView webView) {
        ModuleLifeControl.onActivityStart();
    }

    public static void onActivityStop(Activity activity, LeWebView webView) {
        ModuleLifeControl.onActivityStop();
    }

    public static void onActivityResume(Activity activity) {
        ModuleLifeControl.onActivityResume();
    }

    public static void onActivityPause(Activity activity) {
        ModuleLifeControl.onActivityPause();
    }

    /**
     * The shared LeWebViewPool is released first, then the engine module; the activity argument is
     * unused.
     */
    public static void onActivityDestroy(Activity activity) {
        LeWebViewPool.getInstance().release();
        ModuleLifeControl.releaseModule();
    }

    /**
     * onCreateWindow uses this to hand a browser-made view back to the engine.
     */
    public IWebView asIWebView() {
        return mWebView;
    }

    public String getDescript() {
        return mDescript;
    }

    public void setListener(LeWebViewAndChromeClientListener listener) {
        mListener = listener;
    }

    public LeWebViewAndChromeClientListener getListener() {
        return mListener;
    }

    public LeWebViewAndChromeClientListener getExtraListener() {
        return mExtraListener;
    }

    public View getRealWebview() {
        return mWebView.asUIComponent().getRealView();
    }

    /**
     * Both this and getHitTestResult answer null unless the engine's real view is a platform
     * WebView, so callers must check for null.
     */
    public WebSettings getSettings() {
        View v = getRealWebview();
        return v instanceof WebView ? ((WebView) v).getSettings() : null;
    }

    public WebView.HitTestResult getHitTestResult() {
        View v = getRealWebview();
        return v instanceof WebView ? ((WebView) v).getHitTestResult() : null;
    }

    public boolean isNeedsClearHistory() {
        return mNeedsClearHistory;
    }

    public void setNeedsClearHistory(boolean needs) {
        mNeedsClearHistory = needs;
    }

    /**
     * attach and dettach pass on to the engine UI component's attach and detach.
     */
    public void attach() {
        mWebView.asUIComponent().attach();
    }

    public void dettach() {
        mWebView.asUIComponent().detach();
    }

    /**
     * Only this overload runs the url through LeUtils.urlCompletion; the header forms send the url
     * unchanged.
     */
    public void loadUrl(String url) {
        mWebView.asNaviControl().loadUrl(LeUtils.urlCompletion(url));
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mWebView.asNaviControl().loadUrlWithHeader(url, headers);
    }

    public void loadUrlWithHeader(String url, Map<String, String> headers) {
        mWebView.asNaviControl().loadUrlWithHeader(url, headers);
    }

    public void prefetchDNS(String host) {
        mWebView.asNaviControl().prefetchDNS(host);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.asNaviControl().postUrl(url, postData);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.asNaviControl().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void reload() {
        mWebView.asNaviControl().reload();
    }

    public void stopLoading() {
        mWebView.asNaviControl().stopLoading();
    }

    public boolean canGoBack() {
        return mWebView.asNaviControl().canGoback();
    }

    public boolean canGoForward() {
        return mWebView.asNaviControl().canGoforward();
    }

    /** Goes one page back; false when there is no page behind. */
    public boolean goBack() {
        if (!canGoBack()) {
            return false;
        }
        mWebView.asNaviControl().goback();
        return true;
    }

    /** Goes one page forward; false when there is no forward page. */
    public boolean goForward() {
        if (!canGoForward()) {
            return false;
        }
        mWebView.asNaviControl().goforward();
        return true;
    }

    public void clearHistory() {
        mWebView.asNaviControl().clearHistory();
    }

    /**
     * Null when the engine's list is not a platform WebBackForwardList.
     */
    public WebBackForwardList copyBackForwardList() {
        Object list = mWebView.asNaviControl().copyBackForwardList();
        return list instanceof WebBackForwardList ? (WebBackForwardList) list : null;
    }

    public String getCurrUrl() {
        return mWebView.asNaviControl().getUrl();
    }

    /**
     * Alias of getCurrUrl; getTitle is likewise an alias of getCurrTitle.
     */
    public String getUrl() {
        return getCurrUrl();
    }

    public String getCurrTitle() {
        return mWebView.asNaviControl().getTitle();
    }

    public String getTitle() {
        return getCurrTitle();
    }

    public int getCurrProgress() {
        return mWebView.asNaviControl().getProgress();
    }

    public boolean isReady() {
        return mWebView.asNaviControl().isReady();
    }

    public int getTouchMode() {
        return mWebView.asNaviControl().getTouchMode();
    }

    public void addJSInterface(Object object, String name) {
        mWebView.asNaviControl().addJSInterface(object, name);
    }

    public void removeJSInterface(String name) {
        mWebView.asNaviControl().removeJSInterface(name);
    }

    /**
     * A null callback goes to the engine as null. Otherwise a platform ValueCallback relays the
     * result string unchanged to the LeValueCallback.
     */
    public void evaluateJavascript(String script, final LeValueCallback<String> callback) {
        mWebView.asNaviControl().evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    /**
     * Same callback handling as evaluateJavascript, with worldId passed through.
     */
    public void evaluateJavascriptInIsolatedWorld(String script, final LeValueCallback<String> callback, int worldId) {
        mWebView.asNaviControl().evaluateJavascriptInIsolatedWorld(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        }, worldId);
    }

    /**
     * The engine always gets a hook, even when callback is null; in that case the hook drops the
     * path. A null path means saving failed.
     */
    public void saveWebArchive(String filename, final LeSaveWebArchiveCallback callback) {
        mWebView.asFeatureControl().saveWebArchive(filename, new IHook<String>() {
            @Override
            public void done(String path) {
                if (callback != null) {
                    callback.done(path);
                }
            }
        });
    }

    public void setSupportMultiWindow(boolean support) {
        mWebView.asFeatureControl().setSupportMultiWindow(support);
    }

    public void setTopControlHeight(int height) {
        mWebView.asNaviControl().setTopControlHeight(height);
    }

    public void updateTopControlState(boolean enable, boolean animate, boolean reset) {
        mWebView.asNaviControl().updateTopControlState(enable, animate, reset);
    }

    public void closeControlState() {
        mWebView.asNaviControl().closeControlState();
    }

    public void resetControlState() {
        mWebView.asNaviControl().resetControlState();
    }

    public void exitSelectionMode() {
        mWebView.asNaviControl().exitSeletionMode();
    }

    public void exitFullscreen() {
        mWebView.asNaviControl().exitFullscreen();
    }

    public boolean isFullscreen() {
        return mWebView.asNaviControl().isFullscreen();
    }

    public void backEditableFocus() {
        mWebView.asNaviControl().backEditableFocus();
    }

    public void advanceEditableFocus() {
        mWebView.asNaviControl().advanceEditableFocus();
    }

    /**
     * The answer comes later through resultCb, not as a return value; canAdvanceEditableFocus
     * works the same way.
     */
    public void canBackEditableFocus(ValueCallback<Boolean> resultCb) {
        mWebView.asNaviControl().canBackEditableFocus(resultCb);
    }

    public void canAdvanceEditableFocus(ValueCallback<Boolean> resultCb) {
        mWebView.asNaviControl().canAdvanceEditableFocus(resultCb);
    }

    public void showScreenshot(ValueCallback<Uri> callback) {
        mWebView.asNaviControl().showScreenshot(callback);
    }

    public int getViewScrollY() {
        return mWebView.asNaviControl().getViewScrollY();
    }

    /**
     * Content height and scale come from the UI component, while getViewScrollY comes from the
     * navigation facet.
     */
    public int getContentHeight() {
        return mWebView.asUIComponent().getContentHeight();
    }

    public float getScale() {
        return mWebView.asUIComponent().getScale();
    }

    /**
     * The Bundle is filled by the engine's life facet, and restoreState hands a Bundle back to
     * that same facet.
     */
    public void saveState(Bundle state) {
        mWebView.asLifeControl().saveState(state);
    }

    public void restoreState(Bundle state) {
        mWebView.asLifeControl().restoreState(state);
    }

    /**
     * Sends the engine to the background; onResume brings it back to the foreground.
     */
    public void onPause() {
        mWebView.asLifeControl().switchBackground();
    }

    public void onResume() {
        mWebView.asLifeControl().switchForeground();
    }

    /**
     * The first call releases the listener, drops it and then releases the engine view; later
     * calls return at once. Because the listener is dropped before the engine release, events
     * raised during or after that release get neutral answers.
     */
    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        if (mListener != null) {
            mListener.release();
        }
        mListener = null;
        mWebView.asLifeControl().release();
    }

    // ---- IEventClient: events of the engine back-end ----

    @Override
    public boolean shouldInterceptRequest(String url, String topDomain, int contentType, boolean isThirdDomain) {
        // Asks whether to block a sub-resource; with no listener nothing is blocked.
        return mListener != null && mListener.shouldInterceptRequest(url, topDomain, contentType, isThirdDomain);
    }

    @Override
    public void onTraffic(String url, int sent, int received) {
        if (mListener != null) mListener.onTraffic(url, sent, received);
    }

    /**
     * The listener's LeWebResourceResponse is copied into a platform WebResourceResponse with the
     * same MIME type, encoding and stream; null means there is no substitute.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(IWebView view, String url) {
        if (mListener == null) return null;
        LeWebResourceResponse r = mListener.shouldInterceptRequest(this, url);
        return r == null ? null : new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
    }

    /**
     * With no listener the download event is dropped.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength) {
        // the browser's listeners take the page (referer) second and hand the 4th and 5th on to
        // LeDownloadManager.download as content disposition and MIME type
        if (mListener != null) mListener.onDownloadStart(url, referer, userAgent, contentDisposition, mimeType, contentLength);
    }

    /**
     * The engine's view argument is replaced by this LeWebView; false without a listener means the
     * prompt was not handled.
     */
    @Override
    public boolean onJsPrompt(View view, String url, String message, String defaultValue, LeJsPromptResult result) {
        return mListener != null && mListener.onJsPrompt(this, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(String url, String message, LeJsConfirmResult result) {
        return mListener != null && mListener.onJsConfirm(url, message, result);
    }

    @Override
    public boolean onJsAlert(String url, String message, LeJsResult result) {
        return mListener != null && mListener.onJsAlert(url, message, result);
    }

    /**
     * The platform Callback is passed on unwrapped; the answer is false without a listener.
     */
    @Override
    public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        return mListener != null && mListener.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onMediaMutedPlaying() {
        if (mListener != null) mListener.onMediaMutedPlaying();
    }

    /**
     * The engine's IHook is wrapped in a LeIHook whose done() passes the result on untouched, so
     * the browser answers without engine types. The answer is false when there is no listener.
     */
    @Override
    public boolean onShowCustomView(View value, final IHook<Object> hook) {
        return mListener != null && mListener.onShowCustomView(value, new LeIHook<Object>() {
            @Override
            public void done(Object result) {
                hook.done(result);
            }
        });
    }

    @Override
    public void onHideCustomView() {
        if (mListener != null) mListener.onHideCustomView();
    }

    @Override
    public void onCloseWindow() {
        if (mListener != null) mListener.onCloseWindow();
    }

    @Override
    public boolean showBlankLongClickContextMenu() {
        return mListener != null && mListener.showBlankLongClickContextMenu();
    }

    @Override
    public boolean showPicItemLongCilckContextMenu(String picurl, Point point, WebView v) {
        return mListener != null && mListener.showPicItemLongCilckContextMenu(picurl, point, v);
    }

    @Override
    public boolean showLinkItemLongClickContextMenu(String url, Point point) {
        return mListener != null && mListener.showLinkItemLongClickContextMenu(url, point);
    }

    /**
     * A fixed answer for every page; the listener is not asked, and onNewWindow likewise always
     * answers false.
     */
    @Override
    public boolean useNewWindow() {
        return false;
    }

    /**
     * The listener builds the new window's LeWebView, and that view's IWebView goes back to the
     * engine. No listener, or a null LeWebView, gives the engine null.
     */
    @Override
    public IWebView onCreateWindow(boolean isDialog, String url) {
        if (mListener == null) return null;
        LeWebView webView = mListener.onCreateWindow(isDialog, url);
        return webView == null ? null : webView.asIWebView();
    }

    @Override
    public boolean onNewWindow(IWebView view) {
        return false;
    }

    /**
     * Like shouldOverrideUrlLoading below, this swaps the engine's IWebView for this LeWebView
     * before asking the listener.
     */
    @Override
    public boolean onInterceptUrlLoading(IWebView view, String url) {
        return mListener != null && mListener.onInterceptUrlLoading(this, url);
    }

    @Override
    public void onPageStarted(String url) {
        if (mListener != null) mListener.onPageStarted(this, url);
    }

    @Override
    public void onPageFinish(IWebView view, String url) {
        if (mListener != null) mListener.onPageFinish(this, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        return mListener != null && mListener.shouldOverrideUrlLoading(this, url);
    }

    @Override
    public boolean onEditableFocusedNodeChanged() {
        return mListener != null && mListener.onEditableFocusedNodeChanged();
    }

    @Override
    public void onProgressChange(IWebView view, int progress) {
        if (mListener != null) mListener.onProgressChange(this, progress);
    }

    @Override
    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
        if (mListener != null) mListener.onReceivedError(this, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedIcon(IWebView view, Bitmap bitmap) {
        if (mListener != null) mListener.onReceivedIcon(this, bitmap);
    }

    @Override
    public void onReceivedTitle(IWebView view, String title) {
        if (mListener != null) mListener.onReceivedTitle(this, title);
    }

    @Override
    public void onPageLanguageDetected(String language) {
        if (mListener != null) mListener.onPageLanguageDetected(language);
    }

    @Override
    public void onDidFirstPaint(IWebView view) {
        if (mListener != null) mListener.onDidFirstPaint(this);
    }

    @Override
    public void onUpdateWebViewInfo() {
        if (mListener != null) mListener.onUpdateWebViewInfo();
    }

    @Override
    public boolean shouldOverrideMultiView(String url) {
        return mListener != null && mListener.shouldOverrideMultiView(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mListener != null) mListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @Override
    public void onSelectionEvent(int event) {
        if (mListener != null) mListener.onSelectionEvent(event);
    }

    @Override
    public void onOffsetsForFullscreenChanged(float topControlsOffsetY, float topControlsOffsetX, float contentOffsetY, float contentOffsetX) {
        if (mListener != null) mListener.onOffsetsForFullscreenChanged(topControlsOffsetY, topControlsOffsetX, contentOffsetY, contentOffsetX);
    }

    /**
     * The listener gets a LeUpdateFileValueCallback whose onFileSelected completes the engine's
     * hook, so the choice can be answered later; the Uri the listener returns is also passed back
     * directly. With no listener, null is returned and the hook is not completed.
     */
    @Override
    public Uri onSelectLocalFile(final IHook<Uri> iHook, WebChromeClient.FileChooserParams params) {
        if (mListener == null) return null;
        return mListener.onSelectLocalFile(new LeUpdateFileValueCallback() {
            @Override
            public void onFileSelected(Uri uri) {
                iHook.done(uri);
            }
        }, params);
    }

    /**
     * LeWebViewPool is told first, even with no listener, and is the only receiver of the history
     * list; the listener gets just url and isReload.
     */
    @Override
    public void doUpdateVisitedHistory(IWebView view, List<String> list, String url, boolean isReload) {
        LeWebViewPool.getInstance().handleDoUpdateVisitedHistory(this, list, url, isReload);
        if (mListener != null) mListener.doUpdateVisitedHistory(this, url, isReload);
    }

    @Override
    public boolean handleContextMenu(LenovoContextMenuParams params) {
        return mListener != null && mListener.handleContextMenu(params);
    }

    /**
     * A new LeSecurityState wraps the engine state on every change.
     */
    @Override
    public void onSecurityStateChange(SecurityState state) {
        if (mListener != null) mListener.onSecurityStateChange(new LeSecurityState(state));
    }

    @Override
    public void onLoadResource(IWebView view, String url) {
        if (mListener != null) mListener.onLoadResource(this, url);
    }

    /**
     * The engine's callback reaches the listener as it is; without a listener nobody answers it.
     */
    @Override
    public void onPromptUserToSavePassword(ValueCallback<Integer> callback) {
        if (mListener != null) mListener.onPromptUserToSavePassword(callback);
    }

    /**
     * 0 with no listener, the same value as the listener's default.
     */
    @Override
    public int onBFCachePolicyRequested(String url) {
        return mListener == null ? 0 : mListener.onBFCachePolicyRequested(url);
    }

    @Override
    public void onRestoredFromBFCache(String url) {
        if (mListener != null) mListener.onRestoredFromBFCache(url);
    }

    /**
     * The options argument is dropped, so the listener sees only the context and the error code;
     * null means no custom error view.
     */
    @Override
    public View onGetErrorPage(Context context, Object options, int errorCode) {
        return mListener == null ? null : mListener.onGetErrorPage(context, errorCode);
    }

    @Override
    public void onClipboardAccessed(String url) {
        if (mListener != null) mListener.onClipboardAccessed(url);
    }

    /**
     * Generic numbered events are not forwarded: this method and the three below give fixed
     * answers of null, false, 0 or nothing, whatever the event.
     */
    @Override
    public Object ObjEvent(int event, Object... objects) {
        return null;
    }

    @Override
    public boolean booleanEvent(int event, Object... objects) {
        return false;
    }

    @Override
    public int intEvent(int event, Object... objects) {
        return 0;
    }

    @Override
    public void VoidEvent(int event, Object... objects) {
    }
}
