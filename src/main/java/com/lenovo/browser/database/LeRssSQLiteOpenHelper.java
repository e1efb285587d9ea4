/*
 * Opens gt_rss.db through a lazily created singleton whose table list holds the item and status
 * definitions. buildDatabase opens and closes the database once with a separate helper and raises
 * sInDataBaseBuilding while it runs. getWritableDb polls that flag every 50 ms before returning
 * the singleton's writable database, so callers wait out a build in progress.
 */
package com.lenovo.browser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.LeLog;

import java.util.ArrayList;
import java.util.List;

public class LeRssSQLiteOpenHelper extends LeSQLiteOpenHelper {
    @Override
    protected List<LeSQLiteTable> createTables() {
        List<LeSQLiteTable> tables = new ArrayList<LeSQLiteTable>();
        tables.add(new LeRssItemTable(getContext()));
        tables.add(new LeRssStatusTable(getContext()));//增加发布，状态表
        return tables;
    }

    private static LeRssSQLiteOpenHelper sInstance = null;
    private LeRssSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static boolean sInDataBaseBuilding = false;
    public static void buildDatabase(Context context) {
        try {
            sInDataBaseBuilding = true;

            LeRssSQLiteOpenHelper helper = new LeRssSQLiteOpenHelper(context);
            // The handle is not needed after it opens; opening is the step wanted here, so the
            // database is closed straight away.
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            // Clearing the flag in finally means a failed build still releases any thread looping
            // in getWritableDb.
            sInDataBaseBuilding = false;
        }
    }

    /**
     * Double-checked locking creates only one instance, using the context taken from the manager's
     * bridger.
     */
    public static LeRssSQLiteOpenHelper getInstance() {
        if(sInstance == null) {
            synchronized (LeRssSQLiteOpenHelper.class) {
                if(sInstance == null) {
                    LeSQLiteBridger bridger = LeSQLiteManger.getInstance().getBridger();
                    sInstance = new LeRssSQLiteOpenHelper(bridger.getContex());
                }
            }
        }
        return sInstance;
    }


    public static SQLiteDatabase getWritableDb() {
        // Waits in 50 ms steps until buildDatabase ends. An interrupt is logged and the wait
        // continues.
        while (sInDataBaseBuilding) {
            try {
                Thread.sleep(50);
                LeLog.e("zj: leapplication.db are building");
            } catch (InterruptedException e) {
                LeLog.e(e);
            }
        }
        return LeRssSQLiteOpenHelper.getInstance().getWritableDatabase();
    }


    private static final String DATABASE_NAME = "gt_rss.db";
    public static final int DATABASE_VERSION_1 = 1;
    /**
     * This value is passed to the superclass when the helper is constructed.
     */
    public static final int DATABASE_VERSION = DATABASE_VERSION_1;
}
