/*
 * Creates the url_issue table, with names from LeTable.UrlPublish, plus a key index. It re-runs on
 * upgrade without error through IF NOT EXISTS.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of url_issue in gt_core.db: links and values published by the server, looked up by key
 * (LeUrlPublishSqlOperator).
 */
public class LeCoreUrlPublishTable extends LeSQLiteCreatedTable {
    private static final String TBL_NAME = LeTable.UrlPublish.TBL_NAME;

    public LeCoreUrlPublishTable(Context context) {
        super(context);
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // Link and value may both be null, so a row can carry either one alone; the times default
        // to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                LeTable.UrlPublish.TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                LeTable.UrlPublish.TBL_FIELD_KEY + " TEXT NOT NULL DEFAULT ''," +
                LeTable.UrlPublish.TBL_FIELD_LINK + " TEXT," +
                LeTable.UrlPublish.TBL_FIELD_VALUE + " TEXT," +
                LeTable.UrlPublish.TBL_FIELD_ACCESS_TIME + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.UrlPublish.TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0);");
        // Not unique, so duplicate keys are possible and a lookup by key may match several rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS up_idx_key ON " + TBL_NAME + " ("
                + LeTable.UrlPublish.TBL_FIELD_KEY + ");");
    }
}
