/*
 * Keeps a snapshot of the device's connection in static fields that the synchronized checkNetwork
 * fills from the active NetworkInfo. The getters call ensureChecked, so the first read takes the
 * snapshot through LeContextContainer.sContext. Later reads return the same values until
 * checkNetwork is called again. isNetConnected and hasInternetConnection skip the snapshot and ask
 * ConnectivityManager on every call.
 */
package com.lenovo.browser.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lenovo.browser.core.LeContextContainer;

/** The network state as last checked (checkNetwork), plus direct checks. */
public final class LeNetStatus {
    public static final int TYPE_NONE = -1;

    private static boolean sNetworkUp;
    private static boolean sWifi;
    private static boolean s3G;
    private static int sConnectionType = TYPE_NONE;
    private static String sTypeName = "none";
    private static boolean sChecked;

    private LeNetStatus() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Reads the current state into the status fields. */
    @SuppressWarnings("deprecation")
    public static synchronized void checkNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        // Marked checked even when the context is null, so the getters then report offline until
        // checkNetwork runs again with a context.
        sChecked = true;
        sNetworkUp = info != null && info.isConnected();
        sConnectionType = sNetworkUp ? info.getType() : TYPE_NONE;
        sWifi = sNetworkUp && info.getType() == ConnectivityManager.TYPE_WIFI;
        s3G = false;
        // Mobile subtypes in the listed 2G group leave s3G false, while any other subtype, unknown
        // ones included, counts as 3G or better: EDGE gives false, LTE gives true.
        if (sNetworkUp && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    s3G = false;
                    break;
                default:
                    s3G = true;
                    break;
            }
        }
        // Builds a label such as "MOBILE/LTE", or just the type name when the subtype name is
        // empty, and "none" when offline; only dumpStatus uses it.
        sTypeName = sNetworkUp ? info.getTypeName() + (info.getSubtypeName() != null && info.getSubtypeName().length() > 0
                ? "/" + info.getSubtypeName() : "") : "none";
    }

    /**
     * Fills the snapshot once; later calls never refresh it.
     */
    private static void ensureChecked() {
        if (!sChecked) checkNetwork(LeContextContainer.sContext);
    }

    public static boolean isNetworkUp() {
        ensureChecked();
        return sNetworkUp;
    }

    public static boolean isWifi() {
        ensureChecked();
        return sWifi;
    }

    /** A mobile connection of 3G speed or better. */
    public static boolean is3G() {
        ensureChecked();
        return s3G;
    }

    /** ConnectivityManager.TYPE_* of the current connection, TYPE_NONE when offline. */
    public static int getConnectionType() {
        ensureChecked();
        return sConnectionType;
    }

    /**
     * Does not read or change the cached fields.
     */
    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasInternetConnection(Context context) {
        return isNetConnected(context);
    }

    public static String dumpStatus() {
        ensureChecked();
        return "up=" + sNetworkUp + " type=" + sTypeName + " wifi=" + sWifi + " 3g=" + s3G;
    }
}
