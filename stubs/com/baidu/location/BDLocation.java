/*
 * Stand-in for the location result of the Baidu location SDK (com.baidu.location, not served by any registry): address parts, coordinates, radius and a
 * location type (167 = the fix failed).
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeServerError = 167;

    private final int mLocType;

    public BDLocation(int locType) {
        mLocType = locType;
    }

    public int getLocType() {
        return mLocType;
    }

    /**
     * Always empty or zero here, whatever the type, whereas the SDK fills these from the fix.
     */
    public String getProvince() { return ""; }
    public String getCity() { return ""; }
    public String getDistrict() { return ""; }
    public String getStreet() { return ""; }
    public String getStreetNumber() { return ""; }
    public String getCityCode() { return ""; }
    public double getLongitude() { return 0; }
    public double getLatitude() { return 0; }
    public float getRadius() { return 0; }

    @Override
    public String toString() {
        return "BDLocation{locType=" + mLocType + "}";
    }
}
