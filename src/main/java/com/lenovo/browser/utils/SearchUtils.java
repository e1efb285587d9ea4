/*
 * Helpers for the browser's search box. navigate decides whether typed text is a URL or a query,
 * records queries and lets LeCmdHandler consume command strings. It then rewrites Baidu home
 * addresses, hands the URL to LeControlCenter and reports searches to LeStatisticsManager.
 * getHistorySearchList turns stored search records into LeInputUrl rows, and the Chinese checks
 * test characters by Unicode block.
 */
package com.lenovo.browser.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.titlebar.LeCmdHandler;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.titlebar.LeSearchRecordManager;
import com.lenovo.browser.titlebar.LeSearchRecordSqlModel;
import com.lenovo.browser.titlebar.LeSearchRecordSqlOperator;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchUtils {

    private static String addBaiduTradeId(String url) {

        if (url.startsWith("baidu.com") || url.startsWith("baidu.cn")) {
            url = "m." + url;
        }

        if (url.startsWith("http://baidu.com")) {
            url = url.replace("http://baidu.com", "http://m.baidu.com");
        }

        if (url.startsWith("http://baidu.cn")) {
            url = url.replace("http://baidu.cn", "http://m.baidu.cn");
        }

        if (url.equals("http://m.baidu.com") || url.equals("http://www.baidu.com")
                || url.equals("http://wap.baidu.com") || url.equals("m.baidu.com")
                || url.equals("www.baidu.com") || url.equals("wap.baidu.com")) {
            url = url + "/?from=1017183u";
        }

        if (url.equals("http://m.baidu.com/") || url.equals("http://www.baidu.com/")
                || url.equals("http://wap.baidu.com/") || url.equals("m.baidu.com/")
                || url.equals("www.baidu.com/") || url.equals("wap.baidu.com/")) {
            url = url + "?from=1017183u";
        }
        if (url.equals("http://m.baidu.cn") || url.equals("http://www.baidu.cn")
                || url.equals("http://wap.baidu.cn") || url.equals("m.baidu.cn")
                || url.equals("www.baidu.cn") || url.equals("wap.baidu.cn")) {
            url = url + "/?from=1017183u";
        }
        if (url.equals("http://m.baidu.cn/") || url.equals("http://www.baidu.cn/")
                || url.equals("http://wap.baidu.cn/") || url.equals("m.baidu.cn/")
                || url.equals("www.baidu.cn/") || url.equals("wap.baidu.cn/")) {
            url = url + "?from=1017183u";
        }
        return url;
    }

    public static boolean checkCharContainChinese(char testChar) {
        // 按字符所属的 Unicode 区块判断是否为中日韩统一表意文字
        boolean result = false;

        Character.UnicodeBlock ub = Character
                .UnicodeBlock.of(testChar);
        if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == ub ||
                Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == ub ||
                Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == ub ||
                Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT == ub ||
                Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == ub ||
                Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == ub) {
            result = true;
        }
        return result;
    }

    /*
     * 判定是否含有中文
     */
    public static boolean checkStringContainChinese(String str) {

        // Null or empty input yields false. Otherwise the scan stops at the first character that
        // falls in one of the CJK blocks above.
        boolean result = false;

        if (!Strings.isNullOrEmpty(str)) {

            char[] strChar = str.toCharArray();

            for (int i = 0; i < strChar.length; i++) {
                boolean isCN = checkCharContainChinese(strChar[i]);
                if (isCN) {
                    result = true;
                    break;
                }

            }
        }

        return result;

    }

    /**
     * Reads at most LeSearchRecordManager.ADD_SEARCH_MAX stored records. Each URL is rebuilt from
     * the stored query through LeSearchManager.buildSearchUrl when the list is read. When the
     * query returns null, the result is an empty list, not null.
     */
    public static List<LeInputUrl> getHistorySearchList() {
        List<LeInputUrl> searchList = new ArrayList<>();
        LeSearchRecordSqlOperator operator = LeSearchRecordSqlOperator.getInstance();
        LeSearchRecordSqlModel[] modelList = operator.querySyncLastSearchRecord(LeSearchRecordManager.ADD_SEARCH_MAX);
        if (modelList != null) {
            LeInputUrl inputModelTemp;
            for (int i = 0; i < modelList.length; i++) {
                inputModelTemp = new LeInputUrl();
                inputModelTemp.mInputUrl = LeSearchManager.getInstance()
                        .buildSearchUrl(modelList[i].getSearch());
                inputModelTemp.mInputUrlTitle = modelList[i].getSearch();
                inputModelTemp.mInputType = "Search";
                inputModelTemp.mInputUrlDate = modelList[i].getDate();
                searchList.add(inputModelTemp);
            }
        }
        if (!LeUtils.isEmptyCollection(searchList)) {
            // 所有记录按照时间降序排列，最新时间的数据在前面
            Collections.sort(searchList, new Comparator<LeInputUrl>() {
                @Override
                public int compare(LeInputUrl a, LeInputUrl b) {
                    return b.getDate().compareTo(a.getDate());
                }
            });
            // 补全缺失的类型和标题
            for (int k = 0; k < searchList.size(); k++) {
                if (TextUtils.isEmpty(searchList.get(k).mInputType)) {
                    searchList.get(k).mInputType = "InputUrl";
                }
                // A blank stored query gets the localized no-title string from the app-wide
                // context, so each row shows a title.
                if (TextUtils.isEmpty(searchList.get(k).mInputUrlTitle)) {
                    searchList.get(k).mInputUrlTitle = LeContextContainer.sContext
                            .getResources().getString(R.string.common_no_title);
                }
            }
        }
        return searchList;
    }

    /**
     * Text that LeUtils judges to be a URL is opened with no history record and no statistics. Any
     * other text is saved to search history first, even when it turns out to be a command. A
     * handled command returns before any navigation or tracking.
     */
    public static void navigate(Context context, String title) {
        boolean isUrl = LeUtils.checkStringIsUrl(title);
        String url = title;
        String searchWord = null;
        String engineName = null;
        if (!isUrl) {
            LeSearchRecordManager.getInstance().addRecord(title);
            if (LeCmdHandler.handlerCmd(title)) {
                return;
            }
            url = LeSearchManager.getInstance().buildSearchUrl(title);
            engineName = LeSearchManager.getInstance().getSearchEngineName();
            searchWord = title;
        }
        // Search URLs built by the engine also pass through addBaiduTradeId, but only exact Baidu
        // home addresses are changed.
        LeControlCenter.getInstance().goUrl(addBaiduTradeId(url));
        // searchWord is non-null only on the search path, so only searches are tracked. The
        // ParamMap slots are numbered 1 to 3, and the engine slot is left out when no engine name
        // is known.
        if (searchWord != null) {
            ParamMap map = new ParamMap();
            map.put(1, "type", "direct");
            map.put(2, "source", LeMainActivity.sInstance.getSearchSource());
            if (engineName != null) {
                map.put(3, "engine", engineName);
            }
            LeStatisticsManager.trackEvent("search_address", "search",
                    searchWord, 0, map);
        }
    }


}
