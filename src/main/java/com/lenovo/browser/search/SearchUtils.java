/*
 * Inherits the static helpers of the utils SearchUtils and adds two entry points: suggestion items
 * go to the search manager as web searches, and split-screen input is turned into a url and loaded
 * into the given web view.
 */
package com.lenovo.browser.search;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.titlebar.LeSearchRecordManager;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.webkit.LeWebView;

/**
 * Search helpers of the search views and dialogs. navigate, Chinese detection and the history list come
 * from utils.SearchUtils; this adds the suggestion-item and split-screen navigation it lacks.
 */
public class SearchUtils extends com.lenovo.browser.utils.SearchUtils {

    public static void searchItemNavigate(Context context, LeSuggestListItemModel item) {
        LeSearchManager.getInstance().searchItemNavigate(context, item, LeSearchManager.ID_WEB);
    }

    /** Loads the input into the split-screen web view: a URL directly, a word with the split-screen engine. */
    public static void splitScreenNavigate(Context context, String input, LeWebView webView) {
        // Empty input or a missing web view does nothing.
        if (TextUtils.isEmpty(input) || webView == null) {
            return;
        }
        String url;
        if (LeUtils.checkStringIsUrl(input)) {
            // A url is loaded as typed, with a trade id added by the search manager; only searched
            // words are added to the search history.
            url = LeSearchManager.addBaiduTradeId(input);
        } else {
            LeSearchRecordManager.getInstance().addRecord(input);
            url = LeSearchManager.getInstance().buildSplitScreenSearchUrl(input);
        }
        webView.loadUrl(url);
    }
}
