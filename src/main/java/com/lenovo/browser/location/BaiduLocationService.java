/*
 * Wraps one Baidu LocationClient on the application context. Callers register a listener, set an
 * option such as getDefaultOption, then call start; start and stop are serialised by mLock.
 */
package com.lenovo.browser.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** The Baidu location client of the app, one per process; gcj02 coordinates with address. */
public class BaiduLocationService {

    private final LocationClient mClient;
    private final Object mLock = new Object();

    public BaiduLocationService(Context context) {
        mClient = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            mClient.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    public LocationClientOption getDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        // Asks the client to include address parts with each result, not coordinates alone.
        option.setIsNeedAddress(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            mClient.setLocOption(option);
        }
    }

    public void start() {
        synchronized (mLock) {
            // Skips start when the client already runs, so repeated start calls from several
            // callers do not restart it.
            if (!mClient.isStarted()) {
                mClient.start();
            }
        }
    }

    public void stop() {
        synchronized (mLock) {
            // Unlike start, stop is unconditional; it also runs when the client was never started.
            mClient.stop();
        }
    }
}
