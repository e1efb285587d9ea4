/*
 * Builds the tablet browser's title bar: a row of navigation and tool buttons, an address box, and
 * a horizontal strip of tab labels that stays in step with the home ViewPager. Adding, closing and
 * dragging a tab change four parallel structures in the same order: the label adapter,
 * mHomeModelList, the ViewPager adapter and mHomeFrgList. Index i in each of them must refer to
 * the same tab. onPageSelected is where selection state moves: it detaches the tab being left,
 * marks the new label and attaches its web view, with oldLabelPosition and mSelectedHomeModel
 * recording the result. The constructor runs initView, which wires the views, fetches the shared
 * lists in initData, registers with EventBus and applies the theme. Callers pass in the float
 * popup's entry list with setPopWindowList, and entries 1 to 5 are then enabled or disabled as
 * tabs and history change.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventRefreshWeb;
import com.lenovo.browser.eventbusmessage.EventVideoMuteMessage;
import com.lenovo.browser.eventbusmessage.EventWebNewWindowWithRerfererMessage;
import com.lenovo.browser.eventbusmessage.EventWebTitleMessage;
import com.lenovo.browser.eventbusmessage.EventWebUrlMessage;
import com.lenovo.browser.favorite.LeBookmarkAddView;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.adapter.LeHomeContentVpAdapter;
import com.lenovo.browser.home.adapter.LePadLabelRvAdapter;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.home.model.LeLabelModel;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.padcontent.FloatViewPopupWindow;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.padcontent.LePadSettingView;
import com.lenovo.browser.padcontent.LeUaAdapter;
import com.lenovo.browser.padcontent.MyPagerTransition;
import com.lenovo.browser.padcontent.httpnet.LePadHomeBiz;
import com.lenovo.browser.padcontent.model.LeUaModel;
import com.lenovo.browser.padcontent.utils.BookMarkUtil;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.splitscreen.LeSplitScreenMainView;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.splitscreen.LeSplitScreenView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.utils.IvStateUtils;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every toolbar button wired in initView, and initData installs
 * it as the home ViewPager's page change listener.
 */
