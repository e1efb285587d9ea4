// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; wraps the system WebView's request.
package com.mercury.webkit;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest mBase;

    WebResourceRequest(android.webkit.WebResourceRequest base) {
        mBase = base;
    }

    public Uri getUrl() { return mBase.getUrl(); }
    public Map<String, String> getRequestHeaders() { return mBase.getRequestHeaders(); }
    public boolean isForMainFrame() { return mBase.isForMainFrame(); }
}
