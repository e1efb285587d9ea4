/*
 * Base SQLiteOpenHelper that turns on write-ahead logging and hands schema creation, upgrade and
 * downgrade to the LeSQLiteTable list a subclass returns from createTables. Each schema callback
 * runs every table inside one transaction and logs how long it took. doInTranscation wraps caller
 * work in a transaction and sets mInTranscation, which untilReadable polls on the same monitor.
 */
package com.lenovo.browser.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;

import java.util.List;

public abstract class LeSQLiteOpenHelper extends SQLiteOpenHelper {
	
	private static final int WRITE_AHEAD_START_SDK = 16;
	
	public static final int WAIT_NUM = 20;
	public static final int WAIT_TIME = 50;

	private Context mContext;
	private String mDbName;
	
	/**
	 * Set only while doInTranscation is running; untilReadable polls it.
	 */
	private boolean mInTranscation = false;
	
	public LeSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
		mDbName = name;
		setDefaultOptions();
	}

	@SuppressLint("NewApi")
	private void setDefaultOptions() {
		setWriteAheadLoggingEnabled(true);
	}
	
	/**
	 * An exception from the runner is logged and not rethrown, so setTransactionSuccessful is
	 * skipped and endTransaction rolls the work back.
	 */
	public synchronized void doInTranscation(SQLiteDatabase db, LeSafeRunnable runner) {
		mInTranscation = true;
		
		db.beginTransaction();
		try {
			runner.runSafely();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LeLog.e(e);
		} finally {
			db.endTransaction();
		}
		
		mInTranscation = false;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	protected abstract List<LeSQLiteTable> createTables();
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		long before = System.currentTimeMillis();
		List<LeSQLiteTable> tables = createTables();
		db.beginTransaction();
		try {
			// Each table gets its own try, so a failing table is logged and rethrown. The
			// transaction is then not marked successful and rolls back, and the open fails.
			for (LeSQLiteTable table : tables) {
				try {
					table.onCreate(db);
				} catch (Exception e) {
					LeLog.e(e);
					throw e;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LeLog.e(e);
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
		long after = System.currentTimeMillis();
		LeLog.d("zj: create database[" + mDbName + "] with time[" + (after - before) + "]");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		long before = System.currentTimeMillis();
		List<LeSQLiteTable> tables = createTables();
		db.beginTransaction();
		try {
			 // Unlike create and upgrade, a table that fails to downgrade is only logged; the
			 // remaining tables still run and the transaction is still committed.
			 for (LeSQLiteTable table : tables) {
				 try {
					 table.onDowngrade(db, oldVersion, newVersion);
				} catch (Exception e) {
					LeLog.e(e);
				}
			 }
			 db.setTransactionSuccessful();
		} catch (Exception e) {
			LeLog.e(e);
		} finally {
			db.endTransaction();
		}
		long after = System.currentTimeMillis();
		LeLog.d("zj: downgrade database[" + mDbName + "] with time[" + (after - before) + "]");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		long before = System.currentTimeMillis();
		List<LeSQLiteTable> tables = createTables();
		db.beginTransaction();
		try {
			 for (LeSQLiteTable table : tables) {
				 try {
					 table.onUpgrade(db, oldVersion, newVersion);
				} catch (Exception e) {
					LeLog.e(e);
					throw e;
				}
			 }
			 db.setTransactionSuccessful();
		} catch (Exception e) {
			LeLog.e(e);
			// Rethrowing fails the open, and because the transaction was never marked successful,
			// endTransaction in finally rolls back every table's upgrade.
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
		long after = System.currentTimeMillis();
		LeLog.d("zj: upgrade database[" + mDbName + "] with time[" + (after - before) + "]");
	}
	
	/**
	 * Waits up to WAIT_NUM times WAIT_TIME ms (20 x 50 = 1000 ms) for mInTranscation to clear,
	 * returning at once if it is already clear. If the flag is still set after the last wait, it
	 * is cleared so later calls don't wait again.
	 */
	public synchronized void untilReadable() {
		for (int i = 0; i < WAIT_NUM; i++) {
			if (mInTranscation) {
				try {
					wait(WAIT_TIME);
				} catch (InterruptedException e) {
					LeLog.e(e);
				}
			} else {
				return;
			}
		}
		mInTranscation = false;
	}
	
	
}
