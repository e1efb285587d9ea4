/*
 * Supplies the statistics file's device id by returning LeMachineHelper.getDid unchanged.
 */
package com.lenovo.browser.statistics;

import android.content.Context;

import com.lenovo.browser.core.utils.LeMachineHelper;

/** Identity written into the private statistics file. */
public class LeStatisticsInfo {
    /** The device id the rest of the app reports (LeMachineHelper.getDid). */
    public static String getDeviceId(Context context) {
        return LeMachineHelper.getDid();
    }
}
