/*
 * Keeps lists of titles, each in its own table whose name LeAiManager derives from a key, through
 * a lazily created singleton. insertOrUpdateTitle queues an AiTitleArg on AiTitleHandler, and
 * AiTitleAsyncOperator.onCustomStart does the write. It first creates the table if tabIsExist
 * reports it missing. It then either inserts a new title, trimming the oldest row once the table
 * holds more than MAX_CLEAN_NUM rows, or refreshes the date of a title already stored under the
 * same title id. Single deletes, lookups and the date-ordered export run synchronously on the
 * shared writable database, while deleteAllTitle is queued on the handler.
 */
package com.lenovo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.home.ai.LeAiManager;

public final class LeAiTitleSqlOperator {

    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_TITLE = "title";
    private static final String TBL_FIELD_TITLE_ID = "title_id";
    private static final String TBL_FIELD_CREATED = "create_time";
    private static final String TBL_FIELD_DATE = "date";

    private static final int TOKEN_DELETE_TITLE = 201;
    private static final int TOKEN_DELETE_CLEAR = 202;
    private static final int TOKEN_INSERT_OR_UPDATE_TITLE = 203;

    // Row count above which the oldest title is removed before a new one is inserted
    private static final int MAX_CLEAN_NUM = 49;

    private static final int TOKEN_INTERNAL_QUERY_TITLE_TOTAL = 1001;

    // 异步控制Handle
    private AiTitleHandler mSQLiteDbAsync = null;
    // 同步控制db
    private SQLiteDatabase mSQLiteDbSync = null;
    private AiTitleAsyncOperator mAiTitleAsyncOperator = null;
    /**
     * Set on each new-title insert from the table's row count and read right after. If the count
     * query throws or returns no row, the value left by the previous insert decides whether a row
     * is trimmed.
     */
    private boolean mNeedDelete;

    private static LeAiTitleSqlOperator sInstance = null;

