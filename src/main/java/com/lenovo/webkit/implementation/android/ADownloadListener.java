/*
 * Declares the one download callback that AWebView passes to its host, with the page URL as
 * referer.
 */
package com.lenovo.webkit.implementation.android;

/**
 * Download requests of an AWebView.
 */
public interface ADownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, String referer, long contentLength);
}
