/*
 * Defines the str_issue table, which has a text key, three text value columns and two integer time
 * columns, and is indexed on key. onCreate builds the table, and onUpgrade builds it only for core
 * databases older than version 2.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeCoreStrIssueTable extends LeSQLiteTable {
    private static final String TBL_NAME = "str_issue";
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_KEY = "key";
    private static final String TBL_FIELD_MAIN = "main";
    private static final String TBL_FIELD_EXPAND = "expand";
    private static final String TBL_FIELD_OTHER = "other";
    private static final String TBL_FIELD_ACCESS_TIME = "access_time";
    private static final String TBL_FIELD_CREATE_TIME = "create_time";


    private static final String IDX_HISTORY_VISITS_DATE = "ui_idx_key";

    private Context mContext;

    public LeCoreStrIssueTable(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        createUrlIssue(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Any old version at or below 1 is clamped to 1, so a database reporting 0 is handled like
        // version 1 and also gets the table. From version 2 onward nothing runs.
        if (version <= LeCoreSQLiteOpenHelper.DATABASE_VERSION_1) {
            version = LeCoreSQLiteOpenHelper.DATABASE_VERSION_1;
        }
        if(version == LeCoreSQLiteOpenHelper.DATABASE_VERSION_1){
            createUrlIssue(db);
        }
    }


    private void createUrlIssue(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                TBL_FIELD_KEY + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_MAIN + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_EXPAND + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_OTHER + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_ACCESS_TIME + " INTEGER NOT NULL DEFAULT " + 0 + "," +
                TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT " + 0 + ");");

        // The index under the constant IDX_HISTORY_VISITS_DATE covers only key. Key is not unique,
        // so several rows may share the same value.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_HISTORY_VISITS_DATE + " ON " + TBL_NAME + " (" +
                TBL_FIELD_KEY  + ");");
    }

    /**
     * This is empty, so a downgrade keeps the table and its rows.
     */
    @Override
    protected void onDowngrade(SQLiteDatabase database,int oldVersion, int newVersion) {

    }
}
