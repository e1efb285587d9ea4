/*
 * Stand-in for the client of the AMap location SDK (com.amap.api.location, not served by any registry). There is no location provider in this build: a
 * started client answers its listener on the main thread with a failed result
 * (AMapLocation.ERROR_CODE_FAILURE_LOCATION).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    /**
     * The option is ignored, so each startLocation posts exactly one failed result; the SDK keeps
     * reporting at intervals when continuous updates are asked for.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = mListener;
                if (mStarted && l != null) {
                    l.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
                }
            }
        });
    }

    public void stopLocation() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }
}
