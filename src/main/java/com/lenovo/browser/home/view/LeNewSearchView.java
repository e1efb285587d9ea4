/*
 * Runs a full-screen search panel. It binds the views of the inflated layout, restyles them for
 * the default or the dark theme, and switches between a history chip block, a suggestion list and
 * a direct-result card as the query text changes. Each non-empty text change posts a JSON request
 * for a direct-result card; when that request succeeds or fails, keyword suggestions are requested
 * from LeSearchKeywordHttpNet, and they come back through onAddKeyword. Keyboard heights passed to
 * setSearchLayout drive the bottom margins, the suggestion list height, the fast-input row, the
 * one-time entry animation and the geometry bean published for the reverse search-to-home
 * animation. Most exit paths navigate through LeSearchManager and then call
 * CancelCallBack.onCancel, so the caller can dismiss the panel.
 */
package com.lenovo.browser.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.search.adapter.LeFlowLayoutAdapter;
import com.lenovo.browser.search.view.LeSearchFlowLayout;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.httpnet.LeSearchKeywordHttpNet;
import com.lenovo.browser.home.model.HomeSearchAnimBean;
import com.lenovo.browser.home.model.LeSearchNonstopBean;
import com.lenovo.browser.home.model.LeSearchNonstopInfo;
import com.lenovo.browser.home.model.LeSearchNonstopRequestBean;
import com.lenovo.browser.home.model.PreceisSearchResult;
import com.lenovo.browser.home.presenter.GlideImageManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.titlebar.LeSearchManager;
import com.lenovo.browser.titlebar.LeSearchRecordManager;
import com.lenovo.browser.titlebar.LeSearchRecordSqlModel;
import com.lenovo.browser.titlebar.LeSearchRecordSqlOperator;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;
import com.lenovo.browser.utils.ClipBoardUtil;
import com.lenovo.browser.utils.SearchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for most of its bound views, dispatching on the view id. It also acts
 * as the listener that LeSearchKeywordHttpNet calls back with keyword lists, which are handled in
 * onAddKeyword.
 */
public class LeNewSearchView extends LeBaseView implements View.OnClickListener, LeSearchKeywordHttpNet.LeKeywordHttpNetListener {
    private final static String TAG = "LeNewSearchView";
    private Context mContext;
    private LeFlowLayoutAdapter<LeInputUrl> flowLayoutAdapter;
    private RelativeLayout rl_search_content, rl_root, rl_clip, rl_search_nonstop, rl_clear_title;
    private ListView lv_search;
    private TextView tv_search_Cancel, tv_all_clear, tv_clear_done, tv_url_title, tv_url,
            tv_non_title, tv_non_url, tv_non_go, tv_all_clear_h, tv_clear_done_h;
    private ImageView iv_clear, iv_home_qrcode_fake, iv_search_channel_fake,
            iv_clip, iv_clip_go, iv_edit, iv_copy, iv_share, iv_web_icon,
            iv_clear_et, iv_title_icon, iv_search_icon, iv_clear_h;
    private FrameLayout fl_clear, fl_clear_his, fl_nonstop_parent, fl_clear_his_h, fl_clip_go, fl_clear_h;
    private LinearLayout ll_edit, ll_share, ll_precise_search,
            ll_all_edit, ll_copy, ll_search_optimize, ll_fast, ll_his_root, ll_clip, ll_clear_edit,
            ll_clear_edit_h, ll_editView, ll_flow_history_h;
    private EditText et_search;
    private View view_cover, view_his_line, view_his_line_h;
    private TextView tv_clip_name, tv_copy, tv_share, tv_edit, tv_precise;
    /**
     * Persisted string preference holding the last clipboard text that was offered. initView shows
     * the clip row only when the current clipboard differs from this value, and stores the new
     * text at once, so the same clipboard content is offered a single time across openings of the
     * panel.
     */
    private LeSharedPrefUnit mShearPlateContent = new LeSharedPrefUnit(LePrimitiveType.STRING,
            "shear_plate_content", "");
    private boolean isShowShearPlateContent = false;
    /**
     * Rows shown in lv_search. Every text change clears it, onAddKeyword appends to it and trims
     * it to 10 entries, and its data list is pushed to mSearchAdapter through notifyData.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel = new LeListViewModel<>();
    /**
     * List given to LeSearchAdapter at construction. The rows actually displayed are later
     * supplied from mSuggestListModel through notifyData.
     */
    private ArrayList<LeSuggestListItemModel> mSearchList = new ArrayList<LeSuggestListItemModel>();
    private LeSearchAdapter mSearchAdapter;
    private boolean historyIsEdit = false;
    /**
     * Current query text, stamped on each suggestion item through setKey. It is reset on every
     * text change, and onAddKeyword switches from history to the list only while it is non-empty.
     */
    private String setColorkey = "";
    /**
     * Subtracted from the incoming keyword count in onAddKeyword. This class only ever sets it to
     * 0, on each text change, so every keyword received is added.
     */
    private int mSearchCount = 0;
    private String mDeviceId = "";
    /**
     * Entrance code from the caller. Code 0 enables the fake-bar home animation. Code 2 enables
     * the URL card and the copy, edit and share actions. Codes 1, 2, 3 and 5 decide what
     * requestFocus pre-fills, and code 4 selects the widget animation. The code is also passed to
     * LeSearchManager for navigation and statistics sources.
     */
    private int currentsearchState = -1;
    /**
     * Geometry of the search bar on the previous screen, supplied by the caller. When the entrance
     * is 0, it positions the fake bar and gives the start point of the entry animation.
     */
    private HomeSearchAnimBean homeSearchAnimBean = null;
    /**
     * Rebuilt from the edit row's on-screen position after each keyboard layout change, and handed
     * to LeSearchManager for the reverse animation. The instance is reused after the first
     * creation.
     */
    private HomeSearchAnimBean searchToHomeBean = null;
    private LinearLayout ll_home_search_fake = null;
    /**
     * True from construction until the first doAninm, relase or configuration change. The three
     * entry animations run only while it is true. While it is true in portrait, keyboard updates
     * also leave the fast row untouched.
     */
    private boolean isInitSearchView = false;
    private CancelCallBack mCancelCallBack;
    /**
     * Recent search history, newest first, loaded once in the constructor. showHistory,
     * requestFocus and the entry animations use its size to decide whether the history block is
     * shown.
     */
    private List<LeInputUrl> mHistoryList;
    private LeSearchKeywordHttpNet mSuggestHttpNet;
    private RecyclerView rv_fast, rv_precise_search;
    private List<String> mFastList;
    //webpage参数
    private String currentTitle = "";
    private String currentUrl = "";
    //post请求Gson
    private Gson mGson;
    /**
     * Last keyboard height accepted, in pixels. It becomes the bottom margin of rl_search_content
     * and is subtracted from the screen height in setLvHeigth. A value of 0 is treated as no
     * keyboard.
     */
    private int softKeyHeight = 0;
    /**
     * Used only on the keyHeight == 0 path of setPortraitEditMarginBottom. It is false until that
     * path first runs and stays true afterwards, so outside multi-window the first such call skips
     * doAninm and later ones run it.
     */
    private boolean compatibility = false;

    /**
     * Reads the history synchronously from the database and takes the fast-input strings before
     * any view exists. mHistoryList must be ready because the flow adapter built in initView is
     * created from it. isInitSearchView is set last, and only here, which arms the one-time entry
     * animation.
     */
    public LeNewSearchView(Context context, ViewGroup parentView, int currentsearchState, HomeSearchAnimBean homeSearchAnimBean,
                           CancelCallBack mCancelCallBack) {
        super(context, parentView, R.layout.search_dialog);
        this.mContext = context;
        this.mCancelCallBack = mCancelCallBack;
        this.currentsearchState = currentsearchState;
        mHistoryList = getHistorySearchList();
        mFastList = LeSearchManager.getInstance().getFastData();
        this.homeSearchAnimBean = homeSearchAnimBean;
        mDeviceId = LeMachineHelper.getDid();
        mGson = new Gson();
        isInitSearchView = true;
    }

    /**
     * Returns the entrance code passed to the constructor, unchanged.
     */
    public int getEntrance() {
        return currentsearchState;
    }

