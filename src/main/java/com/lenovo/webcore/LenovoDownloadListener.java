/*
 * One callback carrying the request details needed to start a download outside the page.
 */
package com.lenovo.webcore;

/**
 * Downloads the web core asks the browser to start.
 */
public interface LenovoDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, String referer, long contentLength);
}
