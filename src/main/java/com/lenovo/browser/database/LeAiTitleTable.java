/*
 * Creates an account's conversation-title table on first write, named from LeAiManager at that
 * moment. Upgrades and downgrades leave existing title tables as they are.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.home.ai.LeAiManager;

/**
 * Schema of one account's AI conversation-title table. The table is created on first write,
 * under the name LeAiManager holds as the title table name (set just before onCreate).
 */
public class LeAiTitleTable extends LeSQLiteTable {

    private Context mContext;

    public LeAiTitleTable(Context context) {
        mContext = context;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // LeAiManager must hold the intended account's title table name before this runs. The name
        // goes into the SQL unquoted, so it must be a plain identifier.
        String tableName = LeAiManager.getInstance().getTitleTableName();
        // IF NOT EXISTS makes a repeat create for the same name a no-op.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                LeTable.AiTitle.TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                LeTable.AiTitle.TBL_FIELD_TITLE + " TEXT NOT NULL DEFAULT ''," +
                LeTable.AiTitle.TBL_FIELD_TITLE_ID + " TEXT NOT NULL DEFAULT ''," +
                LeTable.AiTitle.TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.AiTitle.TBL_FIELD_DATE + " INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
