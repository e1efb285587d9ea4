/*
 * Keeps published links in the url_issue table, one row for each module key and item id, joined as
 * moduleKey_detailKey. LeUrlPublishHttpNet feeds whole lists through insertOrUpdateUrls. getLink
 * and getValue read single columns back by the same two keys and return null when no row matches.
 */
package com.lenovo.browser.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.database.LeCoreSQLiteOpenHelper;

import java.util.List;

public class LeUrlPublishSqlOperator {
	public static final String TBL_NAME = "url_issue";
	
	private static final String TBL_FIELD_ID      = "_id";
	private static final String TBL_FIELD_KEY 	  = "key";
	private static final String TBL_FIELD_LINK 	  = "link";
	private static final String TBL_FIELD_VALUE 	  = "value";
	
	private static final String TBL_FIELD_CREATE_TIME = "create_time";
	private static final String TBL_FIELD_ACCESS_TIME = "access_time";
	
	private static LeUrlPublishSqlOperator sInstance = null;
	private SQLiteDatabase mSQLiteDbSync = null;
	
	private LeUrlPublishSqlOperator() {
		mSQLiteDbSync = LeCoreSQLiteOpenHelper.getWritableDb();
	}
	
	public static synchronized LeUrlPublishSqlOperator getInstance() {
        if (sInstance == null) {
            // only the main thread keeps the shared instance
            if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
                return new LeUrlPublishSqlOperator();
            }
            sInstance = new LeUrlPublishSqlOperator();
        }
        
        return sInstance;
    }
	
	/**
	 * A null link or value is left out of the values, so an update keeps the row's current column
	 * rather than overwriting it with null.
	 */
	private ContentValues convertModelToValuse(String key,LeUrlPublishSqlModel model) {
		ContentValues values = new ContentValues();
		if (key != null) {
			values.put(TBL_FIELD_KEY, key);
		} 
		if (model != null) {
			if (model.getLink() != null) {
				values.put(TBL_FIELD_LINK, model.getLink());
			} 
			if (model.getValue() != null) {
				values.put(TBL_FIELD_VALUE, model.getValue());
			}
		}
		return values;
	}
	
	/**
	 * Example: ("news", "7") gives "news_7"; a null part becomes the text "null".
	 */
	public String convertKey(String mKey, String dKey) {
		return mKey + "_" + dKey;
	}
	
	/**
	 * Returns -1 when no row has this key.
	 */
	private long getIdByKey(String key) {
		String[] columns={TBL_FIELD_ID};
		String[] selections ={key};
		Cursor c = mSQLiteDbSync.query(TBL_NAME,columns,
										TBL_FIELD_KEY+"=?",
										selections,null,null,null);
		long id = -1 ;
		if (c!=null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				id= c.getLong(0);
			}
			c.close();
		}
		return id;
	}
	
	public String getLink(String mKey, String dKey){
		String key = convertKey(mKey, dKey);
		String[] columns={TBL_FIELD_LINK};
		String[] selections ={key};
		Cursor c = mSQLiteDbSync.query(TBL_NAME,columns,
										TBL_FIELD_KEY+"=?",selections,null,null,null);
		String link = null ;
		if (c!=null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				link= c.getString(0);
			}
			c.close();
		}
		return link;
	}
	
	public String getValue(String mKey, String dKey){
		String key = convertKey(mKey, dKey);
		String[] columns={TBL_FIELD_VALUE};
		String[] selections ={key};
		Cursor c = mSQLiteDbSync.query(TBL_NAME,columns,
										TBL_FIELD_KEY+"=?",selections,null,null,null);
		String value = null ;
		if (c!=null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				value= c.getString(0);
			}
			c.close();
		}
		return value;
	}
	
	/**
	 * Updates the row by its _id when the key exists, otherwise inserts it with create_time;
	 * access_time is refreshed either way. Exceptions are not caught here.
	 */
	private  void insertOrUpdate(LeUrlPublishSqlModel model) {
		String key = convertKey(model.getModuleKey(), model.getDetailKey());
		long curtime = System.currentTimeMillis();
		ContentValues values =convertModelToValuse(key, model);
		values.put(TBL_FIELD_ACCESS_TIME, curtime);
		long id= getIdByKey(key);
		
		if (id>0) {
            String where = "_id="+id;
			mSQLiteDbSync.update(TBL_NAME, values, where, null);
		}else {
			values.put(TBL_FIELD_CREATE_TIME, curtime);
			mSQLiteDbSync.insert(TBL_NAME, null, values);
		}
	}
	
	/**
	 * Uses one transaction for the whole list. insertOrUpdate does not catch, so the first failing
	 * row, or a null model, skips setTransactionSuccessful and rolls back every row of the batch.
	 */
	public void insertOrUpdateUrls(List<LeUrlPublishSqlModel> list) {
		if (list == null) {
			return;
		}
		
		mSQLiteDbSync.beginTransaction();
		try {
			for (LeUrlPublishSqlModel model : list) {
				insertOrUpdate(model);
			}
        	mSQLiteDbSync.setTransactionSuccessful();
        } 
		catch (Exception e) {
        	LeLog.e(e);
        }
		finally {
        	mSQLiteDbSync.endTransaction();
        }
	}
}
