/*
 * Drives a search panel that drops from the top of the browser window. With the field empty it
 * shows a one-time clipboard shortcut, editable search history and a row of hot recommendations.
 * While the user types, each change clears the shared suggestion list and then fills it again.
 * First comes a combined direct-access and ad-suggestion request, then local URL suggestions, then
 * a remote keyword request whose answer arrives in onAddKeyword. Those steps share
 * mSuggestListModel, mSearchCount and setColorkey. The button, the IME search action, Enter and
 * the item clicks all call dissDialog before navigating.
 */
package com.lenovo.browser.search.view;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventDepthAnswerSwitchMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.home.httpnet.LeSearchKeywordHttpNet;
import com.lenovo.browser.padcontent.listener.ScrollViewListener;
import com.lenovo.browser.padcontent.title.LeTitleControlManager;
import com.lenovo.browser.utils.ClipBoardUtil;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.padcontent.utils.HotSearchManager;
import com.lenovo.browser.padcontent.widget.ObservableScrollView;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.browser.search.adapter.LeAddFlowLayoutAdapter;
import com.lenovo.browser.search.adapter.LeAddressSearchAdapter;
import com.lenovo.browser.search.adapter.LePadSearchRecommAdapter;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.manager.LeSugRequsetListener;
import com.lenovo.browser.search.model.LeSearchNonstopAndSugInfo;
import com.lenovo.browser.search.model.LeSearchNonstopAndSugResponseBean;
import com.lenovo.browser.home.model.LeSearchNonstopBean;
import com.lenovo.browser.search.model.SugResponseBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.browser.titlebar.LeSuggestManager;
import com.lenovo.browser.titlebar.hotSearch.LeHotSearchActivity;
import com.lenovo.browser.titlebar.urlgather.LeSuggestUrlSetManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for the keyword HTTP callback, for clicks and key events on several
 * views, and for scrolling of the content area. As a result, onClick and onKey tell their sources
 * apart by view id or identity, not by separate listener objects.
 */
