/*
 * Lazily creates one shared manager that holds a LeSQLiteBridger and builds the browser and core
 * databases. initDataBase first hands the context to the bridger, then builds both databases,
 * moving the build to a background LeTask when called on the main thread.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.os.Looper;

import com.lenovo.browser.core.LeTask;

public class LeSQLiteManger {

	private static LeSQLiteManger sInstance;

	private LeSQLiteBridger mBridger;

	private LeSQLiteManger() {
		mBridger = new LeSQLiteBridger();
	}

	public static LeSQLiteManger getInstance() {
		if (sInstance == null) {
			synchronized (LeSQLiteManger.class) {
				if (sInstance == null) {
					sInstance = new LeSQLiteManger();
				}
			}
		}
		return sInstance;
	}
	
	private void initAllDataBase(Context context) {
		LeBrowserSQLiteOpenHelper.buildDatabase(context);
		LeCoreSQLiteOpenHelper.buildDatabase(context);
	}
	
	public LeSQLiteBridger getBridger() {
		return mBridger;
	}
	
	public void initDataBase(final Context context) {
		mBridger.setContext(context);
        // The main thread is found by comparing loopers; a thread without a looper fails the first
        // check and builds inline.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
        	LeTask task = new LeTask() {
				@Override
				protected String doInBackground(String... params) {
					initAllDataBase(context);
					return null;
				}
        	};
        	task.execute();
        } else {
        	initAllDataBase(context);
        }
	}

}
