/*
 * On each system update, redraws the given ids through the shared WidgetWebManager, which draws
 * names at once and icons later from a background thread.
 */
package com.lenovo.browser.system.website;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** The 4x2 "my websites" widget, drawn by WidgetWebManager. */
public class WidgetWebProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        WidgetWebManager.getInstance(context).updateWidgetView(appWidgetIds, manager);
    }
}
