/*
 * Persistable record of a visited page in the "UserScan" table: its url, its content, the owner's
 * user or device id and a timestamp. The time is kept as epoch milliseconds in a Long column and
 * converted to and from Date by the accessors.
 */
package com.lenovo.browser.fireworks;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeOnDBEventListener;
import com.lenovo.browser.core.sqlite.LeSqliteEntityNew;
import com.lenovo.browser.core.sqlite.LeTable;
import com.lenovo.browser.core.sqlite.LeTableConfig;

import java.util.Date;
import java.util.List;

public class LeUserScanData extends LeSqliteEntityNew {
	public String url;
	public String content;
	public String user_id;
	public String device_id;
	/**
	 * Boxed Long that stays null until set; getTime turns it back into a Date.
	 */
	public Long timeLong;

	public static LeTable bindTable() {
		Class<LeUserScanData> c = LeUserScanData.class;
		return new LeTableConfig(c,
				"UserScan",
				new LeOnDBEventListener() {
					@Override
					public void onCreate(SQLiteDatabase db) {
					}

					@Override
					public void onUpgradeWithTable(SQLiteDatabase database, int oldVersion, int newVersion, LeTable table) {

					}

					@Override
					public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
					}
				});
	}

    public static void insertNewScanItem(LeUserScanData data) {
        LeUserScanData.insertFetch(data);
    }
	
	public static List<LeUserScanData> queryForAll() {
        return query(LeUserScanData.class, null);
    }

    public Date getTime() {
        return new Date(timeLong);
    }

    /**
     * Only the millisecond value is kept, so changing the passed Date afterwards does not change
     * this record.
     */
    public void setTime(Date time) {
        timeLong = time.getTime();
    }
}
