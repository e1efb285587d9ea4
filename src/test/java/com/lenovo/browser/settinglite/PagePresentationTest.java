/*
 * Drives the main activity on a phone configuration through UserSteps and checks that presentation
 * choices reach the open tab. Desktop mode is chosen through menu, Settings, web settings and
 * browse mode, and the check reads the user-agent string on the tab's system WebView. Full screen
 * is toggled from the menu, and the check reads the toast text and whether the top and bottom bars
 * are shown. UserSteps.leave runs after each test.
 */
package com.lenovo.browser.settinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.settinglite.childview.SettingBrowseModeView;
import com.lenovo.browser.settinglite.childview.SettingWebSetView;
import com.lenovo.webkit.basic.UserAgentItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The page presentation switches reach the tab: desktop mode from Settings, full screen from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class PagePresentationTest {

    /**
     * Each test opens its own activity with UserSteps.open. This teardown runs after every test,
     * whether it passed or failed.
     */
    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void desktopModeGivesTheTabTheDesktopAgent() {
        LeMainActivity activity = UserSteps.open("https://www.example.org/", "Example");
        View root = activity.getWindow().getDecorView();
        // The mobile agent is captured before any mode change, so the later check can prove that
        // choosing Android restores exactly this string.
        String mobile = UserSteps.systemWebView().getSettings().getUserAgentString();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.item_web_set);
        // The browse-mode item is looked up inside the SettingWebSetView that is currently shown,
        // so the click reaches the visible child page and not some other view with the same id.
        UserSteps.click(UserSteps.shown(root, SettingWebSetView.class), R.id.item_browser_mode);
        SettingBrowseModeView modes = UserSteps.shown(root, SettingBrowseModeView.class);

        UserSteps.click(modes, R.id.item_pc);
        // Choosing PC changes the live tab's WebView settings at once. The test reads them
        // straight after the click, with no reload step.
        assertEquals(UserAgentItem.DESKTOP_UA, UserSteps.systemWebView().getSettings().getUserAgentString());

        UserSteps.click(modes, R.id.item_android);
        assertEquals(mobile, UserSteps.systemWebView().getSettings().getUserAgentString());
        // This guards against a vacuous test: if the mobile agent already equalled the desktop
        // one, restoring it would prove nothing.
        assertNotEquals(UserAgentItem.DESKTOP_UA, mobile);
    }

    @Test
    public void fullScreenHidesAndRestoresTheBars() {
        LeMainActivity activity = UserSteps.open("https://www.example.org/", "Example");
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_full_screen_item);
        // The toast text tells the two directions apart. This one must be the "on" message.
        assertEquals(activity.getString(R.string.menu_msg_fullscreen_on), ShadowToast.getTextOfLatestToast());
        assertFalse(root.findViewById(R.id.fl_home_top).isShown());
        assertFalse(root.findViewById(R.id.fl_home_bottom).isShown());

        // the floating full-screen button brings the bars back; the menu turns the mode off
        UserSteps.click(root, R.id.fv_full_screen);
        // The floating button only shows the bars again and leaves the mode on. That is why the
        // menu item's next press turns the mode off and shows the "off" message.
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_full_screen_item);
        assertEquals(activity.getString(R.string.menu_msg_fullscreen_off), ShadowToast.getTextOfLatestToast());
        assertTrue(root.findViewById(R.id.fl_home_top).isShown());
        assertTrue(root.findViewById(R.id.fl_home_bottom).isShown());
    }
}
