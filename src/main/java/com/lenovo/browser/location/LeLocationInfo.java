/*
 * Gives the browser its own type for a located place by subclassing the feed's type and adding
 * nothing; both constructors only pass their arguments on, so any instance fits code expecting the
 * feed's type.
 */
package com.lenovo.browser.location;

/**
 * A located place as the browser keeps it: the news feed's LeLocationInfo (time, address parts,
 * coordinates, radius), shared by both so one fix serves both.
 */
public class LeLocationInfo extends com.syteza.browser.gt.infoflow.location.LeLocationInfo {

    public LeLocationInfo() {
        super();
    }

    public LeLocationInfo(long time, String province, String city, String district, String street, String streetNum,
                          String cityCode, double longitude, double latitude, double radius) {
        super(time, province, city, district, street, streetNum, cityCode, longitude, latitude, radius);
    }
}
