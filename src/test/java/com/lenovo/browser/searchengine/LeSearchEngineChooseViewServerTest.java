/*
 * Starts the app under the StandIn rule and waits until the home's engine list shows exactly the
 * served names, in order. It then checks the default and picks the AI engine. The list is compared
 * with equals, so a leftover built-in engine or a different order keeps the wait going until its
 * limit of 20.
 */
package com.lenovo.browser.searchengine;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.global.LeGlobalSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The search-engine list the server releases replaces the built-in one in the home's engine chooser; its AI
 * engine can be chosen there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeSearchEngineChooseViewServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void releasedEnginesShowInChooser() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // the stand-in's engines (stubs/server/data/search.json), Bing its default
        UserSteps.until("released engines not shown", 20, () -> UserSteps.shownTexts(root.findViewById(R.id.rv_search_engine))
                .equals(Arrays.asList("AI search", "Bing", "Baidu", "Toutiao Search")));
        // The default comes from the served list, not the built-in one whose default is
        // search_sougou.
        assertTrue(LeSearchEngineManager.getInstance().getAddressSearchEngineModel().getDefaultSearchEngine().getName().equals("Bing"));

        UserSteps.clickText(root.findViewById(R.id.rv_search_engine), "AI search");
        // A click on the AI row makes the stored engine the AI one.
        assertTrue(LeGlobalSettings.isAISearchEngine());
    }
}
