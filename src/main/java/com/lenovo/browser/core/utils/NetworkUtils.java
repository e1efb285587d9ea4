/*
 * Returns the platform connectivity service for a context, cast to ConnectivityManager, with no
 * caching.
 */
package com.lenovo.browser.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/** Network service access. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        // A null context throws here, and the cast result may be null.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
