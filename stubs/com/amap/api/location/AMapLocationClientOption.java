/*
 * Stand-in for the request options of the AMap location SDK (com.amap.api.location, not served by any registry): a single fix or continuous updates.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Defaults to true here, whereas the SDK's option defaults to continuous updates.
     */
    private boolean mOnceLocation = true;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }
}
