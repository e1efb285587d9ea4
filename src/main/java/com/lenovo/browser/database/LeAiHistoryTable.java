/*
 * Defines the ai_history table: an autoincrement _id plus non-null key and content text columns
 * defaulting to empty text, with an index on the key column. The same statements run on a fresh
 * database and when upgrading from version 38 or earlier, and IF NOT EXISTS keeps them harmless
 * when the table or index already exists. Downgrades change nothing.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LeAiHistoryTable extends LeSQLiteTable {

	private Context mContext;
	private static final String TBL_NAME = "ai_history";
	private static final String TBL_FIELD_ID = "_id";
	private static final String TBL_FIELD_CONTENT = "content";
	private static final String TBL_FIELD_LENOVO_ID = "lenovo_id";
	private static final String IDX_LENOVO_ID = "ht_idx_id";

	public LeAiHistoryTable(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	private void createTable(SQLiteDatabase db) {
		StringBuilder stateBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		stateBuilder.append(TBL_NAME)
				.append(" (")
				.append(TBL_FIELD_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT")
				.append(" NOT NULL,")
				.append(TBL_FIELD_LENOVO_ID)
				.append(" TEXT NOT NULL DEFAULT ''")
				.append(",")
				.append(TBL_FIELD_CONTENT)
				.append(" TEXT NOT NULL DEFAULT ''")
				.append(");");
		db.execSQL(stateBuilder.toString());

		stateBuilder.setLength(0);
		stateBuilder.append("CREATE INDEX IF NOT EXISTS ").append(IDX_LENOVO_ID)
				.append(" ON ").append(TBL_NAME).append(" (")
				.append(TBL_FIELD_LENOVO_ID).append(");");
		db.execSQL(stateBuilder.toString());
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	protected void onDowngrade(SQLiteDatabase db, int oldversion,
							   int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: an upgrade from 38 to a newer version creates the table, while an upgrade
		// starting at 39 or above skips it.
		if (oldVersion <= 38) {
			createTable(db);
		}
	}

}
