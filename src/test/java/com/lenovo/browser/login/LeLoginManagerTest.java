/*
 * Checks, while logged out, that account entries ask to sign in: on a phone the My page's avatar
 * and member entry, on a pad the settings menu's login row. Each test calls
 * UserSteps.accountAppInstalled before starting the activity, then asserts the sign-in request
 * with UserSteps.assertAsksToSignIn after each tap.
 */
package com.lenovo.browser.login;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logged out, the account entries ask the user to sign in (phone "My" page, pad menu). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeLoginManagerTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void myPageEntriesAskToSignIn() {
        // Called before start, so the account app counts as installed from launch.
        UserSteps.accountAppInstalled();
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_avatar);
        UserSteps.click(activity, R.id.uc_top_avator);
        UserSteps.assertAsksToSignIn(activity);
        // Both entries of the same page are checked one after the other without going back.
        UserSteps.click(activity, R.id.uc_lenovo_member_enter);
        UserSteps.assertAsksToSignIn(activity);
    }

    @Test
    @Config(qualifiers = UserSteps.PAD)
    public void padMenuLoginAsksToSignIn() {
        UserSteps.accountAppInstalled();
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.rl_setting);
        UserSteps.click(activity, R.id.rl_login);
        UserSteps.assertAsksToSignIn(activity);
    }
}
