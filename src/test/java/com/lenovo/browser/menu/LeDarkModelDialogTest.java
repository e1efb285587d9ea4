/*
 * Switches night mode through the phone menu's single-choice dialog and checks both
 * LeThemeManager's state and the web toolbar's background colour. choose opens the menu and the
 * night item, clicks the choice view by its id and advances the main looper; toolbarColor reads
 * the toolbar's solid background. The test starts from the default theme, goes to dark, then back
 * to default.
 */
package com.lenovo.browser.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.framework.ui.LeSingleOptionDialogContent;
import com.lenovo.browser.theme.LeThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The menu's night mode offers system / default / dark; dark re-skins the app, default brings it back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeDarkModelDialogTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void darkChoiceSwitchesTheThemeAndDefaultRestoresIt() {
        LeMainActivity activity = UserSteps.start();
        // The app must start out of the dark theme for the switch below to show.
        assertFalse(LeThemeManager.getInstance().isDarkTheme());
        choose(activity, 2);
        assertTrue(LeThemeManager.getInstance().isDarkTheme());
        // The toolbar colour proves the re-skin reached the views, not only the manager's flag.
        assertEquals(activity.getColor(R.color.home_bg_night), toolbarColor(activity));

        choose(activity, 1);
        assertFalse(LeThemeManager.getInstance().isDarkTheme());
        // isDefaultTheme adds that choice 1 returned to the default, not merely out of dark.
        assertTrue(LeThemeManager.getInstance().isDefaultTheme());
        assertEquals(activity.getColor(R.color.home_bg), toolbarColor(activity));
    }

    private static int toolbarColor(LeMainActivity activity) {
        // The cast expects a plain colour background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) UserSteps.assertShown(activity, R.id.ll_web_toolbar_root).getBackground()).getColor();
    }

    /** Picks a choice of the dialog's list by its id there: 0 follow the system, 1 default, 2 dark. */
    private static void choose(LeMainActivity activity, int choice) {
        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_night_item);
        // The choices' view ids inside the dialog content are 0, 1 and 2, so the int passed in is
        // used as an id.
        UserSteps.click(UserSteps.shown(activity, LeSingleOptionDialogContent.class).findViewById(choice));
        // Two seconds of main-looper time let delayed work of the switch run before the theme is
        // read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
