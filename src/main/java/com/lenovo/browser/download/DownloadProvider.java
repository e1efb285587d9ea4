package com.lenovo.browser.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the download table (Downloads.Impl) from the app's own database downloads.db.
 * content://AUTHORITY/my_downloads is the whole table, .../my_downloads/ID one row; every change
 * is announced on CONTENT_URI, which the download service and LeDownloadManager observe.
 */
public class DownloadProvider extends ContentProvider {
    private static final String DB_NAME = "downloads.db";
    private static final int DB_VERSION = 1;
    private SQLiteOpenHelper mOpenHelper;

    static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Downloads.Impl.TABLE + " ("
                    + Downloads.Impl._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Downloads.Impl.COLUMN_URI + " TEXT,"
                    + Downloads.Impl.COLUMN_TITLE + " TEXT,"
                    + Downloads.Impl.COLUMN_DESCRIPTION + " TEXT,"
                    + Downloads.Impl.COLUMN_MIME_TYPE + " TEXT,"
                    + Downloads.Impl._DATA + " TEXT,"
                    + Downloads.Impl.COLUMN_FILE_NAME_HINT + " TEXT,"
                    + Downloads.Impl.COLUMN_STATUS + " INTEGER DEFAULT " + Downloads.Impl.STATUS_PENDING + ","
                    + Downloads.Impl.COLUMN_VISIBILITY + " INTEGER DEFAULT 0,"
                    + Downloads.Impl.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1,"
                    + Downloads.Impl.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0,"
                    + Downloads.Impl.COLUMN_LAST_MODIFICATION + " INTEGER,"
                    + Downloads.Impl.COLUMN_REFERER + " TEXT,"
                    + Downloads.Impl.COLUMN_HEADERS + " TEXT,"
                    + Downloads.Impl.COLUMN_NO_INTEGRITY + " INTEGER DEFAULT 0,"
                    + Downloads.Impl.COLUMN_ALLOW_RESUME + " INTEGER DEFAULT 1,"
                    + Downloads.Impl.COLUMN_IGNORE_SSL + " INTEGER DEFAULT 0,"
                    + Downloads.Impl.COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER DEFAULT -1,"
                    + Downloads.Impl.COLUMN_ETAG + " TEXT,"
                    + Downloads.Impl.COLUMN_ERROR_MSG + " TEXT,"
                    + Downloads.Impl.COLUMN_APK_PACKAGE + " TEXT,"
                    + Downloads.Impl.COLUMN_DELETED + " INTEGER DEFAULT 0,"
                    + Downloads.Impl.COLUMN_APK_VERSION + " INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** Adds "_id = ?" for a row URI, keeping the caller's selection and arguments. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        String byId = Downloads.Impl._ID + " = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.Impl.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(Downloads.Impl.TABLE, projection,
                where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.Impl.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/download" : "vnd.android.cursor.item/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey(Downloads.Impl.COLUMN_LAST_MODIFICATION)) {
            values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        }
        long id = mOpenHelper.getWritableDatabase().insert(Downloads.Impl.TABLE, null, values);
        if (id < 0) return null;
        notifyChange();
        return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(Downloads.Impl.TABLE, where(uri, selection), selectionArgs);
        if (count > 0) notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        int count = mOpenHelper.getWritableDatabase().update(Downloads.Impl.TABLE, values,
                where(uri, selection), selectionArgs);
        if (count > 0) notifyChange();
        return count;
    }
}
