/*
 * Wraps the kernel's request record and reads each field from it on every call, so later changes
 * to the record show through.
 */
package com.android.webview.chromium;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import org.chromium.android_webview.AwContentsClient;

import java.util.Map;

/**
 * A kernel request as android.webkit.WebResourceRequest.
 */
public class WebResourceRequestAdapter implements WebResourceRequest {
    private final AwContentsClient.AwWebResourceRequest mRequest;

    public WebResourceRequestAdapter(AwContentsClient.AwWebResourceRequest request) {
        mRequest = request;
    }

    /**
     * Parses the string anew on each call.
     */
    @Override public Uri getUrl() { return Uri.parse(mRequest.url); }
    @Override public boolean isForMainFrame() { return mRequest.isOutermostMainFrame; }
    @Override public boolean isRedirect() { return mRequest.isRedirect; }
    @Override public boolean hasGesture() { return mRequest.hasUserGesture; }
    @Override public String getMethod() { return mRequest.method; }
    /**
     * The record's own map is handed out, so a caller's edits change the request.
     */
    @Override public Map<String, String> getRequestHeaders() { return mRequest.requestHeaders; }
}
