/*
 * Reads and writes ad-block rules in the adblock table, where each host has a template and a code
 * string. A single instance holds the shared writable database from LeBrowserSQLiteOpenHelper, and
 * every method runs synchronously on the calling thread. Batch writes upsert each entry: they
 * update by host first and insert only when no row changed. Lookups and deletes match the host
 * column through a bound argument.
 */
package com.lenovo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

import java.util.List;

public class LeAdBlockSqlOperator {

    private static LeAdBlockSqlOperator sInstance = null;

    private SQLiteDatabase mSQLiteDbSync = null;

    /**
     * Double-checked locking, so only the first callers pay for synchronization and the database
     * handle is fetched once per instance.
     */
    public static LeAdBlockSqlOperator getInstance(){
        if (sInstance == null) {
            synchronized (LeAdBlockSqlOperator.class) {
                if (sInstance == null) {
                    sInstance = new LeAdBlockSqlOperator();
                }
            }
        }
        return sInstance;
    }

    private LeAdBlockSqlOperator(){
        init();
    }

    private void init(){
        mSQLiteDbSync =  LeBrowserSQLiteOpenHelper.getWritableDb();
    }

    private long insertAdBlockData(SQLiteDatabase db, String host, String template, String code){

        ContentValues cv = new ContentValues();
        cv.put(LeAdBlockTable.TBL_FIELD_HOST, host);
        cv.put(LeAdBlockTable.TBL_FIELD_TEMPLATE, template);
        cv.put(LeAdBlockTable.TBL_FIELD_CODE, code);

        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert(LeAdBlockTable.TBL_NAME, null, cv);
    }

    private long updateAdBlockData(SQLiteDatabase db, String host, String template, String code){

        ContentValues cv = new ContentValues();
        cv.put(LeAdBlockTable.TBL_FIELD_HOST, host);
        cv.put(LeAdBlockTable.TBL_FIELD_TEMPLATE, template);
        cv.put(LeAdBlockTable.TBL_FIELD_CODE, code);

        StringBuilder where = new StringBuilder();
        where.append(LeAdBlockTable.TBL_FIELD_HOST);
        where.append("=?");
        // Returns the number of changed rows, not a row id, and every row whose host matches gets
        // the new values. String.valueOf turns a null host into the text "null".
        return  db.update(LeAdBlockTable.TBL_NAME, cv, where.toString(), new String[]{String.valueOf(host)});
    }

    public boolean deleteAdBlock(String host){

        StringBuilder where = new StringBuilder();
        where.append(LeAdBlockTable.TBL_FIELD_HOST);
        where.append("=?");

        // True when at least one row with that host was removed.
        return mSQLiteDbSync.delete(LeAdBlockTable.TBL_NAME, where.toString(), new String[]{String.valueOf(host)}) > 0;
    }

    public int getAdBlockDatasCount() {
        int count = 0;

        // Loads every row only to count them; the count stays 0 when the cursor is null.
        Cursor cursor = mSQLiteDbSync.query(LeAdBlockTable.TBL_NAME, null, null,
                null, null, null, null);

        if(cursor != null){
            count = cursor.getCount();
            cursor.close();
        }

        LeLog.d("zjy getAdBlockDatasCount count: " + count);

        return count;
    }

    public LeAdBlockData queryAdBlock(String host){
        LeAdBlockData adBlockData = null;

        StringBuilder where = new StringBuilder();
        where.append(LeAdBlockTable.TBL_FIELD_HOST);
        where.append("=?");

        Cursor cursor =  mSQLiteDbSync.query(LeAdBlockTable.TBL_NAME, null,
                where.toString(), new String[]{String.valueOf(host)}, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Only the first matching row is read, and the host is copied from the argument
                // rather than from the column; null is returned when no row matches.
                if (cursor.moveToFirst()) {
                    adBlockData = new LeAdBlockData();

                    adBlockData.setHost(host);
                    int column = cursor.getColumnIndex(LeAdBlockTable.TBL_FIELD_TEMPLATE);
                    adBlockData.setTemplate(cursor.getString(column));
                    column = cursor.getColumnIndex(LeAdBlockTable.TBL_FIELD_CODE);
                    adBlockData.setCode(cursor.getString(column));
                }
            }
            cursor.close();
        }

        return adBlockData;
    }

    public boolean writeAdBlockDataIntoDatabase(LeAdBlockData[] adBlockDatas){
        boolean ret = false;

        if(adBlockDatas != null && adBlockDatas.length > 0){
            for(LeAdBlockData adBlockData : adBlockDatas){
                // Despite its name, id holds the number of updated rows, and 0 means the host is
                // new, so the entry is inserted. For example, two entries with the same host in
                // one batch leave one row holding the second entry's values.
                long id = updateAdBlockData(mSQLiteDbSync, adBlockData.getHost(), adBlockData.getTemplate(), adBlockData.getCode());

                if (id <= 0) {
                    insertAdBlockData(mSQLiteDbSync, adBlockData.getHost(), adBlockData.getTemplate(), adBlockData.getCode());
                }
            }
            // True for any non-empty input, whether or not each insert succeeded.
            ret = true;
        }
        return ret;
    }

    public boolean writeAdBlockDataIntoDatabase(List<LeAdBlockData> adBlockDatas){
        boolean ret = false;
        // Same upsert loop as the array overload; a null or empty list returns false.
        if(adBlockDatas != null && adBlockDatas.size() > 0){

            for(LeAdBlockData adBlockData : adBlockDatas){
                long id = updateAdBlockData(mSQLiteDbSync, adBlockData.getHost(), adBlockData.getTemplate(), adBlockData.getCode());

                if (id <= 0) {
                    insertAdBlockData(mSQLiteDbSync, adBlockData.getHost(), adBlockData.getTemplate(), adBlockData.getCode());
                }
            }

            ret = true;
        }
        return ret;
    }
}
