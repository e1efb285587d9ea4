/*
 * Stand-in for the event tracker of the analytics SDK of the news feed (com.syteza.xlog, not served by any registry). No analytics service is reached: events go
 * to logcat only.
 */
package com.syteza.xlog.sdk;

import android.content.Context;
import android.util.Log;

public class ExAnalyticsTracker {
    private static final ExAnalyticsTracker INSTANCE = new ExAnalyticsTracker();

    public static ExAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appKey, String versionName, int versionCode, String channel) {
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.d("ExAnalyticsTracker", category + "/" + action + "/" + label + "/" + value);
    }

    public void trackEvent(String category, String action, String label, int value, ParamMap params) {
        Log.d("ExAnalyticsTracker", category + "/" + action + "/" + label + "/" + value + " " + params);
    }
}
