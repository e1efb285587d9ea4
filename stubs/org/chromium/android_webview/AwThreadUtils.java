// Stand-in for Chromium's Android WebView glue (org.chromium.android_webview and friends), which no registry serves; there is no engine behind it: only the members this project calls.
package org.chromium.android_webview;

import android.os.Handler;
import android.os.Looper;

public class AwThreadUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postToUiThreadLooper(Runnable r) {
        sHandler.post(r);
    }
}
