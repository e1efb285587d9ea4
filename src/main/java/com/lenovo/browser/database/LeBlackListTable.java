/*
 * Defines the blacklist table of URLs. It is created on a fresh database and again when upgrading
 * from version 35 or earlier, and IF NOT EXISTS makes repeat runs harmless. Downgrades change
 * nothing.
 */
package com.lenovo.browser.database;

import android.database.sqlite.SQLiteDatabase;

public class LeBlackListTable extends LeSQLiteTable {

    @Override
    protected void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldversion, int newVersion) {
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 35) {
            createTable(db);
        }
    }

    public static final String TBL_NAME = "blacklist";
    public static final String TBL_FIELD_ID = "_id";
    public static final String TBL_FIELD_URL = "url";
    private static final String INDEX_ON_URL = "index_on_url";

    /**
     * The url column is UNIQUE ON CONFLICT IGNORE, so inserting a URL that is already stored is
     * skipped without an error, leaving the existing row and its _id in place. An index on url is
     * created after the table.
     */
    private void createTable(SQLiteDatabase db) {
        StringBuilder stateBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        stateBuilder.append(TBL_NAME)
                .append(" (")
                .append(TBL_FIELD_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(" NOT NULL, ")
                .append(TBL_FIELD_URL)
                .append(" TEXT NOT NULL UNIQUE ON CONFLICT IGNORE")
                .append(");");
        db.execSQL(stateBuilder.toString());

        stateBuilder.setLength(0);
        stateBuilder.append("CREATE INDEX IF NOT EXISTS ").append(INDEX_ON_URL)
                .append(" ON ").append(TBL_NAME).append(" (")
                .append(TBL_FIELD_URL).append(");");
        db.execSQL(stateBuilder.toString());
    }
}
