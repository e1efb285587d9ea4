/*
 * Creates the url_report_net table that LeUrlReportNetSqlOperator reads and writes, plus an index
 * on url for its lookups. onCreate builds it for a new database, and onUpgrade builds it when
 * upgrading from version 37 or earlier; IF NOT EXISTS lets a repeated run pass without error.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeUrlReportNetTable extends LeSQLiteTable {
    private static final String TBL_NAME = "url_report_net";
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_TITLE = "title";
    private static final String TBL_FIELD_URL = "url";
    private final static String TBL_FIELD_DATE = "date";
    private static final String TBL_FIELD_CREATE_TIME = "create_time";

    private static final String IDX_LIMIT_URL = "ht_idx_url";

    private Context mContext = null;

    public LeUrlReportNetTable(Context context) {
        mContext = context;
    }

    private void createTable(SQLiteDatabase db) {
        // Every column except _id is NOT NULL with a default of '' or 0, so inserts that omit a
        // column still succeed.
        String sql = "CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" + TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                TBL_FIELD_TITLE + " TEXT NOT NULL DEFAULT ''," + TBL_FIELD_URL + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_DATE + " INTEGER NOT NULL DEFAULT 0," +
                TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(sql);
        String indexSql = "CREATE INDEX IF NOT EXISTS " + IDX_LIMIT_URL + " ON " + TBL_NAME + " (" + TBL_FIELD_URL + ");";
        db.execSQL(indexSql);

    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases at version 37 or below get the table created here; later versions are
        // left as they are.
        if (oldVersion <= 37) {
            createTable(db);
        }
    }
}
