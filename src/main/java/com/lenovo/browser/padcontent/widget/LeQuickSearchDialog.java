/*
 * Provides a quick-search dialog anchored to the top right of the screen. It shows search-history
 * chips and a hot-search list, and switches to a suggestion list while the user types. The
 * constructor loads the history and dimensions, inflates and wires the views, sizes the window,
 * and then starts a hot-search request. The response to that request is cached as a string and
 * parsed into at most ten rows plus two filler rows. Each text change clears the shared suggestion
 * model, adds local URL suggestions, and then adds remote keywords through onAddKeyword;
 * mSearchCount and setColorkey carry state between those steps. Every navigation path first closes
 * the dialog through dissDialog.
 */
package com.lenovo.browser.padcontent.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.padcontent.adapter.LeHotSearchListAdapter;
import com.lenovo.browser.padcontent.adapter.LeQuickFlowLayoutAdapter;
import com.lenovo.browser.padcontent.adapter.LeQuickSearchAdapter;
import com.lenovo.browser.padcontent.httpnet.LeHotSearchTask;
import com.lenovo.browser.home.httpnet.LeSearchKeywordHttpNet;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.padcontent.utils.ScreenUtils;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.browser.titlebar.LeSuggestManager;
import com.lenovo.browser.titlebar.urlgather.LeSuggestUrlSetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：    快捷搜索及热搜
 */

public class LeQuickSearchDialog extends Dialog implements LeSearchKeywordHttpNet.LeKeywordHttpNetListener, View.OnClickListener, LeHttpNet.LeHttpNetListener {
    /**
     * Host context used for resources, inflation, navigation and the login reminder.
     */
    private Context context;
    private View view;
    private LinearLayout ll_root;
    private View view_top_margin;
    private RelativeLayout rl_all_root;
    private RelativeLayout rl_edit;
    private ImageView iv_back;
    private LeQuickSearchClearEditText et_quick_search;
    private TextView tv_title;
    private TextView tv_quick_search;
    private RecyclerView rv_list;
    private ListView lv_search;
    /**
     * Backing list handed to mHotSearchAdapter at construction; onReceiveSuccess appends to it and
     * then notifies the adapter.
     */
    private List<LeHotNewsBean> hotSearchlist;
    private LinearLayoutManager mLinearLayoutManager;
    private LeHotSearchListAdapter mHotSearchAdapter;
    private LeQuickSearchAdapter serachAdapter;
    private WindowManager.LayoutParams windowParams;
    private Window window;
    private LeHotNewInfo leHotSearchBasicModel;

