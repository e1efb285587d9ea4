// Stand-in for Chromium's Android WebView glue (org.chromium.android_webview and friends), which no registry serves; there is no engine behind it: only the members this project calls.
package org.chromium.components.embedder_support.util;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponseInfo {
    private final String mMimeType;
    private final String mCharset;
    private final InputStream mData;
    private final int mStatusCode;
    private final String mReasonPhrase;
    private final Map<String, String> mResponseHeaders;

    public WebResourceResponseInfo(String mimeType, String charset, InputStream data, int statusCode,
            String reasonPhrase, Map<String, String> responseHeaders) {
        mMimeType = mimeType;
        mCharset = charset;
        mData = data;
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
    }

    public String getMimeType() { return mMimeType; }
    public String getCharset() { return mCharset; }
    public InputStream getData() { return mData; }
    public int getStatusCode() { return mStatusCode; }
    public String getReasonPhrase() { return mReasonPhrase; }
    public Map<String, String> getResponseHeaders() { return mResponseHeaders; }
}
