/*
 * Hosts a NativeBaiduView as the only, title-less content of the activity and refreshes it
 * whenever the device's connectivity changes. The connectivity receiver is registered in onResume
 * and unregistered in onStop. Any failure in either call is logged rather than thrown, so the
 * lifecycle continues.
 */
package com.lenovo.browser.nativebaidu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.core.Logger;

import unnamed.ConnectivityHelper;

public class LeNativeBaiduActivity extends Activity {

    private NativeBaiduView mainView;
    /**
     * Ignores a null intent or action. On a connectivity change it updates ConnectivityHelper's
     * network state first, so that mainView.refresh() reads the new state.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityHelper.updateNetworkState(LeNativeBaiduActivity.this);
                    mainView.refresh();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeBasicContainer.switchActivity(this);
        // requestWindowFeature has to run before setContentView; after content is added, the
        // platform rejects the request with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainView = new NativeBaiduView(this);
        setContentView(mainView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The receiver only listens for CONNECTIVITY_ACTION, so onReceive's action check
            // always passes for broadcasts sent through this registration.
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is caught and logged here.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }
}
