/*
 * Stores blacklist URLs in the blacklist table of the shared writable browser database. contains
 * reuses one statement compiled in the constructor, while each batch add or delete runs inside a
 * single transaction.
 */
package com.lenovo.browser.blacklist;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;

import java.util.List;

/**
 * Database operations for black list
 *
 */
final class LeBlackListSqlOperator {
	private SQLiteDatabase mDatabase;
	private SQLiteStatement mContainQuery;
	
	LeBlackListSqlOperator() {
		mDatabase = LeBrowserSQLiteOpenHelper.getWritableDb();
		// Compiled once and rebound on each contains call.
		mContainQuery = mDatabase.compileStatement("SELECT _id FROM blacklist WHERE url=?;");
	}
	
	/**
	 * Add black list to database
	 */
	void addUrls(List<String> urls) {
		if (urls != null && !urls.isEmpty()) {
			SQLiteStatement statement = mDatabase.compileStatement("INSERT INTO blacklist(url) VALUES(?);");
			mDatabase.beginTransaction();
			try {
				int size = urls.size();
				for (int i = 0; i != size; ++i) {
					statement.clearBindings();
					statement.bindString(1, urls.get(i));
					statement.executeInsert();
				}
				
				// If any insert throws, this line is skipped and endTransaction rolls back every
				// insert in the batch.
				mDatabase.setTransactionSuccessful();
			} finally {
				statement.close();
				mDatabase.endTransaction();
			}
		}
	}
	
	/**
	 * Check whether a given URL string is in black list
	 */
	boolean contains(String url) {
		mContainQuery.clearBindings();
		mContainQuery.bindString(1, url);
		try {
			// Throws SQLiteDoneException when no row matches, which is turned into false; any
			// matching row gives true.
			mContainQuery.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Delete black list from database
	 */
	void deleteUrls(List<String> urls) {
		if (urls != null && !urls.isEmpty()) {
			mDatabase.beginTransaction();
			try {
				String[] conditions = new String[1];
				int size = urls.size();
				for (int i = 0; i != size; ++i) {
					conditions[0] = urls.get(i);
					// Removes every row whose url equals the entry exactly.
					mDatabase.delete("blacklist", "url=?", conditions);
				}
				
				mDatabase.setTransactionSuccessful();
			} finally {
				mDatabase.endTransaction();
			}
		}
	}
}
