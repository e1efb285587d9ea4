/*
 * Defines the computer_bookmark table, which holds rows of type folder (0) or bookmark (1) linked
 * through a parent column and ordered by a position column. The deleted and updated columns are
 * plain integers that default to 0. onCreate builds the table and three composite indexes.
 * onUpgrade builds the same schema for databases coming from browser version 36 or earlier, and a
 * downgrade changes nothing.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeComputerBookmarkTable extends LeSQLiteTable {
    /**
     * This equals the default of the parent column, so a row inserted without a parent ends up
     * under this id.
     */
    public static final int BOOKMARK_MAIN_FOLD_ID = 0;
    public static final long POSITION_GAP = 1000000;

    public static final String TBL_NAME = "computer_bookmark";

    public static final String TBL_FIELD_ID = "_id";
    public static final String TBL_FIELD_TYPE = "type";
    public static final String TBL_FIELD_TITLE = "title";
    public static final String TBL_FIELD_URL = "url";
    public static final String TBL_FIELD_SRC = "src";
    public static final String TBL_FIELD_LOCAL_SRC = "local_src";
    public static final String TBL_FIELD_COLOR = "color";
    public static final String TBL_FIELD_VISITS = "visits";
    public static final String TBL_FIELD_PARENT = "parent";
    public static final String TBL_FIELD_POSITION = "position";
    public static final String TBL_FIELD_CREATE_TIME = "create_time";
    public static final String TBL_FIELD_ACCESS_DATE = "access_date";
    public static final String TBL_FIELD_DELETED = "deleted";

    public static final String TBL_FIELD_UPDATED = "updated";

    /**
     * These are the values stored in the type column, which has no default, so every insert must
     * supply one.
     */
    public static final int TYPE_BOOKMARK_FOLD = 0;
    public static final int TYPE_BOOKMARK = 1;

    private static final String IDX_BOOKMARK_DATE = "bk_idx_date";
    private static final String IDX_BOOKMARK_URL = "bk_idx_url";
    private static final String IDX_BOOKMARK_VISITS_DATE = "bk_idx_visits_date";
    private static final String IDX_BOOKMARK_PARENT_DELETED_POSITION = "bk_idx_parent_deleted_position";
    private static final String IDX_BOOKMARK_PARENT_TYPE_TITLE = "bk_idx_parent_type_title";
    private static final String IDX_BOOKMARK_PARENT_TYPE_URL = "bk_idx_parent_type_url";

    private Context mContext;

    public LeComputerBookmarkTable(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    protected void onDowngrade(SQLiteDatabase database,int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version of 30 upgrading to 38 creates the table here, and an old version of 37 or
        // later skips this step. Because creation uses IF NOT EXISTS, a table that already exists
        // is left unchanged.
        if (oldVersion <= LeBrowserSQLiteOpenHelper.DATABASE_VERSION_36) {
            createTable(db);
        }
    }

    private void createTable(SQLiteDatabase db) {
        // Only type lacks a default. Color, visits, parent, position, both time columns, deleted
        // and updated default to 0, and the text columns default to the empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                TBL_FIELD_TYPE + " INTEGER NOT NULL," +
                TBL_FIELD_TITLE + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_URL + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_SRC + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_LOCAL_SRC + " TEXT NOT NULL DEFAULT ''," +
                TBL_FIELD_COLOR + " INTEGER NOT NULL DEFAULT " + 0 + ", " +
                TBL_FIELD_VISITS + " INTEGER NOT NULL DEFAULT " + 0 + ", " +
                TBL_FIELD_PARENT + " INTEGER NOT NULL DEFAULT " + 0 + ", " +
                TBL_FIELD_POSITION + " INTEGER NOT NULL DEFAULT " + 0 + "," +
                TBL_FIELD_CREATE_TIME + " INTEGER  NOT NULL DEFAULT " + 0 + ", " +
                TBL_FIELD_ACCESS_DATE + " INTEGER  NOT NULL DEFAULT " + 0 + ", " +
                TBL_FIELD_DELETED + " INTEGER NOT NULL DEFAULT " + 0 + "," +
                TBL_FIELD_UPDATED + " INTEGER NOT NULL DEFAULT 0 );");

        // Each composite index starts with parent, so it helps queries that filter on parent first
        // and then on deleted or type, with the third column used for ordering or matching.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_BOOKMARK_PARENT_DELETED_POSITION + " ON " + TBL_NAME + " (" +
                TBL_FIELD_PARENT + ", " +
                TBL_FIELD_DELETED + ", " +
                TBL_FIELD_POSITION + ");");

        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_BOOKMARK_PARENT_TYPE_TITLE + " ON " + TBL_NAME + " (" +
                TBL_FIELD_PARENT + ", " +
                TBL_FIELD_TYPE + ", " +
                TBL_FIELD_TITLE + ");");

        db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_BOOKMARK_PARENT_TYPE_URL + " ON " + TBL_NAME + " (" +
                TBL_FIELD_PARENT + ", " +
                TBL_FIELD_TYPE + ", " +
                TBL_FIELD_URL + ");");
    }
}
