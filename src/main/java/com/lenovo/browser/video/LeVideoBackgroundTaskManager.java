/*
 * Keeps at most one WiFi receiver, one battery receiver and one clock-update thread on a
 * process-wide instance, each feeding the listener its start method was given. Every start method
 * first calls the matching stop, so starting a source again replaces the running one and never
 * stacks a second registration. The receivers are registered on the context held in
 * LeContextContainer.sContext, so they stay registered until their stop method runs, whatever
 * screen is showing. Each stop method clears its field, so calling it twice, or before any start,
 * does nothing.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.video.backgroundtask.LeUpdateTimeThread;

/**
 * The full-screen player's status sources: WiFi, battery and clock. Starting one replaces the
 * running one.
 */
public class LeVideoBackgroundTaskManager {
    /**
     * Created on the first getInstance call; synchronized there, so two threads making that first
     * call still share one instance.
     */
    private static LeVideoBackgroundTaskManager sInstance;
    private LeWifiBroadcastReceiver mWifiReceiver;
    private LeBatteryBroadcastReceiver mBatteryReceiver;
    private LeUpdateTimeThread mTimeThread;

    public static synchronized LeVideoBackgroundTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeVideoBackgroundTaskManager();
        }
        return sInstance;
    }

    /**
     * Register and unregister both go through this context, and unregisterReceiver only matches a
     * receiver registered on the same context, so it must return the same object between a start
     * and its stop.
     */
    private Context context() {
        return LeContextContainer.sContext;
    }

    public void startWifiBroadcastReceiver(LeWifiBroadcastReceiver.WifiListener listener) {
        stopWifiBroadcastReceiver();
        mWifiReceiver = new LeWifiBroadcastReceiver();
        mWifiReceiver.setWifiListener(listener);
        // Signal strength, WiFi on/off state and network connection changes all reach the one
        // listener set on the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context().registerReceiver(mWifiReceiver, filter);
    }

    public void startBatteryBroadcastReceiver(LeBatteryBroadcastReceiver.BatteryListener listener) {
        stopBatteryBroadcastReceiver();
        mBatteryReceiver = new LeBatteryBroadcastReceiver();
        mBatteryReceiver.setBatteryListener(listener);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the new receiver gets the current
        // battery state as soon as it registers, without waiting for the next change.
        context().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void startUpdateTimeThread(LeUpdateTimeThread.UpdateTimeListener listener) {
        stopUpdateTimeThread();
        mTimeThread = new LeUpdateTimeThread(listener);
        mTimeThread.start();
    }

    public void stopWifiBroadcastReceiver() {
        if (mWifiReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the exception is swallowed so the field is still cleared and a later
                // start can register afresh.
                context().unregisterReceiver(mWifiReceiver);
            } catch (IllegalArgumentException e) {
            }
            mWifiReceiver = null;
        }
    }

    public void stopBatteryBroadcastReceiver() {
        if (mBatteryReceiver != null) {
            try {
                context().unregisterReceiver(mBatteryReceiver);
            } catch (IllegalArgumentException e) {
            }
            mBatteryReceiver = null;
        }
    }

    public void stopUpdateTimeThread() {
        if (mTimeThread != null) {
            // The thread is asked to stop and the reference is dropped at once, so a following
            // start does not wait for it to end.
            mTimeThread.stopUpdate();
            mTimeThread = null;
        }
    }
}