    @Override
    public void initView() {

        rl_root = (RelativeLayout) findView(R.id.rl_root);
        // A tap on the empty background shares its branch in onClick with the two Done buttons, so
        // tapping outside the chips also leaves history edit mode.
        rl_root.setOnClickListener(this);

        ll_home_search_fake = (LinearLayout) findView(R.id.ll_home_search_fake);
        iv_search_channel_fake = (ImageView) findView(R.id.iv_search_channel_fake);
        iv_home_qrcode_fake = (ImageView) findView(R.id.iv_home_qrcode_fake);
        ll_all_edit = (LinearLayout) findView(R.id.ll_all_edit);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_home_search_fake.getLayoutParams();
        // The fake bar is used only for entrance 0 with an animation bean. It is placed at the
        // bar's top margin on the home screen so that doHomeToSearchAnim can move it onto the real
        // edit row. The real row is INVISIBLE rather than GONE, so it keeps its space in the
        // layout while it waits for its fade-in.
        if (layoutParams != null && homeSearchAnimBean != null && currentsearchState == 0) {
            ll_all_edit.setVisibility(View.INVISIBLE);

            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ll_home_search_fake.setBackgroundResource(R.drawable.home_search_bg);
                iv_search_channel_fake.setImageResource(R.drawable.navigation_panel_search);
                iv_home_qrcode_fake.setImageResource(R.drawable.navigation_panel_qrcode);
            } else {
                ll_home_search_fake.setBackgroundResource(R.drawable.home_search_dark_bg);
                iv_search_channel_fake.setImageResource(R.drawable.navigation_panel_search_dark);
                iv_home_qrcode_fake.setImageResource(R.drawable.navigation_panel_qrcode_dark);
            }
            ll_home_search_fake.setVisibility(View.VISIBLE);

            layoutParams.topMargin = homeSearchAnimBean.getSearchMarginTop();
            ll_home_search_fake.setLayoutParams(layoutParams);

        } else {
            ll_all_edit.setVisibility(View.VISIBLE);
        }

        view_cover = findView(R.id.view_cover);
        rl_search_content = (RelativeLayout) findView(R.id.rl_search_content);
        tv_search_Cancel = (TextView) findView(R.id.tv_search_Cancel);
        iv_search_icon = (ImageView) findView(R.id.iv_search_icon);
        tv_search_Cancel.setOnClickListener(this);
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
        //横屏模式下history控件
        ll_flow_history_h = (LinearLayout) findView(R.id.ll_flow_history_h);
        fl_clear_his = (FrameLayout) findView(R.id.fl_clear_his);
        fl_clear_his.setOnClickListener(this);
        iv_clear = (ImageView) findView(R.id.iv_clear);
        ll_clear_edit = (LinearLayout) findView(R.id.ll_clear_edit);
        tv_all_clear = (TextView) findView(R.id.tv_all_clear);
        tv_all_clear.setOnClickListener(this);
        tv_clear_done = (TextView) findView(R.id.tv_clear_done);
        tv_clear_done.setOnClickListener(this);
        view_his_line = findView(R.id.view_his_line);
        mFlowLayout = (LeSearchFlowLayout) findView(R.id.flow_history);
        lv_search = (ListView) findView(R.id.lv_search);

        //横屏模式下history控件
        fl_clear_h = (FrameLayout) findView(R.id.fl_clear_h);
        fl_clear_his_h = (FrameLayout) findView(R.id.fl_clear_his_h);
        fl_clear_his_h.setOnClickListener(this);
        iv_clear_h = (ImageView) findView(R.id.iv_clear_h);
        ll_clear_edit_h = (LinearLayout) findView(R.id.ll_clear_edit_h);
        tv_all_clear_h = (TextView) findView(R.id.tv_all_clear_h);
        tv_all_clear_h.setOnClickListener(this);
        view_his_line_h = findView(R.id.view_his_line_h);
        tv_clear_done_h = (TextView) findView(R.id.tv_clear_done_h);
        tv_clear_done_h.setOnClickListener(this);

