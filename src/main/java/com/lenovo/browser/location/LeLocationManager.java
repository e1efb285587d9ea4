/*
 * Keeps one shared instance that holds the last location fix and fans results out to two
 * audiences. Registered listeners get every success or failure, while one-shot callbacks queued by
 * getLocationInfoAsyc get the next result once and are then cleared. Subclass code delivers
 * results through onLocationSuccess and onLocationFail, and each delivery is posted to a Handler
 * rather than called directly. mFirstFlag marks whether a delivery is the first one. onRelease
 * clears the cached fix, the listener list and the singleton.
 */
package com.lenovo.browser.location;

import android.os.Handler;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.core.LeInterface1;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.util.ArrayList;
import java.util.List;

public class LeLocationManager extends LeBasicManager {
    
    private static LeLocationManager sInstance;

    private List<LeLocationListener> mListenerList = new ArrayList<LeLocationListener>();
    
    private List<LeInterface1> mInterfaceList = new ArrayList<LeInterface1>();
    
    private LeLocationInfo mLocationInfo;
    
    /**
     * True until the first success or failure has been delivered, after which every later delivery
     * reports false.
     */
    private boolean mFirstFlag = true;
    
    /**
     * Ten minutes in milliseconds (600000). isOutofDate uses it as the maximum age of a fix.
     */
    private final static long TIMEOUT = 10 * 60 * 1000;
    
    public static final LeSharedPrefUnit USER_ADDRESS = new LeSharedPrefUnit(
            LePrimitiveType.STRING, "user_address", "");
    
    private LeLocationManager() {
    }
    
    /**
     * A live instance is returned without locking only if its reuse() check passes. Otherwise the
     * locked block creates a new instance only when the field is null, so an existing instance is
     * returned either way.
     */
    public static LeLocationManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        
        synchronized (LeLocationManager.class) {
            if (sInstance == null) {
                sInstance = new LeLocationManager();
            }
        }
        return sInstance;
    }
    
    /**
     * Stale when there is no fix or it is older than TIMEOUT. For example, a fix taken at time 0
     * is stale at 600001.
     */
    private boolean isOutofDate() {
        if (mLocationInfo == null)
            return true;
        long lastTime = mLocationInfo.getTime();
        long newTime = System.currentTimeMillis();
        if (newTime - lastTime > TIMEOUT) {
            return true;
        }
        return false;
    }

    /**
     * Each callback is posted to a Handler bound to the calling thread's looper. Clearing the list
     * afterwards makes every queued callback fire exactly once, with null after a failure.
     */
    private void notifyInterface(final LeLocationInfo info) {
        if (mInterfaceList == null)
            return;
        
        synchronized (mInterfaceList) {
            for (final LeInterface1 callback : mInterfaceList) {
                new Handler().post(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        callback.onCallBack(info);
                    }
                });
            }
            mInterfaceList.clear();
        }
    }

    private void notifyListenerFail(final int errCode) {
        if (mListenerList == null)
            return;
        
        synchronized (mListenerList) {
            for (final LeLocationListener listener : mListenerList) {
                new Handler().post(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        listener.onLocationFail(errCode);
                    }
                });
            }
        }
        notifyInterface(null);
    }

    private void notifyListenerSuccess(final LeLocationInfo info) {
        if (mListenerList == null)
            return;
        // The flag is captured now because the posted runnables run after onLocationSuccess has
        // already set mFirstFlag to false.
        final boolean firstFlag = mFirstFlag;
        synchronized (mListenerList) {
            for (final LeLocationListener listener : mListenerList) {
                new Handler().post(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        listener.onLocationSuccess(firstFlag, info);
                    }
                });
            }
        }
        notifyInterface(info);
    }
    
    public LeLocationInfo getLocationInfo() {
        return mLocationInfo;
    }
    
    /**
     * Queues the callback and requests a location when there is no fix or the fix is older than
     * millis. For example, millis 60000 with a fix 90000 ms old is queued. A fresh fix is handed
     * back synchronously on the caller's thread.
     */
    public void getLocationInfoAsyc(long millis, LeInterface1 callback) {
        if (mLocationInfo == null) {
            mInterfaceList.add(callback);
            forceLocation();
            return;
        }

        long lastTime = mLocationInfo.getTime();
        long newTime = System.currentTimeMillis();
        if (newTime - lastTime > millis) {
            mInterfaceList.add(callback);
            forceLocation();
            return;
        }
        callback.onCallBack(mLocationInfo);
    }

    protected void onLocationFail(int errCode) {
        notifyListenerFail(errCode);
        mFirstFlag = false;
    }

    /**
     * The listeners and callbacks receive info directly, so storing it after notifying does not
     * change what they get.
     */
    protected void onLocationSuccess(LeLocationInfo info) {
        notifyListenerSuccess(info);
        mFirstFlag = false;
        mLocationInfo = info;
    }

    @Override
    protected boolean onRelease() {
        mLocationInfo = null;
        mListenerList = null;
        sInstance = null;
        return true;
    }
    
    
    /**
     * Null and already registered listeners are ignored, so each listener is notified once per
     * result.
     */
    public void registerListener(LeLocationListener listener) {
        if (listener == null)
            return;
        synchronized (mListenerList) {
            if (!mListenerList.contains(listener))
                mListenerList.add(listener);
        }
    }
    
    protected void setLocationInfo(LeLocationInfo info) {
        mLocationInfo = info;
    }
    
    public void unregisterListener(LeLocationListener listener) {
        if (listener == null)
            return;
        synchronized (mListenerList) {
            mListenerList.remove(listener);
        }
    }
    
    /**
     * Force start to get user's location info.
     * @return boolean if try to location success
     */
    public boolean forceLocation() {
        return true;
    }
}
