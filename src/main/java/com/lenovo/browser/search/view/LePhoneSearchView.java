/*
 * Builds and drives the phone search page: an edit box with a suggestion list, search-history
 * chips, a hot-search panel, quick-insert keys, precise-search targets, a clipboard shortcut, an
 * ad suggestion row, an AI question row and a URL card for the current page. The constructor loads
 * history, hot and quick-insert data, and initView binds views and listeners and then calls
 * requestFocus. Keyboard height reports arriving through setSearchLayout then reposition the
 * content, size the suggestion list and start the one-time entry animation chosen by
 * currentsearchState. Each text change clears old suggestions, toggles the panels and requests new
 * suggestion and ad data, and keyword results come back through onAddKeyword on the UI thread.
 * Most actions end by navigating through LeSearchManager and calling CancelCallBack.onCancel, and
 * event id 200 reapplies colors until removeView unregisters the observer.
 */
package com.lenovo.browser.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventDepthAnswerSwitchMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.padcontent.title.LeTitleControlManager;
import com.lenovo.browser.utils.ClipBoardUtil;
import com.lenovo.browser.padcontent.utils.HotSearchManager;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.browser.search.adapter.LeFastAdapter;
import com.lenovo.browser.search.adapter.LeFlowLayoutAdapter;
import com.lenovo.browser.search.adapter.LePhoneSearchAdapter;
import com.lenovo.browser.search.adapter.LePreciseSearchAdapter;
import com.lenovo.browser.search.httpnet.LePhoneSearchKeywordHttpNet;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.model.HomeSearchAnimBean;
import com.lenovo.browser.home.model.LeSearchNonstopBean;
import com.lenovo.browser.home.model.PreceisSearchResult;
import com.lenovo.browser.search.model.SugResponseBean;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.titlebar.LeSearchRecordManager;
import com.lenovo.browser.titlebar.LeSearchRecordSqlModel;
import com.lenovo.browser.titlebar.LeSearchRecordSqlOperator;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.browser.titlebar.hotSearch.LeHotSearchActivity;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One view object is the click listener for every bound control, the receiver of keyword
 * suggestion results and an observer of LeEventCenter event 200. Per-view state lives in its
 * fields, so the instance should not be reused after relase or removeView has unregistered it.
 */
