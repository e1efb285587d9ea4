/*
 * Hosts an engine AWebView in a FrameLayout, with a ScrollBlock and a PopLayout stacked over it,
 * and acts as every listener the AWebView reports to. Each callback goes to the IEventClient with
 * this view's IWebView in place of the engine view. While no event client is set, callbacks do
 * nothing or return false or null. The scroll block is hidden through a delayed runnable posted on
 * this view, and dragging it scrolls the page through moveWebView.
 */
package com.lenovo.webkit.implementation.mercury;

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
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.basic.IEventClient;
import com.lenovo.webkit.basic.IHook;
import com.lenovo.webkit.basic.IWebView;
import com.lenovo.webkit.implementation.android.PopLayout;
import com.lenovo.webkit.utils.SecurityState;

import java.util.List;

/**
 * The view of the engine back-end: an AWebView with a PopLayout (error pages, menus) and the
 * scroll block (a thumb to drag long pages) above it. It turns AWebView callbacks into IEventClient
 * events of its IWebView.
 */
public class AndroidView extends FrameLayout implements AWebChromeClientListener, AWebViewClientListener,
        AWebViewPopupListener, ADownloadListener {
    /**
     * Milliseconds the scroll block stays visible after dismissScrollBlockWithAnimation before it
     * hides.
     */
    private static final long SCROLL_BLOCK_DISMISS_DELAY = 1500;

    /** Test hook: sees the raw WebView callbacks before the listeners do. */
    public interface TestListener {
        void onProgressChanged(WebView view, int newProgress);

        void onLoadResource(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * Static, so one hook is shared by every instance; AWebChromeClient reads it on each progress
     * change.
     */
    public static TestListener mTestListener;

    private final IWebView mIWebView;
    /**
     * Not final, because buildListener can swap it; every callback reads it fresh, so a swap takes
     * effect at once.
     */
    private IEventClient mEventClient;
    private final AWebView mAWebView;
    private final PopLayout mPopLayout;
    private final ScrollBlock mScrollBlock;
    /**
     * Hides the block and gives the page its own scrollbars back; it is kept in one field so
     * removeCallbacks can cancel a pending run.
     */
    private final Runnable mDismissScrollBlock = new Runnable() {
        @Override
        public void run() {
            mScrollBlock.showScrollBlock(false);
            mAWebView.setCanHaveScrollbars(true);
        }
    };

    public AndroidView(Context context, IWebView iWebView, IEventClient eventClient) {
        super(context);
        mIWebView = iWebView;
        mEventClient = eventClient;
        // This view is handed to the AWebView in several listener roles, plus a PopListener built
        // around it.
        mAWebView = new AWebView(context, this, this, new PopListener(this), true, null, this, false);
        mAWebView.addPopupViewListener(this);
        mAWebView.setDownloadListener(this);
        // Children are added bottom to top (page, then scroll block, then PopLayout), so pop-up
        // views cover both the block and the page.
        addView(mAWebView.asView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollBlock = new ScrollBlock(context, this);
        addView(mScrollBlock, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPopLayout = new PopLayout(context, this);
        addView(mPopLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the event client given to the constructor; null silences all forwarding.
     */
    public void buildListener(IEventClient eventClient) {
        mEventClient = eventClient;
    }

    public AWebView getAWebView() {
        return mAWebView;
    }

    /**
     * The engine view itself, used for scrolling and handed to the picture long-press menu.
     */
    public com.mercury.webkit.WebView getWebView() {
        return mAWebView.getRealWebView();
    }

    public PopLayout getPopLayout() {
        return mPopLayout;
    }

    public void showPopView(View v) {
        mPopLayout.showPopView(v);
    }

    public boolean dismissTopPopedView() {
        return mPopLayout.dismissTopPopedView();
    }

    // ---- scroll block ----
    public ScrollBlock getScrollBlock() {
        return mScrollBlock;
    }

    /**
     * Always 0, so moveWebView's track is the full height less the block's height.
     */
    public int getScrollBottomPadding() {
        return 0;
    }

    /** The block shows while flinging only on long pages (four screens or more). */
    public boolean isScrollBlockFlingShow() {
        return mAWebView.isCanShowScrollBlock();
    }

    /**
     * A pending run is removed first, so repeated calls restart the full wait instead of hiding
     * sooner.
     */
    public void dismissScrollBlockWithAnimation() {
        removeCallbacks(mDismissScrollBlock);
        postDelayed(mDismissScrollBlock, SCROLL_BLOCK_DISMISS_DELAY);
    }

    /**
     * Cancels a pending hide, so the block stays shown.
     */
    public void stopBlockDismissAnimation() {
        removeCallbacks(mDismissScrollBlock);
    }

    /**
     * Returns the block to hidden at the top, with scrollbars on and no hide pending.
     */
    public void resetScrollBlockStatus() {
        stopBlockDismissAnimation();
        mScrollBlock.showScrollBlock(false);
        mScrollBlock.setTranslationY(0);
        mAWebView.setCanHaveScrollbars(true);
    }

    /** Scrolls the page to where the dragged block (at blockY) stands in the track. */
    public void moveWebView(int blockY) {
        // The track is how far the block's top can travel, and the range is how far the page can
        // scroll.
        int track = getHeight() - mScrollBlock.getHeight() - getScrollBottomPadding();
        int range = mAWebView.getViewScrollYRange() - getHeight();
        // There is nothing to map when the page is no taller than the view or the block fills it.
        if (track <= 0 || range <= 0) {
            return;
        }
        // Maps block position linearly to page offset, computed in long so blockY * range cannot
        // overflow int, then clamped to 0..range. Example: a 2000 view with a 200 block gives a
        // track of 1800; a scroll range of 10000 gives a range of 8000; blockY 900 then scrolls to
        // 900 * 8000 / 1800 = 4000.
        int y = Math.max(0, Math.min(range, (int) ((long) blockY * range / track)));
        getWebView().scrollTo(getWebView().getScrollX(), y);
    }

    // ---- AWebChromeClientListener ----
    @Override
    public void onCloseWindow() {
        if (mEventClient != null) mEventClient.onCloseWindow();
    }

    @Override
    public AndroidView onCreateWindow(boolean isDialog, String url) {
        // Null tells AWebChromeClient to try the next listener or its default.
        if (mEventClient == null) return null;
        IWebView webView = mEventClient.onCreateWindow(isDialog, url);
        // Only a returned IWebView whose shitcast() is an AndroidView can serve as the new window;
        // anything else counts as none.
        return webView != null && webView.shitcast() instanceof AndroidView ? (AndroidView) webView.shitcast() : null;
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
    public boolean onShowCustomView(View view, IHook<Object> callback) {
        // False without an event client, so AWebChromeClient moves on to the next listener.
        return mEventClient != null && mEventClient.onShowCustomView(view, callback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The engine view is dropped, and the result is wrapped in LeJsResult for the event
        // client.
        return mEventClient != null && mEventClient.onJsAlert(url, message, new LeJsResult(result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Unlike onJsAlert, the engine view is passed along; the result is wrapped in
        // LeJsPromptResult.
        return mEventClient != null && mEventClient.onJsPrompt(view, url, message, defaultValue, new LeJsPromptResult(result));
    }

    @Override
    public void onProgressChange(AndroidView view, int progress) {
        // The event client sees this view's IWebView, not the AndroidView passed in; the same
        // holds for the icon, title and navigation callbacks below.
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
    public Uri onSelectLocalFile(IHook<Uri> callback, WebChromeClient.FileChooserParams params) {
        return mEventClient == null ? null : mEventClient.onSelectLocalFile(callback, params);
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
            // Page finish is followed at once by a first-paint event, both for this view's
            // IWebView.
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
    public boolean shouldInterceptRequest(String url, String topDomain, int contentType, boolean isThirdDomain) {
        return mEventClient != null && mEventClient.shouldInterceptRequest(url, topDomain, contentType, isThirdDomain);
    }

    @Override
    public void onTraffic(String host, int domainType, int size) {
        if (mEventClient != null) mEventClient.onTraffic(host, domainType, size);
    }

    @Override
    public boolean onEditableFocusedNodeChanged() {
        return mEventClient != null && mEventClient.onEditableFocusedNodeChanged();
    }

    @Override
    public boolean onPromptUserToSavePassword(ValueCallback<Integer> callback) {
        // Once an event client exists, this always reports the prompt handled, whatever the client
        // does with the callback.
        if (mEventClient == null) return false;
        mEventClient.onPromptUserToSavePassword(callback);
        return true;
    }

    // ---- AWebViewPopupListener ----
    @Override
    public View onGetErrorPage(Context context, ErrorPageClickListener listener, int errorCode) {
        // Null when there is no event client, so no error page view is supplied.
        return mEventClient == null ? null : mEventClient.onGetErrorPage(context, listener, errorCode);
    }

    @Override
    public void onSecurityStateChange(SecurityState state) {
        if (mEventClient != null) mEventClient.onSecurityStateChange(state);
    }

    @Override
    public boolean showBlankLongClickContextMenu() {
        return mEventClient != null && mEventClient.showBlankLongClickContextMenu();
    }

    @Override
    public boolean showLinkItemLongClickContextMenu(String url, Point point) {
        return mEventClient != null && mEventClient.showLinkItemLongClickContextMenu(url, point);
    }

    @Override
    public boolean showPicItemLongCilckContextMenu(String url, Point point) {
        // Also hands the engine WebView to the menu.
        return mEventClient != null && mEventClient.showPicItemLongCilckContextMenu(url, point, getWebView());
    }

    // ---- ADownloadListener ----
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Adds the AWebView's current URL as the page the download came from.
        if (mEventClient != null) mEventClient.onDownloadStart(url, userAgent, contentDisposition, mimetype, mAWebView.getCurrUrl(), contentLength);
    }
}
