/*
 * Singleton that runs the browser's search flow: it turns typed text into engine URLs, opens them,
 * records search history and sends statistics events. init must run before generateSuggest,
 * because loadDatas creates the suggestion list model that generateSuggest fills from the local
 * search-record database. Shared-preference units hold the nonstop and precise-search flags and
 * the cached precise-engine JSON. loadPreciseSearchEngine seeds that JSON from an asset file, and
 * getPreciseSearchByNet replaces it when the server reports a different version. Remote suggestion
 * requests and PV and click reports go out over HTTP with device and screen data, while
 * showSearchView attaches the phone search view.
 */
package com.lenovo.browser.search.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeDeviceBiz;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.home.listener.LeTypeBeanCallback;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.search.model.HomeSearchAnimBean;
import com.lenovo.browser.search.model.LeSearchNonstopAndSugRequestBean;
import com.lenovo.browser.search.model.LeSearchNonstopAndSugResponseBean;
import com.lenovo.browser.home.model.PreceisSearchResult;
import com.lenovo.browser.search.model.SugResponseBean;
import com.lenovo.browser.search.view.LePhoneSearchView;
import com.lenovo.browser.searchengine.LeSearchEngine;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.searchengine.LeSearchEngineModel;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.titlebar.LeCmdHandler;
import com.lenovo.browser.titlebar.LeSearchRecordManager;
import com.lenovo.browser.titlebar.LeSearchRecordSqlModel;
import com.lenovo.browser.titlebar.LeSearchRecordSqlOperator;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LeSearchManager extends LeBasicManager {

    /**
     * Asset file read by getLoacalData when the stored precise-engine JSON does not parse to a
     * result.
     */
    public static final String ASSETS_PRECISE_SEARCH = "precise_search.dat";

    /**
     * Shared instance. onRelease clears it so that the next getInstance call builds a fresh
     * manager.
     */
    private static LeSearchManager sInstance;
    /**
     * Set only by init. finishAcitivity casts it to Activity, so callers that need that method
     * must pass an Activity to init.
     */
    private Context mContext;

    /**
     * Guard flags that make init, loadDatas and loadViews run their bodies once per instance.
     */
    private boolean mHasInit = false;
    private boolean mHasLoadData = false;
    private boolean mHasLoadView = false;
    /**
     * Set true by showSearchView. Only callers of setSearchViewState turn it false again.
     */
    private boolean searchViewShow = false;
    /**
     * Animation data stored through setSearchToHomeBean. showSearchView takes its own parameter of
     * the same name and does not write this field.
     */
    private HomeSearchAnimBean homeSearchAnimBean = null;
    /**
     * Source ids mapped by getSource to statistics values: ID_WEB gives "0", ID_SHOP gives "2",
     * and the other ids give "1".
     */
    public static final int ID_WEB = 0;
    public static final int ID_NOVEL = 1;
    public static final int ID_APP = 2;
    public static final int ID_IMAGE = 3;
    public static final int ID_SHOP = 4;
    /**
     * Row limit passed to both search-record queries in generateSearchRecordSuggest.
     */
    public static final int MAX_SUG_NUMBER = 100;


    /**
     * Lazily built cache of quick-input fragments. getFastData rebuilds it only while it is null
     * or empty.
     */
    private List<String> mFastLists;
    public static final String KEY_SEARCH_SELECT_ITEM_PREFIX = "search_select_item_in_group_";
    /**
     * Persistent integer preference with a default of 0. Other code keys per-group selections with
     * the prefix defined above.
     */
    public static final LeSharedPrefUnit SEARCH_SELECT_GROUP = new LeSharedPrefUnit(LePrimitiveType.INTEGER,
            "search_select_group", 0);

    /**
     * Persisted text and flag for nonstop search. navigate and searchItemNavigate write the flag
     * on every search.
     */
    private LeSharedPrefUnit searchNonstopTextSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "search_nonstop_txt_sp", "");
    private LeSharedPrefUnit isSearchNonstopSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_search_nonstop_sp", false);

    /**
     * Persisted state for precise search: the last text, whether the current search is precise,
     * and the cached engine-list JSON.
     */
    private LeSharedPrefUnit preciseSearchTextSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "precise_search_txt_sp", "");
    private LeSharedPrefUnit isPreciseSearchSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_PreciseSearch_sp", false);
    private LeSharedPrefUnit preciseSearchEngineSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "precise_search_engine_sp", "");

    /**
     * Created in loadDatas and nulled in onRelease. Until init has run, any method that touches it
     * throws NullPointerException.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel;
    /**
     * Number of rows added since the last generateSuggest reset.
     */
    private int mSuggestCount;
    /**
     * Precise-search entries returned by getPreceisData. They are replaced only when the stored
     * JSON parses to a non-empty data list.
     */
    private List<PreceisSearchResult.PreceisSearchBean> mPrecseisLists = new ArrayList<>();
    /**
     * Stays null until setRemoveSuffixSearchEngineList runs. getSearchText skips this extra host
     * matching while it is null.
     */
    private List<LeSearchEngine> removeSuffixSearchEngineList = null;

    /**
     * Search view created by showSearchView. getLeNewSearchView exposes it only while it is
     * attached to a parent.
     */
    private LePhoneSearchView leSearchView;

    /**
     * 拼接百度渠道号
     *
     * @param url url
     * @return url
     */
    public static String addBaiduTradeId(String url) {
        // A bare host such as "baidu.com" first becomes "m.baidu.com". This prefix step runs
        // before the equality checks below, so those checks can then append the from tag to the
        // result.
        if (url.startsWith("baidu.com") || url.startsWith("baidu.cn")) {
            url = "m." + url;
        }
        if (url.startsWith("http://baidu.com")) {
            url = url.replace("http://baidu.com", "https://m.baidu.com");
        }
        if (url.startsWith("http://baidu.cn")) {
            url = url.replace("http://baidu.cn", "https://m.baidu.cn");
        }
        if (url.equals("http://m.baidu.com") || url.equals("http://www.baidu.com") || url.equals("http://wap.baidu.com")
                || url.equals("m.baidu.com") || url.equals("www.baidu.com") || url.equals("wap.baidu.com")) {
            url = url + "/?from=1017183u";
        }
        // The same home pages with a trailing slash get only "?from=…", so the result never ends
        // up with a double slash.
        if (url.equals("http://m.baidu.com/") || url.equals("http://www.baidu.com/") || url.equals("http://wap.baidu.com/")
                || url.equals("m.baidu.com/") || url.equals("www.baidu.com/") || url.equals("wap.baidu.com/")) {
            url = url + "?from=1017183u";
        }
        // The two checks below repeat the same rules for the .cn hosts.
        if (url.equals("http://m.baidu.cn") || url.equals("http://www.baidu.cn") || url.equals("http://wap.baidu.cn")
                || url.equals("m.baidu.cn") || url.equals("www.baidu.cn") || url.equals("wap.baidu.cn")) {
            url = url + "/?from=1017183u";
        }
        if (url.equals("http://m.baidu.cn/") || url.equals("http://www.baidu.cn/") || url.equals("http://wap.baidu.cn/")
                || url.equals("m.baidu.cn/") || url.equals("www.baidu.cn/") || url.equals("wap.baidu.cn/")) {
            url = url + "?from=1017183u";
        }
        return url;
    }

    private LeSearchManager() {
        // Registers an event observer during construction, so it is registered once per created
        // instance.
        registerEvent();
    }

    public static LeSearchManager getInstance() {
        // Fast path without locking. When reuse() is false, control falls into the synchronized
        // block, which still returns the existing non-null instance rather than replacing it.
        if (sInstance != null) {
            if (sInstance.reuse()) {
                return sInstance;
            }
        }
        // Double-checked creation. Only the thread that finds sInstance null under the class lock
        // constructs the manager.
        synchronized (LeSearchManager.class) {
            if (sInstance == null) {
                sInstance = new LeSearchManager();
            }
        }

        return sInstance;
    }

    @Override
    protected boolean onRelease() {
        // Drops the suggestion model and the static reference. Afterwards, generateSuggest fails
        // until a new instance is initialised.
        mSuggestListModel = null;
        sInstance = null;
        return true;
    }


    /**
     * Closes the activity given to init and passes 0,0 to overridePendingTransition, so no exit
     * animation is played.
     */
    public void finishAcitivity() {
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    /**
     * Builds the default-engine search URL for a keyword, using the phone-format URL when the
     * default UA is 0 and the desktop URL otherwise. The keyword is form-encoded, so "a b" is
     * appended as "a+b". buildAiSearchUrl then adds the AI parameters if the AI engine is active.
     */
    public String buildSearchUrl(String keyword) {
        String encode = URLEncoder.encode(keyword);
        String searchUrl;
        boolean phoneOrPc = LeUAManager.getInstance().getDefaultUA() == 0;
        if (phoneOrPc) {
            searchUrl = LeGlobalSettings.getDefaultEngine().getmPhoneUrl();
        } else {
            searchUrl = LeGlobalSettings.getDefaultEngine().getUrl();
        }

        searchUrl = searchUrl + encode;
        return buildAiSearchUrl(searchUrl);
    }

    /**
     * Always targets the baidu mobile search with a fixed from value, whatever the default engine
     * is, and adds no AI parameters.
     */
    public String buildSplitScreenSearchUrl(String keyword) {
        String encode = URLEncoder.encode(keyword);
        String searchUrl;
        searchUrl = "https://m.baidu.com/s?from=1017183u&word=" + encode;
        return searchUrl;
    }

    /**
     * Looks for the engine whose descID is "search_360" and uses its phone URL as the prefix. If
     * the list is null or has no such entry, the hard-coded prefix is used instead. When several
     * entries match, the last one wins.
     */
    public String buildPhoneSearchEngineUrl(String keyword) {
        List<LeSearchEngine> mSearchEngineList;
        mSearchEngineList = LeSearchEngineManager.getInstance().getAddressSearchEngineModel().getSearchEngineList();
        String presetSearchEnginePrefix = "https://m.so.com/s?srcg=cs_sqgc_9&nav=0&src=home&q=";
        if (mSearchEngineList != null) {
            for (int i = 0; i < mSearchEngineList.size(); i++) {
                if (mSearchEngineList.get(i).getDescID().equals("search_360")) {
                    presetSearchEnginePrefix = mSearchEngineList.get(i).getmPhoneUrl();
                }
            }
        }
        return presetSearchEnginePrefix + URLEncoder.encode(keyword);
    }


    /**
     * 默认跳转ai搜索地址并且附加其他参数
     *
     * @param keyword 调用方自己修改的url
     * @return
     */
    public String buildAiSearchUrl(String keyword) {
        // Although the parameter is named keyword, callers pass a full URL, and query parameters
        // are appended to it. The depth-answer switch selects searchModel=2; otherwise
        // searchModel=1. Encoding "browser_home" leaves it unchanged.
        if (LeGlobalSettings.isAISearchEngine()) {
            if (LeHomeManager.getInstance().getDepthAnswerSwitchState()) {
                //深度搜索
                keyword = keyword + "&searchModel=2&from=" + URLEncoder.encode("browser_home");
            } else {
                keyword = keyword + "&searchModel=1&from=" + URLEncoder.encode("browser_home");
            }
        }
        return keyword;
    }

    /**
     * 检查AI是否需要登录
     * AI搜索需要登录，/ 不是有效链接
     *
     * @param keyword
     * @return true：跳登录  false：不跳登录
     */
    public boolean checkAISearchAndLogin(String keyword) {
        // Returns true only when all three conditions hold: the AI engine is active, the user is
        // not logged in, and the text is not a URL. In that case it also shows the login reminder
        // dialog, so the caller should stop its search when it gets true.
        if (LeGlobalSettings.isAISearchEngine()) {
            if (!LeLoginManager.getInstance().checkLenovoLogin(LeMainActivity.sInstance)) {
                if (!LeUtils.checkStringIsUrl(keyword)) {
                    LeAiManager.getInstance().showAISearchLoginRemindDialog(LeMainActivity.sInstance);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the suggestion list in a fixed order: clear it, reset the counter, add the matching
     * history rows, then call refresh once so listeners see a single update.
     */
    public void generateSuggest(String keyword) {
        mSuggestListModel.clear();
        mSuggestCount = 0;
        generateSearchRecordSuggest(keyword);
        mSuggestListModel.refresh();

    }

    /**
     * Each history row becomes a "Search" item whose URL is rebuilt from the current default
     * engine. The type string is what searchItemNavigate checks to treat a tap as a keyword
     * search.
     */
    private void convertSearchRecordSqlModelToListModel(LeSearchRecordSqlModel[] list) {
        for (int i = 0; i < list.length; i++) {
            LeSuggestListItemModel suggestListItemModel = new LeSuggestListItemModel();
            suggestListItemModel.setTitle(list[i].getSearch());
            suggestListItemModel.setUrl(buildSearchUrl(list[i].getSearch()));
            suggestListItemModel.setType("Search");
            suggestListItemModel.setKey("");

            mSuggestListModel.add(suggestListItemModel);
            mSuggestCount++;
        }
    }

    private void generateSearchRecordSuggest(String keyword) {
        // Wraps the keyword in % on both sides for a contains-style title match. For example,
        // "news" becomes "%news%".
        String[] keywords = {"%" + keyword + "%"};
        LeSearchRecordSqlModel[] list = null;
        // An empty keyword lists the latest MAX_SUG_NUMBER records instead of filtering. The
        // keyword must be non-null, because length() is called on it.
        if (keyword.length() == 0) {
            list = LeSearchRecordSqlOperator.getInstance().querySyncLastSearchRecord(MAX_SUG_NUMBER);
        } else {
            list = LeSearchRecordSqlOperator.getInstance().querySyncLastMatchSearchRecordByTitle(keywords, null, MAX_SUG_NUMBER);
        }

        // A null query result leaves the already cleared list empty.
        if (list == null) {
            return;
        }
        convertSearchRecordSqlModelToListModel(list);
    }

    /**
     * Linear scan of the suggestion list that returns true at the first item whose URL equals the
     * given one.
     */
    private boolean checkDuplication(String url) {
        for (int i = 0; i < mSuggestListModel.getSize(); i++) {
            if (mSuggestListModel.get(i).getUrl().equals(url))
                return true;
        }
        return false;
    }

    /**
     * 链接为主页网址例如https://cn.bing.com/dict/search? 直接返回搜索词，否则返回title
     *
     * @param url   url
     * @param title title
     * @return 链接为主页网址例如https://cn.bing.com/dict/search? 直接返回搜索词，否则返回title
     */
    public static String getSearchText(String url, String title) {
        try {
            if (!TextUtils.isEmpty(url)) {
                URL mUrl = new URL(url);
                String hostName = mUrl.getHost();
                if (!TextUtils.isEmpty(hostName)) {
                    String hostName_https = "https://" + hostName;
                    // Matches the configured address-bar engines first. Every matching entry
                    // overwrites engineName, so the last match wins.
                    LeSearchEngineModel matchSearchEngineModel = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
                    if (matchSearchEngineModel != null) {
                        ArrayList<LeSearchEngine> mSearchEngineList = matchSearchEngineModel.getSearchEngineList();
                        String engineName = "";
                        if (mSearchEngineList != null && mSearchEngineList.size() > 0) {
                            for (int i = 0; i < mSearchEngineList.size(); i++) {
                                if (mSearchEngineList.get(i).getUrl().startsWith(hostName_https)) {
                                    engineName = mSearchEngineList.get(i).getName();
                                }
                            }
                            // Then the extra list from setRemoveSuffixSearchEngineList overrides
                            // the name if it matches. This lets result hosts such as image, video
                            // or dictionary pages, which are not in the configured list, still
                            // resolve to an engine. This check only runs when the configured list
                            // is non-empty.
                            List<LeSearchEngine> removeSuffixSearchEngineList = LeSearchManager.getInstance().getRemoveSuffixSearchEngineList();
                            if (removeSuffixSearchEngineList != null && removeSuffixSearchEngineList.size() > 0) {
                                for (int i = 0; i < removeSuffixSearchEngineList.size(); i++) {
                                    if (removeSuffixSearchEngineList.get(i).getUrl().startsWith(hostName_https)) {
                                        engineName = removeSuffixSearchEngineList.get(i).getName();
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(engineName)) {
                                if (engineName.equals("百度")) {
                                    return TextCharactersUtils.substringBeforeLast(title, " - 百度");
                                } else if (engineName.equals("神马")) {
                                    // This engine's prefix is stripped only when present;
                                    // otherwise the method falls through and returns the full
                                    // title.
                                    if (title.contains("网页搜索_")) {
                                        return TextCharactersUtils.substringAfter(title, "网页搜索_");
                                    }
                                } else if (engineName.equals("Bing")) {
                                    if (title.endsWith(" - 搜索")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜索");
                                    } else if (title.endsWith(" - Search")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Search");
                                    } else if (title.endsWith(" - 搜尋")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜尋");
                                    } else if (title.endsWith(" - 搜尋 圖片")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜尋 圖片");
                                    } else if (title.endsWith(" - 搜尋 影片")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜尋 影片");
                                    } else if (title.endsWith(" - 搜尋 学术")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜尋 学术");
                                    } else if (title.endsWith(" - Bing 字典")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Bing 字典");
                                    } else if (title.endsWith(" - Search Images")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Search Images");
                                    } else if (title.endsWith(" - Search Videos")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Search Videos");
                                    } else if (title.endsWith(" - Search 学术")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Search 学术");
                                    } else if (title.endsWith(" - Bing Dictionary")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Bing Dictionary");
                                    } else if (title.endsWith(" - Bing 词典")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Bing 词典");
                                    } else if (title.endsWith(" - Bing Maps")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Bing Maps");
                                    } else if (title.endsWith(" - Bing 地圖")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Bing 地圖");
                                    } else if (title.endsWith(" - Bing 地图")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Bing 地图");
                                    } else if (title.endsWith(" - 搜索 图片")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜索 图片");
                                    } else if (title.endsWith(" - 搜索 视频")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜索 视频");
                                    } else if (title.endsWith(" - 搜索 学术")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜索 学术");
                                    } else if (title.endsWith(" - 搜索 词典")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜索 词典");
                                    } else if (title.endsWith(" - 搜尋 字典")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - 搜尋 字典");
                                    } else if (title.endsWith(" - Search Dictionary")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Search Dictionary");
                                    }
                                } else if (engineName.equals("360")) {
                                    // Unlike Bing, the 360 and Google branches end in an
                                    // unconditional else, so a title with none of the listed
                                    // suffixes is still passed to substringBeforeLast with a
                                    // default separator.
                                    if (title.endsWith("_360搜索")) {
                                        return TextCharactersUtils.substringBeforeLast(title, "_360搜索");
                                    } else if (title.endsWith("_360影视")) {
                                        return TextCharactersUtils.substringBeforeLast(title, "_360影视");
                                    } else if (title.endsWith("_360图片")) {
                                        return TextCharactersUtils.substringBeforeLast(title, "_360图片");
                                    } else if (title.endsWith("_360资讯搜索")) {
                                        return TextCharactersUtils.substringBeforeLast(title, "_360资讯搜索");
                                    } else {
                                        return TextCharactersUtils.substringBeforeLast(title, "_网页搜索");
                                    }
                                } else if (engineName.equals("谷歌")) {
                                    if (title.endsWith(" - Google 搜索")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Google 搜索");
                                    } else if (title.endsWith(" - Google Search")) {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Google Search");
                                    } else {
                                        return TextCharactersUtils.substringBeforeLast(title, " - Google 搜尋");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * These accessors persist their values through the shared-preference units and return false or
     * "" if a unit is null.
     */
    public void setIsSearcgNonstop(boolean isSearchNonstop) {
        if (isSearchNonstopSP != null) {
            isSearchNonstopSP.setValue(isSearchNonstop);
        }
    }

    public boolean getIsSearcgNonstop() {
        if (isSearchNonstopSP != null) {
            return isSearchNonstopSP.getBoolean();
        }
        return false;
    }

    public void setSearchNonstopText(String searchNonstopText) {
        if (searchNonstopTextSP != null) {
            searchNonstopTextSP.setValue(searchNonstopText);
        }
    }

    public String getSearchNonstopText() {
        if (searchNonstopTextSP != null) {
            return searchNonstopTextSP.getString();
        }
        return "";
    }

    public void setIsPreciseSearch(boolean isPreciseSearch) {
        if (isPreciseSearchSP != null) {
            isPreciseSearchSP.setValue(isPreciseSearch);
        }
    }

    public boolean getIsPreciseSearch() {
        if (isPreciseSearchSP != null) {
            return isPreciseSearchSP.getBoolean();
        }
        return false;
    }

    public void setPreciseSearchText(String searchPreciseText) {
        if (preciseSearchTextSP != null) {
            preciseSearchTextSP.setValue(searchPreciseText);
        }
    }

    public String getPreciseSearchText() {
        if (preciseSearchTextSP != null) {
            return preciseSearchTextSP.getString();
        }
        return "";
    }

    /**
     * Builds the statistics engine label from the default engine's name plus "_phone" when the
     * default UA is 0, or "_pc" otherwise. An engine named "X" on phone UA gives "X_phone". An
     * empty name is returned without a suffix.
     */
    public String getSearchEngineName() {
        String searchEngineName = LeGlobalSettings.getDefaultEngine().getName();
        int uaType = LeUAManager.getInstance().getDefaultUA();
        if (!TextUtils.isEmpty(searchEngineName)) {
            if (uaType == 0) {
                searchEngineName = searchEngineName + "_phone";
            } else {
                searchEngineName = searchEngineName + "_pc";
            }
        }
        return searchEngineName;

    }

    /**
     * Formats the five values as a query fragment. For example, st=1, dd=2, ud=3, px=4 and py=5
     * give "&st=1&dd=2&ud=3&px=4&py=5".
     */
    public String getAntiCheatingParams(long st, long dd, long ud, int px, int py) {
        String params = "&st=" + st +
                "&dd=" + dd +
                "&ud=" + ud +
                "&px=" + px +
                "&py=" + py;
        return params;

    }

    /**
     * Builds the signed JSON body posted by reportClickSug. The LinkedHashMap keeps the insertion
     * order st, dd, ud, px, py when the map is handed to SignatureUtils.
     */
    private RequestBody getSugParams(long st, long dd, long ud, int px, int py) {
        RequestBody requestBody = null;
        String sign = null;
        try {
            Map<String, String> paramsMap = new LinkedHashMap<>();
            paramsMap.put("st", "" + st);
            paramsMap.put("dd", "" + dd);
            paramsMap.put("ud", "" + ud);
            paramsMap.put("px", "" + px);
            paramsMap.put("py", "" + py);
            sign = SignatureUtils.getSignCheckContent(paramsMap);
        } catch (Exception e) {
        }
        requestBody = RequestBody.create(LeDeviceBiz.Reprot.MEDIA_TYPE_JSON, sign);
        return requestBody;
    }

    /**
     * Creates the suggestion model once. It only logs, and does not stop, when mHasInit is false.
     */
    private void loadDatas() {
        if (mHasLoadData) {
            return;
        }
        if (!mHasInit) {
            LeLog.e("NOTE: you should init before!!!!");
        }
        mSuggestListModel = new LeListViewModel<>();

        mHasLoadData = true;
    }

    /**
     * Placeholder step kept after loadDatas in init's order. It only sets its flag and logs if
     * data was not loaded first.
     */
    private void loadViews() {
        if (mHasLoadView) {
            return;
        }

        if (!mHasLoadData) {
            LeLog.e("NOTE: you should load data before!!!!");
        }
        mHasLoadView = true;
    }

    /**
     * Runs once per instance. A second call, even with another context, keeps the first context.
     */
    public void init(Context context) {
        if (mHasInit) {
            return;
        }
        this.mContext = context;
        loadDatas();
        loadViews();
        mHasInit = true;
    }

    /**
     * Every navigation in this class goes through the control center's goUrl.
     */
    private void navigateUrl(String url) {
        LeControlCenter.getInstance().goUrl(url);

    }

    /**
     * Marks the current search as precise before loading it. The key is appended to the entry's
     * URL prefix without URL-encoding.
     */
    public void preciseSearchNavigate(Context context, String searchKey, PreceisSearchResult.PreceisSearchBean searchItem, int source) {
        //设置当前搜索为精准搜索
        setIsPreciseSearch(true);
        LeControlCenter.getInstance().backFullScreenAndHideInput();
        String url = searchItem.url + searchKey;
        navigateUrl(url);

        // statistics
        ParamMap param = new ParamMap();
        param.put(1, "key", searchKey);
        param.put(2, "name", searchItem.name);
        // getSource maps the numeric source to the statistics value, so 0 and 10 both report "0".
        param.put(3, "source", getSource(source));
        LeStatisticsManager.trackEvent("accurate_search", "accurate_search_click","", 0, param);
    }

    /**
     * Main keyword or URL entry point. It stores the mode flags, hides input, rejects blank AI
     * queries, lets internal file URLs and commands take over, records history, builds the URL,
     * navigates, and reports statistics only for keyword searches.
     */
    public void navigate(String keyword, boolean isSearchNonstop, String clickText, int source, boolean isSuggest) {
        setIsSearcgNonstop(isSearchNonstop);
        setIsPreciseSearch(false);
        LeControlCenter.getInstance().hideInput();
        if (LeGlobalSettings.isAISearchEngine()) {
            // With the AI engine active, whitespace-only input shows a toast and stops before
            // anything is recorded. The keyword must be non-null here.
            if (TextUtils.isEmpty(keyword.trim())) {
                Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.ai_search_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (LeContextContainer.sContext != null) {
            // If LeSystemUtils handles the text as an internal file URL, nothing else happens: no
            // history, no navigation, no statistics.
            if (LeSystemUtils.checkInternelFileulr(LeContextContainer.sContext, keyword)) {
                return;
            }
        }

        // History gets the clicked nonstop text when there is one; otherwise it gets the typed
        // keyword unless the call came from a suggestion. Suggestion calls with no click text
        // record nothing. This runs before the 300-character cut, so the full keyword is stored.
        if (isSearchNonstop && !TextUtils.isEmpty(clickText)) {
            LeSearchRecordManager.getInstance().addRecord(clickText);
        } else if (!isSuggest) {
            LeSearchRecordManager.getInstance().addRecord(keyword);
        }

        String url;
        String searchTxt = null;
        String engineName = null;
        boolean isUrl = LeUtils.checkStringIsUrl(keyword);
        if (!isUrl) {
            if (LeGlobalSettings.isAISearchEngine()) {
                //ai搜索限制300个文字输入
                if (keyword.length() > 300) {
                    keyword = keyword.substring(0, 300);
                }
            }

            // Recognised commands stop the search after the history record has already been
            // written.
            if (LeCmdHandler.handlerCmd(keyword)) {
                return;
            }

            url = getInstance().buildSearchUrl(keyword);
            searchTxt = keyword;
            engineName = getInstance().getSearchEngineName();
            // Keyword searches also pass through addBaiduTradeId, which only changes baidu
            // home-page forms.
            url = addBaiduTradeId(url);
        } else {
            url = addBaiduTradeId(keyword);
        }

        navigateUrl(url);
        // statistics
        if (searchTxt != null) {
            ParamMap param = new ParamMap();
            // Source 10 is reported as a guessed word and every other source as direct input.
            // Typed URLs skip the event entirely, because searchTxt stays null.
            if (source == 10) {
                param.put(1, "type", "guess_word");
            } else {
                param.put(1, "type", "direct");
            }
            param.put(2, "source", getSource(source));
            if (engineName != null) {
                param.put(3, "engine", engineName);
            }
            LeStatisticsManager.trackEvent("search_address", "search", searchTxt, 0, param);
        }
    }

    /**
     * Opens a tapped suggestion row and clears both mode flags. "Search" rows record their title
     * and report an "extend" search before the command check runs. Other rows record their display
     * URL.
     */
    public void searchItemNavigate(Context context, LeSuggestListItemModel item, int source) {
        setIsSearcgNonstop(false);
        setIsPreciseSearch(false);
        if (item.getType().equals("Search")) {
            LeSearchRecordManager.getInstance().addRecord(item.getTitle());
            // statistics
            ParamMap param = new ParamMap();
            param.put(1, "type", "extend");
            param.put(2, "source", getSource(source));
            String engineName = getInstance().getSearchEngineName();
            if (engineName != null) {
                param.put(3, "engine", engineName);
            }
            LeStatisticsManager.trackEvent("search_address", "search", item.getTitle(),0, param);
            if (LeCmdHandler.handlerCmd(item.getTitle())) {
                return;
            }
        } else {
            LeSearchRecordManager.getInstance().addRecord(item.getDisplayUrl());
        }

        String url = item.getUrl();
        if (url.startsWith("leapp://")) {
            try {
                Intent navIntent = new Intent();
                navIntent.setAction(Intent.ACTION_VIEW);
                navIntent.setData(Uri
                        .parse(url));
                context.startActivity(navIntent);
            } catch (Exception ex) {
                String displayUrl = item.getDisplayUrl();
                if (!TextUtils.isEmpty(displayUrl)) {
                    LeControlCenter.getInstance().backFullScreenAndHideInput();
                    navigateUrl(displayUrl);
                }
            }
        } else {
            LeControlCenter.getInstance().backFullScreenAndHideInput();
            navigateUrl(url);
        }
    }

    public List<String> getFastData() {

        // Returns the cached list, so callers share and can change the same instance.
        if (mFastLists != null && mFastLists.size() > 0) {
            return mFastLists;
        }
        mFastLists = new ArrayList<>();
        mFastLists.add("www.");
        mFastLists.add("/");
        mFastLists.add(".");
        mFastLists.add(".com");
        mFastLists.add(".cn");
        return mFastLists;
    }

    public List<PreceisSearchResult.PreceisSearchBean> getPreceisData() {
        //先从sp拿，没有则返回已有列表
        String preciseSearchEngineSP = getPreciseSearchEngineSP();
        PreceisSearchResult preceisSearchResult = new Gson().fromJson(preciseSearchEngineSP, PreceisSearchResult.class);
        if (preceisSearchResult != null && preceisSearchResult.data != null && preceisSearchResult.data.size() > 0) {
            mPrecseisLists = preceisSearchResult.data;
        }
        return mPrecseisLists;
    }


    /**
     * Scales from full size with the pivot at the view's top-left corner. Fill-after keeps the
     * final size once it ends.
     */
    public ScaleAnimation getHomeToSearchScaleAnim(float xScale, float yScale) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, xScale, 1f, yScale, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * Moves from the view's own position by x and y pixels and holds the end position.
     */
    public TranslateAnimation getHomeToSearchTranslateAnim(int x, int y) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, x, 0f, y);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    public AlphaAnimation getHomeToSearchAlphaAnimation(float from, float to) {
        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setFillAfter(true);
        return alpha;
    }

    /**
     * Entry animation for precise-search rows: a fade-in over 130 ms and a slide in from 50 px to
     * the right over 180 ms. Passing true shares one interpolator across both.
     */
    public AnimationSet getPreciseTranslateAnim() {
        AnimationSet mAnimationSet = new AnimationSet(true);
        Animation mAlphaAnim = getHomeToSearchAlphaAnimation(0.0f, 1.0f);
        mAlphaAnim.setDuration(130);
        Animation mTranslateAnim = new TranslateAnimation(50.0f, 0.0f, 0.0f, 0.0f);
        mTranslateAnim.setDuration(180);
        mAnimationSet.addAnimation(mAlphaAnim);
        mAnimationSet.addAnimation(mTranslateAnim);
        mAnimationSet.setFillAfter(true);

        return mAnimationSet;
    }

    /**
     * Combines the scale and the move into one set. When isAplha is true it also fades to 0.2. No
     * duration is set here, so callers must set one before starting.
     */
    public AnimationSet setHomeToSearchAnim(float xScale, float yScale, int x, int y, boolean isAplha) {
        AnimationSet mAnimationSet = new AnimationSet(true);
        Animation mScaleAnim = getHomeToSearchScaleAnim(xScale, yScale);

        Animation mTranslateAnim = getHomeToSearchTranslateAnim(x, y);

        mAnimationSet.addAnimation(mScaleAnim);
        mAnimationSet.addAnimation(mTranslateAnim);
        if (isAplha) {
            Animation mAlphaAnim = getHomeToSearchAlphaAnimation(1.0f, 0.2f);
            mAnimationSet.addAnimation(mAlphaAnim);
        }
        mAnimationSet.setFillAfter(true);

        return mAnimationSet;
    }

    /**
     * Runs a fade on the view and uses yanshi as the duration in milliseconds. When the fade ends,
     * the target visibility is applied and the animation is cleared, so the filled-after alpha
     * does not persist on the view.
     */
    public void setViewAlphaAnim(View fromView, int yanshi, float fromAlpha, float toAlpha, int visibility) {
        final View view = fromView;
        Animation mAlphaAnim = getHomeToSearchAlphaAnimation(fromAlpha, toAlpha);
        mAlphaAnim.setFillAfter(true);
        mAlphaAnim.setDuration(yanshi);
        view.startAnimation(mAlphaAnim);
        mAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    private void registerEvent() {
        LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
            @Override
            public void onEventRecieved(int eventId, Object param) {
            }
        };
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);


    }

    /**
     * Returns false instead of throwing when the context or its resources are null.
     */
    public boolean getIsLandscape(Context mContext) {
        if (mContext == null || mContext.getResources() == null) {
            return false;
        } else {
            return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Unlike getIsLandscape, this does not guard against a null context.
     */
    public Configuration getScreenConfiguration(Context mContext) {
        return mContext.getResources().getConfiguration();
    }


    /**
     * Display ids above 1 count as multi-window and give 30% of the real screen width. For
     * example, a width of 1080 gives 1080*3/10 = 324 with integer division. Otherwise it returns
     * the dimen_23 padding in pixels.
     */
    public int getInitScrollToPositionWithOffset(Context mContext) {
        int displayId = LeSystemUtils.getCurrDisplayID();
        boolean multiWindow;
        if (displayId <= 1) {
            multiWindow = false;
        } else {
            multiWindow = true;
        }
        int offsetLeft = ScreenUtil.getScreenRealWidth(mContext);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_23);
        return multiWindow ? offsetLeft * 3 / 10 : padding;
    }

    /**
     * Parses on a high-priority background thread, so the callback runs off the main thread. The
     * given JSON is tried first, then the asset file. One of onSuccess or onError is reached, and
     * any exception while reading or parsing leads to onError.
     */
    private void getLoacalData(Context mContext, String json, String fileName, Class c, LeTypeBeanCallback leTypeBeanCallback) {
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Object localzationResult = gson.fromJson(json, c);
                    if (localzationResult != null) {
                        leTypeBeanCallback.onSuccess(localzationResult);
                        return;
                    }
                    InputStream open = mContext.getAssets().open(fileName);
                    // available() is used as the whole asset length, and the buffer is filled in a
                    // single read call.
                    int length = open.available();
                    byte[] buffer = new byte[length];
                    open.read(buffer);
                    open.close();
                    String result = new String(buffer);
                    Object fromJson = gson.fromJson(result, c);
                    if (fromJson != null) {
                        leTypeBeanCallback.onSuccess(fromJson);
                        return;
                    }
                    leTypeBeanCallback.onError();
                } catch (Exception e) {
                    e.printStackTrace();
                    leTypeBeanCallback.onError();
                }
            }
        });
    }

    /**
     * Loads precise-search engines from the stored JSON, or from the asset on first run, then asks
     * the server whether a newer version exists.
     */
    public void loadPreciseSearchEngine(Context mContext) {
        Class c = PreceisSearchResult.class;
        String json = getPreciseSearchEngineSP();
        getLoacalData(mContext, json, ASSETS_PRECISE_SEARCH, c, new LeTypeBeanCallback<PreceisSearchResult>() {
            // Stays "0" when local loading fails, so the server is then queried as if no data is
            // held.
            String version = "0";

            @Override
            public void onSuccess(PreceisSearchResult result) {
                version = result.version;
                String resultJson = new Gson().toJson(result);
                // Only the first successful load, when nothing was stored yet, writes the asset
                // copy into preferences. Later loads keep the stored data until the network step
                // replaces it.
                if (TextUtils.isEmpty(json)) {
                    savePreciseSearchEngineSP(resultJson);
                }
                getPreciseSearchByNet(version);
            }

            @Override
            public void onError() {
                getPreciseSearchByNet(version);
            }
        });
    }

    public void getPreciseSearchByNet(String version) {
        LeHttp.get(LeUrlPublicPath.getInstance().getPreciseSearchUrl())
                .params("version", version)
                .execute(new LeCallBack<PreceisSearchResult>(PreceisSearchResult.class) {
                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        if (leResponse.body() instanceof PreceisSearchResult) {
                            PreceisSearchResult preceisSearchResult = (PreceisSearchResult) leResponse.body();
                            // Saves only when all of these hold: code 10000, a non-empty version,
                            // non-null data, and a version different from the local one. For
                            // example, local "3" against server "4" is stored, while server "3"
                            // changes nothing. getPreceisData reads the new data on its next call.
                            if (preceisSearchResult != null &&
                                    preceisSearchResult.code == 10000 &&
                                    !TextUtils.isEmpty(preceisSearchResult.version) &&
                                    preceisSearchResult.data != null) {
                                if (!preceisSearchResult.version.equals(version)) {
                                    String json = new Gson().toJson(preceisSearchResult);
                                    savePreciseSearchEngineSP(json);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(LeResponse leResponse) {
                        LeLog.i("PreciseSearch", "onError: " + version);
                    }
                });
    }

    public void savePreciseSearchEngineSP(String json) {
        if (preciseSearchEngineSP != null) {
            preciseSearchEngineSP.setValue(json);
        }
    }

    public String getPreciseSearchEngineSP() {
        if (preciseSearchEngineSP != null) {
            return preciseSearchEngineSP.getString();
        }
        return "";
    }

    /**
     * 360新闻Sug数据模拟上报PV
     *
     * @param PvUrl
     */
    public void reportPVSug(final String PvUrl) {
        // Each call starts its own thread and OkHttpClient and posts a JSON body to the given URL.
        // Only the status code is logged, and failures are ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody pvParamsJson = RequestBody.create("", LeDeviceBiz.Reprot.MEDIA_TYPE_JSON);
                    OkHttpClient reportPVSugHttpClient = new OkHttpClient();
                    Request reportPVSugRequest = new Request.Builder()
                            .url(PvUrl)
                            .post(pvParamsJson)
                            .build();
                    Response reportPVSugResponse = reportPVSugHttpClient.newCall(reportPVSugRequest).execute();
                    LeLog.i("360SugReportPVSug", "reportPVSug Response code = " + reportPVSugResponse.code());
                } catch (Exception e) {

                }
            }
        }).start();
    }


    /**
     * Rebuilds the list from scratch on every call: six "360" entries, five "Bing" entries and
     * four baidu entries. getSearchText matches result-page hosts against these URLs and uses the
     * entry name to choose which title suffix to strip.
     */
    public void setRemoveSuffixSearchEngineList() {
        removeSuffixSearchEngineList = new ArrayList<>();
        LeSearchEngine searchEngine = new LeSearchEngine(
                "360",
                null,
                "https://m.so.com/s?src=m_news",
                "https://m.so.com/s?src=m_news",
                null,
                null
        );

        LeSearchEngine videoSearchEngine = new LeSearchEngine(
                "360",
                null,
                "https://m.video.360kan.com/s?",
                "https://m.video.360kan.com/s?",
                null,
                null
        );

        LeSearchEngine imageSearchEngine = new LeSearchEngine(
                "360",
                null,
                "https://m.image.so.com/i?q=",
                "https://m.image.so.com/i?q=",
                null,
                null
        );

        LeSearchEngine newsSearchEngine = new LeSearchEngine(
                "360",
                null,
                "https://m.news.so.com/ns?",
                "https://m.news.so.com/ns?",
                null,
                null
        );


        LeSearchEngine newsSearchEngine2 = new LeSearchEngine(
                "360",
                null,
                "https://m.image.so.com/i?src=m_news",
                "https://m.news.so.com/ns?",
                null,
                null
        );


        LeSearchEngine webSearchEngine = new LeSearchEngine(
                "360",
                null,
                "https://m.so.com/s?q=",
                "https://m.so.com/s?q=",
                null,
                null
        );
        LeSearchEngine pictureSearchEngine = new LeSearchEngine(
                "Bing",
                null,
                "https://cn.bing.com/images/search?q=",
                "https://m.image.so.com/i?src=m_news",
                null,
                null
        );

        LeSearchEngine videoSearchEngine2 = new LeSearchEngine(
                "Bing",
                null,
                "https://cn.bing.com/videos/search?q=",
                "https://cn.bing.com/videos/search?q=",
                null,
                null
        );

        LeSearchEngine newsSearchEngine3 = new LeSearchEngine(
                "Bing",
                null,
                "https://cn.bing.com/academic/search?q=",
                "https://cn.bing.com/academic/search?q=",
                null,
                null
        );

        LeSearchEngine bingSearchEngine = new LeSearchEngine(
                "Bing",
                null,
                "https://cn.bing.com/dict/search?q=",
                "https://cn.bing.com/dict/search?q=",
                null,
                null
        );

        LeSearchEngine bingSearchEngine2 = new LeSearchEngine(
                "Bing",
                null,
                "https://cn.bing.com/maps?q=",
                "https://cn.bing.com/maps?q=",
                null,
                null
        );

        LeSearchEngine baiduSearchEngine = new LeSearchEngine(
                "百度",
                null,
                "https://m.baidu.com/from=1011384z",
                "https://m.baidu.com/from=1011384z",
                null,
                null
        );

        LeSearchEngine baiduSearchEngine2 = new LeSearchEngine(
                "百度",
                null,
                "https://m.baidu.com/sf/vsearch?pd=video",
                "https://m.baidu.com/sf/vsearch?pd=video",
                null,
                null
        );


        LeSearchEngine baiduSearchEngine3 = new LeSearchEngine(
                "百度",
                null,
                "https://m.baidu.com/sf/vsearch?pd=image_content",
                "https://m.baidu.com/sf/vsearch?pd=image_content",
                null,
                null
        );


        LeSearchEngine baiduSearchEngine4 = new LeSearchEngine(
                "百度",
                null,
                "https://m.baidu.com/s?word=",
                "https://m.baidu.com/s?word=",
                null,
                null
        );

        removeSuffixSearchEngineList.add(searchEngine);
        removeSuffixSearchEngineList.add(videoSearchEngine);
        removeSuffixSearchEngineList.add(imageSearchEngine);
        removeSuffixSearchEngineList.add(newsSearchEngine);
        removeSuffixSearchEngineList.add(newsSearchEngine2);
        removeSuffixSearchEngineList.add(webSearchEngine);
        removeSuffixSearchEngineList.add(pictureSearchEngine);
        removeSuffixSearchEngineList.add(videoSearchEngine2);
        removeSuffixSearchEngineList.add(newsSearchEngine3);
        removeSuffixSearchEngineList.add(bingSearchEngine);
        removeSuffixSearchEngineList.add(bingSearchEngine2);
        removeSuffixSearchEngineList.add(baiduSearchEngine);
        removeSuffixSearchEngineList.add(baiduSearchEngine2);
        removeSuffixSearchEngineList.add(baiduSearchEngine3);
        removeSuffixSearchEngineList.add(baiduSearchEngine4);
    }

    public List<LeSearchEngine> getRemoveSuffixSearchEngineList() {
        return removeSuffixSearchEngineList;
    }

    /**
     * 360新闻Sug数据上报
     *
     * @param ClickUrl
     */
    public void reportClickSug(final String ClickUrl, final long st, final long dd, final long ud, final int px, final int py) {
        // Each call posts the signed st, dd, ud, px and py body from getSugParams on a new thread
        // and logs the response body. Exceptions are printed and not passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient reportClickSugHttpClient = new OkHttpClient();
                    Request reportClickSugRequest = new Request.Builder()
                            .url(ClickUrl)
                            .post(getSugParams(st, dd, ud, px, py))
                            .build();
                    Response reportClickSugResponse = reportClickSugHttpClient.newCall(reportClickSugRequest).execute();
                    LeLog.i("360SugReportClickSug", "ReportClickSug Response body = " + reportClickSugResponse.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 获取360新闻Searchsug
     */
    public void getSugInfo(Context context, String keyword, LeSugRequsetListener mListener) {
        // Sends a GET request for remote suggestions with the keyword, a random 32-character sid,
        // the IP, a fixed mobile UA string that carries the OS release, a device identifier and
        // the screen size. Pads send getThridOaid and other devices send getDid.
        int sugWdiht = ScreenUtil.getScreenWidth(context);
        int sugHeight = ScreenUtil.getScreenHeight(context);
        String userAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + ";) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/124.0.6367.54 Mobile Safari/537.36";
        String oaid;
        if (LeApplicationHelper.isDevicePad()) {
            oaid = LeMachineHelper.getThridOaid();
        } else {
            oaid = LeMachineHelper.getDid();
        }
        LeLog.i("360Sug", "keyword : " + keyword);
        LeHttp.get(LeUrlPublicPath.getInstance().getSearchSugUrl())
                .params("keyword",keyword)
                .params("sid",TextCharactersUtils.getRandomString(32))
                .params("ip",LeMachineHelper.getIPAddress())
                .params("ua",userAgent)
                .params("oaid",oaid)
                .params("height",""+sugHeight)
                .params("width",""+sugWdiht)
                .execute(new LeCallBack<SugResponseBean>(SugResponseBean.class) {
                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeLog.i("360Sug", "onSuccess");
                        // The listener gets the parsed body only when it is a SugResponseBean;
                        // anything else is reported as an error.
                        if (leResponse.body() instanceof SugResponseBean) {
                            mListener.onSuccess(leResponse.body());
                        } else {
                            mListener.onError();
                        }
                    }

                    @Override
                    public void onError(LeResponse leResponse) {
                        super.onError(leResponse);
                        LeLog.i("360Sug", "onError");
                        mListener.onError();
                    }
                });
    }

    /**
     * 获取360新闻SearchNonstop和SearchSug
     */
    public void getSearchNonstopAndSugInfo(Context context, String keyword, LeSugRequsetListener mListener) {
        String oaid;
        if (LeApplicationHelper.isDevicePad()) {
            oaid = LeMachineHelper.getThridOaid();
        } else {
            oaid = LeMachineHelper.getDid();
        }

        // Sends the same device and screen fields as getSugInfo, plus channel, model, package and
        // version data, as one JSON POST body. Only the part of the version name before the first
        // "_" is sent, so "1.2.3_x" is sent as "1.2.3".
        LeSearchNonstopAndSugRequestBean leSearchNonstopAndSugRequestBean = new LeSearchNonstopAndSugRequestBean(
                LeManifestHelper.getBusinessChannel(),
                LeManifestHelper.getUpgradeChannel(),
                LeMachineHelper.getDid(),
                keyword,
                android.os.Build.MODEL,
                LeMachineHelper.getAppPackageName(LeApplication.sInstance),
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance),
                TextCharactersUtils.getRandomString(32),
                LeMachineHelper.getIPAddress(),
                "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + ";) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/124.0.6367.54 Mobile Safari/537.36",
                oaid,
                "" + ScreenUtil.getScreenHeight(context),
                "" + ScreenUtil.getScreenWidth(context)
        );

        Gson gson = new Gson();
        String json = gson.toJson(leSearchNonstopAndSugRequestBean);
        LeHttp.post(LeUrlPublicPath.getInstance().getSearchNonstopAndSugUrl())
                .paramsJson(json)
                .execute(new LeCallBack<LeSearchNonstopAndSugResponseBean>(LeSearchNonstopAndSugResponseBean.class) {
                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeLog.i("Search360Sug", "onSuccess");
                        // Success needs a non-null body of the expected type with code "10000".
                        // Every other outcome calls onError.
                        if (leResponse.body() != null) {
                            if (leResponse.body() instanceof LeSearchNonstopAndSugResponseBean) {
                                LeSearchNonstopAndSugResponseBean responseBean = (LeSearchNonstopAndSugResponseBean) leResponse.body();
                                if (responseBean != null && responseBean.code.equals("10000")) {
                                    mListener.onSuccess(responseBean);
                                } else {
                                    mListener.onError();
                                }
                            } else {
                                mListener.onError();
                            }

                        } else {
                            mListener.onError();
                        }
                    }

                    @Override
                    public void onError(LeResponse leResponse) {
                        super.onError(leResponse);
                        LeLog.i("Search360Sug", "onError");
                        mListener.onError();
                    }
                });
    }

    /**
     * 预解析默认搜索引擎的域名
     * <p>
     * 如果默认搜索引擎是百度：预解析百度相关域名
     * <p>
     * 如果默认搜索引擎是360：预解析360相关域名
     **/
    public void prefetchDNS(LeWebView mWebView) {
        // Warms DNS for the default engine URL, then for the related host list whose domain
        // appears in that URL. The loop bounds of 12 and 13 equal the two array lengths.
        // Exceptions are ignored.
        try {
            String baiduArray[] = {"https://www.baidu.com", "https://b.bdstatic.com", "https://gimg3.baidu.com", "https://gimg4.baidu.com", "https://hectorstatic.baidu.com", "https://m.baidu.com", "https://pss.bdstatic.com", "https://sp1.baidu.com", "https://t7.baidu.com", "https://t9.baidu.com", "https://t13.baidu.com", "https://t15.baidu.com"};
            String so360Array[] = {"https://m.so.com", "https://api.ssl.so.com", "https://s.360.cn", "https://www.so.com", "https://e.so.com", "https://apistore.360.cn", "https://so.360tres.com", "https://smart.sug.so.com", "https://ss1.360tres.com", "https://ss2.360tres.com", "https://ss3.360tres.com", "https://ss4.360tres.com", "https://ss5.360tres.com"};
            if (mWebView != null) {
                //获取当前上用户选择的搜索引擎
                String mDefaultEngine = LeGlobalSettings.getDefaultEngine().getUrl();
                Log.i("prefetch", "defaultEngine " + mDefaultEngine);
                mWebView.prefetchDNS(mDefaultEngine);
                if (mDefaultEngine.contains(".baidu.com")) {
                    for (int i = 0; i < 12; i++) {
                        mWebView.prefetchDNS(baiduArray[i]);
                    }
                } else if (mDefaultEngine.contains(".so.com")) {
                    for (int i = 0; i < 13; i++) {
                        mWebView.prefetchDNS(so360Array[i]);
                    }
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Opens the phone search view. It sets resize mode for the soft keyboard, gets the container
     * from the control center, and does nothing else if the container is null.
     */
    public void showSearchView(Context context, String keyword, String referrerUrl, int source, HomeSearchAnimBean homeSearchAnimBean, boolean animIn) {
        LeHomeManager.getInstance().setSoftAdjusetResize(LeMainActivity.sInstance);
        FrameLayout leRelativeLayout = LeControlCenter.getInstance().showSearchView();
        if (leRelativeLayout != null) {
            LeWebView mWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
            if (mWebView != null) {
                // Detaches the current fragment's web view before the search view is added over
                // the container.
                mWebView.dettach();
            }
            // Cancelling hides the search view through the control center, passing false.
            LePhoneSearchView.CancelCallBack cancelCallBack = new LePhoneSearchView.CancelCallBack() {
                @Override
                public void onCancel() {
                    LeControlCenter.getInstance().hideSearchView(false);
                }
            };

            leSearchView = new LePhoneSearchView(context, LeGlobalSettings.isAISearchEngine(), leRelativeLayout, source, homeSearchAnimBean, keyword, referrerUrl, animIn, cancelCallBack);
            leSearchView.addToParent();
            setSearchViewState(true);
            // 这里设置首页状态栏
            LeHomeManager.getInstance().setPhoneStatusBarColor(3);

            // Source 0 reports "2" for the address-bar click and "0" for the page view. Any other
            // source reports "1" for both.
            if (source == 0) {
                LeStatisticsManager.oneParamAndLabelStatistics("address_bar_click", "click", "log", "source", "2");
                LeStatisticsManager.oneParamAndLabelStatistics("searchPage_show", "search", "pv", "source", "0");

            } else {
                LeStatisticsManager.oneParamAndLabelStatistics("address_bar_click", "click", "log", "source", "1");
                LeStatisticsManager.oneParamAndLabelStatistics("searchPage_show", "search", "pv", "source", "1");

            }


        }
    }


    /**
     * Only drops the reference. It neither detaches the view nor resets searchViewShow.
     */
    public void releaseLeNewSearchView() {
        if (leSearchView != null) {
            leSearchView = null;
        }
    }

    /**
     * Returns null once the view has been detached, even if the reference is still held.
     */
    public LePhoneSearchView getLeNewSearchView() {
        if (leSearchView != null && leSearchView.hasParent()) {
            return leSearchView;
        } else {
            return null;
        }
    }

    public void setSearchViewState(boolean show) {
        searchViewShow = show;
    }

    public boolean getSearchViewState() {
        return searchViewShow;
    }

    public HomeSearchAnimBean getSearchToHomeBean() {
        if (homeSearchAnimBean != null) {
            return homeSearchAnimBean;
        } else {
            return null;
        }
    }


    public void setSearchToHomeBean(HomeSearchAnimBean homeSearchAnimBean) {
        this.homeSearchAnimBean = homeSearchAnimBean;
    }

    private int[] aiSearchIcon = {
            R.drawable.icon_recomm_1, R.drawable.icon_recomm_2, R.drawable.icon_recomm_3, R.drawable.icon_recomm_4, R.drawable.icon_recomm_5,
            R.drawable.icon_recomm_6, R.drawable.icon_recomm_7, R.drawable.icon_recomm_8, R.drawable.icon_recomm_9, R.drawable.icon_recomm_10
    };

    /**
     * Picks one of the ten recommendation icons at random, because nextInt(10) yields 0 to 9.
     */
    public int getAiSearchIcon() {
        int index = new Random().nextInt(10);
        if (index < 10) {
            return aiSearchIcon[index];
        } else {
            return aiSearchIcon[0];
        }
    }

    /**
     * Maps source ids to statistics values: 0 and 10 give "0", ID_SHOP (4) gives "2", and every
     * other value, including 1, 2 and 3, gives "1".
     */
    public String getSource(int source) {
        if (source == ID_WEB || source == 10) {
            return "0";
        } else if (source == ID_SHOP) {
            return "2";
        } else {
            return "1";
        }
    }
}
