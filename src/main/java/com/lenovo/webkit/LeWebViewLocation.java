/*
 * Keeps the newest last-known device position for the engine to hand to pages, in one lazily built
 * instance. Each forceLocation() walks every enabled provider and replaces the kept fix only with
 * a strictly newer one, so the value never goes back in time and stays null until some refresh
 * finds a fix.
 */
package com.lenovo.webkit;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lenovo.webkit.basic.BasicModule;
import com.lenovo.webkit.utils.WVLog;

/**
 * Location source the engine gives to pages (geolocation): the device's last known position,
 * refreshed by forceLocation().
 */
public class LeWebViewLocation {
    private static LeWebViewLocation sInstance;
    private Location mLocation;

    public static synchronized LeWebViewLocation getInstance() {
        if (sInstance == null) {
            sInstance = new LeWebViewLocation();
        }
        return sInstance;
    }

    public static void forceLocation() {
        getInstance().update();
    }

    public Location getLocation() {
        return mLocation;
    }

    private void update() {
        Context context = BasicModule.sContext;
        // Before the module stores its context there is nothing to ask, and the old fix is kept.
        if (context == null) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return;
            }
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Example: an older network fix after a newer GPS fix is skipped, since its time
                // is not greater.
                if (l != null && (mLocation == null || l.getTime() > mLocation.getTime())) {
                    mLocation = l;
                }
            }
        } catch (SecurityException e) {
            WVLog.d("no location permission");
        }
    }
}
