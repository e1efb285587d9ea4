/*
 * Base of both table kinds. It keeps the entity class and the table name, and getDatabase makes
 * sure the table exists before handing out the writable database. Subclasses supply the column SQL
 * and may react once through onCreated.
 */
package com.lenovo.browser.core.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

/**
 * A table of the core database (LeSqliteDatabase) bound to an entity class: its name and the SQL
 * that creates it. The table is created the first time it is used.
 */
public abstract class LeTable {
    protected final Class<?> mEntityClass;
    protected final String mTableName;
    /**
     * Per instance, so a second LeTable object with the same name would run CREATE and onCreated
     * again.
     */
    private boolean mReady;

    protected LeTable(Class<?> entityClass, String tableName) {
        mEntityClass = entityClass;
        mTableName = tableName;
    }

    public String getTableName() {
        return mTableName;
    }

    public Class<?> getEntityClass() {
        return mEntityClass;
    }

    /** Column part of CREATE TABLE, after the _id column. */
    protected abstract String columnsSql();

    protected void onCreated(SQLiteDatabase db) {
    }

    /** The database, with this table created if it wasn't. */
    public synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = LeSqliteDatabase.getInstance().getWritableDatabase();
        if (!mReady) {
            // With columnsSql ", title TEXT" this runs "CREATE TABLE IF NOT EXISTS t (_id INTEGER
            // PRIMARY KEY AUTOINCREMENT, title TEXT)". An existing table is left as it is,
            // including its columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + mTableName
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + columnsSql() + ")");
            // Set before onCreated, so a hook that calls getDatabase again on the same thread (the
            // lock is reentrant) does not rerun creation.
            mReady = true;
            try {
                // A failing hook is only logged, and the table still counts as ready.
                onCreated(db);
            } catch (Throwable t) {
                LeLog.e(t);
            }
        }
        return db;
    }
}
