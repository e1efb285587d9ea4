/*
 * Checks the history store through its singleton: an about:blank visit leaves no row, two visits
 * to the same address that differ only by a trailing slash merge into one row, and that row's
 * visit count rises to 2 while its title follows the latest visit. Writes from
 * insertOrUpdateHistory are polled for rather than read at once, while the sync insert and delete
 * are checked right after the call. Deleting from a start time taken before any write empties the
 * table.
 */
package com.lenovo.browser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Visited pages become one history row each (blank/welcome pages never), counted per visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeHistorySqlOperatorTest {

    /**
     * Polls the whole history until it holds exactly count rows and the first one has the given
     * visit count, then queries once more and returns that result.
     */
    private static LeHistorySqlModel[] awaitRows(LeHistorySqlOperator db, int count, long visits) {
        UserSteps.until("history not written", () -> {
            LeHistorySqlModel[] rows = db.querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY);
            return rows != null && rows.length == count && rows[0].getVisits() == visits;
        });
        return db.querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY);
    }

    @Test
    public void visitsAreRecordedOncePerPage() throws Exception {
        TestStatics.freshContext();
        // The singleton is cleared so getInstance builds a store over the fresh context instead of
        // reusing one from an earlier test.
        TestStatics.clear(LeHistorySqlOperator.class, "sInstance");
        LeHistorySqlOperator db = LeHistorySqlOperator.getInstance();
        // One millisecond back, so rows stamped in the same millisecond as this reading still come
        // after start for the delete at the end.
        long start = System.currentTimeMillis() - 1;
        db.insertOrUpdateHistory("Blank", "about:blank", null, true);
        db.insertOrUpdateHistory("News", "https://news.example/", "", true);
        awaitRows(db, 1, 1);
        // The pause gives the second visit a later time than the first.
        Thread.sleep(5);
        // There is no trailing slash here, yet one row with 2 visits is expected, so the store
        // treats both forms as one page.
        db.insertOrUpdateHistory("News today", "https://news.example", "", true);
        LeHistorySqlModel[] rows = awaitRows(db, 1, 2);
        assertEquals("News today", rows[0].getTitle());
        assertTrue(db.containSyncHistory("https://news.example/"));
        assertFalse(db.containSyncHistory("https://other.example/"));

        db.insertSyncHistory("Old", "https://old.example/", null);
        assertEquals(2, db.querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY).length);
        // Both rows, including the one from insertSyncHistory, were written after start, so
        // deleting from start leaves none.
        db.deleteSyncLastVisitHistoy(start);
        assertEquals(0, db.querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY).length);
    }
}
