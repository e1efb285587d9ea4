package com.lenovo.browser.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lenovo.browser.core.LeLog;

/**
 * Wakes the download service when a network comes up (downloads waiting for one go on) and on the
 * explicit wake-up action.
 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && !isNetworkAvailable(context)) {
            return;
        }
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
