/*
 * A reflection-based table for LeSqliteEntityNew classes. The constructor picks the mapped fields
 * and fixes the column order. columnsSql, toValues and read all walk the same mFields list, so a
 * field's position there is the index that getColumnName takes. The LeOnDBEventListener gets
 * onCreate when LeTable first prepares the table.
 */
package com.lenovo.browser.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of a LeSqliteEntityNew class: one column per public instance field (int, long,
 * boolean, float, double, String), named like the field; @LeColumnIndex fields first at their index.
 */
public class LeTableConfig extends LeTable {
    /**
     * The column order: built once in the constructor and not changed afterwards.
     */
    private final List<Field> mFields = new ArrayList<>();
    private final LeOnDBEventListener mListener;

    public LeTableConfig(Class<? extends LeSqliteEntityNew> cls, String name, LeOnDBEventListener listener) {
        super(cls, name);
        mListener = listener;
        List<Field> plain = new ArrayList<>();
        List<Field> indexed = new ArrayList<>();
        for (Field f : cls.getFields()) {
            int mod = f.getModifiers();
            // Skips static and final fields, the base class's mRowId, and field types that sqlType
            // cannot map.
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.getDeclaringClass() == LeSqliteEntityNew.class
                    || sqlType(f.getType()) == null) {
                continue;
            }
            if (f.getAnnotation(LeColumnIndex.class) != null) indexed.add(f);
            else plain.add(f);
        }
        // Plain fields come first, then each indexed field is inserted at its index, clamped to 0
        // through the current size. With plain fields [a, b, c] and x at index 1, the order
        // becomes [a, x, b, c]; index 10 would put x at the end. A later insert can shift an
        // indexed field placed earlier.
        mFields.addAll(plain);
        for (Field f : indexed) {
            int i = Math.min(f.getAnnotation(LeColumnIndex.class).index(), mFields.size());
            mFields.add(Math.max(i, 0), f);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        // Booleans are stored as INTEGER 1/0 and read back as true for any non-zero value.
        if (t == int.class || t == long.class || t == boolean.class || t == short.class) return "INTEGER";
        if (t == float.class || t == double.class) return "REAL";
        return null;
    }

    /** Name of the column at the index, or null. */
    public String getColumnName(int index) {
        // Out-of-range indexes, negative ones included, give null.
        return index >= 0 && index < mFields.size() ? mFields.get(index).getName() : null;
    }

    @Override
    protected String columnsSql() {
        StringBuilder sb = new StringBuilder();
        for (Field f : mFields) sb.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        return sb.toString();
    }

    @Override
    protected void onCreated(SQLiteDatabase db) {
        if (mListener != null) mListener.onCreate(db);
    }

    ContentValues toValues(Object entity) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : mFields) {
            // Boxed primitive values are never null here; only String fields can be null.
            Object o = f.get(entity);
            String n = f.getName();
            if (o == null) v.putNull(n);
            else if (o instanceof Boolean) v.put(n, (Boolean) o ? 1 : 0);
            else if (o instanceof Float || o instanceof Double) v.put(n, ((Number) o).doubleValue());
            else if (o instanceof Number) v.put(n, ((Number) o).longValue());
            else v.put(n, o.toString());
        }
        return v;
    }

    List<LeSqliteEntityNew> read(Cursor c) {
        List<LeSqliteEntityNew> list = new ArrayList<>();
        int idIndex = c.getColumnIndex("_id");
        while (c.moveToNext()) {
            try {
                // Needs a public no-argument constructor. A row that fails to build or fill is
                // logged and skipped, and the remaining rows are still read.
                LeSqliteEntityNew e = (LeSqliteEntityNew) mEntityClass.newInstance();
                e.mRowId = c.getLong(idIndex);
                for (Field f : mFields) {
                    int i = c.getColumnIndex(f.getName());
                    // A NULL or missing column leaves the field at the value the constructor gave
                    // it.
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(e, c.getString(i));
                    else if (t == int.class) f.setInt(e, c.getInt(i));
                    else if (t == long.class) f.setLong(e, c.getLong(i));
                    else if (t == short.class) f.setShort(e, c.getShort(i));
                    else if (t == boolean.class) f.setBoolean(e, c.getInt(i) != 0);
                    else if (t == float.class) f.setFloat(e, c.getFloat(i));
                    else if (t == double.class) f.setDouble(e, c.getDouble(i));
                }
                list.add(e);
            } catch (Exception ex) {
                LeLog.e(ex);
            }
        }
        return list;
    }
}
