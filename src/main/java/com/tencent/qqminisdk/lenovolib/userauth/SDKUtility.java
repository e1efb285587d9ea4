/*
 * Static lookups on the host app's Context, which must not be null.
 */
package com.tencent.qqminisdk.lenovolib.userauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Facts about the host app for the account requests. */
public class SDKUtility {

    /** The realm the account service knows this app by: its package name. */
    public static String getAppID(Context context) {
        return context.getPackageName();
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // This asks whether the active network is connected, which is stricter than
        // LeUtils.netIsReady's isAvailable check.
        return info != null && info.isConnected();
    }
}
