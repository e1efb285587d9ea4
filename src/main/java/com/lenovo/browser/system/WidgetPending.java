/*
 * Builds one immutable PendingIntent per widget button, which launches BrowserActivity with the
 * given action and extras.
 */
package com.lenovo.browser.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lenovo.browser.BrowserActivity;

/**
 * Click intents of the home-screen widgets: each one starts BrowserActivity with a widget action
 * (WidgetAction.ACTION_*) and the extras LeMainActivity.handleIntent reads ("form", "small",
 * "name", "extra"). The request code keeps the intents of different slots apart.
 */
public final class WidgetPending {

    private WidgetPending() {
    }

    /**
     * A null form, name or extra leaves that extra out of the intent, while small is always
     * written.
     */
    public static PendingIntent open(Context context, int requestCode, String action, String form,
                                     boolean small, String name, String extra) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (form != null) {
            intent.putExtra(WidgetAction.FROM, form);
        }
        intent.putExtra(WidgetAction.SMALL, small);
        if (name != null) {
            intent.putExtra(WidgetAction.NAME, name);
        }
        if (extra != null) {
            intent.putExtra(WidgetAction.EXTRA, extra);
        }
        // Extras do not count when Android matches PendingIntents, so the request code keeps apart
        // slots with the same action. FLAG_UPDATE_CURRENT then refreshes the extras of a match,
        // and FLAG_IMMUTABLE stops the widget host from changing the intent.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
