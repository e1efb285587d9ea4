/*
 * Checks LeSearchManager's URL building against the built-in engine list. Three singletons are
 * cleared on a fresh context so each is rebuilt. The engine index stored in
 * LeGlobalSettings.SP_ENGINE then picks the template that buildSearchUrl fills with the
 * URL-encoded query.
 */
package com.lenovo.browser.search.manager;

import static org.junit.Assert.assertEquals;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.searchengine.LeSearchEngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A typed query becomes the chosen engine's search URL (AI engine with its extra parameters). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeSearchManagerTest {

    @Test
    public void queriesGoToTheChosenEngine() {
        // The singletons are cleared before getInstance so none keeps an engine list or settings
        // from an earlier test.
        TestStatics.freshContext();
        TestStatics.clear(LeUrlPublicPath.class, "sInstance");
        TestStatics.clear(LeSearchEngineManager.class, "sInstance");
        TestStatics.clear(LeSearchManager.class, "sInstance");
        LeSearchManager search = LeSearchManager.getInstance();

        // The space becomes + and & becomes %26, so the query stays one parameter.
        assertEquals("https://wap.sogou.com/web/sl?bid=YOUR_SOGOU_BID&keyword=a+b%26c", search.buildSearchUrl("a b&c"));
        // With nothing stored, the setting reads 2, the index of the default engine in the
        // built-in list.
        assertEquals(2, LeGlobalSettings.SP_ENGINE.getInt());
        LeGlobalSettings.SP_ENGINE.setValue(4);
        // + is encoded as %2B, so "c++" is not read back as "c" and two spaces.
        assertEquals("https://cn.bing.com/search?q=c%2B%2B", search.buildSearchUrl("c++"));
        LeGlobalSettings.SP_ENGINE.setValue(0);
        // Index 0 is the AI engine, whose URL carries searchModel and from after the query.
        assertEquals("https://ai-search.example/ai_search_detail?query=why&searchModel=1&from=browser_home",
                search.buildSearchUrl("why"));
        // Index 9 is past the six built-in engines, and the search falls back to the default
        // engine's URL.
        LeGlobalSettings.SP_ENGINE.setValue(9);
        assertEquals("https://wap.sogou.com/web/sl?bid=YOUR_SOGOU_BID&keyword=x", search.buildSearchUrl("x"));

        // With the setting still 9, buildPhoneSearchEngineUrl gives a different engine's URL from
        // buildSearchUrl.
        assertEquals("https://m.so.com/s?ie=utf-8&src=partner&q=hot+word", search.buildPhoneSearchEngineUrl("hot word"));
    }
}