public class LePadTitleBarView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private String TAG = "LePadTitleBarView";
    public ViewPager mHomeViewPager;
    private ViewGroup mControlToolBar;
    private ImageView mBackIv;
    private ImageView mForwardIv;
    private ImageView mReloadIv;
    private ImageView mHomeIv;
    private ImageView mTopSearchIv;
    private TextView mTopSearchText;
    private RecyclerView mLabelRv;
    private ImageView mAddFrgIv;
    private ImageView mAddCollectIv;
    private ImageView mScanIv;
    private ImageView mVoiceIv;
    private ImageView mSettingIv;
    private ImageView mDownloadIv;
    private ImageView mBookmarkIv;
    private ImageView mHistoryIv;
    private ImageView mUpdateTagIv;
    private LinearLayoutManager mLabelLinearLayoutManager;
    /**
     * Fragment list returned by LeHomeManager.getInitHomeFrgList. It is appended in addItem,
     * removed from in deleteLabel and reordered in onMove, always in the same step as
     * mHomeModelList.
     */
    public List<Fragment> mHomeFrgList;
    /**
     * Label models, one per tab, in the same order as mHomeFrgList and the label adapter.
     * onPageSelected writes a model back here at its stored position after toggling its isSelected
     * flag.
     */
    public List<LeLabelModel> mHomeModelList;
    private LeHomeContentVpAdapter mVpAdapter;
    private LePadLabelRvAdapter mLableRvAdapter;
    /**
     * Index of the page that was selected last. onPageSelected updates it, and deleteLabel,
     * changeLable, addItem and onConfigChanged read it.
     */
    private int oldLabelPosition = 0;
    private Context mContext;
    /**
     * Model currently flagged isSelected. deleteLabel sets it to null when it removes the selected
     * last tab, and that null sends onPageSelected into its after-delete branch.
     */
    private LeLabelModel mSelectedHomeModel;
    /**
     * Address loaded into a new blank tab. initData sets it from a system property, or to
     * about:blank when the property is empty.
     */
    private String mHomeUrl = "";
    private ViewGroup mTabLayout;
    private ImageView mUa;
    private FrameLayout mAddFrgFL;
    private FrameLayout mFlDownload;
    private FrameLayout mFlBookmark;
    private FrameLayout mFlHistory;
    private LinearLayout fl_top_search;
    /**
     * Entry list shown by FloatViewPopupWindow. The code toggles indexes 1 to 5, so a list given
     * here needs at least six entries.
     */
    private List<FloatViewPopupWindow.IsEnabledModel> popWindowList;
    private FrameLayout mFlAiBg;
    private FrameLayout mFlAi;
    private ImageView mAiIv;
    private View mTopDivLine;
    private LinearLayout left_tool_btnlayer;
    private LinearLayout right_btn_layer;
    private LinearLayout ll_address_right;
    private LinearLayout ll_address_bar;
    private RelativeLayout rl_root;
    /**
     * Rebuilt on every showUaPopWindow call. onConfigChanged dismisses it because its position was
     * computed from the old layout.
     */
    private PopupWindow popWindow_UA;
    private RelativeLayout rl_setting;
    /**
     * Set to true when a drag starts in onSelectedChanged and reset to false in clearView.
     */
    private boolean isLongPressDragLabel = false;//标记label的拖动事件 长按后调用

    /**
     * Refreshes the add-bookmark icon for the current tab's web view. It does nothing while the
     * current tab has no web view.
     */
    public void onPageFinish() {
        LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentFrgWebView != null) {
            BookMarkUtil.setBookmarkState(mContext, currentFrgWebView, mAddCollectIv);
        }
    }

    /**
     * Opens url from inside the app. Popups are hidden first, and the call stops early when
     * checkInternelFileulr accepts the url. Otherwise the url goes to a new foreground tab, or
     * into the current tab once the limit is reached.
     */
    public void addWindowOpenUrl(Context context, String url, LeWebView webView) {
        LeHomeManager.getInstance().hidePopups();
        if (LeSystemUtils.checkInternelFileulr(context, url)) {
            return;
        }
        // With 14 tabs open, a new tab is added. With 15 open, the count is not below 15, so the
        // url loads into the current explore fragment and no toast is shown.
        if (mVpAdapter != null && mVpAdapter.getCount() < 15) {
            addItem(url,true,false);
        } else {
            LeExploreFrg leBaseFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (leBaseFrg != null) {
                LeHomeManager.getInstance().currentWindowLoadUrl(leBaseFrg, url);
            }
        }
    }

    /**
     * Same tab-or-current-window choice as addWindowOpenUrl, without hiding popups or the
     * internal-url check. When the url reuses the current tab, the web view width is recalculated
     * afterwards.
     */
    public void externalAddWindowOpenUrl(String url) {
        if (mVpAdapter != null && mVpAdapter.getCount() < 15) {
            addItem(url,true,false);
        } else {
            LeExploreFrg leBaseFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (leBaseFrg != null) {
                LeHomeManager.getInstance().currentWindowLoadUrl(leBaseFrg, url);
                LePadHomeManager.getInstance().setWebViewWidth(mContext);
            }
        }
    }

    /**
     * Same bookmark icon refresh as onPageFinish, for callers that change bookmark data.
     */
    public void onChangeBookMarkState() {
        LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentFrgWebView != null) {
            BookMarkUtil.setBookmarkState(mContext, currentFrgWebView, mAddCollectIv);
        }
    }

    /**
     * Handles a page's request for a new window in one of two modes, chosen by getUseNew. When it
     * is false, the url and referer load into an existing web view, and nothing happens if the url
     * is empty, the message has no web view, or the current tab has no web view. When it is true,
     * the message's new web view is wrapped in a new foreground tab.
     */
    public void onWebNewWindowWithRerferer(EventWebNewWindowWithRerfererMessage message) {
        if (!message.getUseNew()) {
            String url = message.getWebUrl();
            String rerferer = message.getRerferer();
            if (!TextUtils.isEmpty(url)) {
                LeWebView leWebView = message.getWebView();
                if (leWebView != null) {
                    // The fragment that owns the requesting web view drops its pending new-window
                    // web view before the url is loaded into an existing one.
                    LeExploreFrg frg = LeHomeManager.getInstance().checkFrgFormWebView(leWebView);
                    if (frg != null) {
                        frg.clearNewWindowWebView();
                    }
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null) {
                        if (leWebView == currentFrgWebView) {
                            LeHomeManager.getInstance().currentWindowLoadUrlWithReferer(currentFrgWebView, url, rerferer);
                        } else {
                            LeHomeManager.getInstance().currentWindowLoadUrlWithReferer(leWebView, url, rerferer);
                        }
                    }
                }
            }
            return;
        }
        // New-window mode: nothing is added when there is no new web view, or when 15 tabs are
        // already open. In that case no toast is shown either, because addItemWithNewWindow is not
        // reached.
        LeWebView newWebView = message.getNewWebView();
        if (newWebView != null) {
            if (mVpAdapter != null && mVpAdapter.getCount() < 15) {
                // The top control is reset with null before the tab is created, just as
                // deleteLabelClick does before it removes one.
                LeTopControlManager.getInstance().checkAndresetTopControl(null);
                addItemWithNewWindow(newWebView, message.getWebUrl(), true);
            }
        }
    }

    /**
     * 监听Viewpager选中事件
     *
     * @param position position
     */
    @Override
    public void onPageSelected(int position) {
        // Steps run in this order: close the page search on the tab being left, detach that tab's
        // web view, flag the new model as selected, then attach the new web view and announce its
        // URL. Any exception is caught and printed, so a failure partway leaves the later steps
        // undone.
        try {
            // deleteLabel sets isDeleteLabel when it removes a tab other than the selected one, or
            // the selected last tab. In those cases the search close is skipped here, because
            // oldLabelPosition may point at the removed or a shifted tab.
            if (!isDeleteLabel) {
                LeHomeManager.getInstance().closePageSearch(oldLabelPosition, false);
            }
            if (oldLabelPosition != position) {
                // The count check protects the old index after a deletion. Example: with three
                // tabs, deleting index 2 while it is selected leaves a count of 2, and 2 is not
                // below 2, so no detach is attempted.
                if (mVpAdapter != null && mVpAdapter.getCount() > 0 && mVpAdapter.getCount() > oldLabelPosition) {
                    LeExploreFrg frg = (LeExploreFrg) mVpAdapter.getItem(oldLabelPosition);
                    if (frg != null && frg.getView() != null) {
                        // The tab being left gets its web layout height reset to 0 and its web
                        // view detached, and any open menu panel is closed.
                        frg.resetWeblayoutHeight(0);
                        LeWebView exploreView = frg.getExploreView();
                        if (exploreView != null) {
                            exploreView.dettach();
                        }
                        LePadMenuManager.getInstance().removeCurView(mContext, null);
                    }
                }
            }
            // The new index is stored before the label model is read, so code reached from here
            // already sees the current position.
            oldLabelPosition = position;
            LeLabelModel model = mLableRvAdapter.getItem(position);
            BookMarkUtil.setBookmarkState(mContext, LeHomeManager.getInstance().getCurrentFrgWebView(), mAddCollectIv);
            // A different model was selected. The new model gets isSelected set to true, and the
            // old one is cleared and written back to the adapter and the list at its own stored
            // position.
            if (model != mSelectedHomeModel) {
                model.isSelected = true;
                if (mSelectedHomeModel != null) {
                    mSelectedHomeModel.isSelected = false;
                    mLableRvAdapter.changeLabelModel(mSelectedHomeModel.position, mSelectedHomeModel);
                    mHomeModelList.set(mSelectedHomeModel.position, mSelectedHomeModel);
                    LePadHomeManager.getInstance().refreshUA(mContext);
                } else {
                    //删除后刷新UA
                    if (mLableRvAdapter.getItemCount() > position + 1) {
                        LeLabelModel model1 = mLableRvAdapter.getItem(position + 1);
                        model1.isSelected = false;
                        model1.position = position + 1;
                        mLableRvAdapter.notifyItemChanged(position + 1);
                    }
                    LePadHomeManager.getInstance().refreshUA(mContext);
                }
                mLableRvAdapter.changeLabelModel(position, model);
                mHomeModelList.set(position, model);
                mSelectedHomeModel = model;
                // A tab with a web view gets it attached, the top control reset for it and an
                // EventWebUrlMessage posted with its URL. A tab without one gets an empty address
                // text, home-state icons, disabled back and forward buttons and a reset search
                // text.
                LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (currentFrgWebView != null) {
                    currentFrgWebView.attach();
                    LeTopControlManager.getInstance().checkAndresetTopControl(currentFrgWebView);
                    String currUrl = currentFrgWebView.getCurrUrl();
                    EventBus.getDefault().post(new EventWebUrlMessage(currentFrgWebView, currUrl, false));
                } else {
                    LePadHomeViewManager.getInstance().setPadTopSearchTxt("");
                    setFunctionIcon(true);
                    IvStateUtils.setBackIvDisabled(mBackIv, LePadHomeViewManager.getInstance().getPadHomeBgState());
                    IvStateUtils.setForwardIvDisabled(mForwardIv, LePadHomeViewManager.getInstance().getPadHomeBgState());
                    LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
                    if (currentExplore != null) {
                        currentExplore.resetSearchText();
                    }
                }
            } else {
                // The same model was reselected, so only its web view is attached again and the
                // top control reset.
                LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (currentFrgWebView != null) {
                    currentFrgWebView.attach();
                    LeTopControlManager.getInstance().checkAndresetTopControl(currentFrgWebView);
                }
            }
            // Runs on every path: the label strip scrolls to the page, the UA icon is refreshed
            // and the deletion flag is cleared for the next selection.
            mLabelRv.smoothScrollToPosition(position);
            setSpeedyUaIcon();
            isDeleteLabel = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * EventBus delivers this on the main thread. The mute popup is anchored on the AI icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteMessage(EventVideoMuteMessage mEventVideoMuteMessage) {
        LeMainManager.getInstance().showMutePop(mContext, mAiIv, true, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public LePadTitleBarView(Context context) {
        this(context, null);
    }

    public LePadTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, and initView builds the whole bar while the view is
     * being constructed.
     */
    public LePadTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * The order matters. Views are found and given listeners first, then the layout weights and
     * the left tool width are set, then initData fetches the shared lists and the ViewPager.
     * onThemeChanged runs last because it uses mHomeViewPager and the label adapter that initData
     * creates.
     */
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.layout_pad_titlebar, this, true);
        // rl_root gets this class as its click listener, which makes the root clickable. onClick
        // has no case for its id, so a click on the bar background does nothing.
        view.findViewById(R.id.rl_root).setOnClickListener(this);
        rl_root = view.findViewById(R.id.rl_root);
        mTabLayout = view.findViewById(R.id.main_toolbar_tab);
        mLabelRv = view.findViewById(R.id.rv_label);
        mControlToolBar = view.findViewById(R.id.main_toolbar_control);
        left_tool_btnlayer = view.findViewById(R.id.left_tool_btnlayer);
        mAddFrgIv = view.findViewById(R.id.iv_add_frg);
        mAddFrgFL = view.findViewById(R.id.fl_add_frg);
        mAddFrgFL.setOnClickListener(this);
        mBackIv = view.findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mForwardIv = view.findViewById(R.id.iv_forward);
        mForwardIv.setOnClickListener(this);
        mReloadIv = view.findViewById(R.id.iv_reload);
        mReloadIv.setOnClickListener(this);
        mHomeIv = view.findViewById(R.id.iv_home);
        mHomeIv.setOnClickListener(this);
        mUa = view.findViewById(R.id.iv_ua);
        mUa.setOnClickListener(this);
        fl_top_search = view.findViewById(R.id.fl_top_search);
        fl_top_search.setOnClickListener(this);
        ll_address_bar = view.findViewById(R.id.ll_address_bar);
        mTopSearchIv = view.findViewById(R.id.iv_top_search);
        mTopSearchText = view.findViewById(R.id.tv_top_search);
        ll_address_right = view.findViewById(R.id.ll_address_right);
        mAddCollectIv = view.findViewById(R.id.iv_add_collect);
        mAddCollectIv.setOnClickListener(this);
        mScanIv = view.findViewById(R.id.iv_scan);
        mScanIv.setOnClickListener(this);
        mVoiceIv = view.findViewById(R.id.iv_voice);
        mVoiceIv.setOnClickListener(this);
        right_btn_layer = view.findViewById(R.id.right_btn_layer);
        mFlAi = view.findViewById(R.id.fl_ai_icon);
        mFlAiBg = view.findViewById(R.id.fl_ai_icon_bg);
        mFlAiBg.setOnClickListener(this);
        mAiIv = view.findViewById(R.id.iv_ai_icon);
        setTitleAiVisible(getContext());
        mBookmarkIv = view.findViewById(R.id.iv_bookmark);
        mFlBookmark = view.findViewById(R.id.fl_bookmark);
        mFlBookmark.setOnClickListener(this);
        mHistoryIv = view.findViewById(R.id.iv_history);
        mFlHistory = view.findViewById(R.id.fl_history);
        mFlHistory.setOnClickListener(this);
        mDownloadIv = view.findViewById(R.id.iv_download);
        mFlDownload = view.findViewById(R.id.fl_download);
        mFlDownload.setOnClickListener(this);
        mSettingIv = view.findViewById(R.id.iv_setting);
        rl_setting = view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        mUpdateTagIv = view.findViewById(R.id.iv_main_update_tag);
        mTopDivLine = view.findViewById(R.id.top_divide_line);
        // The scan button is hidden on devices without a camera. showHideIteminSmallMode(false)
        // sets it visible again regardless.
        if (!LeSystemUtils.hasCameraSupport()) {
            mScanIv.setVisibility(GONE);
        }
        // A true value from getDisplayPhoneType selects the small-screen weights in
        // changeAddressUI.
        changeAddressUI(LeSystemUtils.getDisplayPhoneType(mContext));
        measureLefToolWidth();
        initData();
        onThemeChanged(true);
    }

    /**
     * Sets LinearLayout weights for the left tools, the address box and the right tools, and for
     * the two parts inside the address box. Each set adds up to 100: landscape 22/55/23 and 81/19,
     * portrait 27/40/33 and 71/29, small screen 35/49/16 and 73/27. The existing LayoutParams
     * objects are changed in place, and setLayoutParams is not called.
     */
    private void changeAddressUI(boolean isMini) {
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) left_tool_btnlayer.getLayoutParams();
        LinearLayout.LayoutParams paramsMiddle = (LinearLayout.LayoutParams) fl_top_search.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) right_btn_layer.getLayoutParams();
        LinearLayout.LayoutParams paramsMiddleLeft = (LinearLayout.LayoutParams) ll_address_bar.getLayoutParams();
        LinearLayout.LayoutParams paramsMiddleRight = (LinearLayout.LayoutParams) ll_address_right.getLayoutParams();
        if (!isMini) {
            boolean isLand = LeUAManager.getInstance().getIsLandscape(mContext);
            paramsLeft.weight = isLand ? 22 : 27;
            paramsMiddle.weight = isLand ? 55 : 40;
            paramsRight.weight = isLand ? 23 : 33;
            paramsMiddleLeft.weight = isLand ? 81 : 71;
            paramsMiddleRight.weight = isLand ? 19 : 29;
        } else {
            paramsLeft.weight = 35;
            paramsMiddle.weight = 49;
            paramsRight.weight = 16;
            paramsMiddleLeft.weight = 73;
            paramsMiddleRight.weight = 27;
        }

    }

    /**
     * Resolves the blank-tab address and sets up the label strip as a horizontal
     * LinearLayoutManager. The label list, selected model, fragment list, ViewPager and ViewPager
     * adapter all come from LeHomeManager, and the lists it returns are then changed directly by
     * this class.
     */
    private void initData() {
        String propertyStr = LeAndroidUtils.getSystemProperties("persist.config.extrahomepage");
        if (!TextUtils.isEmpty(propertyStr)) {
            mHomeUrl = propertyStr;
        } else {
            mHomeUrl = "about:blank";
        }
        mLabelLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mLabelRv.setHasFixedSize(false);
        mLabelRv.setLayoutManager(mLabelLinearLayoutManager);
        mHomeModelList = LeHomeManager.getInstance().getInitHomeModeList();
        mLableRvAdapter = new LePadLabelRvAdapter(mContext, mHomeModelList, mLabelRv);
        ((SimpleItemAnimator) mLabelRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mLabelRv.setAdapter(mLableRvAdapter);
        mSelectedHomeModel = LeHomeManager.getInstance().getInitSelectedHomeModel();
        mHomeFrgList = LeHomeManager.getInstance().getInitHomeFrgList();
        mHomeViewPager = LeHomeManager.getInstance().getHomeViewPager();
        if (mHomeViewPager != null) {
            // setOnPageChangeListener keeps one listener, so this view replaces any listener that
            // was set the same way before. The page transformer is installed only above API level
            // R.
            mHomeViewPager.setOnPageChangeListener(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                mHomeViewPager.setPageTransformer(false, new MyPagerTransition());
            }
        }
        mVpAdapter = LeHomeManager.getInstance().getVpAdapter();
        // A label click only moves the ViewPager, and onPageSelected does the rest. A delete click
        // goes through deleteLabelClick, with exceptions caught and printed.
        mLableRvAdapter.setOnItemClickListener(new LePadLabelRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position) {
                LeLog.i("tuozhuai", "onItemClicked");
                mHomeViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onItemDeleteClicked(View itemView, int position) {
                try {
                    deleteLabelClick(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Long-press dragging of labels is handled by labelDragCallback near the end of the class.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(labelDragCallback);
        itemTouchHelper.attachToRecyclerView(mLabelRv);

        // EventBus throws if the same subscriber is registered twice. The check lets initView run
        // again, since it is public, without that failure.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns the label adapter, which is null only if initData has not run.
     */
    public LePadLabelRvAdapter getLableRvAdapter() {
        if (mLableRvAdapter != null) {
            return mLableRvAdapter;
        }
        return null;
    }

    /**
     * Returns the shared fragment list kept in step with the ViewPager adapter.
     */
    public List<Fragment> getHomeFrglList() {
        if (mHomeFrgList != null) {
            return mHomeFrgList;
        }
        return null;
    }


    /**
     * Returns the shared label model list kept in step with the label adapter.
     */
    public List<LeLabelModel> getHomeModelList() {
        if (mHomeModelList != null) {
            return mHomeModelList;
        }
        return null;
    }

    /**
     * Minimum gap in milliseconds between two accepted tab-close clicks.
     */
    private static final int MIN_DELETE_DELAY_TIME = 180;
    private long mLastClickTime = 0;
    /**
     * Set by deleteLabel when it removes the selected tab and a next tab exists. It triggers one
     * UA icon and UA refresh, then it is reset.
     */
    private boolean manuallyRefresh = false;
    /**
     * Tells onPageSelected that the selection change comes from a deletion. See deleteLabel for
     * when it stays set.
     */
    private boolean isDeleteLabel = false;

    /**
     * Closes the tab at pos, with close clicks debounced. Example: an accepted click at 1000 ms
     * and another at 1100 ms elapsed time gives a gap of 100, which is below 180, so the second
     * click is ignored. Only accepted clicks move mLastClickTime. A single remaining tab is never
     * removed: it goes back home and its history is cleared instead.
     */
    public void deleteLabelClick(int pos) {
        long time = SystemClock.elapsedRealtime();
        if (time - mLastClickTime < MIN_DELETE_DELAY_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        LeTopControlManager.getInstance().checkAndresetTopControl(null);
        removeMenuView();
        // With one tab, closing it navigates that tab home and schedules a history clear, and the
        // tab and its label stay.
        if (mVpAdapter.getCount() == 1) {
            LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
            if (currentExplore != null) {
                currentExplore.webViewGoHome();
            }
            LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
            if (currentFrgWebView != null) {
                clearCurrWebViewHistory(currentFrgWebView);
            }
        } else {
            // With several tabs, the tab is removed and the back and forward state is recomputed
            // for whichever tab is now current.
            deleteLabel(pos);
            setBackForwardState();
            // When no tab is left, popup entries 1 to 5 are disabled and pushed to the popup if it
            // is showing, and both arrows are shown disabled.
            if (mVpAdapter.getCount() == 0) {
                if (popWindowList != null) {
                    popWindowList.get(1).setEnable(false);
                    popWindowList.get(2).setEnable(false);
                    popWindowList.get(3).setEnable(false);
                    popWindowList.get(4).setEnable(false);
                    popWindowList.get(5).setEnable(false);
                    if (FloatViewPopupWindow.getInstance(getContext()).isShowing()) {
                        FloatViewPopupWindow.getInstance(getContext()).setPopData(popWindowList);
                    }
                }
                IvStateUtils.setBackIvDisabled(mBackIv, LePadHomeViewManager.getInstance().getPadHomeBgState());
                IvStateUtils.setForwardIvDisabled(mForwardIv, LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
        }
    }

    /**
     * Posts work to the UI thread with a 400 ms delay. It clears webView's history, disables back
     * and forward, and disables popup entries 2, 3 and 4. In deleteLabelClick it is called right
     * after webViewGoHome, so the clear happens 400 ms after that call.
     */
    public void clearCurrWebViewHistory(final LeWebView webView) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (webView != null) {
                    webView.clearHistory();
                }
                IvStateUtils.setBackIvDisabled(mBackIv, LePadHomeViewManager.getInstance().getPadHomeBgState());
                IvStateUtils.setForwardIvDisabled(mForwardIv, LePadHomeViewManager.getInstance().getPadHomeBgState());
                if (popWindowList != null) {
                    popWindowList.get(2).setEnable(false);
                    popWindowList.get(3).setEnable(false);
                    popWindowList.get(4).setEnable(false);
                    if (FloatViewPopupWindow.getInstance(getContext()).isShowing()) {
                        FloatViewPopupWindow.getInstance(getContext()).setPopData(popWindowList);
                    }
                }
            }
        }, 400);
    }

    /**
     * Closes whatever panel LePadMenuManager is currently showing.
     */
    private void removeMenuView() {
        LePadMenuManager.getInstance().removeCurView(getContext(), null);
    }

    /**
     * Removes one tab from all four structures. An out-of-range position skips removal, but the
     * current tab's refresh below still runs. The existing Chinese comment says the next label's
     * UA is read when the selected label is deleted.
     */
    private void deleteLabel(int position) {
        if (mVpAdapter != null && position >= 0 && position < mVpAdapter.getCount()) {
            isDeleteLabel = true;
            //删除选中的label，读取后一个label的UA
            if (position == oldLabelPosition) {
                mSelectedHomeModel = null;
                if (position != mHomeModelList.size() - 1) {
                    manuallyRefresh = true;
                    mSelectedHomeModel = mHomeModelList.get(position + 1);
                    isDeleteLabel = false;
                }
                LeHomeManager.getInstance().deleteclosePageSearch();
            }
            // The model at position + 1 was read above, before these removals shift the indexes.
            // The adapters are updated before the two lists.
            mLableRvAdapter.removeLabel(position, oldLabelPosition);
            mVpAdapter.removeFragment(position);
            mHomeFrgList.remove(position);
            mHomeModelList.remove(position);
            if (manuallyRefresh) {
                setSpeedyUaIcon();
                LePadHomeManager.getInstance().refreshUA(mContext);
                manuallyRefresh = false;
            }
        }
        // Whichever tab is current after the removal gets its bookmark icon refreshed, its web
        // view attached and its URL shown in the address box.
        LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentFrgWebView != null) {
            BookMarkUtil.setBookmarkState(mContext, currentFrgWebView, mAddCollectIv);
            currentFrgWebView.attach();
            setTopSearchTxt(currentFrgWebView.getCurrUrl());
        }
        changLabelSite();
    }

    /**
     * Never returns null. A null web view and an empty or null URL all give "", so callers can
     * call equals on the result directly.
     */
    public String getFrgUrl(LeWebView webView) {
        if (webView != null) {
            if (TextUtils.isEmpty(webView.getCurrUrl())) {
                return "";
            } else {
                if (null != webView.getCurrUrl()) {
                    return webView.getCurrUrl();
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }


    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The UA, scan and home buttons first check
        // LeCtaManager.changeCtaDialog, and when it returns true they only hide the soft keyboard
        // and stop.
        switch (v.getId()) {
            case R.id.fl_download:
                // Download, bookmark and history open menu panels 4, 2 and 3 through
                // LePadMenuManager. Only download also records a statistic.
                LePadMenuManager.getInstance().changeMenuView(getContext(), 4, null);
                LeStatisticsManager.noParamStatistics("main_click_download", "click");
                break;
            case R.id.fl_bookmark:
                LePadMenuManager.getInstance().changeMenuView(getContext(), 2, null);
                break;
            case R.id.fl_history:
                LePadMenuManager.getInstance().changeMenuView(getContext(), 3, null);
                break;
            case R.id.fl_add_frg:
                // Any open panel is closed first. Then a foreground tab is added with an empty
                // url, so it loads mHomeUrl. Exceptions are caught and printed.
                removeMenuView();
                try {
                    addItem("",true,false);
                    LeStatisticsManager.noParamStatistics("main_click_add_label", "click");
                    LeHomeManager.getInstance().toastWidgetInstall(mContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.iv_add_collect:
                // Opens panel 0. When it appears, and only if the shown view is a
                // LeBookmarkAddView, it is filled with the current tab's title, URL and bookmark
                // save state.
                LePadMenuManager.getInstance().changeMenuView(getContext(), 0, new LePadMenuManager.IViewShow() {
                    @Override
                    public void onShow() {
                        SlideStrategy cusView = LePadMenuManager.getInstance().getCurView();
                        if (cusView instanceof LeBookmarkAddView) {
                            LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                            ((LeBookmarkAddView) cusView).setBackFlag(0);
                            ((LeBookmarkAddView) cusView).setSaveButtonText(BookMarkUtil.getAddBookMarkState(currentFrgWebView));
                            ((LeBookmarkAddView) cusView).setTitleAndLink(LeHomeManager.getInstance().getCurrentWebViewTitle(), LeHomeManager.getInstance().getCurrentWebViewUrl(), "", currentFrgWebView);
                        }
                    }
                });
                break;
            case R.id.iv_ua:
                if (LeCtaManager.changeCtaDialog()) {
                    LeControlCenter.getInstance().hideInput();
                    return;
                }
                showUaPopWindow();
                LeStatisticsManager.noParamStatistics("main_click_ua", "click");
                break;
            case R.id.iv_forward:
                // Goes forward first. The statistic then records whether the native home page is
                // showing, and a missing explore fragment counts as in-page.
                LePadHomeManager.getInstance().padWebViewForward();
                LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
                if (currentExplore != null) {
                    if (currentExplore.nativeHomeIsShowing()) {
                        LeStatisticsManager.noParamStatistics("go_click", "home_page");
                    } else {
                        LeStatisticsManager.noParamAndLabelStatistics("go_click", "in_page", "log");
                    }
                } else {
                    LeStatisticsManager.noParamAndLabelStatistics("go_click", "in_page", "log");
                }
                LeHomeManager.getInstance().toastWidgetInstall(mContext);
                break;
            case R.id.iv_reload:
                // Reload is ignored while isShowHomeOrTJ returns true.
                if (LePadHomeManager.getInstance().isShowHomeOrTJ()) {
                    return;
                }
                LePadHomeManager.getInstance().padWebReload();
                break;
            case R.id.iv_share:
                LePadHomeManager.getInstance().showShareView(getContext());
                break;
            case R.id.fl_top_search:
                removeMenuView();
                // The search source is set before the address bar search dialog opens.
                LePadHomeManager.getInstance().setSearchSource("1");
                LePadHomeManager.getInstance().showAddressBarSearchDialog("2");
                break;
            case R.id.iv_voice:
                LeControlCenter.getInstance().showVoiceInputDialog(mContext, 1, null);
                LeStatisticsManager.oneParamAndLableStatistics("voice_input_click", "input_box",
                        "click", "source", "titleBar");
                break;
            case R.id.rl_setting:
                //根据手机类型切换内容页面
                if (LeSystemUtils.getDisplayPhoneType(getContext())) {
                    //小手机屏
                    LePadMenuManager.getInstance().changeMenuView(getContext(), 7, null);
                } else {
                    //大手机屏
                    LePadMenuManager.getInstance().changeMenuView(getContext(), 5, null);
                }
                break;
            case R.id.iv_scan:
                if (LeCtaManager.changeCtaDialog()) {
                    LeControlCenter.getInstance().hideInput();
                    return;
                }
                removeMenuView();
                // Page search is closed and any panel removed before the QR scanner starts on the
                // main activity instance.
                LeHomeManager.getInstance().closePageSearch(0, true);
                LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);
                LeStatisticsManager.oneParamAndLableStatistics("camera_click", "input_box", "click", "source", "titleBar");
                break;
            case R.id.iv_home:
                if (LeCtaManager.changeCtaDialog()) {
                    LeControlCenter.getInstance().hideInput();
                    return;
                }
                // Home is ignored while isShowHomeOrTJ returns true, and the statistic is recorded
                // only for a real navigation.
                if (LePadHomeManager.getInstance().isShowHomeOrTJ()) {
                    return;
                }
                LeStatisticsManager.noParamStatistics("main_click_home", "click");
                LePadHomeManager.getInstance().padWebViewGoHome();
                LeHomeManager.getInstance().toastWidgetInstall(mContext);
                break;
            case R.id.fl_ai_icon_bg:
                // The AI button background is set from the showing state read before
                // openOrCloseAiView toggles it.
                setTitleAiOpen(LeAiManager.getInstance().getAiShowing());
                LeAiManager.getInstance().openOrCloseAiView(mContext, "", "1");
                break;
            case R.id.iv_back:
                // Same pattern as forward: navigate back, then record whether the native home page
                // was showing.
                LePadHomeManager.getInstance().padWebViewGoBack();
                LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
                if (leExploreFrg != null) {
                    if (leExploreFrg.nativeHomeIsShowing()) {
                        LeStatisticsManager.noParamStatistics("return_click", "home_page");
                    } else {
                        LeStatisticsManager.noParamAndLabelStatistics("return_click", "in_page", "log");
                    }
                } else {
                    LeStatisticsManager.noParamAndLabelStatistics("return_click", "in_page", "log");
                }
                LeHomeManager.getInstance().toastWidgetInstall(mContext);
                break;
        }
    }

    /**
     * Moves between tabs by mode. 0 goes to the next tab and wraps to the first; 1 goes to the
     * previous tab and stops at the first; 2 goes to the next tab and stops at the last. Example
     * with four tabs at index 3: mode 0 selects 0 and mode 2 stays at 3. Any other value only
     * scrolls the strip and refreshes the arrows.
     */
    public void changeLable(int time) {
        if (mHomeViewPager != null) {
            if (time == 0) {
                if (oldLabelPosition == mVpAdapter.getCount() - 1) {
                    mHomeViewPager.setCurrentItem(0, false);
                } else {
                    mHomeViewPager.setCurrentItem(oldLabelPosition + 1, false);
                }
            } else if (time == 1) {
                if (oldLabelPosition != 0) {
                    mHomeViewPager.setCurrentItem(oldLabelPosition - 1, false);
                }
            } else if (time == 2) {
                if (oldLabelPosition != mVpAdapter.getCount() - 1) {
                    mHomeViewPager.setCurrentItem(oldLabelPosition + 1, false);
                }
            }
            mLabelRv.smoothScrollToPosition(oldLabelPosition);
            setBackForwardState();
        }
    }

    /**
     * Does nothing when there are no tabs. A split-screen message reloads the left or the main
     * split view, and only while split screen is on. Any other message reloads the current tab's
     * web view.
     */
    public void onRefreshWeb(EventRefreshWeb message) {
        if (mVpAdapter.getCount() > 0) {
            if (message.isSplitScreen()) {
                if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                    if (message.isLeft()) {
                        LeSplitScreenView ssView = LeSplitScreenManager.getInstance().getSSView();
                        if (ssView != null) {
                            ssView.splitScreenWebViewReload();
                        }
                    } else {
                        LeSplitScreenMainView ssMainView = LeSplitScreenManager.getInstance().getSSMainView();
                        if (ssMainView != null) {
                            ssMainView.splitScreenWebViewReload();
                        }
                    }
                }
            } else {
                LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (currentFrgWebView != null) {
                    currentFrgWebView.reload();
                }
            }
        }
    }

    //判断  当前webView  设置返回 和 前进按钮的样式
    public void setBackForwardState() {
        // Popup entry 2 follows canGoBack and entry 3 follows canGoForward. Entry 4 is disabled
        // when getFrgUrl gives about:blank or the fixed index page address, and enabled otherwise.
        // The entries are pushed to the popup only while it is showing. Arrow icons use the home
        // background state for their style.
        if (mVpAdapter.getCount() > 0) {
            LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
            boolean bg = LePadHomeViewManager.getInstance().getPadHomeBgState();
            if (currentFrgWebView != null) {
                if (currentFrgWebView.canGoBack()) {
                    IvStateUtils.setBackIv(mBackIv, bg);
                    popWindowList.get(2).setEnable(true);
                } else {
                    IvStateUtils.setBackIvDisabled(mBackIv, bg);
                    popWindowList.get(2).setEnable(false);
                }
                if (currentFrgWebView.canGoForward()) {
                    IvStateUtils.setForwardIv(mForwardIv, bg);
                    popWindowList.get(3).setEnable(true);
                } else {
                    IvStateUtils.setForwardIvDisabled(mForwardIv, bg);
                    popWindowList.get(3).setEnable(false);
                }
                if (getFrgUrl(currentFrgWebView).equals("about:blank") || getFrgUrl(currentFrgWebView).equals("https://home.example/pad/index.html")) {
                    popWindowList.get(4).setEnable(false);
                } else {
                    popWindowList.get(4).setEnable(true);
                }
                if (FloatViewPopupWindow.getInstance(getContext()).isShowing()) {
                    FloatViewPopupWindow.getInstance(getContext()).setPopData(popWindowList);
                }
            } else {
                IvStateUtils.setBackIvDisabled(mBackIv, bg);
                IvStateUtils.setForwardIvDisabled(mForwardIv, bg);
                if (popWindowList != null) {
                    popWindowList.get(2).setEnable(false);
                    popWindowList.get(3).setEnable(false);
                }
            }
        }
    }

    /**
     * Sets the engine icon for the current engine description and the AI or regular hint,
     * depending on LeGlobalSettings.isAISearchEngine.
     */
    public void setEngineIcon() {
        if (mTopSearchIv != null) {
            mTopSearchIv.setImageResource(LeSearchEngineManager.getInstance().getEngineIcon(LeSearchEngineManager.getInstance().getCurrentEngineDesc()));
        }
        if (mTopSearchText != null) {
            mTopSearchText.setHint(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai :R.string.suggesttitlebar_hint);
        }
    }

    /**
     * Keeps the caller's list itself, so later setEnable calls change the caller's entry objects
     * and setPopData shows them again.
     */
    public void setPopWindowList(List<FloatViewPopupWindow.IsEnabledModel> mPopWindowList) {
        popWindowList = mPopWindowList;
    }


    /**
     * Sets the reload and home icons, and the settings panel's native-home option if that panel is
     * open, from state OR specNativeHome. specNativeHome is true only when the current fragment is
     * loading a special web page whose URL is the fixed index page address.
     */
    public void setFunctionIcon(boolean state) {
        boolean bg = LePadHomeViewManager.getInstance().getPadHomeBgState();
        LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
        boolean specNativeHome = false;
        if (currentExplore != null) {
            String webUrl = currentExplore.getWebUrl();
            if (currentExplore.isCurrentLoadSpecialWeb()) {
                specNativeHome = webUrl.equals("https://home.example/pad/index.html");
            }
        }
        IvStateUtils.setReloadIvState(state || specNativeHome, mReloadIv, bg);
        IvStateUtils.setHomeIvState(state || specNativeHome, mHomeIv, bg);
        SlideStrategy curView = LePadMenuManager.getInstance().getCurView();
        if (curView instanceof LePadSettingView) {
            ((LePadSettingView) curView).showNativeHome(state || specNativeHome);
        }
    }

    /**
     * about:blank, the fixed index page address and the fixed welcome page address show an empty
     * field with the hint instead of the URL, as does an empty url. Any other url is shown in a
     * colour chosen by the theme and the home background state. Nothing happens before
     * mTopSearchText is found.
     */
    public void setTopSearchTxt(String url) {
        if (mTopSearchText != null) {
            if (!TextUtils.isEmpty(url)) {
                if ("about:blank".equals(url)
                        || "https://home.example/pad/index.html".equals(url)
                        || "https://welcome.example/#/welcomehd".equals(url)) {
                    mTopSearchText.setTextColor(mContext.getResources().getColor(R.color.pad_search_hint));
                    mTopSearchText.setText("");
                    mTopSearchText.setHint(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai :R.string.suggesttitlebar_hint);
                } else {
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        if (LePadHomeViewManager.getInstance().getPadHomeBgState()) {
                            mTopSearchText.setTextColor(mContext.getResources().getColor(R.color.pad_search_hint));
                        } else {
                            mTopSearchText.setTextColor(mContext.getResources().getColor(R.color.common_text));
                        }
                    } else {
                        mTopSearchText.setTextColor(mContext.getResources().getColor(R.color.pad_search_hint));
                    }
                    mTopSearchText.setText(url);
                }
            } else {
                mTopSearchText.setTextColor(mContext.getResources().getColor(R.color.pad_search_hint));
                mTopSearchText.setText("");
                mTopSearchText.setHint(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai :R.string.suggesttitlebar_hint);
            }
        }
    }

    /**
     * Appends a tab at the end when fewer than 15 exist, and shows a toast otherwise. The new
     * model is added to the list and the label adapter, and a fragment is built with its
     * arguments. The fragment is then added to mHomeFrgList and the ViewPager adapter. A
     * foreground tab is selected at once. A background tab leaves the selection alone and reruns
     * onPageSelected for the current index.
     */
    public void addItem(String url,boolean isForeground,boolean isRestore) {

        LeHomeManager.getInstance().hidePopups();
        String currentWebViewUrl;
        if (mVpAdapter != null && mVpAdapter.getCount() < 15) {
            if (mTopSearchText != null) {
                mTopSearchText.setTextColor(mContext.getResources().getColor(R.color.pad_search_hint));
                mTopSearchText.setText("");
                mTopSearchText.setHint(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai :R.string.suggesttitlebar_hint);
            }
            LeLabelModel homeModel = LeHomeManager.getInstance().getNewHomeModel(isForeground);
            // This local copy of the selected index, taken before the label is added, is what the
            // background branch passes to onPageSelected.
            int oldLabelPosition = this.oldLabelPosition;
            if (homeModel != null) {
                mHomeModelList.add(homeModel);
                mLableRvAdapter.addLabel(mLableRvAdapter.getItemCount(), homeModel, this.oldLabelPosition,isForeground);
                LeExploreFrg leBaseFrg = LeExploreFrg.buildAddFragemnt();
                currentWebViewUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
                if (!TextUtils.isEmpty(currentWebViewUrl)) {
                    // The referer is the current page's URL unless it equals the url being opened.
                    // Example: opening page Y from page X sets X as the referer, while opening X
                    // again from X sets none.
                    if (!TextUtils.equals(currentWebViewUrl, url)) {      //重复参数
                        leBaseFrg.params("rerferer_url", currentWebViewUrl);
                    }
                }
                // A non-empty url is loaded directly, and a restored tab is also marked with
                // is_tb_restore. An empty url falls back to mHomeUrl.
                if (!TextUtils.isEmpty(url)) {
                    leBaseFrg.params("load_url", url);
                    leBaseFrg.params("is_init_broswer", false);
                    if (isRestore) {
                        leBaseFrg.params("is_tb_restore", true);
                    }
                    leBaseFrg.addArguments();
                    mHomeFrgList.add(leBaseFrg);
                    mVpAdapter.addFragment(mVpAdapter.getCount(), leBaseFrg, homeModel);
                } else {
                    if (!TextUtils.isEmpty(mHomeUrl)) {
                        leBaseFrg.params("load_url", mHomeUrl);
                        leBaseFrg.params("is_init_broswer", false);
                        leBaseFrg.addArguments();
                    } else {
                        leBaseFrg.params("load_url", "");
                        leBaseFrg.params("is_init_broswer", false);
                        leBaseFrg.addArguments();
                    }
                    mHomeFrgList.add(leBaseFrg);
                    mVpAdapter.addFragment(mVpAdapter.getCount(), leBaseFrg, homeModel);
                }

                if (isForeground) {
                    // The count is one past the last index, and ViewPager clamps it to the last
                    // page, which is the tab just added. The new fragment's web view is then
                    // attached.
                    mHomeViewPager.setCurrentItem(mVpAdapter.getCount(), false);
                    int len = mHomeFrgList.size();
                    LeExploreFrg frg = (LeExploreFrg) mHomeFrgList.get(len - 1);
                    if (frg != null) {
                        LeWebView exploreView = frg.getExploreView();
                        if (exploreView != null) {
                            exploreView.attach();
                        }
                    }
                } else {
                    //后台打开时主动触发onPageSelected 刷新标签状态
                    onPageSelected(oldLabelPosition);
                }
            }
            // After any add, the strip width is recomputed, popup entries 1, 4 and 5 are enabled
            // and the new tab count is recorded.
            changLabelSite();
            if (mVpAdapter.getCount() > 0) {
                popWindowList.get(1).setEnable(true);
                popWindowList.get(4).setEnable(true);
                popWindowList.get(5).setEnable(true);
            }
            LeStatisticsManager.oneParamStatistics("create_tab_page", "create", "tab_amount", "" + mVpAdapter.getCount());
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.pad_lable_max_toast), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Restores a tab in the background through addItem with isRestore set, then renames the last
     * label to title. A non-empty title is required, and a label at index 0 is not renamed because
     * pos must be above 0. Example: with three labels after the add, label 2 gets the title.
     */
    public void addItemFromTb(String url,String title){
        LeHomeManager.getInstance().hidePopups();
        addItem(url,false,true);
        if(mLableRvAdapter != null){
            int pos = mLableRvAdapter.getItemCount() - 1;
            if(pos > 0) {
                if (!TextUtils.isEmpty(title)){
                    mLableRvAdapter.getItem(pos).name = title;
                    mLableRvAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * Works like addItem, except that the fragment takes over an existing new-window web view
     * through setReplacedWebView and gets webUrl as its referer. It also records no creation
     * statistic.
     */
    public void addItemWithNewWindow(LeWebView newWebView, String webUrl, boolean isForeground) {
        LeHomeManager.getInstance().hidePopups();
        if (mVpAdapter != null && mVpAdapter.getCount() < 15) {
            if (mTopSearchText != null) {
                mTopSearchText.setTextColor(getResources().getColor(R.color.pad_search_hint));
                mTopSearchText.setText("");
                mTopSearchText.setHint(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai :R.string.suggesttitlebar_hint);
            }
            newWebView.getCurrUrl();
            LeLabelModel homeModel = LeHomeManager.getInstance().getNewHomeModel(isForeground);
            int oldLabelPosition = this.oldLabelPosition;
            if (homeModel != null) {
                mHomeModelList.add(homeModel);
                mLableRvAdapter.addLabel(mLableRvAdapter.getItemCount(), homeModel, this.oldLabelPosition,isForeground);
                LeExploreFrg leBaseFrg = LeExploreFrg.buildAddFragemnt();
                leBaseFrg.setReplacedWebView(newWebView);
                leBaseFrg.params("rerferer_url", webUrl);
                leBaseFrg.params("is_new_replace", true);
                leBaseFrg.params("is_init_broswer", false);
                leBaseFrg.addArguments();
                mHomeFrgList.add(leBaseFrg);
                mVpAdapter.addFragment(mVpAdapter.getCount(), leBaseFrg, homeModel);
                if (isForeground) {
                    mHomeViewPager.setCurrentItem(mVpAdapter.getCount(), false);
                    int len = mHomeFrgList.size();
                    LeExploreFrg frg = (LeExploreFrg) mHomeFrgList.get(len - 1);
                    if (frg != null) {
                        LeWebView exploreView = frg.getExploreView();
                        if (exploreView != null) {
                            exploreView.attach();
                        }
                    }
                } else {
                    //后台打开时主动触发onPageSelected 刷新标签状态
                    onPageSelected(oldLabelPosition);
                }
            }
            changLabelSite();
            if (mVpAdapter.getCount() > 0) {
                popWindowList.get(1).setEnable(true);
                popWindowList.get(4).setEnable(true);
                popWindowList.get(5).setEnable(true);
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.pad_lable_max_toast), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Applies dark backgrounds and icons whatever the theme is. Reload and home icon states come
     * from whether the current URL is about:blank or the fixed index page address, and an empty
     * URL shows the dark unfocused icons. The arrows and the UA icon are refreshed at the end.
     */
    public void changeTitlebarDark() {
        boolean bg = LePadHomeViewManager.getInstance().getPadHomeBgState();
        if (mLableRvAdapter != null) {
            mLableRvAdapter.setHomeBgStatus(bg);
            mLableRvAdapter.notifyDataSetChanged();
        }
        String currentWebViewUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
        mTabLayout.setBackgroundResource(R.color.pad_new_lable_bg_dark);
        rl_root.setBackgroundResource(R.color.pad_new_lable_bg_dark);
        mControlToolBar.setBackgroundResource(R.drawable.pad_control_dark_bg);
        fl_top_search.setBackgroundResource(R.drawable.bg_address_bar_dark);
        mTopSearchText.setHintTextColor(ContextCompat.getColor(mContext, R.color.new_control_url_txt_hint_dark));
        mTopSearchText.setTextColor(ContextCompat.getColor(mContext, R.color.pad_search_hint));
        BookMarkUtil.setBookmarkState(mContext, LeHomeManager.getInstance().getCurrentFrgWebView(), mAddCollectIv);
        mAddFrgIv.setImageResource(R.drawable.pad_add_label_dark);
        mScanIv.setImageResource(R.drawable.img_search_icon_night);
        mVoiceIv.setImageResource(R.drawable.img_voice_icon_night);
        mDownloadIv.setImageResource(R.drawable.pad_download_dark);
        mBookmarkIv.setImageResource(R.drawable.pad_bookmark_dark);
        mHistoryIv.setImageResource(R.drawable.pad_history_dark);
        mSettingIv.setImageResource(R.drawable.pad_setting_dark);
        mTopDivLine.setBackgroundResource(R.color.common_divider_color_night);

        if (!TextUtils.isEmpty(currentWebViewUrl)) {
            IvStateUtils.setReloadIvState(currentWebViewUrl.equals("about:blank")
                            || currentWebViewUrl.equals("https://home.example/pad/index.html"),
                    mReloadIv, bg);
            IvStateUtils.setHomeIvState(currentWebViewUrl.equals("about:blank")
                            || currentWebViewUrl.equals("https://home.example/pad/index.html"),
                    mHomeIv, bg);
        } else {
            mReloadIv.setImageResource(R.drawable.pad_refresh_unforce_dark);
            mHomeIv.setImageResource(R.drawable.pad_home_unforce_dark);
        }
        setBackForwardState();
        setSpeedyUaIcon();
    }


    /**
     * The layout changed, so the strip scrolls back to the selected label, its width mode and the
     * column weights are recomputed and the left tool width is measured again. The AI and mute
     * dialogs and the UA popup are closed because their positions came from the old layout. The
     * home background is then reapplied with false.
     */
    public void onConfigChanged(Configuration config) {
        mLabelRv.scrollToPosition(oldLabelPosition);
        changLabelSite();
        changeAddressUI(LeSystemUtils.getDisplayPhoneType(mContext));
        measureLefToolWidth();
        LeMainManager.getInstance().disMissAiDialog();
        LeMainManager.getInstance().disMissMuteDialog();
        if (popWindow_UA != null && popWindow_UA.isShowing()) {
            popWindow_UA.dismiss();
        }
        LeHomeManager.getInstance().getCurrentWebViewUrl();
        LePadHomeViewManager.getInstance().setHomeBg(LePadHomeBiz.INIT.getHomeBg(mContext), false);

    }

    /**
     * Gives the label strip the remaining row width once the labels would not fit, and lets it
     * wrap its content otherwise. Example with a label width of 200 px, a screen width of 1600 px
     * and a padding of 48 px: 8 labels need 1600, which is more than 1552, so the strip gets width
     * 0 and weight 1; 7 labels need 1400, so it wraps. The parent must be a LinearLayout for these
     * params.
     */
    public void changLabelSite() {
        if (mLableRvAdapter != null && mLableRvAdapter.getItemCount() > 0) {
            int screenWidth = LeUI.getScreenWidth(mContext);
            int minPaddingVal = getResources().getDimensionPixelSize(R.dimen.dimen_48);
            int labelLength = getResources().getDimensionPixelSize(R.dimen.pad_label_width);
            if (mLableRvAdapter.getItemCount() * labelLength > screenWidth - minPaddingVal) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mLabelRv.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mLabelRv.setLayoutParams(layoutParams);
            }
        } else {
            if (mLabelRv != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mLabelRv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The local named defaultTheme holds isDarkTheme(), so true means dark and every ternary picks
     * the dark resource when it is true; rl_root's ternary is written the other way round with the
     * same result. This relies on initData having set mHomeViewPager. After the colours and icons,
     * the AI background, arrows and UA icon are refreshed, and the home background is reapplied
     * with isResume.
     */
    public void onThemeChanged(boolean isResume) {
        LeLog.i(TAG, "onThemeChanged : " + isResume);
        boolean bg = LePadHomeViewManager.getInstance().getPadHomeBgState();
        if (mLableRvAdapter != null) {
            mLableRvAdapter.notifyDataSetChanged();
        }
        String currentWebViewUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
        boolean defaultTheme = LeThemeManager.getInstance().isDarkTheme();
        mHomeViewPager.setBackgroundResource(!defaultTheme ? R.color.main_bg : R.color.main_bg_dark);
        mTabLayout.setBackgroundResource(!defaultTheme ? R.color.pad_new_lable_bg : R.color.pad_new_lable_bg_dark);
        rl_root.setBackgroundResource(defaultTheme ? R.color.pad_new_lable_bg_dark : R.color.pad_new_lable_bg);
        mControlToolBar.setBackgroundResource(!defaultTheme ? R.drawable.pad_control_bg : R.drawable.pad_control_dark_bg);
        fl_top_search.setBackgroundResource(!defaultTheme ? R.drawable.bg_address_bar : R.drawable.bg_address_bar_dark);
        mTopSearchText.setHintTextColor(ContextCompat.getColor(mContext, !defaultTheme ? R.color.new_control_url_txt_hint : R.color.new_control_url_txt_hint_dark));
        mTopSearchText.setTextColor(ContextCompat.getColor(mContext, !defaultTheme ? R.color.common_text : R.color.pad_search_hint));
        BookMarkUtil.setBookmarkState(mContext, LeHomeManager.getInstance().getCurrentFrgWebView(), mAddCollectIv);
        mAddFrgIv.setImageResource(!defaultTheme ? R.drawable.pad_add_label : R.drawable.pad_add_label_dark);
        mScanIv.setImageResource(!defaultTheme ? R.drawable.img_search_icon : R.drawable.img_search_icon_night);
        mVoiceIv.setImageResource(!defaultTheme ? R.drawable.img_voice_icon : R.drawable.img_voice_icon_night);
        mDownloadIv.setImageResource(!defaultTheme ? R.drawable.pad_download : R.drawable.pad_download_dark);
        mBookmarkIv.setImageResource(!defaultTheme ? R.drawable.pad_bookmark : R.drawable.pad_bookmark_dark);
        mHistoryIv.setImageResource(!defaultTheme ? R.drawable.pad_history : R.drawable.pad_history_dark);
        mSettingIv.setImageResource(!defaultTheme ? R.drawable.pad_setting : R.drawable.pad_setting_dark);
        mAiIv.setImageResource(!defaultTheme ? R.drawable.ai_icon : R.drawable.ai_icon_night);
        mTopDivLine.setBackgroundResource(!defaultTheme ? R.color.settings_wallpaper_bg : R.color.common_divider_color_night);

        //刷新按钮和主页按钮状态
        if (!defaultTheme) {
            if (!TextUtils.isEmpty(currentWebViewUrl)) {
                IvStateUtils.setReloadIvState(currentWebViewUrl.equals("about:blank")
                                || currentWebViewUrl.equals("https://home.example/pad/index.html"),
                        mReloadIv, bg);
                IvStateUtils.setHomeIvState(currentWebViewUrl.equals("about:blank")
                                || currentWebViewUrl.equals("https://home.example/pad/index.html"),
                        mHomeIv, bg);
            } else {
                mReloadIv.setImageResource(R.drawable.pad_refresh_unforce);
                mHomeIv.setImageResource(R.drawable.pad_home_unforce);
            }
        } else {
            if (!TextUtils.isEmpty(currentWebViewUrl)) {
                IvStateUtils.setReloadIvState(currentWebViewUrl.equals("about:blank")
                                || currentWebViewUrl.equals("https://home.example/pad/index.html"),
                        mReloadIv, bg);
                IvStateUtils.setHomeIvState(currentWebViewUrl.equals("about:blank")
                                || currentWebViewUrl.equals("https://home.example/pad/index.html"),
                        mHomeIv, bg);
            } else {
                mReloadIv.setImageResource(R.drawable.pad_refresh_unforce_dark);
                mHomeIv.setImageResource(R.drawable.pad_home_unforce_dark);
            }
        }
        setTitleAiOpen(LeAiManager.getInstance().getAiShowing());
        setBackForwardState();
        setSpeedyUaIcon();
        LePadHomeViewManager.getInstance().setHomeBg(LePadHomeBiz.INIT.getHomeBg(mContext), isResume);
    }

    /**
     * Renames the label of the tab whose web view sent the title. An about:blank title becomes the
     * homepage string, and a null web view or empty title is ignored. The fragment is looked up in
     * the adapter's real list and mapped to a label index with getItemPosition, a negative result
     * changes nothing, and the search stops at the first matching fragment.
     */
    public void setPadTitle(EventWebTitleMessage message) {
        LeWebView webView = message.getWebView();
        // With automatic landscape handling on and landscape using the Android UA, the web view
        // width is recalculated on each title message.
        if (LeUAManager.getInstance().getLandscapeAutoState() && LeUAManager.getInstance().getIsLandWithAndroidUA(mContext)) {
            LePadHomeManager.getInstance().setWebViewWidth(mContext);
        }
        String webTitle = message.getTitle();
        if ("about:blank".equals(webTitle)) {
            webTitle = mContext.getString(R.string.homepage);
        }

        if (webView == null || TextUtils.isEmpty(webTitle)) {
            return;
        }

        LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
        List<Fragment> realFrgList = vpAdapter.getRealFrgList();
        if (realFrgList != null && realFrgList.size() > 0) {
            int size = realFrgList.size();
            for (int i = 0; i < size; i++) {
                LeExploreFrg frg = (LeExploreFrg) realFrgList.get(i);
                if (frg.getExploreView() == webView) {
                    int itemPosition = vpAdapter.getItemPosition(frg);
                    if (itemPosition >= 0) {
                        mLableRvAdapter.getItem(itemPosition).name = webTitle;
                        mLableRvAdapter.notifyItemChanged(itemPosition);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Closes the current tab through deleteLabelClick, so the 180 ms debounce and the rule that
     * keeps a single remaining tab still apply. A negative index is ignored.
     */
    public void closeCurrLable() {
        if (mVpAdapter != null) {
            int index = mVpAdapter.getItemPosition(mVpAdapter.getCurrentFragment());
            if (index >= 0) {
                deleteLabelClick(index);
            }
        }
    }

    /**
     * Builds a new focusable popup listing two UAs, Android at list position 0 and PC at position
     * 1. Android is marked selected when it is the default UA, and PC is marked for any other
     * default. Choosing the UA that is already the default only dismisses the popup, and any other
     * choice calls changeUA.
     */
    private void showUaPopWindow() {
        String defaultUaString = LeUAManager.getInstance().getDefaultUaString();
        List<LeUaModel> mUaList = new ArrayList<>();
        LeUaModel leUaModel = new LeUaModel(false, mContext.getString(R.string.pad_ua_android_name), LeMainActivity.UA_ANDROID);
        LeUaModel leUaModel2 = new LeUaModel(false, mContext.getString(R.string.pad_ua_pc_name), LeMainActivity.UA_PC);
        if ((LeMainActivity.UA_ANDROID).equals(defaultUaString)) {
            leUaModel.setUa_selected(true);
        } else {
            leUaModel2.setUa_selected(true);
        }
        mUaList.add(leUaModel);
        mUaList.add(leUaModel2);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_popwindow_ua, null);
        popWindow_UA = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow_UA.setOutsideTouchable(true);
        RelativeLayout rl_root = layout.findViewById(R.id.rl_pop_root);
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundResource(R.drawable.bg_ua_shadow);
        } else {
            rl_root.setBackgroundResource(R.drawable.bg_ua_shadow_dark);
        }
        //listview
        ListView listView = layout.findViewById(R.id.lv_ua);
        LeUaAdapter uaAdapter = new LeUaAdapter(mContext, mUaList);
        listView.setAdapter(uaAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String defaultUaString = LeUAManager.getInstance().getDefaultUaString();
                // The local oldUa holds the UA picked in the list, which is compared with the
                // current default.
                String oldUa = (position == 0 ? LeMainActivity.UA_ANDROID : LeMainActivity.UA_PC);
                if (defaultUaString.equals(oldUa)) {
                    popWindow_UA.dismiss();
                    return;
                }
                LePadHomeViewManager.getInstance().changeUA(getContext(), position, oldUa);
                popWindow_UA.dismiss();
            }
        });
        //popwindow 位置：PC模式下在分割线下方，否则在标签栏和控制栏下方
        int labeHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_41);
        int controlHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_58);
        // In PC mode the popup's y value is the divider's window y plus 8. Otherwise it is the
        // label height, control bar height and status bar height added together. x is
        // left_tool_width, measured again at 80% of the left tool layer when it is still below 20
        // or 50. Both cases are posted so that they run after layout.
        if (LeMachineHelper.getPCMode().equals("1")) {
            mTopDivLine.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    int []location = new int[2];
                    if (left_tool_width < 20) {
                        left_tool_width = (int) (left_tool_btnlayer.getMeasuredWidth() * 0.8);
                    }
                    mTopDivLine.getLocationInWindow(location);
                    int girdViewLengthOnScreen = location[1];
                    popWindow_UA.showAtLocation(mUa, Gravity.NO_GRAVITY, left_tool_width, girdViewLengthOnScreen + 8);
                }
            });
        } else {
            left_tool_btnlayer.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    if (left_tool_width < 50) {
                        left_tool_width = (int) (left_tool_btnlayer.getMeasuredWidth() * 0.8);
                    }
                    popWindow_UA.showAtLocation(mUa, Gravity.NO_GRAVITY,
                            left_tool_width, labeHeight + controlHeight + ScreenUtil.getStatusBarHeight(mContext));
                }
            });
        }
    }

    /**
     * 设置ua icon UI
     */
    public void setSpeedyUaIcon() {
        // Picks the Android or PC icon from the default UA, using the night variant when the theme
        // is not the default one or when the home background state is set.
        String defaultUaString = LeUAManager.getInstance().getDefaultUaString();
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (LePadHomeViewManager.getInstance().getPadHomeBgState()) {
                if ((LeMainActivity.UA_ANDROID).equals(defaultUaString)) {
                    mUa.setImageResource(R.drawable.icon_ua_android_night);
                } else {
                    mUa.setImageResource(R.drawable.icon_ua_pc_night);
                }
            } else {
                if ((LeMainActivity.UA_ANDROID).equals(defaultUaString)) {
                    mUa.setImageResource(R.drawable.icon_ua_android);
                } else {
                    mUa.setImageResource(R.drawable.icon_ua_pc);
                }
            }
        } else {
            if ((LeMainActivity.UA_ANDROID).equals(defaultUaString)) {
                mUa.setImageResource(R.drawable.icon_ua_android_night);
            } else {
                mUa.setImageResource(R.drawable.icon_ua_pc_night);
            }
        }

    }

    /**
     * Shows the Android UA icon whatever the default UA is, with the same night-variant rules as
     * setSpeedyUaIcon.
     */
    public void setZoomSpeedyUaIcon() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (LePadHomeViewManager.getInstance().getPadHomeBgState()) {
                mUa.setImageResource(R.drawable.icon_ua_android_night);
            } else {
                mUa.setImageResource(R.drawable.icon_ua_android);
            }
        } else {
            mUa.setImageResource(R.drawable.icon_ua_android_night);
        }
    }

    /**
     * The UA popup's x offset: 80% of the left tool layer's measured width. Example: a 300 px
     * layer gives 240.
     */
    private int left_tool_width = 0;

    /**
     * Posted to the view so that the width is read after a layout pass. A read during initView
     * would see a measured width of 0.
     */
    private void measureLefToolWidth() {
        left_tool_btnlayer.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                left_tool_width = (int) (left_tool_btnlayer.getMeasuredWidth() * 0.8);
            }
        });
    }

    /**
     * Shows the named open-state shape behind the AI button, or removes the background.
     */
    public void setTitleAiOpen(boolean isShow) {
        mFlAiBg.setBackground(isShow ? ResourcesUtils.getDrawableByName(getContext(), "shape_ai_open_bg") : null);
    }

    /**
     * Only ever makes the AI button visible, and it stays hidden when canShowAI returns false.
     */
    public void setTitleAiVisible(Context context) {
        if (LeAiManager.getInstance().canShowAI(context)) {
            mFlAi.setVisibility(VISIBLE);
        }
    }

    public void showAiPop() {
        //非本地设置界面弹窗 && 非全屏视频 && 非分屏模式
        if (!LePadMenuManager.getInstance().isSettingShow()) {
            if (!LeMainActivity.sInstance.isFullVideo()) {
                if (!LeSplitScreenManager.getInstance().getSplitScreenState()) {
                    LeMainManager.getInstance().showAiPop(mContext, mAiIv, true);
                }
            }
        }
    }

    /**
     * Lets LePadHomeViewManager set the update badge on the settings button.
     */
    public void setPadRedRemind() {
        LePadHomeViewManager.getInstance().setPadRedRemind(mUpdateTagIv);
    }

    /**
     * 小屏模式下隐藏或显示部分按钮
     * @param hide
     */
    public void showHideIteminSmallMode(boolean hide) {
        // Applies the same visibility to eight optional buttons, then switches to the small-screen
        // weights when hiding. When hiding, the web view layout is restored; when showing, the web
        // view width is recalculated.
        int visible;
        if (hide) {
            visible = View.GONE;
        } else {
            visible = View.VISIBLE;
        }
        if (mFlDownload != null) {
            mFlDownload.setVisibility(visible);
        }
        if (mFlBookmark != null) {
            mFlBookmark.setVisibility(visible);
        }
        if (mFlHistory != null) {
            mFlHistory.setVisibility(visible);
        }
        if (mScanIv != null) {
            mScanIv.setVisibility(visible);
        }
        if (mUa != null) {
            mUa.setVisibility(visible);
        }
        if (mReloadIv != null) {
            mReloadIv.setVisibility(visible);
        }
        if (mVoiceIv != null) {
            mVoiceIv.setVisibility(visible);
        }
        if (mFlAi != null) {
            mFlAi.setVisibility(visible);
        }
        changeAddressUI(hide);
        if (hide) {
            LePadHomeManager.getInstance().recoverWebViewLayout();
        } else {
            LePadHomeManager.getInstance().setWebViewWidth(mContext);
        }
    }

    /**
     * Handles long-press reordering of labels only: dragging is horizontal and swiping is off.
     * Each move keeps the four tab structures in step.
     */
    ItemTouchHelper.Callback labelDragCallback = new ItemTouchHelper.Callback() {
        @Override
        public RecyclerView.ViewHolder chooseDropTarget(@NonNull RecyclerView.ViewHolder selected,
                @NonNull List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            // Takes the first candidate ItemTouchHelper offers, not the default closest-target
            // choice.
            return dropTargets.get(0);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when the drag ends, so the long-press flag is reset here.
            isLongPressDragLabel = false;
            LeLog.i("tuozhuai", "clearView ");
        }

        @Override
        public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            // A fraction of the item's size, so the dragged label must cover half a neighbour
            // before they swap.
            return 0.5f;//0.5f滑动距离
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any active state highlights the label, with the dark style for non-default themes or
            // when the home background state is set. viewHolder is null in the idle state, and it
            // is only used under the non-idle checks.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    if (LePadHomeViewManager.getInstance().getPadHomeBgState()) {
                        viewHolder.itemView.setBackgroundResource(R.drawable.bg_label_select_dark);
                    } else {
                        viewHolder.itemView.setBackgroundResource(R.drawable.bg_label_select);
                    }
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.bg_label_select_dark);
                }
            }
            // When a drag starts, the device vibrates for 100 ms at amplitude 5 and the dragged
            // tab becomes current, so that later moves carry the selected page.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                LeLog.i("tuozhuai", "onSelectedChanged");
                Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                final int vibParam = 5;//0--255
                vib.vibrate(VibrationEffect.createOneShot(100, vibParam));

                isLongPressDragLabel = true;
                int position = viewHolder.getAdapterPosition();
                mHomeViewPager.setCurrentItem(position, false);
                setBackForwardState();
                LeStatisticsManager.noParamAndLabelStatistics("press_drag", "tab_bar", "click");
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LeLog.i("tuozhuai", "getMovementFlags : " + viewHolder.getAdapterPosition());
            // Labels move only left or right, and a swipe value of 0 disables swiping.
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            LeLog.i("tuozhuai", "onMove currentPosition: " + viewHolder.getAdapterPosition() + "  targetPosition: " + target.getAdapterPosition());
            final int currentPosition = viewHolder.getAdapterPosition();
            final int targetPosition = target.getAdapterPosition();
            mLableRvAdapter.changeLabel(currentPosition, targetPosition);

            if (currentPosition < targetPosition) {
                for (int i = currentPosition; i < targetPosition; i++) {
                    Collections.swap(mHomeModelList, i, i + 1);
                }
            } else {
                for (int i = currentPosition; i > targetPosition; i--) {
                    Collections.swap(mHomeModelList, i, i - 1);
                }
            }
            //viewpager位置
            mVpAdapter.changeFragment(currentPosition, targetPosition);
            if (currentPosition < targetPosition) {    //向右拖动
                for (int i = currentPosition; i < targetPosition; i++) {
                    Collections.swap(mHomeFrgList, i, i + 1);
                }
            } else {
                for (int i = currentPosition; i > targetPosition; i--) {
                    Collections.swap(mHomeFrgList, i, i - 1);
                }
            }
            LeStatisticsManager.noParamAndLabelStatistics("drag_success", "tab_bar", "pv");
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A single label cannot be dragged, and with two or more, long press starts a drag.
            LeLog.i("tuozhuai", "isLongPressDragEnabled");
            if (mLableRvAdapter.getItemCount() == 1) {
                return false;
            } else {
                return true;//label 长按拖动开关
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };
}
