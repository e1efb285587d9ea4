/*
 * Creates the url_report_local table that LeUrlReportLocalSqlOperator reads and writes, along with
 * an index on its url column, for fresh installs and for upgrades from schema version 37 or lower.
 * The Context passed in is only stored and handed back through getContext.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地url上报表<br>
 */
public class LeUrlReportLocalTable extends LeSQLiteTable {
    
    /// 表名
    private static final String TBL_NAME = "url_report_local";
    
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_TITLE = "title";
    private static final String TBL_FIELD_URL = "url";
    private static final String TBL_FIELD_DATE = "date";
    private static final String TBL_FIELD_CREATE_TIME = "create_time";
    
	/// 创建 IDX_URL 索引，用以优化 WHERE URL=someting 的查询。
    private static final String IDX_LIMIT_URL = "ht_idx_url";
    
    private Context mContext;
    
    public LeUrlReportLocalTable(Context context) {
        mContext = context;
    }
    
    /**
     * Both statements use IF NOT EXISTS, so calling this again on a database that already has the
     * table or index changes nothing.
     */
    private void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                "," + TBL_FIELD_TITLE + " TEXT NOT NULL DEFAULT ''" +
                "," + TBL_FIELD_URL + " TEXT NOT NULL DEFAULT ''" +
                "," + TBL_FIELD_DATE + " INTEGER NOT NULL DEFAULT 0" +
                "," + TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0" +
                ");";
        db.execSQL(sql);
        // The index serves the operator's lookups by url, including its "url=? OR url=?" two-form
        // matches.
        sql = "CREATE INDEX IF NOT EXISTS " + IDX_LIMIT_URL + " ON " + TBL_NAME + " (" +
                TBL_FIELD_URL + ");";
        db.execSQL(sql);
    }
    
    public Context getContext() {
        return mContext;
    }

    /**
     * Downgrades keep the table and its rows as they are.
     */
    @Override
    protected void onDowngrade(SQLiteDatabase db, int from, int version) {
        // do nothing
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int from, int version) {
    	// Databases at version 37 or below get the table added; later versions already have it.
    	if (from <= 37) {
    		createTable(db);
    	}

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

}
