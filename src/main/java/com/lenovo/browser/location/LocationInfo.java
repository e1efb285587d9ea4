/*
 * Subclass adding no state; its one constructor passes all ten values to LeLocationInfo, so it can
 * go wherever a LeLocationInfo is expected.
 */
package com.lenovo.browser.location;

/** A fix made by LeLocationProcessor (AMap or Baidu, or read back from its cache file). */
public class LocationInfo extends LeLocationInfo {

    public LocationInfo(long time, String province, String city, String district, String street, String streetNum,
                        String cityCode, double longitude, double latitude, double radius) {
        super(time, province, city, district, street, streetNum, cityCode, longitude, latitude, radius);
    }
}
