/*
 * Starts the main activity with the hot-list widget action and expects it to launch
 * LeHotSearchActivity. The test then builds that activity itself from the recorded intent with
 * Robolectric. It waits for the ranking rows from search.json, taps the first word and checks that
 * the explore WebView's URL holds it. The second test edits search.json through standIn.dataEdited
 * before start, so the edit is in place when the ranking is fetched.
 */
package com.lenovo.browser.titlebar.hotSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.webkit.LeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hot-list widget opens the ranking the hot-words server serves; a tapped word is searched in the page below it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeHotSearchActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void widgetOpensRankingWhoseWordIsSearched() {
        LeMainActivity main = UserSteps.start(new Intent("com.lenovo.browser.widgets.hotlist"));
        // getNextStartedActivity only records the launch; nothing is created until buildActivity
        // below.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LeHotSearchActivity.class.getName(), open.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the ranking starts loading
        // here.
        View root = Robolectric.buildActivity(LeHotSearchActivity.class, open).setup().get().getWindow().getDecorView();
        UserSteps.until("ranking not shown", () -> UserSteps.shown(root, R.id.ll_hot_item_root) != null);
        // the overall ranking's first word (stubs/server/data/search.json)
        View first = UserSteps.shown(root, R.id.ll_hot_item_root);
        assertEquals("harbour bridge reopens", ((TextView) first.findViewById(R.id.tv_hot_item_title)).getText().toString());
        UserSteps.click(first);
        // The search view is found by its "explore_view" tag rather than an id.
        LeWebView page = (LeWebView) root.findViewWithTag("explore_view");
        assertNotNull("search page not shown", UserSteps.shown(root, R.id.fl_hot_detail));
        // Only the word's first token is checked, so the assertion holds however the search URL
        // encodes the spaces.
        assertTrue(page.getCurrUrl(), page.getCurrUrl().contains("harbour"));
    }

    @Test
    public void rankingWithFewerCategoriesIsShown() throws Exception {
        // the server sends one category (news) and the overall ranking
        standIn.dataEdited("search.json", search -> search.getAsJsonArray("hotwords").remove(1));
        // Started only after the edit, so the fetch sees the trimmed data; removing hotwords[1]
        // leaves news and the overall ranking.
        LeMainActivity main = UserSteps.start(new Intent("com.lenovo.browser.widgets.hotlist"));
        View root = Robolectric.buildActivity(LeHotSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // One shown row is enough to pass, whichever ranking it comes from.
        UserSteps.until("ranking not shown", () -> UserSteps.shown(root, R.id.ll_hot_item_root) != null);
    }
}
