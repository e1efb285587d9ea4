/*
 * Provides the process-wide handle to lebrowser.db at schema version 38, and lists the table
 * objects that define its schema. getInstance lazily builds one shared helper from the context
 * held by the LeSQLiteManger bridger, and getWritableDb hands out that helper's writable database.
 * buildDatabase opens the database once through a separate helper while sInDataBaseBuilding is
 * raised. getWritableDb polls that flag, so callers do not open the database while a build is
 * running. createTables supplies a fresh list of eleven table objects, and each one carries its
 * own create and upgrade SQL keyed on these version numbers.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

import java.util.ArrayList;
import java.util.List;

public class LeBrowserSQLiteOpenHelper extends LeSQLiteOpenHelper {

    private static LeBrowserSQLiteOpenHelper sInstance;

    private static final String DATABASE_NAME = "lebrowser.db";

    /**
     * Table upgrade code compares the old version against these constants; for example,
     * LeComputerBookmarkTable creates its table for any old version up to 36. An existing value
     * must therefore keep its number.
     */
    public static final int DATABASE_VERSION_1 = 1;
    public static final int DATABASE_VERSION_2 = 2;
    public static final int DATABASE_VERSION_3 = 3;
    public static final int DATABASE_VERSION_4 = 4;
    public static final int DATABASE_VERSION_5 = 5;
    public static final int DATABASE_VERSION_6 = 6;
    public static final int DATABASE_VERSION_7 = 7;
    public static final int DATABASE_VERSION_8 = 8;
    public static final int DATABASE_VERSION_9 = 9;
    public static final int DATABASE_VERSION_10 = 10;
    public static final int DATABASE_VERSION_11 = 11;
    public static final int DATABASE_VERSION_12 = 12;
    public static final int DATABASE_VERSION_13 = 13;
    public static final int DATABASE_VERSION_14 = 14;
    public static final int DATABASE_VERSION_15 = 15;
    public static final int DATABASE_VERSION_16 = 16;
    public static final int DATABASE_VERSION_17 = 17;
    public static final int DATABASE_VERSION_18 = 18;
    public static final int DATABASE_VERSION_19 = 19;
    public static final int DATABASE_VERSION_20 = 20;
    public static final int DATABASE_VERSION_21 = 21;
    public static final int DATABASE_VERSION_22 = 22;
    public static final int DATABASE_VERSION_23 = 23;
    public static final int DATABASE_VERSION_26 = 26;
    public static final int DATABASE_VERSION_27 = 27;
    public static final int DATABASE_VERSION_28 = 28;
    public static final int DATABASE_VERSION_29 = 29;
    public static final int DATABASE_VERSION_30 = 30;
    public static final int DATABASE_VERSION_31 = 31;
    public static final int DATABASE_VERSION_32 = 32;
    public static final int DATABASE_VERSION_33 = 33;
    public static final int DATABASE_VERSION_34 = 34;
    public static final int DATABASE_VERSION_35 = 35;
    public static final int DATABASE_VERSION_36 = 36;
    public static final int DATABASE_VERSION_37 = 37;
    public static final int DATABASE_VERSION_38 = 38;

    /**
     * This is the version passed to the base constructor, and each table picks its upgrade steps
     * by comparing the old version against the constants above.
     */
    public static final int DATABASE_VERSION = DATABASE_VERSION_38;

    /**
     * The flag is volatile so that the polling loop in getWritableDb sees it cleared by the thread
     * that ran buildDatabase.
     */
    private static volatile boolean sInDataBaseBuilding;

    private LeBrowserSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is double-checked locking: the synchronized block is entered only until the first
     * instance exists, and after that every call returns the same helper.
     */
    public static LeBrowserSQLiteOpenHelper getInstance() {
        if (null == sInstance) {
            synchronized (LeBrowserSQLiteOpenHelper.class) {
                if (null == sInstance) {
                    LeSQLiteBridger bridger = LeSQLiteManger.getInstance().getBridger();
                    sInstance = new LeBrowserSQLiteOpenHelper(bridger.getContex());
                }
            }
        }
        return sInstance;
    }

    public static SQLiteDatabase getWritableDb() {
        // The caller sleeps in 200 ms steps while a build runs. If a build lasts 500 ms, the
        // caller checks again at about 200, 400 and 600 ms and goes on after the third check. An
        // interrupt is logged and the wait continues.
        while (sInDataBaseBuilding) {
            try {
                Thread.sleep(200);
                LeLog.e("dbg: lebrowser.db are building");
            } catch (InterruptedException e) {
                LeLog.e(e);
            }
        }
        return getInstance().getWritableDatabase();
    }
    
    public static void buildDatabase(Context context) {
        try {
            sInDataBaseBuilding = true;
            // This uses a separate helper instead of the singleton, and closes the database again
            // once it is open. The flag is cleared in finally, so a failed open still releases any
            // callers waiting in getWritableDb.
            LeBrowserSQLiteOpenHelper helper = new LeBrowserSQLiteOpenHelper(context);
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
        // A new list is built on every call, and LeBlackListTable is the only table constructed
        // without a context.
        List<LeSQLiteTable> tables = new ArrayList<LeSQLiteTable>();
        tables.add(new LeBrowserBookmarkTable(getContext()));
        tables.add(new LeBrowserBookmarksTable(getContext()));
        tables.add(new LeBrowserHistoryTable(getContext()));
        tables.add(new LeBrowserSearchRecordTable(getContext()));
        tables.add(new LeAdBlockTable(getContext()));
        tables.add(new LeMostVisitedTable(getContext()));
        tables.add(new LeBlackListTable());
        tables.add(new LeComputerBookmarkTable(getContext()));
        tables.add(new LeUrlReportNetTable(getContext()));
        tables.add(new LeUrlReportLocalTable(getContext()));
        tables.add(new LeAiHistoryTable(getContext()));
        return tables;
    }
}
