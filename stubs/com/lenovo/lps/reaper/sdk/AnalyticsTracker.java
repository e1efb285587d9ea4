/*
 * Stand-in for the analytics SDK's tracker (com.lenovo.lps.reaper, not served by any registry). It sends
 * nothing anywhere: events are only written to the log while reporting is enabled and the tracker has
 * been initialised.
 */
package com.lenovo.lps.reaper.sdk;

import android.content.Context;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker sInstance = new AnalyticsTracker();

    private boolean mInitialized;
    private boolean mReportEnabled = true;
    private String mDeviceId;

    public static AnalyticsTracker getInstance() {
        return sInstance;
    }

    public synchronized void initialize(Context context) {
        mInitialized = true;
    }

    public synchronized void initializeWithDeviceID(Context context, String deviceId, String idType) {
        mDeviceId = idType + ":" + deviceId;
        mInitialized = true;
    }

    public synchronized void trackEvent(String category, String action, String label, int value, ParamMap params) {
        if (mInitialized && mReportEnabled) {
            Log.d(TAG, category + "/" + action + "/" + label + "/" + value + " " + params);
        }
    }

    public void trackResume(Context context) {
    }

    public void trackPause(Context context) {
    }

    public synchronized void disableReport() {
        mReportEnabled = false;
    }

    public synchronized void enableReport() {
        mReportEnabled = true;
    }
}
