/*
 * Calls LeBookmarkSqlOperator directly, with no UI. Each test gets a fresh context and clears the
 * cached singleton, so getInstance builds an operator on a new database. Bookmark counts are
 * compared against the alive count read at the start, so rows the database holds from the outset
 * don't change the expected numbers.
 */
package com.lenovo.browser.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bookmarks and folders are added, moved to another folder (keeping their address), and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeBookmarkSqlOperatorTest {

    @Test
    public void addMoveAndDelete() {
        TestStatics.freshContext();
        // Without this, getInstance would return the operator cached by an earlier test, bound to
        // the old context.
        TestStatics.clear(LeBookmarkSqlOperator.class, "sInstance");
        LeBookmarkSqlOperator db = LeBookmarkSqlOperator.getInstance();
        long alive = db.queryAliveBookmarkCount();

        long a = db.insertFold(0, "A");
        long b = db.insertFold(0, "B");
        long one = db.insertBookmark(a, "One", "https://one.example/", "");
        assertTrue(one > 0);
        // The bookmark was stored with a trailing slash and is found here without one, so
        // containBookmark matches the address either way.
        assertTrue(db.containBookmark(a, "https://one.example"));
        assertTrue(db.containBookmarkTitle(a, "One"));
        assertFalse(db.containBookmark(b, "https://one.example/"));
        // The count rises by one for the one bookmark, and the two folders added above leave it
        // unchanged.
        assertEquals(alive + 1, db.queryAliveBookmarkCount());

        db.moveToFold(one, b);
        assertTrue(db.containBookmark(b, "https://one.example/"));
        // A move leaves nothing behind: the address is in B only.
        assertFalse(db.containBookmark(a, "https://one.example/"));

        long two = db.insertBookmark(b, "Two", "https://two.example/", "");
        assertEquals(alive + 2, db.queryAliveBookmarkCount());
        db.deleteBookmark(two);
        assertFalse(db.containBookmark(b, "https://two.example/"));
        // Deleting a bookmark lowers the count by one, back to alive plus the moved bookmark.
        assertEquals(alive + 1, db.queryAliveBookmarkCount());

        // deleteFold takes an int, so the long id is narrowed. An id above Integer.MAX_VALUE would
        // wrap.
        db.deleteFold((int) a);
        // containFoldModel returns null once the folder is gone, and the sibling folder B must
        // survive the delete.
        assertNull(db.containFoldModel(0, "A"));
        assertFalse(db.containFold(0, "A"));
        assertTrue(db.containFold(0, "B"));
    }

    @Test
    public void foldSavedWithItsOwnTitleStays() {
        TestStatics.freshContext();
        TestStatics.clear(LeBookmarkSqlOperator.class, "sInstance");
        LeBookmarkSqlOperator db = LeBookmarkSqlOperator.getInstance();
        long a = db.insertFold(0, "A");
        db.insertBookmark(a, "One", "https://one.example/", "");

        // Saving a folder under the title it already has must keep both the folder and the
        // bookmark inside it.
        db.updateFoldInfo(a, "A");
        assertTrue("fold gone", db.containFold(0, "A"));
        assertTrue("bookmark gone", db.containBookmark(a, "https://one.example/"));
    }
}
