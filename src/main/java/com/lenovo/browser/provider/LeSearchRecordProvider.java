/*
 * Stores search strings in the "search_record" table, updating the existing row for a repeated
 * search and adding a new row otherwise. It reuses the generic table operations of
 * LeSqliteProvider and supplies only the database handle, the table mapping and the
 * insert-or-update rule. One lazily built instance serves all callers.
 */
package com.lenovo.browser.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;

public class LeSearchRecordProvider extends LeSqliteProvider {

    private SQLiteDatabase mSQLiteDatabase;
    private static LeSearchRecordProvider mInstance;
    public static final String PATH_INFO = "search_record";
    public static final String MODULE_INFO = "SEARCH";
    private LeSearchRecordProvider() {
    }

    /**
     * Double-checked locking creates the single shared instance on first use.
     */
    public static LeSearchRecordProvider getInstance() {
        if (mInstance == null) {
            synchronized (LeSearchRecordProvider.class) {
                if (mInstance == null) {
                    mInstance = new LeSearchRecordProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the _id of the first row whose search column equals the argument, or -1 when none
     * matches. The cursor is closed before returning.
     */
    private long querySyncSearchRecordId(String search) {
        final String[] columns = {"_id"};
        final String[] whereArgs = {search};
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query("search_record", columns, "search=?", whereArgs, null, null, null);
        long searchRecordId = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                searchRecordId = cursor.getLong(0);
            }
            cursor.close();
        }
        return searchRecordId;
    }

    @Override
    public String getTableName(String uri) {
        // Only the exact path string "search_record" maps to the table. Any other uri gives null,
        // which makes the base operations return their failure values.
        if (uri != null && uri.equals(PATH_INFO)) {
            return "search_record";
        }
        return null;
    }

    @Override
    public String getModuleInfo() {
        return MODULE_INFO;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The handle from LeBrowserSQLiteOpenHelper is fetched once and reused by every later
        // call.
        if (mSQLiteDatabase == null) {
            mSQLiteDatabase = LeBrowserSQLiteOpenHelper.getWritableDb();
        }
        return mSQLiteDatabase;
    }

    @Override
    public long insert(String uri, ContentValues values) {
        long searchRecordId = -1;
        if (values != null) {
            String search = values.getAsString("search");
            searchRecordId = querySyncSearchRecordId(search);
            if (searchRecordId >= 0) {
                super.update(uri, values, "search=?", new String[]{search});
            } else {
                searchRecordId = super.insert(uri, values);
            }
        }
        return searchRecordId;
    }
}
