/*
 * Supplies the database code with a context and with the custom default bookmarks from
 * LeCustomManager.
 */
package com.lenovo.browser.database;

import android.content.Context;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.custom.LeCustomManager;

/**
 * What the database code needs from the app: the context the databases are opened with and the
 * customised default bookmarks.
 */
public class LeSQLiteBridger {

    private Context mContext;

    public void setContext(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, so an activity passed in is not
            // held. A null argument keeps the previous value.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContex() {
        // Before setContext is called, this falls back to LeContextContainer.sContext, which may
        // itself be null.
        return mContext != null ? mContext : LeContextContainer.sContext;
    }

    /**
     * Null means the built-in default bookmark arrays are used.
     */
    public LeBookmarkData getBookmarkData() {
        return LeCustomManager.getInstance().getBookmarkData();
    }
}
