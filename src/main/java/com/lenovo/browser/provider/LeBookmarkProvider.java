/*
 * Gives one shared provider for the bookmarks table on top of LeSqliteProvider. Only the
 * "bookmarks" path resolves to a table, and the writable database is fetched once from
 * LeBrowserSQLiteOpenHelper and cached. An insert whose url already exists becomes an update of
 * that row. A query that filters on "folder = 0" has that filter rewritten to "bookmark = 1"
 * before it reaches the base class.
 */
package com.lenovo.browser.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;

public class LeBookmarkProvider extends LeSqliteProvider {
    public static final String MODULE_INFO = "HISTORY_BOOKMARK";
    public static final String PATH_INFO = "bookmarks";
    private static LeBookmarkProvider mInstance;
    private SQLiteDatabase mSQLiteDatabase;
    
    private LeBookmarkProvider() {
    };
    
    public static LeBookmarkProvider getInstance() {
        if(mInstance == null) {
            synchronized (LeBookmarkProvider.class) {
                if(mInstance == null) {
                    mInstance = new LeBookmarkProvider();
                }
            }
        }
        return mInstance;
    }

    @Override
    public String getTableName(String path) {
        // Only the exact path "bookmarks" maps to a table; a null or any other path yields null.
        String tableName = null;
        if (path!=null) {
            if ("bookmarks".equals(path)) {
                tableName = "bookmarks";
            }
        }
        return tableName;
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The database is opened on the first call and reused by every later query, insert and
        // update.
        if (mSQLiteDatabase==null) {
            mSQLiteDatabase = LeBrowserSQLiteOpenHelper.getWritableDb();
        }
        return mSQLiteDatabase;
    }
    
    /**
     * Returns the _id of the first row whose url equals the argument, or -1 when no row matches.
     */
    private long querySyncById(String url) {
        long syncId = -1;
        String[] projection = new String[] { "_id" };
        String selection = "url=?";

        String[] selectionArgs = {url};
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("bookmarks", projection, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                syncId = cursor.getLong(0);
            }
            cursor.close();
        }
        return syncId;
    }
    
    @Override
    public long insert(String table, ContentValues values) {
        long result = -1L;
        if (values != null) {
            String key = values.getAsString("url");
            result = querySyncById(key);
            // A match updates every row with that url and returns the existing _id rather than a
            // new row id, so the same url is not inserted twice.
            if (result >= 0L) {
                String[] whereArgs = new String[] {key};
                super.update(table, values, "url=?", whereArgs);
            } else {
                result = super.insert(table, values);
            }
        }
        return result;
    }
    
    @Override
    public Cursor query(String table, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String where = selection;
        // The rewrite is a literal substring replace: "folder = 0 AND parent = 3" becomes
        // "bookmark = 1 AND parent = 3", but "folder=0" passes through unchanged.
        if (selection!=null) {
            // Folder filters are mapped onto the bookmark flag
            String FOLDER= "folder = 0";
            where = selection.replace(FOLDER, "bookmark = 1");
        }
        return super.query(table, projection, where, selectionArgs, sortOrder);
    }
    
    @Override
    public String getModuleInfo() {
        return MODULE_INFO;
    }
}
