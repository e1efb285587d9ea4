/*
 * Draws the small hot widgets from the stored list, then refreshes through the large manager.
 * refresh reads no instance fields, so either instance works, and its redraw covers all hot
 * widgets.
 */
package com.lenovo.browser.system.hot;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** The 2x2 hot words widget; a system update also fetches the hot list again. */
public class WidgetHotSmallProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        WidgetHotSmallManager.getInstance().updateWidgetView(context, appWidgetIds, manager);
        WidgetHotManager.getInstance().refresh(context);
    }
}
