/*
 * Builds the initial address search model: six engines in a fixed order, each with a URL prefix
 * that ends in the query parameter. Baidu is first and AI is last. Index 1 (sogou) is the default.
 */
package com.lenovo.browser.searchengine;

import java.util.ArrayList;

public class LeSearchEngineModelFactory {
    /**
     * Each URL ends in the query parameter's "=", so appending the search term completes it. The
     * same URL is passed as both URL arguments of LeSearchEngine.
     */
    private static final String WEB_BAIDU_URL = "https://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";

    private static final String WEB_360_URL = "https://m.so.com/s?ie=utf-8&src=partner&q=";

    private static final String WEB_AI_URL = "https://ai-search.example/ai_search_detail?query=";

    private static final String WEB_SOUGOU_URL = "https://wap.sogou.com/web/sl?bid=YOUR_SOGOU_BID&keyword=";

    private static final String WEB_BING_URL ="https://cn.bing.com/search?q=";

    private static final String WEB_SHENMA_URL="https://m.yz.sm.cn/s?from=YOUR_SHENMA_FROM_ID&q=";

    public static LeSearchEngineModel createAddressSearchEngineModel() {
        ArrayList<LeSearchEngine> engineList = new ArrayList<LeSearchEngine>();
        engineList.add(new LeSearchEngine(LeSearchEngine.SEARCH_ENGINE_NAMES.search_baidu, WEB_BAIDU_URL, WEB_BAIDU_URL, null));
        engineList.add(new LeSearchEngine(LeSearchEngine.SEARCH_ENGINE_NAMES.search_sogou, WEB_SOUGOU_URL, WEB_SOUGOU_URL, null));
        engineList.add(new LeSearchEngine(LeSearchEngine.SEARCH_ENGINE_NAMES.search_shenma, WEB_SHENMA_URL, WEB_SHENMA_URL, null));
        engineList.add(new LeSearchEngine(LeSearchEngine.SEARCH_ENGINE_NAMES.search_bing, WEB_BING_URL, WEB_BING_URL, null));
        engineList.add(new LeSearchEngine(LeSearchEngine.SEARCH_ENGINE_NAMES.search_360, WEB_360_URL, WEB_360_URL, null));
        engineList.add(new LeSearchEngine(LeSearchEngine.SEARCH_ENGINE_NAMES.search_ai, WEB_AI_URL, WEB_AI_URL, null));
        // No category name is given, so getNameResId returns null for the address id. The AI entry
        // added last here ends up first once getSearchEngineList reorders the list.
        return new LeSearchEngineModel(null, LeSearchEngineModel.CATEGORY_ID_ADDRESS, engineList, 1);
    }
}
