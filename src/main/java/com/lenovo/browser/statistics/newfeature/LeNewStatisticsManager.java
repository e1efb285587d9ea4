/*
 * Lazily created singleton manager that reads the device IMEI once through LeMachineHelper when
 * constructed and keeps it in a private field.
 */
package com.lenovo.browser.statistics.newfeature;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.core.utils.LeMachineHelper;

public class LeNewStatisticsManager extends LeBasicManager {

    private static LeNewStatisticsManager sInstance = null;

    private String mImei;

    private LeNewStatisticsManager() {
        mImei = LeMachineHelper.getImei();
    }

    public static LeNewStatisticsManager getInstance() {
        if (sInstance == null) {
            synchronized (LeNewStatisticsManager.class) {
                sInstance = new LeNewStatisticsManager();
            }
        }
        return sInstance;
    }
}
