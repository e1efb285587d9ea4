// Stand-in for Chromium's Android WebView glue (org.chromium.android_webview and friends), which no registry serves; there is no engine behind it: only the members this project calls.
package org.chromium.android_webview;

import java.util.Map;

public class AwContentsClient {
    private AwLenovoWebViewClient mLenovoWebViewClient;

    public AwLenovoWebViewClient getLenovoWebViewClient() { return mLenovoWebViewClient; }

    public void setLenovoWebViewClient(AwLenovoWebViewClient client) { mLenovoWebViewClient = client; }

    public static class AwWebResourceRequest {
        public String url;
        public boolean isOutermostMainFrame;
        public boolean hasUserGesture;
        public String method;
        public Map<String, String> requestHeaders;
        public boolean isRedirect;
    }

    public static class AwWebResourceError {
        public int errorCode;
        public String description;
    }
}
