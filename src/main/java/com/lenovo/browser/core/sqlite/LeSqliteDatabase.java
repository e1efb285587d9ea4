/*
 * Single process-wide SQLiteOpenHelper for le_core.db at version 1. The synchronized getInstance
 * creates it lazily from an application context. onCreate and onUpgrade do nothing, so this helper
 * creates no tables and runs no migrations itself.
 */
package com.lenovo.browser.core.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.browser.core.LeContextContainer;

/** The database of the core entity tables (le_core.db); each table creates itself on first use. */
public final class LeSqliteDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "le_core.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing here.
     */
    public static final int DB_VERSION = 1;
    private static LeSqliteDatabase sInstance;

    private LeSqliteDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized LeSqliteDatabase getInstance() {
        if (sInstance == null) {
            // Prefers sApplication; otherwise sContext must be set or this throws a
            // NullPointerException. Taking the application context keeps the singleton from
            // holding on to a shorter-lived context.
            Context c = LeContextContainer.sApplication != null ? LeContextContainer.sApplication
                    : LeContextContainer.sContext.getApplicationContext();
            sInstance = new LeSqliteDatabase(c);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
