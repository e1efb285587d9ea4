/*
 * Turns each battery broadcast's level and scale into a percentage for the one listener set.
 */
package com.lenovo.browser.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hears battery changes and reports the charge in percent.
 */
public class LeBatteryBroadcastReceiver extends BroadcastReceiver {
    public interface BatteryListener {
        void onBatteryChanged(int batteryLevel);
    }

    private BatteryListener mListener;

    public void setBatteryListener(BatteryListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 of scale 50 reports 90. A missing level (-1), a non-positive scale or
        // no listener reports nothing.
        if (mListener != null && level >= 0 && scale > 0) {
            mListener.onBatteryChanged(level * 100 / scale);
        }
    }
}
