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

import java.util.ArrayList;
import java.util.List;

public final class LeHistorySqlOperator {
    private final static String TBL_NAME = "history";
    private final static String TBL_FIELD_ID = "_id";
    private final static String TBL_FIELD_TITLE = "title";
    private final static String TBL_FIELD_URL = "url";
    private final static String TBL_FIELD_ICON = "icon";
    private final static String TBL_FIELD_VISITS = "visits";
    private final static String TBL_FIELD_DATE = "date";
    private final static String TBL_FIELD_CREATED = "create_time";

    /**
     * Sentinel for "no limit": the query methods add a LIMIT clause only for positive values, or
     * for values of zero and up, so -1 returns every row.
     */
    public static final long QUERY_ALL_HISTORY = -1;
    /**
     * Number of history changes between two size checks in onHistoryChanged.
     */
    public static final long CLEAR_GAP = 100;

    /**
     * Size threshold: trimming starts only when the row count is above this value, and it then
     * cuts the table back to about MAX_RETAIN_NUM rows.
     */
    private final static int MAX_CLEAN_NUM = 2300;
    private final static int MAX_RETAIN_NUM = 2000;

    /**
     * Tokens tell the async handler which operation finished; the same values are stored in
     * HistoryArg.mType to pick the work in onCustomStart.
     */
    private static final int TOKEN_INSERT_HISTORY = 101;
    private static final int TOKEN_UPDATE_VISITS_INFO = 301;
    private static final int TOKEN_UPDATE_HISTORY_ICON = 302;
    private static final int TOKEN_DELETE_HISTORY = 201;
    private static final int TOKEN_DELETE_CLEAR = 202;
    private static final int TOKEN_INTERNAL_QUERY_HISTORY_TOTAL = 1001;
    private static final int TOKEN_INSERT_OR_UPDATE_HISTORY = 501;
    private static final int TOKEN_IMPORT_HISTORY = 502;

    /**
     * Shared instance, set either directly on the UI thread or later by the runnable that
     * getInstance posts.
     */
    private static LeHistorySqlOperator sInstance = null;

    /**
     * Sends deletes, count queries and custom jobs off the calling thread and reports back through
     * the overridden on*Complete methods.
     */
    private HistoryAsyncHandler mSQLiteDbAsync = null;
    /**
     * Writable database used by every synchronous read and write, and also handed to the async
     * handler.
     */
    private SQLiteDatabase mSQLiteDbSync = null;

    /**
     * The one job runner passed to every startCustom call; it decodes a HistoryArg and runs the
     * matching write.
     */
    private HistoryAsyncOperator mHistoryAsyncOperator = null;

    /**
     * Counts changes modulo CLEAR_GAP; zero means the next change triggers a size check.
     */
    private int mHistoryChangedNum = 0;

