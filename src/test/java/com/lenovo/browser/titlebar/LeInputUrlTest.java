/*
 * Exercises LeInputUrl's store of typed addresses, starting from a fresh context. Inserts need not
 * be visible at once, so each is awaited through UserSteps.until on queryAll. queryAll returns the
 * newest address first, and the sleeps between inserts keep that order distinct. Typing a stored
 * address again moves it to the front but keeps its first title. queryByUrl matches on part of an
 * address.
 */
package com.lenovo.browser.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Typed addresses are remembered once (newest first), refreshed when typed again, and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeInputUrlTest {

    @Test
    public void typedAddressesAreRememberedRefreshedAndCleared() throws Exception {
        TestStatics.freshContext();
        LeInputUrl.insertOrUpdateInputUrl("https://a.example/", "A");
        UserSteps.until("first address not remembered", () -> LeInputUrl.queryAll().size() == 1);
        // 5 ms between inserts, so the two inserts do not share a clock reading and newest-first
        // order is fixed.
        Thread.sleep(5);
        LeInputUrl.insertOrUpdateInputUrl("https://b.example/", "B");
        UserSteps.until("second address not remembered", () -> LeInputUrl.queryAll().size() == 2);
        assertEquals("https://b.example/", LeInputUrl.queryAll().get(0).mInputUrl);

        Thread.sleep(5);
        LeInputUrl.insertOrUpdateInputUrl("https://a.example/", "A2");
        // Waits on order, not size, because an update leaves the count at 2.
        UserSteps.until("address typed again not refreshed", () -> "https://a.example/".equals(LeInputUrl.queryAll().get(0).mInputUrl));
        List<LeInputUrl> all = LeInputUrl.queryAll();
        assertEquals(2, all.size());
        // The title stays "A" although "A2" was passed; only the position changes.
        assertEquals("A", all.get(0).mInputUrlTitle);
        // Rows from insertOrUpdateInputUrl carry the type "InputUrl".
        assertEquals("InputUrl", all.get(0).mInputType);
        // A fragment matches: "b.exa" finds the one stored b address.
        assertEquals(1, LeInputUrl.queryByUrl("b.exa").size());

        // delete returns the rows removed, 1, which leaves only a.example for deleteAll to remove.
        assertEquals(1, LeInputUrl.delete("https://b.example/"));
        assertEquals(1, LeInputUrl.deleteAll());
        assertTrue(LeInputUrl.isEmptyList());
    }

    @Test
    public void addressInsideALongerStoredOneIsRememberedToo() {
        TestStatics.freshContext();
        // The longer address goes in first, then one that is its prefix; both must stay as
        // separate rows.
        LeInputUrl.insertOrUpdateInputUrl("https://a.example/docs", "Docs");
        UserSteps.until("longer address not remembered", () -> LeInputUrl.queryAll().size() == 1);
        LeInputUrl.insertOrUpdateInputUrl("https://a.example/", "A");
        UserSteps.until("shorter address not remembered", () -> LeInputUrl.queryAll().size() == 2);
    }
}
