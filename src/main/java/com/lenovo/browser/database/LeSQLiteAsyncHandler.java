/*
 * Runs SQLite queries, inserts, updates, deletes and custom callbacks on one background thread
 * shared by all instances, and delivers each result back through this handler. A start call packs
 * its arguments into a LeWorkerArgs and sends it to the worker handler, with the caller's token as
 * what and the kind as arg1. The worker runs the operation, stores the result in the same object
 * and posts it back with the same token and kind. handleMessage then calls the matching completion
 * hook, which subclasses override; tasks run one at a time in send order.
 */
package com.lenovo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class LeSQLiteAsyncHandler extends Handler
{
    
    private static final int EVENT_ARG_QUERY = 1;

    private static final int EVENT_ARG_INSERT = 2;

    private static final int EVENT_ARG_UPDATE = 3;

    private static final int EVENT_ARG_DELETE = 4;

    private static final int EVENT_ARG_CUSTOM = 5;

    private final WeakReference<SQLiteDatabase> mSQLiteDb;

    private Handler mWorkerThreadHandler;

    private static Looper sLooper = null;
       
    /**
     * The implicit Handler() super call ties replies to the Looper of the constructing thread, so
     * that thread must have one; the database is held only weakly.
     */
    public LeSQLiteAsyncHandler(SQLiteDatabase db)
    {
        mSQLiteDb = new WeakReference<SQLiteDatabase>(db);
        // The class lock makes the shared thread start once even when instances are built
        // concurrently; each instance still gets its own worker handler on that looper.
        synchronized (LeSQLiteAsyncHandler.class)
        {
            if (sLooper == null)
            {
                LeHandlerThread thread = new LeHandlerThread("LeSQLiteAsyncHandler");
                sLooper = thread.getLooper();
            }
            mWorkerThreadHandler = createHandler(sLooper);
        }
    }

    /**
     * Removes only this instance's queued, not yet started messages with that token; an operation
     * already running still replies.
     */
    public final void cancelOperation(int token)
    {
        mWorkerThreadHandler.removeMessages(token);
    }

    /**
     * Called from the constructor under the class lock, so an override runs before subclass fields
     * are initialized.
     */
    protected Handler createHandler(Looper looper)
    {
        return new LeWorkerHandler(looper);
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
    }
    
    protected void onInsertComplete(int token, Object cookie, long result)
    {
    }
    
    protected void onUpdateComplete(int token, Object cookie, int result)
    {
    }
    
    protected void onDeleteComplete(int token, Object cookie, int result)
    {
    }
    
    protected void onCustomComplete(int token, Object cookie, Object result)
    {
    }
    
    /**
     * Carries one request to the worker and its result back; the same object travels in both
     * messages, and mHandler names the reply target.
     */
    public static final class LeWorkerArgs
    {
        private String[] mProjection;

        private String mSelection;

        private String[] mSelectionArgs;

        private String mOrderBy;

        /**
         * Never set by startQuery, so queries run with a null limit.
         */
        private String mLimit;

        private String mGroupBy;

        private String mHaving;

        private ContentValues mValues;

        private String mTabName;

        private CustomListener mListener;

        private Object mParameter;
        
        private Object mResult;

        private Handler mHandler;

        private Object mCookie;
    }
    
    /**
     * Runs on the worker thread with the handler's database; its return value is delivered to
     * onCustomComplete.
     */
    public interface CustomListener
    {
        Object onCustomStart(SQLiteDatabase db, Object parameter);
    }
    
    public final void startInsert(int token, Object cookie, String tabName, ContentValues values)
    {
        Message msg = mWorkerThreadHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_INSERT;

        LeWorkerArgs args = new LeWorkerArgs();
        args.mHandler = this;
        args.mTabName = tabName;
        args.mCookie = cookie;
        args.mValues = values;

        msg.obj = args;

        mWorkerThreadHandler.sendMessage(msg);
    }

    /**
     * sortOrder becomes the order-by clause; onQueryComplete receives the open cursor, or null if
     * the query threw.
     */
    public void startQuery(int token, Object cookie, String tabName,
            String[] projection, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder)  {
        Message msg = mWorkerThreadHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_QUERY;

        LeWorkerArgs args = new LeWorkerArgs();
        args.mHandler = this;
        args.mTabName = tabName;
        args.mCookie = cookie;
        args.mProjection = projection;
        args.mSelection = selection;
        args.mSelectionArgs = selectionArgs;
        args.mGroupBy = groupBy;
        args.mHaving = having;
        args.mOrderBy = sortOrder;

        msg.obj = args;

        mWorkerThreadHandler.sendMessage(msg);
    }
    
    public final void startUpdate(int token, Object cookie,
            String tabName, ContentValues values, String whereClause,
            String[] selectionArgs)
    {
        Message msg = mWorkerThreadHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_UPDATE;

        LeWorkerArgs args = new LeWorkerArgs();
        args.mHandler = this;
        args.mTabName = tabName;
        args.mCookie = cookie;
        args.mValues = values;
        args.mSelection = whereClause;
        args.mSelectionArgs = selectionArgs;

        msg.obj = args;

        mWorkerThreadHandler.sendMessage(msg);
    }
    
    public final void startDelete(int token, Object cookie,
            String tabName, String whereClause,
            String[] selectionArgs) {
        Message msg = mWorkerThreadHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_DELETE;

        LeWorkerArgs args = new LeWorkerArgs();
        args.mHandler = this;
        args.mTabName = tabName;
        args.mCookie = cookie;
        args.mSelection = whereClause;
        args.mSelectionArgs = selectionArgs;

        msg.obj = args;
        mWorkerThreadHandler.sendMessage(msg);
    }

    public final void startCustom(int token, Object cookie,
            CustomListener listener, Object parameter)
    {
        Message msg = mWorkerThreadHandler.obtainMessage(token);
        msg.arg1 = EVENT_ARG_CUSTOM;

        LeWorkerArgs args = new LeWorkerArgs();
        args.mHandler = this;
        args.mListener = listener;
        args.mParameter = parameter;
        args.mCookie = cookie;
        msg.obj = args;

        mWorkerThreadHandler.sendMessage(msg);
    }

    /**
     * Runs on the constructing thread's looper; the casts rely on the worker storing a Long for
     * inserts and an Integer for updates and deletes, as the SQLiteDatabase calls return.
     */
    @Override
    public void handleMessage(Message msg)
    {
        LeWorkerArgs args = (LeWorkerArgs) msg.obj;

        int token = msg.what;
        int event = msg.arg1;

        switch (event)
        {
        case EVENT_ARG_QUERY:
            onQueryComplete(token, args.mCookie, (Cursor) args.mResult);
            break;

        case EVENT_ARG_INSERT:
            onInsertComplete(token, args.mCookie, (Long) args.mResult);
            break;

        case EVENT_ARG_UPDATE:
            onUpdateComplete(token, args.mCookie, (Integer) args.mResult);
            break;

        case EVENT_ARG_DELETE:
            onDeleteComplete(token, args.mCookie, (Integer) args.mResult);
            break;

        case EVENT_ARG_CUSTOM:
            onCustomComplete(token, args.mCookie, args.mResult);
            break;
        }
    }
    
    /**
     * Starts itself in the constructor, so getLooper, which waits for a started thread's looper,
     * returns it instead of null.
     */
    private class LeHandlerThread extends HandlerThread
    {
        public LeHandlerThread(String name)
        {
            super(name);
            start();
        }
    }

    protected class LeWorkerHandler extends Handler
    {

        public LeWorkerHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            SQLiteDatabase db = mSQLiteDb.get();
            int token = msg.what;
            int event = msg.arg1;
            LeWorkerArgs args = (LeWorkerArgs) msg.obj;

            switch (event)
            {
            case EVENT_ARG_QUERY:
                Cursor cursor = null;
                try
                {
                    cursor = db.query(args.mTabName, args.mProjection,
                            args.mSelection, args.mSelectionArgs,
                            args.mGroupBy, args.mHaving,
                            args.mOrderBy, args.mLimit);
                    // getCount() fills the cursor window here on the
                    // worker thread.
                    if (cursor != null)
                    {
                        cursor.getCount();
                    }
                }
                catch (Exception e)
                {
                    // Ignored; the result stays null
                }
                args.mResult = cursor;
                break;

            case EVENT_ARG_INSERT:
                // The row id, or -1 on failure, is boxed to Long for the reply.
                args.mResult = db.insert(args.mTabName, null, args.mValues);
                break;

            case EVENT_ARG_UPDATE:
                args.mResult = db.update(args.mTabName, args.mValues,
                        args.mSelection, args.mSelectionArgs);
                break;

            case EVENT_ARG_DELETE:
                args.mResult = db.delete(args.mTabName, args.mSelection,
                        args.mSelectionArgs);
                break;

            case EVENT_ARG_CUSTOM:
                // Whatever the listener returns, including null, becomes the result.
                args.mResult = args.mListener.onCustomStart(db, args.mParameter);
                break;
            }

            // passing the original token value back to the caller
            // on top of the event values in arg1.
            synchronized (sLooper)
            {
                Message reply = args.mHandler.obtainMessage(token);
                reply.obj = args;
                reply.arg1 = msg.arg1;
                reply.sendToTarget();
            }
        }
    }
}
