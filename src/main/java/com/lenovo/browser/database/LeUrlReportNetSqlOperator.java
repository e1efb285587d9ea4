/*
 * Stores visited URLs in the url_report_net SQLite table and reads them back. Async writes wrap
 * their input in a LimitUrlArg cookie and queue it on LimitUrlAsyncHandler. The handler calls
 * LimitUrlAsyncOperator.onCustomStart with its database, which switches on mType to run the
 * matching insert, update or import. onCustomComplete then reports the result to the cookie's
 * listener. Sync methods query or delete directly on the writable database in mSQLiteDbSync, and
 * lookups by URL match both the given form and the form with a trailing slash added or removed.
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

public final class LeUrlReportNetSqlOperator {
    /**
     * Each token is passed both as the handler token and in LimitUrlArg.mType, so onCustomStart's
     * switch dispatches on the same constant.
     */
    private static final int TOKEN_INSERT_LIMIT_NET = 101;
    private static final int TOKEN_DELETE_LIMIT_NET = 201;
    private static final int TOKEN_DELETE_CLEAR = 202;
    private static final int TOKEN_UPDATE_VISITS_INFO = 301;


    private static final int TOKEN_INTERNAL_QUERY_LIMIT_NET_TOTAL = 1001;


    private static final int TOKEN_IMPORT_LIMIT_NET = 502;
    private static final int TOKEN_INSERT_OR_UPDATE_LIMIT_NET = 501;

    /**
     * Table and column names mirror those created by LeUrlReportNetTable; the date column defined
     * there is never written in this class.
     */
    private final static String TBL_NAME = "url_report_net";
    private final static String TBL_FIELD_ID = "_id";
    private final static String TBL_FIELD_TITLE = "title";
    private final static String TBL_FIELD_URL = "url";
    private final static String TBL_FIELD_CREATED = "create_time";

    /**
     * Both handles reach the same writable database, because the async handler is built around
     * mSQLiteDbSync in the constructor.
     */
    private LimitUrlAsyncHandler mSQLiteDbAsync = null;
    private SQLiteDatabase mSQLiteDbSync = null;
    private static LeUrlReportNetSqlOperator sInstance = null;

    private LimitUrlAsyncOperator mLimitUrlAsyncOperator = null;

    private LeUrlReportNetSqlOperator() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new LimitUrlAsyncHandler(mSQLiteDbSync);
        mLimitUrlAsyncOperator = new LimitUrlAsyncOperator();
    }

    /**
     * Cookie carried through the async handler: mType selects the operation, and mModel or mModels
     * supply its input. When mSqlListener is set, mMsg.obj receives the result before each
     * listener callback.
     */
    private final class LimitUrlArg {
        private LeSqlOperatorListener mSqlListener;
        private Message mMsg;
        private int mType;
        private LeUrlReportSqlModel mModel;
        private LeUrlReportSqlModel[] mModels;
    }

    private class LimitUrlAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
        private SQLiteDatabase mSqliteDb = null;

        public LimitUrlAsyncOperator() {
        }

        /**
         * Stores db in mSqliteDb so the private helpers below use the handler's database, then
         * dispatches. Only the insert and visit-update cases set result; insert-or-update and
         * import leave it null. Any exception, including a cookie that is not a LimitUrlArg, is
         * logged and gives a null result.
         */
        @Override
        public Object onCustomStart(SQLiteDatabase db, Object cookie) {
            Object result = null;
            mSqliteDb = db;
            try {
                LimitUrlArg arg = (LimitUrlArg) cookie;
                switch (arg.mType) {
                    case TOKEN_INSERT_LIMIT_NET:
                        result = insertLimitUrl(arg.mModel);
                        break;

                    case TOKEN_UPDATE_VISITS_INFO:
                        result = updateVisitInfo(arg.mModel);
                        break;

                    case TOKEN_INSERT_OR_UPDATE_LIMIT_NET:
                        insertOrUpdateLimitUrl(arg.mModel);
                        break;

                    case TOKEN_IMPORT_LIMIT_NET:
                        importLimitUrl(arg.mModels);
                        break;
                }

                // Unlike onCustomComplete, mMsg is not null-checked here; a null one throws, is
                // logged by the catch below, and the hook is skipped.
                if (arg.mSqlListener != null) {
                    arg.mMsg.obj = result;
                    arg.mSqlListener.onSqlOperatorHook(arg.mMsg);
                }

            } catch (Exception e) {
                LeLog.e(e);
            }

            return result;
        }

        /**
         * Returns the new row id from the outer insert, or -1 as SQLiteDatabase.insert reports on
         * failure.
         */
        private long insertLimitUrl(Object cookie) {
            LeUrlReportSqlModel model = (LeUrlReportSqlModel) cookie;
            return LeUrlReportNetSqlOperator.this.insertLimitUrl(mSqliteDb,
                    model.getTitle(), model.getUrl());
        }

        /**
         * Inserts every model whose URL, in either slash form, is not yet stored, all in one
         * transaction. If anything throws partway, setTransactionSuccessful is never reached, so
         * endTransaction rolls back the rows inserted so far.
         */
        private void importLimitUrl(Object cookie) {
            LeUrlReportSqlModel[] limitUrls = (LeUrlReportSqlModel[]) cookie;
            mSqliteDb.beginTransaction();
            try {
                for (int i = 0; i < limitUrls.length; i++) {
                    if (!isLimitUrlExisted(mSqliteDb, limitUrls[i].getUrl())) {
                        // convertModelToValues omits null fields, so the column defaults fill
                        // them.
                        ContentValues values = convertModelToValues(limitUrls[i]);
                        mSqliteDb.insert(TBL_NAME, null, values);
                    }
                }
                mSqliteDb.setTransactionSuccessful();
            } catch (Exception e) {
                LeLog.e(e);
            } finally {
                mSqliteDb.endTransaction();
            }
        }

        private int updateVisitInfo(Object cookie) {
            LeUrlReportSqlModel model = (LeUrlReportSqlModel) cookie;
            return LeUrlReportNetSqlOperator.this.updateVisitInfo(mSqliteDb, model.getId());
        }

        /**
         * Inserts only when no row matches the URL in either slash form; an existing row is left
         * unchanged. The title column takes its empty-string default.
         */
        private void insertOrUpdateLimitUrl(Object cookie) {
            LeUrlReportSqlModel model = (LeUrlReportSqlModel) cookie;
            LeUrlReportSqlModel old = getLimitUrlByUrl(mSqliteDb, model.getUrl());
            ContentValues values = new ContentValues();
            long current = System.currentTimeMillis();
            if (old == null) {
                values.put(TBL_FIELD_URL, model.getUrl());
                values.put(TBL_FIELD_CREATED, current);
                mSqliteDb.insert(TBL_NAME, null, values);
            }
        }
    }

    /**
     * Checks both spellings: for "a.com/x/" the arguments are "a.com/x/" and "a.com/x", and for
     * "a.com/x" they are "a.com/x" and "a.com/x/". An empty or null URL returns false without
     * querying.
     */
    private boolean isLimitUrlExisted(SQLiteDatabase db, String url) {
        if (TextUtils.isEmpty(url)) return false;
        boolean ret = false;
        Cursor c = db.query(TBL_NAME, null, "url=? OR url=?",
                new String[]{url, url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/"},
                null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                ret = true;
            }
            c.close();
        }
        return ret;
    }

    /**
     * On the main thread the shared instance is created directly. Elsewhere, every call made
     * before the posted runnable runs gets its own new instance, and sInstance is assigned later
     * on the UI thread.
     */
    public static synchronized LeUrlReportNetSqlOperator getInstance() {
        if (sInstance == null) {
            // Off the main thread: create the shared instance on the UI thread and hand out a temporary one
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LeSafeRunnable sfl = new LeSafeRunnable() {

                    @Override
                    public void runSafely() {
                        sInstance = new LeUrlReportNetSqlOperator();
                    }
                };

                LeControlCenter.getInstance().postToUiThread(sfl);
                // Gives the calling thread a Looper, if it has none, before the temporary instance
                // is constructed.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return new LeUrlReportNetSqlOperator();
            } else {
                sInstance = new LeUrlReportNetSqlOperator();
            }
        }
        return sInstance;
    }

    /**
     * Only custom operations report back; query and delete completions are ignored, so
     * deleteLimitUrl and clear deliver no result.
     */
    public class LimitUrlAsyncHandler extends LeSQLiteAsyncHandler {

        public LimitUrlAsyncHandler(SQLiteDatabase db) {
            super(db);
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        }

        @Override
        public void onDeleteComplete(int token, Object cookie, int result) {
        }

        @Override
        public void onCustomComplete(int token, Object cookie, Object result) {
            // Guards a null cookie or listener. A null mMsg is passed to onSqlOperatorFinished as
            // is.
            LimitUrlArg arg = (LimitUrlArg) cookie;
            if (arg != null && arg.mSqlListener != null) {
                if (arg.mMsg != null) {
                    arg.mMsg.obj = result;
                }
                arg.mSqlListener.onSqlOperatorFinished(arg.mMsg);
            }
        }
    }

    /**
     * Deletes only exact url matches, without the trailing-slash variant; String.valueOf turns a
     * null url into "null". Returns the number of rows deleted.
     */
    public int deleteSyncLimitUrl(String url) {
        String whereClause = TBL_FIELD_URL + "=?";
        return mSQLiteDbSync.delete(TBL_NAME, whereClause, new String[]{String.valueOf(url)});
    }

    private void cleanLimitUrl() {
        String[] projection = {"count(*) AS count"};
        mSQLiteDbAsync.startQuery(TOKEN_INTERNAL_QUERY_LIMIT_NET_TOTAL, null, TBL_NAME,
                projection, null, null, null, null, null);
    }

    /**
     * The numeric id is concatenated into the where clause. It reads through mSQLiteDbSync and
     * returns null when no row has that id.
     */
    private LeUrlReportSqlModel getLimitUrlById(long id) {
        String whereClause = TBL_FIELD_ID + "=" + id;

        LeUrlReportSqlModel limitUrl = null;
        Cursor c = mSQLiteDbSync.query(TBL_NAME, null, whereClause, null, null, null, null);
        limitUrl = convertCursorToModel(c);
        return limitUrl;
    }

    /**
     * Returns the first row matching either slash form, or null when the URL is empty or nothing
     * matches; convertCursorToModel closes the cursor.
     */
    private LeUrlReportSqlModel getLimitUrlByUrl(SQLiteDatabase db, String url) {
        if (TextUtils.isEmpty(url)) return null;
        LeUrlReportSqlModel limitUrl = null;
        Cursor c = db.query(TBL_NAME, null, "url=? OR url=?",
                new String[]{url, url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/"},
                null, null, null);
        limitUrl = convertCursorToModel(c);
        return limitUrl;
    }


    private int updateVisitInfo(SQLiteDatabase db, long id) {
        LeUrlReportSqlModel model = getLimitUrlById(id);
        if (model == null) return 0;
        ContentValues values = new ContentValues();
        String whereClause = "_id=" + id;

        return db.update(TBL_NAME, values, whereClause, null);
    }

    /**
     * Null title or url are omitted so the column defaults apply. create_time is the current epoch
     * milliseconds, and the result is the new row id or -1.
     */
    private long insertLimitUrl(SQLiteDatabase db, String title, String url) {
        ContentValues initValues = new ContentValues();
        long current = System.currentTimeMillis();
        if (title != null) {
            initValues.put(TBL_FIELD_TITLE, title);
        }
        if (url != null) {
            initValues.put(TBL_FIELD_URL, url);
        }

        initValues.put(TBL_FIELD_CREATED, current);
        return db.insert(TBL_NAME, null, initValues);
    }

    /**
     * Reads only the first row and closes the cursor. Returns null for a null or empty cursor,
     * because getCount is checked before moveToFirst.
     */
    private LeUrlReportSqlModel convertCursorToModel(Cursor c) {
        LeUrlReportSqlModel limitUrl = null;
        if (c != null) {
            if (c.getCount() > 0) {
                limitUrl = new LeUrlReportSqlModel();
                int idIdx = c.getColumnIndex(TBL_FIELD_ID);
                int titleIdx = c.getColumnIndex(TBL_FIELD_TITLE);
                int urlIdx = c.getColumnIndex(TBL_FIELD_URL);
                int createdIdx = c.getColumnIndex(TBL_FIELD_CREATED);
                c.moveToFirst();
                limitUrl.setId(c.getLong(idIdx));
                limitUrl.setTitle(c.getString(titleIdx));
                limitUrl.setUrl(c.getString(urlIdx));
                limitUrl.setCreated(c.getLong(createdIdx));
            }
            c.close();
        }
        return limitUrl;
    }

    /**
     * Returns null for a null cursor and an empty array when there are no rows. Otherwise it
     * returns one model per row in cursor order, starting from before the first row so each
     * moveToNext lands on the next row; title is not read.
     */
    private LeUrlReportSqlModel[] convertCursorToModels(Cursor c) {
        LeUrlReportSqlModel[] models = null;
        if (c != null) {
            try {
                int size = c.getCount();
                models = new LeUrlReportSqlModel[size];
                if (size > 0) {
                    int idIdx = c.getColumnIndex(TBL_FIELD_ID);
                    int urlIdx = c.getColumnIndex(TBL_FIELD_URL);
                    int createdIdx = c.getColumnIndex(TBL_FIELD_CREATED);
                    for (int i = 0; i < size; i++) {
                        c.moveToNext();
                        LeUrlReportSqlModel limit = new LeUrlReportSqlModel();
                        limit.setId(c.getLong(idIdx));
                        limit.setUrl(c.getString(urlIdx));
                        limit.setCreated(c.getLong(createdIdx));
                        models[i] = limit;
                    }
                }
                c.close();
            } catch (Exception e) {
            }
        }
        return models;
    }

    /**
     * A created value below zero is left out, so the column default of 0 is stored.
     */
    private ContentValues convertModelToValues(LeUrlReportSqlModel model) {
        ContentValues values = null;
        if (model != null) {
            values = new ContentValues();
            if (model.getTitle() != null) {
                values.put(TBL_FIELD_TITLE, model.getTitle());
            }
            if (model.getUrl() != null) {
                values.put(TBL_FIELD_URL, model.getUrl());
            }
            if (model.getCreated() >= 0) {
                values.put(TBL_FIELD_CREATED, model.getCreated());
            }
        }
        return values;
    }

    /**
     * Asynchronous delete by primary key; onDeleteComplete ignores the outcome.
     */
    public void deleteLimitUrl(long id) {
        String whereClause = TBL_FIELD_ID + "=" + id;
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_LIMIT_NET, null, TBL_NAME, whereClause, null);
    }


    /**
     * A null where clause deletes every row in the table.
     */
    public void clear() {
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_CLEAR, null, TBL_NAME, null, null);
    }

    /**
     * The second form comes from LeSQLiteUtils.getEqualUrl instead of the inline slash expression
     * used elsewhere. Only _id is fetched, since just the row count matters.
     */
    public boolean containSyncLimitUrl(String url) {
        boolean contain = false;
        String[] cols = {TBL_FIELD_ID};
        String[] selectArgs = new String[]{url, LeSQLiteUtils.getEqualUrl(url)};

        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, cols,
                "(" + TBL_FIELD_URL + "=? OR " + TBL_FIELD_URL + "=?)", selectArgs, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                contain = true;
            }
            cursor.close();
        }
        return contain;
    }

    /**
     * Skips empty URLs and two fixed pages, then queues an insert-if-absent on the async handler.
     * The arg has no listener, so no result is reported.
     */
    public void insertOrUpdateLimitUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.equals("about:blank") || url.equals("https://start.example/#/welcomehd")) {
            return;
        }
        LeUrlReportSqlModel model = new LeUrlReportSqlModel();
        model.setUrl(url);

        LimitUrlArg arg = new LimitUrlArg();
        arg.mModel = model;
        arg.mType = TOKEN_INSERT_OR_UPDATE_LIMIT_NET;
        mSQLiteDbAsync.startCustom(TOKEN_INSERT_OR_UPDATE_LIMIT_NET, null,
                mLimitUrlAsyncOperator, arg);
    }

    /**
     * Returns every row through convertCursorToModels: null if the query gives no cursor, and an
     * empty array if the table is empty.
     */
    public LeUrlReportSqlModel[] exportSyncUrl() {
        LeUrlReportSqlModel[] models = null;
        Cursor c = mSQLiteDbSync.query(TBL_NAME, null, null, null, null, null, null);
        models = convertCursorToModels(c);
        return models;
    }
}
