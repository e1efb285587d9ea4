/*
 * Callbacks for a LeSqliteTable: onReady comes from its onCreated, the first time that table
 * object hands out the database.
 */
package com.lenovo.browser.core.sqlite;

import android.database.sqlite.SQLiteDatabase;

/** Events of a LeSqliteTable: ready for use, and database version changes. */
public interface LeTableListener {
    void onReady(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, LeSqliteTable table);

    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
