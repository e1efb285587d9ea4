/*
 * Static helpers for the database layer: checking whether a named database or table exists,
 * opening an existing database file directly read-only or read-write, normalizing URLs before they
 * are stored or compared, and stripping null entries from ContentValues.
 */
package com.lenovo.browser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LeSQLiteUtils {

	private LeSQLiteUtils() {
	}
	
	/**
	 * Matches the name exactly against the app's database list; a null context or name gives
	 * false.
	 */
	public static boolean containDataBase(Context context, String name) {
		if (context != null && name != null) {
			String[] dbs = context.databaseList();
			if (dbs != null) {
				for (String db : dbs) {
					if (name.equals(db)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean containTable(SQLiteDatabase db, String table) {
		boolean result = false;
		String sql = "select name from sqlite_master where type='table' and name=?;";
		Cursor cursor = db.rawQuery(sql, new String[]{table});
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}
	
	public static String convertToDatebaseUrl(String url) {
		if (url == null) {
			return url;
		}
		String convert = url;
		if (!convert.contains("://")) {
			convert = "http://" + url;
		}
		return convert;
	}
	
	/**
	 * Toggles a trailing slash to give the other form of the same address: "a.com/" gives "a.com",
	 * and "a.com" gives "a.com/".
	 */
	public static String getEqualUrl(String url) {
		if (url == null) {
			return null;
		}
		String equal = url;
		if (equal.endsWith("/")) {
			equal = equal.substring(0, equal.length() - 1);
		} else {
			equal = url + "/";
		}
		return equal;
	}
	
	/**
	 * Returns null when the name isn't in the app's database list or opening throws; a returned
	 * database is newly opened and left to the caller to close.
	 */
	public static SQLiteDatabase getReadOnlySQliteDb(Context context, String dbName) {
		SQLiteDatabase db = null;
		try {
			if (containDataBase(context, dbName)) {
				File dbFile = context.getDatabasePath(dbName);
				if (dbFile != null) {
					db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READONLY);		
				}
			}
		} catch (Exception e) {
			LeLog.e(e);
		}
		return db;
	}
	
	public static SQLiteDatabase getReadWriteSQliteDb(Context context, String dbName) {
		SQLiteDatabase db = null;
		try {
			if (containDataBase(context, dbName)) {
				File dbFile = context.getDatabasePath(dbName);
				if (dbFile != null) {
					db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.OPEN_READWRITE);
				}
			}
		} catch (Exception e) {
			LeLog.e(e);
		}
		return db;
	}
	
	public static void removeNull(ContentValues values) {
		// Keys are collected first and removed after the loop, so the set being iterated is not
		// changed during iteration.
		List<String> needRemoves = new ArrayList<String>();
		for (Map.Entry<String, Object> entry: values.valueSet()) {
    		Object value = entry.getValue();
    		if (value == null) {
    			needRemoves.add(entry.getKey());
    		}
    	}
		int size = needRemoves.size();
		for (int i = 0; i < size; i++) {
			values.remove(needRemoves.get(i));
		}
	}
}
