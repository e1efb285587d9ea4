/*
 * Declares the navigation callbacks that AWebViewClient passes to its host, AndroidView, which
 * forwards them to its IEventClient with its IWebView.
 */
package com.lenovo.webkit.implementation.android;

import android.webkit.WebResourceResponse;

import java.util.List;

/**
 * Navigation callbacks of an AWebView (from AWebViewClient).
 */
public interface AWebViewClientListener {
    void doUpdateVisitedHistory(AndroidView view, List<String> visitedUrls, String url, boolean isReload);

    /**
     * True means the host takes the URL, and AWebViewClient stops at the first listener that
     * returns true.
     */
    boolean onInterceptUrlLoading(AndroidView view, String url);

    void onLoadResource(AndroidView view, String url);

    void onPageStarted(String url);

    void onPageFinish(AndroidView view, String url);

    void onReceivedError(AndroidView view, int errorCode, String description, String failingUrl);

    /**
     * AWebViewClient asks every listener and combines their answers with OR.
     */
    boolean shouldOverrideUrlLoading(AndroidView view, String url);

    /** The page's own response for url, or null to load it from the network. */
    WebResourceResponse shouldInterceptRequest(AndroidView view, String url);

    /** True blocks the resource (ad filter): url, host of the page, resource type, third-party. */
    boolean shouldInterceptRequest(String url, String topDomain, int contentType, boolean isThirdDomain);
}
