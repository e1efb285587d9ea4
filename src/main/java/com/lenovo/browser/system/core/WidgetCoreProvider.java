/*
 * Builds the core-functions widget views and wires each button to a browser action through
 * WidgetPending; onUpdate gives every widget instance the full-size version.
 */
package com.lenovo.browser.system.core;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.lenovo.browser.R;
import com.lenovo.browser.system.WidgetAction;
import com.lenovo.browser.system.WidgetPending;

/**
 * The 4x2 "core functions" widget: a search bar and shortcuts to history, bookmarks, downloads
 * and the QR scanner, each opening the browser on that page.
 */
public class WidgetCoreProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // All ids receive the same RemoteViews in one call, so nothing differs from one instance
        // to another.
        manager.updateAppWidget(appWidgetIds, buildViews(context, R.layout.widget_core, false));
    }

    static RemoteViews buildViews(Context context, int layout, boolean small) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        // Request codes come from one base per size: the full widget uses 100 to 104 and the small
        // one 200 to 203. The same action in both sizes therefore gets separate PendingIntents,
        // and their small extras never overwrite each other.
        int base = small ? 200 : 100;
        views.setOnClickPendingIntent(R.id.widget_core_search, WidgetPending.open(context, base,
                WidgetAction.ACTION_SEARCH, "core_functions_search_click", small, null, null));
        views.setOnClickPendingIntent(R.id.widget_core_scan, WidgetPending.open(context, base + 1,
                WidgetAction.ACTION_SCAN, "core_functions_scan_click", small, null, null));
        views.setOnClickPendingIntent(R.id.widget_core_bookmark, WidgetPending.open(context, base + 2,
                WidgetAction.ACTION_BOOKMARK, "core_functions_bookmark_click", small, null, null));
        views.setOnClickPendingIntent(R.id.widget_core_history, WidgetPending.open(context, base + 3,
                WidgetAction.ACTION_HISTORY, "core_functions_history_click", small, null, null));
        // With small set, the download button is not wired, so that variant uses only four request
        // codes.
        if (!small) {
            views.setOnClickPendingIntent(R.id.widget_core_download, WidgetPending.open(context, base + 4,
                    WidgetAction.ACTION_DOWNLOAD, "core_functions_download_click", false, null, null));
        }
        return views;
    }
}
