/*
 * Starts LeMainActivity through StartApp with three kinds of intent and checks what the current
 * tab shows. A launcher start gives the phone native home. A VIEW intent gives the web view at its
 * URL. An INSERT intent gives the add-bookmark view, and tapping save in that view must write the
 * bookmark row.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.favorite.LeBookmarkAddView;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.framework.ui.LeBookmarkTitle;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The join's start tests: the real LeApplication, then LeMainActivity as BrowserActivity hands it an intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeMainActivityTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void startsToPhoneNativeHome() {
        // A plain launcher start must land on the native home, with no web page showing.
        LeMainActivity activity = StartApp.startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // The phone qualifiers must make the app take the phone path, which the phone home checks
        // below rely on.
        assertFalse(LeApplicationHelper.isDevicePad());
        LeExploreFrg tab = LeHomeManager.getInstance().getCurrentExplore();
        assertNotNull("no current tab", tab);
        assertTrue(tab.nativeHomeIsShowing());
        assertFalse(tab.webIsShowing());
        assertNotNull("phone home not shown", tab.getPhoneNativeHomeView());
        assertTrue(tab.getPhoneNativeHomeView().contentView.isShown());
        // The tab must belong to the activity just started, not to one left from an earlier test.
        assertEquals(activity, tab.getActivity());
    }

    @Test
    public void viewIntentUrlReachesTabWebView() {
        String url = "https://www.example.org/page";
        StartApp.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        LeExploreFrg tab = LeHomeManager.getInstance().getCurrentExplore();
        assertNotNull(tab);
        assertTrue(tab.webIsShowing());
        assertEquals(url, tab.getWebUrl());
        // The tab's URL and the control centre's current web view must agree on the intent's URL.
        assertEquals(url, LeControlCenter.getInstance().getCurrentShowingWebView().getCurrUrl());
    }

    @Test
    public void insertIntentAddsBookmarkRow() {
        String url = "https://www.example.org/saved";
        LeMainActivity activity = StartApp.startMain(new Intent(Intent.ACTION_INSERT)
                .putExtra("title", "Saved page").putExtra("url", url)).get();
        View root = activity.getWindow().getDecorView();
        // The add view and its fields are found by the tags set on them, and the fields must
        // already hold the intent's extras.
        LeBookmarkAddView add = (LeBookmarkAddView) root.findViewWithTag("add_bookmark_view");
        assertNotNull("add-bookmark view not shown", add);
        assertEquals("Saved page", ((TextView) add.findViewWithTag("addbookmark_titleedittext")).getText().toString());
        assertEquals(url, ((TextView) add.findViewWithTag("addbookmark_linkedittext")).getText().toString());
        LeBookmarkTitle bar = UserSteps.shown(add, LeBookmarkTitle.class);
        UserSteps.click(bar.getSaveButton());

        LeBookmarkSqlOperator db = LeBookmarkSqlOperator.getInstance();
        // Polled, because the row may be written only after the save click returns.
        UserSteps.until("bookmark row not inserted", () -> db.containBookmark(0, url));
    }
}
