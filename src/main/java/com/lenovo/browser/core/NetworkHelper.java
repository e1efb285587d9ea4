/*
 * Answers whether the active network is connected, using ConnectivityManager.getActiveNetworkInfo.
 * A null context, a missing service or no active network all give false.
 */
package com.lenovo.browser.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks of the older modules. */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected means usable now, so a network that is still connecting counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
