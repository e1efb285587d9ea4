/*
 * Stores two versions per data key in the unify_version table: an old version, written by the
 * fetchers after a successful fetch, and a new version, written from the unify version list. Each
 * writer sets only its own column, through an upsert that finds the row by key, so both versions
 * of a key share one row. isNeedUpdate compares the two, and getOldVersion supplies the value sent
 * with each request.
 */
package com.lenovo.browser.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.database.LeCoreSQLiteOpenHelper;

import java.util.List;

public final class LeUnifyVersionSqlOperator {
	private static final String TBL_NAME             = "unify_version";

	private static final String TBL_FIELD_ID         = "_id";

    private static final String TBL_FIELD_KEY        = "key";
	private static final String TBL_FIELD_OLD_VERSION      = "old_version";
	private static final String TBL_FIELD_NEW_VERSION      = "new_version";
    private static final String TBL_FIELD_CREATE_TIME = "create_time";
    private static final String TBL_FIELD_ACCESS_TIME = "access_time";

	/**
	 * Cached only when it is first requested on the main thread.
	 */
	private static LeUnifyVersionSqlOperator sInstance = null;
	/**
	 * Writable handle from LeCoreSQLiteOpenHelper, held for the object's life; every read and
	 * write goes through it.
	 */
	private SQLiteDatabase mSQLiteDbSync = null;

    private LeUnifyVersionSqlOperator() {
		mSQLiteDbSync = LeCoreSQLiteOpenHelper.getWritableDb();
	}
	
	public static synchronized LeUnifyVersionSqlOperator getInstance() {
        if (sInstance == null) {
            // only the main thread keeps the shared instance
            if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
                return new LeUnifyVersionSqlOperator();
            }
            sInstance = new LeUnifyVersionSqlOperator();
        }
        
        return sInstance;
    }
	
	/**
	 * Returns the _id of the first row with this key, or -1 when there is none. Callers treat any
	 * id not above zero as "no row".
	 */
	private long getNodeIdByKey(String key) {
		String[] colums = { TBL_FIELD_ID };
		String[] selections = { key };
		Cursor c = mSQLiteDbSync.query(TBL_NAME, colums, TBL_FIELD_KEY + "=?",
				selections, null, null, null);
		long id = -1;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getLong(0);
			}
			c.close();
		}
		return id;
	}
    
    /**
     * After clearing, getOldVersion returns "0" for every key and isNeedUpdate returns true.
     */
    public void clearTable() {
        mSQLiteDbSync.delete(TBL_NAME, null, null);
    }
    
    /**
     * Returns null when no row has this key.
     */
    public String getNewVersion(String key) {
        String[] columns = { TBL_FIELD_NEW_VERSION };
        String[] selections = { key };
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columns, TBL_FIELD_KEY + "=?", selections,
                null, null, null);
        String path = null;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }
	
	
	/**
	 * Defaults to "0" when the key has no row or the query throws, so a first request sends
	 * version=0.
	 */
	public String getOldVersion(String key) {
        String version = "0";
		String[] columns = { TBL_FIELD_OLD_VERSION };
		String[] selections = { key };
        
        try {
            Cursor c = mSQLiteDbSync.query(TBL_NAME, columns, TBL_FIELD_KEY + "=?",
                                           selections, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    version = c.getString(0);
                }
                c.close();
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        }

	
		return version;
	}

	/**
	 * Upserts the new_version column. A null key or version is ignored. An existing row has only
	 * new_version and access_time changed, so old_version is kept; a missing row is inserted with
	 * key and create_time as well. Errors are logged and swallowed, so a batch caller keeps going.
	 */
	public void insertOrUpdate(String key, String newVersion) {
		if (key == null || newVersion == null) {
			return;
		}
        
    	try {
    		long curtime = System.currentTimeMillis();
    		ContentValues values =new ContentValues();
    		values.put(TBL_FIELD_ACCESS_TIME, curtime);

    		values.put(TBL_FIELD_NEW_VERSION, newVersion);
    		long id = getNodeIdByKey(key);
    		if (id > 0) {
    			String[] selections = { key };
    			mSQLiteDbSync.update(TBL_NAME, values,TBL_FIELD_KEY + "=?", selections);
    		} else {
    			values.put(TBL_FIELD_KEY, key);
    			values.put(TBL_FIELD_CREATE_TIME, curtime);
    			mSQLiteDbSync.insert(TBL_NAME, null,values);
    		}
    	} catch(Exception e)	{
    		LeLog.e(e);
    	}
	}

	/**
	 * Runs every upsert in one transaction. insertOrUpdate catches its own exceptions, so a failed
	 * row is skipped and the rest still commit. A null list commits an empty transaction.
	 */
	public void insertOrUpdateBatch(List<LeUnifyVersionModel> list) {
		mSQLiteDbSync.beginTransaction();
		try {
			if (list != null) {
				for (LeUnifyVersionModel model : list) {
					insertOrUpdate(model.getKey(), model.getVersion());
				}
			}
			mSQLiteDbSync.setTransactionSuccessful();
		} catch (Exception e) {
			LeLog.e(e);
		}finally {
			mSQLiteDbSync.endTransaction();
		}
	}
	
	/**
	 * Same upsert as insertOrUpdate, but for old_version; new_version is left untouched.
	 */
	public void insertOrUpdateOldVersion(String key, String oldVersion) {
		if (key == null || oldVersion == null) {
			return;
		}
        
    	try {
    		long curtime = System.currentTimeMillis();
    		ContentValues values =new ContentValues();
    		values.put(TBL_FIELD_ACCESS_TIME, curtime);

    		values.put(TBL_FIELD_OLD_VERSION, oldVersion);
    		long id = getNodeIdByKey(key);
    		if (id > 0) {
    			String[] selections = { key };
    			mSQLiteDbSync.update(TBL_NAME, values,TBL_FIELD_KEY + "=?", selections);
    		} else {
    			values.put(TBL_FIELD_KEY, key);
    			values.put(TBL_FIELD_CREATE_TIME, curtime);
    			mSQLiteDbSync.insert(TBL_NAME, null,values);
    		}
    	} catch(Exception e)	{
    		LeLog.e(e);
    	}
	}
    
    /**
     * True unless a row exists and both versions are non-null and equal as strings. Example: old
     * "4" with new "5" gives true, and old "5" with new "5" gives false. "5" and "05" count as
     * different and give true.
     */
    public boolean isNeedUpdate(String key) {
        String[] columns = {TBL_FIELD_OLD_VERSION, TBL_FIELD_NEW_VERSION};
        String[] selections = {key};
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columns, TBL_FIELD_KEY + "=?",
                                       selections, null, null, null);
        boolean needUpdate = true;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                String oldVersion = c.getString(0);
                String newVersion = c.getString(1);
                if (oldVersion != null && newVersion != null && oldVersion.equals(newVersion)) {
                    needUpdate = false;
                }
            }
            c.close();
        }
        return needUpdate;
    }
}
