/*
 * Creates the resume table on first open. download_url is the primary key, so each URL has at most
 * one row.
 */
package com.lenovo.browser.version.download.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Database of DownerRepository: one upgrade_buffer row per download URL. */
public class DownerDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "downer.db";
    private static final int DB_VERSION = 1;

    public DownerDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS upgrade_buffer (download_url TEXT PRIMARY KEY, file_md5 TEXT,"
                + " file_length INTEGER, buffer_length INTEGER, buffer_part TEXT, last_modified INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
