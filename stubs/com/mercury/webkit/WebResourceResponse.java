// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; the system WebView's response type.
package com.mercury.webkit;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
