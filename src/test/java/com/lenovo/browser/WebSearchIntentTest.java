/*
 * Starts the browser with an ACTION_WEB_SEARCH intent that carries a SearchManager query. It then
 * checks that the current explore tab ends on the URL the search manager builds for that query.
 * The test waits on webIsShowing because the tab may show its page only after start returns.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;

import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.search.manager.LeSearchManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another app asks for a web search (ACTION_WEB_SEARCH); the results page of the chosen engine opens in a tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WebSearchIntentTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void queryOpensTheEnginesResultsPage() {
        UserSteps.start(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "tide tables"));
        LeExploreFrg tab = LeHomeManager.getInstance().getCurrentExplore();
        UserSteps.until("results page", 10, tab::webIsShowing);
        String url = tab.getWebUrl();
        // Comparing against buildSearchUrl follows whichever engine is current. The next check
        // does not depend on the engine: the space must be encoded as '+'.
        assertEquals(LeSearchManager.getInstance().buildSearchUrl("tide tables"), url);
        assertTrue(url, url.contains("tide+tables"));
    }
}
