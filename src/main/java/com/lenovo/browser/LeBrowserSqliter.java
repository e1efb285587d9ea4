package com.lenovo.browser;

import android.content.Context;

import com.lenovo.browser.database.LeSQLiteManger;

/** Opens (creates or upgrades) the browser's databases at boot. */
public class LeBrowserSqliter {

    /** Blocks until the databases are built when called off the main thread. */
    public static void initDatabase(Context context) {
        LeSQLiteManger.getInstance().initDataBase(context.getApplicationContext());
    }
}
