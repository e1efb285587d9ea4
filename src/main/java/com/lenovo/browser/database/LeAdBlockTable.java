/*
 * Defines the adblock table schema and creates the table both on a fresh database and when
 * upgrading from a version below 21. Because the statement uses IF NOT EXISTS, running it against
 * a database that already has the table leaves that table untouched.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

public class LeAdBlockTable extends LeSQLiteTable{
    public static final String TBL_NAME = "adblock";
    public static final String TBL_FIELD_ID = "_id";
    public static final String TBL_FIELD_HOST = "host";
    public static final String TBL_FIELD_TEMPLATE = "template";
    public static final String TBL_FIELD_CODE = "code";

    private Context mContext;

    public LeAdBlockTable(Context context){
        mContext = context;
    }

    @Override
    protected void onCreate(SQLiteDatabase sqldb) {
        initAdBlocks(sqldb);
    }

    private void initAdBlocks(SQLiteDatabase sqldb) {
        createAdBlocks(sqldb);
    }

    @Override
    protected void onUpgrade(SQLiteDatabase sqldb, int oldVersion,
            int newVersion) {
        // A database upgraded from version 20 or earlier gets the table added here.
        if (oldVersion < 21) {
            initAdBlocks(sqldb);
        }
    }

    @Override
    protected void onDowngrade(SQLiteDatabase sqldb, int oldVersion,
                               int newVersion) {
    }

    /**
     * Columns: an autoincrement _id, host and code as non-null text defaulting to empty, and
     * template as nullable text. Host has no unique constraint, so keeping one row per host
     * depends on the update-then-insert in LeAdBlockSqlOperator.
     */
    private void createAdBlocks(SQLiteDatabase db) {

        LeLog.d("zjy createAdBlocks");

        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TBL_NAME);
        sql.append(" (");
        sql.append(TBL_FIELD_ID);
        sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        sql.append(TBL_FIELD_HOST);
        sql.append(" TEXT ");
        sql.append("NOT NULL DEFAULT '',");
        sql.append(TBL_FIELD_TEMPLATE);
        sql.append(" TEXT,");
        sql.append(TBL_FIELD_CODE);
        sql.append(" TEXT ");
        sql.append("NOT NULL DEFAULT '');");
        db.execSQL(sql.toString());
    }

}
