/*
 * Callback contract of the location manager: one method per result, one per failure code.
 */
package com.lenovo.browser.location;

/** Told by LeLocationManager about each fix (firstFlag: the first one since start) or failure. */
public interface LeLocationListener {
    void onLocationSuccess(boolean firstFlag, LeLocationInfo info);

    void onLocationFail(int errorCode);
}
