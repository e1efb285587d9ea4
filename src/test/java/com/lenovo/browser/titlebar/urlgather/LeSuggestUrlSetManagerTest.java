/*
 * Fills the suggestion table with three LeSuggestUrlModel rows through LeSqliteEntity.insertList.
 * It resets the manager's cached instance so the manager reads those rows, then checks
 * generateSuggest's order and limits. site derives the request URL from the display URL, so hits
 * can be checked through getUrl. Exact-case matches come first by score, then case-insensitive
 * ones. No match, or an empty key, gives an empty list.
 */
package com.lenovo.browser.titlebar.urlgather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.core.sqlite.LeSqliteEntity;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Address-bar URL suggestions: exact hits by score, then case-insensitive / domain-word hits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeSuggestUrlSetManagerTest {

    private static LeSuggestUrlModel site(String name, String url, int score) {
        LeSuggestUrlModel m = new LeSuggestUrlModel();
        m.mName = name;
        m.mDisplayUrl = url;
        m.mRequestUrl = "https://" + url + "/";
        m.mScore = score;
        return m;
    }

    private static List<String> titles(List<LeSuggestListItemModel> items) {
        List<String> out = new ArrayList<>();
        // Only titles are kept, so order is compared as a list of names.
        for (LeSuggestListItemModel item : items) out.add(item.getTitle());
        return out;
    }

    @Test
    public void exactMatchesComeBeforeFuzzyOnesUpToTheLimit() {
        TestStatics.freshContext();
        // Cleared after freshContext, so getInstance builds a manager over the new database
        // instead of reusing one from an earlier test.
        TestStatics.clear(LeSuggestUrlSetManager.class, "sInstance");
        // insertList returns the number of rows written: 3.
        assertEquals(3, LeSqliteEntity.insertList(Arrays.asList(site("Baidu", "m.baidu.com", 3),
                site("BAIDU Maps", "map.baidu.com", 2), site("Taobao", "m.taobao.com", 1))));
        LeSuggestUrlSetManager manager = LeSuggestUrlSetManager.getInstance();

        List<LeSuggestListItemModel> hits = manager.generateSuggest("baidu", 5);
        // Both baidu rows match, Baidu (score 3) before BAIDU Maps (2); Taobao does not match.
        assertEquals(Arrays.asList("Baidu", "BAIDU Maps"), titles(hits));
        // 2 is where "baidu" starts in "m.baidu.com".
        assertEquals(2, hits.get(0).getKeyStartPos());
        assertEquals("https://m.baidu.com/", hits.get(0).getUrl());
        assertEquals(Arrays.asList("Baidu"), titles(manager.generateSuggest("Baidu", 1)));
        // "BAIDU" puts BAIDU Maps first despite its lower score, as the exact-case hit; Baidu
        // follows as a case-insensitive one.
        assertEquals(Arrays.asList("BAIDU Maps", "Baidu"), titles(manager.generateSuggest("BAIDU", 5)));
        assertEquals(Arrays.asList("BAIDU Maps"), titles(manager.generateSuggest("BAIDU", 1)));
        assertEquals(Arrays.asList("Taobao"), titles(manager.generateSuggest("www.taobao", 5)));
        // An empty key gives no suggestions, not every row.
        assertTrue(manager.generateSuggest("", 5).isEmpty());
        assertTrue(manager.generateSuggest("qq", 5).isEmpty());
    }
}