public class LePadAddreeBarSearchDialog extends Dialog implements LeSearchKeywordHttpNet.LeKeywordHttpNetListener, View.OnClickListener, View.OnKeyListener, ScrollViewListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private Context context;
    private ImageView iv_depth;
    private TextView tv_depth_txt;
    private LinearLayout ll_function;
    private ImageView iv_img_search;
    private ImageView iv_voice;
    private LinearLayout ll_depthAnswer;
    private RelativeLayout rl_clip;
    private View view;
    private LinearLayout ll_content;
    private ObservableScrollView sl_content;
    private RelativeLayout rl_edit_root;
    private RelativeLayout rl_content_root;
    private RelativeLayout rl_edit;
    private TextView tv_clip_name;
    private ImageView iv_clip;
    private ImageView iv_clip_go;
    private TextView tv_cancel_or_go;
    private RelativeLayout rl_history_title;
    private TextView tv_his_title;
    private LinearLayout ll_expend;
    private LinearLayout ll_all_and_done;
    private ImageView iv_expand;
    private ImageView iv_clear;
    private TextView tv_all_clear;
    private TextView tv_done;
    private LeAddressSearchClearEditText et_address_search;
    private LeAddSearchFlowLayout fl_history_search;
    private LePadSearchRecommlowLayout fl_recomm;
    private ListView lv_search;
    private LinearLayout ll_flowLayout;
    /**
     * Backing data for lv_search. After a text change, local URL suggestions are appended first
     * and keyword suggestions after them. The list is emptied on every text change, and
     * lv_select_item indexes into it when Enter is pressed on the list.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel = new LeListViewModel<LeSuggestListItemModel>();
    private List<LeInputUrl> hisList;//历史记录
    private List<LeInputUrl> recommedList;//推荐词
    private Gson mGson;//Gson解析
    private Window window;
    private WindowManager.LayoutParams windowParams;
    /**
     * Divisor applied to the real screen width in landscape. For example, a 2560 px wide screen
     * gives a 1600 px wide edit row and content panel.
     */
    private double widthScale = 1.6;//总宽度范围
    /**
     * Fraction of the screen height the content panel may take before it is clamped. For example,
     * a 2000 px screen caps the panel at 1200 px.
     */
    private double heightScale = 0.6;//输入法弹出的时候当前dialog的高度占总屏幕的高度
    private double engineheightScaleL = 1.45;//横屏的时候搜索引擎的宽度占总屏的宽度
    private double engineheightScaleV = 2.0;//竖屏的时候搜索引擎的宽度占总屏的宽度
    private int statusbarHeight = 0;
    /**
     * Starts collapsed; the ll_expend click toggles between two history lines and no line limit.
     */
    private boolean isExpanded = false;//默认历史记录是被折叠的状态
    private LePadSearchRecommAdapter<LeInputUrl> recommAdapter;
    private LeAddFlowLayoutAdapter<LeInputUrl> historyAdapter;
    private LeAddressSearchAdapter searchAdapter;//Sug&move&his
    /**
     * Number of local URL suggestions added since the last text change. onAddKeyword subtracts it
     * from the keyword count, and onTextChanged resets it to zero.
     */
    private int mSearchCount = 0;//搜索项的数量
    /**
     * Current input text, stamped on every suggestion item as its key so the adapter can highlight
     * the matching part.
     */
    private String setColorkey = "";//需要高亮的文字
    private int lableHeight = 0;
    private LeSearchKeywordHttpNet mSuggestHttpNet;
    private String padSN;
    /**
     * Row of lv_search picked with the D-pad, or -1 when nothing is picked. Enter on the list only
     * navigates when this is above -1.
     */
    private int lv_select_item = -1;
    /**
     * Persisted copy of the last clipboard text that was offered. It makes the clipboard row
     * appear only once for each distinct clip.
     */
    private final LeSharedPrefUnit mShearPlateContent = new LeSharedPrefUnit(LePrimitiveType.STRING, "shear_plate_content", "");
    private RelativeLayout rl_search_nonstop;
    private ImageView iv_web_icon;
    private TextView tv_non_title;
    private ImageView iv_title_icon;
    private TextView tv_non_url;
    private TextView tv_non_go;
    /**
     * Chosen by the caller at construction; it decides whether the depth-answer toggle is visible.
     */
    private boolean mIsAiSearch = false;
    /**
     * Time of the last ACTION_DOWN on the ad suggestion row, paired with the ACTION_UP time when
     * the click is reported.
     */
    private long clickDownTime;
    private RelativeLayout rl_sug_root;
    private ImageView iv_sug;
    private TextView tv_sug_name;
    private RelativeLayout rl_ai_item_root;
    private ImageView iv_ai_icon;
    private TextView tv_ai_item_title;
    private TextView tv_ask;
    private TextView tv_ai_item_content;
    private ImageView iv_recomm_close;
    private ImageView iv_recomm_open;
    private ImageView iv_recomm_refrsh;
    private ImageView iv_recomm_more;
    private LinearLayout ll_recomm_close;
    private LinearLayout ll_recomm_open;
    private LinearLayout ll_recomm_root;
    private LinearLayout ll_recomm_more;
    private TextView tv_recomm_title_close;
    private TextView tv_recomm_title_open;
    private TextView tv_recomm_more;
    /**
     * Persisted open or closed state of the recommendation row; it defaults to open when nothing
     * is stored yet.
     */
    private final LeSharedPrefUnit mShareRecommState = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "share_recomm_state", true);
    private boolean mRecommIsShowing = true;//推荐词展示状态
    /**
     * Direct-access item chosen from the last successful response. applyTheme reads it again to
     * pick the matching title icon after a theme change.
     */
    LeSearchNonstopBean nonstopBean = null;
    private View view_top_margin;

    /**
     * initView must run before initData, because initData fills, shows and hides the views that
     * initView looks up and themes.
     */
    public LePadAddreeBarSearchDialog(Context context, boolean isAiSearch, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mIsAiSearch = isAiSearch;
        initView();
        initData();
    }

    /**
     * Creates the keyword HTTP client once, with this dialog as its listener. History and
     * recommendations are loaded before setData, which decides visibility from them. DNS for the
     * current page's web view is prefetched at the end.
     */
    private void initData() {
        lv_select_item = -1;
        lableHeight = context.getResources().getDimensionPixelSize(R.dimen.pad_label_height);
        statusbarHeight = LeUI.getStatusbarHeight(context);
        if (mSuggestHttpNet == null) {
            mSuggestHttpNet = new LeSearchKeywordHttpNet(this);
        }
        hisList = SearchUtils.getHistorySearchList();
        recommedList = HotSearchManager.getInstance().hotConvertInputUrl();
        padSN = LeMachineHelper.getSerialNumberForPad();
        mGson = new Gson();
        // setData builds the adapters and listeners first. setTopEngineIcon then sets the hint,
        // which later comparisons against the default hint strings depend on.
        setData();
        setTopEngineIcon();
        LeSearchManager.getInstance().prefetchDNS(LeHomeManager.getInstance().getCurrentFrgWebView());
    }

    /**
     * Inflates the layout, looks up every view and wires click and key listeners. Theming is
     * applied once at the end, so each view must already be found.
     */
    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_address_bar_search, null);
        setContentView(view);

        view_top_margin = view.findViewById(R.id.view_top_margin);
        view_top_margin.setOnClickListener(this);
        rl_edit = view.findViewById(R.id.rl_edit);
        sl_content = view.findViewById(R.id.sl_content);
        sl_content.setScrollViewListener(this);
        ll_function = view.findViewById(R.id.ll_function);
        ll_depthAnswer = view.findViewById(R.id.ll_depthAnswer);
        ll_depthAnswer.setOnClickListener(this);
        iv_depth = view.findViewById(R.id.iv_depth);
        iv_img_search = view.findViewById(R.id.iv_img_search);
        iv_img_search.setOnClickListener(this);
        iv_voice = view.findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        tv_depth_txt = view.findViewById(R.id.tv_depth_txt);
        ll_content = view.findViewById(R.id.ll_content);
        ll_content.setOnClickListener(this);
        rl_edit_root = view.findViewById(R.id.rl_edit_root);
        rl_content_root = view.findViewById(R.id.rl_content_root);
        rl_content_root.setOnClickListener(this);
        lv_search = view.findViewById(R.id.lv_search);
        ll_flowLayout = view.findViewById(R.id.ll_flowLayout);
        rl_clip = view.findViewById(R.id.rl_clip);
        tv_clip_name = (TextView) view.findViewById(R.id.tv_clip_name);
        iv_clip = view.findViewById(R.id.iv_clip);
        iv_clip_go = (ImageView) view.findViewById(R.id.iv_clip_go);
        tv_cancel_or_go = (TextView) view.findViewById(R.id.tv_cancel_or_go);
        tv_cancel_or_go.setOnClickListener(this);
        rl_history_title = (RelativeLayout) view.findViewById(R.id.rl_history_title);
        tv_his_title = (TextView) view.findViewById(R.id.tv_his_title);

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
        et_address_search = view.findViewById(R.id.et_address_search);

        // Makes the soft keyboard show a search action, which the editor action listener installed
        // in setData handles.
        if (et_address_search != null) {
            et_address_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
        fl_history_search = view.findViewById(R.id.fl_history_search);//历史记录
        fl_history_search.setAlignByCenter(1);
        fl_recomm = view.findViewById(R.id.fl_recomm);//推荐词
        fl_recomm.setAlignByCenter(1);
        // The recommendation row is limited to a single line of tags.
        fl_recomm.setMaxLine(1);

        ll_recomm_root = view.findViewById(R.id.ll_recomm_root);//推荐词根
        ll_recomm_close = view.findViewById(R.id.ll_recomm_close);//关闭推荐词根
        ll_recomm_open = view.findViewById(R.id.ll_recomm_open);//开启推荐词根
        ll_recomm_more = view.findViewById(R.id.ll_recomm_more);//推荐词排行榜
        ll_recomm_more.setOnClickListener(this);
        tv_recomm_title_close = view.findViewById(R.id.tv_recomm_title_close);//推荐词标题
        tv_recomm_title_open = view.findViewById(R.id.tv_recomm_title_open);//推荐词标题
        tv_recomm_title_open = view.findViewById(R.id.tv_recomm_title_open);//推荐词标题
        tv_recomm_more = view.findViewById(R.id.tv_recomm_more);//推荐词排行榜

        iv_recomm_close = view.findViewById(R.id.iv_recomm_close);//关闭推荐词
        iv_recomm_close.setOnClickListener(this);
        iv_recomm_open = view.findViewById(R.id.iv_recomm_open);//展开推荐词
        iv_recomm_open.setOnClickListener(this);
        iv_recomm_refrsh = view.findViewById(R.id.iv_recomm_refrsh);//刷新推荐词
        iv_recomm_refrsh.setOnClickListener(this);
        iv_recomm_more = view.findViewById(R.id.iv_recomm_more);//推荐词排行榜
        rl_ai_item_root = view.findViewById(R.id.rl_ai_item_root);
        rl_ai_item_root.setOnClickListener(this);
        iv_ai_icon = view.findViewById(R.id.iv_ai_icon);
        tv_ai_item_title = view.findViewById(R.id.tv_ai_item_title);//AI项标题
        tv_ai_item_content = view.findViewById(R.id.tv_ai_item_content);//AI提问内容
        tv_ask = view.findViewById(R.id.tv_ask);
        rl_search_nonstop = view.findViewById(R.id.rl_search_nonstop);//直达
        iv_web_icon = view.findViewById(R.id.iv_web_icon);//网站icon
        tv_non_title = view.findViewById(R.id.tv_non_title);//直达标题
        iv_title_icon = view.findViewById(R.id.iv_title_icon);//网站标题icon
        tv_non_url = view.findViewById(R.id.tv_non_url);//直达链接
        tv_non_go = view.findViewById(R.id.tv_non_go);//直达跳转
        rl_sug_root = view.findViewById(R.id.rl_sug_root);//sug根
        iv_sug = view.findViewById(R.id.iv_sug);//sug图标
        tv_sug_name = view.findViewById(R.id.tv_sug_name);//sug
        ll_depthAnswer.setVisibility(mIsAiSearch ? View.VISIBLE : View.GONE);
        // The same onKey handler serves five views. It uses the source view to decide whether
        // D-pad keys move focus between the field and the list, or whether Enter submits.
        lv_search.setOnKeyListener(this);
        rl_content_root.setOnKeyListener(this);
        rl_edit_root.setOnKeyListener(this);
        view_top_margin.setOnKeyListener(this);
        et_address_search.setOnKeyListener(this);
        applyTheme();
        // A touch outside the window or the back key cancels the dialog as well as the explicit
        // dismiss paths.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Sets backgrounds, icons and text colours for either the default theme or the dark one. The
     * expand icon follows isExpanded, so a theme change keeps the current history state visible.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_edit_root.setBackgroundResource(R.drawable.pad_control_bg);
            ll_content.setBackgroundResource(R.drawable.bg_add_search_bg);
            if (isExpanded) {
                iv_expand.setImageResource(R.drawable.icon_packup_history);
            } else {
                iv_expand.setImageResource(R.drawable.icon_expand_history);
            }
            iv_clear.setImageResource(R.drawable.icon_clear_history);
            tv_his_title.setTextColor(ContextCompat.getColor(context, R.color.home_right_text_color_dark));
            tv_all_clear.setTextColor(ContextCompat.getColor(context, R.color.feature_titlebar_text));
            et_address_search.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            iv_clip.setImageResource(R.drawable.icon_search_copy);
            iv_clip_go.setImageResource(R.drawable.icon_item_search_go);
            tv_clip_name.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search);
            ll_recomm_close.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_recomm_title));
            iv_recomm_close.setImageResource(R.drawable.search_recomm_close);
            iv_recomm_open.setImageResource(R.drawable.search_recomm_open);
            iv_recomm_refrsh.setImageResource(R.drawable.search_recomm_refrsh);
            iv_recomm_more.setImageResource(R.drawable.search_recomm_more);
            tv_recomm_more.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            rl_ai_item_root.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop));
            rl_sug_root.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop));
            tv_sug_name.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            tv_ai_item_title.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            tv_ai_item_content.setTextColor(ContextCompat.getColor(context, R.color.textcolor_999999));
            iv_ai_icon.setBackgroundResource(R.drawable.ai_icon);
            rl_search_nonstop.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop));
            tv_non_url.setTextColor(ContextCompat.getColor(context, R.color.textcolor_999999));
            tv_non_title.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
            tv_sug_name.setTextColor(ContextCompat.getColor(context, R.color.text_content));
            iv_sug.setImageResource(R.drawable.icon_sug);
        } else {
            rl_edit_root.setBackgroundResource(R.drawable.pad_control_dark_bg);
            ll_content.setBackgroundResource(R.drawable.bg_add_search_dark);
            if (isExpanded) {
                iv_expand.setImageResource(R.drawable.icon_packup_history_dark);
            } else {
                iv_expand.setImageResource(R.drawable.icon_expand_history_dark);
            }
            iv_clear.setImageResource(R.drawable.icon_clear_history_dark);
            tv_his_title.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
            tv_all_clear.setTextColor(ContextCompat.getColor(context, R.color.menu_avatar_bg_color_night));
            et_address_search.setTextColor(ContextCompat.getColor(context, R.color.pad_search_hint));
            iv_clip.setImageResource(R.drawable.icon_search_copy_dark);
            iv_clip_go.setImageResource(R.drawable.icon_item_search_go_dark);
            tv_clip_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_dark);
            ll_recomm_close.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_recomm_title_night));
            iv_recomm_close.setImageResource(R.drawable.search_recomm_close_night);
            iv_recomm_open.setImageResource(R.drawable.search_recomm_open_night);
            iv_recomm_refrsh.setImageResource(R.drawable.search_recomm_refrsh_night);
            iv_recomm_more.setImageResource(R.drawable.search_recomm_more_night);
            tv_recomm_more.setTextColor(ContextCompat.getColor(context, R.color.home_text_color_dark));
            rl_ai_item_root.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop_dark));
            rl_sug_root.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop_dark));
            tv_sug_name.setTextColor(ContextCompat.getColor(context, R.color.label_guide_title_dark));
            tv_ai_item_title.setTextColor(ContextCompat.getColor(context, R.color.label_guide_title_dark));
            tv_ai_item_content.setTextColor(ContextCompat.getColor(context, R.color.download_detail_text_color));
            iv_ai_icon.setBackgroundResource(R.drawable.ai_icon_night);
            rl_search_nonstop.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search_nonstop_dark));
            tv_non_url.setTextColor(ContextCompat.getColor(context, R.color.download_detail_text_color));
            tv_non_title.setTextColor(ContextCompat.getColor(context, R.color.label_guide_title_dark));
            tv_sug_name.setTextColor(ContextCompat.getColor(context, R.color.text_content_night));
        }
        // The voice and image search icons are looked up by resource name, the same call in both
        // themes.
        iv_voice.setImageResource(ResourcesUtils.getDrawableIdByName(context, "img_voice_icon"));
        iv_img_search.setImageResource(ResourcesUtils.getDrawableIdByName(context, "img_search_icon"));
        depthAnswerState();
        // The direct-access title icon depends on both the item's cate and the theme. It is picked
        // again here only while that card is visible and an item has been chosen.
        if (rl_search_nonstop.getVisibility() == View.VISIBLE && nonstopBean != null) {
            if (nonstopBean.cate == 1) {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_gw));
                } else {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_gw_dark));
                }
            } else {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_tg));
                } else {
                    iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_tg_dark));
                }
            }
        }

    }

    private void depthAnswerState() {
        LeHomeManager.getInstance().depthAnswerState(context, ll_depthAnswer, tv_depth_txt, iv_depth);
    }

    /**
     * Reloads the hot words and pushes them into the existing adapter. An empty reload leaves the
     * old tags in place. recommAdapter exists only if setData found a non-empty list, and the
     * refresh button sits inside the row that is hidden otherwise.
     */
    private void refrshRecomm() {
        recommedList = HotSearchManager.getInstance().hotConvertInputUrl();
        if (recommedList != null && recommedList.size() > 0) {
            recommAdapter.notifyData(recommedList);
        }
    }

    /**
     * Clamps the content panel to heightScale of the screen height. When the suggestion list is
     * visible, the height is measured at once. Otherwise the clipboard and history parts are
     * summed after the next layout pass.
     */
    private void setContentMaxHeight() {
        if (lv_search.getVisibility() == View.VISIBLE) {
            setListViewHeightBasedOnChildren(lv_search);
            // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST with it lets
            // the panel report its full wanted height.
            int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST);
            int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST);
            ll_content.measure(w, h);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            int ll_contentHeight = ll_content.getMeasuredHeight();
            // For example, a 2000 px screen gives a 1200 px cap. A 1500 px measured panel is fixed
            // at 1200, while a 900 px one wraps its content.
            int maxHeight = (int) ((float) (ScreenUtil.getScreenHeight(context)) * (heightScale));
            if (ll_contentHeight > maxHeight) {
                layoutParams.height = maxHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ll_content.setLayoutParams(layoutParams);
        } else {
            // Posted so that the measured heights of the clipboard row and the history views are
            // current after the visibility changes made just before.
            ll_content.post(new Runnable() {
                @Override
                public void run() {
                    int marginContentHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_20);
                    int marginTitleHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_19);

                    //剪切板区高度
                    int clipHeight = 0;
                    if (rl_clip != null && rl_clip.getVisibility() == View.VISIBLE) {
                        clipHeight = clipHeight + rl_clip.getMeasuredHeight() + marginContentHeight;
                    }
                    //历史记录title高度
                    int historyTitleHeight = 0;
                    if (rl_history_title != null && rl_history_title.getVisibility() == View.VISIBLE) {
                        historyTitleHeight = rl_history_title.getMeasuredHeight() + marginTitleHeight;
                    }
                    //历史记录高度
                    int historyFlowlayoutHeight = 0;
                    int flowLayoutMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_21);
                    int flowLayoutMarign2 = context.getResources().getDimensionPixelSize(R.dimen.dimen_19);
                    if (fl_history_search != null && fl_history_search.getVisibility() == View.VISIBLE) {
                        historyFlowlayoutHeight = fl_history_search.getMeasuredHeight() + flowLayoutMargin + flowLayoutMarign2;
                    }
                    // Only visible parts count. For example, a 60 px clipboard row plus a 20 px
                    // margin, with history hidden, gives 80, and the panel wraps content unless
                    // that reaches the cap.
                    int contentHeight = clipHeight + historyTitleHeight+historyFlowlayoutHeight;
                    int maxHeight = (int) ((float) (ScreenUtil.getScreenHeight(context)) * (heightScale));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
                    if (contentHeight >= maxHeight) {
                        layoutParams.height = maxHeight;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    ll_content.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Fills the empty-input state: clipboard row, history flow, recommendation row, the suggestion
     * adapter and the field's listeners. It then picks the initial visibility and sizes the
     * dialog.
     */
    private void setData() {
        final String clipContent = ClipBoardUtil.paste(context);
        // The clipboard row appears only for non-empty text that differs from the stored
        // last-offered clip, and never in base mode. Storing the clip at once means the same text
        // is not offered on the next open.
        if (!TextUtils.isEmpty(clipContent) && !mShearPlateContent.getString().equals(clipContent) && (isNotBaseMode())) {
            mShearPlateContent.setValue(clipContent);
            // With no history below it, the clipboard row gets a bottom margin of its own.
            if (hisList != null && hisList.size() == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_clip.getLayoutParams();
                params.bottomMargin=context.getResources().getDimensionPixelSize(R.dimen.dimen_8);
                rl_clip.setLayoutParams(params);
            }
            rl_clip.setVisibility(View.VISIBLE);
            // Text that passes the URL check is labelled as a link to visit; anything else is
            // labelled as a search.
            if (!LeUtils.checkStringIsUrl(clipContent)) {
                tv_clip_name.setText(context.getString(R.string.pad_clip_search) + " " + clipContent);
            } else {
                tv_clip_name.setText(context.getString(R.string.pad_clip_visit) + " " + clipContent);
            }
            // The listener captures this clip. A later clipboard change does not alter what this
            // row opens.
            rl_clip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissDialog();
                    goSearch(clipContent);
                }
            });
        } else {
            rl_clip.setVisibility(View.GONE);
        }
        if (hisList != null && hisList.size() > 0) {
            fl_history_search.setVisibility(View.VISIBLE);
            rl_history_title.setVisibility(View.VISIBLE);
            // Each tag shows one history entry. A tap dismisses and searches that title, then
            // records the click with the current search source.
            historyAdapter = new LeAddFlowLayoutAdapter<LeInputUrl>(hisList) {
                @Override
                public int getItemLayoutID(int position, LeInputUrl item) {
                    return R.layout.item_addsearch_history;
                }

                @Override
                public void bindDataToView(ViewHolder holder, int position, LeInputUrl item) {
                    holder.setText(R.id.tv_quick_name, item.mInputUrlTitle);
                }

                @Override
                public void onItemClick(int position, LeInputUrl item) {
                    dissDialog();
                    goSearch(item.mInputUrlTitle);
                    LeStatisticsManager.oneParamStatistics("search_history", "click", item.mInputUrlTitle, "source",
                            LePadHomeManager.getInstance().getSearchSource());
                }

                @Override
                public void onItemDeleteClick(int position, LeInputUrl item) {
                    // Removes the entry from stored history first, then from the adapter. When
                    // hisList reports empty, the title and the flow are hidden and the panel
                    // height is recomputed.
                    LeSuggestManager.getInstance().clearAloneSearchHistory(item.mInputUrlTitle);
                    remove(position);
                    if (hisList.size() == 0) {
                        fl_history_search.setVisibility(View.GONE);
                        rl_history_title.setVisibility(View.GONE);
                    }
                    setContentMaxHeight();
                }
            };
            fl_history_search.setAdapter(historyAdapter, false);
        } else {
            fl_history_search.setVisibility(View.GONE);
            rl_history_title.setVisibility(View.GONE);
        }
        if (recommedList != null && recommedList.size() > 0) {
            ll_recomm_root.setVisibility(View.VISIBLE);
            // The stored state decides which header variant is shown. The open header, the ranking
            // link and the tags are visible together, and the closed header is visible only when
            // they are hidden.
            mRecommIsShowing = mShareRecommState.getBoolean();
            ll_recomm_open.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);
            ll_recomm_more.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);
            fl_recomm.setVisibility(mRecommIsShowing ? View.VISIBLE : View.GONE);
            ll_recomm_close.setVisibility(mRecommIsShowing ? View.GONE : View.VISIBLE);
            recommAdapter = new LePadSearchRecommAdapter<LeInputUrl>(recommedList) {
                @Override
                public int getItemLayoutID(int position, LeInputUrl item) {
                    return R.layout.item_pad_search_recomm;
                }

                @Override
                public void bindDataToView(ViewHolder holder, int position, LeInputUrl item) {
                    holder.setText(R.id.tv_ai_txt, item.mInputUrlTitle);
                    holder.setText(R.id.tv_hot_txt, item.mInputUrlTitle);
                    holder.setImageResource(R.id.iv_ai_icon, LeSearchManager.getInstance().getAiSearchIcon());
                }

                @Override
                public void onItemClick(int position, LeInputUrl item) {
                    // Sets a search source on the home manager before navigating, so that the
                    // search is attributed to the recommendation row.
                    dissDialog();
                    LePadHomeManager.getInstance().setSearchSource("7");
                    goSearch(item.mInputUrlTitle);
                }

                @Override
                public void onItemDeleteClick(int position, LeInputUrl item) {

                }
            };
            fl_recomm.setAdapter(recommAdapter, false);
        } else {
            ll_recomm_root.setVisibility(View.GONE);
        }


        // Starts empty; onAddKeyword refills it through notifyData.
        searchAdapter = new LeAddressSearchAdapter(context, new ArrayList<LeSuggestListItemModel>());
        searchAdapter.setOnClickCallBackLitener(new LeAddressSearchAdapter.OnClickCallBack() {
            @Override
            public void OnClickItem(LeSuggestListItemModel item) {
                dissDialog();
                // With the AI search engine selected and no signed-in account, a sign-in prompt is
                // shown instead of navigating.
                if (LeGlobalSettings.isAISearchEngine() && !LeLoginManager.getInstance().checkLenovoLogin(LeMainActivity.sInstance)) {
                    LeAiManager.getInstance().showAISearchLoginRemindDialog(context);
                } else {
                    SearchUtils.searchItemNavigate(context, item);
                }
            }
        });
        lv_search.setAdapter(searchAdapter);
        // Records the D-pad selection so that Enter on the list (see onKey) knows which model
        // entry to open.
        lv_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lv_select_item = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                lv_select_item = -1;
            }
        });
        // Handles only the IME search action and returns false for every other action, so those
        // keep their default handling.
        et_address_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String hint = et_address_search.getHint().toString();
                    // An empty hint, or one of the two default hints, means there is nothing to
                    // fall back on, so only non-empty typed text is searched. A hot-word hint is
                    // searched when the field is empty, and typed text wins otherwise.
                    if (TextUtils.isEmpty(hint) || (hint.equals(context.getString(R.string.suggesttitlebar_hint)) || hint.equals(context.getString(R.string.suggesttitlebar_hint_ai)))) {
                        if (!TextUtils.isEmpty(et_address_search.getText().toString())) {
                            dissDialog();
                            goSearch(et_address_search.getText().toString());
                        }
                    } else if (TextUtils.isEmpty(et_address_search.getText().toString())) {
                        dissDialog();
                        goSearch(hint);
                    } else {
                        if (!TextUtils.isEmpty(et_address_search.getText().toString())) {
                            dissDialog();
                            goSearch(et_address_search.getText().toString());
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        et_address_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_content.getVisibility();
            }
        });
        // Runs on every edit. Old suggestions are cleared and mSearchCount and the highlight key
        // are reset before dealTextChanged starts a new round for the new text.
        et_address_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSuggestListModel != null) {
                    mSuggestListModel.clear();
                    searchAdapter.notifyData(mSuggestListModel.getmDataList());
                    mSearchCount = 0;
                    setColorkey = "";
                }

                String inputUrl = s.toString();
                setColorkey = inputUrl;
                dealTextChanged(inputUrl);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Initial layout. With empty text in normal mode, the history and recommendation area is
        // shown if either list has entries, and the suggestion list is shown otherwise. Base mode
        // hides both areas.
        if (isNotBaseMode()) {
            if (TextUtils.isEmpty(et_address_search.getText())) {
                if (hisList == null || hisList.size() <= 0) {
                    if (recommedList == null || recommedList.size() <= 0) {
                        ll_flowLayout.setVisibility(View.GONE);
                        lv_search.setVisibility(View.VISIBLE);
                        showAiItem(true);
                    } else {
                        ll_flowLayout.setVisibility(View.VISIBLE);
                        lv_search.setVisibility(View.GONE);
                        showAiItem(false);
                    }
                } else {
                    ll_flowLayout.setVisibility(View.VISIBLE);
                    lv_search.setVisibility(View.GONE);
                    showAiItem(false);
                }
            } else {
                ll_flowLayout.setVisibility(View.GONE);
                lv_search.setVisibility(View.VISIBLE);
                showAiItem(true);
            }
        } else {
            ll_flowLayout.setVisibility(View.GONE);
            lv_search.setVisibility(View.GONE);
            showAiItem(false);
        }
        // Sizing runs last, because setSearchDialogSize calls setContentMaxHeight, which reads the
        // visibility chosen above.
        setSearchDialogSize();
    }

    private void setTopEngineIcon() {
        setTopTextHint();
    }

    /**
     * Switches the panel between its empty-input state and its typing state. The action button
     * label follows the input: Cancel, Search or Go. In normal mode, non-empty text starts the
     * combined suggestion request.
     */
    private void dealTextChanged(String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            tv_ai_item_content.setText("");
            String hint = et_address_search.getHint().toString();
            // When the field is empty, the button reads Cancel if the hint is empty or a default
            // hint. It reads Search if the hint is a hot word, because submitting would then
            // search the hint.
            if (TextUtils.isEmpty(hint) || (hint.equals(context.getString(R.string.suggesttitlebar_hint)) || hint.equals(context.getString(R.string.suggesttitlebar_hint_ai)))) {
                tv_cancel_or_go.setText(context.getString(R.string.common_cancel));
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
                    tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_cancel);
                } else {
                    tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.pad_search_hint));
                    tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_cancel_dark);
                }
            } else {
                tv_cancel_or_go.setText(context.getString(R.string.common_search));
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search);
                } else {
                    tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_dark);
                }
            }
            lv_search.setVisibility(View.GONE);
            rl_sug_root.setVisibility(View.GONE);
            showAiItem(false);
            if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                rl_search_nonstop.setVisibility(View.GONE);
            }
            // The history and recommendation area returns only if one of the two lists has entries
            // and base mode is off.
            if (hisList == null || hisList.size() <= 0) {
                if (recommedList == null || recommedList.size() <= 0) {
                    ll_flowLayout.setVisibility(View.GONE);
                } else {
                    if (isNotBaseMode()) {
                        ll_flowLayout.setVisibility(View.VISIBLE);
                    } else {
                        ll_flowLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isNotBaseMode()) {
                    ll_flowLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_flowLayout.setVisibility(View.GONE);
                }
            }
            setContentMaxHeight();
        } else {
            // The AI row mirrors the typed text, and askAI later sends exactly this text.
            tv_ai_item_content.setText(inputUrl);
            if (LeUtils.checkStringIsUrl(inputUrl)) {
                // The button reads Go for text that passes the URL check, and Search for anything
                // else.
                tv_cancel_or_go.setText(context.getString(R.string.common_go));
            } else {
                tv_cancel_or_go.setText(context.getString(R.string.common_search));
            }
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search);
            } else {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_dark);
            }
            if (isNotBaseMode()) {
                lv_search.setVisibility(View.VISIBLE);
                ll_flowLayout.setVisibility(View.GONE);
                getSearchNonstopAndSugData(inputUrl);
            } else {
                lv_search.setVisibility(View.GONE);
                showAiItem(false);
                rl_search_nonstop.setVisibility(View.GONE);
                ll_flowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the list and the ad row, then requests direct-access and ad data for the keyword.
     * Success and error are both marshalled to the UI thread, and both end by starting the local
     * URL suggestions for the same keyword.
     */
    private void getSearchNonstopAndSugData(final String keyword) {
        lv_search.setVisibility(View.GONE);
        rl_sug_root.setVisibility(View.GONE);
        LeSearchManager.getInstance().getSearchNonstopAndSugInfo(context, keyword, new LeSugRequsetListener() {
            @Override
            public void onSuccess(Object bean) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // The cast assumes the listener always receives a
                        // LeSearchNonstopAndSugResponseBean on success. A null data section skips
                        // straight to the URL suggestions.
                        LeSearchNonstopAndSugInfo searchInfo = ((LeSearchNonstopAndSugResponseBean) bean).data;
                        if (searchInfo != null) {
                            LeSearchNonstopAndSugInfo.LeSearchNonstopData searchNonstopBeasBean = searchInfo.getSearch();
                            SugResponseBean sugResponseBean = searchInfo.getEsosug();
                            if (searchNonstopBeasBean != null) {
                                String strategyName = "";
                                if (!TextUtils.isEmpty(searchNonstopBeasBean.strategyName)) {
                                    strategyName = searchNonstopBeasBean.strategyName;
                                }
                                List<LeSearchNonstopBean> searchNonstopBeanList = searchNonstopBeasBean.material;
                                if (searchNonstopBeanList != null && searchNonstopBeanList.size() > 0) {
                                    // With several materials, one is picked uniformly at random.
                                    // For example, three materials give nextInt(3) and index 0, 1
                                    // or 2.
                                    if (searchNonstopBeanList.size() == 1) {
                                        nonstopBean = searchNonstopBeanList.get(0);
                                    } else {
                                        Random random = new Random();
                                        nonstopBean = searchNonstopBeanList.get(random.nextInt(searchNonstopBeanList.size()));
                                    }
                                    LeLog.i("searchNonstopBean", nonstopBean.toString());
                                    // The card is shown only when checkPackInfo returns false for
                                    // the item's pn and the field still has text. Its fields are
                                    // filled either way.
                                    if (!LeAndroidUtils.checkPackInfo(context, nonstopBean.pn)) {
                                        showAiItem(false);
                                        if (!TextUtils.isEmpty(et_address_search.getText())) {
                                            rl_sug_root.setVisibility(View.GONE);
                                            rl_search_nonstop.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // cate 1 is treated as a link: the button says access and the
                                    // subtitle is the note or, failing that, the link. Any other
                                    // cate is treated as an app: the button says install and the
                                    // subtitle is the note or the literal APP.
                                    if (nonstopBean.cate == 1) {
                                        if (LeThemeManager.getInstance().isDefaultTheme()) {
                                            iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_gw));
                                        } else {
                                            iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_gw_dark));
                                        }
                                        tv_non_go.setText(context.getResources().getString(R.string.action_access));
                                        if (!TextUtils.isEmpty(nonstopBean.note)) {
                                            tv_non_url.setText(nonstopBean.note);
                                        } else {
                                            tv_non_url.setText(nonstopBean.link);
                                        }
                                        // LinkedHashMap keeps the insertion order, so the fastjson
                                        // string lists ploy, keyword, name, url in that order.
                                        // search_type is 2 under the AI engine and 1 otherwise.
                                        Map<String, String> map = new LinkedHashMap<>();
                                        map.put("ploy", strategyName);
                                        map.put("keyword", keyword);
                                        map.put("name", nonstopBean.name);
                                        map.put("url", nonstopBean.link);
                                        LeStatisticsManager.twoParamAndLabelStatistics("url_show", "search_direct", "pv",
                                                "info", JSON.toJSONString(map), "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                    } else {
                                        if (LeThemeManager.getInstance().isDefaultTheme()) {
                                            iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_tg));
                                        } else {
                                            iv_title_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_non_tg_dark));
                                        }
                                        tv_non_go.setText(context.getResources().getString(R.string.download_install));
                                        if (!TextUtils.isEmpty(nonstopBean.note)) {
                                            tv_non_url.setText(nonstopBean.note);
                                        } else {
                                            tv_non_url.setText("APP");
                                        }
                                        Map<String, String> map = new LinkedHashMap<>();
                                        map.put("ploy", strategyName);
                                        map.put("keyword", keyword);
                                        map.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                        map.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                        LeStatisticsManager.twoParamAndLabelStatistics("app_show", "search_direct", "pv",
                                                "info", JSON.toJSONString(map), "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                    }
                                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                                        // The icon is loaded through the Glide wrapper with a
                                        // theme-matched placeholder and a corner value of 80.
                                        GlideImageManager.getInstance().displayPictureCorner(context, iv_web_icon, nonstopBean.icon, R.drawable.icon_search_ph, 80);
                                    } else {
                                        GlideImageManager.getInstance().displayPictureCorner(context, iv_web_icon, nonstopBean.icon, R.drawable.icon_search_ph_dark, 80);
                                    }
                                    tv_non_title.setText(nonstopBean.name);
                                    final LeSearchNonstopBean finalNonstopBean = nonstopBean;
                                    final String finalStrategyName = strategyName;
                                    // The listener captures final copies of the item and the
                                    // strategy name. Each later response installs a new listener
                                    // instead of mutating this one.
                                    rl_search_nonstop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (finalNonstopBean.cate == 1) {
                                                LeSearchManager.getInstance().setSearchNonstopText(et_address_search.getText().toString().trim());
                                                SearchUtils.navigate(context, finalNonstopBean.link);
                                                Map<String, String> map = new LinkedHashMap<>();
                                                map.put("ploy", finalStrategyName);
                                                map.put("keyword", keyword);
                                                map.put("name", finalNonstopBean.name);
                                                map.put("url", finalNonstopBean.link);
                                                LeStatisticsManager.twoParamAndLabelStatistics("url_click", "search_direct", "click",
                                                        "info", JSON.toJSONString(map), "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                dissDialog();
                                            } else {
                                                // Only when the checked app-store package is present
                                                // is the item's link opened with ACTION_VIEW in a
                                                // new, cleared task. Otherwise the download URL is
                                                // loaded in the browser.
                                                if (LeAndroidUtils.checkPackInfo(context, "com.lenovo.leos.appstore")) {
                                                    try {
                                                        if (!TextUtils.isEmpty(finalNonstopBean.link)) {
                                                            Map<String, String> map = new LinkedHashMap<>();
                                                            map.put("ploy", finalStrategyName);
                                                            map.put("keyword", keyword);
                                                            map.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                            map.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                            map.put("type", "2");
                                                            LeStatisticsManager.twoParamAndLabelStatistics("app_click", "search_direct", "click",
                                                                    "info", JSON.toJSONString(map), "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalNonstopBean.link));
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            context.startActivity(intent);
                                                        }
                                                    } catch (Exception e) {
                                                        // If starting the activity throws, for example when
                                                        // no activity handles the URI, the click falls back
                                                        // to the download URL when one is set.
                                                        if (!TextUtils.isEmpty(finalNonstopBean.download)) {
                                                            Map<String, String> map = new LinkedHashMap<>();
                                                            map.put("ploy", finalStrategyName);
                                                            map.put("keyword", keyword);
                                                            map.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                            map.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                            map.put("type", "1");
                                                            LeStatisticsManager.twoParamAndLabelStatistics("app_click", "search_direct", "click",
                                                                    "info", JSON.toJSONString(map), "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                            SearchUtils.navigate(context, finalNonstopBean.download);
                                                            dissDialog();
                                                        }
                                                    }
                                                } else {
                                                    if (!TextUtils.isEmpty(finalNonstopBean.download)) {
                                                        Map<String, String> map = new LinkedHashMap<>();
                                                        map.put("ploy", finalStrategyName);
                                                        map.put("keyword", keyword);
                                                        map.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                        map.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                        map.put("type", "1");
                                                        LeStatisticsManager.twoParamAndLabelStatistics("app_click", "search_direct", "click",
                                                                "info", JSON.toJSONString(map), "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                                                        SearchUtils.navigate(context, finalNonstopBean.download);
                                                        dissDialog();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // With no materials, or no direct-access section, the ad
                                    // suggestion row is tried instead.
                                    showSugView(sugResponseBean);
                                }
                            } else {
                                showSugView(sugResponseBean);
                            }
                        }
                        // Runs for every successful response, even when data is null, so the local
                        // URL and keyword suggestions always follow.
                        generateUrlSuggest(keyword);
                    }
                });
            }

            @Override
            public void onError() {
                // Called on the callback's own thread, before the UI update is posted. The
                // suggestion task does its own UI posting.
                generateUrlSuggest(keyword);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // On failure, a stale direct-access card is hidden and the AI row is
                        // offered again if there is still text.
                        if (!TextUtils.isEmpty(et_address_search.getText())) {
                            if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                                rl_search_nonstop.setVisibility(View.GONE);
                            }
                            showAiItem(true);
                        }
                        if (rl_sug_root.getVisibility() == View.VISIBLE) {
                            rl_sug_root.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Under the AI search engine the AI row is always hidden. Otherwise it is shown only when
     * asked for, the trimmed text is non-empty, canShowAI allows it and the text is not a URL.
     */
    private void showAiItem(boolean isShow) {
        if (LeGlobalSettings.isAISearchEngine()) {
            rl_ai_item_root.setVisibility(View.GONE);
        } else {
            if (isShow) {
                String searchStr = et_address_search.getText().toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    rl_ai_item_root.setVisibility(View.GONE);
                } else {
                    if (LeAiManager.getInstance().canShowAI(context) && !LeUtils.checkStringIsUrl(searchStr)) {
                        rl_ai_item_root.setVisibility(View.VISIBLE);
                    } else {
                        rl_ai_item_root.setVisibility(View.GONE);
                    }
                }
            } else {
                rl_ai_item_root.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Shows at most one ad suggestion, the first entry of getAds. Showing it hides the
     * direct-access card, since only one of the two cards is shown at a time.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showSugView(SugResponseBean sugData) {
        if (!TextUtils.isEmpty(et_address_search.getText())) {
            rl_search_nonstop.setVisibility(View.GONE);
            showAiItem(true);
        }
        if (sugData != null) {
            List<SugResponseBean.SugInfoBean> sugInfoBeanList = sugData.getAds();
            if (sugInfoBeanList != null && sugInfoBeanList.size() > 0) {
                LeLog.i("360Sug", "sugInfoBeanList.get(0):" + sugInfoBeanList.get(0).getTitle());
                final SugResponseBean.SugInfoBean sugInfoBean = sugInfoBeanList.get(0);
                if (sugInfoBean != null) {
                    // The text is checked again because the field may have been cleared while the
                    // request was in flight.
                    if (!TextUtils.isEmpty(et_address_search.getText())) {
                        rl_sug_root.setVisibility(View.VISIBLE);
                        final long showTime = System.currentTimeMillis();
                        tv_sug_name.setText(sugInfoBean.getTitle());
                        final List<String> clk_tracksList = sugInfoBean.getClk_tracks();
                        // The touch listener returns true for every event, so the row never gets
                        // an ordinary click. Navigation happens on ACTION_UP, with the show time,
                        // the down and up times and the touch point added to the click URL.
                        rl_sug_root.setOnTouchListener(new View.OnTouchListener() {  //监听触摸事件
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int x = (int) event.getX();
                                int y = (int) event.getY();
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        clickDownTime = System.currentTimeMillis();
                                        LeLog.i("360sug", "ACTION_DOWN");
                                        break;
                                    }
                                    case MotionEvent.ACTION_UP:
                                        LeLog.i("360sug", "ACTION_UP");
                                        LeLog.i("360sug", " x : " + x + "  y:" + y);
                                        long clickUpTime = System.currentTimeMillis();
                                        long sTime = showTime;
                                        SearchUtils.navigate(context, sugInfoBean.getClk_url() + LeSearchManager.getInstance().getAntiCheatingParams(sTime, clickDownTime, clickUpTime, x, y));
                                        if (clk_tracksList != null && clk_tracksList.size() > 0) {
                                            // Each click-tracking URL is reported with the same
                                            // timing and position values that were appended to the
                                            // navigation URL.
                                            for (String clk_url : clk_tracksList) {
                                                LeSearchManager.getInstance().reportClickSug(clk_url, sTime, clickDownTime, clickUpTime, x, y);
                                            }
                                        }
                                        LeStatisticsManager.noParamStatistics("search_360sug", "click");
                                        dissDialog();
                                        break;
                                    default:
                                }
                                return true;
                            }
                        });
                        // Each impression URL is reported once, when the row becomes visible for
                        // this response.
                        List<String> pvUrsList = sugInfoBean.getPv_urls();
                        if (pvUrsList != null && pvUrsList.size() > 0) {
                            for (String url : pvUrsList) {
                                LeSearchManager.getInstance().reportPVSug(url);
                            }
                        }
                        LeStatisticsManager.noParamStatistics("search_360sug", "show");
                    } else {
                        rl_sug_root.setVisibility(View.GONE);
                    }
                } else {
                    rl_sug_root.setVisibility(View.GONE);
                }
            } else {
                rl_sug_root.setVisibility(View.GONE);
            }
        } else {
            rl_sug_root.setVisibility(View.GONE);
        }
    }

    /**
     * Re-themes the views and redraws all three adapters. The history adapter is told whether
     * delete mode is on, which it reads from the visibility of the Clear all / Done group.
     */
    public void changeTheme() {
        applyTheme();
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged(ll_all_and_done.getVisibility() == View.VISIBLE);
        }
        if (recommAdapter != null) {
            recommAdapter.notifyDataSetChanged(false);
        }
        if (et_address_search != null) {
            et_address_search.refreshClearIcon();
        }
    }

    /**
     * The input method is hidden before dismissing, so the keyboard does not stay open over the
     * page.
     */
    public void dissDialog() {
        LeControlCenter.getInstance().hideInput();
        dismiss();
    }

    /**
     * tv_done and iv_clear switch the history between browse mode and delete mode. In each mode
     * exactly one of iv_clear and ll_all_and_done is visible, and both checks rely on that.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_clear://清除全部
                LeSuggestManager.getInstance().clearSearchHistory();
                historyAdapter.clear();
                rl_history_title.setVisibility(View.GONE);
                fl_history_search.setVisibility(View.GONE);
                setContentMaxHeight();
                break;
            case R.id.tv_done:
                if (ll_all_and_done.getVisibility() == View.VISIBLE && iv_clear.getVisibility() == View.GONE) {
                    ll_all_and_done.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.VISIBLE);
                    historyAdapter.changUIState(false);
                }
                break;
            case R.id.iv_clear:
                if (iv_clear.getVisibility() == View.VISIBLE && ll_all_and_done.getVisibility() == View.GONE) {
                    iv_clear.setVisibility(View.GONE);
                    ll_all_and_done.setVisibility(View.VISIBLE);
                    historyAdapter.changUIState(true);
                }
                break;
            // Collapsed history is capped at two lines, and expanded history at Integer.MAX_VALUE
            // lines. The panel height is recomputed because the flow height changes.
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
            case R.id.view_top_margin:
            case R.id.rl_content_root:
                dissDialog();
                break;
            // The dialog closes first. A search runs only when the label is Go or Search, so a
            // Cancel label just dismisses.
            case R.id.tv_cancel_or_go:
                dissDialog();
                if (tv_cancel_or_go.getText().toString().equals(context.getString(R.string.common_go)) || tv_cancel_or_go.getText().toString().equals(context.getString(R.string.common_search))) {
                    String hint = et_address_search.getHint().toString();
                    // With the hot-word switch on, a non-default hint is searched when the field
                    // is empty. With the switch off, the typed text is always used.
                    if (LeTitleControlManager.getInstance().getHotwordSwitchState()) {
                        if (TextUtils.isEmpty(hint) || (hint.equals(context.getString(R.string.suggesttitlebar_hint)) || hint.equals(context.getString(R.string.suggesttitlebar_hint_ai)))) {
                            if (TextUtils.isEmpty(et_address_search.getText().toString())) {
                                goSearch(et_address_search.getText().toString());
                            } else {
                                goSearch(et_address_search.getText().toString());
                            }
                        } else {
                            if (TextUtils.isEmpty(et_address_search.getText().toString())) {
                                goSearch(hint);
                            } else {
                                goSearch(et_address_search.getText().toString());
                            }
                        }
                    } else {
                        goSearch(et_address_search.getText().toString());
                    }
                }
                break;
            case R.id.iv_recomm_open://推荐词展开
            case R.id.iv_recomm_close://推荐词收起

                setRecommState();
                break;
            case R.id.iv_recomm_refrsh://推荐词刷新
                refrshRecomm();
                LeStatisticsManager.oneParamStatistics("search_guess_refresh", "click", "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");

                break;
            // The exception is swallowed, so a failed launch leaves the dialog open and records
            // only the click statistic.
            case R.id.ll_recomm_more:
                try {
                    LeStatisticsManager.oneParamStatistics("search_guess_host_rank", "click", "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
                    Intent intent = new Intent(context, LeHotSearchActivity.class);
                    context.startActivity(intent);
                    dissDialog();
                } catch (Exception e) {

                }
                break;
            // Flips the stored depth-answer setting and broadcasts the change on EventBus so that
            // other screens can update. The local toggle is then redrawn.
            case R.id.ll_depthAnswer:
                LeHomeManager.getInstance().setDepthAnswerSwitchState(context, "search");
                EventBus.getDefault().post(new EventDepthAnswerSwitchMessage());
                depthAnswerState();
                break;
            case R.id.iv_img_search:
                // Camera and voice input need the main activity instance. Without it the tap does
                // nothing and the dialog stays open.
                if (LeMainActivity.sInstance != null) {
                    LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);
                    dissDialog();
                    LeStatisticsManager.oneParamAndLableStatistics("camera_click", "input_box", "click", "source", "search");
                }
                break;
            case R.id.iv_voice:
                if (LeMainActivity.sInstance != null) {
                    LeControlCenter.getInstance().showVoiceInputDialog(LeMainActivity.sInstance, 1, null);
                    dissDialog();
                    LeStatisticsManager.oneParamAndLableStatistics("voice_input_click", "input_box", "click", "source", "search");
                }
                break;
            case R.id.rl_ai_item_root:
                askAI();
                break;
        }
    }

    /**
     * Takes the text mirrored into the AI row by dealTextChanged. It opens the AI view and also
     * runs a normal search for the same text.
     */
    private void askAI() {
        String text = tv_ai_item_content.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            dissDialog();
            LeAiManager.getInstance().showAiView(context, text, "", "4");
            goSearch(text);
        }
    }

    /**
     * Toggles the recommendation row between its open and closed headers and persists the new
     * state, so the next dialog starts the same way. The hide statistic carries type 1 for hiding
     * and 0 for showing.
     */
    private void setRecommState() {
        if (mRecommIsShowing) {
            ll_recomm_close.setVisibility(View.VISIBLE);
            ll_recomm_open.setVisibility(View.GONE);
            fl_recomm.setVisibility(View.GONE);
            ll_recomm_more.setVisibility(View.GONE);
            mRecommIsShowing = false;
            mShareRecommState.setValue(false);
            LeStatisticsManager.twoParamStatistics("search_guess_hide", "click", "type", "1", "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
        } else {
            ll_recomm_close.setVisibility(View.GONE);
            ll_recomm_open.setVisibility(View.VISIBLE);
            fl_recomm.setVisibility(View.VISIBLE);
            ll_recomm_more.setVisibility(View.VISIBLE);
            mRecommIsShowing = true;
            mShareRecommState.setValue(true);
            LeStatisticsManager.twoParamStatistics("search_guess_hide", "click", "type", "0", "search_type", LeGlobalSettings.isAISearchEngine() ? "2" : "1");
        }
    }

    private void goSearch(String inputUrl) {
        SearchUtils.navigate(context, inputUrl);
    }

    /**
     * Keyword suggestions from the HTTP client, applied on the UI thread. They are appended after
     * the URL suggestions and the combined list is trimmed to ten entries.
     */
    @Override
    public void onAddKeyword(final List<String> list) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (list != null) {
                    // The loop takes the first list.size() minus mSearchCount keywords. For
                    // example, 8 keywords with 3 URL suggestions already added gives 5, which adds
                    // keywords 0 to 4. Keywords for which buildSearchUrl returns empty are
                    // skipped.
                    int length = list.size() - mSearchCount;
                    for (int i = 0; i < length; i++) {
                        LeSuggestListItemModel addKeyword = new LeSuggestListItemModel();
                        addKeyword.setTitle(list.get(i));
                        String url = LeSearchManager.getInstance().buildSearchUrl(list.get(i));
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        addKeyword.setUrl(url);
                        addKeyword.setType("Search");
                        addKeyword.setKey(setColorkey);
                        mSuggestListModel.add(addKeyword);
                    }
                    int size = mSuggestListModel.getSize();
                    // Trims from the end. For example, 13 entries remove indexes 12, 11 and 10,
                    // which leaves 0 to 9.
                    if (size > 10) {
                        for (int i = size - 1; i >= 10; i--) {
                            mSuggestListModel.remove(i);
                        }
                    }
                    // The list is shown only if it has entries and the field still has text. This
                    // keeps a late response from reopening the list after the field was cleared.
                    if (mSuggestListModel.getmDataList() != null && mSuggestListModel.getmDataList().size() > 0 && !TextUtils.isEmpty(et_address_search.getText().toString().trim())) {
                        lv_search.setVisibility(View.VISIBLE);
                        searchAdapter.notifyData(mSuggestListModel.getmDataList());
                    }
                }
                setContentMaxHeight();
            }
        });
    }

    /**
     * Builds up to five local URL suggestions in the background and appends them on the UI thread,
     * counting them in mSearchCount. Afterwards it asks the HTTP client for keyword suggestions,
     * unless the input is a URL.
     */
    private void generateUrlSuggest(final String inputUrl) {
        new LeSafeTask<String, Integer, String>() {

            @Override
            protected void onPreExecuteSafely() {

            }

            @Override
            protected String doInBackgroundSafely(String... params) {
                final String input = params[0];
                final List<LeSuggestListItemModel> list = LeSuggestUrlSetManager.getInstance().generateSuggest(input, 5);
                // A null result posts nothing, but onPostExecuteSafely still runs, so the keyword
                // request is not skipped.
                if (list == null) {
                    return null;
                }
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (list != null && list.size() > 0) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                // Each item receives the current highlight key before it is added.
                                list.get(i).setKey(setColorkey);
                                mSuggestListModel.add(list.get(i));
                                mSearchCount++;
                            }
                        }

                    }
                });
                return null;
            }

            @Override
            protected void onProgressUpdateSafely(Integer... values) {
            }

            @Override
            protected void onPostExecuteSafely(String result) {
                // Non-URL input sends the keyword request, whose answer comes back through
                // onAddKeyword. For a URL no keywords are fetched, so the height is settled here.
                if (!LeUtils.checkStringIsUrl(inputUrl)) {
                    mSuggestHttpNet.updateKey(inputUrl, 2);
                } else {
                    setContentMaxHeight();
                }
                LeLog.i("onPostExecuteSafely");
            }
        }.start(inputUrl);
    }

    /**
     * Any scroll of the content area closes the keyboard, so the list is not covered while being
     * browsed.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        LeUtils.hideInputMethod(et_address_search);
    }

    /**
     * D-pad and Enter handling applies only while the suggestion list is showing and the history
     * and recommendation area is gone. It always returns false, so the default key handling still
     * runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (lv_search.getVisibility() == View.VISIBLE && ll_flowLayout.getVisibility() == View.GONE) {
            int action = event.getAction();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up, released on the top margin, returns focus to the field and clears the
                    // list selection.
                    if (action == KeyEvent.ACTION_UP && v == view_top_margin) {
                        et_address_search.requestFocus();
                        lv_select_item = -1;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from the field closes the keyboard and moves focus into the list,
                    // marking row 0 as selected.
                    if (v == et_address_search) {
                        LeAndroidUtils.closeInputMethod(et_address_search);
                        lv_search.requestFocus();
                        lv_select_item = 0;
                    }
                    if (v == rl_content_root) {
                        et_address_search.requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Enter in the field follows the same hint rule as the IME search action. An
                    // empty field with a default hint does nothing.
                    if (v == et_address_search) {
                        String hint = et_address_search.getHint().toString();
                        if (TextUtils.isEmpty(hint) || (hint.equals(context.getString(R.string.suggesttitlebar_hint)) || hint.equals(context.getString(R.string.suggesttitlebar_hint_ai)))) {
                            if (TextUtils.isEmpty(et_address_search.getText().toString())) {
                            } else {
                                dissDialog();
                                goSearch(et_address_search.getText().toString());
                            }
                        } else {
                            if (TextUtils.isEmpty(et_address_search.getText().toString())) {
                                dissDialog();
                                goSearch(hint);
                            } else {
                                dissDialog();
                                goSearch(et_address_search.getText().toString());
                            }
                        }
                    }
                    // Enter on the list always dismisses the dialog. It navigates only when a row
                    // was selected, and it applies the same sign-in gate as a tap on an item.
                    if (v == lv_search) {
                        dissDialog();
                        if (lv_select_item > -1) {
                            if (LeGlobalSettings.isAISearchEngine() && !LeLoginManager.getInstance().checkLenovoLogin(LeMainActivity.sInstance)) {
                                LeAiManager.getInstance().showAISearchLoginRemindDialog(context);
                            } else {
                                SearchUtils.searchItemNavigate(context, mSuggestListModel.get(lv_select_item));
                            }
                        }
                    }
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Sets a ListView's height to the sum of its children, so the list does not scroll inside the
     * outer scroll view. It returns early for a null view or a null adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Lays out the edit row and the content panel for the current orientation, sets the top spacer
     * above the field and anchors the window to the top. It dereferences LeMainActivity.sInstance,
     * so the main activity must exist.
     */
    @SuppressLint("WrongConstant")
    public void setSearchDialogSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
        boolean isLandscape = LeUAManager.getInstance().getIsLandscape(context);
        if (isLandscape) {
            // In landscape the edit row is centred at screen width divided by widthScale, with the
            // function icons to its right and the depth-answer toggle to its left. The content
            // panel gets the same width.
            RelativeLayout.LayoutParams rl_editParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_editParams.width = (int) ((float) (ScreenUtil.getScreenRealWidth(context)) / widthScale);
            rl_editParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl_edit.setLayoutParams(rl_editParams);

            RelativeLayout.LayoutParams ll_funcParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_funcParams.addRule(RelativeLayout.RIGHT_OF, rl_edit.getId());
            ll_funcParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ll_function.setLayoutParams(ll_funcParams);

            RelativeLayout.LayoutParams ll_depParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_depParams.addRule(RelativeLayout.LEFT_OF, rl_edit.getId());
            ll_depParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ll_depthAnswer.setLayoutParams(ll_depParams);

            layoutParams.width = (int) ((float) (ScreenUtil.getScreenRealWidth(context)) / widthScale);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // In portrait, the icons and the toggle sit at the edges with an inset each, and the
            // edit row fills the space between them.
            RelativeLayout.LayoutParams ll_funcParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_funcParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ll_funcParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_27);
            ll_funcParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ll_function.setLayoutParams(ll_funcParams);

            RelativeLayout.LayoutParams ll_depParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_depParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ll_depParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_27);
            ll_depParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ll_depthAnswer.setLayoutParams(ll_depParams);

            RelativeLayout.LayoutParams rl_editParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_editParams.addRule(RelativeLayout.LEFT_OF, ll_function.getId());
            rl_editParams.addRule(RelativeLayout.RIGHT_OF, ll_depthAnswer.getId());
            rl_edit.setLayoutParams(rl_editParams);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ll_content.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams view_top_marginParams = (LinearLayout.LayoutParams) view_top_margin.getLayoutParams();
        // In multi-window mode on TIRAMISU and later, the status bar height is added to the spacer
        // height.
        if (LeMainActivity.sInstance.isInMultiWindowMode()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                view_top_marginParams.height = lableHeight;
            } else {
                view_top_marginParams.height = lableHeight + ScreenUtil.getStatusBarHeight(context);
            }
        } else {
            view_top_marginParams.height = lableHeight;
        }
        view_top_margin.setLayoutParams(view_top_marginParams);
        setContentMaxHeight();
        window = this.getWindow();
        View decorView = getWindow().getDecorView();
        // Stable layout and immersive flags are set on the decor view, so the dialog's layout does
        // not shift when the system bars appear.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(option);
        windowParams = window.getAttributes();
        windowParams.gravity = Gravity.TOP;
        windowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // When getPCMode returns 1, the window height is the measured screen height in pixels.
        // Otherwise it matches its parent.
        windowParams.height = (LeMachineHelper.getPCMode().equals("1")) ? ScreenUtil.getScreenHeight(context) : ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    /**
     * Base mode is stored in SP_ONLY_USE_BASE. While it is on, the clipboard row, the history and
     * recommendation area and the suggestion list stay hidden.
     */
    private boolean isNotBaseMode() {
        return !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean();
    }

    /**
     * Sets the hint and the initial action button. The default hint strings set here are the
     * values that the submit paths compare against to decide whether the hint itself is
     * searchable.
     */
    public void setTopTextHint() {
        if (!LeMachineHelper.isTianJiaoMode(context)) {
            boolean mSearchHint = LeTitleControlManager.getInstance().getHotwordSwitchState();
            if (mSearchHint) {
                // The stored hot word becomes the hint only if the switch is on, the word is
                // non-empty and base mode is off. Otherwise the default hint for the current
                // engine is used.
                LeMPSharedPrefUnit MPShearPlateContent = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_address", "");
                String mHotSearch = MPShearPlateContent.getString();
                if (!TextUtils.isEmpty(mHotSearch)) {
                    if (isNotBaseMode()) {
                        et_address_search.setHint(mHotSearch);
                    } else {
                        et_address_search.setHint(context.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));
                    }
                } else {
                    et_address_search.setHint(context.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));
                }
            } else {
                et_address_search.setHint(context.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));
            }
            tv_cancel_or_go.setText(context.getString(R.string.common_search));
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search);
            } else {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_dark);
            }
        } else {
            // In TianJiao mode the hint is left unchanged and the button starts as Cancel.
            tv_cancel_or_go.setText(context.getString(R.string.common_cancel));
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_cancel);
            } else {
                tv_cancel_or_go.setTextColor(ContextCompat.getColor(context, R.color.pad_search_hint));
                tv_cancel_or_go.setBackgroundResource(R.drawable.bg_address_search_cancel_dark);
            }
        }
    }

    /**
     * 判断触摸点是否位于 container 范围之外
     */
    public boolean shouldCloseOnTouch(MotionEvent event, View container) {
        // Coordinates are taken relative to the view that received the event. A point on the left
        // or top edge (0) counts as outside, while x equal to the container width still counts as
        // inside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        return (x <= 0) || (y <= 0) || (x > container.getWidth()) || (y > container.getHeight());
    }
    /**
     * Back simply closes the dialog and its keyboard.
     */
    public void onKeyBackPressed() {
        dissDialog();
    }

    /**
     * Empty text resets the hint. Non-empty text is placed in the field, which fires the
     * TextWatcher and starts a suggestion round.
     */
    public void editSetFource(String toString) {
        if(TextUtils.isEmpty(toString)){
            setTopTextHint();
        }else {
            et_address_search.setText(toString);
        }
        // Selecting all means the first keystroke replaces the text.
        et_address_search.selectAll();
        et_address_search.requestFocus();
    }

}
