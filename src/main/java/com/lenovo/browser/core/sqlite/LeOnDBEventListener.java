/*
 * Callback with hooks for a table's creation and for a database upgrade between two versions,
 * either generally or for one LeTable. Each hook gets the open SQLiteDatabase to run its
 * statements on.
 */
package com.lenovo.browser.core.sqlite;

import android.database.sqlite.SQLiteDatabase;

/** Events of a LeTableConfig table: created, and database upgrades. */
public interface LeOnDBEventListener {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    void onUpgradeWithTable(SQLiteDatabase database, int oldVersion, int newVersion, LeTable table);
}
