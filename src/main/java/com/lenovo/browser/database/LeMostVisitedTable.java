/*
 * Defines the most_visited table: the column-name constants the SQL operator uses, the CREATE
 * statement and the upgrade steps. onUpgrade creates the table for databases older than version 22
 * and adds create_time when moving from exactly 22 to 23; onDowngrade leaves the schema as it is.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeMostVisitedTable extends LeSQLiteTable {
    public static final String TBL_NAME = "most_visited";
    public static final String TBL_FIELD_ID = "_id";
    public static final String TBL_FIELD_TITLE = "title";
    public static final String TBL_FIELD_ORIGIN_URL = "origin_url";
    public static final String TBL_FIELD_URL = "url";
    public static final String TBL_FIELD_ICON_URL = "icon_url";
    public static final String TBL_FIELD_ICON_NAME = "icon_name";
    public static final String TBL_FIELD_VISITED = "visited";
    public static final String TBL_FIELD_FROM = "from_loc";
    public static final String TBL_FIELD_TIME = "create_time";
    private Context mContext;

    public LeMostVisitedTable(Context context) {
        mContext = context;
    }

    @Override
    protected void onCreate(SQLiteDatabase sqLiteDatabase) {
        createMostVisited(sqLiteDatabase);
    }
    

    @Override
    protected void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS does nothing when the table exists, and the schema it creates
        // already has create_time.
        if (oldVersion < 22) {
            createMostVisited(sqLiteDatabase);
        }
        // Only the 22-to-23 step adds the column; a table created from an older version already
        // has it, so it is not added twice.
        if (newVersion == 23) {
            if (oldVersion == 22) {
                addColumn(sqLiteDatabase, TBL_NAME, TBL_FIELD_TIME, "INTEGER NOT NULL DEFAULT 0");
            }
        }
    }

    @Override
    protected void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private void addColumn(SQLiteDatabase sqLiteDatabase, String tableName, String columnName, String initializeData) {
        sqLiteDatabase.execSQL("ALTER TABLE " + tableName
                + " ADD COLUMN " + columnName + " " + initializeData);
    }
    
    private void createMostVisited(SQLiteDatabase sqLiteDatabase) {
        StringBuilder strbSQL = new StringBuilder();
        strbSQL.append("CREATE TABLE IF NOT EXISTS").append(" ").append(TBL_NAME).append(" (").append(TBL_FIELD_ID).append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
        strbSQL.append(",").append(TBL_FIELD_TITLE).append(" ").append("TEXT NOT NULL DEFAULT ''");
        // origin_url is UNIQUE and NOT NULL, so an insert with a duplicate origin or an explicit
        // null fails instead of adding a row.
        strbSQL.append(",").append(TBL_FIELD_ORIGIN_URL).append(" ").append("TEXT NOT NULL UNIQUE DEFAULT ''");
        strbSQL.append(",").append(TBL_FIELD_URL).append(" ").append("TEXT");
        strbSQL.append(",").append(TBL_FIELD_ICON_URL).append(" ").append("TEXT");
        strbSQL.append(",").append(TBL_FIELD_ICON_NAME).append(" ").append("TEXT");
        strbSQL.append(",").append(TBL_FIELD_VISITED).append(" ").append("INTEGER NOT NULL DEFAULT 0");
        strbSQL.append(",").append(TBL_FIELD_FROM).append(" ").append("INTEGER NOT NULL DEFAULT 0");
        strbSQL.append(",").append(TBL_FIELD_TIME).append(" ").append("INTEGER NOT NULL DEFAULT 0");
        strbSQL.append(");");
        String tblCreRefDomain = strbSQL.toString();
        sqLiteDatabase.execSQL(tblCreRefDomain);
    }
}
