/*
 * Creates the provider-facing bookmarks table and its url index. Re-running it on upgrade causes
 * no error because both statements use IF NOT EXISTS.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the "bookmarks" table served to other apps through LeBookmarkProvider
 * (HISTORY_BOOKMARK/bookmarks), laid out like the platform browser's bookmarks table: bookmark = 1
 * marks a bookmark, 0 a visited page.
 */
public class LeBrowserBookmarksTable extends LeSQLiteCreatedTable {
    public static final String TBL_NAME = "bookmarks";

    public LeBrowserBookmarksTable(Context context) {
        super(context);
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // Unlike the bookmark tree table, title and url may be null and there is no parent or
        // position, so the rows form a flat list.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "title TEXT," +
                "url TEXT," +
                "visits INTEGER NOT NULL DEFAULT 0," +
                "date INTEGER NOT NULL DEFAULT 0," +
                "created INTEGER NOT NULL DEFAULT 0," +
                "description TEXT," +
                "bookmark INTEGER NOT NULL DEFAULT 0," +
                "favicon BLOB);");
        // Indexes url alone and is not unique, so one url can have several rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS bms_idx_url ON " + TBL_NAME + " (url);");
    }
}
