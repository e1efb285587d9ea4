/*
 * Stores AI conversation entries in tables whose names the caller chooses, with one row per
 * content id holding the content, creation time and last-update time. Writes are queued on an
 * async handler and run by a custom listener, which creates the table on first use and then
 * updates or inserts by content id. Single-row deletes, table checks and full exports run
 * synchronously on one shared writable database, while clearing a table goes through the async
 * handler. One cached instance is built on the main thread; other threads can get separate
 * uncached instances.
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

/**
 * AI用户对话数据库
 */
public final class LeAiDialogSqlOperator {

    private static final int TOKEN_INTERNAL_QUERY_CONTENT_TOTAL = 1001;
    private static final int TOKEN_DELETE_CONTENT = 201;
    private static final int TOKEN_DELETE_CLEAR = 202;
    private static final int TOKEN_INSERT_OR_UPDATE_CONTENT = 203;

    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_DATE = "date";
    private static final String TBL_FIELD_CONTENT_ID = "content_id";
    private static final String TBL_FIELD_CREATED = "create_time";
    private static final String TBL_FIELD_CONTENT = "content";


    private static LeAiDialogSqlOperator sInstance = null;

    private AiDialogHandler mSQLiteDbAsync = null;
    private SQLiteDatabase mSQLiteDbSync = null;
    private AiDialogAsyncOperator mAiDialogAsyncOperator = null;


    /**
     * Passed as the custom argument and as the handler cookie. mType picks the operation run in
     * onCustomStart and mModel holds its data, while mMsg and mSqlListener carry an optional
     * callback.
     */
    private final class AiDialogArg {
        private int mType;
        private Message mMsg;
        private LeSqlOperatorListener mSqlListener;
        private LeAiDialogSqlModel[] mModels;
        private LeAiDialogSqlModel mModel;
    }


