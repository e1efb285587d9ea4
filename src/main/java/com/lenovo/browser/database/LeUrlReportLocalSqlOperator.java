/*
 * Keeps a local SQLite table of reported URLs (url_report_local), with asynchronous inserts and
 * deletes plus synchronous lookups, deletes and export. A lazily created singleton opens one
 * writable database from LeBrowserSQLiteOpenHelper; sync methods use it directly, and async ones
 * go through LimitUrlAsyncHandler built on the same database. Async custom work travels as a
 * LimitUrlArg cookie, and its mType picks the branch in LimitUrlAsyncOperator.onCustomStart, which
 * runs a private helper against the database it is handed. URL lookups treat an address with and
 * without one trailing slash as the same entry, so inserts skip a URL already stored in either
 * form.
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

/**
 * 本地url上报记录操作<br>
 */
public final class LeUrlReportLocalSqlOperator {

    private static final String TBL_FIELD_CREATED = "create_time";
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_TITLE = "title";
    private static final String TBL_FIELD_URL = "url";
    private static final String TBL_NAME = "url_report_local";
    private static final int TOKEN_DELETE_CLEAR = 202;
    private static final int TOKEN_DELETE_LIMIT_NET = 201;
    private static final int TOKEN_IMPORT_LIMIT_NET = 502;
    private static final int TOKEN_INSERT_LIMIT_NET = 101;
    private static final int TOKEN_INSERT_OR_UPDATE_LIMIT_NET = 501;
    private static final int TOKEN_INTERNAL_QUERY_LIMIT_NET_TOTAL = 1001;
    private static final int TOKEN_UPDATE_VISITS_INFO = 301;
 
    /**************************************************/
    /*                                                */
    /*                     异步相关                    */
    /*                                                */
    /**************************************************/
    /// 异步处理器
    private LimitUrlAsyncHandler mSQLiteDbAsync = null;
    /// 同步数据库操作
    private SQLiteDatabase mSQLiteDbSync = null;
    /// 管理各类型数据库操作
    private LimitUrlAsyncOperator mLimitUrlAsyncOperator = null;
    
    /**
     * Async handler on the shared database; only custom operations report back, by putting the
     * result into the cookie's message and passing it to the cookie's listener.
     */
    public class LimitUrlAsyncHandler extends LeSQLiteAsyncHandler {
        
        /**
         * 构造函数
         * @param db SQLiteDatabase
         */
        public LimitUrlAsyncHandler(SQLiteDatabase db) {
            super(db);
        }

        /**
         * 自定义操作完成后调用此接口，将结果放入消息并通知监听者<br>
         * @param token 请求的token
         * @param cookie 请求的cookie对象
         * @param result 操作返回的结果类型
         */
        @Override
        public void onCustomComplete(int token, Object cookie, Object result) {
            // A null cookie or a cookie without a listener ends here with no notification; a
            // cookie that is not a LimitUrlArg throws ClassCastException.
            LimitUrlArg arg = (LimitUrlArg)cookie;
            if(arg != null && arg.mSqlListener != null) {
                // Without a message the listener is still called, with null.
                if(arg.mMsg != null)
                    arg.mMsg.obj = result;
                arg.mSqlListener.onSqlOperatorFinished(arg.mMsg);
            }
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        }

        @Override
        public void onDeleteComplete(int token, Object cookie, int result) {
        }
    }
    // 实际进行数据库操作者
    private class LimitUrlAsyncOperator implements LeSQLiteAsyncHandler.CustomListener {
        // 当前操作使用的DB
        private SQLiteDatabase mSqliteDb = null;
        
        @Override
        public Object onCustomStart(SQLiteDatabase db, Object cookie) {
            // Kept in a field so the per-type helpers below write to the same database the handler
            // invoked this with.
            mSqliteDb = db;
            Object rst = null;
            try {
                LimitUrlArg arg = (LimitUrlArg) cookie;
                switch (arg.mType) {
                case TOKEN_INSERT_LIMIT_NET:
                    rst = insertLimitUrl(arg.mModel);
                    break;
                case TOKEN_UPDATE_VISITS_INFO:
                    rst = updateVisitInfo(arg.mModel);
                    break;
                case TOKEN_INSERT_OR_UPDATE_LIMIT_NET:
                    // This branch and the import branch return nothing, so rst stays null for
                    // them; only insert gives a row id and visit update gives a row count.
                    insertOrUpdateLimitUrl(arg.mModel);
                    break;
                case TOKEN_IMPORT_LIMIT_NET:
                    importLimitUrl(arg.mModels);
                    break;
                }
                // The hook runs inside onCustomStart itself and gets the result in arg.mMsg.obj; a
                // listener with no message throws there, and that is logged like any other
                // exception from the branches.
                if (arg.mSqlListener != null) {
                    arg.mMsg.obj = rst;
                    arg.mSqlListener.onSqlOperatorHook(arg.mMsg);
                }
            } catch (Exception e) {
                LeLog.e(e);
            }
            // Returns null when the cookie is the wrong type or a branch failed before assigning
            // rst.
            return rst;
        }
        
