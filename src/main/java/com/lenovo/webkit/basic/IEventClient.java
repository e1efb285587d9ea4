/*
 * Callbacks a back-end web view raises toward its owner, covering request interception, downloads,
 * script dialogs, custom views, window creation, page loading, scrolling, selection and context
 * menus. Many pass the IWebView that raised them, so one client can serve several views. Results
 * go back in three ways: a return value, an Android callback object such as
 * GeolocationPermissions.Callback or ValueCallback, or an IHook whose done() is called later. The
 * four generic event methods at the end carry an int code and arguments for events without a
 * method of their own, one per return kind.
 */
package com.lenovo.webkit.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webkit.LeJsConfirmResult;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.utils.SecurityState;

import java.util.List;

/**
 * Engine-neutral callbacks a back-end web view sends to its owner (LeWebView).
 */
public interface IEventClient {
    boolean shouldInterceptRequest(String url, String method, int status, boolean isPage);

    void onTraffic(String source, int domain, int extra);

    /**
     * Overload of the boolean form: this one can hand back a whole WebResourceResponse for the
     * url, while the other only answers with a flag and is told the method, status and whether it
     * is a page.
     */
    WebResourceResponse shouldInterceptRequest(IWebView view, String url);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength);

    boolean onJsPrompt(View view, String oringinUrl, String url, String defaultText, LeJsPromptResult result);

    boolean onJsConfirm(String url, String message, LeJsConfirmResult result);

    boolean onJsAlert(String url, String message, LeJsResult result);

    /**
     * The answer goes through callback.invoke with origin, allow and retain, so the client may
     * reply after returning.
     */
    boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onMediaMutedPlaying();

    boolean onShowCustomView(View value, IHook<Object> hook);

    void onHideCustomView();

    void onCloseWindow();

    boolean showBlankLongClickContextMenu();

    boolean showPicItemLongCilckContextMenu(String picurl, Point point, WebView v);

    boolean showLinkItemLongClickContextMenu(String url, Point point);

    boolean useNewWindow();

    IWebView onCreateWindow(boolean isDialog, String url);

    boolean onNewWindow(IWebView view);

    boolean onInterceptUrlLoading(IWebView view, String url);

    void onPageStarted(String url);

    void onPageFinish(IWebView view, String url);

    boolean shouldOverrideUrlLoading(IWebView view, String url);

    boolean onEditableFocusedNodeChanged();

    void onProgressChange(IWebView view, int progress);

    void onReceivedError(IWebView view, int errorCode, String description, String failingUrl);

    void onReceivedIcon(IWebView view, Bitmap bitmap);

    void onReceivedTitle(IWebView view, String title);

    void onPageLanguageDetected(String language);

    void onDidFirstPaint(IWebView view);

    void onUpdateWebViewInfo();

    boolean shouldOverrideMultiView(String url);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onSelectionEvent(int event);

    void onOffsetsForFullscreenChanged(float topControlsOffsetY, float topControlsOffsetX, float contentOffsetY, float contentOffsetX);

    /**
     * The chosen file can come back either as the return value or later through the hook's done().
     */
    Uri onSelectLocalFile(IHook<Uri> iHook, WebChromeClient.FileChooserParams fileChooserParams);

    void doUpdateVisitedHistory(IWebView view, List<String> list, String url, boolean isReload);

    boolean handleContextMenu(LenovoContextMenuParams params);

    void onSecurityStateChange(SecurityState state);

    void onLoadResource(IWebView view, String url);

    void onPromptUserToSavePassword(ValueCallback<Integer> callback);

    int onBFCachePolicyRequested(String dataJson);

    void onRestoredFromBFCache(String dataJson);

    View onGetErrorPage(Context context, Object options, int id);

    void onClipboardAccessed(String url);

    /**
     * The int picks the event and the varargs carry its data; which of the four methods is used
     * depends on the result type the back-end needs.
     */
    Object ObjEvent(int event, Object... objects);

    boolean booleanEvent(int event, Object... objects);

    int intEvent(int event, Object... objects);

    void VoidEvent(int event, Object... objects);
}
