/*
 * Creates the history table and two indexes, taking every name from LeTable.History so this schema
 * uses the same names as other LeTable.History users.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the history table that LeHistorySqlOperator reads and writes: one row per url with
 * its visit count, last visit (date) and first visit (create_time).
 */
public class LeBrowserHistoryTable extends LeSQLiteCreatedTable {
    /**
     * Aliases LeTable.History.TBL_NAME rather than repeating the text, so both always name one
     * table.
     */
    public static final String TBL_NAME = LeTable.History.TBL_NAME;

    public LeBrowserHistoryTable(Context context) {
        super(context);
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // Title and icon may be null, while url is NOT NULL with an empty default. No unique
        // constraint limits the table to one row per url.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                LeTable.History.TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                LeTable.History.TBL_FIELD_TITLE + " TEXT," +
                LeTable.History.TBL_FIELD_URL + " TEXT NOT NULL DEFAULT ''," +
                LeTable.History.TBL_FIELD_ICON + " TEXT," +
                LeTable.History.TBL_FIELD_VISITS + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.History.TBL_FIELD_DATE + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.History.TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0);");
        // The url index fits finding a page's row by exact url, and the date index fits ordering
        // or range scans by last visit.
        db.execSQL("CREATE INDEX IF NOT EXISTS ht_idx_url ON " + TBL_NAME + " ("
                + LeTable.History.TBL_FIELD_URL + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS ht_idx_date ON " + TBL_NAME + " ("
                + LeTable.History.TBL_FIELD_DATE + ");");
    }
}
