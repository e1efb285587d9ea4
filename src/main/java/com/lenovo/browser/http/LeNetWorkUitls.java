/*
 * Reports whether the device is offline by asking the system ConnectivityManager for its active
 * network; every path that cannot reach that information counts as offline.
 */
package com.lenovo.browser.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks for the HTTP callers. */
public class LeNetWorkUitls {

    /** True when no network is connected (or the state cannot be read). */
    public static boolean isNoNet(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is only connecting, or no active network at all, both give true.
        return info == null || !info.isConnected();
    }
}
