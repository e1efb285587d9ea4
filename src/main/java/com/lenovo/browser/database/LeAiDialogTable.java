/*
 * Creates one conversation's message table when its database is first written, taking the table
 * name from LeAiManager at that moment. Upgrades and downgrades change nothing.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.home.ai.LeAiManager;

/**
 * Schema of one AI conversation's message table. The table is created on first write, under the
 * name LeAiManager holds as the dialog table name (set just before onCreate).
 */
public class LeAiDialogTable extends LeSQLiteTable {

    private Context mContext;

    public LeAiDialogTable(Context context) {
        mContext = context;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // The name is read at create time, so LeAiManager must already hold the target
        // conversation's name. It is joined into the SQL unquoted, so it must be a plain
        // identifier.
        String tableName = LeAiManager.getInstance().getDialogTableName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                LeTable.AiDialog.TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                LeTable.AiDialog.TBL_FIELD_CONTENT + " TEXT NOT NULL DEFAULT ''," +
                LeTable.AiDialog.TBL_FIELD_CONTENT_ID + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.AiDialog.TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.AiDialog.TBL_FIELD_DATE + " INTEGER NOT NULL DEFAULT 0);");
    }

    /**
     * Empty, so existing conversation tables keep their columns across version changes.
     */
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
