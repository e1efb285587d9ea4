/*
 * Opens a page through UserSteps.open, which gives the tab a URL and a title. It waits for the
 * history database to hold that URL, then checks the first row returned by the history query.
 */
package com.lenovo.browser.history;

import static org.junit.Assert.assertEquals;

import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.database.LeHistorySqlModel;
import com.lenovo.browser.database.LeHistorySqlOperator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine's page callbacks on the tab write the visited page as a history row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class PageHistoryTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void loadedPageBecomesHistoryRow() {
        String url = "https://news.example.org/today";
        UserSteps.open(url, "Today's news");
        LeHistorySqlOperator db = LeHistorySqlOperator.getInstance();
        // The history row is written asynchronously, so its presence is polled for before it is
        // read.
        UserSteps.until("no history row", () -> db.containSyncHistory(url));
        // Index 0 is safe here because the wait above ensures at least one history row exists.
        LeHistorySqlModel row = db.querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY)[0];
        assertEquals(url, row.getUrl());
        assertEquals("Today's news", row.getTitle());
    }
}
