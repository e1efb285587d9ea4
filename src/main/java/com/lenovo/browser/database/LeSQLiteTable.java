package com.lenovo.browser.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of a LeSQLiteOpenHelper database: the helper runs these steps for every table it
 * lists in createTables().
 */
public abstract class LeSQLiteTable {

    protected abstract void onCreate(SQLiteDatabase db);

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
