/*
 * Saves two tab URLs, a current position and a save time into shared preferences. It then calls
 * LeRunningStateManager.tryRestoreMultWinState with activities built from different intent
 * actions. In each of the four cases the saved state must be dropped, which getState shows by
 * returning null. save sets the time from the clock minus the given age, so a negative age puts
 * the save in the future.
 */
package com.lenovo.browser.restorecentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Saved tabs are dropped, not restored, when the switch is off, the launch was not plain, or the save is stale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeRunningStateManagerTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Writes all three keys every time, so each case starts from a complete save.
     */
    private static void save(long ageMs) {
        new LeSharedPrefUnit(LePrimitiveType.STRING, LeRunningStateManager.SP_SAVE_CURRURLS, "")
                .setValue("[\"https://a.example/\",\"https://b.example/\"]");
        new LeSharedPrefUnit(LePrimitiveType.INTEGER, LeRunningStateManager.SP_SAVE_CURR_POSITON, 0).setValue(1);
        new LeSharedPrefUnit(LePrimitiveType.LONG, LeRunningStateManager.SP_SAVE_TIME, 0L)
                .setValue(System.currentTimeMillis() - ageMs);
    }

    /**
     * The activity is never created. It only carries the intent whose action is checked.
     */
    private static Activity launchedWith(String action) {
        return Robolectric.buildActivity(Activity.class, new Intent(action)).get();
    }

    @Test
    public void staleOrUnwantedStateIsCleared() {
        TestStatics.freshContext();
        // State saved one hour ago is read back intact before any restore attempt.
        save(HOUR);
        assertEquals(Arrays.asList("https://a.example/", "https://b.example/"), LeRunningStateManager.getState());
        assertEquals(1, LeRunningStateManager.getCurrPosition());
        LeRunningStateManager.tryRestoreMultWinState(launchedWith(Intent.ACTION_VIEW));
        assertNull(LeRunningStateManager.getState());
        // The position is reset to 0 along with the URL list.
        assertEquals(0, LeRunningStateManager.getCurrPosition());

        // 13 hours old counts as stale even for a plain ACTION_MAIN launch.
        save(13 * HOUR);
        LeRunningStateManager.tryRestoreMultWinState(launchedWith(Intent.ACTION_MAIN));
        assertNull(LeRunningStateManager.getState());

        // A save time one hour in the future is dropped as well.
        save(-HOUR);
        LeRunningStateManager.tryRestoreMultWinState(launchedWith(Intent.ACTION_MAIN));
        assertNull(LeRunningStateManager.getState());

        save(HOUR);
        // Turning the restore switch off drops a fresh save from a plain launch.
        new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_restore_mult", true).setValue(false);
        LeRunningStateManager.tryRestoreMultWinState(launchedWith(Intent.ACTION_MAIN));
        assertNull(LeRunningStateManager.getState());
    }
}
