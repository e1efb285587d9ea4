/*
 * Defines the search_record table, which holds one row per distinct search text with its date,
 * url, visit count and created value. It has one index on visits and date and another on the
 * search column. onCreate builds the table, onUpgrade rebuilds it only for databases coming from
 * version 1, and a downgrade leaves it untouched.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

public class LeBrowserSearchRecordTable extends LeSQLiteTable {

    private static final String TBL_NAME = "search_record";
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_SEARCH = "search";
    private static final String TBL_FIELD_DATE = "date";
    private static final String TBL_FIELD_URL = "url";
    private static final String TBL_FIELD_VISITS = "visits";
    private static final String TBL_FIELD_CREATED = "created";

    private static final String IDX_SEARCH_RECORD_VISITS_DATE = "idx_sr_visits_date";
    private static final String IDX_SEARCH_RECORD_SEARCH = "idx_sr_search";

    private Context mContext;

    public LeBrowserSearchRecordTable(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public  void onCreate(SQLiteDatabase db) {
        createSearchRecord(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Only an old version of exactly 1 triggers the rebuild; from any later old version the
        // table and its rows stay as they are.
        if (version == 1) {
            convert1To2(db);
        }
    }

    @Override
    protected void onDowngrade(SQLiteDatabase database,int oldVersion, int newVersion) {

    }

    /**
     * The table is dropped before it is recreated, so every existing search record is discarded. A
     * failed drop is only logged, and CREATE TABLE IF NOT EXISTS then keeps the old table.
     */
    private void convert1To2(SQLiteDatabase db) {
        dropSearchRecord(db);
        createSearchRecord(db);
    }

    private void createSearchRecord(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeating this harmless. The UNIQUE search column rejects a second
        // row with the same text, and numeric columns default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                TBL_FIELD_SEARCH + " TEXT NOT NULL UNIQUE DEFAULT ''," +
                TBL_FIELD_DATE + " INTEGER NOT NULL DEFAULT " + 0 + "," +
                TBL_FIELD_URL + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_VISITS + " INTEGER NOT NULL DEFAULT " + 0 + "," +
                TBL_FIELD_CREATED + " INTEGER NOT NULL DEFAULT " + 0 + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_SEARCH_RECORD_VISITS_DATE + " ON " + TBL_NAME + " (" +
                TBL_FIELD_VISITS + ", " +
                TBL_FIELD_DATE + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_SEARCH_RECORD_SEARCH + " ON " + TBL_NAME + " (" +
                TBL_FIELD_SEARCH + ");");
    }

    private void dropSearchRecord(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME + ";");
        } catch (Exception e) {
            LeLog.e(e);
        }
    }
}
