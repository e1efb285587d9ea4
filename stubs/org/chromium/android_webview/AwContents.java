// Stand-in for Chromium's Android WebView glue (org.chromium.android_webview and friends), which no registry serves; there is no engine behind it: only the members this project calls.
package org.chromium.android_webview;

public class AwContents {
    private final AwContentsClient mContentsClient;
    private int mContentOffset;

    public AwContents(AwContentsClient contentsClient) {
        mContentsClient = contentsClient;
    }

    public AwContentsClient getContentsClient() { return mContentsClient; }

    /** Top offset of the page content below the top controls, in pixels. */
    public int getContentOffset() { return mContentOffset; }
}