        // 插入限制域名
        private long insertLimitUrl(Object model) {
            // Delegates to the outer insert, which stores title, url and the current time, and
            // returns the new row id or -1 from SQLiteDatabase.insert.
            LeUrlReportSqlModel sqlModel = (LeUrlReportSqlModel)model;
            return LeUrlReportLocalSqlOperator.this.insertLimitUrl(mSqliteDb, 
                    sqlModel.getTitle(), sqlModel.getUrl());
        }
        // 更新限制域名访问信息（操作前根据id查询相关信息）
        private int updateVisitInfo(Object model) {
            LeUrlReportSqlModel sqlModel = (LeUrlReportSqlModel)model;
            return LeUrlReportLocalSqlOperator.this.updateVisitInfo(mSqliteDb, sqlModel.getId());
        }
        
        // url不存在时插入，已存在时不处理
        private void insertOrUpdateLimitUrl(Object model) {
        	LeUrlReportSqlModel sqlModel = (LeUrlReportSqlModel)model;
        	LeUrlReportSqlModel urlModel = getLimitUrlByUrl(mSqliteDb, sqlModel.getUrl());
			long time = System.currentTimeMillis();
        	ContentValues values = new ContentValues();
        	if(urlModel == null){//插入
				values.put(TBL_FIELD_URL, sqlModel.getUrl());
				values.put(TBL_FIELD_CREATED, time);
				mSqliteDb.insert(TBL_NAME, null, values);
			}
        }
        // 导入添加限制域名（如果限制域名已经存在，则不进行处理）
        private void importLimitUrl(Object models) {
            LeUrlReportSqlModel[] sqlModels = (LeUrlReportSqlModel[])models;
            ContentValues value = null;
            // 启用事务处理，会加快普遍数据的插入速度(注：则必须保证处理结束后有调用结束事务的操作，否则更新数据不会生效)
            mSqliteDb.beginTransaction();
            try {
                for (int i = 0; i < sqlModels.length; i++) {
                    // Checked one item at a time inside the open transaction, which sees its own
                    // uncommitted rows, so an array listing the same URL twice, with or without
                    // the slash, inserts it once.
                    if (!isLimitUrlExisted(mSqliteDb, sqlModels[i].getUrl())) {
                        value = convertModelToValues(sqlModels[i]);
                        mSqliteDb.insert(TBL_NAME, null, value);
                    }
                }
                // 设置当前事务的标志为成功(注：设置后如果需要立即生效的话需要调用endTransaction函数)
                mSqliteDb.setTransactionSuccessful();
            } catch (Exception e) {
                // The success flag is then never set, so endTransaction rolls back every insert in
                // the batch, not just the failing one; a null array fails the same way.
                LeLog.e(e);
            } finally {
                // 在事务的一对设置和取消设置标志位之间如果标志位为成功就可以把事务提交，否则事务回滚
                mSqliteDb.endTransaction();
            }
        }
    }
    /**
     * Cookie for custom async work: mType selects the operation, mModel or mModels carries its
     * input, and mMsg with mSqlListener receive the result.
     */
    private final class LimitUrlArg {
        private LeUrlReportSqlModel mModel;//model
        private LeUrlReportSqlModel[] mModels;//models
        private int mType;//type
        private LeSqlOperatorListener mSqlListener;//operator listener
        private Message mMsg;//message
    }
    /**************************************************/
    /*                                                */
    /*                     单例相关                    */
    /*                                                */
    /**************************************************/
    private static LeUrlReportLocalSqlOperator sInstance;
    
    /**
     * 取得单例对象
     * @return LeUrlReportLocalSqlOperator
     */
    public static synchronized LeUrlReportLocalSqlOperator getInstance() {
        // Creation is serialized by the synchronized modifier; after the first call on the main
        // thread, the same instance is returned every time.
        if (sInstance == null) {
            // Off the main thread the shared instance is built later on the UI thread through
            // postToUiThread, and this caller gets a separate instance of its own right away.
            if(Looper.myLooper() != Looper.getMainLooper()){
            	LeSafeRunnable runnable = new LeSafeRunnable() {
					
					@Override
					public void runSafely() {
						sInstance = new LeUrlReportLocalSqlOperator();
					}
				};
				LeControlCenter.getInstance().postToUiThread(runnable);
				if(Looper.myLooper() == null)
					Looper.prepare();
				return new LeUrlReportLocalSqlOperator();
            }
            sInstance = new LeUrlReportLocalSqlOperator();
        }
        return sInstance;
    }
    
