/*
 * Opens a page, long-presses a link, picks an entry from the link popup menu, and checks the tab
 * count and URLs afterwards. The helper stands in for the engine. It sets an anchor hit-test
 * result, calls the web view's long-click listener, idles so the LePopMenu is shown, and clicks
 * the item whose title matches the given string. Opening in a new window adds one tab and makes
 * the link current. Opening in the background adds one tab at the old count's index and leaves the
 * first page current.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.framework.ui.LeFramePopMenuItem;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A long press on a link offers to open it in a new tab, in front or in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LinkLongPressTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    private static final String PAGE = "https://www.example.org/";

    /** The user long-presses a link in the page and picks the menu entry with the given title. */
    private static void longPressLink(LeMainActivity activity, String link, int entry) {
        WebView web = UserSteps.systemWebView();
        // An anchor hit-test result is set so the press brings up the link menu.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        // the engine hands the press to the view's long-click listener (the JVM host's WebView provider has none)
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        ShadowLooper.idleMainLooper();
        LePopMenu menu = UserSteps.shown(activity.getWindow().getDecorView(), LePopMenu.class);
        assertNotNull("no link menu", menu);
        String title = activity.getString(entry);
        // Items are matched by title rather than by position, and a missing entry fails with its
        // title.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Every child is cast to LeFramePopMenuItem, so any other child type throws
            // ClassCastException.
            if (title.equals(((LeFramePopMenuItem) item).getTitle())) {
                UserSteps.click(item);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void opensLinkInNewTab() {
        LeMainActivity activity = UserSteps.open(PAGE, "Example");
        // The tab count is read before the press so the new tab shows as one more.
        int tabs = LeHomeManager.getInstance().getInitHomeFrgList().size();
        longPressLink(activity, "https://www.example.org/a", com.lenovo.browser.R.string.open_in_new_window);
        assertEquals(tabs + 1, LeHomeManager.getInstance().getInitHomeFrgList().size());
        assertEquals("https://www.example.org/a", LeHomeManager.getInstance().getCurrentWebViewUrl());
    }

    @Test
    public void opensLinkInBackgroundTab() {
        LeMainActivity activity = UserSteps.open(PAGE, "Example");
        int tabs = LeHomeManager.getInstance().getInitHomeFrgList().size();
        longPressLink(activity, "https://www.example.org/b", com.lenovo.browser.R.string.open_in_background);
        assertEquals(tabs + 1, LeHomeManager.getInstance().getInitHomeFrgList().size());
        // In the background case the current tab still shows the original page.
        assertEquals(PAGE, LeHomeManager.getInstance().getCurrentWebViewUrl());
        // The new tab sits at index tabs, after the existing ones; with one tab open, for example,
        // it is at index 1.
        assertEquals("https://www.example.org/b", LeHomeManager.getInstance().getPositionWebView(tabs).getCurrUrl());
    }
}