    /**
     * Only a main-thread call stores the shared instance. Other threads post its creation to the
     * UI thread, get a looper prepared if they have none, and receive a fresh unshared instance in
     * return.
     */
    public static synchronized LeAiTitleSqlOperator getInstance() {
        if (sInstance == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LeSafeRunnable task = new LeSafeRunnable() {

                    @Override
                    public void runSafely() {
                        sInstance = new LeAiTitleSqlOperator();
                    }

                };
                LeControlCenter.getInstance().postToUiThread(task);
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return new LeAiTitleSqlOperator();
            } else {
                sInstance = new LeAiTitleSqlOperator();
            }
        }
        return sInstance;
    }

    private LeAiTitleSqlOperator() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new AiTitleHandler(mSQLiteDbSync);
        mAiTitleAsyncOperator = new AiTitleAsyncOperator();
    }


    /**
     * The guard tests the model's title, but the lookup itself is by title id in the given table.
     * Null means an empty title or no matching row.
     */
    private LeAiTitleSqlModel getModelByTitleId(SQLiteDatabase sqlDb, LeAiTitleSqlModel m, String tabName) {
        LeAiTitleSqlModel model = null;
        Cursor cursor;
        if (!TextUtils.isEmpty(m.getTitle())) {
            cursor = sqlDb.query(tabName, null, TBL_FIELD_TITLE_ID + "=?", new String[]{m.getTitleId()}, null, null, null);
            model = convertCursorToModel(cursor);
        }
        return model;
    }

    /**
     * Builds one model per row in cursor order, stepping from before the first row. A zero-row
     * cursor gives an empty array and a null cursor gives null. Exceptions are swallowed without
     * logging.
     */
    private LeAiTitleSqlModel[] convertCursorToModels(Cursor cursor) {
        LeAiTitleSqlModel[] models = null;
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                models = new LeAiTitleSqlModel[count];
                if (count > 0) {
                    int cursorId = cursor.getColumnIndex(TBL_FIELD_ID);
                    int cursorTitle = cursor.getColumnIndex(TBL_FIELD_TITLE);
                    int cursorTitleId = cursor.getColumnIndex(TBL_FIELD_TITLE_ID);
                    int cursorCreateTime = cursor.getColumnIndex(TBL_FIELD_CREATED);
                    int cursorDate = cursor.getColumnIndex(TBL_FIELD_DATE);
                    for (int i = 0; i < count; i++) {
                        cursor.moveToNext();
                        LeAiTitleSqlModel model = new LeAiTitleSqlModel();
                        model.setId(cursor.getLong(cursorId));
                        model.setTitle(cursor.getString(cursorTitle));
                        model.setTitleId(cursor.getString(cursorTitleId));
                        model.setCreated(cursor.getLong(cursorCreateTime));
                        model.setDate(cursor.getLong(cursorDate));
                        models[i] = model;
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
        return models;
    }

    /**
     * Reads only the first row into a model, or returns null for an empty cursor; the cursor is
     * closed whenever it is non-null.
     */
    private LeAiTitleSqlModel convertCursorToModel(Cursor cursor) {
        LeAiTitleSqlModel model = null;
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                model = new LeAiTitleSqlModel();
                int idColumn = cursor.getColumnIndex(TBL_FIELD_ID);
                int titleColumn = cursor.getColumnIndex(TBL_FIELD_TITLE);
                int titleIdColumn = cursor.getColumnIndex(TBL_FIELD_TITLE_ID);
                int createColumn = cursor.getColumnIndex(TBL_FIELD_CREATED);
                int dateColumn = cursor.getColumnIndex(TBL_FIELD_DATE);
                cursor.moveToFirst();
                model.setId(cursor.getLong(idColumn));
                model.setTitle(cursor.getString(titleColumn));
                model.setTitleId(cursor.getString(titleIdColumn));
                model.setCreated(cursor.getLong(createColumn));
                model.setDate(cursor.getLong(dateColumn));
            }
            cursor.close();
        }
        return model;
    }

    private final class AiTitleArg {
        private int mType;
        private Message mMsg;
        private LeAiTitleSqlModel mModel;
        private LeAiTitleSqlModel[] mModels;
        private LeSqlOperatorListener mSqlListener;
    }

    private class AiTitleAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
        private SQLiteDatabase mSqliteDb = null;

        public AiTitleAsyncOperator() {
        }

        @Override
        public Object onCustomStart(SQLiteDatabase sqlDb, Object cookie) {
            mSqliteDb = sqlDb;
            try {
                AiTitleArg para = (AiTitleArg) cookie;
                if (para.mType == TOKEN_INSERT_OR_UPDATE_TITLE) {
                    insertOrUpdateTitle(para.mModel);
                }
                if (para.mSqlListener != null) {
                    para.mMsg.obj = null;
                    para.mSqlListener.onSqlOperatorHook(para.mMsg);
                }
            } catch (Exception e) {
                LeLog.e(e);
            }
            return null;
        }

        /**
         * Resolves the per-key table name, creates that table when it is missing, then upserts by
         * title id within it.
         */
        private void insertOrUpdateTitle(LeAiTitleSqlModel model) {
            Cursor cursor;
            String tabName = LeAiManager.getInstance().getTableNameFromLenovoId(model.getLenovoId());
            if (!tabIsExist(tabName)) {
                LeSQLiteBridger bridger = LeSQLiteManger.getInstance()
                        .getBridger();
                LeAiTitleTable table = new LeAiTitleTable(bridger.getContex());
                // Table creation runs in its own transaction. The name is handed to LeAiManager
                // before onCreate runs. Errors inside are logged, and the transaction is still
                // marked successful, so any statements that did run are committed.
                mSqliteDb.beginTransaction();
                try {
                    try {
                        LeAiManager.getInstance().setTitleTableName(tabName);
                        table.onCreate(mSqliteDb);
                    } catch (Exception e) {
                        LeLog.e(e);
                    }
                    mSqliteDb.setTransactionSuccessful();
                } catch (Exception e) {
                    LeLog.e(e);
                } finally {
                    mSqliteDb.endTransaction();
                }
            }
            // Every write sets date to the current time. So both a new insert and an update of an
            // existing title move that title to the front of the date-descending order used by
            // exportSyncTitle.
            LeAiTitleSqlModel storedHistory = getModelByTitleId(mSqliteDb, model, tabName);
            ContentValues values = new ContentValues();
            long date = System.currentTimeMillis();
            values.put(TBL_FIELD_DATE, date);
            if (storedHistory == null) {
                try {
                    // Trim rule, worked through: with 50 rows the count exceeds MAX_CLEAN_NUM
                    // (49), so one row is deleted and the insert brings the table back to 50. With
                    // 49 rows nothing is deleted, and the insert makes 50.
                    cursor = mSqliteDb.rawQuery("SELECT COUNT(*) FROM " + tabName, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            if (cursor.getLong(0) > MAX_CLEAN_NUM) {
                                mNeedDelete = true;
                            } else {
                                mNeedDelete = false;
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mNeedDelete) {
                    // The subquery selects only the lowest _id, so at most one row is removed per
                    // insert.
                    String sql = "delete from " + tabName + " where _id in(select _id from " + tabName + " order by _id limit 1)";
                    mSqliteDb.execSQL(sql);
                }
                // Only new rows get title, title id and create_time, and their create_time equals
                // their date.
                values.put(TBL_FIELD_TITLE, model.getTitle());
                values.put(TBL_FIELD_TITLE_ID, model.getTitleId());
                values.put(TBL_FIELD_CREATED, date);
                mSqliteDb.insert(tabName, null, values);
            } else {
                // An existing row keeps its title and create_time; only its date changes.
                String where = TBL_FIELD_ID + "=" + storedHistory.getId();
                mSqliteDb.update(tabName, values, where, null);
            }
        }

    }

    public class AiTitleHandler extends LeSQLiteAsyncHandler {
        public AiTitleHandler(SQLiteDatabase db) {
            super(db);
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        }

        @Override
        public void onDeleteComplete(int token, Object cookie, int result) {
        }

        @Override
        public void onCustomComplete(int token, Object cookie, Object results) {
            AiTitleArg para = (AiTitleArg) cookie;
            if (para != null) {
                if (para.mSqlListener != null) {
                    if (para.mMsg != null) {
                        para.mMsg.obj = results;
                    }
                    para.mSqlListener.onSqlOperatorFinished(para.mMsg);
                }
            }
        }

    }

    /**
     * All three arguments must be non-empty or nothing is queued. The key selects the table, and
     * the title id identifies the row inside it.
     */
    public void insertOrUpdateTitle(String lenovoId, String title, String titleId) {
        if (!TextUtils.isEmpty(lenovoId) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleId)) {
            LeAiTitleSqlModel model = new LeAiTitleSqlModel();
            model.setLenovoId(lenovoId);
            model.setTitle(title);
            model.setTitleId(titleId);
            AiTitleArg arg = new AiTitleArg();
            arg.mModel = model;
            arg.mType = TOKEN_INSERT_OR_UPDATE_TITLE;
            mSQLiteDbAsync.startCustom(TOKEN_INSERT_OR_UPDATE_TITLE, null, mAiTitleAsyncOperator, arg);
        }

    }

    public void deleteAllTitle(String tabName) {
        // Queued on the handler with no selection. onDeleteComplete is empty, so no caller is told
        // when it finishes.
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_CLEAR, null, tabName, null, null);

    }

    /**
     * Synchronous delete by title id in the named table that returns the number of rows removed; a
     * null id becomes the text "null" through String.valueOf.
     */
    public int deleteSingleTitle(String tabName, String titleId) {
        int ret = 0;
        String where = null;
        where = TBL_FIELD_TITLE_ID + "=?";
        ret = mSQLiteDbSync.delete(tabName, where, new String[]{String.valueOf(titleId)});
        return ret;
    }

    /**
     * Turns the numeric id into text for LeAiManager to map to a table name. Returns the first row
     * whose title equals the argument exactly, or null for an empty title or no match.
     */
    public LeAiTitleSqlModel getHistoryByTitle(long id, String title) {
        LeAiTitleSqlModel historyRecord = null;
        Cursor cursor;
        if (!TextUtils.isEmpty(title)) {
            cursor = mSQLiteDbSync.query(LeAiManager.getInstance().getTableNameFromLenovoId(String.valueOf(id)), null,
                    TBL_FIELD_TITLE + "=?",
                    new String[]{title}, null, null, null);
            historyRecord = convertCursorToModel(cursor);
            return historyRecord;
        }
        return historyRecord;
    }

    /**
     * Returns every row of the named table, newest date first, converted in cursor order.
     */
    public LeAiTitleSqlModel[] exportSyncTitle(String tabName) {
        Cursor cursor;
        cursor = mSQLiteDbSync.query(tabName, null, null, null, null, null,
                TBL_FIELD_DATE + " DESC ");
        return convertCursorToModels(cursor);
    }

    /**
     * Returns true when sqlite_master lists a table with the trimmed name; a null name, no match
     * or any exception gives false.
     */
    public boolean tabIsExist(String sql) {
        if (sql == null) {
            return false;
        }
        boolean result = false;
        try {
            String sqlMast = "select count(*) asc from sqlite_master where type ='table' and name =?";
            Cursor cursor = mSQLiteDbSync.rawQuery(sqlMast, new String[]{sql.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
