/*
 * Static data access for entity classes. getTable finds each class's LeSqliteTable once by
 * reflection on its static bindTable and caches it. query, delete, insert and update then use that
 * table's database and name, and the table's toValues and read convert rows. Database errors are
 * logged and turned into an empty list, 0 or -1 instead of being thrown. mRowId ties an object to
 * its _id: inserts set it, and update needs it.
 */
package com.lenovo.browser.core.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.LeThreadTask;
import com.lenovo.browser.titlebar.LeQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of a LeSqliteTable. Each entity class has a static bindTable() returning its table; the
 * static methods here find the table of a class and read / write its rows.
 */
public abstract class LeSqliteEntity {
    /**
     * Keyed by entity class and guarded by the synchronized getTable, so bindTable runs at most
     * once per class.
     */
    private static final Map<Class<?>, LeSqliteTable> sTables = new HashMap<>();

    /** The row's _id once it was read or inserted (-1 before). */
    public long mRowId = -1;

    public static synchronized LeSqliteTable getTable(Class<?> cls) {
        LeSqliteTable table = sTables.get(cls);
        if (table == null) {
            try {
                // getMethod finds only public methods, and invoke with a null target needs a
                // static one. A missing or failing bindTable becomes an IllegalStateException; the
                // callers call getTable outside their try blocks, so it reaches their callers too.
                table = (LeSqliteTable) cls.getMethod("bindTable").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(cls.getName() + " has no static bindTable()", e);
            }
            sTables.put(cls, table);
        }
        return table;
    }

    /** "col LIKE ?" with the value, '%' added before / after as asked. */
    public static LeSqliteSelection likeSelection(LeColumnDef col, String value, boolean anyBefore, boolean anyAfter) {
        // With value "abc", anyBefore true and anyAfter false, the pattern is "%abc". A null value
        // counts as empty, so both flags give "%%", which matches every non-null value. The value
        // is bound as an argument, yet % and _ inside it still act as wildcards.
        String v = (anyBefore ? "%" : "") + (value == null ? "" : value) + (anyAfter ? "%" : "");
        return new LeSqliteSelection(col.mName + " LIKE ?", v);
    }

    public static LeSqliteSelection equalSelection(LeColumnDef col, String value) {
        return new LeSqliteSelection(col.mName + "=?", value);
    }

    @SuppressWarnings("unchecked")
    public static <T extends LeSqliteEntity> List<T> query(Class<T> cls, Object selection, LeColumnDef orderBy,
            boolean asc) {
        // A limit of -1 leaves out the LIMIT clause.
        return (List<T>) queryLimit(cls, selection, orderBy, asc, -1);
    }

    private static List<LeSqliteEntity> queryLimit(Class<?> cls, Object selection, LeColumnDef orderBy, boolean asc,
            int limit) {
        LeSqliteTable table = getTable(cls);
        Cursor c = null;
        try {
            // A null column list selects all columns; orderBy gives for example "title DESC", and
            // a limit of 20 becomes "LIMIT 20".
            c = table.getDatabase().query(table.getTableName(), null, LeSqliteSelection.where(selection),
                    LeSqliteSelection.args(selection), null, null,
                    orderBy == null ? null : orderBy.mName + (asc ? " ASC" : " DESC"),
                    limit > 0 ? String.valueOf(limit) : null);
            return table.read(c);
        } catch (Exception e) {
            LeLog.e(e);
            // On any error the caller gets an empty list, so a failure looks the same as no
            // matching rows.
            return new ArrayList<>();
        } finally {
            if (c != null) c.close();
        }
    }

    /** The query on a background thread; the callback gets the rows there (never null). */
    public static void queryAsync(final Class<?> cls, final Object selection, final LeColumnDef orderBy,
            final boolean asc, final int limit, final LeQueryCallback callback) {
        LeThreadCore.getInstance().runInOrderAsDefaultPriority(new LeThreadTask() {
            @Override
            public void runSafely() {
                List<LeSqliteEntity> rows = queryLimit(cls, selection, orderBy, asc, limit);
                if (callback != null) callback.onQuerySuccess(rows);
            }
        });
    }

    public static int delete(Class<?> cls, Object selection) {
        LeSqliteTable table = getTable(cls);
        try {
            // Returns the number of rows deleted, and 0 when the delete fails.
            return table.getDatabase().delete(table.getTableName(), LeSqliteSelection.where(selection),
                    LeSqliteSelection.args(selection));
        } catch (Exception e) {
            LeLog.e(e);
            return 0;
        }
    }

    public static boolean insert(LeSqliteEntity entity) {
        return insertFetch(entity) >= 0;
    }

    /** Inserts the row and gives the entity its new _id; returns the _id (-1 on failure). */
    public static long insertFetch(LeSqliteEntity entity) {
        if (entity == null) return -1;
        LeSqliteTable table = getTable(entity.getClass());
        try {
            // SQLiteDatabase.insert returns -1 on failure, and in that case mRowId keeps its old
            // value.
            long id = table.getDatabase().insert(table.getTableName(), null, table.toValues(entity));
            if (id >= 0) entity.mRowId = id;
            return id;
        } catch (Exception e) {
            LeLog.e(e);
            return -1;
        }
    }

    /** Inserts all rows in one transaction; returns how many went in. */
    public static int insertList(List<? extends LeSqliteEntity> list) {
        if (list == null || list.isEmpty()) return 0;
        // The table comes from the first element, so every element is written to that table.
        LeSqliteTable table = getTable(list.get(0).getClass());
        SQLiteDatabase db = table.getDatabase();
        int count = 0;
        long[] ids = new long[list.size()];
        db.beginTransaction();
        try {
            for (int i = 0; i < ids.length; i++) {
                // A row that fails gives -1 without stopping the loop. For three rows where the
                // second fails, the other two are kept and count ends at 2. An exception thrown
                // here skips setTransactionSuccessful, so endTransaction rolls everything back and
                // 0 is returned.
                ids[i] = db.insert(table.getTableName(), null, table.toValues(list.get(i)));
            }
            db.setTransactionSuccessful();
            // Row ids are given out only after the transaction was marked successful, so a
            // rolled-back batch leaves every mRowId unchanged.
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] >= 0) {
                    list.get(i).mRowId = ids[i];
                    count++;
                }
            }
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Writes the entity back to its row (by _id); returns the rows changed. */
    public static int update(LeSqliteEntity entity) {
        // An entity that was never inserted or read still has -1 and is skipped with 0.
        if (entity == null || entity.mRowId < 0) return 0;
        LeSqliteTable table = getTable(entity.getClass());
        try {
            // Matches on _id alone and overwrites every column that toValues supplies.
            return table.getDatabase().update(table.getTableName(), table.toValues(entity), "_id=?",
                    new String[]{String.valueOf(entity.mRowId)});
        } catch (Exception e) {
            LeLog.e(e);
            return 0;
        }
    }
}
