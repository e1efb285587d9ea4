/*
 * Page-loading callbacks an engine AWebView sends to its host: history updates, URL overrides,
 * resource loads and blocking, page start and finish, errors, traffic counts, focus changes and
 * password saving.
 */
package com.lenovo.webkit.implementation.mercury;

import android.webkit.ValueCallback;

import java.util.List;

/**
 * Navigation callbacks of an engine AWebView (from AWebViewClient).
 */
public interface AWebViewClientListener {
    /**
     * AndroidView puts its own IWebView in place of the view when passing this on.
     */
    void doUpdateVisitedHistory(AndroidView view, List<String> visitedUrls, String url, boolean isReload);

    boolean onInterceptUrlLoading(AndroidView view, String url);

    void onLoadResource(AndroidView view, String url);

    void onPageStarted(String url);

    void onPageFinish(AndroidView view, String url);

    void onReceivedError(AndroidView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(AndroidView view, String url);

    /** True blocks the resource: url, host of the page, resource type, third-party. */
    boolean shouldInterceptRequest(String url, String topDomain, int contentType, boolean isThirdDomain);

    void onTraffic(String host, int domainType, int size);

    /** True when the listener took the focus change. */
    boolean onEditableFocusedNodeChanged();

    /** True when the listener asks the user itself. */
    boolean onPromptUserToSavePassword(ValueCallback<Integer> callback);
}
