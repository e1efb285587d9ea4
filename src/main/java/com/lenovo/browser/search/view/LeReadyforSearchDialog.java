/*
 * Runs a search dialog where the user types a query and is shown a clipboard shortcut, a wrapped
 * list of past searches, precise-search chips, an optional "nonstop" result card and a list of
 * suggestions. The constructor inflates and themes the views, then loads history and wires the
 * listeners. Each text change clears the suggestion model, stores the text in setColorkey and
 * posts a nonstop request. That request's success or failure starts local URL suggestions, which
 * in turn ask LeSearchKeywordHttpNet for keyword suggestions that arrive in onAddKeyword and are
 * capped at ten rows. Most actions hand a URL or text to LeSearchManager, log a statistics event
 * and close through dissDialog. The content panel is then resized so it never exceeds heightScale
 * of the screen height.
 */
package com.lenovo.browser.search.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.home.httpnet.LeSearchKeywordHttpNet;
import com.lenovo.browser.padcontent.listener.ScrollViewListener;
import com.lenovo.browser.utils.ClipBoardUtil;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.padcontent.widget.ObservableScrollView;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.browser.search.adapter.LeAddressSearchAdapter;
import com.lenovo.browser.search.adapter.LePreciseSearchAdapter;
import com.lenovo.browser.search.adapter.LeReadyforFlowLayoutAdapter;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.home.model.LeSearchNonstopBean;
import com.lenovo.browser.home.model.LeSearchNonstopInfo;
import com.lenovo.browser.home.model.LeSearchNonstopRequestBean;
import com.lenovo.browser.home.model.PreceisSearchResult;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.browser.titlebar.LeSuggestManager;
import com.lenovo.browser.titlebar.urlgather.LeSuggestUrlSetManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The keyword listener lets LeSearchKeywordHttpNet deliver results to onAddKeyword, the click
 * listener serves every view registered in initView, and ScrollViewListener lets scrolling the
 * content close the keyboard.
 */
