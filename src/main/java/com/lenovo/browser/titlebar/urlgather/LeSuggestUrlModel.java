/*
 * Stores suggested sites in the SuggestUrl table through the shared sqlite entity base. bindTable
 * describes the four columns and supplies the converter that moves values between a model and a
 * row. The query and delete helpers build their selections on the same column constants and sort
 * by score.
 */
package com.lenovo.browser.titlebar.urlgather;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeColumnDef;
import com.lenovo.browser.core.sqlite.LeSqliteConventer;
import com.lenovo.browser.core.sqlite.LeSqliteEntity;
import com.lenovo.browser.core.sqlite.LeSqliteTable;
import com.lenovo.browser.core.sqlite.LeTableListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One suggested site of the URL suggest set: its name, the URL shown, the URL opened and a score.
 * mShouldDelete only travels with a parsed update (1 = remove the row of that name); it is not stored.
 */
public class LeSuggestUrlModel extends LeSqliteEntity {

    public String mName;
    public String mDisplayUrl;
    public String mRequestUrl;
    public int mScore;
    public boolean mShouldDelete;

    /**
     * Column constants shared by bindTable, the converter and the query helpers; they must stay
     * the same objects, because the converter compares them by reference.
     */
    static class TableInfo {
        static final String tblName = "SuggestUrl";
        static final LeColumnDef
                COL_NAME = new LeColumnDef("name", LeColumnDef.ColumnType.TEXT),
                COL_DISPLAY_URL = new LeColumnDef("displayUrl", LeColumnDef.ColumnType.TEXT),
                COL_REQUEST_URL = new LeColumnDef("requestUrl", LeColumnDef.ColumnType.TEXT),
                COL_SCORE = new LeColumnDef("score", LeColumnDef.ColumnType.LONG);
    }

    /**
     * Only these four fields are columns; mShouldDelete has none, so it is never stored, and a
     * loaded model always has it false.
     */
    public static LeSqliteTable bindTable() {
        List<LeColumnDef> cols = new ArrayList<LeColumnDef>();
        cols.add(TableInfo.COL_NAME);
        cols.add(TableInfo.COL_DISPLAY_URL);
        cols.add(TableInfo.COL_REQUEST_URL);
        cols.add(TableInfo.COL_SCORE);

        LeSqliteConventer conventer = new LeSqliteConventer() {
            @Override
            public Object convertToDb(LeColumnDef col, LeSqliteEntity obj) {
                LeSuggestUrlModel m = (LeSuggestUrlModel) obj;
                // Columns are matched by reference to the TableInfo constants, so a different
                // LeColumnDef with the same name falls through to null.
                if (col == TableInfo.COL_NAME) {
                    return m.mName;
                } else if (col == TableInfo.COL_DISPLAY_URL) {
                    return m.mDisplayUrl;
                } else if (col == TableInfo.COL_REQUEST_URL) {
                    return m.mRequestUrl;
                } else if (col == TableInfo.COL_SCORE) {
                    // The int score is boxed as an Integer, although the column type is LONG.
                    return m.mScore;
                }
                return null;
            }

            @Override
            public LeSqliteEntity convertFromDb(Class clazz, Map<LeColumnDef, Object> colValues) {
                LeSuggestUrlModel m = new LeSuggestUrlModel();
                for (Map.Entry<LeColumnDef, Object> c : colValues.entrySet()) {
                    LeColumnDef col = c.getKey();
                    Object v = c.getValue();
                    if (col == TableInfo.COL_NAME) {
                        m.mName = (String) v;
                    } else if (col == TableInfo.COL_DISPLAY_URL) {
                        m.mDisplayUrl = (String) v;
                    } else if (col == TableInfo.COL_REQUEST_URL) {
                        m.mRequestUrl = (String) v;
                    } else if (col == TableInfo.COL_SCORE && v != null) {
                        m.mScore = ((Number) v).intValue();
                    }
                }
                return m;
            }
        };

        // All callbacks are empty: there is no migration on a version change and nothing to do
        // once the table is ready.
        LeTableListener listener = new LeTableListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, LeSqliteTable table) {
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onReady(SQLiteDatabase db) {
            }
        };
        return new LeSqliteTable(LeSuggestUrlModel.class, TableInfo.tblName, cols, conventer, listener);
    }

    /** All rows, best score first. */
    public static List<LeSuggestUrlModel> queryAll() {
        return query(LeSuggestUrlModel.class, null, TableInfo.COL_SCORE, false);
    }

    public static List<LeSuggestUrlModel> queryByName(String name) {
        // Returns the rows whose name equals the given one exactly, highest score first, like
        // queryAll.
        return query(LeSuggestUrlModel.class, equalSelection(TableInfo.COL_NAME, name),
                TableInfo.COL_SCORE, false);
    }

    public static int deleteItemWithName(String name) {
        // Removes every row with that name, so duplicates of a name go together.
        return delete(LeSuggestUrlModel.class, equalSelection(TableInfo.COL_NAME, name));
    }
}
