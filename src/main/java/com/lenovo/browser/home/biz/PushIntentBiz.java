package com.lenovo.browser.home.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

/**
 * Push switch and push-intent handling. Push state: 0 never asked, 1 on, 2 off (kept in SP).
 * The push SDK itself is not part of this build: initSdk only records the device id, and since no
 * push message can arrive, dispatchIntent finds no push payload and hands every intent back.
 */
public enum PushIntentBiz {
    INIT;

    private static final String TAG = "PushIntentBiz";
    /** Set while a push intent is being opened: window limits then replace a tab instead of refusing. */
    public static boolean isPushIntent = false;

    private final LeSharedPrefUnit mPushState = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "browser_push_state", 0);
    private String mDeviceId;

    public void initSdk(Context context, String deviceId) {
        mDeviceId = deviceId;
        LeLog.i(TAG, "push sdk not available, device id kept: " + !TextUtils.isEmpty(deviceId));
    }

    public int getPushState() {
        return mPushState.getInt();
    }

    public void savePushState(int state) {
        mPushState.setValue(state);
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system notification settings of this app. */
    public void intentNotifySetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LeLog.i(TAG, "no notification settings screen");
        }
    }

    /**
     * Returns true when the intent was a push message and has been opened; false leaves it to the
     * caller's normal VIEW handling.
     */
    public boolean dispatchIntent(Intent intent, Activity activity) {
        isPushIntent = false;
        return false;
    }

    public void trackEvent(String url, String title) {
        if (!isPushIntent || TextUtils.isEmpty(url)) {
            return;
        }
        ParamMap map = new ParamMap();
        map.put(1, "url", url);
        map.put(2, "title", title == null ? "" : title);
        LeStatisticsManager.trackEvent("push_page_open", "push", null, 0, map);
        isPushIntent = false;
    }

    public void trackEventLaucher(Intent intent) {
        ParamMap map = new ParamMap();
        map.put(1, "push_state", String.valueOf(getPushState()));
        LeStatisticsManager.trackEvent("launcher_start", "push", null, 0, map);
    }
}
