/*
 * Pins a page through LeShortcutUtil and reads it back from the system ShortcutManager. It then
 * delivers the pinned shortcut's own intent and checks that the current tab shows that page.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.right.main.LeShortcutUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A page pinned to the launcher; a tap on the shortcut opens that page in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LauncherShortcutTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void shortcutOpensItsPage() {
        String url = "https://www.example.org/news";
        LeMainActivity app = UserSteps.start();
        // The helper must report 1, and the manager must then hold exactly one pinned entry with
        // the given label.
        assertEquals(1, LeShortcutUtil.addShortcutToLauncher("News", null, null, url));
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("News", pinned.get(0).getShortLabel().toString());

        // The intent stored in the shortcut is delivered as it is, so whatever the helper put into
        // it is what the browser receives.
        UserSteps.deliver(pinned.get(0).getIntent());
        assertTrue(LeHomeManager.getInstance().getCurrentExplore().webIsShowing());
        // The URL must reach the start of a page load, not only the shortcut.
        assertEquals(url, UserSteps.pageStarts().getUrl());
    }
}
