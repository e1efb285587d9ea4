/*
 * A single shared provider for the bookmarks table under the module name HISTORY_BOOKMARK: it maps
 * the path "bookmarks" to its table, opens the writable database once and keeps it, and rewrites
 * query selections before passing them to the parent class's query.
 */
package com.lenovo.browser.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;

public class LeBookmarksProvider extends LeSqliteProvider {

	private static final String BOOKMARK_CONDITION = "folder = 0";

	private static final String BOOKMARK_CONDITION_REPLACE = "bookmark = 1";

	public static final String MODULE_INFO = "HISTORY_BOOKMARK";

	public static final String PATH_INFO = "bookmarks";

	private static LeBookmarksProvider mInstance = null;

	public static LeBookmarksProvider getInstance() {
		if (null == mInstance) {
			synchronized (LeBookmarksProvider.class) {
				if (null == mInstance) {
					mInstance = new LeBookmarksProvider();
				}
			}
		}
		return mInstance;
	}

	private LeBookmarksProvider() {
	}

	@Override
	public String getTableName(String name) {
		// Any name other than exactly "bookmarks", including null, yields null.
		String tableName = null;
		if (null != name) {
			if (name.equals(PATH_INFO)) {
				tableName = "bookmarks";
			}
		}
		return tableName;
	}

	private SQLiteDatabase mSQLiteDatabase = null;

	/**
	 * 获取数据库操作对象
	 * 
	 * @return 数据库操作对象
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The helper's handle is fetched on first use and reused on every later call.
		if (mSQLiteDatabase == null) {
			mSQLiteDatabase = LeBrowserSQLiteOpenHelper.getWritableDb();
		}
		return mSQLiteDatabase;
	}

	@Override
	public Cursor query(String tableName, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// 将条件中的folder = 0 替换为bookmark = 1
		if (null != selection) {
			// Each occurrence is replaced as plain text, so "folder = 0 AND title = ?" becomes
			// "bookmark = 1 AND title = ?"; different spacing such as "folder=0" is left
			// unchanged.
			selection = selection.replace(BOOKMARK_CONDITION,
					BOOKMARK_CONDITION_REPLACE);
		}
		return super.query(tableName, projection, selection, selectionArgs,
				sortOrder);
	}

	@Override
	public String getModuleInfo() {
		return MODULE_INFO;
	}
}
