/*
 * Static helpers for the settings sub-pages: one shows a page through the control centre, and the
 * other records a statistics event.
 */
package com.lenovo.browser.settinglite;

import android.view.View;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

/**
 * Helpers of the settings sub-pages.
 */
public class SettingUtils {

    /**
     * Shows a settings sub-page full screen over the current one, in the current theme.
     */
    public static void showNextPage(View view) {
        // The theme is applied before the page is shown.
        LeThemeManager.changeTheme(view);
        LeControlCenter.getInstance().showFullScreen(view, LeFeatureView.createDefaultCallback());
    }

    /**
     * Records a setting's new value: event action/label with the value under key.
     */
    public static void initStatistics(String action, String label, String key, int value) {
        // The int is sent as its decimal string; for example, 2 becomes "2".
        LeStatisticsManager.oneParamStatistics(action, label, key, String.valueOf(value));
    }
}
