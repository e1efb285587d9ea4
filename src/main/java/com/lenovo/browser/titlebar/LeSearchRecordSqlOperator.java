/*
 * Keeps the search history table search_record (text, url, visit count, last-used date, creation
 * time) and offers two ways to change it. Methods with Sync in their names run directly on the
 * writable database on the caller's thread. The other writers hand work to
 * SearchRecordAsyncHandler under a token, and insert-or-update and visit updates run inside
 * SearchRecordAsyncOperator. Completion callbacks feed onSearchRecordChanged, which on the first
 * of every 100 counted changes starts a count query whose result deletes rows older than the 40th
 * newest. One instance is built on the UI thread, and both paths share its database handle and
 * change counter.
 */
package com.lenovo.browser.titlebar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;
import com.lenovo.browser.database.LeSQLiteAsyncHandler;
import com.lenovo.browser.database.LeSQLiteUtils;
import com.lenovo.browser.database.LeSqlOperatorListener;

import java.util.ArrayList;
import java.util.List;

public class LeSearchRecordSqlOperator {
    
    /**
     * Tokens label each async request so completion callbacks can tell them apart; custom jobs
     * also carry the same value in SearchRecordArg.mType, which selects their work in
     * onCustomStart.
     */
    private static final int TOKEN_INSERT_SEARCH_RECORD = 101;
    
    private static final int TOKEN_DELETE_SEARCH_RECORD = 201;
    private static final int TOKEN_DELETE_CLEAR = 203;
    
    private static final int TOKEN_UPDATE_VISITS_INFO = 301;
    
    private static final int TOKEN_INSERT_OR_UPDATE_SEARCH_RECORD = 501;
    private static final int TOKEN_IMPORT_SEARCH_RECORD = 502;
    
    private static final int TOKEN_INTERNAL_CLEAN_SEARCH_RECORD = 1002;
    
    /**
     * Used as the zero-based LIMIT offset in cleanup, so offset 39 picks the 40th newest row,
     * whose date becomes the deletion cutoff.
     */
    public static final int  MAX_RETAIN_NUM           = 39; // 保留条数
    /**
     * Cleanup deletes only when the total count is above this value: 40 rows leave the table
     * untouched, while 41 trigger the cutoff search.
     */
    private static final int MAX_CLEAN_NUM            = 40; // 超出清理的条数, 由于first limit索引是从0开始, 所以这里+1
    /**
     * Number of counted changes per cleanup cycle; onSearchRecordChanged cleans on the 1st, 101st,
     * 201st change and so on.
     */
    public static final long CLEAR_GAP                = 100;
    /**
     * A limit of -1, like any value of 0 or below, adds no LIMIT clause in the querySync methods.
     */
    public static final long QUERY_ALL                = -1;
    
    private static LeSearchRecordSqlOperator sInstance;
    private static final String TBL_NAME              = "search_record";
    private static final String TBL_FIELD_ID          = "_id";
    private static final String TBL_FIELD_SEARCH      = "search";
    private static final String TBL_FIELD_DATE        = "date";
    private static final String TBL_FIELD_URL         = "url";
    private static final String TBL_FIELD_VISITS      = "visits";
    private static final String TBL_FIELD_CREATED     = "created";
    
    private SearchRecordAsyncHandler mSQLiteDbAsync = null;
    /**
     * Shared writable handle used by all synchronous methods and by the cleanup delete; the async
     * handler is built on the same handle.
     */
    private SQLiteDatabase mSQLiteDbSync = null;
    private SearchRecordAsyncOperator mSearchRecordAsyncOperator = null;
    
    /**
     * Counts changes reported by async inserts and insert-or-updates, cycling from 0 to 99; a
     * value of 0 means the next change starts a cleanup.
     */
    private int mSearchRecordChangedNum = 0;
    
    /**
     * Cookie for custom async jobs: the model to work on, which job to run, and an optional
     * message and listener. The public methods here set only the model and type, so mMsg and
     * mSqlListener stay null.
     */
    private final class SearchRecordArg {
        private LeSearchRecordSqlModel mSearchRecordTbl;
        private int mType;
        private Message mMsg;
        private LeSqlOperatorListener mSqlListener;
    }
    
