/*
 * Adapts AW-layer request, error and response objects into framework WebView types and hands them
 * to a WebViewClient's Android M callbacks. Each method wraps its inputs once and makes one
 * forwarding call, keeping no state between calls.
 */
package com.android.webview.chromium;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.chromium.android_webview.AwContentsClient;
import org.chromium.components.embedder_support.util.WebResourceResponseInfo;

/**
 * Forwards AW callbacks to the WebView client APIs available from Android M, keeping
 * the @TargetApi annotation in one place.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class GlueApiHelperForM {

    private GlueApiHelperForM() {
        // Prevent instantiation
    }

    /**
     * The AW request and error are wrapped in adapter objects instead of being copied field by
     * field.
     */
    public static void onReceivedError(WebViewClient webViewClient, WebView webView,
            AwContentsClient.AwWebResourceRequest request, AwContentsClient.AwWebResourceError error) {
        webViewClient.onReceivedError(webView, new WebResourceRequestAdapter(request),
                new WebResourceErrorAdapter(error));
    }

    public static void onReceivedHttpError(WebViewClient webViewClient, WebView webView,
            AwContentsClient.AwWebResourceRequest request, WebResourceResponseInfo response) {
        // The AW response info is copied into a new framework WebResourceResponse: mime type,
        // charset, status code, reason phrase, headers and body data.
        webViewClient.onReceivedHttpError(webView, new WebResourceRequestAdapter(request),
                new WebResourceResponse(true, response.getMimeType(), response.getCharset(),
                        response.getStatusCode(), response.getReasonPhrase(),
                        response.getResponseHeaders(), response.getData()));
    }
}
