/*
 * Checks that hot words fetched at start-up reach the search view's recommendation rows. The test
 * first polls HotSearchManager until list 0 is non-empty, then opens the search view and refreshes
 * its guess rows. It passes once four of the five served words are shown there.
 */
package com.lenovo.browser.padcontent.utils;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The hot words the start-up fetches from the hot-word server show in the search view's "hot search" rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class HotSearchManagerServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void hotWordsFromServerShowInSearchView() {
        LeMainActivity activity = UserSteps.start();
        // Waiting on the manager first separates a failed fetch from a failed display in the
        // failure message.
        UserSteps.until("no hot words came", 20, () -> !HotSearchManager.getInstance().getSearchRecommed(0).isEmpty());
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.ll_home_search);
        // words of the stand-in's data (stubs/server/data/search.json)
        List<String> served = Arrays.asList("harbour bridge reopens", "solar car crosses the desert", "city marathon results",
                "new library opens downtown", "weekend weather warning");
        // the "guess" rows of the search view, refreshed by the user
        UserSteps.until("no guess rows", 20, () -> root.findViewById(R.id.iv_recomm_refrsh) != null);
        // The refresh tap makes the rows draw from the words now in the manager, not from what
        // they showed before the fetch.
        UserSteps.click(root, R.id.iv_recomm_refrsh);
        // The rows are looked up again on every poll, since the refresh can replace them. Only
        // shown texts that belong to the served list count, and exactly four must match.
        UserSteps.until("served words not guessed", 20, () -> root.findViewById(R.id.ll_recomm_root) != null
                && UserSteps.shownTexts(root.findViewById(R.id.ll_recomm_root)).stream().filter(served::contains).count() == 4);
    }
}
