// Stand-in for Chromium's base library (org.chromium.base), which no registry serves: only the members this project calls.
package org.chromium.base;

import android.os.Looper;

public class ThreadUtils {
    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void checkUiThread() {
        if (!runningOnUiThread()) {
            throw new IllegalStateException("Must be called on the UI thread.");
        }
    }
}
