/*
 * With the account app installed and nobody signed in, opens bookmarks from the phone menu. It
 * checks the not-logged-in text on the PC bookmarks row, then taps the row's header and expects a
 * sign-in request.
 */
package com.lenovo.browser.favorite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logged out, the bookmarks page's "PC bookmarks" row asks the user to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeBookmarkDragViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void pcBookmarksRowAsksToSignIn() {
        // Called before start so the app sees the account app from its first launch.
        UserSteps.accountAppInstalled();
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_bookmark_item);
        TextView row = (TextView) UserSteps.assertShown(activity, R.id.bookmark_pc_title);
        assertEquals(activity.getString(R.string.bookmark_pc_nologin), row.getText().toString());

        // The tap goes to the LeBookmarkHeader two parents above the title text. The cast throws
        // ClassCastException if that nesting changes.
        UserSteps.click((LeBookmarkHeader) row.getParent().getParent());
        UserSteps.assertAsksToSignIn(activity);
    }
}
