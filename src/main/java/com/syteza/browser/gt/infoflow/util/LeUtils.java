/*
 * Static helpers that turn request parameters into an encoded query or an MD5 sign, and answer
 * small device, package and display questions. Each helper answers a null or failing input with an
 * empty or zero value instead of throwing. buildQueryString and makeExtraSign put the pairs in the
 * same key order but differ in value encoding. The query string uses encoded values and the sign
 * uses raw ones, so their texts match only when no value needs encoding.
 */
package com.syteza.browser.gt.infoflow.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** Helpers of the news feed requests and views. */
public class LeUtils {

    /**
     * A null text gives "" and an encoding failure gives the text unchanged. URLEncoder writes a
     * space as '+', so "a b" becomes "a+b".
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String md5(String text) {
        return MD5.encode(text == null ? "" : text);
    }

    /** "key=value&..." in key order, values URL-encoded. */
    public static String buildQueryString(Map<String, String> pairs) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order whatever map the caller passes, and
        // a null key throws there. Example: {b:"x y", a:"1"} gives "a=1&b=x+y".
        for (Map.Entry<String, String> e : new TreeMap<>(pairs).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(urlEncode(e.getValue()));
        }
        return sb.toString();
    }

    /** MD5 of the key-ordered "key=value" pairs (raw values) followed by the secret. */
    public static String makeExtraSign(Map<String, String> pairs, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(pairs).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended raw. A null value becomes the text "null" through StringBuilder.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The secret is appended with no separator. Example: {b:"2", a:"1"} with secret "s" hashes
        // "a=1&b=2s".
        return md5(sb.append(secret == null ? "" : secret).toString());
    }

    /** A length in seconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String getDuration(long seconds) {
        // A negative length is clamped, so it prints as "0:00".
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // Example: 3725 seconds gives h=1, m=2, s=5, so "1:02:05". 65 seconds gives h=0, so
        // "1:05".
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }

    public static boolean netIsReady(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // This asks only whether the active network is available, not whether it is connected.
        return info != null && info.isAvailable();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 stands for "unknown" when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // A null context or an unknown package throws inside the try, so callers get null
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Height of the on-screen navigation bar: real display height less the usable height. */
    public static int getVirtualBarHeigh(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Example: a real height of 2400 px and a usable height of 2256 px give 144. Math.max
        // keeps the result from going below 0.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
