// Stand-in for Chromium's Android WebView glue (org.chromium.android_webview and friends), which no registry serves; there is no engine behind it: only the members this project calls.
package org.chromium.android_webview.safe_browsing;

public class AwSafeBrowsingResponse {
    private final int mAction;
    private final boolean mReporting;

    public AwSafeBrowsingResponse(int action, boolean reporting) {
        mAction = action;
        mReporting = reporting;
    }

    public int action() { return mAction; }
    public boolean reporting() { return mReporting; }
}
