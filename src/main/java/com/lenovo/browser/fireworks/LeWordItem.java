/*
 * Row of "wordtable": a keyword and its mContent, a JSON string that LeWordManager.parseWordData
 * turns into per-key scores.
 */
package com.lenovo.browser.fireworks;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeColumnIndex;
import com.lenovo.browser.core.sqlite.LeOnDBEventListener;
import com.lenovo.browser.core.sqlite.LeSqliteEntityNew;
import com.lenovo.browser.core.sqlite.LeTable;
import com.lenovo.browser.core.sqlite.LeTableConfig;

public class LeWordItem extends LeSqliteEntityNew {
    /**
     * Index 0 makes mWord the column that LeWordManager.queryByName filters on through
     * getColumn(..., 0).
     */
    @LeColumnIndex(index = 0)
    public String mWord;
    /**
     * JSON text of score groups, each with an "I" weight.
     */
    public String mContent;

    public static LeTable bindTable() {
        Class<LeWordItem> c = LeWordItem.class;
        return new LeTableConfig(c,
                "wordtable",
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

}
