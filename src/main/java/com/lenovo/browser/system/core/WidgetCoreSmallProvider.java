/*
 * Redraws all placed 2x2 core widgets on each system update. It reuses
 * WidgetCoreProvider.buildViews with the small layout and true as its flag, and every given id
 * receives that one RemoteViews.
 */
package com.lenovo.browser.system.core;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.lenovo.browser.R;

/** The 2x2 "core functions" widget: search, scan, bookmarks and history. */
public class WidgetCoreSmallProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        manager.updateAppWidget(appWidgetIds, WidgetCoreProvider.buildViews(context, R.layout.widget_core_small, true));
    }
}
