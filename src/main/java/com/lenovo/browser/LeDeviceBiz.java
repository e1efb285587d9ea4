/*
 * A one-value enum that holds no state of its own; every id lives in a private preferences file,
 * reached through the read and write helpers. initDeviceId first hands the stored OAID to
 * LeMachineHelper, then asks afresh. When the answer comes, it stores any real id and then starts
 * statistics with the stored values.
 */
package com.lenovo.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;

/**
 * Device identifiers. initDeviceId asks the MSA SDK (MiitHelper) for the OAID, keeps it, and then
 * starts the statistics, crash and push SDKs with it. The "third" OAID is the one another app
 * hands in by the OAID broadcast (LeBrowserReceiver). Both are kept in preferences, so the last
 * known ids are there from the start.
 */
public enum LeDeviceBiz {
    INIT;

    private static final String TAG = "LeDeviceBiz";
    private static final String PREF = "le_device";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_THRID_OAID = "thrid_oaid";
    /**
     * The lookup's answer when the device has no OAID; it is never stored.
     */
    private static final String UNSUPPORT = "unsupport";

    public static class Reprot {
        public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    }

    private SharedPreferences prefs() {
        // Prefers the application context and falls back to whichever context is set.
        Context context = LeContextContainer.sApplication != null ? LeContextContainer.sApplication : LeContextContainer.sContext;
        return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private String read(String key) {
        SharedPreferences sp = prefs();
        // With no context yet, a read gives "" just like a missing key.
        return sp == null ? "" : sp.getString(key, "");
    }

    private void write(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void initDeviceId(final Context context) {
        final Context appContext = context.getApplicationContext();
        // Makes the last stored OAID known at once, before the fresh lookup answers.
        String known = readOaid();
        if (!TextUtils.isEmpty(known)) {
            LeMachineHelper.setOaid(known);
        }
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                LeLog.i(TAG, "oaid: " + oaid);
                // An empty or "unsupport" answer keeps the id stored before.
                if (!TextUtils.isEmpty(oaid) && !UNSUPPORT.equals(oaid)) {
                    write(KEY_OAID, oaid);
                    LeMachineHelper.setOaid(oaid);
                }
                // Runs even when no new id came, using whatever is stored; the third-party id may
                // still be empty.
                LeStatisticsManager.init(appContext, readOaid(), readThridOAID());
            }
        }).getDeviceIds(appContext);
    }

    public String readOaid() {
        return read(KEY_OAID);
    }

    public String readThridOAID() {
        return read(KEY_THRID_OAID);
    }

    public void doRemoteOaidResult(String oaid) {
        // An empty id is dropped, so an empty broadcast never clears a known one.
        if (!TextUtils.isEmpty(oaid)) {
            write(KEY_THRID_OAID, oaid);
        }
    }

    /** Whole calendar days from first to second (negative when second is earlier). */
    public int daysBetween(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both times go to midnight, so the time of day doesn't count: 23:00 one day to 01:00 the
        // next is one day.
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs daylight-saving days of 23 or 25 hours, since 23/24 rounds to 1.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }
}