    /**
     * Routes completion callbacks by token: counted changes and imports lead to a cleanup check,
     * and the count query result decides whether anything is deleted.
     */
    public class SearchRecordAsyncHandler extends LeSQLiteAsyncHandler {

        public SearchRecordAsyncHandler(SQLiteDatabase sqlite) {
            super(sqlite);
        }

        @Override
        protected void onCustomComplete(int token, Object cookie, Object result) {
            switch(token) {
            case TOKEN_INSERT_OR_UPDATE_SEARCH_RECORD:
                onSearchRecordChanged();
                break;
            // Imports skip the change counter and always start a cleanup check.
            case TOKEN_IMPORT_SEARCH_RECORD:
                cleanSearchRecord();
                break;
            default:
                break;
            }
            // Jobs queued by this class carry no listener, so for them this step does nothing.
            SearchRecordArg arg = (SearchRecordArg)cookie;
            if(arg != null && arg.mSqlListener != null) {
                if(arg.mMsg != null) {
                    arg.mMsg.obj = result;
                }
                arg.mSqlListener.onSqlOperatorFinished(arg.mMsg);
            }
        }
        
        @Override
        protected void onInsertComplete(int token, Object cookie, long id) {
            if(token == TOKEN_INSERT_SEARCH_RECORD && id > 0) {
                onSearchRecordChanged();               
            }
        };
        
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            switch(token) {
            case TOKEN_INTERNAL_CLEAN_SEARCH_RECORD:
                onQuerySearchRecordTotalCount(c);
                break;
            default:
                break;
            }
        };
        
