package com.lenovo.browser.favorite;

/**
 * The account (user id) sync's name for the bookmark tree merge; the merge itself is
 * LeBookmarkSyncProcess.process(serverData, version).
 */
public class BookmarkSyncProcess extends LeBookmarkSyncProcess {
}