    // 构造函数
    private LeUrlReportLocalSqlOperator() {
    	// Both sync and async paths share this one database object, and the async handler is bound
    	// to it once here.
    	mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new LimitUrlAsyncHandler(mSQLiteDbSync);
        mLimitUrlAsyncOperator = new LimitUrlAsyncOperator();
    }
    // 异步查询记录总数
    private void cleanLimitUrl() {
        String[] COLS_COUNT = { "count(*) AS count" };
        mSQLiteDbAsync.startQuery(TOKEN_INTERNAL_QUERY_LIMIT_NET_TOTAL, null, TBL_NAME, COLS_COUNT,
                null, null, null, null, null);
    }
    
    // 根据ID号查询记录
    private LeUrlReportSqlModel getLimitUrlById(long id) {
        // The id is a long, so concatenating it gives a valid numeric comparison with no quoting.
        String selection = TBL_FIELD_ID + "=" + id;
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, null, selection, 
                null, null, null, null);
        return convertCursorToModel(cursor);
    }
    private LeUrlReportSqlModel getLimitUrlByUrl(SQLiteDatabase db, String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlEq = url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/";
            String selection = TBL_FIELD_URL + "=? OR " +
                    TBL_FIELD_URL + "=?";
            String[] selectArgs = new String[] { url, urlEq };
            Cursor cursor = db.query(TBL_NAME, null, selection, 
                    selectArgs, null, null, null);
            // When both forms are stored, only the first row the cursor returns is used.
            return convertCursorToModel(cursor);
        } else {
            return null;
        }
    }
    
    // 插入限制域名数据
    private long insertLimitUrl(SQLiteDatabase db, String title, String url) {
        ContentValues value = new ContentValues();
        long time = System.currentTimeMillis();
        // A null title or url is left out, so the column's DEFAULT '' from the table definition
        // fills it.
        if (title != null) {
            value.put(TBL_FIELD_TITLE, title);
        }
        if (url != null) {
            value.put(TBL_FIELD_URL, url);
        }
        value.put(TBL_FIELD_CREATED, time);
        return db.insert(TBL_NAME, null, value);
    }
    // 更新指定ID的记录（记录不存在时返回0）
    private int updateVisitInfo(SQLiteDatabase db, long id) {
        LeUrlReportSqlModel urlModel = getLimitUrlById(id);
        if (urlModel == null) {
            // 0 is the same value db.update gives when no row matches, so callers see one result
            // for a missing id.
            return 0;
        }
        String selection = TBL_FIELD_ID + "=" + id;
        ContentValues value = new ContentValues();
        return db.update(TBL_NAME, value, selection, null);
    }
    
    /**
     * 刪除限制域名<br>
     * @param id 要刪除的元素ID号
     */
    public void deleteLimitUrl(long id) {
        // Fire-and-forget: no cookie is passed, and onDeleteComplete does nothing, so callers get
        // no result.
        String selection = TBL_FIELD_ID + "=" + id;
        mSQLiteDbAsync.startDelete(TOKEN_DELETE_LIMIT_NET,
                null, TBL_NAME, selection, null);
    }

    
    /**
     * 插入一个url（已存在时不处理）
     * @param url 要插入的url(注：两个url是同一个url，末尾是否含有/可能不同)
     */
    public void insertOrUpdateLimitUrl(String url) {
    	if (TextUtils.isEmpty(url)) {
    		return;
    	}
    	// These two fixed pages are never recorded.
    	if(url.equals("about:blank") || url.equals("https://start.example/#/welcomehd"))
    		return;
    	
    	
        LeUrlReportSqlModel valueModel = new LeUrlReportSqlModel();
        valueModel.setUrl(url);
        LimitUrlArg arg = new LimitUrlArg();
        arg.mModel = valueModel;
        arg.mType = TOKEN_INSERT_OR_UPDATE_LIMIT_NET;
        // No listener or message is set, so neither the hook nor onCustomComplete notifies anyone
        // for this call.
        mSQLiteDbAsync.startCustom(TOKEN_INSERT_OR_UPDATE_LIMIT_NET, null, 
                mLimitUrlAsyncOperator, arg);
    }
    
    /**
     * 清除所有数据<br>
     */
    public void clear() {
    	// A null where clause deletes every row in the table.
    	mSQLiteDbAsync.startDelete(TOKEN_DELETE_CLEAR, null, TBL_NAME, null, null);
    }
    /**
     * 同步查询是否包含指定url<br>
     * @param url 要查询的数据url(注：两个url是同一个url，末尾是否含有/可能不同)
     * @return boolean查询结果，true:包含,false:不包含
     */
    public boolean containSyncLimitUrl(String url) {
        boolean isLimit = false;
        String[] COLS_LIMIT_URL_QUERY = { TBL_FIELD_ID }; 
        // Pairs the given URL with the variant from LeSQLiteUtils.getEqualUrl, so either stored
        // form counts as a match; only _id is fetched because just the row count is needed.
        String urlEq = LeSQLiteUtils.getEqualUrl(url);
        String selection = "(" + TBL_FIELD_URL + "=? OR " +
                TBL_FIELD_URL + "=?)";
        String[] selectArgs = new String[] { url, urlEq };
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, COLS_LIMIT_URL_QUERY,
        		selection, selectArgs, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isLimit = true;
            }
            cursor.close();
        }
        return isLimit;
    }
    /**
     * 同步删除一个限制域名<br>
     * @param url 要删除的url
     * @return int 删除的行数
     */
    public int deleteSyncLimitUrl(String url) {
        String selection = TBL_FIELD_URL + "=?";
        return mSQLiteDbSync.delete(TBL_NAME, selection, new String[] { String.valueOf(url) });
    }
    /**
     * 同步导出所有记录<br>
     * @return LeUrlReportSqlModel[] 所有记录
     */
    public LeUrlReportSqlModel[] exportSyncUrl() {
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, null,
                null, null, null, null, null);
        // Returns an empty array for an empty table and null when the query gives no cursor.
        return convertCursorToModels(cursor);
    }
    
    //-------------  辅助方法  -------------
    // 将查询到的Cursor转换成一个LeUrlReportSqlModel（会关闭该Cursor）
    private LeUrlReportSqlModel convertCursorToModel(Cursor cursor) {
        LeUrlReportSqlModel model = null;
        if (cursor != null) {
            // An empty cursor yields null, which callers read as "not found"; the cursor is closed
            // in both cases.
            if (cursor.getCount() > 0) {
                model = new LeUrlReportSqlModel();
                int index_id = cursor
                        .getColumnIndex(TBL_FIELD_ID);
                int index_title = cursor
                        .getColumnIndex(TBL_FIELD_TITLE);
                int index_url = cursor
                        .getColumnIndex(TBL_FIELD_URL);
                int index_visit_count = cursor
                		.getColumnIndex(TBL_FIELD_CREATED);
                // Only the first row is read, even when the two-form URL query matches more than
                // one.
                cursor.moveToFirst();
                model.setId(cursor.getLong(index_id));
                model.setTitle(cursor.getString(index_title));
                model.setUrl(cursor.getString(index_url));
                model.setCreated(cursor.getLong(index_visit_count));
            }
            cursor.close();
        }
        return model;
    }

    private LeUrlReportSqlModel[] convertCursorToModels(Cursor cursor) {
        LeUrlReportSqlModel[] models = null;
        if (cursor != null) {
            try {
                int max = cursor.getCount();
                // The array is sized from the row count before any row is read, so each slot i
                // holds row i after the loop.
                models = new LeUrlReportSqlModel[max];
                if (max > 0) {
                    int index_id = cursor
                            .getColumnIndex(TBL_FIELD_ID);
                    int index_url = cursor
                            .getColumnIndex(TBL_FIELD_URL);
                    int index_created = cursor
                            .getColumnIndex(TBL_FIELD_CREATED);
                    LeUrlReportSqlModel model = null;
                    for (int i = 0; i < max; i++) {
                        // The cursor starts before the first row, so the first moveToNext lands on
                        // row 0.
                        cursor.moveToNext();
                        model = new LeUrlReportSqlModel();
                        model.setId(cursor.getLong(index_id));
                        // Title is not read, so exported models carry only id, url and created
                        // time.
                        model.setUrl(cursor.getString(index_url));
                        model.setCreated(cursor.getLong(index_created));
                        models[i] = model;
                    }
                }
                cursor.close();
            } catch(Exception e) {
            }
        }
        return models;
    }
    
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
            // A negative created time is left out, so the column default of 0 applies instead.
            if (model.getCreated() >= 0) {
                values.put(TBL_FIELD_CREATED, model.getCreated());
            }
        }
        return values;
    }
    
    /**
     * Uses the same slash pairing as getLimitUrlByUrl but only counts matches; empty or null URLs
     * always report false.
     */
    private boolean isLimitUrlExisted(SQLiteDatabase db, String url) {
        boolean exist = false;
        if (!TextUtils.isEmpty(url)) {
            String urlEq = url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/";
            String selection = TBL_FIELD_URL + "=? OR " +
                    TBL_FIELD_URL + "=?";
            String[] selectArgs = new String[] { url, urlEq };
            Cursor cursor = db.query(TBL_NAME, null, selection,
                    selectArgs, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exist = true;
                }
                cursor.close();
            }
        }
        return exist;
    }
}
