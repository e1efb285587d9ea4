/*
 * Creates the unify_version table, with names from LeTable.UniVersion, plus a key index. IF NOT
 * EXISTS lets this run again on every upgrade.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of unify_version in gt_core.db: per key the data version in use (old_version, null until
 * first taken) and the one the server offers (new_version) (LeUnifyVersionSqlOperator).
 */
public class LeCoreUnifyVersionTable extends LeSQLiteCreatedTable {
    /**
     * Private, so other code reaches the table name only through LeTable.UniVersion.TBL_NAME.
     */
    private static final String TBL_NAME = LeTable.UniVersion.TBL_NAME;

    public LeCoreUnifyVersionTable(Context context) {
        super(context);
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // Only the key must be non-null. Both version columns may be null, and the times default
        // to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_NAME + " (" +
                LeTable.UniVersion.TBL_FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                LeTable.UniVersion.TBL_FIELD_KEY + " TEXT NOT NULL DEFAULT ''," +
                LeTable.UniVersion.TBL_FIELD_OLD_VERSION + " TEXT," +
                LeTable.UniVersion.TBL_FIELD_NEW_VERSION + " TEXT," +
                LeTable.UniVersion.TBL_FIELD_ACCESS_TIME + " INTEGER NOT NULL DEFAULT 0," +
                LeTable.UniVersion.TBL_FIELD_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0);");
        // The key index is not unique, so the schema itself allows two rows with the same key.
        db.execSQL("CREATE INDEX IF NOT EXISTS uv_idx_key ON " + TBL_NAME + " ("
                + LeTable.UniVersion.TBL_FIELD_KEY + ");");
    }
}
