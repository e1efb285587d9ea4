/*
 * Immutable holder of a MIME type, an encoding and a body stream. LeWebView copies the three
 * values into a platform WebResourceResponse that it hands to the engine. The stream is passed on,
 * not read here.
 */
package com.lenovo.webkit;

import java.io.InputStream;

/**
 * A response the browser supplies for a request instead of the network.
 */
public class LeWebResourceResponse {
    private final String mMimeType;
    private final String mEncoding;
    private final InputStream mData;

    public LeWebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mData;
    }
}