    // quick list title view
    private RelativeLayout rl_history_title;
    private ImageView iv_expand;
    /**
     * When false, the history flow layout is limited to two lines; applyTheme reads it so the
     * arrow icon stays correct across theme changes.
     */
    private boolean isExpanded = false;
    private LinearLayout ll_expend;
    private LinearLayout ll_all_and_done;
    private ImageView iv_clear;
    private TextView tv_all_clear;
    private TextView tv_done;
    private ImageView iv_hot_search_title;
    private LeQuickSearchFlowLayout mFlowLayout;
    private LeQuickFlowLayoutAdapter<LeInputUrl> flowLayoutAdapter;
    /**
     * History entries loaded once in initData and given to flowLayoutAdapter; after a single
     * delete, this list's size decides whether the history header is hidden.
     */
    private List<LeInputUrl> hisList;
    /**
     * Summed with controlHeight and lineHeight in initView to size the transparent top spacer.
     */
    private int lableHeight;
    private int lineHeight;
    private int controlHeight;
    private int statusbarHeight;
    private int navigationBarHeight;
    // 联想
    private LeHotSearchTask leHotSearchTask;
    private LeSearchKeywordHttpNet mSuggestHttpNet;
    /**
     * Rows shown by serachAdapter for the current keyword: cleared on every text change, filled
     * first with local suggestions and then with remote keywords and two filler rows.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel = new LeListViewModel<>();
    /**
     * The keyword currently typed, stamped onto each suggestion row through setKey.
     */
    private String setColorkey = "";
    // 热搜缓存
    private int mSearchCount = 0;
    /**
     * Persists the raw hot-search response string; it is written only when the response is
     * non-empty.
     */
    private LeMPSharedPrefUnit hotSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "");

    /**
     * 构造
     *
     * @param context
     * @param themeResId
     */
    public LeQuickSearchDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initData must run before initView, because setHeaderView builds the flow adapter from
        // hisList and initView sizes the spacer from the heights.
        initData();
        initView();
    }

    /**
     * Chooses light or dark colours and icons depending on whether the default theme is active;
     * the arrow icon follows isExpanded so that re-theming keeps the expand state.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            ll_root.setBackgroundResource(R.color.qucik_search_bg);
            tv_title.setTextColor(context.getResources().getColor(R.color.toolbar_windows_text_color));
            rl_edit.setBackgroundResource(R.drawable.bg_quick_seach);
            et_quick_search.setTextColor(context.getResources().getColor(R.color.toolbar_windows_text_color));
            tv_quick_search.setTextColor(context.getResources().getColor(R.color.dialog_button_confirm));
            iv_clear.setImageResource(R.drawable.icon_clear_history);
            if (isExpanded) {
                iv_expand.setImageResource(R.drawable.icon_packup_history);
            } else {
                iv_expand.setImageResource(R.drawable.icon_expand_history);
            }
        } else {
            ll_root.setBackgroundResource(R.color.pad_lable_dark_bg);
            tv_title.setTextColor(context.getResources().getColor(R.color.pad_setting_txt));
            rl_edit.setBackgroundResource(R.drawable.bg_seach_edit_dark);
            et_quick_search.setTextColor(context.getResources().getColor(R.color.pad_setting_txt));
            tv_quick_search.setTextColor(context.getResources().getColor(R.color.pad_setting_txt));
            iv_clear.setImageResource(R.drawable.icon_clear_history_dark);
            if (isExpanded) {
                iv_expand.setImageResource(R.drawable.icon_packup_history_dark);
            } else {
                iv_expand.setImageResource(R.drawable.icon_expand_history_dark);
            }
        }
    }

    /**
     * Hides the soft keyboard before dismissing, so the keyboard does not stay open over the page
     * the user navigates to.
     */
    private void dissDialog() {
        LeControlCenter.getInstance().hideInput();
        dismiss();
    }


    /**
     * 联想
     *
     * @param keyword
     */
    private void generateUrlSuggest(final String keyword) {
        // Runs the local URL suggestion lookup off the UI thread; the keyword arrives as params[0]
        // through task.start.
        LeSafeTask task = new LeSafeTask<String, Integer, String>() {

            @Override
            protected void onPreExecuteSafely() {

            }

            @Override
            protected String doInBackgroundSafely(String... params) {
                String url = params[0];
                final List<LeSuggestListItemModel> list = LeSuggestUrlSetManager.getInstance().generateSuggest(url, 5);
                // When no local list is returned, no rows are added and mSearchCount stays 0, so
                // onAddKeyword later keeps every remote keyword.
                if (null == list) {
                    return null;
                }

                // The model is shared with code that runs on the UI thread, so the local rows are
                // added there rather than on the background thread.
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (list != null && list.size() > 0) {
                            for (int i = 0, listSize = list.size(); i < listSize; i++) {
                                list.get(i).setKey(setColorkey);
                                mSuggestListModel.add(list.get(i));
                                // Counts each local row so that onAddKeyword can limit how many
                                // remote keywords it adds.
                                mSearchCount++;
                            }
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onProgressUpdateSafely(Integer... progress) {
            }

            // For a keyword that is not a URL, remote keywords are requested and come back through
            // onAddKeyword. A URL skips that request and calls onAddKeyword with an empty list, so
            // the filler rows are still appended and the adapter is still refreshed.
            @Override
            protected void onPostExecuteSafely(String result) {
                if (!LeUtils.checkStringIsUrl(keyword)) {
                    mSuggestHttpNet.updateKey(keyword, 2);
                } else {
                    onAddKeyword(new ArrayList<String>());
                }
                LeLog.i("onPostExecuteSafely");
            }
        };

        task.start(keyword);
    }

    private void initData() {
        hotSearchlist = new ArrayList<>();
        // The history is read once per dialog instance; later deletions update both the stored
        // history and this list through the adapter.
        hisList = SearchUtils.getHistorySearchList();

        lableHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_38);
        controlHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_58);
        statusbarHeight = LeUI.getStatusbarHeight(context);
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_0_5);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_quick_search, null);
        //set the view of dialog
        this.setContentView(view);
        ll_root = view.findViewById(R.id.ll_root);
        view_top_margin = view.findViewById(R.id.view_top_margin);
        view_top_margin.setOnClickListener(this);
        rl_all_root = view.findViewById(R.id.rl_all_root);
        rl_edit = view.findViewById(R.id.rl_edit);
        iv_back = view.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_quick_search = view.findViewById(R.id.et_quick_search);
        // The hint is chosen from the AI-search setting at construction time only.
        et_quick_search.setHint(context.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));
        tv_title = view.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tv_quick_search = view.findViewById(R.id.tv_quick_search);
        tv_quick_search.setOnClickListener(this);
        rv_list = view.findViewById(R.id.rv_list);
        lv_search = view.findViewById(R.id.lv_search);
        mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mHotSearchAdapter = new LeHotSearchListAdapter(context, hotSearchlist);
        rv_list.setLayoutManager(mLinearLayoutManager);
        rv_list.setAdapter(mHotSearchAdapter);
        // Must run after et_quick_search is found, because the header setup attaches the text and
        // editor listeners to it.
        setHeaderView(rv_list);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard hides as soon as
                // the user drags the hot list.
                if (newState == 1) {
                    // 当快捷列表滑动时，隐藏输入法
                    LeUtils.hideInputMethod(et_quick_search);
                }
            }
        });
        //quick search adapter
        serachAdapter = new LeQuickSearchAdapter(context, new ArrayList<LeSuggestListItemModel>());
        lv_search.setAdapter(serachAdapter);
        lv_search.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, the same drag-to-hide rule
                // applied to the suggestion list.
                if (scrollState == 1) {
                    // 当快捷列表滑动时，隐藏输入法
                    LeUtils.hideInputMethod(et_quick_search);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //联想
        if (mSuggestHttpNet == null) {
            // This dialog is the listener, so remote keyword results arrive in onAddKeyword.
            mSuggestHttpNet = new LeSearchKeywordHttpNet(this);
        }

        serachAdapter.setOnClickCallBackLitener(new LeQuickSearchAdapter.OnClickCallBack() {
            @Override
            public void OnClickItem(LeSuggestListItemModel entity) {
                dissDialog();
                // With the AI search engine active and no login, the dialog still closes but shows
                // a login reminder instead of navigating.
                if (LeGlobalSettings.isAISearchEngine() && !LeLoginManager.getInstance().checkLenovoLogin(LeMainActivity.sInstance)) {
                    LeAiManager.getInstance().showAISearchLoginRemindDialog(context);
                    return;
                }
                SearchUtils.searchItemNavigate(context, entity);

            }
        });
        mHotSearchAdapter.setOnClickHotListener(new LeHotSearchListAdapter.onClickHot() {
            @Override
            public void onClickHot(String content) {
                dissDialog();
                SearchUtils.navigate(context, content);
                LeStatisticsManager.oneParamStatistics("hot_search", "click", content, "", "");
            }
        });

        applyTheme();
        // Touches outside the window content cancel the dialog; onTouchEvent applies the same rule
        // using the decor view bounds.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) view_top_margin.getLayoutParams();
        // The spacer height is the sum of the three dimensions read in initData; tapping it closes
        // the dialog through onClick.
        linearLayout.height = (lableHeight + controlHeight + lineHeight);
        view_top_margin.setLayoutParams(linearLayout);
        window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setWindowAnimations(R.style.quickSearchDialogAnim);
        windowParams = window.getAttributes();
        // The dialog sits at the top right with a fixed width from a dimension resource.
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        windowParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_374);
        // When getPCMode returns "1", the height is set to the pixel value from ScreenUtil;
        // otherwise it fills the parent.
        windowParams.height = LeMachineHelper.getPCMode().equals("1") ? ScreenUtil.getScreenHeight(context) : ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);


        leHotSearchTask = new LeHotSearchTask();//申请数据类
        leHotSearchTask.setListener(this);
        // The hot-search request starts as soon as the dialog is built; its result is handled by
        // onReceiveSuccess on this instance.
        leHotSearchTask.forceStart(null, false, null);//发起请求
    }

    /**
     * Inflates the header holding the history chips and the hot-search title, wires its controls
     * and the search field listeners, then installs it as the header of the hot list adapter.
     */
    private void setHeaderView(RecyclerView rv_list) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.quicksearch_hot_search_list_item_header, rv_list, false);

        rl_history_title = headerView.findViewById(R.id.rl_history_title);
        iv_expand = headerView.findViewById(R.id.iv_expand);//箭头
        ll_expend = headerView.findViewById(R.id.ll_expend);//整个箭头区域
        ll_expend.setOnClickListener(this);
        ll_all_and_done = headerView.findViewById(R.id.ll_all_and_done);//清除/done
        iv_clear = headerView.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_all_clear = headerView.findViewById(R.id.tv_all_clear);
        tv_all_clear.setOnClickListener(this);
        tv_done = headerView.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);

        //热搜图标
        iv_hot_search_title = headerView.findViewById(R.id.iv_hot_search_title);

        //快捷列表
        mFlowLayout = headerView.findViewById(R.id.mQuickFlowLayout);
        mFlowLayout.setAlignByCenter(1);
        flowLayoutAdapter = new LeQuickFlowLayoutAdapter<LeInputUrl>(hisList) {

            @Override
            public void bindDataToView(ViewHolder holder, int position, LeInputUrl data) {
                holder.setText(R.id.tv_quick_name, data.mInputUrlTitle);
            }

            @Override
            public void onItemClick(int position, LeInputUrl data) {
                dissDialog();
                SearchUtils.navigate(context, data.mInputUrlTitle);
                LeStatisticsManager.oneParamStatistics("search_history", "click", data.mInputUrlTitle, "source", LePadHomeManager.getInstance().getSearchSource());
            }

            // Removes one entry from the stored history and from the adapter; when the list
            // becomes empty, the history title and chips are hidden.
            @Override
            public void onItemDeleteClick(int position, LeInputUrl data) {
                LeSuggestManager.getInstance().clearAloneSearchHistory(data.mInputUrlTitle);
                remove(position);
                if (hisList.size() == 0) {
                    rl_history_title.setVisibility(View.GONE);
                    mFlowLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemLayoutID(int position, LeInputUrl data) {
                return R.layout.item_quicksearch_history;
            }
        };
        mFlowLayout.setAdapter(flowLayoutAdapter, false);
        //quick search listener
        et_quick_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit resets the suggestion state. For example, typing "ab" after "a" clears
            // the rows, sets mSearchCount to 0 and setColorkey to "ab", then starts a new lookup.
            // Empty text shows the hot list again instead.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 联想
                if (mSuggestListModel != null) {
                    mSuggestListModel.clear();
                    mSearchCount = 0;
                    setColorkey = "";
                }
                String keyword = s.toString();
                setColorkey = keyword;
                if (TextUtils.isEmpty(keyword)) {
                    // The refresh for empty text is posted to the UI thread, so it is queued
                    // behind any rows that earlier lookups have already posted.
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            serachAdapter.notifyData(mSuggestListModel.getmDataList());
                            lv_search.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                            tv_quick_search.setVisibility(View.GONE);

                        }
                    });
                } else {
                    lv_search.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                    tv_quick_search.setVisibility(View.VISIBLE);
                    generateUrlSuggest(keyword);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_quick_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key searches with the raw field text, just as tapping tv_quick_search
                // does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dissDialog();
                    SearchUtils.navigate(context, et_quick_search.getText().toString());
                    return true;
                }
                return false;
            }
        });

        //判断快捷历史是否有，调整标题展示
        if (hisList != null && hisList.size() > 0) {
            rl_history_title.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
        } else {
            rl_history_title.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        }

        // The header view scrolls as the first item of the hot-search list.
        mHotSearchAdapter.setHeaderView(headerView);
    }

    /**
     * Reapplies colours and refreshes all three adapters; the flow adapter receives whether edit
     * mode is showing, so the delete state survives a theme change.
     */
    public void changeTheme() {
        applyTheme();
        if (mHotSearchAdapter != null) {
            mHotSearchAdapter.notifyDataSetChanged();
        }
        if (serachAdapter != null) {
            serachAdapter.notifyDataSetChanged();
        }
        if (flowLayoutAdapter != null) {
            flowLayoutAdapter.notifyDataSetChanged(ll_all_and_done.getVisibility() == View.VISIBLE);
        }

    }

    /**
     * Empties the field and focuses it; the text watcher then resets the suggestion state.
     */
    public void editSetFource() {
        et_quick_search.setText("");
        et_quick_search.requestFocus();
    }

    /**
     * 重置dialog 高度
     */
    public void notifyDialogHeight() {
        // Resizes the window to the screen's real height and reapplies the attributes.
        windowParams.height = ScreenUtil.getScreenRealHeight(context);
        window.setAttributes(windowParams);
    }

    /**
     * 新增搜索关键词回调
     *
     * @param keyword
     */
    @Override
    public void onAddKeyword(final List<String> keyword) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (keyword == null) {
                    return;
                }
                // Only keyword.size() minus mSearchCount remote keywords are taken. With 3 local
                // rows and 8 keywords, length is 5, so keywords 0 to 4 are added. When the count
                // is not greater than mSearchCount, none are added.
                int length = keyword.size() - mSearchCount;
                for (int i = 0; i < length; i++) {
                    LeSuggestListItemModel model = new LeSuggestListItemModel();
                    model.setTitle(keyword.get(i));
                    String url = LeSearchManager.getInstance().buildSearchUrl(keyword.get(i));
                    // A keyword is skipped when no search URL can be built for it.
                    if (!TextUtils.isEmpty(url)) {
                        model.setUrl(url);
                        model.setType("Search");
                        model.setKey(setColorkey);
                        mSuggestListModel.add(model);
                    }
                }
                int size = mSuggestListModel.getSize();
                // Rows are trimmed from the end down to ten. For example, a size of 13 removes
                // indices 12, 11 and 10, and going downward keeps the remaining indices valid.
                if (size > 10) {
                    for (int i = size - 1; i >= 10; i--) {
                        mSuggestListModel.remove(i);
                    }
                }
                // The two filler rows are added after trimming, so they are never removed and the
                // list can reach twelve entries.
                mSuggestListModel.add(new LeSuggestListItemModel("bottom", "bottom"));
                mSuggestListModel.add(new LeSuggestListItemModel("bottom", "bottom"));
                serachAdapter.notifyData(mSuggestListModel.getmDataList());
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Read before the switch so that the Done branch checks the edit-mode state as it was at
        // the moment of the tap.
        boolean done_visibily = ll_all_and_done.getVisibility() == View.VISIBLE;
        switch (v.getId()) {
            case com.lenovo.lsf.lenovoid.R.id.iv_back:
            case R.id.view_top_margin:
                dissDialog();
                break;
            case R.id.tv_quick_search:
                dissDialog();
                SearchUtils.navigate(context, et_quick_search.getText().toString());
                break;
            // Toggles between a two-line limit and no limit on the history chips, and swaps the
            // arrow icon to match the current theme.
            case R.id.ll_expend:
                if (isExpanded) {
                    mFlowLayout.setMaxLine(2);
                    isExpanded = false;
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        iv_expand.setImageResource(R.drawable.icon_expand_history);
                    } else {
                        iv_expand.setImageResource(R.drawable.icon_expand_history_dark);
                    }
                } else {
                    mFlowLayout.setMaxLine(Integer.MAX_VALUE);
                    isExpanded = true;
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        iv_expand.setImageResource(R.drawable.icon_packup_history);
                    } else {
                        iv_expand.setImageResource(R.drawable.icon_packup_history_dark);
                    }
                }
                break;
            case R.id.iv_clear:
                // Enters edit mode only from the normal state: the clear icon is hidden, the
                // all-clear and done controls are shown, and the adapter is switched to its delete
                // UI.
                if (iv_clear.getVisibility() == View.VISIBLE && ll_all_and_done.getVisibility() == View.GONE) {
                    iv_clear.setVisibility(View.GONE);
                    ll_all_and_done.setVisibility(View.VISIBLE);
                    flowLayoutAdapter.changUIState(true);
                }
                break;
            case R.id.tv_done:
                // Leaves edit mode only when it is actually showing, restoring the clear icon and
                // the normal chip UI.
                if (done_visibily && iv_clear.getVisibility() == View.GONE) {
                    ll_all_and_done.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.VISIBLE);
                    flowLayoutAdapter.changUIState(false);
                }
                break;
            case R.id.tv_all_clear:
                // Clears the stored history and the adapter, then hides the history header and
                // chips.
                LeSuggestManager.getInstance().clearSearchHistory();
                flowLayoutAdapter.clear();
                rl_history_title.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 获取热搜关键词(http)
     */
    @Override
    public void onReceiveHeadSuccess() {
        LeLog.i("onReceiveHeadSuccess");
    }

    @Override
    public void onRequestFail() {
    }

    @Override
    public void onReceiveSuccess(final byte[] bytes) {
        // The bytes are decoded with the platform default charset; the raw text is cached before
        // parsing.
        final String stringData = new String(bytes);
        if (!TextUtils.isEmpty(stringData)) {
            hotSearchDataSP.setValue(stringData);
        }

        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // Parsing happens on the UI thread and reads only the list of the first data
                // group.
                Gson gson = new Gson();
                leHotSearchBasicModel = gson.fromJson(stringData, LeHotNewInfo.class);
                List<LeHotNewsBean> list = leHotSearchBasicModel.data.get(0).list;
                // At most ten items are copied. A response of 15 items yields 10 rows plus 2
                // filler rows, 12 in total; a response of 4 items yields 6.
                if (list.size() < 10) {
                    for (int i = 0; i < list.size(); i++) {
                        hotSearchlist.add(list.get(i));
                    }
                } else {
                    for (int i = 0; i < 10; i++) {
                        hotSearchlist.add(list.get(i));
                    }
                }
                // Two filler rows close the list, just as in the suggestion list.
                hotSearchlist.add(new LeHotNewsBean("bottom", "bottom", "-1", "bottom"));
                hotSearchlist.add(new LeHotNewsBean("bottom", "bottom", "-1", "bottom"));
                mHotSearchAdapter.notifyChangeData(hotSearchlist);
                if (hotSearchlist != null && hotSearchlist.size() > 0) {
                    iv_hot_search_title.setVisibility(View.VISIBLE);
                } else {
                    iv_hot_search_title.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        Window window = getWindow();

        if (window == null) {
            return false;
        }

        View decor = window.getDecorView();
        if (isShowing() && shouldCloseOnTouch(event, decor)) {
            cancel();
            return true;
        }
        return false;
    }

    public boolean shouldCloseOnTouch(MotionEvent event, View view) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the view, and edges count as outside. With a width of 374, x
        // values of 0 and 400 both close the dialog, while 374 does not.
        return x <= 0 || y <= 0 || x > view.getWidth() || y > view.getHeight();

    }
}
