/*
 * Implements delete, insert, query and update on a SQLite database for providers addressed by a
 * URI string. Each operation asks the subclass for the database and for the table that the URI
 * maps to, then runs the matching SQLiteDatabase call. When either is missing it returns a failure
 * value instead. Subclasses decide the table mapping and the database handle.
 */
package com.lenovo.browser.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class LeSqliteProvider extends LeContentProvider {

    /**
     * May return null, in which case every operation below fails without touching SQLite.
     */
    public abstract SQLiteDatabase getWritableDatabase();
    /**
     * Returning null for a URI makes that URI unusable for all four operations.
     */
    public abstract String getTableName(String uri);

    @Override
    public abstract String getModuleInfo();

    @Override
    public int delete(String uri, String selection, String[] selectionArgs) {

        SQLiteDatabase database = getWritableDatabase();

        if (database != null) {

            String tableName = getTableName(uri);

            if (tableName != null) {
                return  database.delete(tableName, selection, selectionArgs);
            }
        }
        // -1 means no database or unknown table, as distinct from a real count of 0 deleted rows.
        return -1;
    }

    @Override
    public long insert(String uri, ContentValues values) {
        SQLiteDatabase database = getWritableDatabase();

        if (database != null) {
            String tableName = getTableName(uri);
            if (tableName != null && values != null) {
                return database.insert(tableName, null, values);
            }
        }

        // -2 is kept apart from the -1 that SQLiteDatabase.insert returns when the row itself
        // fails to insert.
        return -2;
    }

    @Override
    public Cursor query(String uri,
                           String[] projection,
                           String selection,
                           String[] selectionArgs,
                           String sortOrder) {
        SQLiteDatabase database = getWritableDatabase();

        if (database != null) {
            String tableName = getTableName(uri);
            if (tableName != null) {
                // Runs without grouping or having clauses. The caller owns the returned cursor and
                // must close it.
                return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            }
        }

        return null;

    }

    @Override
    public int update(String uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getWritableDatabase();

        if (database != null) {

            String tableName = getTableName(uri);

            if (tableName != null && values != null) {
                return database.update(tableName, values, selection, selectionArgs);
            }
        }

        // Null values are treated like an unknown table and return -1 rather than updating
        // anything.
        return -1;
    }

}
