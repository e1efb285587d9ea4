/*
 * A lazily built singleton that keeps at most one PhoneStateListener registered with the
 * TelephonyManager. Each registerListener call drops the previous listener before it installs a
 * new one. The listener remembers the last data connection state and calls
 * LeNetworkManager.onNetworkChanged only when that state actually changes.
 */
package com.lenovo.browser;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;

/**
 * Listens to the phone's telephony state for the given PhoneStateListener events (64: data
 * connection state). A change of the mobile data connection refreshes the network status.
 * Must be called on a thread with a Looper (the listener is bound to it).
 */
public class LeTelephonyManager {

    private static LeTelephonyManager sInstance;

    private PhoneStateListener mListener;
    /**
     * Starts as DATA_UNKNOWN, so the first real state reported counts as a change and triggers a
     * refresh. The value survives re-registration.
     */
    private int mDataState = TelephonyManager.DATA_UNKNOWN;

    public static synchronized LeTelephonyManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeTelephonyManager();
        }
        return sInstance;
    }

    public void registerListener(int events) {
        Context context = LeContextContainer.sContext;
        if (context == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        // The old listener is unregistered first, so repeated calls never leave two listeners
        // reporting the same change.
        if (mListener != null) {
            tm.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
        mListener = new PhoneStateListener() {
            @Override
            public void onDataConnectionStateChanged(int state, int networkType) {
                if (state != mDataState) {
                    mDataState = state;
                    LeNetworkManager.onNetworkChanged();
                }
            }
        };
        try {
            // The catch covers events that need a permission the app lacks. mListener stays
            // assigned even when listen fails.
            tm.listen(mListener, events);
        } catch (SecurityException e) {
            LeLog.e("LeTelephonyManager", e);
        }
    }
}
