/*
 * Routes LeSQLiteTable's create, upgrade and downgrade callbacks to a single createTable hook that
 * subclasses implement.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table whose createTable (CREATE ... IF NOT EXISTS) runs when the database is created and on every
 * upgrade, so an upgraded database gains it too; a downgrade leaves it as it is.
 */
public abstract class LeSQLiteCreatedTable extends LeSQLiteTable {
    /**
     * Final and set once in the constructor, then shared by subclasses.
     */
    protected final Context mContext;

    protected LeSQLiteCreatedTable(Context context) {
        mContext = context;
    }

    protected abstract void createTable(SQLiteDatabase db);

    @Override
    protected void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running CREATE IF NOT EXISTS adds only missing tables. An existing table keeps its
        // columns, so a column added to createTable does not reach an existing table.
        createTable(db);
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
