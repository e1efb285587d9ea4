/*
 * Maps entity classes to their LeTableConfig and runs reads and writes against that table.
 * getTable calls a class's public static bindTable() once and caches the result. query,
 * insertFetch and update all go through it to get the table, its database (the table is created on
 * first use) and the field-to-column conversion. mRowId links an entity to its row: query and
 * insertFetch set it, and update needs it.
 */
package com.lenovo.browser.core.sqlite;

import android.database.Cursor;

import com.lenovo.browser.core.LeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of a LeTableConfig table: its public fields are the columns. Each entity class has a static
 * bindTable() returning its LeTableConfig.
 */
public abstract class LeSqliteEntityNew {
    /**
     * Filled by getTable and guarded by its class-level lock.
     */
    private static final Map<Class<?>, LeTableConfig> sTables = new HashMap<>();

    /** The row's _id once it was read or inserted (-1 before). */
    public long mRowId = -1;

    /**
     * getMethod finds only public methods, and the call passes a null receiver, so bindTable must
     * be public and static. A failed lookup is not cached, so every later call for that class
     * tries again and throws again.
     */
    public static synchronized LeTableConfig getTable(Class<?> cls) {
        LeTableConfig table = sTables.get(cls);
        if (table == null) {
            try {
                table = (LeTableConfig) cls.getMethod("bindTable").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(cls.getName() + " has no static bindTable()", e);
            }
            sTables.put(cls, table);
        }
        return table;
    }

    /** Name of the column at the index (see LeColumnIndex). */
    public static String getColumn(Class<?> cls, int index) {
        return getTable(cls).getColumnName(index);
    }

    /**
     * Only the value is bound as an argument; the column text goes into the SQL as given.
     * equalSelection("url", u) gives "url=?" with args {u}.
     */
    public static LeSqliteSelection equalSelection(String column, String value) {
        return new LeSqliteSelection(column + "=?", value);
    }

    /** The rows matching the selection (a LeSqliteSelection or a WHERE text; null: all), by _id. */
    @SuppressWarnings("unchecked")
    public static <T extends LeSqliteEntityNew> List<T> query(Class<T> cls, Object selection) {
        LeTableConfig table = getTable(cls);
        Cursor c = null;
        try {
            // where() and args() accept either kind of selection; plain WHERE text brings no
            // arguments.
            c = table.getDatabase().query(table.getTableName(), null, LeSqliteSelection.where(selection),
                    LeSqliteSelection.args(selection), null, null, "_id ASC");
            // The cursor is fully read into entities before the finally block closes it.
            return (List<T>) table.read(c);
        } catch (Exception e) {
            LeLog.e(e);
            // An error returns an empty list, which callers cannot tell apart from no matching
            // rows.
            return new ArrayList<>();
        } finally {
            if (c != null) c.close();
        }
    }

    /** Inserts the row and gives the entity its new _id; returns it (-1 on failure). */
    public static long insertFetch(LeSqliteEntityNew entity) {
        if (entity == null) return -1;
        LeTableConfig table = getTable(entity.getClass());
        try {
            // Every mapped column is written. A field-access failure inside toValues lands in the
            // same catch.
            long id = table.getDatabase().insert(table.getTableName(), null, table.toValues(entity));
            // Android's insert reports failure as -1, and in that case the entity keeps its old
            // mRowId.
            if (id >= 0) entity.mRowId = id;
            return id;
        } catch (Exception e) {
            LeLog.e(e);
            return -1;
        }
    }

    /** Writes the entity back to its row (by _id); returns the rows changed. */
    public static int update(LeSqliteEntityNew entity) {
        // An entity that was never inserted or read (mRowId -1) is not written, and 0 rows are
        // reported.
        if (entity == null || entity.mRowId < 0) return 0;
        LeTableConfig table = getTable(entity.getClass());
        try {
            return table.getDatabase().update(table.getTableName(), table.toValues(entity), "_id=?",
                    new String[]{String.valueOf(entity.mRowId)});
        } catch (Exception e) {
            LeLog.e(e);
            return 0;
        }
    }
}