    /**
     * Maps only the first row and leaves the date column unread. It closes any non-null cursor and
     * returns null for a null or empty cursor.
     */
    private LeAiDialogSqlModel convertCursorToModel(Cursor cursor) {
        LeAiDialogSqlModel dialogModel = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                dialogModel = new LeAiDialogSqlModel();

                int idIndex = cursor.getColumnIndex(TBL_FIELD_ID);
                int contentIndex = cursor.getColumnIndex(TBL_FIELD_CONTENT);
                int contentIdIndex = cursor.getColumnIndex(TBL_FIELD_CONTENT_ID);
                int createTimeIndex = cursor.getColumnIndex(TBL_FIELD_CREATED);

                cursor.moveToFirst();
                dialogModel.setId(cursor.getLong(idIndex));
                dialogModel.setContent(cursor.getString(contentIndex));
                dialogModel.setContentId(cursor.getLong(contentIdIndex));
                dialogModel.setCreated(cursor.getLong(createTimeIndex));
            }
            cursor.close();
        }

        return dialogModel;
    }

    /**
     * The array length equals the row count, so an empty table yields an empty array and a null
     * cursor yields null. Any exception is swallowed, which can leave null in the slots from the
     * failing row on.
     */
    private LeAiDialogSqlModel[] convertCursorToModels(Cursor cursor) {
        LeAiDialogSqlModel[] dialogData = null;
        try {
            if (cursor != null) {
                int dialogNumber = cursor.getCount();
                dialogData = new LeAiDialogSqlModel[dialogNumber];
                if (dialogNumber > 0) {

                    int idIndex = cursor.getColumnIndex(TBL_FIELD_ID);
                    int contentIndex = cursor.getColumnIndex(TBL_FIELD_CONTENT);
                    int contentIdIndex = cursor.getColumnIndex(TBL_FIELD_CONTENT_ID);
                    int createTimeIndex = cursor.getColumnIndex(TBL_FIELD_CREATED);
                    int updateTimeIndex = cursor.getColumnIndex(TBL_FIELD_DATE);
                    for (int i = 0; i < dialogNumber; i++) {
                        // The cursor starts before the first row, so moving next before each read
                        // visits rows 0 through count minus 1.
                        cursor.moveToNext();
                        LeAiDialogSqlModel dialogInfo = new LeAiDialogSqlModel();
                        dialogInfo.setId(cursor.getLong(idIndex));
                        dialogInfo.setContent(cursor.getString(contentIndex));
                        dialogInfo.setContentId(cursor.getLong(contentIdIndex));
                        dialogInfo.setCreated(cursor.getLong(createTimeIndex));
                        dialogInfo.setDate(cursor.getLong(updateTimeIndex));
                        dialogData[i] = dialogInfo;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return dialogData;
    }

    /**
     * Negative contentId or created values count as unset and are left out, as is null content.
     */
    private ContentValues convertModelToValues(LeAiDialogSqlModel dialogInfo) {
        ContentValues values = null;
        if (dialogInfo != null) {
            values = new ContentValues();
            if (dialogInfo.getContent() != null) {
                values.put(TBL_FIELD_CONTENT, dialogInfo.getContent());
            }

            if (dialogInfo.getContentId() >= 0) {
                values.put(TBL_FIELD_CONTENT_ID, dialogInfo.getContentId());
            }

            if (dialogInfo.getCreated() >= 0) {
                values.put(TBL_FIELD_CREATED, dialogInfo.getCreated());
            }
        }
        return values;
    }


    /**
     * @param iid        会话id
     */
    private LeAiDialogSqlModel getDialogById(SQLiteDatabase db, String tableName, long iid) {
        // Both 0 and -1 mean no id, so no query runs. For example, iid 42 builds the filter
        // content_id=42 and returns that row, or null if there is none.
        if (iid != 0 && iid != -1) {
            Cursor cursor = db.query(tableName, null, TBL_FIELD_CONTENT_ID
                    + "=" + iid, null, null, null, null);
            return convertCursorToModel(cursor);
        } else {
            return null;
        }
    }


    public static synchronized LeAiDialogSqlOperator getInstance() {
        if (sInstance == null) {
            // Off the main thread, creating the cached instance is posted to the UI thread, and
            // this call returns a fresh instance that is not stored. A Looper is prepared for this
            // thread first if it has none. Until the posted task runs, each background call builds
            // another instance.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LeSafeRunnable safeRunnable = new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        sInstance = new LeAiDialogSqlOperator();
                    }
                };
                LeControlCenter.getInstance().postToUiThread(safeRunnable);
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return new LeAiDialogSqlOperator();
            } else {
                sInstance = new LeAiDialogSqlOperator();
            }
        }
        return sInstance;
    }

    // 异步
    public class AiDialogHandler extends LeSQLiteAsyncHandler {
        public AiDialogHandler(SQLiteDatabase sqldb) {
            super(sqldb);
        }

        @Override
        public void onDeleteComplete(int token, Object cookie, int result) {

        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {

        }

        @Override
        public void onCustomComplete(int token, Object cookie, Object res) {
            // The cookie is the AiDialogArg given at start, or null; without a listener nothing is
            // reported.
            AiDialogArg arg = (AiDialogArg) cookie;
            if (arg != null && arg.mSqlListener != null) {
                Message message = arg.mMsg;

                // The listener receives the operation's result in the message's obj field.
                if (arg.mMsg != null) arg.mMsg.obj = res;

                arg.mSqlListener.onSqlOperatorFinished(message);
            }
        }
    }


    /**
     * An empty table name or empty content is ignored. The write runs later through
     * AiDialogAsyncOperator with a null cookie, so no completion callback is made.
     */
    public void insertOrUpdateContent(String tableName, String content, long contentId) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(content)) {
            return;
        }
        LeAiDialogSqlModel dialogInfo = new LeAiDialogSqlModel();
        dialogInfo.setTableName(tableName);
        dialogInfo.setContent(content);
        dialogInfo.setContentId(contentId);
        AiDialogArg arg = new AiDialogArg();
        arg.mModel = dialogInfo;
        arg.mType = TOKEN_INSERT_OR_UPDATE_CONTENT;
        mSQLiteDbAsync.startCustom(TOKEN_INSERT_OR_UPDATE_CONTENT, null, mAiDialogAsyncOperator, arg);
    }


    /**
     * 通过表名iid 删除单条会话
     */
    public int deleteSingleDialog(String tableName, long iid) {
        // Runs on the calling thread and returns the number of rows removed; the id goes into the
        // filter as a quoted literal.
        String where = TBL_FIELD_CONTENT_ID + "=\'" + iid + "\'";
        return mSQLiteDbSync.delete(tableName, where, null);
    }

    /**
     * 清空
     */
    public void deleteAllDialog(String tableName) {
        // A null selection removes every row of the table through the async handler;
        // onDeleteComplete is empty, so callers get no notice.
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_CLEAR, null, tableName, null, null);
    }


    // 同步
    public LeAiDialogSqlModel[] exportSyncDialog(String tableName) {
        // Reads the whole table on the calling thread; see convertCursorToModels for null and
        // empty results.
        Cursor cursor = mSQLiteDbSync.query(tableName, null, null,
                null, null, null, null);
        return convertCursorToModels(cursor);
    }

    public boolean tabIsExist(String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        try {
            // Counts sqlite_master entries of type table with the trimmed name; asc is only an
            // alias for the count column. Returns false for a null name or when the query throws.
            String sql = "select count(*) asc from sqlite_master where type ='table' and name =?";
            Cursor cursor = mSQLiteDbSync.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private LeAiDialogSqlOperator() {
        // The synchronous path and the async handler share the same writable database.
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new AiDialogHandler(mSQLiteDbSync);
        mAiDialogAsyncOperator = new AiDialogAsyncOperator();
    }

    private class AiDialogAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
        /**
         * Set on each onCustomStart to the database the handler passes in, and then used by
         * insertOrUpdateContent.
         */
        private SQLiteDatabase db = null;

        public AiDialogAsyncOperator() {

        }

        @Override
        public Object onCustomStart(SQLiteDatabase sqldb, Object arg) {
            db = sqldb;
            try {
                AiDialogArg aiDialogArg = (AiDialogArg) arg;

                switch (aiDialogArg.mType) {
                    case TOKEN_INSERT_OR_UPDATE_CONTENT:
                        insertOrUpdateContent(aiDialogArg.mModel);
                        break;
                    default:
                        break;
                }

                // With a listener, the hook is called after the operation with obj cleared;
                // exceptions are logged and not rethrown.
                if (aiDialogArg.mSqlListener != null) {
                    aiDialogArg.mMsg.obj = null;
                    aiDialogArg.mSqlListener.onSqlOperatorHook(aiDialogArg.mMsg);
                }
            } catch (Exception e) {
                LeLog.e(e);
            }
            return null;
        }

        private void insertOrUpdateContent(LeAiDialogSqlModel dialogInfo) {
            String tabName = dialogInfo.getTableName();
            boolean exist = tabIsExist(tabName);
            // A missing table is created inside a transaction, and the name is handed to
            // LeAiManager before LeAiDialogTable.onCreate runs. Creation errors are logged in the
            // inner catch, so the transaction is still marked successful.
            if (!exist) {
                LeSQLiteBridger bridger = LeSQLiteManger.getInstance().getBridger();
                LeAiDialogTable table = new LeAiDialogTable(bridger.getContex());
                db.beginTransaction();
                try {
                    try {
                        LeAiManager.getInstance().setDialogTableName(tabName);
                        table.onCreate(db);
                    } catch (Exception e) {
                        LeLog.e(e);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    LeLog.e(ex);
                } finally {
                    db.endTransaction();
                }
            }
            // A content id of 0 or -1 never finds an old row, so each such call inserts a new row.
            LeAiDialogSqlModel oldDialog = getDialogById(db, tabName, dialogInfo.
                    getContentId());

            ContentValues cv = new ContentValues();
            long date = System.currentTimeMillis();
            cv.put(TBL_FIELD_CONTENT, dialogInfo.getContent());
            cv.put(TBL_FIELD_CONTENT_ID, dialogInfo.getContentId());
            cv.put(TBL_FIELD_DATE, date);

            // Example: the first write for content id 7 at time T1 inserts a row with create_time
            // and date both T1. A later write at T2 updates content and date to T2 on every row
            // with id 7, while create_time stays T1.
            if (oldDialog != null) {
                StringBuilder where = new StringBuilder();
                where.append(TBL_FIELD_CONTENT_ID);
                where.append("=");
                where.append(oldDialog.getContentId());
                db.update(tabName, cv,
                        where.toString(), null);
            } else {
                cv.put(TBL_FIELD_CREATED, date);
                db.insert(tabName, null, cv);
            }
        }
    }
}
