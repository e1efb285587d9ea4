/*
 * On any intent it receives, this receiver asks WifiManager for the current connection and reports
 * to its one listener either the network name with a signal level, or that there is no connection.
 */
package com.lenovo.browser.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Hears WiFi state and signal changes and reports the connected network and its signal level
 * (0..3), or that there is no WiFi connection.
 */
public class LeWifiBroadcastReceiver extends BroadcastReceiver {
    private static final int SIGNAL_LEVELS = 4;

    public interface WifiListener {
        void onWifiChanged(String ssid, int signalLevel);

        void onWifiNoConnection();
    }

    private WifiListener mWifiListener;

    public void setWifiListener(WifiListener listener) {
        mWifiListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, the intent is ignored.
        if (mWifiListener == null) {
            return;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // A network id of -1 means there is no current network.
        if (info == null || info.getNetworkId() == -1) {
            mWifiListener.onWifiNoConnection();
        } else {
            // With 4 levels, the RSSI maps to a value from 0 to 3.
            mWifiListener.onWifiChanged(info.getSSID(), WifiManager.calculateSignalLevel(info.getRssi(), SIGNAL_LEVELS));
        }
    }
}
