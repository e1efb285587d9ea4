/*
 * Describes the single rss_status table, which holds status per item. Each row is keyed by the
 * item pk and the channel pk it came from, and carries flags plus issue, create and access times.
 * onCreate creates the table and a composite index on (pk, channel_pk). The upgrade and downgrade
 * hooks do nothing. Creation uses IF NOT EXISTS, so running onCreate against a database that
 * already has the table leaves its rows as they are.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeRssStatusTable extends LeSQLiteTable {

    private Context mContext;
    //表名
    private static final String TBL_NAME = "rss_status";
    // 频道PK索引
    private static final String IDX_CHANNEL_PK = "rs_idx_channel_pk";
    // pk,频道PK索引
    private static final String IDX_PK_CHANNEL_PK = "rs_idx_pk_channel_pk";

    //字段
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_CHANNEL_PK = "channel_pk";  //频道PK，来源
    private static final String TBL_FIELD_PK = "pk";    // 文件PK
    private static final String TBL_FIELD_FLAGS = "flags";  //标志位
    private static final String TBL_FIELD_ISSUE_TIME = "issue_time";
    private static final String TBL_FIELD_CREATE_TIME = "create_time";
    private static final String TBL_FIELD_ACCESS_TIME = "access_time";

    public LeRssStatusTable(Context context)
    {
        super();
        mContext = context;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        createTemStatus(db);
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTemStatus(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TBL_NAME + " " +
                "(" +
                TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                TBL_FIELD_CHANNEL_PK + " TEXT NOT NULL DEFAULT ''," +   // 频道PK，来源
                TBL_FIELD_PK + " TEXT NOT NULL DEFAULT ''," +    // 文件PK
                TBL_FIELD_FLAGS + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_ISSUE_TIME + " INTEGER NOT NULL DEFAULT 0," +  //发布时间
                TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0," +  //创建时间
                TBL_FIELD_ACCESS_TIME + " INTEGER NOT NULL DEFAULT 0" +   //访问时间
                ");";
        db.execSQL(sql);

        //建立pk,channel_pk索引
        sql = "CREATE INDEX IF NOT EXISTS " + IDX_PK_CHANNEL_PK + " ON " + TBL_NAME + " (" + TBL_FIELD_PK + "," + TBL_FIELD_CHANNEL_PK + ");";
        // Because pk is the leading column, SQLite can use this index for lookups by pk alone as
        // well as by pk and channel_pk together.
        db.execSQL(sql);
    }
}
