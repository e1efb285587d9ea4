/*
 * Follows the same pattern as the browser helper, but for the separate gt_core.db at schema
 * version 2. It has a lazily created shared helper, a build step guarded by sInDataBaseBuilding,
 * and a list of three core table objects that carry their own create and upgrade SQL.
 * getWritableDb waits for any build started by buildDatabase before it opens the shared helper's
 * writable database.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

import java.util.ArrayList;
import java.util.List;

public class LeCoreSQLiteOpenHelper extends LeSQLiteOpenHelper {
    
    private static LeCoreSQLiteOpenHelper sInstance;

    public static final int DATABASE_VERSION_1 = 1;
    public static final int DATABASE_VERSION_2 = 2;

    public static final int DATABASE_VERSION = DATABASE_VERSION_2;

    private static final String DATABASE_NAME = "gt_core.db";
    
    private static boolean sInDataBaseBuilding;
    

    /**
     * The constructor is public, unlike the browser helper's, so instances other than the
     * singleton can be created directly.
     */
    public LeCoreSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    public static LeCoreSQLiteOpenHelper getInstance() {
        if (null == sInstance) {
            synchronized (LeCoreSQLiteOpenHelper.class) {
                if (null == sInstance) {
                    LeSQLiteBridger bridger = LeSQLiteManger.getInstance().getBridger();
                    sInstance = new LeCoreSQLiteOpenHelper(bridger.getContex());
                }
            }
        }
        return sInstance;
    }
    
    public static SQLiteDatabase getWritableDb() {
        while (sInDataBaseBuilding) {
            try {
                // This polls every 50 ms, four times as often as the browser helper, logs each
                // wait and keeps waiting after an interrupt.
                Thread.sleep(50);
                LeLog.e("dbg: lebrowser.db are building");
            } catch (InterruptedException e) {
                LeLog.e(e);
            }
        }
        return getInstance().getWritableDatabase();
    }
    
    public static void buildDatabase(Context context) {
        try {
            // The flag is reset in finally, so a failure while opening cannot leave getWritableDb
            // waiting forever.
            sInDataBaseBuilding = true;
            LeCoreSQLiteOpenHelper helper = new LeCoreSQLiteOpenHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            sInDataBaseBuilding = false;
        }
    }
    
    @Override
    public List<LeSQLiteTable> createTables() {
        List<LeSQLiteTable> tables = new ArrayList<LeSQLiteTable>();
        tables.add(new LeCoreUrlPublishTable(getContext()));
        tables.add(new LeCoreUnifyVersionTable(getContext()));
        tables.add(new LeCoreStrIssueTable(getContext()));
        return tables;
    }
}
