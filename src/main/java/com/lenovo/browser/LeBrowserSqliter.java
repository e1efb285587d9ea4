/*
 * A single blocking static call that returns only after both database layers exist; their
 * exceptions pass straight to the caller.
 */
package com.lenovo.browser;

import android.content.Context;

import com.lenovo.browser.core.sqlite.LeSqliteEntity;
import com.lenovo.browser.database.LeSQLiteManger;
import com.lenovo.browser.titlebar.LeInputUrl;

/**
 * Opens the browser's databases at start-up (LeMainActivity.prepareBoot, on a worker thread):
 * lebrowser.db and gt_core.db with all their tables (LeSQLiteManger), then the core entity
 * database with the browser's entity tables (the address-bar input history, LeInputUrl).
 */
public class LeBrowserSqliter {

    public static void initDatabase(Context context) {
        // Off the UI thread this builds both databases before returning.
        LeSQLiteManger.getInstance().initDataBase(context);
        // Asking for the table's database opens or creates it now, instead of on first use of the
        // input history.
        LeSqliteEntity.getTable(LeInputUrl.class).getDatabase();
    }
}
