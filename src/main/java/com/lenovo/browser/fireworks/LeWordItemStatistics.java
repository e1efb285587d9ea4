/*
 * Per-word usage counters stored in the "wordStatistics" table. changeWordUsage moves mNewUsage
 * and mTotalUsage together by +1 or -1, and WordStatisticsUploader sends only mNewUsage.
 */
package com.lenovo.browser.fireworks;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeColumnIndex;
import com.lenovo.browser.core.sqlite.LeOnDBEventListener;
import com.lenovo.browser.core.sqlite.LeSqliteEntityNew;
import com.lenovo.browser.core.sqlite.LeTable;
import com.lenovo.browser.core.sqlite.LeTableConfig;

import java.util.List;

public class LeWordItemStatistics extends LeSqliteEntityNew {

    /**
     * Index 0 makes mWord the column that queryWordUsageByName filters on.
     */
    @LeColumnIndex(index = 0)
    public String mWord;
    /**
     * Boxed Integers that are null until set; changeWordUsage sets both when it inserts a row.
     */
    public Integer mNewUsage;
    public Integer mTotalUsage;

    public static LeTable bindTable() {
        Class<LeWordItemStatistics> c = LeWordItemStatistics.class;
        return new LeTableConfig(c,
                "wordStatistics",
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

    /**
     * Inserts one word statistics row.
     */
    public static void insertNewUserProfileData(LeWordItemStatistics data) {
        LeWordItemStatistics.insertFetch(data);
    }

    public static List<LeWordItemStatistics> queryForAll() {
        return query(LeWordItemStatistics.class, null);
    }
}
