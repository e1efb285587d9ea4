/*
 * Keeps the search-box history through one shared instance that forwards to
 * LeSearchRecordSqlOperator. addRecord filters and trims a record, makes room when the store is at
 * its cap, and then inserts or updates it. The clear methods remove one record or all of them, and
 * clearing the whole history also calls LeInputUrl.deleteAll.
 */
package com.lenovo.browser.titlebar;

import android.text.TextUtils;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.global.LeGlobalSettings;

public class LeSearchRecordManager extends LeBasicContainer{
    public static int ADD_SEARCH_MAX = 40;
    private static LeSearchRecordManager sInstance = null;
    
    /**
     * Created lazily; the second null check inside the class lock stops a thread that waited on
     * the lock from creating another instance.
     */
    public static LeSearchRecordManager getInstance(){
        if (sInstance == null) {
            synchronized(LeSearchRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new LeSearchRecordManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Nothing is stored when the base-only setting is on, the record is null or blank after
     * trimming, or private browsing is enabled. Surrounding spaces are dropped, so "  news " is
     * stored as "news".
     */
    public void addRecord(String record) {
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            return;
        }
        if ( record == null) {
            return;
        }
        record = record.trim();
        boolean insterRecord = record.length() > 0
                && !TextUtils.isEmpty(record);
        if (!LeFrgExploreManager.getPrivateBrowsingEnableSafely()
                    && insterRecord) {
            // At 40 records or more, entries from the exported list are deleted before the insert.
            if (LeSearchRecordSqlOperator.getInstance()
                    .querySyncSearchRecordCount() >= ADD_SEARCH_MAX) {
                LeSearchRecordSqlModel[] models = LeSearchRecordSqlOperator
                        .getInstance().exportSyncSearchRecord();
                for (int k = 0; k < models.length; k++) {
                    LeSearchRecordSqlOperator.getInstance().deleteSearchRecord(
                            models[0].getId());
                }
            }
            LeSearchRecordSqlOperator.getInstance().insertOrUpdateSearchRecord(record);
        }
    }
    
    public void clearRecord() {
        LeSearchRecordSqlOperator.getInstance().clearSync();
    }
    
    public void clearAloneRecord(String record) {
        LeSearchRecordSqlOperator.getInstance().clearAloneSync(record);
    }
    
    public void clearAloneSearchHistory(String inputText) {
        getInstance().clearAloneRecord(inputText);
    }
    
    public void clearSearchHistory() {
        getInstance().clearRecord();
        LeInputUrl.deleteAll();
    }
    public boolean isRecordEmpty() {
        return LeSearchRecordSqlOperator.getInstance().querySyncSearchRecordCount() == 0;
    }
}
