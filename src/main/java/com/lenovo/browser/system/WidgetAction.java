/*
 * Holds the intent action strings, extra keys and shared preference units used by the home screen
 * widgets. It reports widget clicks to statistics, tagged with the widget size. It also redraws
 * every placed hot widget: it asks the system widget manager for the instance ids of each hot
 * provider and passes them to that provider's manager singleton.
 */
package com.lenovo.browser.system;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.hot.WidgetHotManager;
import com.lenovo.browser.system.hot.WidgetHotProvider;
import com.lenovo.browser.system.hot.WidgetHotSmallManager;
import com.lenovo.browser.system.hot.WidgetHotSmallProvider;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class WidgetAction {
    private static final String TAG = "WidgetAction";

    public static final String ACTION_SEARCH = "com.lenovo.browser.widgets.search";
    public static final String ACTION_HISTORY = "com.lenovo.browser.widgets.history";
    public static final String ACTION_BOOKMARK = "com.lenovo.browser.widgets.bookmark";
    public static final String ACTION_SCAN = "com.lenovo.browser.widgets.scan";
    public static final String ACTION_DOWNLOAD = "com.lenovo.browser.widgets.download";
    public static final String ACTION_CLICK_HOT = "com.lenovo.browser.widgets.clickhot";
    public static final String ACTION_HOT_LIST = "com.lenovo.browser.widgets.hotlist";
    public static final String ACTION_CLICK_WEB = "com.lenovo.browser.widgets.clickweb";

    public static final String NAME = "name";
    public static final String FROM = "form";
    public static final String EXTRA = "extra";
    public static final String SMALL = "small";
    public static final String ACTION_INSTALL = "install";
    public static final String ACTION_TYPE = "type";

    /**
     * String preference stored under "widget_hot", with an empty string as its default.
     */
    public static final LeMPSharedPrefUnit SPWidgetHot =
            new LeMPSharedPrefUnit(LePrimitiveType.STRING, "widget_hot", "");
    /**
     * Boolean preference stored under "widget_web_show", false until it is set.
     */
    public static final LeMPSharedPrefUnit SPWidgetWebShow =
            new LeMPSharedPrefUnit(LePrimitiveType.BOOLEAN, "widget_web_show", false);

    /**
     * Sends a click event in the "browser_infoflow" category with one size parameter at index 1.
     * For example, small == true records "2x2" and false records "4x2".
     */
    public static void trackEvent(String name, boolean small) {
        ParamMap param = new ParamMap();
        param.put(1, "size", small ? "2x2" : "4x2");
        LeStatisticsManager.trackEvent(name, "browser_infoflow", "click", 0, param);
    }

    /**
     * Does nothing if either argument is null. Otherwise the large and small hot widgets are
     * looked up separately, and each manager is called only when at least one instance of its
     * provider is placed. If neither kind is on the home screen, no manager is touched.
     */
    public static void updateAllWidget(AppWidgetManager widgetManager, Context context) {
        if (widgetManager == null || context == null) {
            return;
        }
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetHotProvider.class.getName()));
        if (ids != null && ids.length > 0) {
            WidgetHotManager.getInstance().updateWidgetView(context, ids, widgetManager);
        }
        // Reuses ids for the small provider, after the large widgets have already been updated.
        ids = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetHotSmallProvider.class.getName()));
        if (ids != null && ids.length > 0) {
            WidgetHotSmallManager.getInstance().updateWidgetView(context, ids, widgetManager);
        }
    }
}
