/*
 * Keeps one cached manager; constructing it runs carrier detection through LeOperation only while
 * the enable flag is set. Releasing it clears the cached reference, so the next getInstance call
 * builds and initializes a new one.
 */
package com.lenovo.browser.custom;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.database.LeBookmarkData;

public class LeCustomManager extends LeBasicManager {
    private static boolean ENABLE;
    private static LeCustomManager sInstance = null;

    private LeCustomManager(){
        init();
    }

    public static LeCustomManager getInstance(){
        // When reuse() is false, the locked block below still returns the cached object, because
        // it only constructs one when nothing is cached.
        if (sInstance != null && sInstance.reuse())
            return sInstance;

        synchronized(LeCustomManager.class){
            if(sInstance == null){
                sInstance = new LeCustomManager();
            }
        }
        return sInstance;
    }

    public boolean init() {
        if(ENABLE){
            LeOperation.checkOperator();

            return true;
        }
        return false;
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return true;
    }

    public LeBookmarkData getBookmarkData() {
        return null;
    }
}
