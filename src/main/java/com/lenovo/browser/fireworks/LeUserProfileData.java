/*
 * Stores one interest profile per user id, or per device id when there is no user id, in the
 * "UserProfile" table. score is a JSON object mapping keys to accumulated scores, and count is how
 * many times the profile has been updated; LeUserExploreManager uses count as the divisor when
 * averaging.
 */
package com.lenovo.browser.fireworks;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeOnDBEventListener;
import com.lenovo.browser.core.sqlite.LeSqliteEntityNew;
import com.lenovo.browser.core.sqlite.LeTable;
import com.lenovo.browser.core.sqlite.LeTableConfig;

import java.util.List;

public class LeUserProfileData extends LeSqliteEntityNew {
    public String user_id;
    public String device_id;
    /**
     * JSON text that is parsed, changed and written back whole on each update.
     */
    public String score;
    public  int count;

    /**
     * Binds this entity to "UserProfile"; the lifecycle callbacks are empty, so no extra schema
     * work runs here.
     */
    public static LeTable bindTable() {
        Class<LeUserProfileData> c = LeUserProfileData.class;
        return new LeTableConfig(c,
                "UserProfile",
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

    public static void insertNewUserProfileData(LeUserProfileData data) {
         LeUserProfileData.insertFetch(data);
    }

    public static List<LeUserProfileData> queryForAll() {
        return query(LeUserProfileData.class, null);
    }

}