public class LeReadyforSearchDialog extends Dialog implements LeSearchKeywordHttpNet.LeKeywordHttpNetListener,
        View.OnClickListener, ScrollViewListener {
    private RelativeLayout rl_clip, rl_history_title, rl_search_nonstop, rl_edit, rl_edit_root, rl_content_root;
    private LinearLayout ll_expend, ll_all_and_done, ll_flowLayout, ll_precise_search, ll_search_optimize,
            ll_share, ll_copy, ll_edit, ll_content;
    /**
     * History entries laid out as wrapping chips; collapsed to two lines unless the expand toggle
     * sets isExpanded.
     */
    private LeReadyforSearchFlowLayout fl_history_search;
    private TextView tv_all_clear, tv_done, tv_clip_name, tv_cancel_or_go, tv_his_title, tv_precise, tv_non_title,
            tv_non_go, tv_copy, tv_share, tv_edit, tv_url_title, tv_url, tv_non_url;
    private ListView lv_search;
    private ObservableScrollView sl_content;
    private Context context;
    private LeSearchKeywordHttpNet mSuggestHttpNet;
    /**
     * Rows shown in lv_search for the current text: URL suggestions are added first, then keyword
     * suggestions. The model is cleared on every text change.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel = new LeListViewModel<>();
    /**
     * Number of URL suggestion rows added for the current text; onAddKeyword subtracts it from the
     * keyword count, and each text change resets it to 0.
     */
    private int mSearchCount = 0;
    /**
     * The latest text typed in the search field. Asynchronous URL suggestions compare their own
     * key against it so results for older text are dropped, and every row gets it through setKey.
     */
    private String setColorkey = "";
    private LeAddressSearchAdapter searchAdapter;
    private LeAddressSearchClearEditText et_address_search;
    private ImageView iv_clear, iv_expand, iv_edit, iv_copy, iv_share, iv_web_icon, iv_title_icon;
    private ImageView iv_top_search, iv_clip, iv_clip_go;
    private View view;
    /**
     * The source passed to the constructor, handed to every navigate call and statistics lookup.
     * Value 2 enables the URL panel with copy, edit and share actions; values 1, 3 and 5 prefill
     * the field in editSetFource.
     */
    private int currentsearchState = -1;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    /**
     * On screens at least 600 wide the panel is the screen width divided by this value, for
     * example 1600 / 2.34 = 683 after truncation.
     */
    private double widthScale = 2.34;
    /**
     * Fraction of the screen height the content panel may take; for a 2000 tall screen the cap is
     * (int) (2000 * 0.6) = 1200.
     */
    private double heightScale = 0.6;
    private List<LeInputUrl> hisList;
    /**
     * Whether the history chips show all lines. It starts false and only the ll_expend click flips
     * it.
     */
    private boolean isExpanded = false;
    private LeReadyforFlowLayoutAdapter<LeInputUrl> historyAdapter;
    private String mDeviceId = "";
    private Gson mGson;
    private RecyclerView rv_precise_search;
    /**
     * Persisted copy of the last clipboard text offered. setData shows the clipboard row only when
     * the current clipboard text differs from it.
     */
    private LeSharedPrefUnit mShearPlateContent = new LeSharedPrefUnit(LePrimitiveType.STRING, "shear_plate_content", "");
    private FrameLayout fl_nonstop_parent;
    /**
     * Page URL and title given to editSetFource; the copy, edit and share actions and their
     * statistics read them.
     */
    private String currentUrl = "", currentTitle = "";

    /**
     * Order matters: initView must find every view before initData, because setData sets
     * visibility and listeners on those views.
     */
    public LeReadyforSearchDialog(Context context, int themeResId, int source) {
        super(context, themeResId);
        this.context = context;
        // Device id read once and reused in every nonstop request body.
        mDeviceId = LeMachineHelper.getDid();
        mGson = new Gson();
        currentsearchState = source;
        initView();
        initData();
    }

    /**
     * Hides the input method before dismissing so the keyboard closes together with the dialog;
     * every navigating action ends here.
     */
    private void dissDialog() {
        LeControlCenter.getInstance().hideInput();
        dismiss();
    }

    /**
     * Produces local URL suggestions for key on a background task, adds them to the model on the
     * UI thread, and then asks for keyword suggestions. Both steps check key against setColorkey,
     * so work for text the user has since changed is ignored.
     */
    private void generateUrlSuggest(String key) {
        new LeSafeTask() {
            @Override
            protected void onPreExecuteSafely() {
            }

            @Override
            protected String doInBackgroundSafely(final String... strings) {
                // The key passed to start() arrives as the only vararg; at most 5 URL suggestions
                // are requested for it.
                String oriUrl = strings[0];
                final List<LeSuggestListItemModel> list =
                        LeSuggestUrlSetManager.getInstance().generateSuggest(oriUrl,
                                5);

                // With no result the task returns before posting anything, so the model stays as
                // the text change left it.
                if (list == null) {
                    return null;
                }
                // The model is only filled here; the adapter is refreshed later by onAddKeyword,
                // which also redraws these rows.
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // Drops stale results: if the user typed "ab" and then "abc", the result
                        // for "ab" arrives while setColorkey is "abc" and is discarded.
                        if (!key.equals(setColorkey)) {
                            return;
                        }
                        if (list != null && list.size() > 0) {

                            int szie = list.size();
                            for (int i = 0; i < szie; i++) {
                                list.get(i).setKey(setColorkey);
                                mSuggestListModel.add(list.get(i));
                                // Counts the URL rows so onAddKeyword can subtract them from the
                                // keyword list it receives.
                                mSearchCount++;
                            }
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecuteSafely(String result) {
                // Keyword suggestions are requested only when the key is not judged a URL and is
                // still the current text.
                if (!LeUtils.checkStringIsUrl(key) && key.equals(setColorkey)) {
                    mSuggestHttpNet.updateKey(key, 2);
                }
                LeLog.i("onPostExecuteSafely");
            }

            @Override
            protected void onProgressUpdateSafely(Integer... values) {

            }
        }.start(key);
    }

    /**
     * Posts the typed keyword to the nonstop endpoint and, on the UI thread, shows at most one
     * card built from a randomly chosen material. Success or failure then continues with
     * generateUrlSuggest, so suggestions always follow the card request.
     */
    private void getSearchNonstopData(String keywordStr) {
        // The suggestion list stays hidden while the request runs; onAddKeyword shows it again
        // when keywords arrive for non-empty text.
        lv_search.setVisibility(View.GONE);
        // Only the app-type click uses this package: when it is installed the material link is
        // opened directly, otherwise the download link is used.
        String packageName = "com.lenovo.leos.appstore";
        // The version name is cut at the first underscore, so a name such as "1.2.3_x" is sent as
        // "1.2.3".
        LeSearchNonstopRequestBean requestBean = new LeSearchNonstopRequestBean(LeManifestHelper.getBusinessChannel(),
                LeManifestHelper.getUpgradeChannel(), mDeviceId, keywordStr, Build.MODEL,
                LeMachineHelper.getAppPackageName(LeApplication.sInstance),
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
        String body = mGson.toJson(requestBean);
        LeHttp.post(LeUrlPublicPath.getInstance().getSearchNonstopUrl())
                .paramsJson(body)
                .execute(new LeCallBack<LeSearchNonstopInfo>(LeSearchNonstopInfo.class) {
                    // On failure suggestions still run, and any card left from an earlier keyword
                    // is hidden on the UI thread.
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        // Called from the HTTP callback; generateUrlSuggest starts its own task
                        // and posts its UI work, so no thread switch is needed here.
                        generateUrlSuggest(keywordStr);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                                    rl_search_nonstop.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    // All handling is posted to the UI thread because it changes views and
                    // replaces the card's click listener.
                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // The card is hidden first and shown again only if a material
                                // passes the install check below.
                                rl_search_nonstop.setVisibility(View.GONE);
                                if (leResponse.body() != null && leResponse.body() instanceof LeSearchNonstopInfo) {
                                    LeSearchNonstopInfo.LeSearchNonstopData data =
                                            ((LeSearchNonstopInfo) leResponse.body()).data;
                                    if (data != null) {
                                        String strategyName = "";
                                        if (!TextUtils.isEmpty(data.strategyName)) {
                                            strategyName = data.strategyName;
                                        }
                                        List<LeSearchNonstopBean> materialList = data.material;
                                        if (materialList != null && materialList.size() > 0) {
                                            LeSearchNonstopBean searchNonstopBean = null;
                                            // One material is used as is; otherwise Random picks
                                            // an index uniformly, for example 0, 1 or 2 for three
                                            // materials.
                                            if (materialList.size() == 1) {
                                                searchNonstopBean = materialList.get(0);
                                            } else {
                                                searchNonstopBean = materialList.get(new Random().nextInt(materialList.size()));
                                            }

                                            LeLog.i("searchNonstopBean", searchNonstopBean.toString());

                                            // The card appears only when the material's package pn
                                            // is not installed. It then hides the URL panel so the
                                            // two never show together. The text and icon below are
                                            // set even when the card stays hidden.
                                            if (!LeAndroidUtils.checkPackInfo(context, searchNonstopBean.pn)) {
                                                fl_nonstop_parent.setVisibility(View.VISIBLE);
                                                if (ll_search_optimize.getVisibility() == View.VISIBLE) {
                                                    ll_search_optimize.setVisibility(View.GONE);
                                                }
                                                rl_search_nonstop.setVisibility(View.VISIBLE);
                                            }
                                            // cate 1 is styled and logged as a link with an access
                                            // label; any other value is treated as an app with a
                                            // download label.
                                            if (searchNonstopBean.cate == 1) {
                                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(context,
                                                            R.drawable.icon_non_gw));
                                                } else {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(context,
                                                            R.drawable.icon_non_gw_dark));
                                                }
                                                tv_non_go.setText(context.getResources().getString(R.string.action_access));
                                                // The material's note takes precedence over its raw
                                                // link as the subtitle.
                                                if (!TextUtils.isEmpty(searchNonstopBean.note)) {
                                                    tv_non_url.setText(searchNonstopBean.note);
                                                } else {
                                                    tv_non_url.setText(searchNonstopBean.link);
                                                }
                                                /* 官网 */
                                                Map<String, String> nonstopShowEvent = new LinkedHashMap<>();
                                                // LinkedHashMap keeps insertion order, so the JSON
                                                // event string lists ploy, keyword, name and url in
                                                // this order.
                                                nonstopShowEvent.put("ploy", strategyName);
                                                nonstopShowEvent.put("keyword", keywordStr);
                                                nonstopShowEvent.put("name", searchNonstopBean.name);
                                                nonstopShowEvent.put("url", searchNonstopBean.link);
                                                // The search_type label is "2" while the AI search
                                                // engine is selected and "1" otherwise; every
                                                // nonstop event uses the same rule.
                                                LeStatisticsManager.twoParamAndLabelStatistics("url_show",
                                                        "search_direct", "pv", "info",
                                                        JSON.toJSONString(nonstopShowEvent),
                                                        "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");

                                            } else {/*应用商店*/
                                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(context
                                                            , R.drawable.icon_non_tg));
                                                } else {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(context
                                                            , R.drawable.icon_non_tg_dark));
                                                }

                                                tv_non_go.setText(context.getResources().getString(R.string.download_install));
                                                if (!TextUtils.isEmpty(searchNonstopBean.note)) {
                                                    tv_non_url.setText(searchNonstopBean.note);
                                                } else {
                                                    // Without a note the app card shows the fixed label
                                                    // "APP".
                                                    tv_non_url.setText("APP");
                                                }
                                                Map<String, String> nonstopAppShowEvent = new LinkedHashMap<>();
                                                nonstopAppShowEvent.put("ploy", strategyName);
                                                nonstopAppShowEvent.put("keyword", keywordStr);
                                                // The name and pkg fields here come from this
                                                // application's own version name and package name,
                                                // read through LeApplication.sInstance.
                                                nonstopAppShowEvent.put("name",
                                                        LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                nonstopAppShowEvent.put("pkg",
                                                        LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                LeStatisticsManager.twoParamAndLabelStatistics("app_show",
                                                        "search_direct", "pv", "info",
                                                        JSON.toJSONString(nonstopAppShowEvent)
                                                        , "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                            }

                                            // Loads the material icon with rounded corners, corner
                                            // value 80, using a placeholder that matches the
                                            // theme.
                                            if (LeThemeManager.getInstance().isDefaultTheme()) {
                                                GlideImageManager.getInstance().displayPictureCorner(context, iv_web_icon,
                                                        searchNonstopBean.icon, R.drawable.icon_search_ph, 80);
                                            } else {
                                                GlideImageManager.getInstance().displayPictureCorner(context, iv_web_icon,
                                                        searchNonstopBean.icon, R.drawable.icon_search_ph_dark, 80);
                                            }
                                            tv_non_title.setText(searchNonstopBean.name);
                                            // Effectively final copies for the anonymous listener;
                                            // each successful response installs a new listener, so
                                            // a click always acts on the last material shown.
                                            LeSearchNonstopBean finalSearchNonstopBean = searchNonstopBean;
                                            String finalStrategyName = strategyName;
                                            rl_search_nonstop.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Link type: stores the trimmed query in
                                                    // LeSearchManager, opens the material link with that
                                                    // query and the dialog source, logs url_click and
                                                    // closes.
                                                    if (finalSearchNonstopBean.cate == 1) {
                                                        LeSearchManager.getInstance().setSearchNonstopText(et_address_search.getText().toString().trim());
                                                        LeSearchManager.getInstance().navigate(finalSearchNonstopBean.link, true,
                                                                et_address_search.getText().toString().trim(), currentsearchState, false);
                                                        Map<String, String> nonstopClickEvent = new LinkedHashMap<>();
                                                        nonstopClickEvent.put("ploy", finalStrategyName);
                                                        nonstopClickEvent.put("keyword", keywordStr);
                                                        nonstopClickEvent.put("name", finalSearchNonstopBean.name);
                                                        nonstopClickEvent.put("url", finalSearchNonstopBean.link);
                                                        LeStatisticsManager.twoParamAndLabelStatistics("url_click",
                                                                "search_direct", "click", "info", JSON.toJSONString(nonstopClickEvent)
                                                                , "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                        dissDialog();

                                                    } else {
                                                        // App type with the package installed: tries to open
                                                        // the link in another app, logging type "2" before
                                                        // startActivity.
                                                        if (LeAndroidUtils.checkPackInfo(context, packageName)) {
                                                            try {
                                                                if (!TextUtils.isEmpty(finalSearchNonstopBean.link)) {
                                                                    Map<String, String> nonstopAppClickEvent = new LinkedHashMap<>();
                                                                    nonstopAppClickEvent.put("ploy", finalStrategyName);
                                                                    nonstopAppClickEvent.put("keyword", keywordStr);
                                                                    nonstopAppClickEvent.put("name",
                                                                            LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                                    nonstopAppClickEvent.put("pkg",
                                                                            LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                                    nonstopAppClickEvent.put("type", "2");
                                                                    LeStatisticsManager.twoParamAndLabelStatistics("app_click",
                                                                            "search_direct", "click", "info",
                                                                            JSON.toJSONString(nonstopAppClickEvent)
                                                                            , "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                                                            Uri.parse(finalSearchNonstopBean.link));
                                                                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect
                                                                    // together with FLAG_ACTIVITY_NEW_TASK, which is why
                                                                    // both flags are added.
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    context.startActivity(intent);
                                                                }
                                                            } catch (Exception e) {
                                                                // With an empty download link nothing happens and
                                                                // the dialog stays open; the same holds in the
                                                                // not-installed branch below.
                                                                if (!TextUtils.isEmpty(finalSearchNonstopBean.download)) {
                                                                    Map<String, String> nonstopAppClickEvent = new LinkedHashMap<>();
                                                                    nonstopAppClickEvent.put("ploy", finalStrategyName);
                                                                    nonstopAppClickEvent.put("keyword", keywordStr);
                                                                    nonstopAppClickEvent.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                                    nonstopAppClickEvent.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                                    nonstopAppClickEvent.put("type", "1");
                                                                    LeStatisticsManager.twoParamAndLabelStatistics("app_click",
                                                                            "search_direct", "click", "info",
                                                                            JSON.toJSONString(nonstopAppClickEvent),
                                                                            "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                                    LeSearchManager.getInstance()
                                                                            .navigate(finalSearchNonstopBean.download, false, "",
                                                                                    currentsearchState, false);
                                                                    dissDialog();
                                                                }
                                                            }
                                                        } else {
                                                            // Package not installed: goes straight to the
                                                            // download link in the browser and closes.
                                                            if (!TextUtils.isEmpty(finalSearchNonstopBean.download)) {
                                                                Map<String, String> nonstopAppClickEvent = new LinkedHashMap<>();
                                                                nonstopAppClickEvent.put("ploy", finalStrategyName);
                                                                nonstopAppClickEvent.put("keyword", keywordStr);
                                                                nonstopAppClickEvent.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                                nonstopAppClickEvent.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                                nonstopAppClickEvent.put("type", "1");
                                                                LeStatisticsManager.twoParamAndLabelStatistics("app_click",
                                                                        "search_direct", "click", "info",
                                                                        JSON.toJSONString(nonstopAppClickEvent),
                                                                        "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                                LeSearchManager.getInstance()
                                                                        .navigate(finalSearchNonstopBean.download, false, "",
                                                                                currentsearchState, false);
                                                                dissDialog();
                                                            }
                                                        }
                                                    }

                                                }
                                            });
                                        }
                                    } else {
                                        // A body without data leaves the card hidden, as it
                                        // already was after the first step of this handler.
                                        rl_search_nonstop.setVisibility(View.GONE);
                                    }
                                }
                                // URL suggestions start here whether or not a material was found.
                                generateUrlSuggest(keywordStr);
                            }
                        });
                    }
                });
    }

    /**
     * Creates the keyword client once, with this dialog as its listener, loads history from
     * SearchUtils, and then builds the lists through setData.
     */
    private void initData() {
        if (mSuggestHttpNet == null) {
            mSuggestHttpNet = new LeSearchKeywordHttpNet(this);
        }
        hisList = SearchUtils.getHistorySearchList();
        setData();
    }

    /**
     * Inflates the layout, binds the views and registers click targets. It applies default or dark
     * theme resources, prepares the precise-search chips and sets the cancel behaviour.
     */
    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_readyfor_search, null);
        setContentView(view);
        rl_edit = view.findViewById(R.id.rl_edit);
        rl_content_root = view.findViewById(R.id.rl_content_root);
        rl_content_root.setOnClickListener(this);
        ll_content = view.findViewById(R.id.ll_content);
        ll_content.setOnClickListener(this);
        rl_edit_root = view.findViewById(R.id.rl_edit_root);
        iv_top_search = view.findViewById(R.id.iv_top_search);
        sl_content = view.findViewById(R.id.sl_content);
        sl_content.setScrollViewListener(this);
        lv_search = view.findViewById(R.id.lv_search);
        ll_flowLayout = view.findViewById(R.id.ll_flowLayout);
        rl_clip = view.findViewById(R.id.rl_clip);
        tv_clip_name = view.findViewById(R.id.tv_clip_name);
        iv_clip = view.findViewById(R.id.iv_clip);
        iv_clip_go = view.findViewById(R.id.iv_clip_go);
        tv_cancel_or_go = view.findViewById(R.id.tv_cancel_or_go);
        tv_cancel_or_go.setOnClickListener(this);
        rl_history_title = view.findViewById(R.id.rl_history_title);
        tv_his_title = view.findViewById(R.id.tv_his_title);
        ll_expend = view.findViewById(R.id.ll_expend);
        ll_expend.setOnClickListener(this);
        ll_all_and_done = view.findViewById(R.id.ll_all_and_done);
        iv_expand = view.findViewById(R.id.iv_expand);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_all_clear = view.findViewById(R.id.tv_all_clear);
        tv_all_clear.setOnClickListener(this);
        tv_done = view.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);
        fl_history_search = view.findViewById(R.id.fl_history_search);
        fl_history_search.setAlignByCenter(1);
        et_address_search = view.findViewById(R.id.et_address_search);
        et_address_search.setHint(context.getString(LeGlobalSettings.isAISearchEngine()
                ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));
        //回车搜索
        if (et_address_search != null) {
            et_address_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
        // The text read right after inflation decides whether the go button starts in its disabled
        // or enabled style.
        String strEdit = et_address_search.getText().toString();
        ll_precise_search = view.findViewById(R.id.ll_precise_search);
        rv_precise_search = view.findViewById(R.id.rv_precise_search);
        tv_precise = view.findViewById(R.id.tv_precise);
        fl_nonstop_parent = view.findViewById(R.id.fl_nonstop_parent);
        /****url*****/
        ll_search_optimize = view.findViewById(R.id.ll_search_optimize);
        ll_search_optimize.setOnClickListener(this);
        rl_search_nonstop = view.findViewById(R.id.rl_search_nonstop);
        tv_url_title = view.findViewById(R.id.tv_url_title);
        tv_url = view.findViewById(R.id.tv_url);
        ll_copy = view.findViewById(R.id.ll_copy);
        ll_copy.setOnClickListener(this);
        ll_edit = view.findViewById(R.id.ll_edit);
        ll_edit.setOnClickListener(this);
        ll_share = view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        iv_edit = view.findViewById(R.id.iv_edit);
        iv_copy = view.findViewById(R.id.iv_copy);
        iv_share = view.findViewById(R.id.iv_share);
        tv_copy = view.findViewById(R.id.tv_copy);
        tv_share = view.findViewById(R.id.tv_share);
        tv_edit = view.findViewById(R.id.tv_edit);
        iv_web_icon = view.findViewById(R.id.iv_web_icon);
        iv_title_icon = view.findViewById(R.id.iv_title_icon);
        tv_non_title = view.findViewById(R.id.tv_non_title);
        tv_non_url = view.findViewById(R.id.tv_non_url);
        tv_non_go = view.findViewById(R.id.tv_non_go);
        /****theme******/
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_edit_root.setBackgroundResource(R.drawable.pad_control_bg);
            ll_content.setBackgroundResource(R.drawable.bg_ready_search);
            // isExpanded is still false at this point, so the collapsed icon is chosen; the branch
            // mirrors the ll_expend click.
            if (isExpanded) {
                iv_expand.setImageResource(R.drawable.icon_packup_history);
            } else {
                iv_expand.setImageResource(R.drawable.icon_expand_history);
            }
            iv_clear.setImageResource(R.drawable.icon_clear_history);
            tv_his_title.setTextColor(ContextCompat.getColor(context, R.color.qucik_search_his_title));
            tv_all_clear.setTextColor(ContextCompat.getColor(context, R.color.feature_titlebar_text));
            et_address_search.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            iv_clip.setImageResource(R.drawable.icon_ready_search_copy);
            iv_clip_go.setImageResource(R.drawable.icon_item_search_go);
            tv_clip_name.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            iv_top_search.setImageResource(R.drawable.icon_addsearch);
            tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
            // An empty field gets the disabled button background; onTextChanged switches styles
            // later.
            if (TextUtils.isEmpty(strEdit)) {
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search_dis);
            } else {
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search);
            }
            /****url******/
            ll_precise_search.setBackgroundColor(ContextCompat.getColor(context, R.color.search_bg));
            tv_precise.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
            fl_nonstop_parent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop));
            ll_search_optimize.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop));
            iv_edit.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_search_edit));
            iv_copy.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_search_copy));
            iv_share.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_search_share));
            tv_edit.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
            tv_copy.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
            tv_share.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
            tv_url_title.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            tv_url.setTextColor(ContextCompat.getColor(context, R.color.textcolor_999999));
            tv_non_title.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            tv_non_url.setTextColor(ContextCompat.getColor(context, R.color.textcolor_999999));

        } else {
            rl_edit_root.setBackgroundResource(R.drawable.pad_control_dark_bg);
            ll_content.setBackgroundResource(R.drawable.bg_ready_search_dark);
            if (isExpanded) {
                iv_expand.setImageResource(R.drawable.icon_packup_history_dark);
            } else {
                iv_expand.setImageResource(R.drawable.icon_expand_history_dark);
            }
            iv_clear.setImageResource(R.drawable.icon_clear_history_dark);
            tv_his_title.setTextColor(ContextCompat.getColor(context,
                    R.color.menu_avatar_bg_color_night));
            tv_all_clear.setTextColor(ContextCompat.getColor(context,
                    R.color.menu_avatar_bg_color_night));
            et_address_search.setTextColor(ContextCompat.getColor(context, R.color.pad_search_hint));
            iv_clip.setImageResource(R.drawable.icon_ready_search_copy_dark);
            iv_clip_go.setImageResource(R.drawable.icon_item_search_go_dark);
            tv_clip_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            iv_top_search.setImageResource(R.drawable.icon_addsearch_dark);
            // In the dark theme the disabled state also changes the text colour, not only the
            // background.
            if (TextUtils.isEmpty(strEdit)) {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search_dis_dark);
            } else {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search);
            }
            /*****url*******/
            ll_precise_search.setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_title_text));
            tv_precise.setTextColor(ContextCompat.getColor(context, R.color.menu_avatar_bg_color_night));
            fl_nonstop_parent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop_dark));
            ll_search_optimize.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop_dark));
            iv_edit.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_search_edit_dark));
            iv_copy.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_search_copy_dark));
            iv_share.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_search_share_dark));
            tv_edit.setTextColor(ContextCompat.getColor(context, R.color.home_text_color_dark));
            tv_copy.setTextColor(ContextCompat.getColor(context, R.color.home_text_color_dark));
            tv_share.setTextColor(ContextCompat.getColor(context, R.color.home_text_color_dark));
            tv_url_title.setTextColor(ContextCompat.getColor(context, R.color.home_text_color_dark));
            tv_url.setTextColor(ContextCompat.getColor(context, R.color.download_detail_text_color));
            tv_non_title.setTextColor(ContextCompat.getColor(context, R.color.label_guide_title_dark));
            tv_non_url.setTextColor(ContextCompat.getColor(context, R.color.download_detail_text_color));

        }

        // The chip adapter is attached only when LeSearchManager has precise data; showPrecise
        // checks the same data before showing the row.
        List<PreceisSearchResult.PreceisSearchBean> preceisData = LeSearchManager.getInstance().getPreceisData();
        if (preceisData != null && preceisData.size() > 0) {
            LinearLayoutManager lm = new LinearLayoutManager(context);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_precise_search.setLayoutManager(lm);
            LePreciseSearchAdapter preciseSearchAdapter = new LePreciseSearchAdapter(context, preceisData,
                    new LePreciseSearchAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(PreceisSearchResult.PreceisSearchBean bean) {
                            // Navigates with the trimmed query, the chosen chip and the dialog
                            // source, then closes.
                            LeSearchManager.getInstance().preciseSearchNavigate(context,
                                    et_address_search.getText().toString().trim(), bean, currentsearchState);
                            dissDialog();
                        }
                    });
            rv_precise_search.setAdapter(preciseSearchAdapter);
        }
        // The precise row starts hidden and reappears only through onTextChanged.
        showPrecise(false);
        // Touching outside or pressing back cancels the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Caps ll_content at heightScale of the screen height. When suggestions are visible it sizes
     * the list to all rows and measures the panel. Otherwise, after layout, it adds up the
     * measured heights of the visible clipboard, history title and history rows plus fixed gaps.
     */
    private void setContentMaxHeight() {
        ListView listView = lv_search;
        if (listView.getVisibility() == View.VISIBLE) {
            setListViewHeightBasedOnChildren(listView);
            // (1 << 30) - 1 is the largest size a MeasureSpec can hold in its 30 size bits;
            // AT_MOST lets ll_content report its natural height.
            int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
            int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
            ll_content.measure(w, h);
            int contentHeight = ll_content.getMeasuredHeight();
            int maxHeight = (int) (ScreenUtil.getScreenHeight(context) * heightScale);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            /******重设view里控件的参数*******/
            if (contentHeight > maxHeight) {
                params.height = maxHeight;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ll_content.setLayoutParams(params);
        } else {
            // Posted so the children have been through a layout pass and getMeasuredHeight returns
            // real values.
            ll_content.post(new Runnable() {
                @Override
                public void run() {
                    // The gap dimensions are added to the measured heights; dimen_19 serves both
                    // as the title gap and as an extra height for the history rows.
                    int clip_gap = context.getResources().getDimensionPixelSize(R.dimen.dimen_20);
                    int history_title_gap = context.getResources().getDimensionPixelSize(R.dimen.dimen_19);
                    int history_gap = context.getResources().getDimensionPixelSize(R.dimen.dimen_21);
                    int history_height = context.getResources().getDimensionPixelSize(R.dimen.dimen_19);
                    int contentHeight = 0;
                    if (rl_clip != null && rl_clip.getVisibility() == View.VISIBLE) {
                        contentHeight += rl_clip.getMeasuredHeight() + clip_gap;
                    }
                    if (rl_history_title != null && rl_history_title.getVisibility() == View.VISIBLE) {
                        contentHeight += rl_history_title.getMeasuredHeight() + history_title_gap;
                    }
                    if (fl_history_search != null && fl_history_search.getVisibility() == View.VISIBLE) {
                        contentHeight += fl_history_search.getMeasuredHeight() + history_gap + history_height;
                    }
                    int maxHeight = (int) (ScreenUtil.getScreenHeight(context) * heightScale);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
                    // Here a height exactly equal to the cap also gets the fixed height, unlike
                    // the > test in the list branch.
                    if (contentHeight >= maxHeight) {
                        params.height = maxHeight;
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    ll_content.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Fills the clipboard row and the history chips, creates the suggestion adapter, wires the
     * editor and text listeners, chooses whether history or the list shows first, and sizes the
     * window.
     */
    private void setData() {
        String strClip = ClipBoardUtil.paste(context);
        // The row appears only for non-empty clipboard text that differs from the stored value.
        // The value is stored at once, so reopening the dialog with the same clipboard text hides
        // the row.
        if (!TextUtils.isEmpty(strClip) && !mShearPlateContent.getString().equals(strClip)) {
            mShearPlateContent.setValue(strClip);
            // With no history below it, the clipboard row gets a dimen_8 bottom margin.
            if (hisList != null && hisList.size() == 0) {
                LinearLayout.LayoutParams mClipParams = (LinearLayout.LayoutParams) rl_clip.getLayoutParams();
                mClipParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_8);
                rl_clip.setLayoutParams(mClipParams);
            }
            rl_clip.setVisibility(View.VISIBLE);
            // Text judged to be a URL gets the visit prefix; anything else gets the search prefix.
            if (!LeUtils.checkStringIsUrl(strClip)) {
                tv_clip_name.setText(context.getString(R.string.pad_clip_search) + " " + strClip);
            } else {
                tv_clip_name.setText(context.getString(R.string.pad_clip_visit) + " " + strClip);
            }
            rl_clip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the clipboard text, logs copy_click with the source label and closes.
                    LeSearchManager.getInstance().navigate(strClip, false, "", currentsearchState, false);
                    LeStatisticsManager.oneParamAndLabelStatistics("copy_click", "search",
                            strClip, "source", LeSearchManager.getInstance().getSource
                                    (currentsearchState));
                    dissDialog();

                }
            });
        } else {
            rl_clip.setVisibility(View.GONE);
        }
        if (hisList != null && hisList.size() > 0) {
            fl_history_search.setVisibility(View.VISIBLE);
            rl_history_title.setVisibility(View.VISIBLE);
            // The adapter wraps hisList; each chip shows mInputUrlTitle, and a tap searches that
            // title again.
            historyAdapter = new LeReadyforFlowLayoutAdapter<LeInputUrl>(hisList) {
                @Override
                public void bindDataToView(ViewHolder holder, int idxInView, LeInputUrl element) {
                    holder.setText(R.id.tv_quick_name, element.mInputUrlTitle);
                }

                @Override
                public void onItemClick(int idxInView, LeInputUrl element) {
                    LeSearchManager.getInstance().navigate(element.mInputUrlTitle, false, "",
                            currentsearchState, false);
                    LeStatisticsManager.oneParamAndLabelStatistics("history_click", "search",
                            element.mInputUrlTitle, "source", LeSearchManager.getInstance().getSource
                                    (currentsearchState));
                    dissDialog();
                }

                @Override
                public void onItemDeleteClick(int idxInView, LeInputUrl element) {
                    // Removes the entry from stored history and then from the adapter; once
                    // hisList is empty the title and chips are hidden and the panel is resized.
                    LeSuggestManager.getInstance().clearAloneSearchHistory(element.mInputUrlTitle);
                    remove(idxInView);
                    if (hisList.size() == 0) {
                        fl_history_search.setVisibility(View.GONE);
                        rl_history_title.setVisibility(View.GONE);
                    }
                    setContentMaxHeight();
                }

                @Override
                public int getItemLayoutID(int idxInView, LeInputUrl element) {
                    return R.layout.item_readyfor_history;
                }
            };
            fl_history_search.setAdapter(historyAdapter, false);
        } else {
            fl_history_search.setVisibility(View.GONE);
            rl_history_title.setVisibility(View.GONE);
        }

        // Starts empty; onAddKeyword feeds it through notifyData.
        searchAdapter = new LeAddressSearchAdapter(context, new ArrayList());
        searchAdapter.setOnClickCallBackLitener(new LeAddressSearchAdapter.OnClickCallBack() {
            @Override
            public void OnClickItem(LeSuggestListItemModel itemModel) {
                // With the AI search engine and no login on the main activity, a login reminder is
                // shown and the tapped suggestion is not opened.
                if (LeGlobalSettings.isAISearchEngine() && !LeLoginManager.getInstance()
                        .checkLenovoLogin(LeMainActivity.sInstance)) {
                    LeAiManager.getInstance().showAISearchLoginRemindDialog(context);
                    return;
                }
                LeSearchManager.getInstance().searchItemNavigate(context, itemModel, currentsearchState);
                dissDialog();

            }
        });
        lv_search.setAdapter(searchAdapter);

        et_address_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action is consumed even when the field is empty, so enter on an empty
                // field does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et_address_search.getText().toString())) {
                        LeSearchManager.getInstance().navigate(et_address_search.getText().toString(), false, "",
                                currentsearchState, false);
                        dissDialog();
                    }
                    return true;
                }
                return false;
            }
        });
        et_address_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change first empties the model and the list and resets the count, so rows
                // from older text never mix with new ones.
                if (mSuggestListModel != null) {
                    mSuggestListModel.clear();
                    searchAdapter.notifyData(mSuggestListModel.getmDataList());
                    mSearchCount = 0;
                    setColorkey = "";

                }
                String mKeywordStr = s.toString();
                // Setting the key after clearing makes any pending URL suggestion for older text
                // fail its equality check.
                setColorkey = mKeywordStr;
                if (TextUtils.isEmpty(mKeywordStr)) {
                    showPrecise(false);
                    // In source 2, emptying the field brings back the URL panel and logs um_show
                    // each time.
                    if (currentsearchState == 2) {
                        fl_nonstop_parent.setVisibility(View.VISIBLE);
                        ll_search_optimize.setVisibility(View.VISIBLE);
                        LeStatisticsManager.noParamAndLabelStatistics("um_show", "url_manage", "pv");
                    }
                    if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                        rl_search_nonstop.setVisibility(View.GONE);
                    }
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                        tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search_dis);
                    } else {
                        tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
                        tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search_dis_dark);
                    }
                    // Empty text shows history instead of suggestions, but only when there is
                    // history to show.
                    lv_search.setVisibility(View.GONE);
                    if (hisList != null && hisList.size() > 0) {
                        ll_flowLayout.setVisibility(View.VISIBLE);
                    } else {
                        ll_flowLayout.setVisibility(View.GONE);
                    }
                    setContentMaxHeight();
                } else {
                    // The precise row is shown only when SearchUtils.checkStringContainChinese
                    // returns true for the text.
                    showPrecise(SearchUtils.checkStringContainChinese(mKeywordStr));
                    if (currentsearchState == 2) {
                        fl_nonstop_parent.setVisibility(View.GONE);
                        ll_search_optimize.setVisibility(View.GONE);
                    }

                    tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tv_cancel_or_go.setBackgroundResource(R.drawable.bg_button_search);
                    lv_search.setVisibility(View.VISIBLE);
                    ll_flowLayout.setVisibility(View.GONE);
                    // Every non-empty change sends one nonstop request; the suggestion chain
                    // starts from its callbacks.
                    getSearchNonstopData(mKeywordStr);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
        // Initial state: history when the field is empty and history exists, the suggestion list
        // otherwise.
        if (TextUtils.isEmpty(et_address_search.getText()) && hisList != null && hisList.size() > 0) {
            ll_flowLayout.setVisibility(View.VISIBLE);
            lv_search.setVisibility(View.GONE);
        } else {
            ll_flowLayout.setVisibility(View.GONE);
            lv_search.setVisibility(View.VISIBLE);
        }
        // Sized last, after content visibility has been chosen.
        setSearchDialogSize();
    }

    /**
     * @param listView
     * @function:重设listView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is inflated per position with no recycled view, which costs one getView
            // per row on each call.
            View listItem = adapter.getView(i, null, listView);

            listItem.measure(
                    0,
                    0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Shows or hides the precise-search row, animating it and logging accurate_search only when it
     * goes from hidden to shown.
     */
    private void showPrecise(boolean isShow) {
        // Asking to show a row that is already visible returns early, so the animation is not
        // replayed and the event is not logged twice.
        if (ll_precise_search.getVisibility() == View.VISIBLE && isShow) {
            return;
        }
        List<PreceisSearchResult.PreceisSearchBean> preceisData = LeSearchManager.getInstance().getPreceisData();
        // Without precise data the row is left as it is, even when hiding was requested.
        if (preceisData != null && preceisData.size() >= 1) {
            if (ll_precise_search.getVisibility() == View.GONE && isShow) {
                LeStatisticsManager.oneParamAndLabelStatistics("accurate_search", "accurate_search_show",
                        "", "source", LeSearchManager.getInstance().getSource(currentsearchState));
            }
            ll_precise_search.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                Animation precise_ani = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0f, 1f);
                // A 10 ms fade makes the label appear almost at once, while the chips use the
                // translate animation set from LeSearchManager.
                precise_ani.setDuration(10);
                tv_precise.startAnimation(precise_ani);
                AnimationSet pre_set = LeSearchManager.getInstance().getPreciseTranslateAnim();
                rv_precise_search.startAnimation(pre_set);
            }
        }
    }

    /**
     * Called on the shown dialog with the current page. Sources 1, 3 and 5 put the title into the
     * field. Source 2 shows the URL panel with title and URL and logs um_show.
     */
    public void editSetFource(String url, String title) {
        currentUrl = url;
        currentTitle = title;
        if (currentsearchState == 1) {
            // setText fires the TextWatcher, so suggestions and a nonstop request start for the
            // title.
            et_address_search.setText(title);
        } else if (currentsearchState == 2) {
            fl_nonstop_parent.setVisibility(View.VISIBLE);
            ll_search_optimize.setVisibility(View.VISIBLE);
            tv_url_title.setText(title);
            tv_url.setText(url);
            // In source 2 the suggestion list is shown or hidden depending on whether hisList has
            // entries.
            if (hisList.size() == 0) {
                lv_search.setVisibility(View.GONE);
            } else {
                lv_search.setVisibility(View.VISIBLE);
            }
            LeStatisticsManager.noParamAndLabelStatistics("um_show", "url_manage", "pv");
        } else if (currentsearchState == 3 || currentsearchState == 5) {
            et_address_search.setText(title);
        }
        // Focus goes to the field for every source.
        et_address_search.requestFocus();
    }

    /**
     * Receives keyword suggestions and appends them on the UI thread after the URL rows, then
     * trims the list to ten. It refreshes the adapter, shows the list for non-empty text and
     * resizes the panel.
     */
    @Override
    public void onAddKeyword(final List<String> keywordList) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (keywordList != null) {
                    // Only size minus mSearchCount keywords are taken, starting at index 0. For
                    // example, 8 keywords with 3 URL rows append keywords 0 to 4, giving 8 rows in
                    // total.
                    int szie = keywordList.size() - mSearchCount;
                    for (int i = 0; i < szie; i++) {
                        LeSuggestListItemModel searchModel = new LeSuggestListItemModel();
                        searchModel.setTitle(keywordList.get(i));
                        String resultUrl = LeSearchManager.getInstance().buildSearchUrl(keywordList.get(i));
                        // A keyword is added only when buildSearchUrl returns a non-empty URL; its
                        // row is typed "Search" and tagged with the current key.
                        if (!TextUtils.isEmpty(resultUrl)) {
                            searchModel.setUrl(resultUrl);
                            searchModel.setType("Search");
                            searchModel.setKey(setColorkey);
                            mSuggestListModel.add(searchModel);
                        }
                    }
                    int adapterCount = mSuggestListModel.getSize();
                    if (adapterCount > 10) {
                        // Removes from the end so earlier indices stay valid and the first ten
                        // rows remain; with 13 rows, indices 12, 11 and 10 go.
                        for (int loop = adapterCount - 1; loop >= 10; loop--) {
                            mSuggestListModel.remove(loop);
                        }
                    }
                    searchAdapter.notifyData(mSuggestListModel.getmDataList());
                    // After the field is cleared setColorkey is empty, so late keywords do not
                    // reopen the list.
                    if (!TextUtils.isEmpty(setColorkey)) {
                        lv_search.setVisibility(View.VISIBLE);
                    }
                }
                // Resizes even when keywordList is null.
                setContentMaxHeight();
            }
        });
    }

    /**
     * Handles the go button, history edit mode, expand and collapse, closing on background taps,
     * the URL panel actions, clearing all history and the optimize row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Navigates the untrimmed field text; with an empty field the tap does nothing.
            case R.id.tv_cancel_or_go:
                if (!TextUtils.isEmpty(et_address_search.getText().toString())) {
                    LeSearchManager.getInstance().navigate(et_address_search.getText().toString(), false, "",
                            currentsearchState, false);
                    dissDialog();
                }
                break;
            // Leaves delete mode: shows the clear icon again and tells the history adapter to drop
            // its delete state.
            case R.id.tv_done:
                if (ll_all_and_done.getVisibility() == View.VISIBLE) {
                    if (iv_clear.getVisibility() == View.GONE) {
                        ll_all_and_done.setVisibility(View.GONE);
                        iv_clear.setVisibility(View.VISIBLE);
                        historyAdapter.changUIState(false);
                    }
                }
                break;
            // Enters delete mode: swaps the clear icon for the all-clear and done controls and
            // tells the adapter to show delete controls.
            case R.id.iv_clear:
                if (iv_clear.getVisibility() == View.VISIBLE) {
                    if (ll_all_and_done.getVisibility() == View.GONE) {
                        iv_clear.setVisibility(View.GONE);
                        ll_all_and_done.setVisibility(View.VISIBLE);
                        historyAdapter.changUIState(true);
                    }
                }
                break;
            // Toggles between two lines of history and Integer.MAX_VALUE lines, updates the icon
            // for the theme and resizes the panel.
            case R.id.ll_expend:
                if (isExpanded) {
                    fl_history_search.setMaxLine(2);
                    isExpanded = false;
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        iv_expand.setImageResource(R.drawable.icon_expand_history);
                    } else {
                        iv_expand.setImageResource(R.drawable.icon_expand_history_dark);
                    }
                } else {
                    fl_history_search.setMaxLine(Integer.MAX_VALUE);
                    isExpanded = true;
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        iv_expand.setImageResource(R.drawable.icon_packup_history);
                    } else {
                        iv_expand.setImageResource(R.drawable.icon_packup_history_dark);
                    }
                }
                setContentMaxHeight();
                break;
            // Taps on the background root or on the content panel itself close the dialog.
            case R.id.rl_content_root:
            case R.id.ll_content:
                dissDialog();
                break;
            // Works only in source 2 while the URL panel is visible; the toast reports whether
            // copying currentUrl succeeded.
            case R.id.ll_copy:
                if (currentsearchState == 2 && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    if (ClipBoardUtil.copyStr(context, currentUrl)) {
                        Toast.makeText(context,
                                context.getString(R.string.search_copy_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context,
                                context.getString(R.string.search_copy_faile_toast), Toast.LENGTH_SHORT).show();
                    }
                    LeStatisticsManager.twoParamAndLabelStatistics("copy_click",
                            "url_manage", "click",
                            "title", currentTitle,
                            "url", currentUrl);
                }
                break;
            case R.id.ll_edit:
                if (currentsearchState == 2 && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    // Putting the URL in the field fires the TextWatcher, which hides the URL
                    // panel in source 2 and starts suggestions; selectAll lets the next keystroke
                    // replace it.
                    et_address_search.setText(currentUrl);
                    et_address_search.selectAll();
                    et_address_search.requestFocus();
                    LeStatisticsManager.twoParamAndLabelStatistics("edit_click",
                            "url_manage", "click",
                            "title", currentTitle,
                            "url", currentUrl);
                }
                break;
            case R.id.ll_share:
                if (currentsearchState == 2 && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    // Builds a share message from the current URL and title, opens the system
                    // share sheet and closes.
                    String shareMessageExtra = LeShareManager.getInstance().getShareMessageFromTitleAndUrl(currentUrl,
                            currentTitle);
                    LeShareManager.getInstance().shareToSystem(shareMessageExtra);
                    LeStatisticsManager.twoParamAndLabelStatistics("share_click",
                            "url_manage", "click",
                            "title", currentTitle,
                            "url", currentUrl);
                    dissDialog();
                }
                break;
            case R.id.tv_all_clear:
                // Clears stored history and the adapter, hides the history section and resizes.
                LeSuggestManager.getInstance().clearSearchHistory();
                historyAdapter.clear();
                rl_history_title.setVisibility(View.GONE);
                fl_history_search.setVisibility(View.GONE);
                setContentMaxHeight();
                break;
            case R.id.ll_search_optimize:
                // Only logs sa_click with clickType "2" and the current URL, then closes.
                LeStatisticsManager.twoParamAndLabelStatistics("sa_click",
                        "url_manage", "click",
                        "content", currentUrl,
                        "clickType", "2");
                dissDialog();
                break;
        }

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Any scroll of the content closes the keyboard opened for the search field.
        LeUtils.hideInputMethod(et_address_search);
    }

    /**
     * Sizes the content panel and search bar for the screen width and makes the window a
     * top-aligned, full-screen, immersive surface. Example: width 1200 gives a panel and bar of
     * (int) (1200 / 2.34) = 512, centred; width 500 gives a 500 panel and a 400 bar.
     */
    public void setSearchDialogSize() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Screens narrower than 600 use the full width for the panel and make the search bar 100
        // narrower.
        if (screenWidth < 600) {
            params.width = ScreenUtil.getScreenWidth(context);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            parentParams.width = ScreenUtil.getScreenWidth(context) - 100;
        } else {
            params.width = (int) (ScreenUtil.getScreenWidth(context) / widthScale);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            parentParams.width = (int) (ScreenUtil.getScreenWidth(context) / widthScale);
            parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        ll_content.setLayoutParams(params);
        rl_edit.setLayoutParams(parentParams);
        window = getWindow();
        View decorView = window.getDecorView();
        // Lays content out under the hidden status bar, keeps the insets stable and keeps
        // immersive mode so system bars do not push the dialog.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);

        windowParams = window.getAttributes();
        // The window is pinned to the top and spans the full width and the whole screen height, so
        // the root view receives the outside taps that close the dialog.
        windowParams.gravity = Gravity.TOP;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ScreenUtil.getScreenHeight(context);
        window.setAttributes(windowParams);
    }

}