    /**
     * Lazily builds the shared instance; only a call on the main looper thread stores it right
     * away. Any other thread gets a fresh instance of its own, and each such call builds another
     * one until the posted runnable has run.
     */
    public static synchronized LeHistorySqlOperator getInstance() {
        if (sInstance == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // the shared instance is created on the UI thread; callers on other threads get a temporary one
                LeSafeRunnable runnable = new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        sInstance = new LeHistorySqlOperator();
                    }
                };
                LeControlCenter.getInstance().postToUiThread(runnable);
                // A thread without a Looper gets one prepared before the temporary instance is
                // built.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return new LeHistorySqlOperator();
            } else {
                sInstance = new LeHistorySqlOperator();
            }
        }
        return sInstance;
    }

    private LeHistorySqlOperator() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new HistoryAsyncHandler(mSQLiteDbSync);
        mHistoryAsyncOperator = new HistoryAsyncOperator();
    }

    private boolean isHistoryExisted(SQLiteDatabase db, String url) {
        boolean existed = false;

        if (!TextUtils.isEmpty(url)) {
            // The second argument flips the trailing slash: it strips the slash if there is one
            // and appends one otherwise.
            Cursor cursor = db.query(
                    TBL_NAME,
                    null,
                    TBL_FIELD_URL + "=? OR " + TBL_FIELD_URL + "=?",
                    new String[]{url, url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/"},
                    null,
                    null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    existed = true;
                }
                cursor.close();
            }
        }
        return existed;
    }

    /**
     * Same slash-tolerant match as isHistoryExisted, but returns the first matching row as a
     * model, or null for an empty url or no match. The cursor is closed by convertCursorToModel.
     */
    private LeHistorySqlModel getHistoryByUrl(SQLiteDatabase db, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Cursor cursor = db.query(
                TBL_NAME,
                null,
                TBL_FIELD_URL + "=? OR " + TBL_FIELD_URL + "=?",
                new String[]{url, url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/"},
                null,
                null,
                null);
        return convertCursorToModel(cursor);
    }

    /**
     * Reads the row through mSQLiteDbSync whatever database the caller is using; returns null when
     * the id is absent.
     */
    private LeHistorySqlModel getHistoryById(long id) {
        String selection = TBL_FIELD_ID + '=' + id;
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                selection,
                null,
                null,
                null,
                null);
        return convertCursorToModel(cursor);
    }

    /**
     * Adds a fresh row with one visit and both time stamps set to now. A null title, url or icon
     * is left out, so the column takes its default. Returns the new row id, or -1 if
     * SQLiteDatabase.insert fails.
     */
    private long insertHistory(SQLiteDatabase db, String title, String url, String icon) {
        ContentValues insertValues = new ContentValues();
        long currentTimeM = System.currentTimeMillis();
        if (title != null) {
            insertValues.put(TBL_FIELD_TITLE, title);
        }
        if (url != null) {
            insertValues.put(TBL_FIELD_URL, url);
        }
        if (icon != null) {
            insertValues.put(TBL_FIELD_ICON, icon);
        }
        insertValues.put(TBL_FIELD_VISITS, 1);
        insertValues.put(TBL_FIELD_DATE, currentTimeM);
        insertValues.put(TBL_FIELD_CREATED, currentTimeM);
        return db.insert(TBL_NAME, null, insertValues);
    }

    /**
     * Increments the visit count and sets date to now for one id; for example visits 4 becomes 5.
     * Returns the number of updated rows, so 0 means the id was not found.
     */
    private int updateVisitInfo(SQLiteDatabase db, long id) {
        LeHistorySqlModel model = getHistoryById(id);
        int ret = 0;
        if (model == null) {
            return ret;
        }
        ContentValues updateValues = new ContentValues();
        updateValues.put(TBL_FIELD_VISITS, model.getVisits() + 1);
        updateValues.put(TBL_FIELD_DATE, System.currentTimeMillis());

        String selection = TBL_FIELD_ID + '=' + id;
        ret = db.update(TBL_NAME, updateValues, selection, null);
        return ret;
    }

    /**
     * Starts an async count(*) query; the size check and any trimming happen in
     * onQueryHistoryTotalCount when the result arrives.
     */
    private void cleanHistory() {
        String[] columns = new String[1];
        columns[0] = "count(*) AS count";

        mSQLiteDbAsync.startQuery(TOKEN_INTERNAL_QUERY_HISTORY_TOTAL,
                null,
                TBL_NAME,
                columns,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * Completion side of the async work: it maps finished tokens to the change counter or to
     * trimming, then notifies any listener carried in the cookie.
     */
    public class HistoryAsyncHandler extends LeSQLiteAsyncHandler {
        public HistoryAsyncHandler(SQLiteDatabase sqliteDb) {
            super(sqliteDb);
        }

        /**
         * Only the two delete tokens below count as history changes, and only when at least one
         * row went; deletes started with token 0 are not counted.
         */
        @Override
        public void onDeleteComplete(int token, Object cookie, int result) {
            if (token == TOKEN_DELETE_HISTORY ||
                    token == TOKEN_DELETE_CLEAR) {
                if (result > 0) {
                    onHistoryChanged();
                }
            }
        }

        // keeps only the newest MAX_RETAIN_NUM entries once the table grows beyond MAX_CLEAN_NUM
        private void onQueryHistoryTotalCount(Cursor cursor) {
            int count;
            if (cursor != null) {
                count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    long totalNum = cursor.getLong(0);
                    // Example: 2400 rows is above 2300, so the table is trimmed; at 2300 rows or
                    // fewer nothing happens.
                    if (totalNum > MAX_CLEAN_NUM) {
                        String[] columns = new String[]{TBL_FIELD_DATE};
                        // "LIMIT 2000,1" skips the 2000 newest rows and returns the date of the
                        // 2001st newest.
                        String order = TBL_FIELD_DATE + " DESC "
                                + " LIMIT " + MAX_RETAIN_NUM + "," + 1;
                        Cursor cursorDate = mSQLiteDbSync.query(TBL_NAME, columns, null, null, null, null, order);
                        if (cursorDate != null) {
                            if (cursorDate.getCount() > 0) {
                                cursorDate.moveToFirst();
                                long date = cursorDate.getLong(0);
                                // Deletes every row strictly older than that date. Rows sharing
                                // the cut-off date stay, so at least 2001 rows remain, for example
                                // 2001 of 2400.
                                String selection = TBL_FIELD_DATE + " < " + date;
                                mSQLiteDbSync.delete(TBL_NAME, selection, null);
                            }
                            cursorDate.close();
                        }
                    }
                }
                cursor.close();
            }
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == TOKEN_INTERNAL_QUERY_HISTORY_TOTAL) {
                onQueryHistoryTotalCount(cursor);
            }
        }

        /**
         * Result is what the job returned. A plain insert counts as a change only when the new row
         * id is positive; visit and insert-or-update jobs always count. An icon-only update never
         * counts, and an import goes straight to a size check without touching the counter.
         */
        @Override
        public void onCustomComplete(int token, Object cookie, Object result) {
            switch (token) {
                case TOKEN_INSERT_HISTORY:
                    // The boxed long from insertHistory; -1 marks a failed insert, which is not
                    // counted.
                    if (((Number) result).longValue() > 0) {
                        onHistoryChanged();
                    }
                    break;

                case TOKEN_UPDATE_VISITS_INFO:
                case TOKEN_INSERT_OR_UPDATE_HISTORY:
                    onHistoryChanged();
                    break;

                case TOKEN_UPDATE_HISTORY_ICON:
                    break;

                case TOKEN_IMPORT_HISTORY:
                    cleanHistory();
                    break;

                default:
                    break;
            }
            // The listener, if any, gets the job result in its Message.obj after the token
            // handling above has run.
            HistoryArg arg = (HistoryArg) cookie;
            if (arg != null) {
                if (arg.mSqlListener != null) {
                    if (arg.mMsg != null) {
                        arg.mMsg.obj = result;
                    }
                    arg.mSqlListener.onSqlOperatorFinished(arg.mMsg);
                }
            }
        }
    }

    /**
     * Parameters of one async job: a single model or an array for imports, the job type (a TOKEN
     * value), and an optional listener with the Message it should receive.
     */
    private final class HistoryArg {
        private LeHistorySqlModel mModel;
        private LeHistorySqlModel[] mModels;
        private Message mMsg;
        private int mType;
        private LeSqlOperatorListener mSqlListener;
    }

    /**
     * Runs the history writes for startCustom jobs, on the database given to onCustomStart.
     */
    private class HistoryAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
        /**
         * Set at the start of each onCustomStart and read by every helper below, so the helpers
         * work only inside that call.
         */
        private SQLiteDatabase mSqliteDb = null;

        public HistoryAsyncOperator() {
        }

        private long insertHistory(Object object) {
            LeHistorySqlModel model = (LeHistorySqlModel) object;
            return LeHistorySqlOperator.this.insertHistory(mSqliteDb, model.getTitle(), model.getUrl(), model.getIcon());
        }

        /**
         * Writes only the icon of the existing row that matches the model url or its slash
         * variant. Nothing is written when no row matches, and the icon is only put when it is
         * non-empty.
         */
        private void updateHistoryIcon(Object object) {
            LeHistorySqlModel model = (LeHistorySqlModel) object;
            LeHistorySqlModel oldModel = LeHistorySqlOperator.this.getHistoryByUrl(mSqliteDb, model.getUrl());
            ContentValues updateValues = new ContentValues();
            if (oldModel != null) {
                if (!TextUtils.isEmpty(model.getIcon())) {
                    updateValues.put(TBL_FIELD_ICON, model.getIcon());
                }

                String selection = TBL_FIELD_ID + '=' + oldModel.getId();
                mSqliteDb.update(TBL_NAME, updateValues, selection, null);
            }
        }

        /**
         * Upserts by url or its slash variant. A new row gets one visit and both time stamps set
         * to now. An existing row keeps its url and creation time, takes the new title even if
         * null, takes the icon only if non-empty, gains one visit and gets date set to now.
         */
        private void insertOrUpdateHistory(Object object) {
            LeHistorySqlModel model = (LeHistorySqlModel) object;
            LeHistorySqlModel oldModel = getHistoryByUrl(mSqliteDb, model.getUrl());
            ContentValues values = new ContentValues();
            long currentTime = System.currentTimeMillis();
            if (oldModel == null) {
                values.put(TBL_FIELD_TITLE, model.getTitle());
                values.put(TBL_FIELD_URL, model.getUrl());
                values.put(TBL_FIELD_ICON, model.getIcon());
                values.put(TBL_FIELD_VISITS, 1);
                values.put(TBL_FIELD_DATE, currentTime);
                values.put(TBL_FIELD_CREATED, currentTime);
                mSqliteDb.insert(TBL_NAME, null, values);
            } else {
                values.put(TBL_FIELD_TITLE, model.getTitle());
                if (!TextUtils.isEmpty(model.getIcon())) {
                    values.put(TBL_FIELD_ICON, model.getIcon());
                }
                values.put(TBL_FIELD_VISITS, oldModel.getVisits() + 1);
                values.put(TBL_FIELD_DATE, currentTime);
                String selection = TBL_FIELD_ID + '=' + oldModel.getId();
                mSqliteDb.update(TBL_NAME, values, selection, null);
            }
        }

        /**
         * Inserts the whole array in one transaction, skipping entries whose url, or its slash
         * variant, is already stored.
         */
        private void importHistory(Object object) {
            LeHistorySqlModel[] modelArray = (LeHistorySqlModel[]) object;
            mSqliteDb.beginTransaction();
            try {
                for (int i = 0; i < modelArray.length; i++) {
                    // Rows inserted earlier in this loop are visible to this check inside the
                    // transaction, so a url repeated in the array is inserted once.
                    if (!isHistoryExisted(mSqliteDb, modelArray[i].getUrl())) {
                        ContentValues values = convertModelToValues(modelArray[i]);
                        mSqliteDb.insert(TBL_NAME, null, values);
                    }
                }
                // Reached only if every insert succeeded. After an exception, endTransaction rolls
                // back the whole batch and the error is logged.
                mSqliteDb.setTransactionSuccessful();
            } catch (Exception e) {
                LeLog.e(e);
            } finally {
                mSqliteDb.endTransaction();
            }
        }

        /**
         * Only the id is used; the async updateVisitInfo entry point builds a model that has just
         * the id set.
         */
        private int updateVisitInfo(Object object) {
            LeHistorySqlModel model = (LeHistorySqlModel) object;
            return LeHistorySqlOperator.this.updateVisitInfo(mSqliteDb, model.getId());
        }

        /**
         * Dispatches on arg.mType. Only insert and visit updates produce a non-null result (new
         * row id or updated count); the other jobs return null. A failure in any job is logged and
         * swallowed, and the result so far is returned.
         */
        @Override
        public Object onCustomStart(SQLiteDatabase sqliteDb, Object cookie) {
            // Must be stored before the switch, because every helper reads mSqliteDb.
            mSqliteDb = sqliteDb;
            Object result = null;
            try {
                HistoryArg arg = (HistoryArg) cookie;
                switch (arg.mType) {
                    case TOKEN_INSERT_HISTORY:
                        result = insertHistory(arg.mModel);
                        break;

                    case TOKEN_UPDATE_VISITS_INFO:
                        result = updateVisitInfo(arg.mModel);
                        break;

                    case TOKEN_UPDATE_HISTORY_ICON:
                        updateHistoryIcon(arg.mModel);
                        break;

                    case TOKEN_INSERT_OR_UPDATE_HISTORY:
                        insertOrUpdateHistory(arg.mModel);
                        break;

                    case TOKEN_IMPORT_HISTORY:
                        importHistory(arg.mModels);
                        break;

                    default:
                        break;
                }
                // The listener's hook runs here, before onCustomComplete; it sees the result in
                // Message.obj.
                if (arg.mSqlListener != null) {
                    arg.mMsg.obj = result;
                    arg.mSqlListener.onSqlOperatorHook(arg.mMsg);
                }
            } catch (Exception e) {
                LeLog.e(e);
            }

            return result;
        }
    }

    // delete
    public void clear() {
        // Removes every row; the delete callback counts it as a change only if rows were removed.
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_CLEAR, null, TBL_NAME, null, null);
    }

    public void deleteHistory(long id) {
        String selection = TBL_FIELD_ID + '=' + id;
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_HISTORY, null, TBL_NAME, selection, null);
    }

    /**
     * Deletes rows whose last visit time (epoch milliseconds) is later than offset, for example
     * offset = now - 3600000 removes the last hour. Token 0 keeps it out of the change counter.
     */
    public void deleteLastVisitHistory(long offset) {
        String selection = TBL_FIELD_DATE + ">" + offset;
        mSQLiteDbAsync.startDelete(0, null, TBL_NAME, selection, null);
    }

    /**
     * Synchronous form of deleteLastVisitHistory; it likewise leaves the change counter alone.
     */
    public void deleteSyncLastVisitHistoy(long offset) {
        String selection = TBL_FIELD_DATE + ">" + offset;
        mSQLiteDbSync.delete(TBL_NAME, selection, null);
    }

    /**
     * Counts a change only when the row existed, and returns the number of rows deleted, 0 or 1
     * for an id.
     */
    public int deleteSyncHistory(long id) {
        int deleted = 0;
        String selection = TBL_FIELD_ID + '=' + id;
        deleted = mSQLiteDbSync.delete(TBL_NAME, selection, null);
        if (deleted > 0) {
            onHistoryChanged();
        }
        return deleted;
    }

    /**
     * Counts a change even when the table was already empty.
     */
    public void clearSync() {
        mSQLiteDbSync.delete(TBL_NAME, null, null);
        onHistoryChanged();
    }

    // insert
    public long insertSyncHistory(String title, String url, String icon) {
        // Any id of zero or more counts as a change; -1 from a failed insert does not.
        long id = insertHistory(mSQLiteDbSync, title, url, icon);
        if (id >= 0) {
            onHistoryChanged();
        }
        return id;
    }

    /**
     * Always adds a new row and never checks for an existing url; use insertOrUpdateHistory to
     * merge visits.
     */
    public void insertHistory(String title, String url, String icon) {
        LeHistorySqlModel model = new LeHistorySqlModel();
        model.setTitle(title);
        model.setUrl(url);
        model.setIcon(icon);
        HistoryArg arg = new HistoryArg();
        arg.mModel = model;
        arg.mType = TOKEN_INSERT_HISTORY;
        mSQLiteDbAsync.startCustom(TOKEN_INSERT_HISTORY, null, mHistoryAsyncOperator, arg);
    }

    /**
     * With updateTime true the page is inserted or its visit count and date are updated. With
     * false only the icon of an existing row changes and the visit is not recorded.
     */
    public void insertOrUpdateHistory(String title, String url, String icon, boolean updateTime) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // These two urls are never recorded.
        if (url.equals("about:blank") || url.equals("https://welcome.example/#/welcomehd")) {
            return;
        }

        LeHistorySqlModel model = new LeHistorySqlModel();
        model.setTitle(title);
        model.setUrl(url);
        model.setIcon(icon);
        HistoryArg arg = new HistoryArg();
        arg.mModel = model;
        if (updateTime) {
            arg.mType = TOKEN_INSERT_OR_UPDATE_HISTORY;
            mSQLiteDbAsync.startCustom(TOKEN_INSERT_OR_UPDATE_HISTORY, null, mHistoryAsyncOperator, arg);
        } else {
            arg.mType = TOKEN_UPDATE_HISTORY_ICON;
            mSQLiteDbAsync.startCustom(TOKEN_UPDATE_HISTORY_ICON, null, mHistoryAsyncOperator, arg);
        }
    }

    // update
    public int updateSyncVisitInfo(long id) {
        // Counts a change only if a row was actually updated.
        int updated = updateVisitInfo(mSQLiteDbSync, id);
        if (updated > 0) {
            onHistoryChanged();
        }
        return updated;
    }

    /**
     * Async form: the id travels in a model, and the completion counts a change whatever the
     * update returned.
     */
    public void updateVisitInfo(long id) {
        LeHistorySqlModel model = new LeHistorySqlModel();
        model.setId(id);
        HistoryArg arg = new HistoryArg();
        arg.mModel = model;
        arg.mType = TOKEN_UPDATE_VISITS_INFO;
        mSQLiteDbAsync.startCustom(TOKEN_UPDATE_VISITS_INFO, null, mHistoryAsyncOperator, arg);
    }

    // query
    public LeHistorySqlModel[] queryByUrlOrTitle(String searchText, long limit) {
        // The text is wrapped as %text% and is not escaped, so % or _ typed by the user also act
        // as wildcards. The single quote is declared as the escape character.
        String pattern = "%" + searchText + "%";
        String[] selectionArgs = new String[]{pattern, "'", pattern, "'"};
        String selection = TBL_FIELD_TITLE + " LIKE ? ESCAPE ? OR " + TBL_FIELD_URL + " LIKE ? ESCAPE ?";

        String order = TBL_FIELD_DATE + " DESC ";
        // Zero or a negative limit means every matching row, newest first.
        if (limit > 0) {
            order += " LIMIT " + limit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                order
        );

        return convertCursorToModels(cursor);
    }

    /**
     * Newest rows first; a limit of zero or less returns all of them.
     */
    public LeHistorySqlModel[] querySyncLastHistory(long limit) {
        String order = TBL_FIELD_DATE + " DESC ";
        if (limit > 0) {
            order += " LIMIT " + limit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                null,
                null,
                null,
                null,
                order
        );

        return convertCursorToModels(cursor);
    }

    /**
     * Here a limit of 0 adds "LIMIT 0" and returns no rows, so pass QUERY_ALL_HISTORY (-1) for all
     * of them. The caller owns the returned cursor and must close it.
     */
    public Cursor querySyncLastHistoryCursor(long limit) {
        String order = TBL_FIELD_DATE + " DESC ";
        if (limit >= 0) {
            order += " LIMIT " + limit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                null,
                null,
                null,
                null,
                order
        );

        prepareCursor(cursor);

        return cursor;
    }

    // touching the count makes the query run right away
    private void prepareCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.getCount();
        }
    }

    /**
     * Title search ranked by visit count, then by recency. The cursor is returned without being
     * run or closed, so the caller must close it.
     */
    public Cursor querySyncMatchHistoryByTitleCursor(String searchText, long searchLimit) {
        String title = "%" + searchText + "%";
        String[] selectionArgs = new String[2];
        selectionArgs[0] = title;
        selectionArgs[1] = "'";
        String selection = TBL_FIELD_TITLE + " LIKE ? ESCAPE ?";

        String order = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_DATE + " DESC ";
        if (searchLimit > 0) {
            order += " LIMIT " + searchLimit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                order
        );

        return cursor;
    }

    public LeHistorySqlModel[] querySyncMatchHistoryByTitle(String searchText, long searchLimit) {
        Cursor cursor = querySyncMatchHistoryByTitleCursor(searchText, searchLimit);

        return convertCursorToModels(cursor);
    }

    /**
     * Fetches up to limit rows ranked by visits and date, then keeps those whose title contains
     * title or whose url contains url. Because the limit applies before the filter, limit 10 may
     * return fewer than 10 matches. title and url must not be null when a row has that field set,
     * since String.contains rejects null.
     */
    public List<LeHistorySqlModel> querySyncMatchHistoryByTitleOrUrl(
            String title, String url, long limit) {
        List<LeHistorySqlModel> resultList = new ArrayList<LeHistorySqlModel>();

        String order = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_DATE + " DESC";
        if (limit > 0) {
            order += " LIMIT " + limit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                null,
                null,
                null,
                null,
                order
        );
        LeHistorySqlModel[] historyModels = convertCursorToModels(cursor);
        if (historyModels != null) {
            for (int i = 0; i < historyModels.length; ++i) {
                LeHistorySqlModel model = historyModels[i];
                if ((model.getTitle() != null && model.getTitle().contains(title))
                        || (model.getUrl() != null && model.getUrl().contains(url))) {
                    resultList.add(model);
                }
            }
        }

        return resultList;
    }

    /**
     * Builds "1=1 AND ((url LIKE ?) OR ...) AND (url NOT LIKE ?)...", with the quote escape on
     * each term. Patterns are used as given, so callers supply their own % wildcards. Example: two
     * match parts and one filter part give 6 arguments, [m0,',m1,',f0,'].
     */
    public Cursor querySyncMatchHistoryByUrlCursor(String[] matchPart,
                                                   String[] filterPart, long limit) {
        int matchPartNum = (matchPart != null ? matchPart.length : 0);
        int filterPartNum = (filterPart != null ? filterPart.length : 0);
        String selection = "1=1";
        // Two bind arguments per pattern, the pattern and its escape character.
        String[] selectionArgs = new String[((matchPartNum + filterPartNum) << 1)];
        int index = 0;
        if (matchPartNum > 0) {
            String[] subClause = new String[matchPartNum];
            selection += " AND (";
            for (int i = 0; i < matchPartNum; ++i, ++index) {
                subClause[i] = "(" + TBL_FIELD_URL + " LIKE ? ESCAPE ?) OR ";
                selection += subClause[i];
                // index runs on across both loops, so filter arguments continue after the match
                // arguments.
                selectionArgs[(index << 1)] = matchPart[i];
                selectionArgs[(index << 1) + 1] = "'";
            }
            // drop the trailing "OR "
            selection = selection.substring(0, selection.length() - 3) + ")";
        }
        // Each filter part is ANDed on its own, so a url must avoid every filter pattern.
        if (filterPartNum > 0) {
            for (int i = 0; i < filterPartNum; ++i, ++index) {
                String subClause = " AND (" + TBL_FIELD_URL + " NOT LIKE ? ESCAPE ?)";
                selection += subClause;
                selectionArgs[(index << 1)] = filterPart[i];
                selectionArgs[(index << 1) + 1] = "'";
            }
        }
        String order = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_DATE + " DESC ";
        if (limit > 0) {
            order += " LIMIT " + limit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                order
        );

        return cursor;
    }

    public LeHistorySqlModel[] querySyncMatchHistoryByUrl(String[] matchPart,
                                                          String[] filterPart, long limit) {
        Cursor cursor = querySyncMatchHistoryByUrlCursor(matchPart, filterPart, limit);

        return convertCursorToModels(cursor);
    }

    /**
     * Most-visited first; a limit of 0 returns an empty array, and a negative limit returns all
     * rows.
     */
    public LeHistorySqlModel[] getHistoryByVisitedTimes(int limit) {
        String order = TBL_FIELD_VISITS + " DESC ";
        if (limit >= 0) {
            order += " LIMIT " + limit;
        }
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                null,
                null,
                null,
                null,
                null,
                order
        );

        return convertCursorToModels(cursor);
    }

    public boolean containSyncHistory(String url) {
        boolean isContain = false;
        // The second argument comes from LeSQLiteUtils.getEqualUrl. Unlike isHistoryExisted, a
        // null url is not screened out before the query.
        Cursor cursor = mSQLiteDbSync.query(
                TBL_NAME,
                new String[]{
                        TBL_FIELD_ID,
                },
                TBL_FIELD_URL + "=? OR " + TBL_FIELD_URL + "=?",
                new String[]{url, LeSQLiteUtils.getEqualUrl(url)},
                null,
                null,
                null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isContain = true;
            }
            cursor.close();
        }

        return isContain;
    }

    // runs the size check once every CLEAR_GAP changes
    private void onHistoryChanged() {
        // The check runs on the 1st, 101st, 201st... change: a count of 0 triggers cleanHistory,
        // and reaching CLEAR_GAP wraps the counter back to 0.
        if (mHistoryChangedNum == 0) {
            cleanHistory();
        }
        ++mHistoryChangedNum;
        if (mHistoryChangedNum == CLEAR_GAP) {
            mHistoryChangedNum = 0;
        }
    }

    /**
     * Every row in table order, with the query already run; the caller must close the cursor.
     */
    public Cursor exportSyncHistoryCursor() {
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, null, null, null, null, null, null);

        prepareCursor(cursor);

        return cursor;
    }

    /**
     * Every row as models, in table order.
     */
    public LeHistorySqlModel[] exportSyncHistory() {
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, null, null, null, null, null, null);

        return convertCursorToModels(cursor);
    }

    /**
     * Runs asynchronously; when it finishes, onCustomComplete starts a size check, so a large
     * import can be trimmed back to the retain limit.
     */
    public void importHistory(LeHistorySqlModel[] models) {
        HistoryArg arg = new HistoryArg();
        arg.mModels = models;
        arg.mType = TOKEN_IMPORT_HISTORY;
        mSQLiteDbAsync.startCustom(TOKEN_IMPORT_HISTORY, null, mHistoryAsyncOperator, arg);
    }

    /**
     * Returns null for a null cursor, an empty array for zero rows, and one model per row
     * otherwise, and closes the cursor. A projection without the icon column gives "" icons. Any
     * exception while reading is caught, and the array built so far is returned.
     */
    private LeHistorySqlModel[] convertCursorToModels(Cursor cursor) {
        LeHistorySqlModel[] models = null;
        try {
            int count;
            if (cursor != null) {
                count = cursor.getCount();
                // The array is sized from getCount up front and filled in cursor order.
                models = new LeHistorySqlModel[count];
                if (count > 0) {
                    LeHistorySqlModel model;
                    int idx = cursor.getColumnIndex(TBL_FIELD_ID);
                    int titleIdx = cursor.getColumnIndex(TBL_FIELD_TITLE);
                    int urlIdx = cursor.getColumnIndex(TBL_FIELD_URL);
                    int iconIdx = cursor.getColumnIndex(TBL_FIELD_ICON);
                    int visitsIdx = cursor.getColumnIndex(TBL_FIELD_VISITS);
                    int dateIdx = cursor.getColumnIndex(TBL_FIELD_DATE);
                    int createIdx = cursor.getColumnIndex(TBL_FIELD_CREATED);
                    for (int i = 0; i < count; ++i) {
                        cursor.moveToNext();
                        model = new LeHistorySqlModel();
                        model.setId(cursor.getLong(idx));
                        model.setTitle(cursor.getString(titleIdx));
                        model.setUrl(cursor.getString(urlIdx));
                        if (iconIdx == -1) {
                            model.setIcon("");
                        } else {
                            model.setIcon(cursor.getString(iconIdx));
                        }
                        model.setVisits(cursor.getLong(visitsIdx));
                        model.setDate(cursor.getLong(dateIdx));
                        model.setCreated(cursor.getLong(createIdx));

                        models[i] = model;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        // The cursor is not closed when the catch path is taken.
        return models;
    }

    /**
     * Maps only the first row; other matches are ignored. Returns null for a null or empty cursor,
     * and closes the cursor in both of those cases.
     */
    private LeHistorySqlModel convertCursorToModel(Cursor cursor) {
        LeHistorySqlModel model = null;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                model = new LeHistorySqlModel();
                int idx = cursor.getColumnIndex(TBL_FIELD_ID);
                int titleIdx = cursor.getColumnIndex(TBL_FIELD_TITLE);
                int urlIdx = cursor.getColumnIndex(TBL_FIELD_URL);
                int iconIdx = cursor.getColumnIndex(TBL_FIELD_ICON);
                int visitsIdx = cursor.getColumnIndex(TBL_FIELD_VISITS);
                int dateIdx = cursor.getColumnIndex(TBL_FIELD_DATE);
                int createIdx = cursor.getColumnIndex(TBL_FIELD_CREATED);

                cursor.moveToFirst();
                model.setId(cursor.getLong(idx));
                model.setTitle(cursor.getString(titleIdx));
                model.setUrl(cursor.getString(urlIdx));
                if (iconIdx == -1) {
                    model.setIcon("");
                } else {
                    model.setIcon(cursor.getString(iconIdx));
                }
                model.setVisits(cursor.getLong(visitsIdx));
                model.setDate(cursor.getLong(dateIdx));
                model.setCreated(cursor.getLong(createIdx));
            }
            cursor.close();
        }
        return model;
    }

    /**
     * Copies only set fields: null strings and negative numbers are left out so the column
     * defaults apply. The id is never copied, so imported rows get new ids.
     */
    private ContentValues convertModelToValues(LeHistorySqlModel model) {
        ContentValues values = null;

        if (model != null) {
            values = new ContentValues();
            if (model.getTitle() != null) {
                values.put(TBL_FIELD_TITLE, model.getTitle());
            }
            if (model.getUrl() != null) {
                values.put(TBL_FIELD_URL, model.getUrl());
            }
            if (model.getIcon() != null) {
                values.put(TBL_FIELD_ICON, model.getIcon());
            }
            if (model.getVisits() >= 0) {
                values.put(TBL_FIELD_VISITS, model.getVisits());
            }
            if (model.getDate() >= 0) {
                values.put(TBL_FIELD_DATE, model.getDate());
            }
            if (model.getCreated() >= 0) {
                values.put(TBL_FIELD_CREATED, model.getCreated());
            }
        }
        return values;
    }
}
