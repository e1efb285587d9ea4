/*
 * Builds the address-bar engine model straight from LeSearchEngineModelFactory, with no served
 * list, and checks its order, its default and its lookups by descID.
 */
package com.lenovo.browser.searchengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The built-in engine list: Sogou is the default, the AI engine is listed first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeSearchEngineModelFactoryTest {

    @Test
    public void defaultListPutsAiFirstAndKeepsSogouAsDefault() {
        LeSearchEngineModel model = LeSearchEngineModelFactory.createAddressSearchEngineModel();
        assertEquals("search_sougou", model.getDefaultSearchEngine().getDescID());
        assertTrue(model.getDefaultSearchEngine().getUrl().startsWith("https://wap.sogou.com/"));
        // Six built-in engines, which is why LeSearchManagerTest's index 9 falls outside the list.
        assertEquals(6, model.getEngineSize());
        assertEquals("search_ai", model.getSearchEngineList().get(0).getDescID());
        assertEquals("search_baidu", model.getSearchEngineList().get(1).getDescID());
        // The default sits at index 2, behind the AI and search_baidu entries; this is the engine
        // setting's starting value in LeSearchManagerTest.
        assertEquals(2, model.getEngineIndex("search_sougou"));
        // An unknown or empty descID gives -1 rather than throwing.
        assertEquals(-1, model.getEngineIndex("search_google"));
        assertEquals(-1, model.getEngineIndex(""));
        assertTrue(model.checkEngineByDescID("search_bing"));
        // An id not in the built-in list is reported as absent.
        assertFalse(model.checkEngineByDescID("search_taobao"));
    }
}
