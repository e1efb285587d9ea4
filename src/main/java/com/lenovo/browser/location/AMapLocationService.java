/*
 * Wraps one AMapLocationClient built on the application context, with listener and option setters
 * that ignore null and with start and stop guarded by one lock. Callers set an option, for
 * instance from getDefaultOption, register a listener and then call start; results go to that
 * listener.
 */
package com.lenovo.browser.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/** The AMap ("gaode") location client of the app, one per process; a fix at a time. */
public class AMapLocationService {

    private final AMapLocationClient mClient;
    private final Object mLock = new Object();

    public AMapLocationService(Context context) {
        mClient = new AMapLocationClient(context.getApplicationContext());
    }

    public void registerListener(AMapLocationListener listener) {
        if (listener != null) {
            // Ignores null so a caller can pass an unset listener without reaching the client.
            mClient.setLocationListener(listener);
        }
    }

    public void unregisterListener(AMapLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    /** One fix with address detail. */
    public AMapLocationClientOption getDefaultOption() {
        // Builds a fresh option on each call; once-location asks the client for a single result.
        return new AMapLocationClientOption().setOnceLocation(true);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mClient.setLocationOption(option);
        }
    }

    public void start() {
        // start and stop share mLock, so the two never run on the client at the same time from
        // different threads.
        synchronized (mLock) {
            mClient.startLocation();
        }
    }

    public void stop() {
        synchronized (mLock) {
            mClient.stopLocation();
        }
    }
}
