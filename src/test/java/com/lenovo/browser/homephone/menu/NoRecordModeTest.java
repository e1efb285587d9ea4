/*
 * Turns the phone menu's no-trace mode on, loads a page, turns it off, loads another, then reads
 * the history database. toggleNoTrace opens the menu and taps the same item each time, so calls
 * alternate on and off, and each toggle is checked by the toast it shows; the history check waits
 * for the later page before asserting the earlier one absent.
 */
package com.lenovo.browser.homephone.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.database.LeHistorySqlOperator;
import com.lenovo.browser.home.view.LePhoneWebToolBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Phone menu > No trace: pages visited meanwhile leave no history; turned off, history is written again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class NoRecordModeTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    /**
     * Flips the mode: the same two taps turn it on when off and off when on.
     */
    private static void toggleNoTrace(View root) {
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_no_record_item);
    }

    @Test
    public void privatePagesLeaveNoHistory() {
        LeMainActivity activity = UserSteps.open("https://www.example.org/", "Example");
        View root = activity.getWindow().getDecorView();
        toggleNoTrace(root);
        assertEquals(activity.getString(R.string.menu_msg_private_has_on), ShadowToast.getTextOfLatestToast());
        // The mark in the web toolbar is a second sign, beside the toast, that the mode is on.
        assertTrue("no-trace mark not shown", UserSteps.shown(root, LePhoneWebToolBarView.class).findViewById(R.id.iv_no_record).isShown());
        // Visited while the mode is on; its URL must never reach history.
        UserSteps.pageLoads("https://private.example.org/", "Private");

        toggleNoTrace(root);
        assertEquals(activity.getString(R.string.menu_msg_private_has_off), ShadowToast.getTextOfLatestToast());
        // Visited after the mode is off; its history row is what the wait below looks for.
        UserSteps.pageLoads("https://public.example.org/", "Public");
        LeHistorySqlOperator db = LeHistorySqlOperator.getInstance();
        // history is written in order on one worker: once the later page is in, the private one would be too
        UserSteps.until("no history row after no-trace ended", () -> db.containSyncHistory("https://public.example.org/"));
        // Checked only after the later row exists, so absence cannot be a write still pending.
        assertFalse(db.containSyncHistory("https://private.example.org/"));
    }
}