        /**
         * Reads the single count(*) row; with more than 40 rows it finds the date of the 40th
         * newest row and deletes every row dated earlier. Example: 45 rows with distinct dates
         * lose the 5 oldest. Rows sharing the cutoff date are kept, so ties can leave more than
         * 40. A null cursor does nothing; otherwise both cursors are closed before returning.
         */
        private void onQuerySearchRecordTotalCount(Cursor c) {
            if(c == null) {
                return;
            }
            if(c.getCount() > 0) {
                c.moveToFirst();
                long totalCount = c.getLong(0);
            
                if(totalCount > MAX_CLEAN_NUM) {
                    // 1, 排序
                    // 条数超过上限，则取第N条（"保留条数"）的时间作为参数，进行清理
                    String[] columnNames = new String[] {TBL_FIELD_DATE};
                    // ORDER BY date DESC LIMIT 39,1 skips 39 rows and returns one, the 40th
                    // newest.
                    String orderBy = TBL_FIELD_DATE + " DESC " + " LIMIT "
                            + MAX_RETAIN_NUM + "," + 1;
                    Cursor cc = null;
                    // Runs synchronously on the shared handle from inside the query callback.
                    cc = mSQLiteDbSync.query(TBL_NAME, columnNames, null,
                            null, null, null, orderBy);
                    if (cc != null) {
                        if (cc.getCount() > 0) {
                            cc.moveToFirst();
                            long date = cc.getLong(0);
                            String whereClause = TBL_FIELD_DATE + " < " + date;
                            mSQLiteDbSync.delete(TBL_NAME, whereClause, null);
                        }
                        cc.close();
                        cc = null;
                    }
                }
            }
            c.close();
            c = null;
            
        }
    }
    
    /**
     * Does the read-then-write work of custom jobs on the database the handler passes in, kept in
     * mSqliteDb for the helper methods; both helpers rely on onCustomStart having set it first.
     */
    private class SearchRecordAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
        private SQLiteDatabase mSqliteDb = null;
        
        @Override
        public Object onCustomStart(SQLiteDatabase sqlite, Object cookie) {
            mSqliteDb = sqlite;
            try {
                SearchRecordArg arg = (SearchRecordArg)cookie;
                
                switch (arg.mType) {
                case TOKEN_INSERT_OR_UPDATE_SEARCH_RECORD:
                    insertOrUpdateSearchRecord(arg.mSearchRecordTbl);
                    break;
                case TOKEN_UPDATE_VISITS_INFO:
                    updateVisitInfo(arg.mSearchRecordTbl);
                    break;
                default:
                    break;
                }
                
                if(arg.mSqlListener != null) {
                    if(arg.mMsg != null) {
                        arg.mMsg.obj = null;
                    }
                    arg.mSqlListener.onSqlOperatorHook(arg.mMsg);
                }
            } catch (Exception e) {
                LeLog.e(e);
            }
            return null;
        }
        
        /**
         * Matches the stored text exactly. A new text gets one visit, with date and created both
         * set to now. An existing row gets visits plus one and a fresh date, keeping its created
         * time and url; for example, a row with 3 visits becomes 4.
         */
        public void insertOrUpdateSearchRecord(Object cookie) {
            LeSearchRecordSqlModel sm = (LeSearchRecordSqlModel)cookie;
            
            // 1, 查询指定search
            LeSearchRecordSqlModel tm = getSearchRecordBySearch(mSqliteDb, sm.getSearch());
            
            // 2, 判断查询结果，如果为空，执行插入数据步骤
            ContentValues values = new ContentValues();
            long curTime = System.currentTimeMillis();
            
            if(tm == null) {
                // 3,insert一条数据
                values.put(TBL_FIELD_SEARCH, sm.getSearch());
                values.put(TBL_FIELD_DATE, curTime);
                values.put(TBL_FIELD_URL, sm.getUrl());
                values.put(TBL_FIELD_VISITS, 1);
                values.put(TBL_FIELD_CREATED, curTime);
                
                // 4, 数据处理，去除空值（null值）
                LeSQLiteUtils.removeNull(values);
                
                mSqliteDb.insert(TBL_NAME, null, values);
            } else {
                // 5, update已经有的数据
                values.put(TBL_FIELD_VISITS, tm.getVisits() + 1);
                values.put(TBL_FIELD_DATE, curTime);
                
                // Updates by the found row's id, so if the text is stored more than once only the
                // first row read is changed.
                String whereClause = TBL_FIELD_ID + "=" + tm.getId();
                mSqliteDb.update(TBL_NAME, values, whereClause, null);
            }
        }
        
        /**
         * Looks the row up by id, and an unknown id leaves the table unchanged; visits rise by one
         * and date becomes now, while url and created stay.
         */
        public void updateVisitInfo(Object obj) {
            LeSearchRecordSqlModel sm = (LeSearchRecordSqlModel)obj;
            
            LeSearchRecordSqlModel tm = getSearchRecordById(mSqliteDb, sm.getId());
            
            if(tm != null)  {
                ContentValues values = new ContentValues();
                values.put(TBL_FIELD_VISITS, tm.getVisits() + 1);
                values.put(TBL_FIELD_DATE, System.currentTimeMillis());
                
                String whereClause = TBL_FIELD_ID + "=" + sm.getId();
                mSqliteDb.update(TBL_NAME, values, whereClause, null);
            }
        }
    }
    
    /**
     * On the main thread this constructs the instance directly; from any other thread it posts
     * construction to the UI thread while holding the class lock.
     */
    public static synchronized LeSearchRecordSqlOperator getInstance() {
        if(sInstance == null) {
            if(Looper.myLooper() != Looper.getMainLooper()) {
                // Takes the same class lock, which the waiting caller gives up inside wait();
                // notifyAll wakes that caller once sInstance is set.
                LeSafeRunnable runnable = new LeSafeRunnable() {
                    public void runSafely() {
                        synchronized (LeSearchRecordSqlOperator.class) {
                            if (sInstance == null) {
                                sInstance = new LeSearchRecordSqlOperator();
                            }
                            LeSearchRecordSqlOperator.class.notifyAll();
                        }
                    }
                };
                
                LeControlCenter.getInstance().postToUiThread(runnable);
                // Waits, releasing the lock, until the UI thread has built the single instance
                // whose async handler runs on the main Looper.
                boolean interrupted = false;
                // The loop re-checks after every wakeup, and an interrupt is only remembered, so
                // the caller still receives an instance.
                while (sInstance == null) {
                    try {
                        LeSearchRecordSqlOperator.class.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                // Restores the interrupt flag so the calling thread still sees the interruption.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            } else {
                sInstance = new LeSearchRecordSqlOperator();
            }
        }
        
        return sInstance;
    }
    
    /**
     * Sync methods and the async handler share one writable handle from LeBrowserSQLiteOpenHelper.
     */
    private LeSearchRecordSqlOperator() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new SearchRecordAsyncHandler(mSQLiteDbSync);
        mSearchRecordAsyncOperator = new SearchRecordAsyncOperator();
    }
    
    /**
     * Deletes every row whose text equals search exactly; String.valueOf turns null into the text
     * "null", so a null argument matches only rows storing that word.
     */
    public void clearAloneSync(String search) {
        String[] whereArgs = new String[] { String.valueOf(search) };
        mSQLiteDbSync.delete(TBL_NAME, TBL_FIELD_SEARCH + "=?", whereArgs);
    }
    
    /**
     * Removes all rows on the caller's thread; clear() does the same through the async handler.
     */
    public void clearSync() {
        mSQLiteDbSync.delete(TBL_NAME, null, null);
    }
    
    /**
     * Neither delete path touches the change counter.
     */
    public void clear() {
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_CLEAR, null, TBL_NAME, null, null);
    }
    
    /**
     * Returns the number of rows removed, which is 0 when the id is absent.
     */
    public int deleteSyncSearchRecord(int id) {
        String whereClause = TBL_FIELD_ID + "=" + id;
        return mSQLiteDbSync.delete(TBL_NAME, whereClause, null);
    }
    
    /**
     * Async delete by id; no result comes back and the change counter is not touched.
     */
    public void deleteSearchRecord(long id) {
        String whereClause = TBL_FIELD_ID + "=" + id;
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_SEARCH_RECORD, null, TBL_NAME, whereClause, null);
    }
    
    /**
     * Returns every row in unspecified order; an empty table gives a zero-length array and a null
     * cursor gives null.
     */
    public LeSearchRecordSqlModel[] exportSyncSearchRecord() {
        Cursor c = mSQLiteDbSync.query(TBL_NAME, null, null, null, null, null, null);
        return convertCursorToModels(c);
    }
    
    /**
     * The cursor is returned open, and the caller must close it.
     */
    public Cursor exportSyncSearchRecordCursor() {
        Cursor c = mSQLiteDbSync.query(TBL_NAME, null, null, null, null, null, null);
        prepareCursor(c);
        return c;
    }
    
    /**
     *  @brief 根据title列表查询最后匹配的纪录
     */
    public LeSearchRecordSqlModel[] querySyncLastMatchSearchRecordByTitle(
            String[] includekeywordlist, String[] excludekeywords, long limit) {
        // Include patterns are ORed into one group and each exclude pattern adds its own AND NOT
        // LIKE. Patterns go to LIKE as given, so callers supply their own % wildcards, and "'" is
        // bound as the escape character. Rows come newest first, and a limit of 0 or below means
        // no limit.
        String orderBy = TBL_FIELD_DATE + " DESC ";
        if(limit > 0) {
            orderBy = orderBy + "LIMIT " + limit;
        }

        int includelen = includekeywordlist != null ? includekeywordlist.length
                : 0;
        int excludelen = excludekeywords != null ? excludekeywords.length : 0;
        // "1=1" lets every condition start with AND, and with no keywords it matches all rows.
        String whereClause = "1=1";
        // Two bound values per keyword: the pattern and its escape character.
        String[] whereArgs = new String[(includelen + excludelen) << 1];
        int index = 0;
        if(includelen > 0) {
            whereClause = whereClause += " AND (";
            for (int i = 0; i < includelen; i++) {
                whereClause = whereClause
                        + "(" + TBL_FIELD_SEARCH + " LIKE ? ESCAPE ?) OR ";
                whereArgs[index] = includekeywordlist[i];
                index++;
                whereArgs[index] = "'";
                index++;
            }
            // Drops the trailing "OR ". For example, includes {"%a%", "%b%"} give "1=1 AND
            // ((search LIKE ? ESCAPE ?) OR (search LIKE ? ESCAPE ?) )" with args %a%, ', %b%, '.
            whereClause = whereClause.substring(0,
                    whereClause.length() - 3)
                    + ")";
        }

        if(excludelen > 0) {
            for (int i = 0; i < excludelen; i++) {
                whereClause = whereClause + " AND ("
                        + TBL_FIELD_SEARCH + " NOT LIKE ? ESCAPE ?)";
                whereArgs[index] = excludekeywords[i];
                index++;
                whereArgs[index] = "'";
                index++;
            }
        }

        Cursor c = mSQLiteDbSync.query(TBL_NAME, null, whereClause, whereArgs,
                null, null, orderBy);

        return convertCursorToModels(c);
    }
    
    /**
     * Newest rows come first by date; a limit of 0 or below, such as QUERY_ALL, returns all rows.
     */
    public LeSearchRecordSqlModel[] querySyncLastSearchRecord(long limit) {
        String orderBy = TBL_FIELD_DATE + " DESC ";
        if(limit > 0) {
           orderBy = orderBy + " LIMIT " + limit;
        }
        
        Cursor c = mSQLiteDbSync.query(TBL_NAME, null, null, null, null, null, orderBy);

        return convertCursorToModels(c);
    }
    
    /**
     * Returns the id of the first row with exactly this text, or -1 when none matches or no cursor
     * comes back.
     */
    public long querySyncSearchRecordId(String search) {
        String[] columnNames = new String[] { TBL_FIELD_ID };
        String[] whereArgs = new String[] { search };
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columnNames, TBL_FIELD_SEARCH
                + "=?", whereArgs, null, null, null);
        long id = -1;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                id = c.getLong(0);
            }
            c.close();
            c = null;
            whereArgs = null;
            columnNames = null;
        }
        return id;
    }
    
    /**
     * Reads the single count(*) row; the result is 0 when the cursor is null.
     */
    public long querySyncSearchRecordCount() {
        String[] columnNames = new String[] { "count(*) AS count" };
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columnNames, null, null, null,
                null, null);
        long count = 0;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                count = c.getLong(0);
            }
            c.close();
            c = null;
            columnNames = null;
        }
        return count;
    }
    
    /**
     * Synchronous form of updateVisitInfo(long) that returns the rows updated, 0 when the id is
     * absent; the read and the write are two separate statements.
     */
    public int updateSyncVisitInfo(long id) {
        int retCode = 0;
        
        LeSearchRecordSqlModel sm = getSearchRecordById(mSQLiteDbSync, id);
        
        if(sm != null)
        {
            ContentValues values = new ContentValues();
            values.put(TBL_FIELD_VISITS, sm.getVisits() + 1);
            values.put(TBL_FIELD_DATE, System.currentTimeMillis());
            
            String whereClause = TBL_FIELD_ID + "=" + id;
            retCode = mSQLiteDbSync.update(TBL_NAME, values, whereClause, null);
        }
        
        return retCode;
    }

    /**
     * True when at least one row has exactly this text.
     */
    public boolean containSyncSearchRecord(String search) {
        String[] columnNames = new String[] { TBL_FIELD_ID };
        String[] whereArgs = new String[] { search };
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columnNames, TBL_FIELD_SEARCH
                + "=?", whereArgs, null, null, null);
        boolean flag = false;
        if (c != null) {
            flag = c.getCount() > 0 ? true : false;
            c.close();
            c = null;
        }
        columnNames = null;
        whereArgs = null;

        return flag;
    }
    
    /**
     * Defaults the url to an empty string.
     */
    public void insertSearchRecord(String search) {
        insertSearchRecord(search, "");
    }
    
    /**
     * Queues a plain insert with one visit and does not check for an existing row, unlike
     * insertOrUpdateSearchRecord; a successful insert counts toward cleanup in onInsertComplete.
     */
    public void insertSearchRecord(String search, String url) {
        long curTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_SEARCH, search);
        values.put(TBL_FIELD_DATE, curTime);
        values.put(TBL_FIELD_URL, url);
        values.put(TBL_FIELD_VISITS, 1);
        values.put(TBL_FIELD_CREATED, curTime);
        LeSQLiteUtils.removeNull(values);
        
        mSQLiteDbAsync.startInsert(TOKEN_INSERT_SEARCH_RECORD, null, TBL_NAME, values);
    }
    
    public long insertSyncSearchRecord(String search) {
        return insertSyncSearchRecord(search, "");
    }
    
    /**
     * Inserts on the caller's thread and returns the new row id, or -1 on failure; it does not
     * count toward cleanup.
     */
    public long insertSyncSearchRecord(String search, String url) {
        long curTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_SEARCH, search);
        values.put(TBL_FIELD_DATE, curTime);
        values.put(TBL_FIELD_URL, url);
        values.put(TBL_FIELD_VISITS, 1);
        values.put(TBL_FIELD_CREATED, curTime);
        LeSQLiteUtils.removeNull(values);
        
       return mSQLiteDbSync.insert(TBL_NAME, null, values);
    }
    
    public void insertOrUpdateSearchRecord(String search) {
        insertOrUpdateSearchRecord(search, "");
    }
    
    /**
     * Only search and url are filled in; visits and dates come from the existing row or the
     * current time inside the async job. The same value serves as handler token and job type, and
     * with no listener, completion only feeds onSearchRecordChanged.
     */
    public void insertOrUpdateSearchRecord(String search, String url) {
        LeSearchRecordSqlModel tm = new LeSearchRecordSqlModel();
        
        tm.setSearch(search);
        tm.setUrl(url);
        
        SearchRecordArg arg = new SearchRecordArg();
        arg.mSearchRecordTbl = tm;
        arg.mType = TOKEN_INSERT_OR_UPDATE_SEARCH_RECORD;
        
        mSQLiteDbAsync.startCustom(
                TOKEN_INSERT_OR_UPDATE_SEARCH_RECORD, null,
                mSearchRecordAsyncOperator, arg);
    }
    
    /**
     * The count arrives in onQueryComplete under TOKEN_INTERNAL_CLEAN_SEARCH_RECORD, where the
     * delete decision is made.
     */
    private void cleanSearchRecord() {
        // 查询搜索记录总数，结果用于判断是否需要清理
        String[] columnNames = new String[] {"count(*) AS count"};
        mSQLiteDbAsync.startQuery(TOKEN_INTERNAL_CLEAN_SEARCH_RECORD, null, TBL_NAME, columnNames, null, null, null, null, null);
    }
    
    /**
     * Cleans on the first change, then resets after 100, so the next cleanup comes on change 101;
     * for example, a counter at 99 becomes 100, equals CLEAR_GAP and resets to 0.
     */
    private void onSearchRecordChanged() {
        // cleanSearchRecord 耗时操作
        if (mSearchRecordChangedNum == 0) {
            cleanSearchRecord();
        }
        mSearchRecordChangedNum++;
        if (mSearchRecordChangedNum == CLEAR_GAP) {
            mSearchRecordChangedNum = 0;
        }
    }
    
    /**
     * Queues an async visit bump for this id; unlike updateSyncVisitInfo, it returns no result.
     */
    public void updateVisitInfo(long id)
    {
        LeSearchRecordSqlModel tm = new LeSearchRecordSqlModel();
        
        tm.setId(id);
        
        SearchRecordArg arg = new SearchRecordArg();
        
        arg.mSearchRecordTbl = tm;
        arg.mType = TOKEN_UPDATE_VISITS_INFO;
        
        mSQLiteDbAsync.startCustom(
                TOKEN_UPDATE_VISITS_INFO, null,
                mSearchRecordAsyncOperator, arg);
    }
    
    /**
     * Takes the database as a parameter so that both the async job's handle and the shared handle
     * can use it; returns the first row read, or null.
     */
    private LeSearchRecordSqlModel getSearchRecordById(SQLiteDatabase sqliteDb, long id) {
        Cursor c = null;
        LeSearchRecordSqlModel sm = null;
        
        String selection = TBL_FIELD_ID + "=" + id;
        
        c = sqliteDb.query(TBL_NAME, null, selection, null, null, null, null);
        sm = convertCursorToModel(c);
        c = null;
        
        return sm;
    }
    
    /**
     * Exact text match; returns the first matching row, or null when none matches.
     */
    private LeSearchRecordSqlModel getSearchRecordBySearch(SQLiteDatabase sqliteDb, String search) {
        Cursor c = null;
        LeSearchRecordSqlModel sm = null;
        
        String selection = TBL_FIELD_SEARCH + "=?";
        String[] selectionArgs = new String[]{search};
        
        c = sqliteDb.query(TBL_NAME, null, selection, selectionArgs, null, null, null);
        sm = convertCursorToModel(c);
        c = null;
        
        return sm;
    }
    
    /**
     * Reads only the first row and always closes a non-null cursor; returns null for a null or
     * empty cursor.
     */
    private LeSearchRecordSqlModel convertCursorToModel(Cursor c) {
        LeSearchRecordSqlModel tm = null;
        
        if(c != null) {
            if(c.getCount() > 0) {
                tm = new LeSearchRecordSqlModel();
                
                int IdIndex = c.getColumnIndex(TBL_FIELD_ID);
                int searchIndex =  c.getColumnIndex(TBL_FIELD_SEARCH);
                int dateIndex =  c.getColumnIndex(TBL_FIELD_DATE);
                int urlIndex =  c.getColumnIndex(TBL_FIELD_URL);
                int visitsIndex =  c.getColumnIndex(TBL_FIELD_VISITS);
                int createdIndex =  c.getColumnIndex(TBL_FIELD_CREATED);
                
                c.moveToFirst();
                
                tm.setId(c.getLong(IdIndex));
                tm.setSearch(c.getString(searchIndex));
                tm.setDate(c.getLong(dateIndex));
                tm.setUrl(c.getString(urlIndex));
                tm.setVisits(c.getInt(visitsIndex));
                tm.setCreated(c.getLong(createdIndex)); 
            }
            c.close();
            c = null;
        }
        
        return tm;
    }
    
    /**
     * Reads forward from the cursor's current position with moveToNext, so a fresh cursor yields
     * every row, at most getCount of them. The cursor is closed, and the result is an empty list
     * rather than null.
     */
    public List<LeSearchRecordSqlModel> convertCursorToModelList(Cursor c)
    {
        LeSearchRecordSqlModel tm = null;
        List<LeSearchRecordSqlModel> searchRecordList=new ArrayList<LeSearchRecordSqlModel>();
        if (c != null) {
            int len = c.getCount();
            
            if (len > 0) {
                int look = 0;
                int IdIndex = c.getColumnIndex(TBL_FIELD_ID);
                int searchIndex = c.getColumnIndex(TBL_FIELD_SEARCH);
                int dateIndex = c.getColumnIndex(TBL_FIELD_DATE);
                int urlIndex = c.getColumnIndex(TBL_FIELD_URL);
                int visitsIndex = c.getColumnIndex(TBL_FIELD_VISITS);
                int createdIndex = c.getColumnIndex(TBL_FIELD_CREATED);

                while ((look < len) && c.moveToNext()) {
                    tm = new LeSearchRecordSqlModel();

                    tm.setId(c.getLong(IdIndex));
                    tm.setSearch(c.getString(searchIndex));
                    tm.setDate(c.getLong(dateIndex));
                    tm.setUrl(c.getString(urlIndex));
                    tm.setVisits(c.getInt(visitsIndex));
                    tm.setCreated(c.getLong(createdIndex));
                    searchRecordList.add(tm);
                    look++;
                }
            }

            c.close();
            c = null;
        }

        return searchRecordList;

    }
    
    /**
     * Fills an array sized to getCount in cursor order, and the look guard keeps writes inside the
     * array; returns null only when the cursor is null.
     */
    private LeSearchRecordSqlModel[] convertCursorToModels(Cursor c) {
        LeSearchRecordSqlModel[] tms = null;
        
        if(c != null) {
            int len = c.getCount();
            tms = new LeSearchRecordSqlModel[len];
            
            if(len > 0) {
                int look = 0;
                int IdIndex = c.getColumnIndex(TBL_FIELD_ID);
                int searchIndex =  c.getColumnIndex(TBL_FIELD_SEARCH);
                int dateIndex =  c.getColumnIndex(TBL_FIELD_DATE);
                int urlIndex =  c.getColumnIndex(TBL_FIELD_URL);
                int visitsIndex =  c.getColumnIndex(TBL_FIELD_VISITS);
                int createdIndex =  c.getColumnIndex(TBL_FIELD_CREATED);
                
                if(c.moveToFirst()) {
                    do {
                        LeSearchRecordSqlModel tm = new LeSearchRecordSqlModel();
                    
                        tm.setId(c.getLong(IdIndex));
                        tm.setSearch(c.getString(searchIndex));
                        tm.setDate(c.getLong(dateIndex));
                        tm.setUrl(c.getString(urlIndex));
                        tm.setVisits(c.getInt(visitsIndex));
                        tm.setCreated(c.getLong(createdIndex));
                        
                        if (look < len) {
                            tms[look] = tm;
                            look++;
                        }
                        
                    } while(c.moveToNext());
                }
            }
            
            c.close();
            c = null;
        }
        
        return tms;
    }
    
    private void prepareCursor(Cursor c) {
        if (c == null) {
            return;
        } else {
            int len = c.getCount();
            if (len > 0) {
                return;
            }
        }
    }
}
