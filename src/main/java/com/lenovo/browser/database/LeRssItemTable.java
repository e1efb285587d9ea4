/*
 * Describes the per-channel RSS item tables, where each channel's items sit in their own table
 * named by TBL_PREFIX followed by the channel pk. getTableName and getChannelPk convert between
 * channel pk and table name. onCreate builds only the default table for pk "1". Any other channel
 * table is made through the static createRssItem, which adds indexes on pk and issue_time. The
 * upgrade and downgrade hooks do nothing, so a version change leaves existing tables as they are.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeRssItemTable extends LeSQLiteTable {

    private Context mContext;
    //rss pk表的prefix
    public final static String TBL_PREFIX = "rss_item_";

    public final static String IDX_PREFIX = "idx_";
    public final static String IDX_ISSUE_TIME_POSTFIX = "_issue_time";
    public final static String IDX_PK_POSTFIX = "_pk";

    // 字段
    public final static String TBL_FIELD_ID = "_id";
    public final static String TBL_FIELD_PK = "pk"; //各自的定义的ID
    public final static String TBL_FIELD_TITLE = "title";
    public final static String TBL_FIELD_URL = "url";
    public final static String TBL_FIELD_NEXT_URL = "next_url";
    public final static String TBL_FIELD_ISSUE_TIME = "issue_time";
    public final static String TBL_FIELD_CATEGORY = "category";
    public final static String TBL_FIELD_AUTHOR = "author";
    public final static String TBL_FIELD_PIC = "pic";
    public final static String TBL_FIELD_FLAGS = "flags";
    public final static String TBL_FIELD_CREATE_TIME = "create_time";
    public final static String TBL_FIELD_ACCESS_TIME = "access_time";

    public final static int TYPE_READED = 0X0001;

    public LeRssItemTable(Context context)
    {
        super();
        mContext = context;
    }

    /**
     * Reverses getTableName by stripping the prefix, for example "rss_item_42" gives "42". A name
     * without the prefix, and null, come back unchanged.
     */
    public static String getChannelPk(String name) {
        if (name != null && name.startsWith(TBL_PREFIX)) {
            return name.substring(TBL_PREFIX.length());
        }

        return name;
    }
    /**
     * The pk is joined in as it is and later becomes part of SQL identifiers. A null pk gives
     * "rss_item_null" by Java string concatenation.
     */
    public static String getTableName(String pk) {
        return TBL_PREFIX + pk;
    }


    @Override
    protected void onCreate(SQLiteDatabase db) {

        //创建默认表
        createRssItem(db);

    }
    //创建默认表
    private void createRssItem(SQLiteDatabase db) {
        // Builds the default table "rss_item_1" through the same static path used for other
        // channels.
        createRssItem(db, getTableName("1"));
    }
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Every statement uses IF NOT EXISTS, so calling this again for a table that already exists
     * changes nothing. issue_time is TEXT, so its index sorts values by string comparison.
     */
    public static void createRssItem(SQLiteDatabase db, String tblName) {
        String sql = "CREATE TABLE IF NOT EXISTS " + tblName +
                " (" +
                TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                TBL_FIELD_PK + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_TITLE + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_URL + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_NEXT_URL + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_ISSUE_TIME + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_CATEGORY + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_AUTHOR + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_PIC + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_FLAGS + " INTEGER NOT NULL DEFAULT 0," +
                TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0," +
                TBL_FIELD_ACCESS_TIME + " INTEGER NOT NULL DEFAULT 0" +
                ");";
        db.execSQL(sql);

        //建立idx_xxx_pk索引
        sql = "CREATE INDEX IF NOT EXISTS "+IDX_PREFIX+tblName+IDX_PK_POSTFIX+" ON " + tblName + " (" + TBL_FIELD_PK + ");";
        // For tblName "rss_item_1", this index is named "idx_rss_item_1_pk".
        db.execSQL(sql);

        //建立idx_xxx_issue_time索引
        sql = "CREATE INDEX IF NOT EXISTS "+IDX_PREFIX+tblName+IDX_ISSUE_TIME_POSTFIX+" ON " + tblName + " (" + TBL_FIELD_ISSUE_TIME + ");";
        // For tblName "rss_item_1", this index is named "idx_rss_item_1_issue_time".
        db.execSQL(sql);

    }
}