        // In landscape the portrait history block gets zero height, and the single-line landscape
        // history row is used instead. setLvHeigth applies the same height rule again on each
        // resize.
        FrameLayout.LayoutParams hisRootParams = (FrameLayout.LayoutParams) ll_his_root.getLayoutParams();
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            hisRootParams.height = 0;
        } else {
            hisRootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ll_his_root.setLayoutParams(hisRootParams);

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

        // Two complete colour and drawable sets, for the default theme and the dark theme.
        // onTextChanged also re-reads the theme when it swaps the search icon, so both places must
        // use matching resources.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg));
            view_cover.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg));
            rl_clip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            iv_clip.setImageResource(R.drawable.search_copy);
            tv_clip_name.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            iv_clip_go.setImageResource(R.drawable.search_put_into);
            ll_all_edit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            ll_editView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_titlebar_edit_bg));
            et_search.setHintTextColor(ContextCompat.getColor(mContext, R.color.menu_avatar_bg_color_night));
            et_search.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_search_Cancel.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            ll_fast.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            ll_precise_search.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            ll_his_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg));
            iv_clear.setImageResource(R.drawable.search_his_clear);
            iv_clear_h.setImageResource(R.drawable.search_his_clear);
            tv_all_clear.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_all_clear_h.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            view_his_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_his_clear_line));
            view_his_line_h.setBackgroundColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            fl_nonstop_parent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop));
            iv_edit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_edit));
            iv_copy.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_copy));
            iv_share.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_share));
            tv_edit.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            tv_copy.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            tv_share.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            tv_url_title.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_url.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_button_text_dark_color));
            tv_non_title.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_non_url.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_button_text_dark_color));
            iv_search_icon.setImageResource(R.drawable.navigation_panel_search);
            iv_clear_et.setImageResource(R.drawable.search_et_clear);

        } else {

            rl_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg_dark));
            view_cover.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg_dark));
            rl_clip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            iv_clip.setImageResource(R.drawable.search_copy_dark);
            tv_clip_name.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            iv_clip_go.setImageResource(R.drawable.search_put_into_dark);
            ll_all_edit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            ll_editView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_titlebar_edit_bg_dark));
            et_search.setHintTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            et_search.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_search_Cancel.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            ll_fast.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            ll_precise_search.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_night));
            tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.text_title));
            ll_his_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_bg_dark));
            iv_clear.setImageResource(R.drawable.search_his_clear_dark);
            iv_clear_h.setImageResource(R.drawable.search_his_clear_dark);
            tv_all_clear.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_all_clear_h.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            view_his_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            view_his_line_h.setBackgroundColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            fl_nonstop_parent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_nonstop_dark));
            iv_edit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_edit_dark));
            iv_copy.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_copy_dark));
            iv_share.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_search_share_dark));
            tv_edit.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_copy.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_share.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_url_title.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            tv_url.setTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            tv_non_title.setTextColor(ContextCompat.getColor(mContext, R.color.search_non_title));
            tv_non_url.setTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            iv_search_icon.setImageResource(R.drawable.navigation_panel_search_dark);
            iv_clear_et.setImageResource(R.drawable.search_et_clear_dark);
        }
        mFlowLayout.setAlignByCenter(1);
        // Adapter over the history chips. Item clicks search for the chip text. In edit mode,
        // delete clicks remove that single record from the database and from the adapter.
        // changUIState, called from onClick and setFullLayout, switches the chips between the
        // normal state and the delete state.
        flowLayoutAdapter = new LeFlowLayoutAdapter<LeInputUrl>(mHistoryList) {
            @Override
            public int getItemLayoutID(int position, LeInputUrl data) {
                return R.layout.item_search_history;
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, LeInputUrl data) {
                holder.setText(R.id.tv_label_name, data.mInputUrlTitle);
            }

            @Override
            public void onItemClick(int position, LeInputUrl data) {
                // Navigates with the chip's stored search text and the entrance code, records a
                // history-click event, and then closes the panel through the callback.
                LeSearchManager.getInstance().navigate(data.mInputUrlTitle, false, "", currentsearchState);
                LeStatisticsManager.oneParamAndLabelStatistics("history_click",
                        "search", data.mInputUrlTitle, "source",
                        LeSearchManager.getInstance().getSource(currentsearchState));
                mCancelCallBack.onCancel();

            }

            @Override
            public void onItemDeleteClick(int position, LeInputUrl data) {
                // Deletes the record by its text before removing the chip at that position. Once
                // mHistoryList reports empty, showHistory(false) hides the block and shows the
                // list area instead.
                LeSearchRecordManager.getInstance().clearAloneSearchHistory(data.mInputUrlTitle);
                remove(position);
                if (mHistoryList.size() == 0) {
                    showHistory(false);
                }
            }
        };
        mFlowLayout.setAdapter(flowLayoutAdapter, false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv_fast.setLayoutManager(manager);
        // Tapping a fast-input entry inserts its text at the cursor, replacing any selection,
        // rather than starting a search.
        LeFastAdapter adapter = new LeFastAdapter(mContext, mFastList, new LeFastAdapter.OnItemClickListener() {
            @Override
            public void onClick(String message) {
                insertTextAtCursor(message);
            }
        });
        rv_fast.setAdapter(adapter);

        List<PreceisSearchResult.PreceisSearchBean> preceisData = LeSearchManager.getInstance().getPreceisData();
        // The precise row is wired only when LeSearchManager has precise data. showPrecise checks
        // the same data again before it shows the row.
        if (preceisData != null && preceisData.size() > 0) {
            LinearLayoutManager preciseManager = new LinearLayoutManager(mContext);
            preciseManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_precise_search.setLayoutManager(preciseManager);
            LePreciseSearchAdapter preciseAdapter = new LePreciseSearchAdapter(mContext, preceisData, new LePreciseSearchAdapter.OnItemClickListener() {
                @Override
                public void onClick(PreceisSearchResult.PreceisSearchBean item) {
                    // Uses the trimmed current query together with the chosen precise item, stores
                    // the query in LeSearchManager, and closes the panel.
                    LeSearchManager.getInstance().preciseSearchNavigate(mContext, et_search.getText().toString().trim(), item, currentsearchState);
                    LeSearchManager.getInstance().setPreciseSearchText(et_search.getText().toString().trim());
                    mCancelCallBack.onCancel();
                }
            });
            rv_precise_search.setAdapter(preciseAdapter);
        }
        // The clipboard row appears only for non-empty text that differs from the stored value,
        // and the value is saved immediately. The label prefix is search_visit_txt when LeUtils
        // judges the text to be a URL and search_txt otherwise, followed by a space and the text.
        String clip_content = ClipBoardUtil.paste(mContext);
        if (!TextUtils.isEmpty(clip_content) && !mShearPlateContent.getString().equals(clip_content)) {
            isShowShearPlateContent = true;
            mShearPlateContent.setValue(clip_content);
            rl_clip.setVisibility(View.VISIBLE);
            LeSearchManager.getInstance().setViewAlphaAnim(rl_clip, 700, 0f, 1f, View.VISIBLE);
            if (LeUtils.checkStringIsUrl(clip_content)) {
                tv_clip_name.setText(mContext.getString(R.string.search_visit_txt) + " " + clip_content);
            } else {
                tv_clip_name.setText(mContext.getString(R.string.search_txt) + " " + clip_content);
            }

        } else {
            isShowShearPlateContent = false;
            rl_clip.setVisibility(View.GONE);
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action searches. Other actions return false, so the system keeps
                // its default handling for them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String field = et_search.getText().toString().trim();
                    LeSearchManager.getInstance().navigate(field, false, "",
                            currentsearchState);
                    mCancelCallBack.onCancel();
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean defaultTheme = LeThemeManager.getInstance().isDefaultTheme();
                if (mSuggestListModel != null) {
                    mSuggestListModel.clear();
                    mSearchAdapter.notifyData(mSuggestListModel.getmDataList());
                    mSearchCount = 0;
                    setColorkey = "";
                }

                String key = s.toString();
                setColorkey = key;
                // Empty text hides the precise row, the direct card and the clear button, shows
                // history, and turns the right button into Cancel. For entrance 2 it also brings
                // back the URL card, which non-empty text hides.
                if (TextUtils.isEmpty(key)) {
                    showPrecise(false);
                    if (currentsearchState == 2) {
                        fl_nonstop_parent.setVisibility(View.VISIBLE);
                        ll_search_optimize.setVisibility(View.VISIBLE);
                        LeStatisticsManager.noParamAndLabelStatistics("um_show", "url_manage", "pv");
                    }
                    if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                        rl_search_nonstop.setVisibility(View.GONE);
                    }
                    fl_clear.setVisibility(View.GONE);
                    showHistory(true);
                    tv_search_Cancel.setText(mContext.getString(R.string.common_cancel));
                    tv_search_Cancel.setTextColor(ContextCompat.getColor(mContext, defaultTheme ? R.color.toolbar_windows_text_color : R.color.home_text_color_dark));
                    iv_search_icon.setImageResource(defaultTheme ? R.drawable.navigation_panel_search : R.drawable.navigation_panel_search_dark);
                } else {
                    // The precise row is shown only when SearchUtils.checkStringContainChinese
                    // accepts the key. showPrecise itself ignores repeated show calls.
                    showPrecise(SearchUtils.checkStringContainChinese(key));

                    if (currentsearchState == 2) {
                        fl_nonstop_parent.setVisibility(View.GONE);
                        ll_search_optimize.setVisibility(View.GONE);
                    }
                    fl_clear.setVisibility(View.VISIBLE);
                    ll_his_root.setVisibility(View.GONE);
                    // The button label becomes the visit text for URL-like input and the search
                    // text otherwise. onClick later compares this label with common_cancel to
                    // decide whether the button navigates or only closes.
                    if (LeUtils.checkStringIsUrl(key)) {
                        tv_search_Cancel.setText(mContext.getString(R.string.search_visit_txt));
                        iv_search_icon.setImageResource(defaultTheme ? R.drawable.search_url_icon : R.drawable.search_url_icon_dark);
                    } else {
                        tv_search_Cancel.setText(mContext.getString(R.string.search_txt));
                        iv_search_icon.setImageResource(defaultTheme ? R.drawable.navigation_panel_search : R.drawable.navigation_panel_search_dark);
                    }
                    tv_search_Cancel.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
                    // Stacking from the bottom keeps the last rows next to the input area when the
                    // list is shorter than its container.
                    lv_search.setStackFromBottom(true);
                    // Every keystroke with text starts a new direct-card request. The list is
                    // hidden until the suggestion keywords arrive in onAddKeyword.
                    getSearchNonstopData(key);
                }
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });

        mSearchAdapter = new LeSearchAdapter(mContext, mSearchList);
        mSearchAdapter.setOnClickCallBackLitener(new LeSearchAdapter.OnClickCallBack() {

            @Override
            public void OnClickItem(LeSuggestListItemModel item) {
                LeSearchManager.getInstance().searchItemNavigate(mContext, item, currentsearchState);
                LeStatisticsManager.oneParamAndLabelStatistics("lenovo_click",
                        "search", item.getTitle(), "source",
                        LeSearchManager.getInstance().getSource(currentsearchState));
                mCancelCallBack.onCancel();
            }

            @Override
            public void OnClickCopyItem(LeSuggestListItemModel item) {
                String displayUrl = "";
                if (item.getType().equals("SuggestUrl")) {
                    displayUrl = item.getDisplayUrl();
                } else {
                    displayUrl = item.getTitle();
                }
                if (!TextUtils.isEmpty(displayUrl)) {
                    et_search.setText(displayUrl);
                    et_search.setSelection(et_search.getText().toString().length());
                }
            }
        });
        lv_search.setAdapter(mSearchAdapter);

        // Created once, with this view as the listener, so its keyword results arrive in
        // onAddKeyword.
        if (mSuggestHttpNet == null) {
            mSuggestHttpNet = new LeSearchKeywordHttpNet(this);
        }

        // The list's scroll listener hides the keyboard when the user drags the list content
        // downward.
        lv_search.setOnScrollListener(lvListener);

        // Applies the landscape margins at start-up. isInit is true, so the fast row and the
        // content margin set by keyboard updates are left alone.
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            setFullLayout(LeSearchManager.getInstance().getScreenConfiguration(mContext), true);
        }

    }

    /**
     * Replaces the current selection, or inserts at the caret, with content, then puts the caret
     * after the inserted text. Selection values below zero are clamped to 0, and Math.min and
     * Math.max handle a selection made backwards.
     */
    public void insertTextAtCursor(String content) {
        if (content == null) {
            return;
        }
        int iStart = et_search.getSelectionStart();
        int iEnd = et_search.getSelectionEnd();
        iStart = Math.max(iStart, 0);
        iEnd = Math.max(iEnd, 0);
        Editable edit = et_search.getText();

        if (content.startsWith(".") && iStart != 0) {
            String text = edit.toString();
            if (text != null && text.substring(iStart - 1).startsWith(".")) {
                content = content.substring(1);
            }
        }
        edit.replace(Math.min(iStart, iEnd), Math.max(iStart, iEnd), content, 0, content.length());
        // The caret goes to the start of the replaced range plus the inserted length, capped at
        // the text length so setSelection never gets an index past the end.
        int rightCursor = Math.min(iStart, iEnd) + content.length();

        if (rightCursor > edit.length()) {
            rightCursor = edit.length();
        }
        et_search.setSelection(rightCursor, rightCursor);

    }

    @Override
    public void onClick(View view) {
        // Every case below is a click on a view registered in initView, identified by its id.
        switch (view.getId()) {
            // Leaves history edit mode. The landscape Clear/Done row is set INVISIBLE rather than
            // GONE, so the landscape history row keeps its space.
            case R.id.rl_root:
            case R.id.tv_clear_done_h:
            case R.id.tv_clear_done:
                ll_clear_edit.setVisibility(View.GONE);
                fl_clear_his.setVisibility(View.VISIBLE);
                ll_clear_edit_h.setVisibility(View.INVISIBLE);
                fl_clear_his_h.setVisibility(View.VISIBLE);
                historyIsEdit = false;
                flowLayoutAdapter.changUIState(false);
                break;
            case R.id.tv_all_clear:
            case R.id.tv_all_clear_h:
                // Clears all stored history and the chips, leaves edit mode, and hides the history
                // block once mHistoryList reports empty.
                LeSearchRecordManager.getInstance().clearSearchHistory();
                flowLayoutAdapter.clear();
                historyIsEdit = false;
                if (mHistoryList.size() == 0) {
                    showHistory(false);
                }

                break;
            case R.id.fl_clear:
                // Clearing the text fires onTextChanged with an empty key, which restores history
                // and the Cancel label.
                et_search.setText("");
                break;
            case R.id.fl_clear_his:
            // Enters history edit mode in both the portrait and landscape title rows.
            // changUIState(true) switches the chips to their delete state.
            case R.id.fl_clear_his_h:
                fl_clear_his.setVisibility(View.GONE);
                ll_clear_edit.setVisibility(View.VISIBLE);
                fl_clear_his_h.setVisibility(View.GONE);
                ll_clear_edit_h.setVisibility(View.VISIBLE);
                historyIsEdit = true;
                flowLayoutAdapter.changUIState(true);
                break;
            case R.id.fl_clip_go:
                // Copies the clip into the edit box, without searching, and hides the clip row.
                // The list height is recomputed because setLvHeigth subtracts the clip row's
                // height only while that row is visible.
                String shearText = tv_clip_name.getText().toString();
                if (!TextUtils.isEmpty(shearText)) {
                    // The clip text is recovered by dropping the first three characters of the
                    // label built in initView. The prefix string plus its space must therefore be
                    // exactly three characters, or the copied text comes out shifted.
                    et_search.setText(shearText.substring(3, shearText.length()));
                    et_search.setSelection(et_search.getText().toString().length());
                    rl_clip.setVisibility(View.GONE);
                    if (lv_search.getVisibility() == View.VISIBLE) {
                        setLvHeigth(lv_search, softKeyHeight);
                    }
                }
                break;
            case R.id.ll_clip:
                // Searches the clip text directly, using the same three-character strip as
                // fl_clip_go. The panel closes even when the label is empty.
                String shear = tv_clip_name.getText().toString();
                if (!TextUtils.isEmpty(shear)) {
                    LeSearchManager.getInstance().navigate(shear.substring(3, shear.length()), false, "", currentsearchState);
                    LeStatisticsManager.oneParamAndLabelStatistics("copy_click",
                            "search", shear, "source",
                            LeSearchManager.getInstance().getSource(currentsearchState));

                }
                mCancelCallBack.onCancel();
                break;
            case R.id.tv_search_Cancel:
                // The label holds Cancel, Search or Visit, as set in onTextChanged. Any label
                // other than Cancel means there is text, so the button searches it before closing.
                if (!tv_search_Cancel.getText().toString().equals(mContext.getString(R.string.common_cancel))) {
                    String cancel = et_search.getText().toString().trim();
                    LeSearchManager.getInstance().navigate(cancel, false, "", currentsearchState);
                    LeStatisticsManager.oneParamAndLabelStatistics("searchButton_click",
                            "search", cancel, "source",
                            LeSearchManager.getInstance().getSource(currentsearchState));
                }
                mCancelCallBack.onCancel();
                break;
            case R.id.ll_copy:
                // Copy, edit and share act only for entrance 2 while the URL card row is visible,
                // because they work on currentUrl and currentTitle from requestFocus.
                if (currentsearchState == 2 && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    if (ClipBoardUtil.copyStr(mContext, currentUrl)) {
                        Toast.makeText(mContext, mContext.getString(R.string.search_copy_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.search_copy_faile_toast), Toast.LENGTH_SHORT).show();
                    }
                    LeStatisticsManager.twoParamAndLabelStatistics("copy_click",
                            "url_manage",
                            "click", "title", currentTitle
                            , "url", currentUrl);
                }
                break;
            case R.id.ll_edit:
                if (currentsearchState == 2 && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    // Puts the page URL into the edit box and selects it all, so typing replaces
                    // it. The text change hides the URL card and starts a direct-card request for
                    // the URL.
                    String edit = currentUrl;
                    et_search.setText(edit);
                    et_search.selectAll();
                    et_search.requestFocus();
                    LeStatisticsManager.twoParamAndLabelStatistics("edit_click",
                            "url_manage",
                            "click", "title", currentTitle,
                            "url", currentUrl);
                }
                break;
            case R.id.ll_share:
                if (currentsearchState == 2 && ll_search_optimize.getVisibility() == View.VISIBLE) {
                    // Builds a share message from the page URL and title, passes it to the share
                    // manager, records the event, and closes the panel.
                    String share = LeShareManager.getInstance().getShareMessageFromTitleAndUrl(currentUrl, currentTitle);
                    LeShareManager.getInstance().shareToSystem(share);
                    LeStatisticsManager.twoParamAndLabelStatistics("share_click",
                            "url_manage",
                            "click", "title", currentTitle,
                            "url", currentUrl);
                    mCancelCallBack.onCancel();
                }
                break;
            case R.id.ll_search_optimize:
                // The URL card row only records a click event and closes the panel. It does not
                // navigate.
                LeStatisticsManager.twoParamAndLabelStatistics("sa_click",
                        "url_manage",
                        "click", "content", currentUrl,
                        "clickType", "2");
                mCancelCallBack.onCancel();
                break;
        }
    }

    private LeSearchFlowLayout mFlowLayout;

    /**
     * Hides the keyboard when a drag or fling moves the list content downward. That happens when
     * the first visible index decreases, or when the first child's top grows by more than the
     * touch slop. Movement the other way is only logged.
     */
    AbsListView.OnScrollListener lvListener = new AbsListView.OnScrollListener() {
        private int mLastFirstPostion = 0;
        private int mLastFirstTop = 0;
        // This field initializer runs when the panel object is created, so
        // LeMainActivity.sInstance must already be set at that time.
        private int touchSlop = ViewConfiguration.get(LeMainActivity.sInstance).getScaledTouchSlop();
        private boolean scrollFlag = false;

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildAt(0) != null) {
                int newTop = view.getChildAt(0).getTop();
                // A change of first visible index counts as movement right away, and the reference
                // top is reset to the new first child.
                if (firstVisibleItem != mLastFirstPostion) {
                    if (firstVisibleItem > mLastFirstPostion) {
                        LeLog.i("------>下 1");
                    } else {
                        if (scrollFlag) {
                            closeSoftKey();
                        }
                    }
                    mLastFirstTop = newTop;
                } else {
                    // Within the same first item, small moves are ignored until they add up,
                    // because mLastFirstTop is only updated past the slop. With a slop of 24 and a
                    // reference top of -10, a new top of 20 differs by 30, so the keyboard closes
                    // and 20 becomes the new reference.
                    if (Math.abs(newTop - mLastFirstTop) > touchSlop) {
                        if (newTop > mLastFirstTop) {
                            Log.i("SOFT","------>up 2");
                            if (scrollFlag) {
                                closeSoftKey();
                            }
                        } else if (newTop < mLastFirstTop) {
                            LeLog.i("------>下 2");
                        }
                        mLastFirstTop = newTop;
                    }
                }
                mLastFirstPostion = firstVisibleItem;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // scrollFlag is true only during touch scrolling or flinging, so layout-driven scroll
            // callbacks never close the keyboard.
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;
                    break;
                case SCROLL_STATE_FLING:
                    scrollFlag = true;
                    break;

            }
        }
    };

    /**
     * On API 24 and later with a live activity, hides input when a keyboard height is known or
     * when the activity is in multi-window mode, and then returns. Otherwise it hides input only
     * when softKeyHeight is above zero.
     */
    private void closeSoftKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity instance = LeMainActivity.sInstance;
            if (instance != null) {
                if (softKeyHeight > 0 || instance.isInMultiWindowMode()) {
                    LeControlCenter.getInstance().hideInput();
                }
                return;
            }
        }
        if (softKeyHeight > 0) {
            LeControlCenter.getInstance().hideInput();
        }
    }

    @Override
    public void onAddKeyword(List<String> list) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // Items are appended to whatever the model already holds, since only onTextChanged
                // clears it. Because mSearchCount stays 0, addCount equals the full list size.
                int addCount = list.size() - mSearchCount;
                for (int i = 0; i < addCount; i++) {
                    LeSuggestListItemModel item = new LeSuggestListItemModel();
                    item.setTitle(list.get(i));
                    item.setUrl(LeSearchManager.getInstance().buildSearchUrl(list.get(i)));
                    item.setType("Search");
                    item.setKey(setColorkey);
                    mSuggestListModel.add(item);
                }
                //去除多余的
                int size = mSuggestListModel.getSize();
                // Keeps only the first 10 rows, removing from the end. For example, 14 rows drop
                // indices 13 to 10.
                if (size > 10) {
                    for (int i = size - 1; i >= 10; i--) {
                        mSuggestListModel.remove(i);
                    }
                }

                mSearchAdapter.notifyData(mSuggestListModel.getmDataList());
                // Resizes the list for the new row count against the current keyboard height. With
                // a non-empty query it then hides history and shows the list.
                setLvHeigth(lv_search, softKeyHeight);
                if (!TextUtils.isEmpty(setColorkey)) {
                    showHistory(false);
                }
            }
        });
    }

    @Override
    public void onRemove() {
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the init flag, so no entry animation can start later, and detaches the view.
     */
    public void relase() {
        isInitSearchView = false;
        removeView();
    }

    public void removeView() {
        // Calls remove only while the view is attached to a parent.
        if (hasParent()) {
            this.remove();
        }
    }

    /**
     * Pre-fills the panel for the entrance. Codes 1, 3 and 5 put the title into the edit box. Code
     * 2 leaves the box empty, fills the URL card with the title and URL, and shows history when
     * any exists. In landscape the box is overwritten with the chosen text and selected, so
     * entrance 2 shows the URL there. Calling setText fires onTextChanged, which starts the
     * request chain.
     */
    public void requestFocus(String url, String title) {
        currentTitle = title;
        currentUrl = url;
        String text = "";
        if (currentsearchState == 1) {
            text = title;
            et_search.setText(title);
        } else if (currentsearchState == 2) {
            fl_nonstop_parent.setVisibility(View.VISIBLE);
            ll_search_optimize.setVisibility(View.VISIBLE);
            text = url;
            tv_url_title.setText(title);
            tv_url.setText(url);
            if (mHistoryList.size() == 0) {
                showHistory(false);
            } else {
                showHistory(true);
            }
            LeStatisticsManager.noParamAndLabelStatistics("um_show", "url_manage", "pv");
        } else if (currentsearchState == 3 ||
                currentsearchState == 5) {
            text = title;
            et_search.setText(title);
        }

        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            et_search.setText(text);
            et_search.selectAll();
            LeStatisticsManager.noParamAndLabelStatistics("landscape_sp_show", "url_manage", "pv");
        }

        et_search.requestFocus();
        // The keyboard call is posted to run after the focus request is processed.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                showKeyBoard();
            }
        });

    }

    protected void showKeyBoard() {
        // toggleSoftInput flips the current keyboard state, so this shows the keyboard only when
        // it is currently hidden.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private ArrayList<LeInputUrl> getHistorySearchList() {
        // Reads the last ADD_SEARCH_MAX records synchronously and wraps each one as a "Search"
        // entry with a URL built from its text. The list is sorted newest first, and empty titles
        // are replaced with the no-title string. The final cast holds because data is created as
        // an ArrayList.
        List<LeInputUrl> data = new ArrayList<>();
        LeSearchRecordSqlModel[] sqlModels = LeSearchRecordSqlOperator.getInstance()
                .querySyncLastSearchRecord(LeSearchRecordManager.ADD_SEARCH_MAX);
        if (sqlModels != null) {
            for (int i = 0; i < sqlModels.length; i++) {
                LeInputUrl item = new LeInputUrl();
                item.mInputUrl = LeSearchManager.getInstance().buildSearchUrl(sqlModels[i].getSearch());
                item.mInputUrlTitle = sqlModels[i].getSearch();
                item.mInputType = "Search";
                item.mInputUrlDate = sqlModels[i].getDate();
                data.add(item);
            }
        }
        if (!LeUtils.isEmptyCollection(data)) {
            Collections.sort(data, new Comparator<LeInputUrl>() {
                @Override
                public int compare(LeInputUrl o1, LeInputUrl o2) {
                    // Arguments are reversed (o2 compared with o1), so later dates sort first.
                    return o2.getDate().compareTo(o1.getDate());
                }

            });
            for (int i = 0; i < data.size(); i++) {

                if (TextUtils.isEmpty(data.get(i).mInputType)) {
                    data.get(i).mInputType = "InputUrl";
                }

                if (TextUtils.isEmpty(data.get(i).mInputUrlTitle)) {
                    data.get(i).mInputUrlTitle = LeContextContainer.sContext.getResources().getString(R.string.common_no_title);
                }
            }
        }
        return (ArrayList<LeInputUrl>) data;
    }

    private void showHistory(boolean isShow) {
        // History and suggestion list are mutually exclusive. History also needs at least one
        // record, so showHistory(true) with an empty history shows neither. Every hide call
        // records a show event for the list with the current text.
        ll_his_root.setVisibility((isShow && mHistoryList.size() > 0) ? View.VISIBLE : View.GONE);
        lv_search.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (!isShow) {
            LeStatisticsManager.oneParamAndLabelStatistics("lenovo_show",
                    "search", et_search.getText().toString(), "source",
                    LeSearchManager.getInstance().getSource(currentsearchState));
        }
    }

    private void showPrecise(boolean isShow) {
        // Landscape always hides the precise row. A show request while the row is already visible
        // returns early, so typing does not restart the animations. With no precise data, nothing
        // changes.
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            ll_precise_search.setVisibility(View.GONE);
            return;
        }
        if (ll_precise_search.getVisibility() == View.VISIBLE && isShow) {
            return;
        }
        List<PreceisSearchResult.PreceisSearchBean> preceisData = LeSearchManager.getInstance().getPreceisData();
        if (preceisData != null && preceisData.size() >= 1) {
            // The show event is logged only on a GONE to VISIBLE change, which counts appearances
            // rather than keystrokes.
            if (ll_precise_search.getVisibility() == View.GONE && isShow) {
                LeStatisticsManager.oneParamAndLabelStatistics("accurate_search",
                        "accurate_search_show", "", "source",
                        LeSearchManager.getInstance().getSource(currentsearchState));
            }
            ll_precise_search.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                AlphaAnimation alphaAnimation = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(10);
                tv_precise.startAnimation(alphaAnimation);

                AnimationSet preciseTranslateAnim = LeSearchManager.getInstance().getPreciseTranslateAnim();
                rv_precise_search.startAnimation(preciseTranslateAnim);
            }
        }
    }

    private void getSearchNonstopData(String key) {
        // Hides the list until suggestions arrive, then posts the key with channel, device, model
        // and package details. The version name is cut at its first underscore; for example
        // "9.1.0_rc" is sent as "9.1.0".
        lv_search.setVisibility(View.GONE);
        LeSearchNonstopRequestBean searchNonstopRequestBean = new LeSearchNonstopRequestBean(
                LeManifestHelper.getBusinessChannel(),
                LeManifestHelper.getUpgradeChannel(),
                mDeviceId,
                key,
                Build.MODEL,
                LeMachineHelper.getAppPackageName(LeApplication.sInstance),
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance)
        );
        String json = mGson.toJson(searchNonstopRequestBean);
        LeHttp.post(LeUrlPublicPath.getInstance().getSearchNonstopUrl())
                .paramsJson(json)
                .execute(new LeCallBack<LeSearchNonstopInfo>(LeSearchNonstopInfo.class) {
                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        // UI changes are posted to the main thread. The card is filled only when
                        // the body is a LeSearchNonstopInfo with data, and a null data field hides
                        // the card. Suggestions are requested at the end of this path, whatever
                        // the body held.
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (leResponse.body() != null && leResponse.body() instanceof LeSearchNonstopInfo) {
                                    LeSearchNonstopInfo.LeSearchNonstopData data = ((LeSearchNonstopInfo) leResponse.body()).data;
                                    if (data != null) {
                                        String strategyName;
                                        if (!TextUtils.isEmpty(data.strategyName)) {
                                            strategyName = data.strategyName;
                                        } else {
                                            strategyName = "";
                                        }
                                        List<LeSearchNonstopBean> material = data.material;
                                        // Picks the only item when there is one, otherwise a
                                        // random item, so repeated queries can show different
                                        // cards.
                                        if (material != null && material.size() > 0) {
                                            LeSearchNonstopBean searchNonstopBean;
                                            if (material.size() == 1) {
                                                searchNonstopBean = material.get(0);
                                            } else {
                                                searchNonstopBean = material.get(new Random().nextInt(material.size()));
                                            }
                                            LeLog.i("searchNonstopBean", searchNonstopBean.toString());

                                            // The card is made visible only when checkPackInfo
                                            // reports the item's package as absent, and it then
                                            // replaces the URL card row. Otherwise its visibility
                                            // is left as it was, although the contents below are
                                            // still refreshed.
                                            if (!LeAndroidUtils.checkPackInfo(mContext, searchNonstopBean.pn)) {
                                                fl_nonstop_parent.setVisibility(View.VISIBLE);
                                                if (ll_search_optimize.getVisibility() == View.VISIBLE) {
                                                    ll_search_optimize.setVisibility(View.GONE);
                                                }
                                                rl_search_nonstop.setVisibility(View.VISIBLE);
                                            }

                                            // Category 1 is a link card, with the access label and
                                            // the note or link as subtitle. Any other category is
                                            // an app card, with the install label and the note or
                                            // "APP" as subtitle. Each records its own show event.
                                            if (searchNonstopBean.cate == 1) {
                                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_non_gw));
                                                } else {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_non_gw_dark));
                                                }

                                                tv_non_go.setText(mContext.getResources().getString(R.string.action_access));
                                                if (!TextUtils.isEmpty(searchNonstopBean.note)) {
                                                    tv_non_url.setText(searchNonstopBean.note);
                                                } else {
                                                    tv_non_url.setText(searchNonstopBean.link);
                                                }

                                                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                                                hashMap.put("ploy", strategyName);//对应的策略名称
                                                hashMap.put("keyword", key);//搜索的关键字
                                                hashMap.put("name", searchNonstopBean.name);//搜索栏下方网址显示抬头(或品牌)的名称
                                                hashMap.put("url", searchNonstopBean.link);//跳转链接
                                                LeStatisticsManager.oneParamAndLabelStatistics(
                                                        "url_show",
                                                        "search_direct",
                                                        "pv",
                                                        "info",
                                                        JSON.toJSONString(hashMap)
                                                );
                                            } else {
                                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_non_tg));
                                                } else {
                                                    iv_title_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_non_tg_dark));
                                                }

                                                tv_non_go.setText(mContext.getResources().getString(R.string.download_install));
                                                if (!TextUtils.isEmpty(searchNonstopBean.note)) {
                                                    tv_non_url.setText(searchNonstopBean.note);
                                                } else {
                                                    tv_non_url.setText("APP");
                                                }

                                                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                                                hashMap.put("ploy", strategyName);//对应的策略名称
                                                hashMap.put("keyword", key);//搜索的关键字
                                                hashMap.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));//APP版本
                                                hashMap.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                LeStatisticsManager.oneParamAndLabelStatistics(
                                                        "app_show",
                                                        "search_direct",
                                                        "pv",
                                                        "info",
                                                        JSON.toJSONString(hashMap)
                                                );
                                            }

                                            if (LeThemeManager.getInstance().isDefaultTheme()) {
                                                GlideImageManager.getInstance().displayPictureCorner(mContext, iv_web_icon, searchNonstopBean.icon, R.drawable.icon_search_ph, 80);
                                            } else {
                                                GlideImageManager.getInstance().displayPictureCorner(mContext, iv_web_icon, searchNonstopBean.icon, R.drawable.icon_search_ph_dark, 80);
                                            }
                                            tv_non_title.setText(searchNonstopBean.name);

                                            // Category 1 navigates to the link, passing the typed
                                            // text, and closes. For other categories, when
                                            // checkPackInfo finds the hard-coded package, the link
                                            // is opened as an ACTION_VIEW intent in a new cleared
                                            // task. If starting it throws, the browser navigates
                                            // to the download URL instead. When that package is
                                            // absent, the download URL is used directly.
                                            rl_search_nonstop.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (searchNonstopBean.cate == 1) {
                                                        LeSearchManager.getInstance().setSearchNonstopText(et_search.getText().toString().trim());
                                                        LeSearchManager.getInstance().navigate(searchNonstopBean.link, true, et_search.getText().toString().trim(), currentsearchState);

                                                        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                                                        hashMap.put("ploy", strategyName);//对应的策略名称
                                                        hashMap.put("keyword", key);//搜索的关键字
                                                        hashMap.put("name", searchNonstopBean.name);//搜索栏下方网址显示抬头(或品牌)的名称
                                                        hashMap.put("url", searchNonstopBean.link);//跳转链接
                                                        LeStatisticsManager.oneParamAndLabelStatistics(
                                                                "url_click",
                                                                "search_direct",
                                                                "click",
                                                                "info",
                                                                JSON.toJSONString(hashMap)
                                                        );
                                                        mCancelCallBack.onCancel();
                                                    } else {
                                                        if (LeAndroidUtils.checkPackInfo(mContext, "com.lenovo.leos.appstore")) {
                                                            try {
                                                                if (!TextUtils.isEmpty(searchNonstopBean.link)) {
                                                                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                                                                    hashMap.put("ploy", strategyName);//对应的策略名称
                                                                    hashMap.put("keyword", key);//搜索的关键字
                                                                    hashMap.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));//APP版本
                                                                    hashMap.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                                    hashMap.put("type", "2");
                                                                    LeStatisticsManager.oneParamAndLabelStatistics(
                                                                            "app_click",
                                                                            "search_direct",
                                                                            "click",
                                                                            "info",
                                                                            JSON.toJSONString(hashMap)
                                                                    );
                                                                    // Only this branch starts an external activity
                                                                    // without calling onCancel. With an empty link, or
                                                                    // with an empty download URL in the other branches,
                                                                    // a click does nothing.
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchNonstopBean.link));
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    mContext.startActivity(intent);
                                                                }
                                                            } catch (Exception e) {
                                                                if (!TextUtils.isEmpty(searchNonstopBean.download)) {
                                                                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                                                                    hashMap.put("ploy", strategyName);//对应的策略名称
                                                                    hashMap.put("keyword", key);//搜索的关键字
                                                                    hashMap.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));//APP版本
                                                                    hashMap.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                                    hashMap.put("type", "1");
                                                                    LeStatisticsManager.oneParamAndLabelStatistics(
                                                                            "app_click",
                                                                            "search_direct",
                                                                            "click",
                                                                            "info",
                                                                            JSON.toJSONString(hashMap)
                                                                    );
                                                                    LeSearchManager.getInstance().navigate(searchNonstopBean.download, false, "", currentsearchState);
                                                                    mCancelCallBack.onCancel();
                                                                }
                                                            }
                                                        } else if (!TextUtils.isEmpty(searchNonstopBean.download)) {
                                                            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                                                            hashMap.put("ploy", strategyName);//对应的策略名称
                                                            hashMap.put("keyword", key);//搜索的关键字
                                                            hashMap.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));//APP版本
                                                            hashMap.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                            hashMap.put("type", "1");
                                                            LeStatisticsManager.oneParamAndLabelStatistics(
                                                                    "app_click",
                                                                    "search_direct",
                                                                    "click",
                                                                    "info",
                                                                    JSON.toJSONString(hashMap)
                                                            );
                                                            LeSearchManager.getInstance().navigate(searchNonstopBean.download, false, "", currentsearchState);
                                                            mCancelCallBack.onCancel();
                                                        }
                                                    }

                                                }
                                            });
                                        }

                                    } else {
                                        rl_search_nonstop.setVisibility(View.GONE);
                                    }
                                }
                                //请求suggest接口
                                generateUrlSuggest(key);
                            }
                        });

                    }

                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        //请求suggest接口
                        generateUrlSuggest(key);

                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (rl_search_nonstop.getVisibility() == View.VISIBLE) {
                                    rl_search_nonstop.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                });
    }

    private void generateUrlSuggest(String key) {
        // Suggestions are requested only for text that LeUtils does not treat as a URL, so
        // URL-like input never fills the list from this path.
        if (!LeUtils.checkStringIsUrl(key)) {
            mSuggestHttpNet.updateKey(key, 2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isInitSearchView = false;
        setFullLayout(newConfig, false);

    }

    private void setFullLayout(final Configuration newConfig, final boolean isInit) {
        // Posted to the UI thread so that it runs after the configuration change settles.
        // Landscape uses the _h margins, a one-line history, the landscape clear button and the
        // dimming cover, and hides the fast and precise rows. Portrait restores the margins,
        // allows three history lines, and brings back the precise row when the query accepts it.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {

                FrameLayout.LayoutParams lv_params = (FrameLayout.LayoutParams) lv_search.getLayoutParams();
                LinearLayout.LayoutParams et_params = (LinearLayout.LayoutParams) ll_editView.getLayoutParams();
                LinearLayout.LayoutParams cancel_params = (LinearLayout.LayoutParams) tv_search_Cancel.getLayoutParams();
                RelativeLayout.LayoutParams clip_layoutParams = (RelativeLayout.LayoutParams) ll_clip.getLayoutParams();
                FrameLayout.LayoutParams clip_go_layoutParams = (FrameLayout.LayoutParams) iv_clip_go.getLayoutParams();
                LinearLayout.LayoutParams fl_params = (LinearLayout.LayoutParams) mFlowLayout.getLayoutParams();
                LinearLayout.LayoutParams history_params = (LinearLayout.LayoutParams) ll_flow_history_h.getLayoutParams();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    view_cover.setVisibility(View.VISIBLE);
                    lv_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_ass_m_l_h);
                    lv_params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_ass_m_l);
                    et_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l_h);
                    cancel_params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_r_h);
                    clip_layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_clip_m_l_h);
                    clip_layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l);
                    clip_go_layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_clip_txt_m_r);
                    clip_go_layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_clip_m_r_h);
                    fl_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_fl_m_r_h);
                    fl_params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_fl_m_r_h);
                    history_params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.search_his_height);
                    history_params.bottomMargin = 0;
                    if (mFlowLayout.getVisibility() == View.VISIBLE) {
                        fl_clear_h.setVisibility(View.VISIBLE);
                    }
                    rl_clear_title.setVisibility(View.GONE);
                    hideFast(true);
                    showPrecise(false);
                    mFlowLayout.setMaxLine(1);
                } else {
                    view_cover.setVisibility(View.GONE);
                    lv_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_ass_m_l);
                    lv_params.rightMargin = 0;
                    et_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l);
                    cancel_params.rightMargin = 0;
                    clip_layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l);
                    clip_layoutParams.rightMargin = 0;
                    clip_go_layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_clip_txt_m_r);
                    clip_go_layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_clip_m_r);
                    fl_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l);
                    fl_params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l);
                    history_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    history_params.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_m_l);
                    fl_clear_h.setVisibility(View.GONE);
                    if (mFlowLayout.getVisibility() == View.VISIBLE) {
                        rl_clear_title.setVisibility(View.VISIBLE);
                    }

                    // After a rotation the fast row is hidden in portrait. Later keyboard updates
                    // bring it back through hideFast once a non-zero height arrives.
                    if (!isInit) {
                        ll_fast.setVisibility(View.GONE);
                    }
                    if (SearchUtils.checkStringContainChinese(et_search.getText().toString().trim())) {
                        showPrecise(true);
                    }
                    mFlowLayout.setMaxLine(3);

                }
                lv_search.setLayoutParams(lv_params);
                ll_editView.setLayoutParams(et_params);
                tv_search_Cancel.setLayoutParams(cancel_params);
                ll_clip.setLayoutParams(clip_layoutParams);
                iv_clip_go.setLayoutParams(clip_go_layoutParams);
                mFlowLayout.setLayoutParams(fl_params);
                ll_flow_history_h.setLayoutParams(history_params);
                // After a rotation the old keyboard margin is dropped, and the list is sized as if
                // no keyboard were shown until the next setSearchLayout call.
                if (!isInit) {
                    RelativeLayout.LayoutParams re_layoutParams = (RelativeLayout.LayoutParams) rl_search_content.getLayoutParams();
                    re_layoutParams.bottomMargin = 0;
                    rl_search_content.setLayoutParams(re_layoutParams);
                    if (lv_search != null) {
                        setLvHeigth(lv_search, 0);
                        lv_search.setStackFromBottom(true);
                    }
                }
                // The chip views are recreated on layout, so the current edit mode is re-applied
                // before the relayout request.
                if (flowLayoutAdapter != null && mFlowLayout != null) {
                    flowLayoutAdapter.changUIState(historyIsEdit);
                    mFlowLayout.requestLayout();
                }
            }
        });
    }

    /**
     * Entry point for keyboard height changes. Landscape always lays out and then calls doAninm.
     * Portrait filters the height first and animates only when the height is accepted or on its
     * keyHeight == 0 path.
     */
    public void setSearchLayout(int keyHeight) {
        if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
            setLandscapeEditMarginBottom(keyHeight);
            doAninm();
        } else {
            setPortraitEditMarginBottom(keyHeight);
        }
    }

    public void setPortraitEditMarginBottom(int keyHeight) {

        // Accepts only a changed height below 70% of the real screen height. On a 2400 px screen
        // the limit is 1680, so 900 is applied and 1800 is ignored as a full-screen value.
        if (softKeyHeight != keyHeight && keyHeight < ScreenUtil.getScreenRealHeight(mContext) * 0.7) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && LeMainActivity.sInstance != null) {
                // In multi-window mode the reported height is not used directly. Values below
                // -1000 mean hidden, so the fast row is hidden and the height becomes 0. Any other
                // value shows the fast row and reserves the fast-row height plus the edit-row
                // height.
                if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                    if (keyHeight < -1000) {
                        ll_fast.setVisibility(View.GONE);
                        softKeyHeight = 0;
                    } else {
                        ll_fast.setVisibility(View.VISIBLE);
                        softKeyHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.search_fast_height) + mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_height);
                    }
                } else {
                    // Outside multi-window the reported height is stored as is. In portrait after
                    // the first animation, the fast row is shown only while that height is
                    // non-zero.
                    softKeyHeight = keyHeight;
                    if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                        hideFast(true);
                    } else if (!isInitSearchView) {
                        hideFast(softKeyHeight == 0);
                    }
                }
            } else {
                softKeyHeight = keyHeight;
                if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                    hideFast(true);
                } else if (!isInitSearchView) {
                    hideFast(softKeyHeight == 0);
                }
            }

            // The content is lifted above the keyboard by its height, and the list is resized to
            // the space left. Then the entry animation is tried and the reverse-animation geometry
            // is refreshed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_search_content.getLayoutParams();
            layoutParams.bottomMargin = softKeyHeight;
            rl_search_content.setLayoutParams(layoutParams);
            setLvHeigth(lv_search, softKeyHeight);

            doAninm();
            searchToHomeData(keyHeight);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && LeMainActivity.sInstance != null && keyHeight == 0) {
            if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                doAninm();
            } else if (compatibility) {
                doAninm();
                compatibility = false;
            }
            compatibility = true;
        }
    }

    private void hideFast(boolean isHide) {
        // Besides toggling the fast row, hiding it in landscape gives the edit row a dimen_12
        // bottom margin. Every other case resets that margin to 0.
        ll_fast.setVisibility(isHide ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) ll_editView.getLayoutParams();
        layoutParam.bottomMargin = isHide && LeSearchManager.getInstance().getIsLandscape(mContext) ? mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12) : 0;
        ll_editView.setLayoutParams(layoutParam);
    }


    /**
     * Landscape applies every height without the change or 70% filter. In multi-window the fast
     * row follows the keyboard and is shown while the height is non-zero. Elsewhere in landscape
     * it stays hidden. setSearchLayout calls doAninm after this method returns.
     */
    public void setLandscapeEditMarginBottom(int keyHeight) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && LeMainActivity.sInstance != null) {
            if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                softKeyHeight = keyHeight;
                hideFast(softKeyHeight == 0);
            } else {
                softKeyHeight = keyHeight;
                if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                    hideFast(true);
                } else if (!isInitSearchView) {
                    hideFast(softKeyHeight == 0);
                }
            }
        } else {
            softKeyHeight = keyHeight;
            if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                hideFast(true);
            } else if (!isInitSearchView) {
                hideFast(softKeyHeight == 0);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_search_content.getLayoutParams();
        layoutParams.bottomMargin = softKeyHeight;
        rl_search_content.setLayoutParams(layoutParams);
        setLvHeigth(lv_search, softKeyHeight);
        searchToHomeData(keyHeight);
    }

    private void searchToHomeData(final int keyHeight) {
        // Posted on the edit row so it measures the position after the margin change has been laid
        // out. The bean's X scale is the screen width minus two dimen_28 margins, divided by the
        // edit width. For example, (1080 - 2*84) / 756 ≈ 1.21.
        ll_editView.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                ll_editView.getLocationOnScreen(location);
                int model_m_l = location[0];
                int model_m_t = location[1];

                int search_M_lr = LeNewSearchView.this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_28);
                int editWidth = ll_editView.getWidth();
                //设置放大位置
                float scaleToX = (float) (ScreenUtil.getScreenWidth(mContext) - 2 * search_M_lr) / (float) editWidth;
                // Y scale is the ratio of the dimen_50 and dimen_40 sizes, about 1.25 at any
                // density. The X translation is the dimen_28 margin minus the edit row's current
                // left edge.
                float scaleToY = (float) LeNewSearchView.this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50)
                        / (float) LeNewSearchView.this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_40);
                int margin_l = search_M_lr - model_m_l;
                String et_title = et_search.getText().toString();
                String cancel_title = tv_search_Cancel.getText().toString();

                // Bean fields are overwritten on later calls, so the published object always holds
                // the most recent layout and the current edit and button texts.
                if (searchToHomeBean == null) {
                    searchToHomeBean = new HomeSearchAnimBean(model_m_t, scaleToX, scaleToY, margin_l, 0, et_title, cancel_title);
                } else {
                    searchToHomeBean.setSearchMarginTop(model_m_t);
                    searchToHomeBean.setScaleToX(scaleToX);
                    searchToHomeBean.setScaleToY(scaleToY);
                    searchToHomeBean.setTranslateToX(margin_l);
                    searchToHomeBean.setTranslateToY(0);
                    searchToHomeBean.setEtText(et_title);
                    searchToHomeBean.setSearchBtnText(cancel_title);
                }
                LeSearchManager.getInstance().setSearchToHomeBean(searchToHomeBean);
            }
        });
    }

    private void doAninm() {

        if (currentsearchState == 0
                && homeSearchAnimBean != null) {//Home panel
            doHomeToSearchAnim();
        } else if (currentsearchState == 1
                || currentsearchState == 2
                || currentsearchState == 3
                || currentsearchState == 5) {//webpage
            doWebPageAnim();
        } else if (currentsearchState == 4
                && homeSearchAnimBean == null) {//widget search
            doWidgetToSearchAnim();
        }
        isInitSearchView = false;
    }

    private void doHomeToSearchAnim() {

        if (isInitSearchView && currentsearchState == 0
                && homeSearchAnimBean != null) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    if (mHistoryList != null && mHistoryList.size() > 0) {
                        ll_his_root.setVisibility(View.VISIBLE);
                        LeSearchManager.getInstance().setViewAlphaAnim(ll_his_root, 700, 0f, 1f, View.VISIBLE);
                    } else {
                        ll_his_root.setVisibility(View.GONE);
                    }

                    LeSearchManager.getInstance().setViewAlphaAnim(iv_search_channel_fake, 100, 1f, 0f, View.GONE);
                    LeSearchManager.getInstance().setViewAlphaAnim(iv_home_qrcode_fake, 100, 1f, 0f, View.GONE);


                    int location[] = new int[2];
                    ll_editView.getLocationOnScreen(location);
                    int editMarginTop = location[1];
                    LeLog.i("LeSearchManager", " doHomeToSearchAnimedit_m_t:" + editMarginTop);
                    // The vertical move is the real edit top minus the home bar's top. With a home
                    // bar at 300 px and the edit row at 120 px, the fake bar moves by -180. The X
                    // translation is negated so the bar moves back from the home position.
                    int tranlationY = editMarginTop - homeSearchAnimBean.getSearchMarginTop();
                    AnimationSet homeToSearchAnim = LeSearchManager.getInstance().setHomeToSearchAnim(homeSearchAnimBean.getScaleToX(), homeSearchAnimBean.getScaleToY(), -homeSearchAnimBean.getTranslateToX(), tranlationY, true);
                    homeToSearchAnim.setDuration(250);
                    ll_home_search_fake.startAnimation(homeToSearchAnim);
                    homeToSearchAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_fast.setVisibility(View.VISIBLE);
                            ll_home_search_fake.clearAnimation();
                            ll_home_search_fake.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            LeSearchManager.getInstance().setViewAlphaAnim(ll_all_edit, 550, 0f, 1f, View.VISIBLE);
                        }
                    }, 100);

                }
            });
        }
    }

    private void doWebPageAnim() {
        // Runs only on the first doAninm. It shows the fast row and fades in the edit row over 220
        // ms and the edit text over 500 ms. The animation is cleared on end so it does not keep
        // driving the edit box.
        if (!isInitSearchView) {
            return;
        }
        ll_fast.setVisibility(View.VISIBLE);
        LeSearchManager.getInstance().setViewAlphaAnim(ll_all_edit, 220, 0f, 1f, View.VISIBLE);

        AlphaAnimation alphaAnimation = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        et_search.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    private void doWidgetToSearchAnim() {
        // Same fades as doWebPageAnim, plus a 700 ms fade-in of the history block when history
        // exists.
        if (!isInitSearchView) {
            return;
        }
        if (mHistoryList != null && mHistoryList.size() > 0) {
            ll_his_root.setVisibility(View.VISIBLE);
            LeSearchManager.getInstance().setViewAlphaAnim(ll_his_root, 700, 0f, 1f, View.VISIBLE);
        } else {
            ll_his_root.setVisibility(View.GONE);
        }
        ll_fast.setVisibility(View.VISIBLE);
        LeSearchManager.getInstance().setViewAlphaAnim(ll_all_edit, 220, 0f, 1f, View.VISIBLE);

        AlphaAnimation alphaAnimation = LeSearchManager.getInstance().getHomeToSearchAlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        et_search.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    private void setLvHeigth(ListView listView, int keyHeight) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int fast_height = 0;
        int edit_height = 0;
        int clip_height = 0;
        int listHeigth = 0;
        int bgHeight = 0;
        bgHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.search_bg_height);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        if (ll_fast.getVisibility() == View.VISIBLE) {
            fast_height = mContext.getResources().getDimensionPixelOffset(R.dimen.search_fast_height);
        }
        if (rl_clip.getVisibility() == View.VISIBLE) {
            clip_height = mContext.getResources().getDimensionPixelOffset(R.dimen.search_clip_height);
        }
        edit_height = mContext.getResources().getDimensionPixelOffset(R.dimen.search_edit_height);

        //设置背景高度
        FrameLayout.LayoutParams historyBgParam = (FrameLayout.LayoutParams) ll_his_root.getLayoutParams();
        RelativeLayout.LayoutParams nonstopParentParam = (RelativeLayout.LayoutParams) fl_nonstop_parent.getLayoutParams();
        if (rl_search_nonstop.getVisibility() == View.VISIBLE || ll_search_optimize.getVisibility() == View.VISIBLE) {
            bgHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.search_bg_height);
            if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                bgHeight = 0;
                nonstopParentParam.height = 0;
                historyBgParam.height = 0;
            } else {
                nonstopParentParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                historyBgParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                listHeigth = screenHeight - fast_height - clip_height - edit_height - keyHeight - bgHeight;
            }
        } else {
            if (LeSearchManager.getInstance().getIsLandscape(mContext)) {
                bgHeight = 0;
                nonstopParentParam.height = 0;
                historyBgParam.height = 0;
            } else {
                nonstopParentParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                historyBgParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                listHeigth = screenHeight - fast_height - clip_height - edit_height - keyHeight;
            }
        }
        ll_his_root.setLayoutParams(historyBgParam);

        fl_nonstop_parent.setLayoutParams(nonstopParentParam);

        // Items are measured unconstrained (measure(0, 0) is an UNSPECIFIED spec). Summing stops
        // once the total passes the free space minus two item heights. With 1000 px free and 120
        // px rows, the seventh row gives 840 > 760, so the list is 840 px tall.
        if (listHeigth > 0) {
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                if (totalHeight > (listHeigth - 2 * listItem.getMeasuredHeight())) {
                    break;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);

    }

    /**
     * Called by every path that closes the panel: searches, clip actions, Cancel, share and card
     * clicks.
     */
    public interface CancelCallBack {
        public void onCancel();
    }
}
