/*
 * Lazily created singleton that only delegates to LeBookmarkSqlOperator. getInstance is
 * synchronized, so two threads cannot create two instances.
 */
package com.lenovo.browser.favorite;

/**
 * Finishes a bookmark sync of the account (user id) sync: once the server has the local tree, the
 * rows' update markers are cleared, so only later changes count as updated in the next sync.
 */
public class BookmarkSyncHelper {

    private static BookmarkSyncHelper sInstance;

    public static synchronized BookmarkSyncHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BookmarkSyncHelper();
        }
        return sInstance;
    }

    private BookmarkSyncHelper() {
    }

    /**
     * Call this only after the server has the tree; clearing the markers earlier would leave
     * unsent changes unmarked for the next sync.
     */
    public void onSyncFinished() {
        LeBookmarkSqlOperator.getInstance().clearUpdateStates();
    }
}
