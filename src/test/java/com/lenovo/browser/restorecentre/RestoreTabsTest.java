/*
 * Checks that saved tabs come back at launch. saveLastRun writes the four shared-preference
 * entries that LeRunningStateManager's keys name: the URL list, the title list, the current
 * position and the save time. UserSteps.start then launches the app, and pageStarts lets the
 * current tab report its page. The preferences must be written before start, because they are read
 * at launch.
 */
package com.lenovo.browser.restorecentre;

import static org.junit.Assert.assertEquals;

import com.lenovo.browser.LeSharedPrefManager;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A launch a few minutes after the app was killed reopens the saved tabs, the current one loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class RestoreTabsTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void savedTabsReopenWithTheCurrentOneLoaded() {
        // what saveState() left when the last run was killed, 5 minutes ago: two tabs, the second current
        saveLastRun("[\"A\",\"B\"]");

        UserSteps.start();
        UserSteps.pageStarts();
        assertEquals("https://b.example.org/news", UserSteps.currentTab().getWebUrl());
        // Both saved URLs come back as home fragments, not only the current one.
        assertEquals(2, LeHomeManager.getInstance().getInitHomeFrgList().size());
    }

    @Test
    public void shorterTitleListStillRestoresTheCurrentTab() {
        // titles left shorter than the URLs, the current tab past the titles' end
        saveLastRun("[\"A\"]");

        UserSteps.start();
        UserSteps.pageStarts();
        // Position 1 is past the end of the one-entry title list, yet the second URL is still
        // expected in the current tab.
        assertEquals("https://b.example.org/news", UserSteps.currentTab().getWebUrl());
    }

    /** What saveState() leaves: two tabs, the second current, 5 minutes ago, with the given titles. */
    private static void saveLastRun(String titles) {
        // The units are pointed at the app's factory before any of them is built, so the values
        // land where the app reads them.
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        new LeSharedPrefUnit(LePrimitiveType.STRING, LeRunningStateManager.SP_SAVE_CURRURLS, "")
                .setValue("[\"https://a.example.org/\",\"https://b.example.org/news\"]");
        new LeSharedPrefUnit(LePrimitiveType.STRING, LeRunningStateManager.SP_SAVE_CURRTITLES, "").setValue(titles);
        new LeSharedPrefUnit(LePrimitiveType.INTEGER, LeRunningStateManager.SP_SAVE_CURR_POSITON, 0).setValue(1);
        // 300_000 ms is the 5 minutes the tests' comments speak of.
        new LeSharedPrefUnit(LePrimitiveType.LONG, LeRunningStateManager.SP_SAVE_TIME, 0L).setValue(System.currentTimeMillis() - 300_000);
    }
}
