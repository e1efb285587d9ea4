/*
 * Opens the phone menu, taps the avatar and checks the My page as it looks logged out, then closes
 * it with its toolbar back button. Every step goes through UserSteps on the started activity, and
 * leave runs after the test.
 */
package com.lenovo.browser.homephone.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The menu's avatar opens the "My" page (logged out: the default name, no exit button); its back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeUserHomeViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void avatarOpensMyPageAndBackClosesIt() {
        LeMainActivity activity = UserSteps.start();
        // The avatar sits inside the menu, so the menu opens first.
        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_avatar);

        UserSteps.assertShown(activity, R.id.fl_user_root);
        TextView name = (TextView) UserSteps.assertShown(activity, R.id.uc_top_nickname);
        assertEquals(activity.getString(R.string.user_center_default_nickname), name.getText().toString());
        // findViewById still finds the exit button; isShown false means it or a parent is not
        // visible.
        assertFalse(activity.findViewById(R.id.uc_btn_exit).isShown());

        UserSteps.click(activity, R.id.rl_home_phone_user_toolbar_back);
        // The root is still found by id yet no longer shown, which is how closing is checked.
        assertFalse(activity.findViewById(R.id.fl_user_root).isShown());
    }
}
