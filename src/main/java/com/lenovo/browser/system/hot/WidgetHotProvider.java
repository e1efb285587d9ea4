/*
 * On each system update, draws the large hot widgets from the stored list at once. It then starts
 * a network refresh, which redraws them again when a non-empty reply arrives.
 */
package com.lenovo.browser.system.hot;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** The 4x2 hot words widget; a system update also fetches the hot list again. */
public class WidgetHotProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        WidgetHotManager.getInstance().updateWidgetView(context, appWidgetIds, manager);
        WidgetHotManager.getInstance().refresh(context);
    }
}
