/*
 * Handles address-bar search: it turns typed text or a picked suggestion into a URL and opens it
 * in the current window, records each search, and builds the suggestion list from stored search
 * records. It also loads the precise-search engine list and hands out the animations used to move
 * between home and the search page. The singleton keeps shared state in persisted preference units
 * and in the suggestion model, which is created only by init, so init must run before
 * generateSuggest. The precise-search config is read from the saved preference, or from the asset
 * file if that yields nothing. That config is saved back to the preference and then checked
 * against the server, which overwrites it only when the server reports a different version.
 */
package com.lenovo.browser.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.listener.LeTypeBeanCallback;
import com.lenovo.browser.home.model.HomeSearchAnimBean;
import com.lenovo.browser.home.model.PreceisSearchResult;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.home.view.LeNewSearchView;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton manager; the constructor is private, so instances come only from getInstance, and
 * onRelease clears sInstance so the next getInstance builds a fresh one.
 */
public class LeSearchManager extends LeBasicManager {
    private static LeSearchManager sInstance;//本类唯一实例

    public static final int ID_WEB = 0;
    public static final int ID_NOVEL = 1;
    public static final int ID_APP = 2;
    public static final int ID_IMAGE = 3;
    public static final int ID_SHOP = 4;

    //编辑框文字域对应的相关数据
    public static final int MAX_SUG_NUMBER = 100;                    //搜索建议的最大个数
    public static final String KEY_SEARCH_SELECT_ITEM_PREFIX = "search_select_item_in_group_";
    //边框键默认搜索引擎组
    public static final LeSharedPrefUnit SEARCH_SELECT_GROUP = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "search_select_group", 0);
    private boolean mHasInit = false;                                //用来控制init方法不重入
    private boolean mHasLoadData = false;                            //用来控制loadData方法不重入
    private boolean mHasLoadView = false;                            //用来控制loadView方法不重入
    private Context mContext;

    /**
     * Persisted across runs. navigate writes the nonstop flag from its argument;
     * searchItemNavigate sets it to false.
     */
    private LeSharedPrefUnit searchNonstopTextSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "search_nonstop_txt_sp", "");
    private LeSharedPrefUnit isSearchNonstopSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_search_nonstop_sp", false);
    private LeSharedPrefUnit preciseSearchTextSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "precise_search_txt_sp", "");
    /**
     * Set true only by preciseSearchNavigate and false by navigate and searchItemNavigate, so it
     * reflects the kind of the last search started here.
     */
    private LeSharedPrefUnit isPreciseSearchSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_PreciseSearch_sp", false);
    /**
     * Holds the JSON form of a PreceisSearchResult, written by loadPreciseSearchEngine and by a
     * successful network check.
     */
    private LeSharedPrefUnit preciseSearchEngineSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "precise_search_engine_sp", "");

    /**
     * Last good precise-search list; getPreceisData replaces it only when the stored JSON parses
     * to a non-empty data list, otherwise the previous list (at first empty) is returned.
     */
    private List<PreceisSearchResult.PreceisSearchBean> mPrecseisLists = new ArrayList<>();

    /**
     * Asset file read when the saved preference does not parse to an object.
     */
    public static final String ASSETS_PRECISE_SEARCH = "precise_search.dat";

    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel;//搜索建议
    /**
     * Reset to 0 by generateSuggest and raised by one for each record converted into the model.
     */
    private int mSuggestCount;//搜索建议列表当前的条目数
    /**
     * Set true by showSearchView; only setSearchDialogState changes it back.
     */
    private boolean searchDialogShow = false;

    private HomeSearchAnimBean homeSearchAnimBean = null;
    /**
     * Created by showSearchView; getLeNewSearchView hands it out only while it is attached to a
     * parent.
     */
    private LeNewSearchView leSearchView;
    /**
     * Filled lazily by getFastData and then reused.
     */
    private List<String> mFastLists;

    public static String addBaiduTradeId(String url) {
        if (url.startsWith("baidu.com") || url.startsWith("baidu.cn")) {
            url = "m." + url;
        }

        if (url.startsWith("http://baidu.com")) {
            url = url.replace("http://baidu.com", "https://m.baidu.com");
        }

        if (url.startsWith("http://baidu.cn")) {
            url = url.replace("http://baidu.cn", "https://m.baidu.cn");
        }

        // Exact forms without a trailing slash get "/?from=..." and the forms in the next block
        // get only "?from=...", so the result always has exactly one slash before the query. The
        // https forms made above are not in these lists.
        if (url.equals("http://m.baidu.com") || url.equals("http://www.baidu.com") || url.equals("http://wap.baidu.com")
                || url.equals("m.baidu.com") || url.equals("www.baidu.com") || url.equals("wap.baidu.com")) {
            url += "/?from=1017183u";
        }

        if (url.equals("http://m.baidu.com/") || url.equals("http://www.baidu.com/") || url.equals("http://wap.baidu.com/")
                || url.equals("m.baidu.com/") || url.equals("www.baidu.com/") || url.equals("wap.baidu.com/")) {
            url += "?from=1017183u";
        }

        if (url.equals("http://m.baidu.cn") || url.equals("http://www.baidu.cn") || url.equals("http://wap.baidu.cn")
                || url.equals("m.baidu.cn") || url.equals("www.baidu.cn") || url.equals("wap.baidu.cn")) {
            url += "/?from=1017183u";
        }

        if (url.equals("http://m.baidu.cn/") || url.equals("http://www.baidu.cn/") || url.equals("http://wap.baidu.cn/")
                || url.equals("m.baidu.cn/") || url.equals("www.baidu.cn/") || url.equals("wap.baidu.cn/")) {
            url += "?from=1017183u";
        }
        return url;
    }

    /**
     * The constructor also registers an event observer, so it runs once for each new singleton.
     */
    private LeSearchManager() {
        registerEvent();
    }

    /**
     * 判断字符串是否已经存在
     *
     * @param url
     * @return 已存在返回true 不存在返回false
     */
    private boolean checkDuplication(String url) {
        // Linear scan comparing each item's URL with exact, case-sensitive equals; the model must
        // already exist, which means loadDatas has run.
        for (int i = 0; i < mSuggestListModel.getSize(); i++) {
            LeSuggestListItemModel item = mSuggestListModel.get(i);
            if (item.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将来自于Sql的SearchRecordSqlModel对象转换为ListModel对象，不包含子项
     *
     * @param items
     */
    private void convertSearchRecordSqlModelToListModel(LeSearchRecordSqlModel[] items) {
        // Each record becomes a "Search" item whose URL is built with the current default engine.
        // A change of engine therefore changes the URLs on the next generateSuggest.
        // searchItemNavigate relies on the "Search" type string.
        for (int index = 0; index < items.length; index++) {
            LeSuggestListItemModel itemModel = new LeSuggestListItemModel();
            itemModel.setTitle(items[index].getSearch());
            itemModel.setUrl(buildSearchUrl(items[index].getSearch()));
            itemModel.setType("Search");
            itemModel.setKey("");

            mSuggestListModel.add(itemModel);
            mSuggestCount++;
        }
    }

    /**
     * 使用SearchRecordManager获取搜索记录，并生成搜索建议
     *
     * @param input
     */
    private void generateSearchRecordSuggest(String input) {
        // Wraps the input in % wildcards for a LIKE-style title match, so "ne" becomes "%ne%" and
        // matches the input anywhere in a title.
        String input_para = "%" + input + "%";
        LeSearchRecordSqlModel[] searchRecordSqlModels;
        // Empty input lists the latest records instead of filtering them.
        if (input.length() == 0) {
            //来自于SQL数据库的SearchRecordSqlModel数组对象
            searchRecordSqlModels = LeSearchRecordSqlOperator.getInstance().querySyncLastSearchRecord(MAX_SUG_NUMBER);
        } else {
            //来自于SQL数据库的SearchRecordSqlModel数组对象
            searchRecordSqlModels = LeSearchRecordSqlOperator.getInstance().
                    querySyncLastMatchSearchRecordByTitle(new String[]{input_para}, null, MAX_SUG_NUMBER);
        }
        // A null result leaves the model empty after generateSuggest cleared it.
        if (searchRecordSqlModels != null) {
            //将SQL中对象结构解析，并放入ListView的Model中
            convertSearchRecordSqlModelToListModel(searchRecordSqlModels);
        }
    }

    /**
     * 获取自己的实例
     *
     * @return
     */
    public static LeSearchManager getInstance() {
        // Creation is double-checked under the class lock, so concurrent first callers share one
        // instance.
        if (sInstance != null && sInstance.reuse())
            return sInstance;
        if (sInstance == null) {
            synchronized (LeSearchManager.class) {
                if (sInstance == null)
                    sInstance = new LeSearchManager();
            }
        }
        return sInstance;
    }

    /**
     * Runs on ThreadManger at HIGH priority and reports through the callback from inside that
     * runnable. The saved JSON is tried first. Gson returns null for an empty string, so an empty
     * preference falls through to the asset file. onSuccess gets the first non-null parse. onError
     * fires when both parses give null or anything throws, for example a missing asset or
     * malformed JSON.
     */
    private <T> void getLoacalData(final Context context, final String spJson, final String fileName, final Class<T> res, final LeTypeBeanCallback<T> leTypeBeanCallback) {
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                try {

                    T objectSp = new Gson().fromJson(spJson, res);
                    if (objectSp != null) {
                        leTypeBeanCallback.onSuccess(objectSp);
                        return;
                    }

                    InputStream is = null;

                    is = context.getAssets().open(fileName);
                    // The buffer is sized from available() and filled by a single read before the
                    // stream is closed.
                    int length = is.available();
                    byte[] buffer = new byte[length];
                    is.read(buffer);
                    is.close();
                    // Bytes are decoded with the platform default charset.
                    String textString = new String(buffer);
                    T object = new Gson().fromJson(textString, res);
                    if (object != null) {
                        leTypeBeanCallback.onSuccess(object);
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
     * Guarded against re-entry by mHasLoadData. A missing init only logs a warning and does not
     * stop the model from being created.
     */
    private void loadDatas() {
        if (mHasLoadData) {
            return;
        }
        if (!mHasInit) {
            LeLog.e("NOTE: you should init before!!!!");
        }
        mSuggestListModel = new LeListViewModel<LeSuggestListItemModel>();
        mHasLoadData = true;
    }

    /**
     * Only marks views as loaded; nothing is built here.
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
     * 根据输入负载，导航url
     *
     * @param url
     */
    private void navigateUrl(String url) {
        // Opens the URL through the control center in the home window or in the current explore
        // window; when neither window is current, the URL is not opened.
        if (LeControlCenter.getInstance().isCurrentHomeWindow()) {
            LeControlCenter.getInstance().goUrl(url);
        } else if (LeControlCenter.getInstance().isCurrentExploreWindow()) {
            LeControlCenter.getInstance().goUrlInCurrentWindow(url);
        }
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        //事件回掉
        LeEventCenter.LeEventObserver observer = new LeEventCenter.LeEventObserver() {
            @Override
            public void onEventRecieved(int eventMsgId, Object arg) {
            }
        };
        LeEventCenter.getInstance().registerObserver(observer, 200);
    }

    /**
     * URLEncoder.encode(String) uses the platform default encoding and turns spaces into '+'. For
     * example, "a b" becomes the engine's URL prefix followed by "a+b". A null input throws.
     */
    public String buildSearchUrl(String input) {
        String encodedInput = URLEncoder.encode(input);
        return LeGlobalSettings.getDefaultEngine().getUrl() + encodedInput;
    }

    /**
     * mContext is the context given to init and must be an Activity or the cast throws;
     * overridePendingTransition(0, 0) removes the exit animation.
     */
    public void finishAcitivity() {
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    /**
     * Requires init, because mSuggestListModel is null until loadDatas. The model is cleared and
     * the count reset before new records are added, and then refresh is called once after all are
     * in place.
     */
    public void generateSuggest(String input) {
        //置空之前的搜索建议，并重置计数
        mSuggestListModel.clear();
        mSuggestCount = 0;
        generateSearchRecordSuggest(input);//搜索记录
        mSuggestListModel.refresh();
    }

    /**
     * Height left above the edit box: the real screen height minus the soft keyboard, fast-input
     * bar, top padding, minimum gap and navigation bar. For example, with 2400 - 900 - 120 - 40 -
     * 12 - 130 the result is 1198 px. The result goes negative if the keyboard and bars exceed the
     * screen.
     */
    public int getEditToTopHeight(Context context, int softKeyHeight) {
        int searchFastHeight = context.getResources().getDimensionPixelSize(R.dimen.search_fast_height);
        int editTopPadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        int MinHomeUii = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        LeUI.getStatusbarHeight(context);
        int navigationBarHeight = LeUI.getNavigationBarHeight(context);
        ScreenUtil.getScreenHeight(context);
        int screenRealHeight = ScreenUtil.getScreenRealHeight(context);

        int editToTopHeight = screenRealHeight - softKeyHeight - searchFastHeight - editTopPadding - MinHomeUii - navigationBarHeight;
        LeLog.i("LeSearchManager", " editToTopHeight:" + editToTopHeight + " navigationBarHeight :" + navigationBarHeight +
                " softKeyHeight:" + softKeyHeight + "  screenRealHeight:" + screenRealHeight);
        return editToTopHeight;
    }

    public List<String> getFastData() {
        // Returns the cached list itself, so changes a caller makes to it persist for later
        // callers; an emptied list is rebuilt with the five shortcuts.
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

    public AlphaAnimation getHomeToSearchAlphaAnimation(float startValue, float endValue) {
        AlphaAnimation alphaAnim = new AlphaAnimation(startValue, endValue);
        alphaAnim.setFillAfter(true);
        return alphaAnim;
    }

    /**
     * Scales from full size to the given factors with the pivot at the view's own top-left corner,
     * so the view shrinks toward that corner.
     */
    public ScaleAnimation getHomeToSearchScaleAnim(float scaleX, float scaleY) {
        ScaleAnimation scale = new ScaleAnimation(1, scaleX, 1, scaleY, ScaleAnimation.RELATIVE_TO_SELF, 0,
                ScaleAnimation.RELATIVE_TO_SELF, 0);
        scale.setFillAfter(true);
        return scale;
    }

    /**
     * Moves from the current position by location pixels on x and height pixels on y, in absolute
     * units.
     */
    public TranslateAnimation getHomeToSearchTranslateAnim(int location, int height) {
        TranslateAnimation translate = new TranslateAnimation(0, location, 0, height);
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * True only for ORIENTATION_LANDSCAPE; portrait and any other orientation value give false.
     */
    public boolean getIsLandscape(Context context) {
        Resources resource = context.getResources();
        boolean isPortrait = resource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isPortrait) {
            return true;
        }
        return false;
    }

    public boolean getIsPreciseSearch() {
        if (isPreciseSearchSP != null) {
            return isPreciseSearchSP.getBoolean();
        }
        return false;
    }

    public boolean getIsSearcgNonstop() {
        if (isSearchNonstopSP != null) {
            return isSearchNonstopSP.getBoolean();
        }
        return false;
    }

    public LeNewSearchView getLeNewSearchView() {
        // A view that exists but has no parent is reported as null.
        if (leSearchView != null && leSearchView.hasParent()) {
            return leSearchView;
        }
        return null;
    }

    /**
     * Parses the stored JSON on every call. An empty preference makes Gson return null, so the
     * cached list is returned. A malformed stored value lets Gson's exception reach the caller,
     * since nothing here catches it.
     */
    public List<PreceisSearchResult.PreceisSearchBean> getPreceisData() {
        String preciseSearchEngineSp = getPreciseSearchEngineSP();

        PreceisSearchResult result = new Gson().fromJson(preciseSearchEngineSp, PreceisSearchResult.class);
        if (result != null && result.data != null && result.data.size() > 0) {
            mPrecseisLists = result.data;
        }
        return mPrecseisLists;
    }

    /**
     * Sends the locally known version. The reply is saved only when code is 10000, its version is
     * non-empty, data is non-null and the version differs from the one sent. For example, local
     * "3" with server "3" saves nothing, while server "4" overwrites the preference. Errors are
     * only logged.
     */
    public void getPreciseSearchByNet(final String version) {
        LeHttp.get(LeUrlPublicPath.getInstance().getPreciseSearchUrl())
                .params("version", version)
                .execute(new LeCallBack<PreceisSearchResult>(PreceisSearchResult.class) {

                    @Override
                    public void onError(LeResponse response) {
                        LeLog.i("PreciseSearch", "onError: " + version);
                    }

                    @Override
                    public void onSuccess(LeResponse response) {
                        // The instanceof test also rejects a null body.
                        if (response.body() instanceof PreceisSearchResult) {
                            PreceisSearchResult result = (PreceisSearchResult) response.body();
                            if (result != null && result.code == 10000 &&
                                    !TextUtils.isEmpty(result.version) && result.data != null && !result.version.equals(version)) {
                                savePreciseSearchEngineSP(new Gson().toJson(result));
                            }
                        }
                    }
                });
    }

    public String getPreciseSearchEngineSP() {
        if (preciseSearchEngineSP != null) {
            return preciseSearchEngineSP.getString();
        }
        return "";
    }

    public String getPreciseSearchText() {
        if (preciseSearchTextSP != null) {
            return preciseSearchTextSP.getString();
        }
        return "";
    }

    /**
     * Fades in over 130 ms while sliding from 50 px to the right back to its place over 180 ms.
     * The set has no duration of its own, so each child keeps its own, and it shares one
     * interpolator.
     */
    public AnimationSet getPreciseTranslateAnim() {
        AnimationSet set = new AnimationSet(true);

        AlphaAnimation alphaAnimation = getHomeToSearchAlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(130);

        TranslateAnimation listTranslateAnim = new TranslateAnimation(50, 0, 0, 0);
        listTranslateAnim.setDuration(180);
        set.addAnimation(alphaAnimation);
        set.addAnimation(listTranslateAnim);
        set.setFillAfter(true);
        return set;
    }

    public Configuration getScreenConfiguration(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        return config;
    }

    public boolean getSearchDialogState() {
        return searchDialogShow;
    }

    public String getSearchEngineName() {
        return LeGlobalSettings.getDefaultEngine().getName();
    }

    public String getSearchNonstopText() {
        if (searchNonstopTextSP != null) {
            return searchNonstopTextSP.getString();
        }
        return "";
    }

    public HomeSearchAnimBean getSearchToHomeBean() {
        if (homeSearchAnimBean != null) {
            return homeSearchAnimBean;
        }
        return null;
    }

    /**
     * 传入context，不能传入Application，否则可能没有ui资源
     *
     * @param context
     */
    public void init(Context context) {
        if (mHasInit) {
            return;
        }

        mContext = context;
        loadDatas();
        loadViews();
        mHasInit = true;
    }

    /**
     * 读取本地保存或assets中的精准搜索配置，再向服务器检查更新
     *
     * @param context
     */
    public void loadPreciseSearchEngine(final Context context) {
        getLoacalData(context, getPreciseSearchEngineSP(), ASSETS_PRECISE_SEARCH, PreceisSearchResult.class, new LeTypeBeanCallback<PreceisSearchResult>() {
            String version = "0";
            @Override
            public void onError() {
                getPreciseSearchByNet(version);
            }

            @Override
            public void onSuccess(PreceisSearchResult object) {
                version = object.version;
                String string = new Gson().toJson(object);
                savePreciseSearchEngineSP(string);
                getPreciseSearchByNet(version);
            }
        });
    }

    /**
     * 直接导航
     *
     * @param searchText
     * @param isSearchNonstop    是否无缝搜索
     * @param searchNonstopUrl   无缝搜索时记入搜索记录的内容
     * @param searchType
     */
    public void navigate(String searchText, boolean isSearchNonstop, String searchNonstopUrl, int searchType) {
        setIsSearcgNonstop(isSearchNonstop);
        setIsPreciseSearch(false);
        LeControlCenter.getInstance().hideInput();

        if (LeContextContainer.sContext != null && LeSystemUtils.checkInternelFileulr(LeContextContainer.sContext, searchText)) {
            return;
        }

        boolean handled = false;
        String title = null;
        if (isSearchNonstop && !TextUtils.isEmpty(searchNonstopUrl)) {
            LeSearchRecordManager.getInstance().addRecord(searchNonstopUrl);
        } else {
            LeSearchRecordManager.getInstance().addRecord(searchText);
        }

        String engineName = null;
        if (!LeUtils.checkStringIsUrl(searchText)) {
            handled = LeCmdHandler.handlerCmd(searchText);
            //此处不直接放在else中，而是先判断是否是命令,避免统计哪些不执行的命令
            if (!handled) {
                title = searchText;
                searchText = getInstance().buildSearchUrl(searchText);
                engineName = getInstance().getSearchEngineName();
            }
        }
        if (!handled) {
            // Applied both to typed URLs and to search URLs built above.
            searchText = addBaiduTradeId(searchText);
            navigateUrl(searchText);

            // title is set only when the text was turned into a search, so typed URLs are not
            // tracked.
            if (title != null) {
                ParamMap params = new ParamMap();
                // 添加key-val类型的事件属性，表明这是一个直接在搜索框中搜索的url
                params.put(1, "type", "direct");
                // 添加key-val类型的事件属性，表明搜索是从哪里进行的
                params.put(2, "source", getSource(searchType));
                if (engineName != null) {
                    params.put(3, "engine", engineName);
                }

                // 统计
                LeStatisticsManager.trackEvent("search_address", "search", title, 0, params);
            }
        }
    }

    @Override
    protected boolean onRelease() {
        mSuggestListModel = null;
        sInstance = null;
        return true;
    }

    /**
     * 精准搜索点击
     *
     * @param context
     * @param searchText
     * @param bean
     * @param searchType
     */
    public void preciseSearchNavigate(Context context, String searchText, final PreceisSearchResult.PreceisSearchBean bean, int searchType) {
        setIsPreciseSearch(true);
        LeControlCenter.getInstance().backFullScreenAndHideInput();
        navigateUrl(bean.url + searchText);

        ParamMap params = new ParamMap();
        params.put(1, "key", searchText);
        params.put(2, "name", bean.name);
        // 添加key-val类型的事件属性，表明搜索是从哪里进行的
        params.put(3, "source", getSource(searchType));
        LeStatisticsManager.trackEvent("accurate_search", "accurate_search_click", "", 0, params);
    }

    /**
     * Drops only the reference; the view is not detached here.
     */
    public void releaseLeNewSearchView() {
        if (leSearchView != null) {
            leSearchView = null;
        }
    }

    public void savePreciseSearchEngineSP(String engine) {
        if (preciseSearchEngineSP != null) {
            preciseSearchEngineSP.setValue(engine);
        }
    }

    /**
     * suggest导航
     *
     * @param item
     */
    public void searchItemNavigate(Context context, LeSuggestListItemModel item, int searchType) {
        setIsSearcgNonstop(false);
        setIsPreciseSearch(false);
        if (item.getType().equals("Search")) {
            //将搜索记录放到History中
            LeSearchRecordManager.getInstance().addRecord(item.getTitle());

            ParamMap params = new ParamMap();
            // 添加key-val类型的事件属性，表明这是一个点击input的suggest进行的搜索
            params.put(1, "type", "extend");
            params.put(2, "source", getSource(searchType));
            String engineName = getInstance().getSearchEngineName();
            if (engineName != null) {
                params.put(3, "engine", engineName);
            }

            // 数据统计
            LeStatisticsManager.trackEvent("search_address", "search", item.getTitle(), 0, params);

            if (LeCmdHandler.handlerCmd(item.getTitle())) {
                return;
            }
        } else {
            //将搜索记录放到History中
            LeSearchRecordManager.getInstance().addRecord(item.getDisplayUrl());
        }

        String itemUrl = item.getUrl();
        if (itemUrl.startsWith("leapp://")) {
            try {
                Intent localintent = new Intent();
                localintent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(itemUrl);
                localintent.setData(uri);
                context.startActivity(localintent);
            } catch (Exception e) {
                String displayUrl = item.getDisplayUrl();
                if (!TextUtils.isEmpty(displayUrl)) {
                    LeControlCenter.getInstance().backFullScreenAndHideInput();
                    navigateUrl(displayUrl);
                }
            }
        } else {
            LeControlCenter.getInstance().backFullScreenAndHideInput();
            navigateUrl(itemUrl);
        }
    }

    /**
     * Combines the scale and translation, and adds a fade from 1.0 to 0.2 only when pulling down.
     * No duration is set here, and fill-after keeps the end state.
     */
    public AnimationSet setHomeToSearchAnim(float scale, float scaleY, int location, int height, boolean isPullDown) {
        final AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnim = getHomeToSearchScaleAnim(scale, scaleY);
        TranslateAnimation translateAnim = getHomeToSearchTranslateAnim(location, height);
        set.addAnimation(scaleAnim);
        set.addAnimation(translateAnim);
        if (isPullDown) {
            final AlphaAnimation alphaAnim = getHomeToSearchAlphaAnimation(1.0f, 0.2f);
            set.addAnimation(alphaAnim);
        }
        set.setFillAfter(true);
        return set;
    }

    public void setIsPreciseSearch(boolean isPreciseSearch) {
        if (isPreciseSearchSP != null) {
            isPreciseSearchSP.setValue(isPreciseSearch);
        }
    }

    public void setIsSearcgNonstop(boolean isSearcgNonstop) {
        if (isSearchNonstopSP != null) {
            isSearchNonstopSP.setValue(isSearcgNonstop);
        }
    }

    public void setPreciseSearchText(String text) {
        if (preciseSearchTextSP != null) {
            preciseSearchTextSP.setValue(text);
        }
    }

    public void setSearchDialogState(boolean isShow) {
        searchDialogShow = isShow;
    }

    public void setSearchNonstopText(String searchNonstopText) {
        if (searchNonstopTextSP != null) {
            searchNonstopTextSP.setValue(searchNonstopText);
        }
    }

    public void setSearchToHomeBean(HomeSearchAnimBean bean) {
        homeSearchAnimBean = bean;
    }

    /**
     * Fill-after holds the end alpha until the animation ends. The listener then applies the
     * requested visibility and clears the animation, so the view returns to its unanimated alpha
     * with that visibility.
     */
    public void setViewAlphaAnim(final View view, int duration, float startValue, float endValue, final int visibility) {
        AlphaAnimation alphaAnim = getHomeToSearchAlphaAnimation(startValue, endValue);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(duration);
        view.startAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

    }

    public void showSearchView(Context context, String hintText, String text, final int source, HomeSearchAnimBean bean) {
        // Does nothing when the control center returns no layout. Otherwise the showing web view
        // is detached before the search view is added and focused, and canceling hides the search
        // view again.
        FrameLayout searchLayout = LeControlCenter.getInstance().showSearchView();
        if (searchLayout != null) {
            LeWebView webView = LeControlCenter.getInstance().getCurrentShowingWebView();
            if (webView != null) {
                webView.dettach();
            }

            leSearchView = new LeNewSearchView(context, searchLayout, source, bean, new LeNewSearchView.CancelCallBack() {
                @Override
                public void onCancel() {
                    LeControlCenter.getInstance().hideSearchView(false);
                }
            });
            leSearchView.addToParent();
            leSearchView.requestFocus(hintText, text);
            LeSearchManager.getInstance().setSearchDialogState(true);

            // Source 0 is logged as address-bar source "2" and page source "0"; any other source
            // logs "1" for both.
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
     * Maps a search type to a statistics label: 0 gives "0", 4 gives "2", and every other value,
     * negative ones included, gives "1".
     */
    public String getSource(int searchType){
        if(searchType == 0) {
            return "0";
        }else if(searchType == 4){
            return "2";
        }else {
            return "1";
        }
    }
}
