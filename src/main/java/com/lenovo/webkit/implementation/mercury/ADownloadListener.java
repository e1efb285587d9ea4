/*
 * Receives each download a page starts in the engine view, with its URL, user agent, content
 * disposition, MIME type and length.
 */
package com.lenovo.webkit.implementation.mercury;

/**
 * Download requests of an engine AWebView.
 */
public interface ADownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