public class LePhoneSearchView extends LeBaseView implements View.OnClickListener, LePhoneSearchKeywordHttpNet.LeKeywordHttpNetListener,
        LeEventCenter.LeEventObserver {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static String TAG = "LePhoneSearchView";

    EditText et_search;
    private FrameLayout fl_clear;
    private FrameLayout fl_clear_his;
    private TextView tv_clear_done;
    private ImageView iv_clear;//删除一条历史按钮
    private LinearLayout ll_clear_edit;//清除历史控件布局
    private LinearLayout ll_edit;
    private LinearLayout ll_editView;
    private FrameLayout fl_clip_go;
    private ImageView iv_clear_et;
    private LinearLayout ll_share;
    private LinearLayout ll_copy;
    private LinearLayout ll_fast, ll_all_edit;
    private RelativeLayout rl_recomm_title;
    private RelativeLayout rl_clear_title;
    private LinearLayout ll_recomm_open, ll_depthAnswer;
    private LinearLayout ll_recomm_close;
    private LinearLayout ll_recomm_one, ll_recomm_two;
    private LinearLayout ll_recomm_one_item, ll_recomm_two_item, ll_recomm_three_item, ll_recomm_four_item;
    private RelativeLayout rl_ai_item_root;
    private RelativeLayout rl_clip;
    private RelativeLayout rl_search_content;

    private FrameLayout fl_nonstop_parent;
    private RecyclerView rv_fast;
    LinearLayout ll_search_optimize;
    RelativeLayout rl_search_nonstop;
    private ImageView iv_edit;
    private ImageView iv_copy;
    private ImageView iv_share;
    TextView tv_non_title;//非常亮点标题
    TextView tv_non_url;//非常亮点URL
    TextView tv_non_go;//非常亮点GO按钮
    private RecyclerView rv_precise_search;//精确搜索
    private TextView tv_copy;
    private TextView tv_edit;
    private TextView tv_share;
    ImageView iv_web_icon; //网页icon
    private TextView tv_clip_name; //剪贴板名字
    private RelativeLayout rl_root;
    private LinearLayout ll_precise_search;
    private ImageView iv_recomm_one, iv_recomm_two, iv_recomm_three, iv_recomm_four, iv_recomm_close, iv_recomm_open;//热门图标
    private ImageView iv_recomm_refrsh;
    private ImageView iv_recomm_more;
    private ImageView iv_clip;//剪贴板icon
    private ImageView iv_clip_go;//剪贴板righticon
    private LinearLayout ll_his_root;
    LinearLayout ll_recomm_root;
    private LinearLayout ll_recomm_more;
    private LinearLayout ll_clip;
    ImageView iv_title_icon;
    private ImageView iv_ai_icon;
    private TextView tv_recomm_one, tv_recomm_two, tv_recomm_three, tv_recomm_four, tv_recomm_more;
    private TextView tv_recomm_title_close;
    private TextView tv_recomm_title_open;
    private TextView tv_url_title;
    private TextView tv_url;
    private TextView tv_search_Cancel;
    private ImageView iv_search_back;
    private ImageView iv_search_go;
    private TextView tv_all_clear;//清空历史
    private TextView tv_precise;//精确搜索
    private ImageView iv_depth;//深度回答图标
    private TextView tv_depth_txt;//深度回答文字
    private TextView tv_sug_name;//360sug名字
    private ImageView iv_home_img_search;//首页搜索图片按钮
    private ImageView iv_home_voice;// 首页语音按钮
    private TextView tv_ai_item_title;//AI
    private TextView tv_ai_item_content;//AI内容
    private TextView tv_ask;//AIicon下面ASK
    private View view_his_line;//历史记录线
    LinearLayout ll_sug_root;
    private View view_cover;
    //首页搜索悬浮、点击效果
    private LinearLayout ll_home_search_fake;
    private FrameLayout fl_home_search_fake;
    private TextView tv_home_search_fake;
    private ImageView iv_home_img_search_fake;//首页伪搜索图片按钮
    private ImageView iv_home_voice_fake;//首页语音按钮
    private LinearLayout ll_depthAnswer_fake;//首页伪深度回答按钮
    private TextView tv_depth_txt_fake;
    private ImageView iv_depth_fake;

    /**
     * Parallel arrays filled in initView with four entries each: index i holds the row, text and
     * icon of hot item i, and setRecommData walks them by the position in mRecommList.
     */
    private ImageView[] mIvRecommsArr;
    private LinearLayout[] mLLRecommsArr;
    private TextView[] mTvRecommsArr;
    /**
     * Set by showSugView to the ad entry currently on screen and reset to null by
     * getSearchNonstopAndSugData before every request, so a touch that arrives before new data
     * only closes the page instead of opening a stale ad.
     */
    private SugResponseBean.SugInfoBean mSugInfoBean;//sug信息
    /**
     * Moment the ad row was shown; together with clickDownTime and the release time it feeds the
     * anti-cheating parameters appended to the click URL and sent to the click trackers.
     */
    private long showTime;
    private long clickDownTime;

    private LeFlowLayoutAdapter<LeInputUrl> flowLayoutAdapter;
    private LeFastAdapter fastAdapter;
    private LePreciseSearchAdapter perciseAdapter;
    /**
     * Persisted copy of the last clipboard text offered; initView compares the current clipboard
     * with it so the same text is offered only once across visits.
     */
    private LeSharedPrefUnit mShearPlateContent = new LeSharedPrefUnit(LePrimitiveType.STRING, "shear_plate_content", "");
    private boolean isShowShearPlateContent = false;

    boolean haveSearchNonstop = false; // true 存在非常亮点  false 不存在
    /**
     * In-memory expanded state of the hot panel, reloaded from mShareRecommState in setRecommData
     * and flipped, together with the preference, in setRecommState; the preference defaults to
     * true.
     */
    private boolean mRecommIsShowing = true;//热搜是否显示
    private LeSharedPrefUnit mShareRecommState = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "share_recomm_state", true);

    CancelCallBack mCancelCallBack;
    private LeSearchFlowLayout mFlowLayout;
    private LePhoneSearchAdapter mSearchAdapter;
    Context mContext;
    private LePhoneSearchKeywordHttpNet mSuggestHttpNet;

    /**
     * Holds the suggestion rows for the current input; it is cleared on every text change and
     * refilled by onAddKeyword, whose backing list is handed straight to mSearchAdapter.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel = new LeListViewModel<>();
    private List<LeInputUrl> mHistoryList;
    private List<LeHotNewsBean> mRecommList;
    private List<String> mFastList;
    private ArrayList<LeSuggestListItemModel> mSearchList = new ArrayList<>();
    /**
     * True while the history chips are in delete mode; the value is pushed to flowLayoutAdapter on
     * each mode change, relayout and theme refresh so the chips keep their state.
     */
    private boolean historyIsEdit = false;
    private Gson mGson;
    /**
     * Reset to 0 on every text change and subtracted from the keyword count in onAddKeyword, so
     * with the reset in place each result list is used in full.
     */
    private int mSearchCount = 0;
    /**
     * Input text that current suggestions belong to; onAddKeyword tags each row with it through
     * setKey, and a non-empty value makes that method hide the history and hot panels.
     */
    private String setColorkey = "";
    private ListView lv_search;
    /**
     * When true, requestFocus opens the keyboard at once instead of after a 20 ms delay.
     */
    private boolean mIsExternal;
    private String mDeviceId = "";
    /**
     * Entry code fixed at construction; the shown code branches on 0 (home with animation data),
     * 1, 2 (URL card), 3, 4 (no animation data) and 5 for animations, preset text and the URL
     * card.
     */
    int currentsearchState = -1;
    /**
     * Geometry of the home search bar used for the opening animation; searchToHomeBean is the
     * reverse geometry that this view measures and publishes to LeSearchManager.
     */
    private HomeSearchAnimBean homeSearchAnimBean = null;
    private HomeSearchAnimBean searchToHomeBean = null;
    /**
     * True from construction until the first doAninm, a configuration change or relase; every
     * entry animation returns early once it is false, and the keyboard handlers leave the
     * quick-insert row alone while it is true.
     */
    private boolean isInitSearchView = false;
    boolean isAiSearchEngine = false;
    private String currentTitle = "";
    private String currentUrl = "";
    LeSearchNonstopBean nonstopBean = null;
    /**
     * Last keyboard height in pixels accepted by the margin handlers; closeSoftKey treats a
     * positive value as a visible keyboard.
     */
    private int softKeyHeight = 0;
    /**
     * Set after the first zero-height keyboard report in portrait full-screen mode, so only the
     * second and later such reports run doAninm.
     */
    private boolean compatibility = false;

    /**
     * 历史搜索记录；
     * 推荐热搜；
     * 快捷搜索(精确搜索上面的)；
     * 精确搜索；
     */
    public LePhoneSearchView(Context context, boolean isAiSearchEngine,
                             ViewGroup parent, int currentsearchState,
                             HomeSearchAnimBean homeSearchAnimBean,
                             String currentUrl, String currentTitle,
                             boolean isExternal, CancelCallBack cancelCallBack) {
        // Inflates the page layout through the base class. The history, hot and quick-insert lists
        // are loaded here, before the views, because initView feeds them to adapters and panels.
        super(context, parent, R.layout.phone_search_layout);
        mContext = context;
        this.isAiSearchEngine = isAiSearchEngine;
        mCancelCallBack = cancelCallBack;
        this.currentsearchState = currentsearchState;
        this.mIsExternal = isExternal;
        this.currentTitle = currentTitle;
        this.currentUrl = currentUrl;
        mHistoryList = getHistorySearchList();
        mRecommList = HotSearchManager.getInstance().getPhoneConvertInputUrl();
        mFastList = LeSearchManager.getInstance().getFastData();
        this.homeSearchAnimBean = homeSearchAnimBean;
        mDeviceId = LeMachineHelper.getDid();
        mGson = new Gson();
        isInitSearchView = true;
        // Registered with id 200, the same id onEventRecieved reacts to and removeView
        // unregisters; without removeView the event center keeps a reference to this view.
        LeEventCenter.getInstance().registerObserver(this, 200);
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        // Light and dark themes set the same views, so a view added to one branch must also be
        // added to the other or it keeps the previous theme's colors after a switch.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg));
            view_cover.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg));
            rl_clip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            iv_clip.setImageResource(R.drawable.search_copy);
            tv_clip_name.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            iv_clip_go.setImageResource(R.drawable.search_put_into);
            ll_all_edit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            ll_editView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_searchview_edit_bg));
            et_search.setHintTextColor(ContextCompat.getColor(mContext, R.color.menu_avatar_bg_color_night));
            et_search.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            ll_fast.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            ll_precise_search.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            ll_his_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg));
            iv_clear.setImageResource(R.drawable.search_his_clear);
            tv_all_clear.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            view_his_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_his_clear_line));
            rl_search_nonstop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop));
            ll_search_optimize.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop));
            ll_sug_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop));
            rl_ai_item_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop));
            iv_edit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_edit));
            iv_copy.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_copy));
            iv_share.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_share));
            tv_edit.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            tv_copy.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            tv_share.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            tv_url_title.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_url.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor_999999));
            tv_non_title.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_non_url.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor_999999));
            iv_clear_et.setImageResource(R.drawable.search_et_clear);
            ll_recomm_close.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_recomm_title));
            iv_recomm_close.setImageResource(R.drawable.search_recomm_close);
            iv_recomm_open.setImageResource(R.drawable.search_recomm_open);
            iv_recomm_refrsh.setImageResource(R.drawable.search_recomm_refrsh);
            iv_recomm_more.setImageResource(R.drawable.search_recomm_more);
            tv_recomm_more.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            ll_recomm_one_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item));
            ll_recomm_two_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item));
            ll_recomm_three_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item));
            ll_recomm_four_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item));
            tv_recomm_one.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            tv_recomm_two.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            tv_recomm_three.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            tv_recomm_four.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            tv_ai_item_title.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_ai_item_content.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor_999999));
            iv_ai_icon.setBackgroundResource(R.drawable.ai_icon);
            tv_sug_name.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));

        } else {
            rl_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg_dark));
            view_cover.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg_dark));
            rl_clip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            iv_clip.setImageResource(R.drawable.search_copy_dark);
            tv_clip_name.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            iv_clip_go.setImageResource(R.drawable.search_put_into_dark);
            ll_all_edit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            ll_editView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_searchview_edit_bg_dark));
            et_search.setHintTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            et_search.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            ll_fast.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            ll_precise_search.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.text_title));
            ll_his_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg_dark));
            iv_clear.setImageResource(R.drawable.search_his_clear_dark);
            tv_all_clear.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            view_his_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            rl_search_nonstop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop_dark));
            ll_search_optimize.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop_dark));
            ll_sug_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop_dark));
            rl_ai_item_root.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop_dark));
            iv_edit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_edit_dark));
            iv_copy.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_copy_dark));
            iv_share.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_share_dark));
            tv_edit.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_copy.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_share.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_url_title.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_url.setTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            tv_non_title.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            tv_non_url.setTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            iv_clear_et.setImageResource(R.drawable.search_et_clear_dark);
            ll_recomm_close.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_recomm_title_night));
            iv_recomm_close.setImageResource(R.drawable.search_recomm_close_night);
            iv_recomm_open.setImageResource(R.drawable.search_recomm_open_night);
            iv_recomm_refrsh.setImageResource(R.drawable.search_recomm_refrsh_night);
            iv_recomm_more.setImageResource(R.drawable.search_recomm_more_night);
            tv_recomm_more.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            ll_recomm_one_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item_dark));
            ll_recomm_two_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item_dark));
            ll_recomm_three_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item_dark));
            ll_recomm_four_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_his_item_dark));
            tv_recomm_one.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_recomm_two.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_recomm_three.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_recomm_four.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_ai_item_title.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            tv_ai_item_content.setTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            iv_ai_icon.setBackgroundResource(R.drawable.ai_icon_night);
            tv_sug_name.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
        }

        // These drawables are looked up by resource name on every call, so both branches pick up
        // whichever variant the lookup returns for the current theme.
        iv_home_voice.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_voice_icon"));
        iv_home_img_search.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_search_icon"));
        iv_search_back.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "search_back_icon"));

        // Refreshes the depth-answer toggle, then picks the nonstop title icon only while that
        // card is shown and data exists: category 1 uses one icon pair and every other category
        // the other, each chosen by theme.
        depthAnswerState();
        if (rl_search_nonstop.getVisibility()==View.VISIBLE&&nonstopBean!=null){
            if(nonstopBean.cate==1){

                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_non_gw));
                } else {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_non_gw_dark));
                }
            }else{
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_non_tg));
                } else {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_non_tg_dark));
                }

            }
        }
    }

    /**
     * Called on every text change. It first copies the text and an empty-means-hint flag into the
     * reverse animation data, then recomputes that data only when the edit box's line count
     * changed, because a new line changes the box height that the scale factors depend on.
     */
    private void checkForLineBreak(EditText editText) {
        if (searchToHomeBean != null) {
            String text = editText.getText().toString();
            searchToHomeBean.setEtText(text);
            if (TextUtils.isEmpty(text)) {
                isHint = true;
            } else {
                isHint = false;
            }
            searchToHomeBean.setHint(isHint);
        }

        Layout layout = editText.getLayout();
        // Before the first layout pass the EditText has no Layout, so the line check is skipped
        // and editLines keeps its old value.
        if (layout == null) return;

        int lineCount = layout.getLineCount();
        if (editLines != lineCount) {
            searchToHomeData();
        }
        editLines = lineCount;

    }

    /**
     * 关闭软键盘
     */
    private void closeSoftKey() {
        // Hides the keyboard only when it is known to be open (positive height) or, with the main
        // activity present, in multi-window mode, where heights are not tracked the same way.
        if (LeMainActivity.sInstance != null) {
            if (softKeyHeight > 0 || LeMainActivity.sInstance.isInMultiWindowMode()) {
                LeControlCenter.getInstance().hideInput();
            }
        } else if (softKeyHeight > 0) {
            LeControlCenter.getInstance().hideInput();
        }
    }

    /**
     * hotHint keeps the full hot word that getInitSearchViewHint shows in shortened form; the go
     * button and the IME action search it when the box is empty. editLines starts at 1, a
     * single-line box.
     */
    private String hotHint = "";
    private int editLines = 1;
    boolean isHint = false;

    /**
     * 深度回答显示样式
     */
    private void depthAnswerState() {
        // Delegates styling of the depth-answer toggle, its label and icon to LeHomeManager, which
        // reads the current switch state.
        LeHomeManager.getInstance().depthAnswerState(mContext, ll_depthAnswer, tv_depth_txt, iv_depth);
    }


    /**
     * 设置搜索页面动画
     */
    private void doAninm() {

        // Chooses the entry animation from the entry code: home bar morph for code 0 with data, a
        // fade for codes 1, 2, 3 and 5, and the widget fade for code 4 without data. Other
        // combinations get no animation.
        if (currentsearchState == 0
                && homeSearchAnimBean != null) {
            doHomeToSearchAnim();
        } else if (currentsearchState == 1 ||
                currentsearchState == 2 ||
                currentsearchState == 3 ||
                currentsearchState == 5) {
            doWebPageAnim();
        } else if (currentsearchState == 4 &&
                homeSearchAnimBean == null) {
            doWidgetToSearchAnim();
        }

        // Cleared after the first dispatch so later keyboard reports, which call doAninm again,
        // cannot replay the entry animation.
        isInitSearchView = false;
    }

    /**
     * 首页进入搜索页面动画
     */
    private void doHomeToSearchAnim() {

        // Runs once per page and only for home entry with geometry data; both guards repeat the
        // dispatcher's checks because this is the step that changes the most views.
        if (!isInitSearchView) {
            return;
        }
        if (currentsearchState != 0 ||
                homeSearchAnimBean == null)
            return;

        // In landscape the morph is skipped: the panels are shown or hidden directly, hot items
        // show only when the input is empty and the base-only setting is off, and the real edit
        // area appears at once.
        if (LeUAManager.getInstance().getIsLandscape(mContext)) {

            //历史热搜显示
            if (mHistoryList != null && mHistoryList.size() > 0) {
                ll_his_root.setVisibility(View.VISIBLE);
            } else {
                ll_his_root.setVisibility(View.GONE);
            }
            if (mRecommList != null && mRecommList.size() > 0) {
                if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                    ll_recomm_root.setVisibility(View.GONE);
                } else {
                    if(TextUtils.isEmpty(et_search.getText().toString().trim())){
                        ll_recomm_root.setVisibility(View.VISIBLE);
                    }else {
                            ll_recomm_root.setVisibility(View.GONE);

                    }

                }
            } else {
                ll_recomm_root.setVisibility(View.GONE);
            }

            ll_fast.setVisibility(View.VISIBLE);

            ll_all_edit.setVisibility(View.VISIBLE);
            return;

        }
        // Posted to the UI thread so the edit box has been laid out and getLocationOnScreen
        // returns its final position.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                //历史热搜显示
                if (mHistoryList != null && mHistoryList.size() > 0) {
                    ll_his_root.setVisibility(View.VISIBLE);
                    LeSearchManager.getInstance().setViewAlphaAnim(ll_his_root, 700, 0, 1, View.VISIBLE);
                } else {
                    ll_his_root.setVisibility(View.GONE);
                }

                if (mRecommList != null && mRecommList.size() > 0) {
                    setRecommData();
                    LeSearchManager.getInstance().setViewAlphaAnim(ll_recomm_root, 700, 0, 1, View.VISIBLE);
                } else {
                    ll_recomm_root.setVisibility(View.GONE);
                }

                // The fake bar's icons, depth toggle and text fade out over 250 ms, the same
                // length as the move, so the fake bar arrives empty where the real box sits.
                LeSearchManager.getInstance().setViewAlphaAnim(iv_home_img_search_fake, 250, 1, 0, View.GONE);
                LeSearchManager.getInstance().setViewAlphaAnim(iv_home_voice_fake, 250, 1, 0, View.GONE);
                LeSearchManager.getInstance().setViewAlphaAnim(ll_depthAnswer_fake, 250, 1, 0, View.GONE);
                LeSearchManager.getInstance().setViewAlphaAnim(tv_home_search_fake, 250, 1, 0, View.GONE);

                int[] location = new int[2];
                ll_editView.getLocationOnScreen(location);
                int edit_m_t = location[1];

                LeLog.i("LeSearchManager", " doHomeToSearchAnimedit_m_t:" + edit_m_t);

                // Vertical travel is the real box's screen Y minus the home bar's top margin; for
                // example a box at 300 px and a bar margin of 180 px gives 120 px downward. The X
                // offset is negated to move the other way.
                edit_m_t -= homeSearchAnimBean.getSearchMarginTop();
                LeLog.i("LeSearchManager", " translateToY:" + edit_m_t
                        + "  homeSearchAnimBean.getSearchMarginTop() : " + homeSearchAnimBean.getSearchMarginTop());

                AnimationSet animationSet = LeSearchManager.getInstance().setHomeToSearchAnim(
                        homeSearchAnimBean.getScaleToX(),
                        homeSearchAnimBean.getScaleToY(),
                        -homeSearchAnimBean.getTranslateToX(),
                        edit_m_t, true);
                animationSet.setDuration(250);
                fl_home_search_fake.startAnimation(animationSet);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the move ends the quick-insert row appears and the fake bar is
                        // removed from view, leaving only the real edit box.
                        ll_fast.setVisibility(View.VISIBLE);
                        fl_home_search_fake.clearAnimation();
                        fl_home_search_fake.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The real edit area fades in over 50 ms after a 200 ms delay, so it becomes
                // visible near the end of the 250 ms morph.
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeSearchManager.getInstance().setViewAlphaAnim(ll_all_edit, 50, 0, 1, View.VISIBLE);
                    }
                }, 200);
            }
        });
    }

    /**
     * 网页进入搜索页面动画
     */
    private void doWebPageAnim() {
        // Used for entries from a web page: the quick-insert row is shown, the edit area fades in
        // over 220 ms and the text in the box fades in over 500 ms.
        if (!isInitSearchView) {
            return;
        }
        ll_fast.setVisibility(View.VISIBLE);
        LeSearchManager.getInstance().setViewAlphaAnim(ll_all_edit, 220, 0, 1, View.VISIBLE);
        Animation animation = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0, 1);
        animation.setDuration(500);
        et_search.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Clearing the finished animation leaves the EditText with no animation attached
                // and drawn normally.
                et_search.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Widget搜索进入搜索页面动画
     */
    private void doWidgetToSearchAnim() {
        // Widget entry has no bar to morph from, so history and hot panels fade in over 700 ms and
        // the edit area and text fade in as for web pages.
        if (!isInitSearchView) {
            return;
        }
        //历史热搜显示
        if (mHistoryList != null && mHistoryList.size() > 0) {
            ll_his_root.setVisibility(View.VISIBLE);
            LeSearchManager.getInstance().setViewAlphaAnim(ll_his_root, 700, 0, 1, View.VISIBLE);
        } else {
            ll_his_root.setVisibility(View.GONE);
        }

        if (mRecommList != null && mRecommList.size() > 0) {
            setRecommData();
            LeSearchManager.getInstance().setViewAlphaAnim(ll_recomm_root, 700, 0, 1, View.VISIBLE);
        } else {
            ll_recomm_root.setVisibility(View.GONE);
        }

        ll_fast.setVisibility(View.VISIBLE);


        LeSearchManager.getInstance().setViewAlphaAnim(ll_all_edit, 220, 0, 1, View.VISIBLE);
        Animation animation = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0, 1);
        animation.setDuration(500);
        et_search.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                et_search.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 非URL输入时请求联想词
     */
    final void generateUrlSuggest(String input) {
        // Keyword suggestions are requested only for text that is not a URL; results arrive
        // asynchronously in onAddKeyword.
        if (!LeUtils.checkStringIsUrl(input)) {
            mSuggestHttpNet.updateKey(input, 2);
        }
    }

    /**
     * 加载历史搜索记录
     */
    private List<LeInputUrl> getHistorySearchList() {
        // Reads at most ADD_SEARCH_MAX stored searches, turns each into a history entry with a
        // search URL built from the term, and returns an empty list when the query yields nothing.
        List<LeInputUrl> list = new ArrayList<>();
        LeSearchRecordSqlModel[] models = LeSearchRecordSqlOperator.getInstance().querySyncLastSearchRecord(LeSearchRecordManager.ADD_SEARCH_MAX);
        if (models != null) {
            for (int j = 0; j < models.length; j++) {
                LeInputUrl inputUrl = new LeInputUrl();
                inputUrl.mInputUrl = LeSearchManager.getInstance().buildSearchUrl(models[j].getSearch());
                inputUrl.mInputUrlTitle = models[j].getSearch();
                inputUrl.mInputType = "Search";
                inputUrl.mInputUrlDate = models[j].getDate();
                list.add(inputUrl);
            }
        }
        if (!LeUtils.isEmptyCollection(list)) {
            // Sorted newest first by comparing dates in reverse; for example entries dated day 3,
            // day 1 and day 2 come out as 3, 2, 1.
            Collections.sort(list, new Comparator<LeInputUrl>() {
                @Override
                public int compare(LeInputUrl o1, LeInputUrl o2) {
                    return o2.getDate().compareTo(o1.getDate());
                }
            });

            for (int i = 0; i < list.size(); i++) {

                if (TextUtils.isEmpty(list.get(i).mInputType)) {
                    list.get(i).mInputType = "InputUrl";
                }

                // Entries with an empty term get the no-title string so every chip shows some
                // text.
                if (TextUtils.isEmpty(list.get(i).mInputUrlTitle)) {
                    list.get(i).mInputUrlTitle = LeContextContainer.sContext.getResources().getString(R.string.common_no_title);
                }
            }
        }

        return list;
    }

    /**
     * 获取Sug数据
     */
    private void getSearchNonstopAndSugData(final String word) {
        // Hides the suggestion list and ad row and drops the previous ad before the new request,
        // so results from earlier input are not shown or clicked while this one is pending.
        lv_search.setVisibility(View.GONE);
        ll_sug_root.setVisibility(View.GONE);
        mSugInfoBean = null;
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            return;
        }

        // The listener gets this view and the word, so its callbacks can update this view for the
        // text that started the request.
        LeSearchManager.getInstance().getSearchNonstopAndSugInfo(mContext, word, new KeywordSugListener(this, word));

    }


    /**
     * 用输入内容向AI提问
     */
    private void goAskAI() {
        // The question is the text last copied into the AI row by the text watcher; an empty row
        // does nothing, so the page stays open.
        String word = tv_ai_item_content.getText().toString();
        if (!TextUtils.isEmpty(word)) {

            LeAiManager.getInstance().showAiView(mContext, word, "", "4");

            SearchUtils.navigate(mContext, word);

            // Closes the search page after the AI view and navigation have started.
            mCancelCallBack.onCancel();
        }

    }

    /**
     * 热门搜索
     */
    private void goRecomm(TextView textView) {
        // The hot item's label is trimmed and used as the search term; source code 10 is passed
        // through unchanged to navigate.
        String word = textView.getText().toString().trim();

        LeSearchManager.getInstance().navigate(word, false, "", 10, false);
        mCancelCallBack.onCancel();
    }

    /**
     * 隐藏快捷输入
     */
    private void hideFast(boolean isHide) {
        // Hiding the row adds a dimen_12 bottom margin under the edit box so it does not sit
        // directly on the content below; showing it removes the margin.
        ll_fast.setVisibility(isHide ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_editView.getLayoutParams();
        layoutParams.bottomMargin = isHide ?
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12) : 0;
        ll_editView.setLayoutParams(layoutParams);
    }

    /**
     * Prepares the placeholder bar that imitates the home search bar, used only for home entry
     * with geometry data; every other entry shows the real edit area at once.
     */
    private void initHomeFakeSearchView() {

        int homeHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_52);
        int aiHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_85);

        ll_home_search_fake = (LinearLayout) findView(R.id.ll_home_search_fake);
        fl_home_search_fake = (FrameLayout) findView(R.id.fl_home_search_fake);
        tv_home_search_fake = (TextView) findView(R.id.tv_home_search_fake);
        iv_home_img_search_fake = (ImageView) findView(R.id.iv_home_img_search_fake);
        iv_home_voice_fake = (ImageView) findView(R.id.iv_home_voice_fake);
        ll_depthAnswer_fake = (LinearLayout) findView(R.id.ll_depthAnswer_fake);
        iv_depth_fake = (ImageView) findView(R.id.iv_depth_fake);
        tv_depth_txt_fake = (TextView) findView(R.id.tv_depth_txt_fake);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fl_home_search_fake.getLayoutParams();

        if (params != null && homeSearchAnimBean != null && currentsearchState == 0) {
            // The real edit area is INVISIBLE rather than GONE so it keeps its space and its
            // screen position can still be measured for the animation target.
            ll_all_edit.setVisibility(View.INVISIBLE);
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                fl_home_search_fake.setBackgroundResource(R.drawable.phone_home_search_bg);
                tv_depth_txt_fake.setTextColor(getContext()
                        .getResources().getColor(R.color.pad_search_hint));
                tv_home_search_fake.setTextColor(getContext()
                        .getResources().getColor(R.color.pad_search_hint));
            } else {
                fl_home_search_fake.setBackgroundResource(R.drawable.phone_home_search_dark_bg);
                tv_depth_txt_fake.setTextColor(getContext()
                        .getResources().getColor(R.color.pad_search_txt));
                tv_home_search_fake.setTextColor(getContext()
                        .getResources().getColor(R.color.pad_search_txt));
            }


            iv_home_voice_fake.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_voice_icon"));
            iv_home_img_search_fake.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_search_icon"));

            tv_home_search_fake.setText(getInitSearchViewHint());

            LinearLayout.LayoutParams textViewHomeLayoutParams = (LinearLayout.LayoutParams) tv_home_search_fake.getLayoutParams();

            // Centres the hint vertically: with a 104 px bar and a 42 px text line the top margin
            // is (104 - 42) / 2 = 31 px.
            textViewHomeLayoutParams.topMargin = (mContext.getResources().getDimensionPixelSize(R.dimen.dimen_52)
                    - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_21)) / 2;

            tv_home_search_fake.setLayoutParams(textViewHomeLayoutParams);

            LeHomeManager.getInstance().depthAnswerState(mContext, ll_depthAnswer_fake, tv_depth_txt_fake, iv_depth_fake);

            RelativeLayout.LayoutParams layoutParam
                    = (RelativeLayout.LayoutParams) fl_home_search_fake.getLayoutParams();

            LinearLayout.LayoutParams imgSearchLayoutParams
                    = (LinearLayout.LayoutParams) iv_home_img_search_fake.getLayoutParams();

            LinearLayout.LayoutParams voiceLayoutParams
                    = (LinearLayout.LayoutParams) iv_home_voice_fake.getLayoutParams();

            // The AI engine bar is taller; the icons are pushed down by half the height
            // difference, for example (170 - 104) / 2 = 33 px, and the depth toggle is shown only
            // in that case.
            if (isAiSearchEngine) {
                layoutParam.height = aiHeight;
                imgSearchLayoutParams.topMargin = voiceLayoutParams.topMargin = (aiHeight - homeHeight) / 2;
                ll_depthAnswer_fake.setVisibility(View.VISIBLE);
            } else {
                layoutParam.height = homeHeight;
                imgSearchLayoutParams.topMargin = 0;
                voiceLayoutParams.topMargin = 0;

                ll_depthAnswer_fake.setVisibility(View.GONE);
            }

            fl_home_search_fake.setLayoutParams(layoutParam);
            iv_home_img_search_fake.setLayoutParams(imgSearchLayoutParams);
            iv_home_voice_fake.setLayoutParams(voiceLayoutParams);

            // In landscape the fake bar stays hidden because doHomeToSearchAnim skips the morph
            // there; in portrait it is placed at the home bar's top margin so the animation starts
            // from the same spot.
            if (!LeUAManager.getInstance().getIsLandscape(mContext)) {
                fl_home_search_fake.setVisibility(View.VISIBLE);
                params.topMargin = homeSearchAnimBean.getSearchMarginTop();
                fl_home_search_fake.setLayoutParams(params);
            }

        } else {
            ll_all_edit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Measures the real edit box after layout, posted to the view, and publishes the geometry the
     * home page needs to animate back from search to home.
     */
    private void searchToHomeData() {

        ll_editView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                ll_editView.getLocationOnScreen(location);
                int searchMarginLeft = location[0];
                // The status bar height is subtracted so the top margin is relative to the content
                // area, like the home bar margin it is compared with.
                int searchMarginTop = location[1] - LeUI.getStatusbarHeight(mContext);

                int homeMaginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_28);
                int searchWidth = ll_editView.getWidth();

                // Horizontal scale maps the edit box onto a home bar with dimen_28 margins on both
                // sides; for example (1080 - 2 × 56) / 960 ≈ 1.01.
                float scaleToX = (float) (ScreenUtil.getScreenWidth(mContext) - homeMaginLeft * 2) / (float) searchWidth;

                int homeSearchHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_52);
                int aiSearchHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_85);
                // The target height is the taller AI bar when the AI engine is active, otherwise
                // the normal bar; for example 104 / 120 gives a vertical scale of about 0.87.
                homeSearchHeight = isAiSearchEngine ? aiSearchHeight : homeSearchHeight;
                int searchHeight = ll_editView.getHeight();

                float scaleToY = (float) homeSearchHeight / (float) searchHeight;

                LeLog.i("HomeSearchAnim", "scaleToY :" + scaleToY + " homeSearchHeight:" + homeSearchHeight + " searchHeight：" + searchHeight);
                float translateToX = homeMaginLeft - searchMarginLeft;


                String etText = et_search.getText().toString();

                // With an empty box the home bar shows the hint text instead, and the flag tells
                // it the text is a hint.
                if (TextUtils.isEmpty(etText)) {
                    isHint = true;
                    etText = getInitSearchViewHint();
                }

                // The bean is created on the first measurement and updated in place afterwards, so
                // the object already handed to LeSearchManager stays current.
                if (searchToHomeBean == null) {
                    searchToHomeBean = new HomeSearchAnimBean(
                            searchMarginTop, scaleToX, scaleToY,
                            (int) translateToX, 0, searchHeight, etText, isHint);

                } else {
                    searchToHomeBean.setSearchMarginTop(searchMarginTop);
                    searchToHomeBean.setScaleToX(scaleToX);
                    searchToHomeBean.setScaleToY(scaleToY);
                    searchToHomeBean.setTranslateToX((int) translateToX);
                    searchToHomeBean.setTranslateToY(0);
                    searchToHomeBean.setSearchHeight(searchHeight);
                    searchToHomeBean.setEtText(etText);
                    searchToHomeBean.setHint(isHint);
                }

                LeSearchManager.getInstance().setSearchToHomeBean(searchToHomeBean);

            }
        });


    }

    /**
     * 设置全面屏适配
     */
    private void setFullLayout(final Configuration newConfig, final boolean isInit) {

        // Applies orientation-specific margins and panel visibility after the current layout pass.
        // isInit is true only when called from initView, where the quick-insert row and list
        // height are left as they are.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                FrameLayout.LayoutParams ll_lv_search = (android.widget.FrameLayout.LayoutParams) lv_search.getLayoutParams();
                LinearLayout.LayoutParams ll_editview = (LinearLayout.LayoutParams) ll_editView.getLayoutParams();
                RelativeLayout.LayoutParams ll_clip_layout = (RelativeLayout.LayoutParams) ll_clip.getLayoutParams();
                FrameLayout.LayoutParams iv_clip_go_layout = (android.widget.FrameLayout.LayoutParams) iv_clip_go.getLayoutParams();
                LinearLayout.LayoutParams search_flow_layout = (LinearLayout.LayoutParams) mFlowLayout.getLayoutParams();
                // Landscape shows the cover view, widens margins, keeps one line of history, and
                // hides the history title row, quick-insert row and precise targets.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    view_cover.setVisibility(View.VISIBLE);
                    ll_lv_search.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_36);
                    ll_lv_search.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_18);
                    ll_editview.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_22);
                    ll_clip_layout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_37);
                    ll_clip_layout.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    iv_clip_go_layout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_26);
                    iv_clip_go_layout.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_37);
                    search_flow_layout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_36);
                    search_flow_layout.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_36);
                    rl_clear_title.setVisibility(View.GONE);
                    hideFast(true);
                    showPrecise(false);
                    mFlowLayout.setMaxLine(1);
                } else {
                    view_cover.setVisibility(View.GONE);
                    ll_lv_search.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_18);
                    ll_lv_search.rightMargin = 0;
                    ll_editview.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    ll_clip_layout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    ll_clip_layout.rightMargin = 0;
                    iv_clip_go_layout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_26);
                    iv_clip_go_layout.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_19);
                    search_flow_layout.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    search_flow_layout.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    // In portrait the history title returns only when the history chips are
                    // showing, and precise targets return only when the current text contains
                    // Chinese.
                    if (mFlowLayout.getVisibility() == View.VISIBLE) {
                        rl_clear_title.setVisibility(View.VISIBLE);
                    }
                    if (!isInit) {
                        ll_fast.setVisibility(View.GONE);
                    }
                    if (SearchUtils.checkStringContainChinese(et_search.getText().toString().trim())) {
                        showPrecise(true);
                    }
                    mFlowLayout.setMaxLine(3);

                }
                lv_search.setLayoutParams(ll_lv_search);
                ll_editView.setLayoutParams(ll_editview);
                ll_clip.setLayoutParams(ll_clip_layout);
                iv_clip_go.setLayoutParams(iv_clip_go_layout);
                mFlowLayout.setLayoutParams(search_flow_layout);


                // After a rotation the content's bottom margin is reset and the list is resized as
                // if no keyboard were open; the keyboard handlers set real values when the next
                // height report arrives.
                if (!isInit) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_search_content.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    rl_search_content.setLayoutParams(layoutParams);
                    if (lv_search != null) {
                        setLvHeigth(lv_search, 0);

                        lv_search.setStackFromBottom(true);
                    }
                }

                // The chip adapter gets the edit mode again and the flow layout is laid out anew,
                // since its line limit just changed.
                if (flowLayoutAdapter != null && mFlowLayout != null) {
                    flowLayoutAdapter.changUIState(historyIsEdit);
                    mFlowLayout.requestLayout();
                }

            }
        });


    }


    /**
     * 设置SuggestList高度
     */
    private void setLvHeigth(ListView listView, int softKeyHeight) {
        // ListView环境的准备
        Adapter listAdapter = listView.getAdapter();
        // Nothing is sized until the adapter exists; initView sets it before any caller here runs
        // in normal order.
        if (listAdapter == null) {
            return;
        }
        int fastHeight = 0;
        int clipHeight = 0;
        int divider = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_64);
        // Space for the list is the screen height below the status bar, minus the quick-insert row
        // and clipboard row only while they are visible.
        int srceenHeight = ScreenUtil.getScreenHeight(mContext) - LeUI.getStatusbarHeight(mContext);

        if (ll_fast.getVisibility() == View.VISIBLE) {
            fastHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50);
        }
        if (rl_clip.getVisibility() == View.VISIBLE) {
            clipHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_31);
        }

        int spacing = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        int fiftySpacing = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        LinearLayout.LayoutParams hisParams = (LinearLayout.LayoutParams) ll_his_root.getLayoutParams();
        LinearLayout.LayoutParams recoomParams = (LinearLayout.LayoutParams) ll_recomm_root.getLayoutParams();
        RelativeLayout.LayoutParams nonstopParam = (RelativeLayout.LayoutParams) fl_nonstop_parent.getLayoutParams();
        int params = 0;
        // Any of the three cards (nonstop, URL card, AI row) needs extra room, so the budget also
        // loses the dimen_64 divider and dimen_12 spacing, plus dimen_55 while the ad row is
        // visible.
        if (rl_search_nonstop.getVisibility() == View.VISIBLE
                || ll_search_optimize.getVisibility() == View.VISIBLE
                || rl_ai_item_root.getVisibility() == View.VISIBLE) {
            // In landscape the panels and card container collapse to zero height and the budget
            // stays 0, so the suggestion list also ends up with height 0.
            if (!LeSearchManager.getInstance().getIsLandscape(mContext)) {
                int aiItemHeight = 0;
                if (ll_sug_root.getVisibility() == View.VISIBLE) {
                    aiItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_55);
                }
                nonstopParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hisParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recoomParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // The softKeyHeight here is the parameter, not the field. For example, screen
                // 2000, fast row 150, clip row 93, spacing 120 and keyboard 800 with no card
                // leaves 2000 - 150 - 93 - 120 - 800 = 837 px.
                params = srceenHeight - fastHeight - clipHeight - fiftySpacing - softKeyHeight - divider - spacing - aiItemHeight;
            } else {
                nonstopParam.height = 0;
                hisParams.height = 0;
                recoomParams.height = 0;
            }
        } else {
            if (!LeSearchManager.getInstance().getIsLandscape(mContext)) {
                nonstopParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hisParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recoomParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params = srceenHeight - fastHeight - clipHeight - fiftySpacing - softKeyHeight;
            } else {
                nonstopParam.height = 0;
                hisParams.height = 0;
                recoomParams.height = 0;
            }
        }
        ll_his_root.setLayoutParams(hisParams);
        ll_recomm_root.setLayoutParams(recoomParams);
        fl_nonstop_parent.setLayoutParams(nonstopParam);
        int totalHeight = 0;
        // A budget of zero or less leaves totalHeight at 0, so the list gets no height.
        if (params > 0) {
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView); // 计算子项View 的宽高
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
                // every row is inflated anew with no recycled view.
                listItem.measure(0, 0);  // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
                // Stops once one more row of the same height would not fit. With a budget of 1000
                // and 120 px rows it breaks after 8 rows, at 960 > 880, giving a 960 px list.
                if (totalHeight > (params - listItem.getMeasuredHeight())) {
                    break;
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * 非常亮点数据请求成功显示
     */
    final void setNoStopParentVisible() {
        // The card container stays hidden in base-only mode whatever data arrives.
        if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            fl_nonstop_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置非常亮点底部边距
     */
    private void setNonstopBottom(boolean isBottomMargin) {
        // With true (empty input) the container keeps a dimen_12 gap only while the URL card is
        // showing; with false (text present) the gap is always kept.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_nonstop_parent.getLayoutParams();
        if (isBottomMargin) {
            if (ll_search_optimize != null && ll_search_optimize.getVisibility() == View.VISIBLE) {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12);
            } else {
                layoutParams.bottomMargin = 0;
            }
        } else {
            layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        }
        fl_nonstop_parent.setLayoutParams(layoutParams);
    }

    /**
     * 设置热门搜索
     */
    private void setRecommState() {
        // Naming is inverted here: while items are shown, ll_recomm_close becomes visible and the
        // rows are hidden. The new state is saved, so setRecommData restores it next time, and a
        // hide (type 1) or show (type 0) statistic is recorded with 2 for the AI engine and 1
        // otherwise.
        if (mRecommIsShowing) {
            ll_recomm_close.setVisibility(View.VISIBLE);
            ll_recomm_open.setVisibility(View.GONE);

            ll_recomm_one.setVisibility(View.GONE);
            ll_recomm_two.setVisibility(View.GONE);
            ll_recomm_more.setVisibility(View.GONE);
            mRecommIsShowing = false;
            mShareRecommState.setValue(false);

            LeStatisticsManager.twoParamStatistics("search_guess_hide", "click", "type", "1",
                    "search_type", isAiSearchEngine ? "2" : "1");

        } else {

            ll_recomm_close.setVisibility(View.GONE);
            ll_recomm_open.setVisibility(View.VISIBLE);

            ll_recomm_one.setVisibility(View.VISIBLE);
            ll_recomm_two.setVisibility(View.VISIBLE);
            ll_recomm_more.setVisibility(View.VISIBLE);
            mRecommIsShowing = true;
            mShareRecommState.setValue(true);
            LeStatisticsManager.twoParamStatistics("search_guess_hide", "click", "type", "0",
                    "search_type", isAiSearchEngine ? "2" : "1");
        }
    }

    /**
     * 显示AI内容
     */
    final void showAiItem(boolean flag) {
        // With flag true the AI row needs non-empty input, a non-AI engine and LeAiManager's
        // consent; making the card container visible comes first so the row can appear inside it.
        // With false the row is hidden if shown.
        if (flag) {
            if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                rl_ai_item_root.setVisibility(View.GONE);
            } else {
                if (isAiSearchEngine) {
                    rl_ai_item_root.setVisibility(View.GONE);
                } else {
                    fl_nonstop_parent.setVisibility(View.VISIBLE);
                    if (LeAiManager.getInstance().canShowAI(mContext)) {
                        rl_ai_item_root.setVisibility(View.VISIBLE);
                    } else {
                        rl_ai_item_root.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            if (rl_ai_item_root.getVisibility() == View.VISIBLE) {
                rl_ai_item_root.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示历史搜索记录
     */
    private void showHistory(boolean isHome) {
        // History shows only for the home state with at least one entry, which assumes
        // mHistoryList is non-null.
        ll_his_root.setVisibility(isHome && mHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            lv_search.setVisibility(View.GONE);
        } else {
            // The suggestion list is hidden for empty input and in base-only mode; otherwise it
            // shows only when the call is not for the home state.
            if(TextUtils.isEmpty(et_search.getText().toString().trim())){
                lv_search.setVisibility(View.GONE);
            }else {
                lv_search.setVisibility(isHome ? View.GONE : View.VISIBLE);

            }

        }

        // Leaving the home state records a show statistic with the current text and the source
        // derived from the entry code.
        if (!isHome) {
            LeStatisticsManager.oneParamAndLabelStatistics("lenovo_show",
                    "search", et_search.getText().toString(),
                    "source", LeSearchManager.getInstance().getSource(currentsearchState));
        }
    }


    /**
     * 显示键盘
     */
    private void showKeyBoard() {
        // toggleSoftInput flips the keyboard, so calling it while the keyboard is already open
        // would close it.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 显示精确搜索
     */

    private void showPrecise(boolean isShow) {

        // Landscape and base-only mode always hide the precise targets, whatever was asked.
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            ll_precise_search.setVisibility(View.GONE);
            return;
        }
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            ll_precise_search.setVisibility(View.GONE);
            return;
        }

        // An already visible row is not shown again, which avoids replaying the animation and
        // counting a second show.
        if (ll_precise_search.getVisibility() == View.VISIBLE && isShow) {
            return;
        }
        List<PreceisSearchResult.PreceisSearchBean> list = LeSearchManager.getInstance().getPreceisData();
        // Without precise data the method returns before touching visibility, so even a hide
        // request leaves the row as it is.
        if (list == null || list.size() < 1) {
            return;
        }

        // The show statistic fires only on the change from GONE to visible.
        if (ll_precise_search.getVisibility() == View.GONE && isShow) {
            LeStatisticsManager.oneParamAndLabelStatistics("accurate_search", "accurate_search_show",
                    "", "source", LeSearchManager.getInstance().getSource(currentsearchState));
        }

        ll_precise_search.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // The title fades in over 10 ms and the target list runs the manager's translate set each
        // time the row appears.
        if (isShow) {
            Animation animation = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0, 1);
            animation.setDuration(10);
            tv_precise.startAnimation(animation);
            AnimationSet set = LeSearchManager.getInstance().getPreciseTranslateAnim();
            rv_precise_search.startAnimation(set);
        }
    }

    /**
     * 显示热门搜索
     */
    private void showRecomm(boolean isHome) {
        // Same visibility rules as showHistory for the suggestion list; the hot panel shows only
        // for the home state with items, and only then is it refilled.
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            lv_search.setVisibility(View.GONE);
            ll_recomm_root.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(et_search.getText().toString().trim())){
                lv_search.setVisibility(View.GONE);
            }else {
                lv_search.setVisibility(isHome ? View.GONE : View.VISIBLE);

            }
            ll_recomm_root.setVisibility(isHome && mRecommList.size() > 0 ? View.VISIBLE : View.GONE);
        }
        if (isHome && mRecommList.size() > 0) {
            setRecommData();
        }

        if (!isHome) {
            LeStatisticsManager.oneParamAndLabelStatistics("lenovo_show",
                    "search", et_search.getText().toString(),
                    "source", LeSearchManager.getInstance().getSource(currentsearchState));
        }
    }

    /**
     * 显示360sug内容
     */
    final void showSugView(SugResponseBean sugInfoBeanList) {
        // The nonstop card is hidden whenever ad data arrives, and the AI row is offered only
        // while the hot panel is gone.
        rl_search_nonstop.setVisibility(View.GONE);
        if (ll_recomm_root.getVisibility() == View.GONE) {
            showAiItem(true);
        }
        if (sugInfoBeanList != null) {
            List<SugResponseBean.SugInfoBean> sugInfoBeanList1 = sugInfoBeanList.getAds();

            // Only the first ad entry is used, and only while the box still has text, since the
            // user may have cleared it before the response arrived.
            if (sugInfoBeanList1 != null && sugInfoBeanList1.size() > 0) {
                if (sugInfoBeanList1.get(0) != null) {
                        LeLog.i("360Sug", "sugInfoBeanList.get(0):" + sugInfoBeanList1.get(0).getTitle());
                        if(!TextUtils.isEmpty(et_search.getText().toString().trim())){
                            ll_sug_root.setVisibility(View.VISIBLE);

                            tv_sug_name.setText(sugInfoBeanList1.get(0).getTitle());
                            // Keeping the entry and its show time enables the touch handler's
                            // click; each impression URL is reported once here.
                            mSugInfoBean = sugInfoBeanList1.get(0);
                            showTime = System.currentTimeMillis();
                            List<String> pv_urls = mSugInfoBean.getPv_urls();

                            if (pv_urls != null && pv_urls.size() > 0) {
                                for (String pv_url : pv_urls) {
                                    LeSearchManager.getInstance().reportPVSug(pv_url);
                                }
                            }
                            LeStatisticsManager.noParamStatistics("search_360sug", "show");
                        }else {
                            ll_sug_root.setVisibility(View.GONE);

                        }
                    } else {
                        ll_sug_root.setVisibility(View.GONE);
                    }
            } else {
                ll_sug_root.setVisibility(View.GONE);
            }
        } else {
            ll_sug_root.setVisibility(View.GONE);
        }


    }

    public int getEntrance() {
        return currentsearchState;
    }

    public String getInitSearchViewHint() {
        String hotInput;
        // The stored hot word becomes the hint only when the hot-word switch is on, the stored
        // value is non-empty and base-only mode is off; every other path uses the default hint for
        // the engine type.
        if (LeTitleControlManager.getInstance().getHotwordSwitchState()) {
            LeMPSharedPrefUnit la = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_address", "");
            String address = la.getString();
            if (!TextUtils.isEmpty(address)) {
                if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                    hotInput = mContext.getString(isAiSearchEngine ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint);
                } else {
                    // Long hot words are cut to 15 characters plus an ellipsis, for example a
                    // 20-character word shows its first 15 characters and "...", while hotHint
                    // keeps the full word for searching.
                    if (address.length() >= 15) {
                        hotInput = address.substring(0, 15) + "...";
                    } else {
                        hotInput = address;
                    }
                    hotHint = address;
                }
            } else {
                hotInput = mContext.getString(isAiSearchEngine ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint);
            }
        } else {
            hotInput = mContext.getString(isAiSearchEngine ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint);
        }

        return hotInput;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        rl_root = (RelativeLayout) findView(R.id.rl_root);
        rl_root.setOnClickListener(this);
        ll_all_edit = (LinearLayout) findView(R.id.ll_all_edit);
        initHomeFakeSearchView();
        view_cover = findView(R.id.view_cover);
        rl_search_content = (RelativeLayout) findView(R.id.rl_search_content);
        rl_clip = (RelativeLayout) findView(R.id.rl_clip);

        iv_clip = (ImageView) findView(R.id.iv_clip);
        iv_clip_go = (ImageView) findView(R.id.iv_clip_go);
        tv_clip_name = (TextView) findView(R.id.tv_clip_name);
        ll_clip = (LinearLayout) findView(R.id.ll_clip);
        ll_clip.setOnClickListener(this);
        fl_clip_go = (FrameLayout) findView(R.id.fl_clip_go);
        fl_clip_go.setOnClickListener(this);
        et_search = (EditText) findView(R.id.et_search);
        ll_editView = (LinearLayout) findView(R.id.ll_editView);
        ll_fast = (LinearLayout) findView(R.id.ll_fast);
        rv_fast = (RecyclerView) findView(R.id.rv_fast);

        ll_precise_search = (LinearLayout) findView(R.id.ll_precise_search);
        rv_precise_search = (RecyclerView) findView(R.id.rv_precise_search);
        tv_precise = (TextView) findView(R.id.tv_precise);
        fl_clear = (FrameLayout) findView(R.id.fl_clear);
        fl_clear.setOnClickListener(this);

        rl_clear_title = (RelativeLayout) findView(R.id.rl_clear_title);

        ll_his_root = (LinearLayout) findView(R.id.ll_his_root);
        fl_clear_his = (FrameLayout) findView(R.id.fl_clear_his);
        fl_clear_his.setOnClickListener(this);
        iv_clear = (ImageView) findView(R.id.iv_clear);
        ll_clear_edit = (LinearLayout) findView(R.id.ll_clear_edit);

        tv_all_clear = (TextView) findView(R.id.tv_all_clear);
        tv_all_clear.setOnClickListener(this);
        //显示时的清空布局
        tv_clear_done = (TextView) findView(R.id.tv_clear_done);
        tv_clear_done.setOnClickListener(this);
        view_his_line = findView(R.id.view_his_line);
        mFlowLayout = (LeSearchFlowLayout) findView(R.id.flow_history);

        ll_recomm_root = (LinearLayout) findView(R.id.ll_recomm_root);

        rl_recomm_title = (RelativeLayout) findView(R.id.rl_recomm_title);
        ll_recomm_close = (LinearLayout) findView(R.id.ll_recomm_close);
        ll_recomm_open = (LinearLayout) findView(R.id.ll_recomm_open);
        tv_recomm_title_close = (TextView) findView(R.id.tv_recomm_title_close);
        iv_recomm_close = (ImageView) findView(R.id.iv_recomm_close);
        iv_recomm_close.setOnClickListener(this);
        tv_recomm_title_open = (TextView) findView(R.id.tv_recomm_title_open);
        iv_recomm_open = (ImageView) findView(R.id.iv_recomm_open);
        iv_recomm_open.setOnClickListener(this);

        iv_recomm_refrsh = (ImageView) findView(R.id.iv_recomm_refrsh);
        iv_recomm_refrsh.setOnClickListener(this);
        ll_recomm_more = (LinearLayout) findView(R.id.ll_recomm_more);
        ll_recomm_more.setOnClickListener(this);
        tv_recomm_more = (TextView) findView(R.id.tv_recomm_more);
        iv_recomm_more = (ImageView) findView(R.id.iv_recomm_more);
        ll_recomm_one = (LinearLayout) findView(R.id.ll_recomm_one);
        ll_recomm_two = (LinearLayout) findView(R.id.ll_recomm_two);
        ll_recomm_one_item = (LinearLayout) findView(R.id.ll_recomm_one_item);
        ll_recomm_one_item.setOnClickListener(this);
        ll_recomm_two_item = (LinearLayout) findView(R.id.ll_recomm_two_item);
        ll_recomm_two_item.setOnClickListener(this);
        ll_recomm_three_item = (LinearLayout) findView(R.id.ll_recomm_three_item);
        ll_recomm_three_item.setOnClickListener(this);
        ll_recomm_four_item = (LinearLayout) findView(R.id.ll_recomm_four_item);
        ll_recomm_four_item.setOnClickListener(this);

        // Array order matches rows one to four and must stay aligned with the text and icon arrays
        // below.
        mLLRecommsArr = new LinearLayout[]{ll_recomm_one_item, ll_recomm_two_item, ll_recomm_three_item, ll_recomm_four_item};
        tv_recomm_one = (TextView) findView(R.id.tv_recomm_one);
        tv_recomm_two = (TextView) findView(R.id.tv_recomm_two);
        tv_recomm_three = (TextView) findView(R.id.tv_recomm_three);
        tv_recomm_four = (TextView) findView(R.id.tv_recomm_four);
        mTvRecommsArr = new TextView[]{tv_recomm_one, tv_recomm_two, tv_recomm_three, tv_recomm_four};

        iv_recomm_one = (ImageView) findView(R.id.iv_recomm_one);
        iv_recomm_two = (ImageView) findView(R.id.iv_recomm_two);
        iv_recomm_three = (ImageView) findView(R.id.iv_recomm_three);
        iv_recomm_four = (ImageView) findView(R.id.iv_recomm_four);
        mIvRecommsArr = new ImageView[]{iv_recomm_one, iv_recomm_two, iv_recomm_three, iv_recomm_four};


        rl_ai_item_root = (RelativeLayout) findView(R.id.rl_ai_item_root);
        rl_ai_item_root.setOnClickListener(this);
        iv_ai_icon = (ImageView) findView(R.id.iv_ai_icon);
        tv_ai_item_title = (TextView) findView(R.id.tv_ai_item_title);
        tv_ai_item_content = (TextView) findView(R.id.tv_ai_item_content);
        tv_ask = (TextView) findView(R.id.tv_ask);


        ll_sug_root = (LinearLayout) findView(R.id.ll_sug_root);
        // A touch listener rather than a click listener is used so the press and release times and
        // the release position can be captured for the anti-cheating parameters.
        ll_sug_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        clickDownTime = System.currentTimeMillis();
                        LeLog.i("360sug", "ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        LeLog.i("360sug", "ACTION_UP");

                        int x_up = (int) event.getX();  //returns the X coordinate of the point that caused this event, relative to the left edge of the view.
                        int y_up = (int) event.getY();
                        LeLog.i("360sug", " x : " + x_up + "  y:" + y_up);

                        long upTime = System.currentTimeMillis();


                        // The click URL gets the anti-cheating parameters appended and is opened
                        // with the final flag true; each click tracker is then sent the same
                        // timing and position data.
                        if (mSugInfoBean != null) {
                            LeSearchManager.getInstance().navigate(mSugInfoBean.getClk_url() + LeSearchManager.getInstance().getAntiCheatingParams(showTime, clickDownTime, upTime, x_up, y_up), false, "", currentsearchState, true);

                            List<String> clk_tracks_url = mSugInfoBean.getClk_tracks();
                            if (clk_tracks_url != null && clk_tracks_url.size() > 0) {
                                for (String clk_track_url : clk_tracks_url) {
                                    LeSearchManager.getInstance().reportClickSug(clk_track_url, showTime, clickDownTime, upTime, x_up, y_up);
                                }
                            }

                            LeStatisticsManager.noParamStatistics("search_360sug", "click");

                        }
                        // The page closes on every release, even when no ad was loaded; returning
                        // true consumes all events so no other click handling runs.
                        mCancelCallBack.onCancel();
                        break;
                }
                return true;
            }

        });
        tv_sug_name = (TextView) findView(R.id.tv_sug_name);
        lv_search = (ListView) findView(R.id.lv_search);

        LinearLayout.LayoutParams hisParams = (LinearLayout.LayoutParams) ll_his_root.getLayoutParams();
        LinearLayout.LayoutParams recoomParams = (LinearLayout.LayoutParams) ll_recomm_root.getLayoutParams();
        // In landscape the history and hot panels start collapsed to height 0; in portrait they
        // wrap their content (-2 is WRAP_CONTENT).
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            hisParams.height = 0;
            recoomParams.height = 0;
        } else {
            hisParams.height = -2;
            recoomParams.height = -2;
        }
        ll_his_root.setLayoutParams(hisParams);
        ll_recomm_root.setLayoutParams(recoomParams);


        fl_nonstop_parent = (FrameLayout) findView(R.id.fl_nonstop_parent);
        ll_search_optimize = (LinearLayout) findView(R.id.ll_search_optimize);
        ll_search_optimize.setOnClickListener(this);
        rl_search_nonstop = (RelativeLayout) findView(R.id.rl_search_nonstop);
        tv_url_title = (TextView) findView(R.id.tv_url_title);
        tv_url = (TextView) findView(R.id.tv_url);
        ll_copy = (LinearLayout) findView(R.id.ll_copy);
        ll_copy.setOnClickListener(this);
        ll_edit = (LinearLayout) findView(R.id.ll_edit);
        ll_edit.setOnClickListener(this);
        ll_share = (LinearLayout) findView(R.id.ll_share);
        ll_share.setOnClickListener(this);

        iv_edit = (ImageView) findView(R.id.iv_edit);
        iv_copy = (ImageView) findView(R.id.iv_copy);
        iv_share = (ImageView) findView(R.id.iv_share);
        tv_copy = (TextView) findView(R.id.tv_copy);
        tv_share = (TextView) findView(R.id.tv_share);
        tv_edit = (TextView) findView(R.id.tv_edit);


        iv_web_icon = (ImageView) findView(R.id.iv_web_icon);
        iv_clear_et = (ImageView) findView(R.id.iv_clear_et);
        iv_title_icon = (ImageView) findView(R.id.iv_title_icon);
        tv_non_title = (TextView) findView(R.id.tv_non_title);
        tv_non_url = (TextView) findView(R.id.tv_non_url);
        tv_non_go = (TextView) findView(R.id.tv_non_go);
        ll_depthAnswer = (LinearLayout) findView(R.id.ll_depthAnswer);
        ll_depthAnswer.setOnClickListener(this);
        iv_depth = (ImageView) findView(R.id.iv_depth);
        tv_depth_txt = (TextView) findView(R.id.tv_depth_txt);

        //图片搜索、语音
        iv_home_img_search = (ImageView) findView(R.id.iv_home_img_search);
        iv_home_img_search.setOnClickListener(this);
        iv_home_voice = (ImageView) findView(R.id.iv_home_voice);
        iv_home_voice.setOnClickListener(this);

        iv_search_go = (ImageView) findView(R.id.iv_search_go);
        iv_search_go.setOnClickListener(this);
        iv_search_back = (ImageView) findView(R.id.iv_search_back);
        iv_search_back.setOnClickListener(this);

        // Colors are applied only after every themed view has been found, since applyTheme touches
        // most of them.
        applyTheme();

        mFlowLayout.setAlignByCenter(1);
        //历史记录单item
        flowLayoutAdapter = new LeFlowLayoutAdapter<LeInputUrl>(mHistoryList) {
            @Override
            public void bindDataToView(ViewHolder holder, int position, LeInputUrl title) {
                holder.setText(R.id.tv_label_name, title.mInputUrlTitle);
            }

            @Override
            public void onItemClick(int position, LeInputUrl title) {
                LeSearchManager.getInstance().navigate(title.mInputUrlTitle, false, "", currentsearchState, false);
                LeStatisticsManager.oneParamAndLabelStatistics("history_click", "search", title.mInputUrlTitle,
                        "source", LeSearchManager.getInstance().getSource(currentsearchState));
                mCancelCallBack.onCancel();
            }

            @Override
            public void onItemDeleteClick(int position, LeInputUrl title) {
                LeSearchRecordManager.getInstance().clearAloneSearchHistory(title.mInputUrlTitle);
                remove(position);
                if (mHistoryList.size() == 0) {
                    showHistory(false);
                }
            }

            @Override
            public int getItemLayoutID(int position, LeInputUrl item) {
                return R.layout.item_phone_search_history;
            }

        };
        mFlowLayout.setAdapter(flowLayoutAdapter, false);
        //快捷搜索
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv_fast.setLayoutManager(manager);
        // Quick-insert keys put their text at the cursor instead of searching.
        fastAdapter = new LeFastAdapter(mContext, mFastList, new LeFastAdapter.OnItemClickListener() {
            @Override
            public void onClick(String key) {
                insertTextAtCursor(key);
            }
        });
        rv_fast.setAdapter(fastAdapter);

        //精确搜索
        List<PreceisSearchResult.PreceisSearchBean> preceisData = LeSearchManager.getInstance().getPreceisData();
        // The precise adapter exists only when data was available at startup; a tap searches the
        // current trimmed input on the chosen target and remembers that text in the manager.
        if (preceisData != null && preceisData.size() > 0) {
            LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
            manager1.setOrientation(RecyclerView.HORIZONTAL);
            rv_precise_search.setLayoutManager(manager1);
            perciseAdapter = new LePreciseSearchAdapter(mContext, preceisData, new LePreciseSearchAdapter.OnItemClickListener() {

                @Override
                public void onClick(PreceisSearchResult.PreceisSearchBean data) {

                    LeSearchManager.getInstance().preciseSearchNavigate(mContext, et_search.getText().toString().trim(), data, currentsearchState);
                    LeSearchManager.getInstance().setPreciseSearchText(et_search.getText().toString().trim());
                    mCancelCallBack.onCancel();
                }
            });
            rv_precise_search.setAdapter(perciseAdapter);
        }

        String currentShearText = ClipBoardUtil.paste(mContext);
        // The clipboard row is offered only for non-empty text different from the last offered
        // text; the new text is saved at once, so it will not be offered on the next visit either.
        if (TextUtils.isEmpty(currentShearText) || mShearPlateContent.getString().equals(currentShearText)) {
            isShowShearPlateContent = false;
            rl_clip.setVisibility(View.GONE);
        } else {
            isShowShearPlateContent = true;
            mShearPlateContent.setValue(currentShearText);
            if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                rl_clip.setVisibility(View.VISIBLE);
                LeSearchManager.getInstance().setViewAlphaAnim(rl_clip, 700, 0, 1, View.VISIBLE);
            }
            // The label starts with a visit phrase for URLs and a search phrase otherwise; the
            // clipboard handlers in onClick read the text back from the label from index 3 on.
            if (LeUtils.checkStringIsUrl(currentShearText)) {
                tv_clip_name.setText(mContext.getString(R.string.search_visit_txt) + " " + currentShearText);
            } else {
                tv_clip_name.setText(mContext.getString(R.string.search_txt) + " " + currentShearText);
            }
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the DONE action searches; an empty box falls back to the hot word when it
                // differs from both default hints. Returning true marks the action handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(input)) {
                        if (!hotHint.equals(mContext.getResources().getString(R.string.suggesttitlebar_hint_ai))
                                && !hotHint.equals(mContext.getResources().getString(R.string.suggesttitlebar_hint))) {
                            input = hotHint;
                        }
                    }
                    LeSearchManager.getInstance().navigate(input, false, "", currentsearchState, false);
                    mCancelCallBack.onCancel();
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The reverse animation data is updated before anything else so the home page sees
                // the latest text and line count.
                checkForLineBreak(et_search);

                // Old suggestions are cleared and shown as empty right away, so rows for the
                // previous text do not stay on screen while new results load.
                if (mSuggestListModel != null) {
                    mSuggestListModel.clear();
                    mSearchAdapter.notifyData(mSuggestListModel.getmDataList());
                    mSearchCount = 0;
                    setColorkey = "";
                }
                String input = charSequence.toString();
                setColorkey = input;

                // Empty input restores the home state: precise targets, clear button, nonstop
                // card, AI row and ad row are hidden, history and hot panels return, and entry
                // code 2 shows the URL card again with a page-view statistic.
                if (TextUtils.isEmpty(input)) {
                    tv_ai_item_content.setText("");
                    showPrecise(false);
                    if (currentsearchState == 2) {
                        setNoStopParentVisible();
                        ll_search_optimize.setVisibility(View.VISIBLE);
                        LeStatisticsManager.noParamAndLabelStatistics("um_show", "url_manage", "pv");
                    }
                    if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                        rl_search_nonstop.setVisibility(View.GONE);
                    }
                    fl_clear.setVisibility(View.GONE);
                    setNonstopBottom(true);
                    showHistory(true);
                    showRecomm(true);
                    showAiItem(false);
                    ll_sug_root.setVisibility(View.GONE);
                } else {
                    // Text input copies the text into the AI row, shows precise targets only for
                    // Chinese text, hides the home panels and the URL card, and requests nonstop
                    // and ad data for the new text.
                    tv_ai_item_content.setText(input);
                    showPrecise(SearchUtils.checkStringContainChinese(input));
                    if (currentsearchState == 2) {
                        ll_search_optimize.setVisibility(View.GONE);
                    }
                    fl_clear.setVisibility(View.VISIBLE);
                    ll_his_root.setVisibility(View.GONE);
                    ll_recomm_root.setVisibility(View.GONE);
                    setNonstopBottom(false);
                    lv_search.setStackFromBottom(true);
                    getSearchNonstopAndSugData(input);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSearchAdapter = new LePhoneSearchAdapter(mContext, mSearchList);
        mSearchAdapter.setOnClickCallBackLitener(new LePhoneSearchAdapter.OnClickCallBack() {
            @Override
            public void OnClickItem(LeSuggestListItemModel item) {

                // Non-AI engines navigate directly; with the AI engine the login check must pass
                // first, otherwise a login reminder dialog is shown and the page stays open.
                if (!isAiSearchEngine || LeLoginManager.getInstance().checkLenovoLogin(LeMainActivity.sInstance)) {
                    LeSearchManager.getInstance().searchItemNavigate(mContext, item, currentsearchState);
                    LeStatisticsManager.oneParamAndLabelStatistics("lenovo_click", "search", item.getTitle(),
                            "source", LeSearchManager.getInstance().getSource(currentsearchState));
                    mCancelCallBack.onCancel();
                } else {
                    LeAiManager.getInstance().showAISearchLoginRemindDialog(mContext);
                }
            }

            @Override
            public void OnClickCopyItem(LeSuggestListItemModel item) {
                String searchStr;
                // The copy icon puts a URL suggestion's display URL, or any other row's title,
                // into the box with the cursor at the end, which fires the text watcher and a new
                // suggestion round.
                if (item.getType().equals("SuggestUrl")) {
                    searchStr = item.getDisplayUrl();
                } else {
                    searchStr = item.getTitle();
                }
                if (!TextUtils.isEmpty(searchStr)) {
                    et_search.setText(searchStr);
                    et_search.setSelection(et_search.getText().toString().length());
                }
            }
        });
        lv_search.setAdapter(mSearchAdapter);
        // Created once per view with this as listener, so keyword results return to onAddKeyword.
        if (mSuggestHttpNet == null) {
            mSuggestHttpNet = new LePhoneSearchKeywordHttpNet(this);
        }
        lv_search.setOnScrollListener(lvListener);

        // A page opened in landscape gets the landscape layout at once, with isInit true so the
        // quick-insert row and list size are left alone.
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            setFullLayout(LeSearchManager.getInstance().getScreenConfiguration(mContext), true);
        }

        // Focus and preset text are set last, after the text watcher is attached, so the preset
        // text goes through the same panel logic as typed text.
        requestFocus(currentUrl, currentTitle);
        ll_depthAnswer.setVisibility(isAiSearchEngine ? View.VISIBLE : View.GONE);
        et_search.setHint(getInitSearchViewHint());

        LeSearchManager.getInstance().prefetchDNS(LeHomeManager.getInstance().getCurrentFrgWebView());
    }

    /**
     * Inserts quick-insert text over the current selection. Negative selection indices are treated
     * as 0.
     */
    public void insertTextAtCursor(String content) {
        if (content == null) return;
        int selectionStart = Math.max(et_search.getSelectionStart(), 0);
        int selectionEnd = Math.max(et_search.getSelectionEnd(), 0);
        Editable et_url_edter = et_search.getText();
        if (content.startsWith(".") && selectionStart != 0) {
            String oldstr = et_url_edter.toString();
            if (oldstr != null && oldstr.substring(selectionStart - 1).startsWith(".")) {
                content = content.substring(1);
            }
        }
        // The range is ordered with min and max so a backward selection is replaced the same way;
        // the cursor then lands after the inserted text, for example at 4 + 3 = 7, clamped to the
        // text length.
        et_url_edter.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), content, 0, content.length());
        int index = Math.min(selectionStart, selectionEnd) + content.length();
        if (index > et_url_edter.length())
            index = et_url_edter.length();
        et_search.setSelection(index, index);
    }


    @Override
    public void onAddKeyword(final List<String> keywordList) {

        // Results may arrive off the UI thread, so the list update is posted there.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mSuggestListModel != null) {
                    mSuggestListModel.clear();
                }

                // With mSearchCount reset to 0 on each text change this is the full result count;
                // for example 7 keywords give 7 rows, each with a search URL and the current key.
                int addCount = keywordList.size() - mSearchCount;

                for (int i = 0; i < addCount; i++) {
                    LeSuggestListItemModel suggestListItemModel = new LeSuggestListItemModel();
                    suggestListItemModel.setTitle(keywordList.get(i));
                    suggestListItemModel.setUrl(LeSearchManager.getInstance().buildSearchUrl(keywordList.get(i)));
                    suggestListItemModel.setType("Search");
                    suggestListItemModel.setKey(setColorkey);
                    mSuggestListModel.add(suggestListItemModel);
                }

                int len = mSuggestListModel.getSize();
                // Keeps at most 10 rows by removing from the end; 13 rows lose indices 12, 11 and
                // 10.
                if (len > 10) {
                    for (int i = len - 1; i >= 10; i--) {
                        mSuggestListModel.remove(i);
                    }
                }

                ArrayList<LeSuggestListItemModel> items = mSuggestListModel.getmDataList();
                // The list is reversed and stacked from the bottom, so the first keyword sits at
                // the bottom next to the edit box, and selecting the last position scrolls it into
                // view.
                Collections.reverse(items);
                mSearchAdapter.notifyData(items);
                setLvHeigth(lv_search, softKeyHeight);
                lv_search.setSelection(mSearchAdapter.getCount() - 1);

                // Non-empty key text means the user is typing, so history and hot panels give way
                // to the suggestion list.
                if (!TextUtils.isEmpty(setColorkey)) {
                    showHistory(false);
                    showRecomm(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the background or on done leaves history delete mode and restores the edit
            // button.
            case R.id.rl_root:
            case R.id.tv_clear_done:
                ll_clear_edit.setVisibility(View.GONE);
                fl_clear_his.setVisibility(View.VISIBLE);
                historyIsEdit = false;                          //修改状态
                flowLayoutAdapter.changUIState(historyIsEdit);
                break;
            case R.id.tv_all_clear:
                // Clears both the stored records and the chips; the panel is hidden once the
                // shared list is empty.
                LeSearchRecordManager.getInstance().clearSearchHistory();
                flowLayoutAdapter.clear();
                historyIsEdit = false;
                if (mHistoryList.size() == 0) {
                    showHistory(false);
                }
                break;

            case R.id.iv_recomm_open:
            case R.id.iv_recomm_close:
                setRecommState();
                break;
            case R.id.fl_clear_his:
                fl_clear_his.setVisibility(View.GONE);
                ll_clear_edit.setVisibility(View.VISIBLE);
                historyIsEdit = true;
                flowLayoutAdapter.changUIState(historyIsEdit);
                break;
            case R.id.iv_recomm_refrsh:
                setRecommData();
                LeStatisticsManager.oneParamStatistics("search_guess_refresh", "click", "search_type", isAiSearchEngine ? "2" : "1");
                break;
            case R.id.ll_recomm_more:
                // The page is closed before the hot-search activity starts; a failure to start is
                // only printed.
                try {
                    LeStatisticsManager.oneParamStatistics("search_guess_host_rank", "click",
                            "search_type", isAiSearchEngine ? "2" : "1");
                    mCancelCallBack.onCancel();
                    Intent intent = new Intent(mContext, LeHotSearchActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_recomm_one_item:
                goRecomm(tv_recomm_one);
                break;
            case R.id.ll_recomm_two_item:
                goRecomm(tv_recomm_two);
                break;
            case R.id.ll_recomm_three_item:
                goRecomm(tv_recomm_three);
                break;
            case R.id.ll_recomm_four_item:
                goRecomm(tv_recomm_four);
                break;
            case R.id.fl_clip_go: //剪切
                // Copies the label text from index 3 on into the box, hides the clipboard row, and
                // resizes a visible suggestion list because the row's height no longer counts
                // against it.
                String clipText = tv_clip_name.getText().toString();
                if (!TextUtils.isEmpty(clipText)) {
                    et_search.setText(clipText.substring(3, clipText.length()));
                    et_search.setSelection(et_search.getText().toString().length());
                    rl_clip.setVisibility(View.GONE);
                    if (lv_search.getVisibility() == View.VISIBLE) {
                        setLvHeigth(lv_search, softKeyHeight);
                    }

                }
                break;

            case R.id.ll_clip:
                // Searches the label text from index 3 on directly; the page closes even when the
                // label is empty.
                String go = tv_clip_name.getText().toString();
                if (!TextUtils.isEmpty(go)) {
                    String searchWord = go.substring(3, go.length());
                    LeSearchManager.getInstance().navigate(searchWord, false, "",
                            currentsearchState, false);
                    LeStatisticsManager.oneParamAndLabelStatistics("copy_click",
                            "search", go, "source",
                            LeSearchManager.getInstance().getSource(currentsearchState));
                }
                mCancelCallBack.onCancel();
                break;


            case R.id.fl_clear: //清空输入框
                et_search.setText("");
                break;


            case R.id.ll_copy:
                // Copy, edit and share act only in entry code 2 while the URL card is visible;
                // copy shows a success or failure toast depending on the clipboard result.
                if ((currentsearchState == 2) && ll_search_optimize.getVisibility() == View.VISIBLE) {

                    if (ClipBoardUtil.copyStr(mContext, currentUrl)) {
                        Toast.makeText(mContext, mContext.getString(R.string.search_copy_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.search_copy_faile_toast), Toast.LENGTH_SHORT).show();
                    }

                    LeStatisticsManager.twoParamAndLabelStatistics("copy_click",
                            "url_manage", "click",
                            "title", currentTitle, "url", currentUrl);

                }
                break;
            case R.id.ll_edit:
                if ((currentsearchState == 2) && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    // Edit puts the page URL into the box fully selected, which also triggers the
                    // text watcher and hides the URL card.
                    et_search.setText(currentUrl);

                    et_search.selectAll();
                    et_search.requestFocus();
                    LeStatisticsManager.twoParamAndLabelStatistics("edit_click",
                            "url_manage", "click",
                            "title", currentTitle, "url", currentUrl);
                }
                break;
            case R.id.ll_share:
                if ((currentsearchState == 2) && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    String content = LeShareManager.getInstance().getShareMessageFromTitleAndUrl(currentUrl, currentTitle);
                    LeShareManager.getInstance().shareToSystem(content);
                    LeStatisticsManager.twoParamAndLabelStatistics("share_click",
                            "url_manage", "click",
                            "title", currentTitle, "url", currentUrl);
                    mCancelCallBack.onCancel();
                }
                break;

            case R.id.iv_search_go:
                // The go button follows the same empty-input rule as the keyboard action: the hot
                // word is used unless it equals a default hint.
                String go_search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(go_search)) {
                    if (!hotHint.equals(mContext.getResources().getString(R.string.suggesttitlebar_hint_ai))
                            && !hotHint.equals(mContext.getResources().getString(R.string.suggesttitlebar_hint))) {
                        go_search = hotHint;
                    }
                }
                LeSearchManager.getInstance().navigate(go_search, false, "", currentsearchState, false);
                LeStatisticsManager.oneParamAndLabelStatistics("searchButton_click",
                        "search", go_search, "source",
                        LeSearchManager.getInstance().getSource(currentsearchState));
                mCancelCallBack.onCancel();
                break;

            case R.id.iv_home_voice:
                // Voice input and image search need the main activity instance; without it the tap
                // is ignored and the page stays open.
                if (LeMainActivity.sInstance != null) {
                    mCancelCallBack.onCancel();
                    LeControlCenter.getInstance().showVoiceInputDialog(LeMainActivity.sInstance,
                            1, null);
                    LeStatisticsManager.oneParamAndLableStatistics("voice_input_click",
                            "input_box", "click", "source", "search");
                }
                break;
            case R.id.iv_home_img_search:
                if (LeMainActivity.sInstance != null) {
                    LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);
                    mCancelCallBack.onCancel();
                    LeStatisticsManager.oneParamAndLableStatistics("camera_click",
                            "input_box", "click", "source", "search");
                }
                break;

            case R.id.iv_search_back:
                mCancelCallBack.onCancel();
                break;
            case R.id.rl_ai_item_root:
                goAskAI();
                break;
            case R.id.ll_depthAnswer:
                // Flips the depth-answer setting, tells other screens through EventBus, then
                // restyles the toggle here.
                LeHomeManager.getInstance().setDepthAnswerSwitchState(mContext,
                        "search");
                EventBus.getDefault().post(new EventDepthAnswerSwitchMessage());
                depthAnswerState();
                break;
            case R.id.ll_search_optimize:
                LeStatisticsManager.twoParamAndLabelStatistics("sa_click",
                        "url_manage", "click",
                        "content", currentUrl, "clickType", "2");
                mCancelCallBack.onCancel();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation no entry animation may run, and the layout is rebuilt for the new
        // orientation with isInit false.
        isInitSearchView = false;

        setFullLayout(newConfig, false);

    }

    @Override
    public void onEventRecieved(int eventId, Object param) {
        // Only event 200, the id registered in the constructor, is handled: colors are reapplied
        // and every existing adapter redraws, the chip adapter keeping its edit mode.
        if (eventId == 200) {
            applyTheme();
            if (perciseAdapter != null)
                perciseAdapter.notifyDataSetChanged();
            if (fastAdapter != null)
                fastAdapter.notifyDataSetChanged();
            if (flowLayoutAdapter != null)
                flowLayoutAdapter.notifyDataSetChanged(historyIsEdit);
            if (mSearchAdapter != null)
                mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemove() {
        // Hides the parent container; detaching from it and unregistering happen in removeView.
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * Suggest滚动监听
     */
    AbsListView.OnScrollListener lvListener = new AbsListView.OnScrollListener() {

        private int mLastFirstPostion = 0;
        private int mLastFirstTop = 0;

        // Read when this view is constructed, from the application context.
        private int touchSlop = ViewConfiguration.get(LeContextContainer.sContext).getScaledTouchSlop();

        /**
         * 手指有滑动时
         */
        private boolean scrollFlag = false;

        // The API 24 requirement matches closeSoftKey's use of isInMultiWindowMode.
        @RequiresApi(api = 24)
        @Override
        public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            // An empty list has no first child to measure, so nothing is tracked.
            if (view.getChildAt(0) == null) {
                return;
            }
            int top1 = view.getChildAt(0).getTop();
            if (first == mLastFirstPostion) {
                // Moves smaller than the touch slop are ignored. When the top of the same first
                // row moves down during a user scroll, the keyboard closes.
                if (Math.abs(top1 - mLastFirstTop) > touchSlop) {
                    //抽出了一个在判断如果滑动速度大，就隐藏软键盘的判断
                    if (top1 > mLastFirstTop) {
                        Log.i("SOFT", "------>up 2");
                        if (scrollFlag) {
                            closeSoftKey();
                        }
                    } else if (top1 < mLastFirstTop) {
                        LeLog.i("------>下 2");
                    }
                    mLastFirstTop = top1;
                }
            } else if (first > mLastFirstPostion) {
                LeLog.i("------>下 1");
                mLastFirstTop = top1;
            } else {
                if (scrollFlag) {
                    closeSoftKey();
                }
                mLastFirstTop = top1;
            }
            mLastFirstPostion = first;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // The flag is true only while the finger drags or the list flings, so position changes
            // while idle, such as setSelection after new results, never close the keyboard.
            switch (scrollState) {
                case SCROLL_STATE_TOUCH_SCROLL:{
                    scrollFlag=true;
                    break;
                }
                case SCROLL_STATE_FLING:{
                    scrollFlag=true;
                    break;
                }
                case SCROLL_STATE_IDLE:{
                    scrollFlag=false;
                    break;
                }
            }
        }

    };


    /**
     * 释放资源
     */
    public void relase() {
        // Stops any pending entry animation, drops the suggestion rows and detaches the view.
        isInitSearchView = false;
        if (mSuggestListModel != null) {
            mSuggestListModel.clear();
        }
        removeView();
    }

    public void removeView() {
        // Detaches only when attached, but always unregisters from event 200, so it is safe to
        // call after the view was already removed.
        if (hasParent()) {
            remove();
        }
        LeEventCenter.getInstance().unregisterObserver(this, 200);
    }

    /**
     * 得到焦点
     */
    public void requestFocus(final String url, final String title) {

        // Chooses the preset text by entry code: code 1 derives it from the URL and title, code 2
        // shows the URL card with history and hot panels instead, codes 3 and 5 use the title, and
        // all others start blank.
        String lastUrlTitle = url;
        if (currentsearchState == 1) {
            lastUrlTitle = LeSearchManager.getSearchText(url, title);
            et_search.setText(lastUrlTitle);
            et_search.selectAll();

        } else if (currentsearchState == 2) {
            setNoStopParentVisible();
            ll_search_optimize.setVisibility(View.VISIBLE);
            ll_sug_root.setVisibility(View.GONE);
            showAiItem(false);
            tv_url_title.setText(title);
            tv_url.setText(url);

            // In code 2 the panels are shown only when they have items; showHistory(false) and
            // showRecomm(false) also record the show statistic.
            if (mHistoryList.size() == 0) {
                showHistory(false);
            } else {
                showHistory(true);
            }

            if (mRecommList.size() == 0) {
                showRecomm(false);
            } else {
                showRecomm(true);
            }

            LeStatisticsManager.noParamAndLabelStatistics("um_show", "url_manage", "pv");

        } else if (currentsearchState == 3
                || currentsearchState == 5) {
            et_search.setText(title);
            et_search.selectAll();
            lastUrlTitle = title;
        } else {
            lastUrlTitle = "";
        }

        // In landscape the chosen text is written again and selected; for codes without a preset
        // this writes an empty text.
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            et_search.setText(lastUrlTitle);
            et_search.selectAll();
            LeStatisticsManager.noParamAndLabelStatistics("landscape_sp_show", "url_manage", "pv");
        }

        et_search.requestFocus();
        // External launches open the keyboard at once; otherwise it opens after a 20 ms post so
        // the focus change settles first.
        if (mIsExternal) {
            showKeyBoard();
        } else {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    showKeyBoard();
                }
            }, 20);
        }
    }


    /**
     * 横屏输入框边距设置
     */
    public void setLandscapeEditMarginBottom(int heightDiff) {

        // Negative height differences count as no keyboard. In multi-window mode the quick-insert
        // row shows only while the keyboard is open; otherwise landscape always hides it and
        // portrait toggles it the same way, but only once the entry phase is over.
        if (LeMainActivity.sInstance != null) {
            if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                if (heightDiff < 0) {
                    softKeyHeight = 0;
                } else {
                    softKeyHeight = heightDiff;
                }
                hideFast(softKeyHeight != 0 ? false : true);
            } else {
                if (heightDiff < 0) {
                    softKeyHeight = 0;
                } else {
                    softKeyHeight = heightDiff;
                }
                if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                    hideFast(true);
                } else {
                    if (!isInitSearchView) {
                        hideFast(softKeyHeight != 0 ? false : true);
                    }
                }
            }
        } else {
            if (heightDiff < 0) {
                softKeyHeight = 0;
            } else {
                softKeyHeight = heightDiff;
            }
            if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                hideFast(true);
            } else {
                if (!isInitSearchView) {
                    hideFast(softKeyHeight != 0 ? false : true);
                }

            }
        }


        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) rl_search_content.getLayoutParams();

        // The content sits above the keyboard by using its height as the bottom margin; the list
        // is then resized to the remaining space and the reverse geometry measured again.
        layoutParams.bottomMargin = softKeyHeight;

        rl_search_content.setLayoutParams(layoutParams);

        setLvHeigth(lv_search, softKeyHeight);

        searchToHomeData();
    }

    /**
     * 竖屏输入框边距设置
     */
    public void setPortraitEditMarginBottom(int heightDiff) {
        // Acts only on a changed height below 70 percent of the real screen height; with a 2400 px
        // screen, 900 is accepted and 1800 ignored.
        if (softKeyHeight != heightDiff && heightDiff < ScreenUtil.getScreenRealHeight(mContext) * 0.7) {

            if (LeMainActivity.sInstance != null) {
                if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                    // In multi-window mode a difference below -1000 hides the quick-insert row and
                    // counts as no keyboard; any other value uses the fixed sum of dimen_38 and
                    // dimen_44 instead of the measured difference.
                    if (heightDiff < -1000) {
                        ll_fast.setVisibility(View.GONE);
                    } else {
                        ll_fast.setVisibility(View.VISIBLE);
                    }
                    if (heightDiff < -1000) {
                        softKeyHeight = 0;
                    } else {
                        softKeyHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_38)
                                + mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_44);
                    }
                } else {
                    // In full-screen mode the difference is used as the keyboard height, and the
                    // quick-insert row follows it just as in the landscape handler.
                    softKeyHeight = heightDiff;
                    if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                        hideFast(true);
                    } else {
                        if (!isInitSearchView) {
                            hideFast(softKeyHeight == 0 ? true : false);
                        }
                    }
                }
            } else {
                softKeyHeight = heightDiff;

                if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                    hideFast(true);
                } else {
                    if (!isInitSearchView) {
                        hideFast(softKeyHeight == 0 ? true : false);
                    }
                }
            }

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) rl_search_content.getLayoutParams();

            layoutParams.bottomMargin = softKeyHeight;

            rl_search_content.setLayoutParams(layoutParams);

            setLvHeigth(lv_search, softKeyHeight);
            // The entry animation runs only after the margin and list size are set, so it targets
            // the final positions; the list then scrolls to its last row after this pass.
            doAninm();
            searchToHomeData();
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    if (lv_search != null && mSearchAdapter != null) {
                        lv_search.setSelection(mSearchAdapter.getCount() - 1);
                    }
                }
            });
        } else {
            if (LeMainActivity.sInstance != null && heightDiff == 0) {
                if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                    doAninm();
                } else {
                    if (compatibility) {
                        doAninm();
                        compatibility = false;
                    }
                }
                compatibility = true;
            }
        }
    }


    /**
     * 设置热搜列表
     */
    public void setRecommData() {
        //热搜显示
        mRecommIsShowing = mShareRecommState.getBoolean();
        mRecommList = HotSearchManager.getInstance().getPhoneConvertInputUrl();
        int len = mRecommList.size();
        // The panel is visible only with items, base-only mode off and an empty box; the expanded
        // state then chooses between the rows with the more link and the collapsed bar.
        if (len > 0) {
            if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                ll_recomm_root.setVisibility(View.GONE);
            } else {
                if(TextUtils.isEmpty(et_search.getText().toString().trim())){
                    ll_recomm_root.setVisibility(View.VISIBLE);
                }else {
                        ll_recomm_root.setVisibility(View.GONE);
                }

            }

            ll_recomm_close.setVisibility(mRecommIsShowing ? View.GONE : View.VISIBLE);
            ll_recomm_open.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);

            ll_recomm_one.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);
            ll_recomm_two.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);
            ll_recomm_more.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);

            // Item i fills the i-th row, text and icon from the arrays; the AI engine shows the
            // manager's AI icon beside each label, other engines hide it.
            for (int i = 0; i < len; i++) {

                mLLRecommsArr[i].setVisibility(View.VISIBLE);
                mTvRecommsArr[i].setText(mRecommList.get(i).title);
                if (isAiSearchEngine) {
                    mIvRecommsArr[i].setVisibility(View.VISIBLE);
                    mIvRecommsArr[i].setImageResource(LeSearchManager.getInstance().getAiSearchIcon());
                } else {
                    mIvRecommsArr[i].setVisibility(View.GONE);
                }
            }
        } else {
            ll_recomm_root.setVisibility(View.GONE);

            ll_recomm_one.setVisibility(View.GONE);
            ll_recomm_two.setVisibility(View.GONE);
        }

    }

    /**
     * Entry point for keyboard height changes. Landscape runs its handler and then doAninm;
     * portrait's handler calls doAninm itself when it accepts a change.
     */
    public void setSearchLayout(int heightDiff) {
        LeLog.i(TAG, "heightDiff : " + heightDiff);
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            setLandscapeEditMarginBottom(heightDiff);
            doAninm();
        } else {
            setPortraitEditMarginBottom(heightDiff);
        }
    }


    /**
     * Called after each navigation, share, voice, scan, hot-list or back action so the owner can
     * end the search page.
     */
    public interface CancelCallBack {

        void onCancel();

    }
}
