/*
 * Stand-in for the location result of the AMap location SDK (com.amap.api.location, not served by any registry): address parts, coordinates, accuracy and
 * an error code (0 = a fix).
 */
package com.amap.api.location;

public class AMapLocation {
    /** Generic "could not locate" code. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int mErrorCode;

    public AMapLocation(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Always empty or zero here, whatever the error code, whereas the SDK fills these from the
     * fix.
     */
    public String getProvince() { return ""; }
    public String getCity() { return ""; }
    public String getDistrict() { return ""; }
    public String getStreet() { return ""; }
    public String getStreetNum() { return ""; }
    public String getCityCode() { return ""; }
    public double getLongitude() { return 0; }
    public double getLatitude() { return 0; }
    public float getAccuracy() { return 0; }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + mErrorCode + "}";
    }
}
