/*
 * A table described by a list of LeColumnDef entries. columnsSql builds the CREATE TABLE column
 * part from them. toValues turns an LeSqliteEntity into ContentValues through the conventer, and
 * read turns cursor rows back into entities the same way. The LeTableListener hears onReady when
 * LeTable first prepares the table.
 */
package com.lenovo.browser.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A table described by column definitions, whose rows the conventer turns into entities and back. */
public class LeSqliteTable extends LeTable {
    private final List<LeColumnDef> mColumns;
    private final LeSqliteConventer mConventer;
    private final LeTableListener mListener;

    public LeSqliteTable(Class<? extends LeSqliteEntity> cls, String name, List<LeColumnDef> columns,
            LeSqliteConventer conventer, LeTableListener listener) {
        super(cls, name);
        mColumns = columns;
        mConventer = conventer;
        mListener = listener;
    }

    public List<LeColumnDef> getColumns() {
        return mColumns;
    }

    @Override
    protected String columnsSql() {
        StringBuilder sb = new StringBuilder();
        for (LeColumnDef c : mColumns) {
            // Each column adds ", name TYPE" and, for unique columns, " UNIQUE", for example ",
            // url TEXT UNIQUE". LeTable appends this after the _id column.
            sb.append(", ").append(c.mName).append(' ').append(c.mType.sqlType);
            if (c.mUnique) sb.append(" UNIQUE");
        }
        return sb.toString();
    }

    @Override
    protected void onCreated(SQLiteDatabase db) {
        // Runs once per table object, the first time getDatabase is called, whether or not the
        // table already existed.
        if (mListener != null) mListener.onReady(db);
    }

    ContentValues toValues(LeSqliteEntity e) {
        ContentValues v = new ContentValues();
        for (LeColumnDef c : mColumns) {
            // The conventer decides each column's value. Numbers are stored as long, booleans as
            // 1/0, and anything else as its string.
            Object o = mConventer.convertToDb(c, e);
            if (o == null) v.putNull(c.mName);
            else if (o instanceof Number) v.put(c.mName, ((Number) o).longValue());
            else if (o instanceof Boolean) v.put(c.mName, (Boolean) o ? 1L : 0L);
            else v.put(c.mName, o.toString());
        }
        return v;
    }

    List<LeSqliteEntity> read(Cursor cursor) {
        List<LeSqliteEntity> list = new ArrayList<>();
        // Looked up once, because every row of the cursor has the same column layout.
        int idIndex = cursor.getColumnIndex("_id");
        while (cursor.moveToNext()) {
            Map<LeColumnDef, Object> values = new HashMap<>();
            for (LeColumnDef c : mColumns) {
                int i = cursor.getColumnIndex(c.mName);
                // A column missing from the cursor is left out of the map entirely, while an SQL
                // NULL maps to null.
                if (i < 0) continue;
                if (cursor.isNull(i)) values.put(c, null);
                else if (c.mType == LeColumnDef.ColumnType.LONG) values.put(c, cursor.getLong(i));
                else values.put(c, cursor.getString(i));
            }
            // When the conventer returns null, that row is dropped from the result.
            LeSqliteEntity e = mConventer.convertFromDb(mEntityClass, values);
            if (e != null) {
                e.mRowId = cursor.getLong(idIndex);
                list.add(e);
            }
        }
        return list;
    }

    /** Deletes the rows whose unique (key) column holds the value. */
    public int deleteAlone(String value) {
        // Only the first unique column is used. A table without one deletes nothing and returns 0
        // without touching the database.
        for (LeColumnDef c : mColumns) {
            if (c.mUnique) {
                return getDatabase().delete(mTableName, c.mName + "=?", new String[]{value});
            }
        }
        return 0;
    }
}
