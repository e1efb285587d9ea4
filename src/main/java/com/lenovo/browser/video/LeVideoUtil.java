/*
 * Static helpers. The orientation pair shares one saved value, so full screen must be entered
 * before the browser orientation is restored.
 */
package com.lenovo.browser.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Small helpers of the video player: time text, local-file check, and switching the activity
 * between full-screen video and normal browsing.
 */
public class LeVideoUtil {
    /**
     * The orientation requested before the last switch to full screen; it stays UNSPECIFIED until
     * that first switch.
     */
    private static int sBrowserOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static boolean isFileScheme(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).startsWith("file://");
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String millisecondToTime(long millis) {
        // Negative input counts as 0. Example: 3725000 ms is 3725 s, so h is 1, m is 2 and s is 5,
        // giving "1:02:05"; 65000 gives "01:05".
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    public static void switchToFullscreenOrientation(Activity activity) {
        if (activity == null) return;
        // Saved before the landscape request, so it holds the orientation the browser had.
        sBrowserOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void switchToBrowserOrientation(Activity activity) {
        if (activity == null) return;
        activity.setRequestedOrientation(sBrowserOrientation);
    }

    public static void switchToFullscreenWindowFlags(Activity activity) {
        if (activity == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void switchToBrowserWindowFlags(Activity activity) {
        if (activity == null) return;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
