/*
 * Creates the bookmark tree table and three composite indexes. Every statement uses IF NOT EXISTS,
 * so LeSQLiteCreatedTable can re-run this on upgrade without error. Each row is a folder or a
 * bookmark, linked to its folder by parent.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the bookmark table that LeBookmarkSqlOperator reads and writes: folders (type 0) and
 * bookmarks (type 1) in one tree through parent, ordered by position; deleted and updated are
 * 0/1 flags.
 */
public class LeBrowserBookmarkTable extends LeSQLiteCreatedTable {
    public static final String TBL_NAME = "bookmark";

    private static final String IDX_PARENT_DELETED_POSITION = "bm_idx_parent_deleted_position";
    private static final String IDX_PARENT_TYPE_URL = "bm_idx_parent_type_url";
    private static final String IDX_PARENT_TYPE_TITLE = "bm_idx_parent_type_title";

    public LeBrowserBookmarkTable(Context context) {
        super(context);
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1, so a row left at the default parent 0 has no parent row.
        // Icon is the only text column allowed to be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "type INTEGER NOT NULL DEFAULT 1," +
                "title TEXT NOT NULL DEFAULT ''," +
                "url TEXT NOT NULL DEFAULT ''," +
                "icon TEXT," +
                "src TEXT NOT NULL DEFAULT ''," +
                "local_src TEXT NOT NULL DEFAULT ''," +
                "color INTEGER NOT NULL DEFAULT 0," +
                "visits INTEGER NOT NULL DEFAULT 0," +
                "parent INTEGER NOT NULL DEFAULT 0," +
                "position INTEGER NOT NULL DEFAULT 0," +
                "access_date INTEGER NOT NULL DEFAULT 0," +
                "create_time INTEGER NOT NULL DEFAULT 0," +
                "deleted INTEGER NOT NULL DEFAULT 0," +
                "updated INTEGER NOT NULL DEFAULT 0);");
        // Equality on parent and deleted, with position last, lets SQLite read a folder's live
        // children already in position order.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_PARENT_DELETED_POSITION + " ON " + TBL_NAME
                + " (parent, deleted, position);");
        // The url and title indexes fit lookups of an exact url or title among one folder's
        // children of one type.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_PARENT_TYPE_URL + " ON " + TBL_NAME
                + " (parent, type, url);");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_PARENT_TYPE_TITLE + " ON " + TBL_NAME
                + " (parent, type, title);");
    }
}
