/*
 * Shows the phone home screen: a search box, a doodle logo and the user's shortcut sites, split
 * into pages of realPageSize entries and shown one LePhoneHomeNativeFrg per page in a ViewPager
 * with a two- or three-dot indicator. The list mWebsiteBeans is shared by all pages. The add,
 * delete, bubble and edit-mode actions change it, refresh the page fragments through
 * notifyAllFrgData, and then save it through LeBaseHomeDataBiz or push it to WidgetWebManager.
 * changeLayout re-sizes margins, rows and logo visibility from the content view's measured size,
 * and it runs again after each size change or after event 118. The search box grows or shrinks by
 * animation when the AI engine is chosen, and a fake search box replays the move back from the
 * search page. initView binds every view field, so the other methods depend on it having run.
 */
package com.lenovo.browser.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventHomeSurveyMassage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.contract.home.LeHomeViewControlContract;
import com.lenovo.browser.home.LePhoneHomeNativeFrg;
import com.lenovo.browser.home.view.FragmentAdapter;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeSpManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.model.LeHomeBubbleInfo;
import com.lenovo.browser.home.model.LeHomeDoodleBean;
import com.lenovo.browser.home.model.LeHomeDoodleInfo;
import com.lenovo.browser.home.model.LeHomeDoodleRequestBean;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.minigame.gamehome.GameMainActivity;
import com.lenovo.browser.home.listener.LeHomeSiteListener;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.model.HomeSearchAnimBean;
import com.lenovo.browser.searchengine.LeSearchEngineChooseView;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.survey.PhoneBubbleView;
import com.lenovo.browser.system.website.WidgetWebManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.utils.NPSUtils;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to itself in three roles: page changes from the ViewPager, events from LeEventCenter
 * (registered in the constructor, unregistered in onRemove), and theme changes through
 * onThemeChanged.
 */
public class LePhoneNativeHomeView extends LeBaseView implements LeThemable, LeHomeViewControlContract.HomeView, LeEventCenter.LeEventObserver, ViewPager.OnPageChangeListener {
    public static final String TAG = "native_home";
    // 搜索框动画时长
    private static int SEARCH_ANIM_TIME = 150;
    private ImageView iv_home_img_search;
    private TextView tv_home_search;
    private FrameLayout fl_home_search;
    private LinearLayout ll_home_search;
    private FrameLayout fl_search_engine;
    private ImageView iv_ai_icon;
    private TextView tv_ai_text;
    private ImageView iv_ai_go;
    private ImageView iv_ai_icon_hor;
    private ViewPager vp_native_home;
    private ImageView iv_top_logo;
    private LinearLayout ll_top;
    private FragmentAdapter mFragmentAdapter;
    private LinearLayout ll_indicator_two;
    private LinearLayout ll_indicator_three;
    private FrameLayout fl_indicator_root;

    private View view_margin_bottom;
    private ImageView iv_three_one;
    private ImageView iv_three_two;
    private ImageView iv_three_three;

    private RelativeLayout ll_root_intro;
    private LinearLayout ll_depthAnswer;//深度问答

    private FrameLayout fl_clear_fake;
    private ImageView iv_clear_et_fake;
    private TextView tv_search_fake;
    private ImageView iv_search_back_fake;

    private TextView tv_depth_txt;//深度问答
    private ImageView iv_depth;//深度问答

    private ImageView iv_home_voice;
    private ImageView iv_home_voice_fake;

    private LinearLayout ll_recycler_parent;

    private LeSearchEngineChooseView leSearchEngineChooseView;
    // 搜索页返回首页动画用的仿搜索框
    private LinearLayout ll_depthAnswer_fake;
    private TextView tv_depth_txt_fake; // 深度问答  按钮的 标签
    private ImageView iv_depth_fake; // 深度问答 按钮
    private ImageView iv_home_img_search_fake; // 照相 按钮
    private ImageView iv_search_go_fake;
    /**
     * Holds the three dots of the three-page indicator in page order, so setIndicatorState can
     * address a dot by page index. The count is capped at the array length.
     */
    private ImageView iv_three_arr[];

    /**
     * Heights of view_margin_bottom, the spacer under the search box. The original value is used
     * for ordinary engines and the expanded value for the AI engine. Both are read from resources
     * in initView, and setSearchEngineViewAnim animates between them.
     */
    private int expandedBottomHeight;
    private int originalBottomHeight;

    /**
     * Heights of the search box for the AI engine (expanded) and for other engines (original).
     * Half their difference is how far the camera and voice icons move down so they stay centred
     * in the taller box.
     */
    private int searchexpandedHeight;
    private int searchOriginalHeight;
    /**
     * Last content-view size seen by the layout listener. These stay zero until the first layout
     * after init. calculateLastHeight subtracts fixed chrome from curParentHeight, so before that
     * it returns a negative value.
     */
    private int currParentWidth;
    private int curParentHeight;

    private boolean isDarkBg;
    /**
     * Page capacities and the site cap. 45 entries fill exactly three pages of 15, and at 18 per
     * page they need ceil(45/18) = 3 pages. That matches the three-dot indicator and the offscreen
     * limit of 3.
     */
    private final int PAGE_SIZE = 15;
    public final int MAX_WEBSITE_NUM = 45;
    private final int EXTRASCREEN_PAGE_SIZE = 18;
    /**
     * 每页显示的网址数，默认15个(3x5)，副屏为18个（3x6）
     */
    private int realPageSize = PAGE_SIZE;
    /**
     * Dots of the two-page indicator, used only when exactly two pages exist.
     */
    private ImageView iv_two_one;
    private ImageView iv_two_two;
    /**
     * Number of page fragments. setRecyclerViewManager, addWebToHome and deleteClick keep it equal
     * to fragmentList.size(), and notifyAllFrgData refuses to run while the two differ.
     */
    private int pageCount;
    /**
     * The shared site list behind every page. initData and onNotifyHomeSite replace it; the edit
     * actions change it in place. getWebSiteMap hands pages subList views of it, so each
     * structural change is followed by a fresh split.
     */
    private List<LeWebsiteBean> mWebsiteBeans = new ArrayList<>();
    /**
     * Index of the page on screen. onPageSelected updates it, and it is clamped down whenever the
     * page count shrinks, so it never points past the last fragment.
     */
    private int viewPageCurrPosition = 0;
    private String mDeviceId;
    /**
     * Turned on at the end of the first setRecyclerViewManager. Until then the layout listener and
     * event 118 skip changeLayout, which reads fragmentList by index.
     */
    private boolean isInitView;
    private String doodleStrategtName = "";
    private LeHomeDoodleBean mHomeDoodleBean = null;
    public List<Fragment> fragmentList;
    private Context mContext;
    /**
     * Host fragment whose child fragment manager owns the page fragments built in
     * setRecyclerViewManager.
     */
    private Fragment parentFrgInstance = null;
    private boolean isInitBroswer = false;
    private LeMainActivity mActivity;
    private PhoneBubbleView mBubbleView;

    // 首页搜索框在屏幕上的纵坐标，用于搜索页返回首页的动画
    private int searchToTop = 0;

    private LinearLayout ll_editView_fake;
    private HomeSearchAnimBean homeSearchAnimBean = null;

    /**
     * Shared click handler for the search row, AI entry points and the survey bubble, dispatched
     * by view id. Ids not listed are ignored.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_ai_icon_hor:
                    LeAiManager.getInstance().showAiView(getContext(), "", "", "2");
                    break;
                case R.id.ll_depthAnswer:
                    LeHomeManager.getInstance().setDepthAnswerSwitchState(mContext, "home");
                    depthAnswerState();
                    break;
                case R.id.ll_home_search:
                    // On a display with id above 1, a ready-for-search dialog opens instead of the
                    // animated search page that doSearch starts.
                    if (LeSystemUtils.getCurrDisplayID() > 1) {
                        LePhoneHomeViewManager.getInstance().showReadyforSearchDialog(1, "", "");
                    } else {
                        doSearch();
                    }
                    break;
                case R.id.iv_home_img_search:
                    // The camera scan opens and is logged only when LeCtaManager.changeCtaDialog
                    // returns false.
                    if (!LeCtaManager.changeCtaDialog()) {
                        onQRCodeImageViewClick();
                        LeStatisticsManager.oneParamAndLableStatistics("camera_click", "input_box", "click", "source", "home");
                    }
                    break;
                case R.id.iv_home_voice:
                    LeControlCenter.getInstance().showVoiceInputDialog(mContext, 1, null);
                    LeStatisticsManager.oneParamAndLableStatistics("voice_input_click", "input_box", "click", "source", "home");
                    break;
                case R.id.rl_root_intro:
                    // Passes the question and answer stored by setAiQuestion. For the statistics
                    // event, an empty ask text is replaced by the localized AI self-introduction
                    // string.
                    LeAiManager.getInstance().showAiView(getContext(), mAskText, mAnswerText, "2");
                    ParamMap map = new ParamMap();
                    map.put(1, "question", (TextUtils.isEmpty(mAskText) ? mContext.getResources().getString(R.string.ai_self_intro) : mAskText));
                    LeStatisticsManager.trackEvent("question_bubble_click", "highlight_word", "", 0, map);
                    break;
                case R.id.view_bubble:
                    NPSUtils.onBubbleClick(getContext(), mBubbleView, "");
                    break;
                default:
                    break;
            }
        }
    };

    private String mAskText;
    private String mAnswerText;

    /**
     * Runs before the view is inflated into fields, so it only stores collaborators, creates the
     * Gson used for the doodle request and subscribes to events 200, 5200 and 118. On a display
     * with id above 1, each page holds 18 sites instead of 15.
     */
    public LePhoneNativeHomeView(Context context, ViewGroup container, LeMainActivity multiWindowActivity, Boolean isInitBroswer, Fragment parentFrg) {
        super(context, container, R.layout.layout_phone_native_home);
        mContext = context;
        mActivity = multiWindowActivity;
        this.isInitBroswer = isInitBroswer;
        parentFrgInstance = parentFrg;
        mDeviceId = LeMachineHelper.getDid();
        mGson = new Gson();
        LeEventCenter.getInstance().registerObserver(this, 200);
        LeEventCenter.getInstance().registerObserver(this, 5200);
        LeEventCenter.getInstance().registerObserver(this, 118);
        if (LeSystemUtils.getCurrDisplayID() > 1){
            realPageSize = EXTRASCREEN_PAGE_SIZE;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        super.initView();
        // Re-lays out the page whenever the content view's height or width changes after init. The
        // work is posted to the UI thread 20 ms later, not run inside the layout pass. The height
        // test comes first, so a rotation that changes both runs the first branch once.
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // Both branches store the new size, re-run changeLayout and rebuild the
                        // pages. For example, rotating from 1080x2200 to 2200x1080 changes bottom,
                        // so the first branch fires with currParentWidth 2200.
                        if (bottom > 0 && curParentHeight != bottom && isInitView) {
                            currParentWidth = right;
                            curParentHeight = bottom;
                            changeLayout(currParentWidth, false,false);
                            // setRecyclerViewManager rebuilds every fragment and a new adapter, so
                            // it runs only while the pager is attached to a window.
                            if (vp_native_home!=null && vp_native_home!= null && vp_native_home.isAttachedToWindow()){
                                setRecyclerViewManager();
                            }
                        } else if (right > 0 && currParentWidth != right && isInitView) {
                            currParentWidth = right;
                            curParentHeight = bottom;
                            changeLayout(currParentWidth, false,false);
                            if (vp_native_home!=null && vp_native_home!= null && vp_native_home.isAttachedToWindow()){
                                setRecyclerViewManager();
                            }
                        }
                    }
                }, 20);
            }
        });

        ll_root_intro = (RelativeLayout) contentView.findViewById(R.id.rl_root_intro);
        ll_root_intro.setOnClickListener(viewClickListener);
        iv_ai_icon = (ImageView) contentView.findViewById(R.id.iv_ai_icon);
        tv_ai_text = (TextView) contentView.findViewById(R.id.tv_intro);
        iv_ai_go = (ImageView) contentView.findViewById(R.id.iv_ai_go);
        iv_ai_icon_hor = (ImageView) contentView.findViewById(R.id.iv_ai_icon_hor);
        iv_ai_icon_hor.setOnClickListener(viewClickListener);
        // Must follow the two lookups above, because showAiIcon toggles both ll_root_intro and
        // iv_ai_icon_hor.
        showAiIcon();
        ll_top = (LinearLayout) contentView.findViewById(R.id.ll_top);
        fl_home_search = (FrameLayout) contentView.findViewById(R.id.fl_home_search);//搜索跟语音 根布局
        ll_home_search = (LinearLayout) contentView.findViewById(R.id.ll_home_search);//搜索输入框
        ll_home_search.setOnClickListener(viewClickListener);
        ll_depthAnswer = (LinearLayout) contentView.findViewById(R.id.ll_depthAnswer);//深度问答
        ll_depthAnswer.setOnClickListener(viewClickListener);
        tv_home_search = (TextView) contentView.findViewById(R.id.tv_home_search); //“请输入搜索内容”
        iv_home_img_search = (ImageView) contentView.findViewById(R.id.iv_home_img_search);//照相机
        iv_home_img_search.setOnClickListener(viewClickListener);
        iv_depth = (ImageView) contentView.findViewById(R.id.iv_depth);
        tv_depth_txt = (TextView) contentView.findViewById(R.id.tv_depth_txt);
        iv_home_voice = (ImageView) contentView.findViewById(R.id.iv_home_voice);//语音
        iv_home_voice.setOnClickListener(viewClickListener);
        iv_top_logo = (ImageView) contentView.findViewById(R.id.iv_home_top_logo);//最上层logo

        fl_search_engine = contentView.findViewById(R.id.fl_search_engine);//搜索引擎切换
        leSearchEngineChooseView = new LeSearchEngineChooseView(mContext);
        fl_search_engine.addView(leSearchEngineChooseView);
        //初始化仿搜索框
        initFakeSearchView();
        ll_recycler_parent = (LinearLayout) contentView.findViewById(R.id.ll_recycler_parent);//viewpager父布局
        fl_indicator_root = (FrameLayout) contentView.findViewById(R.id.fl_indicator_root);//viewpager指示器
        iv_three_one = (ImageView) contentView.findViewById(R.id.iv_three_one);
        iv_three_two = (ImageView) contentView.findViewById(R.id.iv_three_two);
        iv_three_three = (ImageView) contentView.findViewById(R.id.iv_three_three);
        iv_three_arr = new ImageView[]{iv_three_one, iv_three_two, iv_three_three};
        ll_indicator_two = (LinearLayout) contentView.findViewById(R.id.ll_indicator_two);
        iv_two_one = (ImageView) contentView.findViewById(R.id.iv_two_one);
        iv_two_two = (ImageView) contentView.findViewById(R.id.iv_two_two);
        ll_indicator_three = (LinearLayout) contentView.findViewById(R.id.ll_indicator_three);
        view_margin_bottom = contentView.findViewById(R.id.view_margin_bottom);
        vp_native_home = (ViewPager) contentView.findViewById(R.id.vp_native_home);
        vp_native_home.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive. With at most three pages,
        // every page fragment stays instantiated, and notifyAllFrgData can reach each page's
        // adapter.
        vp_native_home.setOffscreenPageLimit(3);
        // Tapping empty home space leaves site edit mode and closes any menu page that is open.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeRightView();
            }
        });

        mBubbleView = (PhoneBubbleView) contentView.findViewById(R.id.view_bubble);//气泡view
        mBubbleView.setOnClickListener(viewClickListener);
        // Closing the survey bubble resets the NPS state and logs the close.
        mBubbleView.setOnCloseCallback(() -> {
            NPSUtils.resetInfo();
            LeStatisticsManager.trackEvent("user_surveys_close", "user_surveys", "", 0, null);
        });

        NPSUtils.checkNps(getContext(), mBubbleView);

        // Reads the spacer and search-box heights once. initSearchViewState, initSearchData and
        // setSearchEngineViewAnim all depend on these fields, so the lines below must come after
        // them.
        originalBottomHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_54);
        expandedBottomHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_21);

        searchOriginalHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_52);
        searchexpandedHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_85);

        setSearchTextViewMarginTop(); //初始化搜索“请输入搜索内容”距顶部的距离
        initSearchViewState();//初始化搜索框状态

        // Starts the doodle request and the asynchronous site load. The pages appear only after
        // the site list arrives.
        initData();
        LePhoneHomeManager.getInstance().setHomeViewControlInterface(this);
        changeTheme();
        LeStatisticsManager.trackEvent("home_show", "click", null, 0);

        // The engine icon is drawn only if the search engine manager has finished initializing; no
        // reload animation and no pause are requested here.
        if (LeSearchEngineManager.getInstance().getEngineInitState()){
            setEngineIcon(false, false, false);
        }
    }

    /**
     * Membership relies on LeWebsiteBean.equals, so two beans count as added when equals holds,
     * not only when they are the same object.
     */
    public boolean isAddedWeb(final LeWebsiteBean websiteBean){
        return mWebsiteBeans.contains(websiteBean);
    }

    /**
     * 刷新深度问答开关的显示状态
     */
    public void depthAnswerState() {
        LeHomeManager.getInstance().depthAnswerState(mContext, ll_depthAnswer, tv_depth_txt, iv_depth);
    }

    //打开搜索页
    public void showAddressBarSearchView(int searchEngineType, HomeSearchAnimBean bean) {
        // Opens the search page with empty text and the given animation bean, so it can animate
        // out of the home box's position. It logs the open as source 0.
        LeSearchManager.getInstance().showSearchView(mContext, "", "", searchEngineType, bean, false);
        // 地址栏搜索
        ParamMap map = new ParamMap();
        map.put(1, "source", String.valueOf(0));
        LeStatisticsManager.trackEvent("leftscreen_titlebar",
                "leftscreen_search", null, 0, map);
    }

    private void initSearchData() {
        // Posted so it runs after layout, when getLocationOnScreen and getWidth return real
        // values. It records the box's screen top in searchToTop for the return animation, then
        // opens the search page.
        fl_home_search.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                fl_home_search.getLocationOnScreen(location);
                int search_m_l = location[0];
                int search_m_t = location[1];

                searchToTop = search_m_t;
                LeLog.i("donghua", "initSearchData--search_m_t:" + search_m_t + "   search_m_l:" + search_m_l);
                int margin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8);
                int left = margin;

                int width = fl_home_search.getWidth();
                // Horizontal scale from the home box to a full-width box inset by dimen_8 on each
                // side. For example, with a 1080 px screen, a 24 px margin and a 960 px box: (1080
                // - 48) / 960 = 1.075.
                float scale = (float) (ScreenUtil.getScreenWidth(mContext) - left * 2) / (float) width;


                // The vertical scale starts from the box's current height, which depends on the
                // engine, and targets dimen_84. The x offset is the box's left edge minus the
                // inset margin.
                int viewHeight = LeGlobalSettings.isAISearchEngine() ? searchexpandedHeight : searchOriginalHeight;
                int animHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_84);
                float hScale = (float) animHeight / (float) viewHeight;
                homeSearchAnimBean = new HomeSearchAnimBean(search_m_t, scale, hScale, (int) (float) (search_m_l - left), 0);

                if (homeSearchAnimBean != null) {
                    showAddressBarSearchView(0, homeSearchAnimBean);
                }
            }
        });

    }

    /**
     * Handles built-in feature entries that have no link. The entry in category 宝藏功能 named 历史记录
     * opens menu display mode 3, and the one named 书签 opens mode 2. Any other bean does nothing
     * here.
     */
    public void clickNative(final LeWebsiteBean leWebsiteBean) {//导航app
        if (leWebsiteBean.cate.equals("宝藏功能") && TextUtils.isEmpty(leWebsiteBean.link) && leWebsiteBean.name.equals("历史记录")) {
            LePhoneMenuManager.getInstance().slectViewDisplayMode(mContext, 3, false);
        }
        if (leWebsiteBean.cate.equals("宝藏功能") && TextUtils.isEmpty(leWebsiteBean.link) && leWebsiteBean.name.equals("书签")) {
            LePhoneMenuManager.getInstance().slectViewDisplayMode(mContext, 2, false);
        }
    }

    /**
     * Always launches the game activity. The introduce flag is cleared, on every game-main entry,
     * only when the user has customized the home sites and the clicked bean still has it set. The
     * pages are then refreshed and the list saved.
     */
    public void clickGameMain(final LeWebsiteBean leWebsiteBean) {
        GameMainActivity.launchGameActivity(LeMainActivity.sInstance);
        if (LeGlobalSettings.SP_IS_USER_CHANGE_HOME_SITE.getBoolean() && leWebsiteBean.isbIntroduce()) {
            for (int i = 0; i < mWebsiteBeans.size(); i++) {
                if (LeHomeManager.getInstance().isGameMain(mWebsiteBeans.get(i))) {
                    mWebsiteBeans.get(i).setbIntroduce(false);
                }
            }
            notifyAllFrgData();
            LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
        }
    }

    public void clickSiteIntentWeb(final String siteName, final String siteUrl) {//进入网页
        // An empty or null URL is ignored. Otherwise the URL is loaded and a site click is
        // recorded in settings.
        if(TextUtils.isEmpty(siteUrl)) return;
        LeControlCenter.getInstance().goUrl(siteUrl);
        LeGlobalSettings.SP_CLICK_WEBSITE.setValue(1);
    }

    public void clickHomeSite(final LeWebsiteBean leWebsiteBean) {  //消除气泡
        // Only type-1 bubbles are cleared on click. Every entry with the same id loses its bubble,
        // so duplicates stay consistent, and the change is saved and logged by site name.
        if (leWebsiteBean.isShowBubble() && leWebsiteBean.getBubbleType() == 1) {
            for (int i = 0; i < mWebsiteBeans.size(); i++) {
                if (leWebsiteBean.id.equals(mWebsiteBeans.get(i).id)) {
                    mWebsiteBeans.get(i).setShowBubble(false);
                }
            }
            notifyAllFrgData();
            LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);

            LeStatisticsManager.oneParamStatistics("mz_corner_logo_click",
                    "home_website", "name", leWebsiteBean.name);
        }
    }

    /**
     * Skipped when mContext is null. The doodle request starts first and runs on its own. onError
     * leaves the current list and pages as they are.
     */
    private void initData() {
        if (mContext != null) {
            initDoodleData();
            LeBaseHomeDataBiz.INIT.getHomeSites(mContext, isInitBroswer, new LeHomeSiteListener() {
                @Override
                public void onSuccess(List<LeWebsiteBean> website) {
                    // Replaces the shared list, then appends the add entry only if it is missing
                    // and there are fewer than 45 entries. For example, 44 sites become 45 with
                    // the add entry, while 45 sites stay as they are.
                    mWebsiteBeans = website;
                    LeWebsiteBean websiteBean = LeBaseHomeDataBiz.getAddWebsiteBean(mContext);//添加
                    if (!mWebsiteBeans.contains(websiteBean) && mWebsiteBeans.size() < MAX_WEBSITE_NUM) {
                        mWebsiteBeans.add(websiteBean);
                    }
                    Log.i(TAG, "The initDate notifyData :" + mWebsiteBeans.size());

                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            // View work is posted to the UI thread. If the pager is not yet
                            // attached, View.post queues the rebuild until it is, so the pages are
                            // never built before the window exists.
                            if (vp_native_home!=null && vp_native_home!= null && vp_native_home.isAttachedToWindow()){
                                setRecyclerViewManager();
                            } else if (vp_native_home != null) {
                                vp_native_home.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRecyclerViewManager();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onError() {

                }
            });
        }
    }


    /**
     * 更新滑屏各个页
     */
    public void notifyAllFrgData() {
        // Re-splits the current list by pageCount and pushes each slice to its page's adapter. For
        // example, 20 entries in 2 pages give page 0 entries 0 to 14 and page 1 entries 15 to 19.
        Map<Integer, List<LeWebsiteBean>> mapIntegers = getWebSiteMap(mWebsiteBeans, pageCount);//总数、总页面数
        if (mapIntegers == null || mapIntegers.size() <= 0) {
            return;
        }
        if (fragmentList!=null && fragmentList.size() == 0) {
            return;
        }
        // A count mismatch means the fragments do not match the split yet, so the refresh is
        // skipped rather than indexing a missing fragment.
        if (pageCount!=fragmentList.size()) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            final LePhoneHomeNativeFrg fragment = (LePhoneHomeNativeFrg) fragmentList.get(i);
            List<LeWebsiteBean> websiteBeans = mapIntegers.get(i);
            // Empty slices are skipped. A page whose adapter is not created yet is also left alone
            // and picks up the data when it builds.
            if (websiteBeans.size() > 0) {
                LePhoneHomeNativeFrg.LeHomeAdapter homeAdapter = fragment.getHomeAdapter();
                if (homeAdapter != null) {
                    homeAdapter.notifyData(websiteBeans);
                }
            }
        }
    }

    private Gson mGson;

    private void initDoodleData() {
        // In base-only mode, no request is made and the themed placeholder is shown at once.
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            iv_top_logo.setImageResource(LeThemeManager.getInstance().isDefaultTheme() ?
                    R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
            return;
        }
        // The version name is cut at the first underscore, so "1.2.3_x" is sent as "1.2.3". The
        // request body is this bean serialized to JSON.
        LeHomeDoodleRequestBean requestBean = new LeHomeDoodleRequestBean(
                LeManifestHelper.getBusinessChannel(),
                LeManifestHelper.getUpgradeChannel(),
                mDeviceId,
                Build.MODEL,
                LeMachineHelper.getAppPackageName(LeApplication.sInstance),
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
        if (mGson == null) {
            mGson = new Gson();
        }
        String data = mGson.toJson(requestBean);
        LeHttp.post(LeUrlPublicPath.getInstance().getHomeDoodleUrl())
                .paramsJson(data)
                .execute(new LeCallBack<LeHomeDoodleInfo>(LeHomeDoodleInfo.class) {
                    @Override
                    public void onError(final LeResponse response) {
                        super.onError(response);
                        //变成默认logo,要判断 夜间模式
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeLog.i(TAG, "mHomeDoodle onError");
                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                    iv_top_logo.setImageResource(R.drawable.home_doodle_placeholder);
                                } else {
                                    iv_top_logo.setImageResource(R.drawable.home_doodle_placeholder_dark);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        //读取策略并缓存图片
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                //白天模式
                                boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
                                if (leResponse.body() != null && leResponse.body() instanceof LeHomeDoodleInfo) {
                                    LeHomeDoodleInfo.LeHomeDoodleData mHomeDoodle = ((LeHomeDoodleInfo) leResponse.body()).data;
                                    if (mHomeDoodle != null) {
                                        LeLog.i(TAG, "mHomeDoodle onSuccess");
                                        // An empty strategy name keeps the previous one. Only the
                                        // first material is shown, and the bean is kept so
                                        // changeTheme can redraw it.
                                        if (!TextUtils.isEmpty(mHomeDoodle.strategyName)) {
                                            doodleStrategtName = mHomeDoodle.strategyName;
                                        }
                                        List<LeHomeDoodleBean> materials = mHomeDoodle.material;
                                        mHomeDoodleBean = (materials != null && !materials.isEmpty()) ? materials.get(0) : null;
                                        if (mHomeDoodleBean != null) {
                                            GlideImageManager.getInstance().displiayHomeDoodel(mContext, iv_top_logo, mHomeDoodleBean, doodleStrategtName);
                                            LeStatisticsManager.oneParamAndLabelStatistics("doodle_show", "show", "log", "ploy", doodleStrategtName);
                                        } else {//空白期显示占位图
                                            iv_top_logo.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                        }
                                    } else { //空
                                        iv_top_logo.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                    }
                                } else {
                                    iv_top_logo.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                }
                            }
                        });
                    }
                });
    }

    //屏幕旋转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape swaps the AI bubble for the compact AI icon. Resizing itself is left to the
        // layout listener. In multi-window mode, the main manager is also told to hide its extra
        // UI.
        int orientation = newConfig.orientation;
        boolean showBrowser = orientation == Configuration.ORIENTATION_LANDSCAPE;
        showAiIcon(showBrowser);
        if (LeMainActivity.sInstance.isInMultiWindowMode()) {
            LeMainManager.getInstance().setNotShow();
        }
    }

    public void changeTheme() {
        // Theme colors apply only once the view exists. The indicator and page refresh below run
        // in any case.
        if (contentView != null && mContext != null) {
            isDarkBg = LeThemeManager.getInstance().isDarkTheme();
            LeLog.i(TAG, "changeTheme");
            if (isDarkBg) {
                ll_root_intro.setBackgroundResource(R.drawable.bg_ai_bubble_night);
                tv_ai_text.setTextColor(mContext.getColor(R.color.text_content_night));
                fl_home_search.setBackgroundResource(R.drawable.phone_home_search_dark_bg);
                contentView.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_night));
                iv_ai_go.setBackgroundResource(R.drawable.iv_ai_go_night);
                iv_ai_icon_hor.setImageResource(R.drawable.ai_icon_night);
                tv_home_search.setTextColor(getContext().getResources().getColor(R.color.pad_search_txt));
            } else {
                iv_ai_go.setBackgroundResource(R.drawable.iv_ai_go);
                iv_ai_icon_hor.setImageResource(R.drawable.ai_icon);
                ll_root_intro.setBackgroundResource(R.drawable.bg_ai_bubble);
                tv_ai_text.setTextColor(mContext.getColor(R.color.text_content));
                fl_home_search.setBackgroundResource(R.drawable.phone_home_search_bg);
                tv_home_search.setTextColor(getContext().getResources().getColor(R.color.pad_search_hint));
                contentView.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg));
            }
            // Voice and camera icons are looked up by resource name on each theme change, not
            // fixed ids.
            iv_home_voice.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_voice_icon"));
            iv_home_img_search.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_search_icon"));
            depthAnswerState();
            // With no doodle loaded, the placeholder matching the new theme is shown. Otherwise
            // the doodle is drawn again.
            if (mHomeDoodleBean == null) {
                iv_top_logo.setImageResource(isDarkBg ? R.drawable.home_doodle_placeholder_dark : R.drawable.home_doodle_placeholder);
            } else {
                GlideImageManager.getInstance().displiayHomeDoodel(mContext, iv_top_logo, mHomeDoodleBean, doodleStrategtName);
            }
        }
        setIndicatorState(pageCount, viewPageCurrPosition);
        notifyAllFrgData();
    }

    /**
     * @param totalPage  总页码
     * @param curPostion 当前页码
     */
    private void setIndicatorState(int totalPage, int curPostion) {
        // One page or none hides both indicators; exactly two pages use the two-dot row. Three or
        // more use the three-dot row, and the count is capped at its length, so a fourth page has
        // no dot of its own.
        Log.i(TAG, "setIndicatorState pageCount:" + totalPage);
        boolean isDarkTheme = LeThemeManager.getInstance().isDarkTheme();
        if (totalPage <= 1) {
            ll_indicator_three.setVisibility(View.INVISIBLE);
            ll_indicator_two.setVisibility(View.INVISIBLE);
        } else if (totalPage == 2) {
            ll_indicator_three.setVisibility(View.INVISIBLE);
            ll_indicator_two.setVisibility(View.VISIBLE);
            if (curPostion == 0) {
                iv_two_one.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_focus_dark : R.drawable.indicator_focus));
                iv_two_two.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_unfocus_dark : R.drawable.indicator_unfocus));
            } else {
                iv_two_one.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_unfocus_dark : R.drawable.indicator_unfocus));
                iv_two_two.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_focus_dark : R.drawable.indicator_focus));
            }
        } else {
            if (totalPage > 3) {
                totalPage = iv_three_arr.length;
            }
            ll_indicator_three.setVisibility(View.VISIBLE);
            ll_indicator_two.setVisibility(View.INVISIBLE);
            for (int i = 0; i < totalPage; i++) {
                if (i == curPostion) {
                    iv_three_arr[i].setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_focus_dark : R.drawable.indicator_focus));
                } else {
                    iv_three_arr[i].setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_unfocus_dark : R.drawable.indicator_unfocus));
                }
            }
        }
    }

    /**
     * Uses the current orientation to decide between the bubble and the compact icon.
     */
    public void showAiIcon() {
        showAiIcon(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void showAiIcon(boolean isHor) {
        // Both AI entry points need the AI auth setting and no forbid flag from LeAiManager. When
        // allowed, portrait shows the bubble and landscape shows the icon; otherwise both are
        // gone.
        boolean showAuth = LeGlobalSettings.SP_AI_AUTH.getBoolean() && !LeAiManager.getInstance().forbidShowAI();
        boolean showBubble = showAuth;
        boolean showAiIcon = showAuth;
        ll_root_intro.setVisibility(showBubble ? (isHor ? View.GONE : View.VISIBLE) : View.GONE);
        iv_ai_icon_hor.setVisibility(showAiIcon ? (isHor ? View.VISIBLE : View.GONE) : View.GONE);
    }

    public void showAiPop() {
        // Anchors the AI pop-up to iv_ai_icon.
        LeMainManager.getInstance().showAiPop(mContext, iv_ai_icon, false);
    }

    @Override
    public void onThemeChanged() {
        changeTheme();
    }

    /**
     * 打开扫描二维码界面
     */
    public void onQRCodeImageViewClick() {
        // Leaves edit mode first so the site grid is back to normal when the user returns. The
        // statistics event is posted to the UI thread, and the scan starts only if a main activity
        // instance exists.
        exitEditStatus();
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                ParamMap map = new ParamMap();
                map.put(1, "source", String.valueOf(0));
                LeStatisticsManager.trackEvent("leftscreen_titlebar",
                        "leftscreen_qrcode", null, 0, map);
            }
        });
        if (LeMainActivity.sInstance != null) {
            LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);
        }
    }

    public void doSearchToHomeAnim(){
        // Runs only when the search manager holds a return bean. It hides the real box, places the
        // fake box at the search page's top and height, and copies the typed text or hint into it,
        // with the clear button shown only for non-empty text.
        HomeSearchAnimBean homeSearchAnimBean = LeSearchManager.getInstance().getSearchToHomeBean();
        if (homeSearchAnimBean != null) {
            boolean isAIEngine = LeGlobalSettings.isAISearchEngine();
            fl_home_search.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_editView_fake.getLayoutParams();
            ll_editView_fake.setVisibility(View.VISIBLE);

            layoutParams.topMargin = homeSearchAnimBean.getSearchMarginTop();
            layoutParams.height = homeSearchAnimBean.getSearchHeight();
            ll_editView_fake.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(homeSearchAnimBean.getEtText())) {
                fl_clear_fake.setVisibility(View.VISIBLE);
            } else {
                fl_clear_fake.setVisibility(View.GONE);
            }
            setFakeSearchViewShow(tv_search_fake, homeSearchAnimBean.getEtText(), homeSearchAnimBean.isHint());

            // Logo, site grid, engine chooser and web toolbar (when present) fade from 0 to 1 over
            // 1000 ms, while the fake box moves into place.
            LeSearchManager.getInstance().setViewAlphaAnim(iv_top_logo, 1000, 0, 1, View.VISIBLE);
            LeSearchManager.getInstance().setViewAlphaAnim(ll_recycler_parent, 1000, 0, 1, View.VISIBLE);
            LeSearchManager.getInstance().setViewAlphaAnim(fl_search_engine, 1000, 0, 1, View.VISIBLE);

            LePhoneWebToolBarView webToolbarView = LePhoneHomeViewManager.getInstance().getWebToolbarView();
            if (webToolbarView != null){
                LeSearchManager.getInstance().setViewAlphaAnim(webToolbarView, 1000, 0, 1, View.VISIBLE);
            }


            ll_depthAnswer_fake.setVisibility(isAIEngine ? View.VISIBLE : View.GONE);

            // The fake box mirrors the real one: the deep-answer button appears only for the AI
            // engine, and theme-specific background and icons are applied.
            LeHomeManager.getInstance().depthAnswerState(mContext, ll_depthAnswer_fake, tv_depth_txt_fake, iv_depth_fake);

            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ll_editView_fake.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_searchview_edit_bg));
                iv_clear_et_fake.setImageResource(R.drawable.search_et_clear);
            } else {
                ll_editView_fake.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_searchview_edit_bg_dark));
                iv_clear_et_fake.setImageResource(R.drawable.search_et_clear_dark);
            }
            iv_home_voice_fake.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_voice_icon"));
            iv_home_img_search_fake.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "img_search_icon"));
            iv_search_back_fake.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "search_back_icon"));
            // searchToTop is set only by initSearchData. If it is still 0, the real box just fades
            // in and the fake box is hidden at once.
            if (searchToTop != 0) {
                int top = LeUI.getStatusbarHeight(mContext);
                // The move distance is the search page's top minus the home box's screen top,
                // corrected by the status bar height. For example, 40 - 300 + 60 = -200 gives sub
                // -200, and 200 is passed as the y offset.
                int sub = homeSearchAnimBean.getSearchMarginTop() - searchToTop + top;
                LeLog.i("donghua", "translateToY :" + sub + "   ：" + homeSearchAnimBean.getSearchMarginTop() + "   :" + searchToTop);
                AnimationSet homeToSearchAnim = LeSearchManager.getInstance().setHomeToSearchAnim(homeSearchAnimBean.getScaleToX(),
                        homeSearchAnimBean.getScaleToY(), homeSearchAnimBean.getTranslateToX(), -sub, true);
                homeToSearchAnim.setDuration(250);
                ll_editView_fake.startAnimation(homeToSearchAnim);
                homeToSearchAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the 250 ms animation, the fake box is cleared and hidden. The real
                        // box fades back in 200 ms after the start, over 50 ms, so the two overlap
                        // briefly.
                        ll_editView_fake.clearAnimation();
                        ll_editView_fake.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeSearchManager.getInstance().setViewAlphaAnim(fl_home_search, 50, 0, 1, View.VISIBLE);
                    }
                }, 200);
            } else {
                ll_editView_fake.setVisibility(View.GONE);
                LeSearchManager.getInstance().setViewAlphaAnim(fl_home_search, 1000, 0, 1, View.VISIBLE);
            }
        }
    }


    private void initFakeSearchView() {
        // Binds the fake search box used by doSearchToHomeAnim and gives it the engine's hint text
        // in hint color.
        ll_editView_fake = (LinearLayout) contentView.findViewById(R.id.ll_editView_fake);
        fl_clear_fake = (FrameLayout) contentView.findViewById(R.id.fl_clear_fake);

        tv_search_fake = (TextView) contentView.findViewById(R.id.tv_search_fake);
        setFakeSearchViewShow(tv_search_fake, mContext.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint), true);

        iv_search_back_fake = (ImageView) contentView.findViewById(R.id.iv_search_back_fake);
        iv_clear_et_fake = (ImageView) contentView.findViewById(R.id.iv_clear_et_fake);

        ll_depthAnswer_fake = (LinearLayout) contentView.findViewById(R.id.ll_depthAnswer_fake);
        iv_depth_fake = (ImageView) contentView.findViewById(R.id.iv_depth_fake);
        tv_depth_txt_fake = (TextView) contentView.findViewById(R.id.tv_depth_txt_fake);

        iv_home_img_search_fake = (ImageView) contentView.findViewById(R.id.iv_home_img_search_fake);
        iv_home_voice_fake = (ImageView) contentView.findViewById(R.id.iv_home_voice_fake);
        iv_search_go_fake = (ImageView) contentView.findViewById(R.id.iv_search_go_fake);
    }

    private void setFakeSearchViewShow(TextView tv_search_fake, String data,boolean isGray) {
        // isGray picks the hint color and false picks the typed-text color, each with a light and
        // a dark variant. Empty or null text is replaced by the AI or normal hint, following the
        // current engine.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (isGray){
                tv_search_fake.setTextColor(ContextCompat.getColor(mContext, R.color.menu_avatar_bg_color_night));
            }else {
                tv_search_fake.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            }
        }else {
            if (isGray){
                tv_search_fake.setTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            }else {
                tv_search_fake.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            }
        }
        tv_search_fake.setText(TextUtils.isEmpty(data) ? mContext.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint) : data);
    }


    /**
     * Beans not in the list are ignored. Otherwise it removes the bean and restores the trailing
     * add entry, then drops the last page if it emptied, refreshes, saves, and updates the widget
     * only when isNeedNotify is true.
     */
    public void deleteClick(final LeWebsiteBean deleteBean, boolean isNeedNotify) {
        if (mWebsiteBeans != null) {
            if (mWebsiteBeans.contains(deleteBean)) {
                int removeIndex = mWebsiteBeans.indexOf(deleteBean);
                mWebsiteBeans.remove(deleteBean);
                int deleteSize = mWebsiteBeans.size();
                //删除后不足最大数且末尾不是‘添加’项时，补回‘添加’Item
                if (deleteSize == MAX_WEBSITE_NUM - 1) {
                    LeWebsiteBean lastWebsiteBean = mWebsiteBeans.get(deleteSize - 1);
                    if (lastWebsiteBean != null && lastWebsiteBean.type != 3) {
                        LeWebsiteBean addWebsiteBean = LeBaseHomeDataBiz.getAddWebsiteBean(getContext());
                        if (!mWebsiteBeans.contains(addWebsiteBean)) {
                            mWebsiteBeans.add(addWebsiteBean);
                        }
                    }
                }
                // One deletion can empty at most one page, so only the last fragment is removed.
                // For example, 16 entries in 2 pages become 15, pageNum is 1, and a current
                // position of 1 is clamped to 0.
                int pageNum = (int) Math.ceil((mWebsiteBeans.size()*1.0)/realPageSize);

                if(pageNum < pageCount){
                    fragmentList.remove(pageCount - 1);
                    mFragmentAdapter.removeFragment(pageCount - 1);
                    pageCount = pageNum;
                    if(viewPageCurrPosition+1 > pageCount){
                        viewPageCurrPosition = pageCount -1;
                    }
                    setIndicatorState(pageCount, viewPageCurrPosition);
                }

                notifyAllFrgData();
                Toast.makeText(mContext, R.string.home_add_web_remove, Toast.LENGTH_SHORT).show();

                LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
                if (isNeedNotify) {
                    WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                }

                // Edit mode ends when a single entry remains.
                if (mWebsiteBeans.size() == 1) {
                    exitEditStatus();
                }
            }
        }
    }


    public void widgetDoSearch() {
    }

    public void doSearch() {//点击主页搜索框
        // initSearchData opens the search page after a posted layout pass; edit mode is left and
        // the click logged right away.
        initSearchData();
        exitEditStatus();
        LeStatisticsManager.trackEvent("home_search", "click", null, 0);
    }

    /**
     * 添加网址到首页
     */
    public void addWebToHome(final LeWebsiteBean addBean) {
        int defaultSize = mWebsiteBeans.size();
        // A list over the cap is rejected. A list exactly at the cap is rejected unless its last
        // item is type 3, which is the slot the new site can take.
        if (defaultSize > MAX_WEBSITE_NUM) {
            Toast.makeText(mContext, R.string.home_add_web_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        if(defaultSize == MAX_WEBSITE_NUM){
            LeWebsiteBean maxdefaultSitesBean = mWebsiteBeans.get(defaultSize - 1);
            if (maxdefaultSitesBean != null && maxdefaultSitesBean.type != 3 ) {
                Toast.makeText(mContext, R.string.home_add_web_limit, Toast.LENGTH_SHORT).show();
                return ;
            }
        }

        try {
            // Bubble data is a JSON list in shared preferences. A matching navLinkId copies icon,
            // type and update time onto the new bean. A parse or lookup failure is printed and the
            // add still goes ahead without a bubble.
            LePhoneHomeSpManager spManager = new LePhoneHomeSpManager().with(mContext);
            String dataByBubble = spManager.getHomeBubble();
            List<LeHomeBubbleInfo> dataListByBubble = new Gson().fromJson(dataByBubble, new TypeToken<List<LeHomeBubbleInfo>>() {
            }.getType());
            if (dataListByBubble != null && dataListByBubble.size() > 0) {
                for (int i = 0; i < dataListByBubble.size(); i++) {
                    if (addBean.id.equals(dataListByBubble.get(i).getNavLinkId())) {
                        addBean.setShowBubble(true);
                        addBean.setBubbleIcon(dataListByBubble.get(i).getBubbleIcon());
                        addBean.setBubbleType(dataListByBubble.get(i).getBubbleType());
                        addBean.setBubbleUpdateTime(dataListByBubble.get(i).getUpdateTime());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserts just before the last item, so the add entry stays at the end.
        mWebsiteBeans.add(defaultSize - 1, addBean);
        int newDefaultSize = mWebsiteBeans.size();
        // Going over the cap drops the trailing add entry. For example, 44 sites plus the add
        // entry make 45, the insert makes 46, and removing the add entry leaves 45.
        if (newDefaultSize > MAX_WEBSITE_NUM) {
            LeWebsiteBean maxdefaultSitesBean = mWebsiteBeans.get(newDefaultSize - 1);
            if (maxdefaultSitesBean != null && maxdefaultSitesBean.type == 3) {
                mWebsiteBeans.remove(maxdefaultSitesBean);//移除最最后一个'添加'
            }
        }
        // Same page count means a refresh is enough. For example, 15 entries in 1 page becoming 16
        // gives pageNum 2, so one fragment is created for the slice starting at index 15.
        int pageNum = (int) Math.ceil((mWebsiteBeans.size()*1.0/realPageSize));
        Log.i(TAG, "addWebToHome mWebsiteBeans.size():" + mWebsiteBeans.size());
        if(pageNum == pageCount){
            notifyAllFrgData();
        }else if(pageNum > pageCount){
            int addPageSize = pageNum - pageCount;
            Map<Integer, List<LeWebsiteBean>> mapIntegers = getWebSiteMap(mWebsiteBeans, pageNum);
            if ( mapIntegers!=null && mapIntegers.size() > 0) {
                for (int i = 0; i < addPageSize; i++) {
                    LePhoneHomeNativeFrg fragment = LePhoneHomeNativeFrg.newInstance(mContext, mapIntegers.get(pageCount + i));
                    fragment.setPhoneHomeView(this);
                    fragmentList.add(fragment);
                    mFragmentAdapter.addFragment(pageCount + i, fragment);
                }
            }
            // pageCount is raised only after the new fragments are in the list, keeping it equal
            // to fragmentList.size(). The refresh then splits by the new count, so the old last
            // page gets only its own slice.
            pageCount = pageNum;
            notifyAllFrgData();
            Log.i(TAG, "addWebToHome pageCount:" + pageCount);
            setIndicatorState(pageCount, viewPageCurrPosition);
        }
        Toast.makeText(mContext, R.string.home_add_web_added, Toast.LENGTH_SHORT).show();
        LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
        WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
    }


    /**
     * 保存交换位置后的首页网址
     */
    public void swapItemSaved(LeWebsiteBean source, LeWebsiteBean target) {
        if (mWebsiteBeans == null) {
            return;
        }
        if (source != null && target != null) {
            LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
        }
    }

    public List<Fragment> getPhoneFrgList() {
        return fragmentList;
    }

    /**
     * Replaces the shared list and rebuilds every page. Unlike initData, no add entry is appended
     * here.
     */
    public void onNotifyHomeSite(List<LeWebsiteBean> websiteBeans) {
        mWebsiteBeans = websiteBeans;
        setRecyclerViewManager();
    }

    /**
     * 初始化viewpager
     */
    @SuppressLint("WrongConstant")
    private void setRecyclerViewManager() {
        // The pager height is three item rows by default. On the main display in landscape, or in
        // portrait when the space left is under three rows, it is one and a third rows. For
        // example, a 243 px item gives 729 or 243 + 81 = 324.
        final int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_81);
        int minVpHeight = itemHeight * 3;
        int orientation = getContext().getResources().getConfiguration().orientation;
        //横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && LeSystemUtils.getCurrDisplayID() <= 1){
            minVpHeight = itemHeight + (itemHeight / 3);
        }else if (LeSystemUtils.getCurrDisplayID() <= 1){
            int lastHeight = calculateLastHeight(LeMainActivity.sInstance!= null ? LeMainActivity.sInstance.isInMultiWindowMode(): false);
            if (lastHeight < minVpHeight){
                minVpHeight = itemHeight + (itemHeight / 3);
            }
            Log.i("TEST", "setRecyclerViewManager  get lastHeight="+lastHeight+" itemHeight * 3="+itemHeight * 3+" vpHeight="+minVpHeight);
        }

        //设置viewpager的高度，使之可以完整展示
        LinearLayout.LayoutParams vp_layout_params = (LinearLayout.LayoutParams) vp_native_home.getLayoutParams();
        if (vp_layout_params != null) {
            vp_layout_params.height = minVpHeight;
            vp_native_home.setLayoutParams(vp_layout_params);
        }

        // Each rebuild makes a new fragment list and a new adapter. The old adapter's fragments
        // are dropped, not reused.
        fragmentList = new ArrayList<Fragment>();

        // Page count is the site count divided by page size, rounded up. For example, 16 entries
        // at 15 per page give 2.
        pageCount = (int) Math.ceil((mWebsiteBeans.size()*1.0/realPageSize)); //几页
        Map<Integer, List<LeWebsiteBean>> mapIntegers = getWebSiteMap(mWebsiteBeans, pageCount);
        WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, true);
        if ( mapIntegers!=null && mapIntegers.size() > 0) {
            for (int i = 0; i < pageCount; i++) {
                LePhoneHomeNativeFrg fragment = LePhoneHomeNativeFrg.newInstance(mContext, mapIntegers.get(i));
                fragment.setPhoneHomeView(this);
                fragmentList.add(fragment);
            }
        }

        // The saved page is clamped when there are fewer pages. onPageSelected is called directly
        // so the indicator and position match even if the pager reports no change.
        if(viewPageCurrPosition > pageCount - 1){   //页数变少时，防止上次记录的页面大于本次的页数导致空白
            viewPageCurrPosition = pageCount -1;
        }
        mFragmentAdapter = new FragmentAdapter(parentFrgInstance.getChildFragmentManager(), fragmentList);
        vp_native_home.setAdapter(mFragmentAdapter);
        vp_native_home.setCurrentItem(viewPageCurrPosition); //viewpager划到那页。
        onPageSelected(viewPageCurrPosition);
        notifyAllFrgData();
        isInitView = true;
    }

    private LePhoneHomeNativeFrg.LeHomeAdapter getCurrHomeAdapter() {
        // Returns null before the first rebuild. The saved position is clamped to the last
        // fragment before it is read.
        if(fragmentList == null){
            return null;
        }
        if(viewPageCurrPosition > fragmentList.size() - 1){
            viewPageCurrPosition = fragmentList.size() - 1;
        }
        LePhoneHomeNativeFrg fragment = (LePhoneHomeNativeFrg) fragmentList.get(viewPageCurrPosition);
        if (fragment != null) {
            return fragment.getHomeAdapter();
        }
        return null;
    }

    @Override
    public void exitEditStatus() {
        if (mWebsiteBeans != null) {
            if (LePhoneHomeViewManager.getInstance().getPhoneHomeEditState()) {
                LePhoneHomeViewManager.getInstance().setPhoneHomeEditState(false);
                WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                notifyAllFrgData();
            }
        }
    }

    /**
     * Leaves edit mode only when the current page has an adapter. The menu page is closed in any
     * case.
     */
    public void removeRightView() {
        LePhoneHomeNativeFrg.LeHomeAdapter homeAdapter = getCurrHomeAdapter();
        if (homeAdapter != null) {
            if (mWebsiteBeans != null) {
                if (LePhoneHomeViewManager.getInstance().getPhoneHomeEditState()) {
                    LePhoneHomeViewManager.getInstance().setPhoneHomeEditState(false);
                    WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                    notifyAllFrgData();
                }
            }
        }
        LePhoneMenuManager.getInstance().removeCurView(mContext, null); //移除当前菜单页面
    }

    @Override
    public void onEventRecieved(int event, Object content) {
        // Events 5200 carrying EventHomeSurveyMassage update the survey bubble. Event 118 re-runs
        // changeLayout with the last known size, once init is done and a size has been seen. Other
        // events are ignored.
        switch (event) {
            case 5200:  //问卷调查
                if (content instanceof EventHomeSurveyMassage) {
                    NPSUtils.onNotifyHomeSurvey((EventHomeSurveyMassage) content, getContext(), mBubbleView);
                }
                break;

            case 118:
                if (isInitView && currParentWidth > 0 && curParentHeight > 0) {
                    changeLayout(currParentWidth,false,false);
                }
                break;
        }
    }

    @Override
    public boolean consumeBackKey() {
        // Consumes Back only to leave site edit mode. Otherwise it returns false so the caller
        // handles the key.
        if (mWebsiteBeans != null) {
            if (LePhoneHomeViewManager.getInstance().getPhoneHomeEditState()) {
                LePhoneHomeViewManager.getInstance().setPhoneHomeEditState(false);
                WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                notifyAllFrgData();
                return true;
            }
        }
        return false;
    }

    public void setAiQuestion(String question, String askText, String answerText) {
        // Stores the ask and answer for the bubble click handler; only the question is displayed.
        mAskText = askText;
        mAnswerText = answerText;
        tv_ai_text.setText(question);
    }

    //根据可用高度、横竖屏、分屏和副屏调整 logo、搜索框与 viewpager 的布局
    private void changeLayout(int parentWidth, boolean multiWindow, boolean isLand) {
        // Item height sets the row size and the three-row threshold. Secondary displays use
        // dimen_12 for both margins, and the left margin depends on whether the AI engine is
        // chosen.
        int singleitemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_81);
        int margin_24 = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_24);
        int dimen_16 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        int designLeft = LeGlobalSettings.isAISearchEngine() ? mContext.getResources().getDimensionPixelSize(R.dimen.dimen_21) : mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50);

        boolean subScrren = LeSystemUtils.getCurrDisplayID() > 1;
        if(subScrren){
            margin_24 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12);
            dimen_16 =  mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        }

        boolean isLandscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        Activity sInstance = LeMainActivity.sInstance;
        boolean isMultiWindowMode = sInstance != null && sInstance.isInMultiWindowMode();
        // The space left after toolbar, logo and search area decides whether three rows fit;
        // multi-window mode subtracts less chrome.
        int lastHeight = calculateLastHeight(isMultiWindowMode);
        int minVpHeight = singleitemHeight * 3;
        Log.i("TEST", "changeLayout  get lastHeight="+lastHeight+" itemHeight * 3="+minVpHeight);

        // 每页显示的列数，副屏为6列
        int everyPageColumn = subScrren ? 6 : 5;
        // The logo shows in portrait or on a secondary display. Multi-window on the main display
        // hides it and switches to the compact spacing.
        boolean isShowLogo = !isLandscape || subScrren;
        boolean isCompact = false;
        if (isMultiWindowMode && LeSystemUtils.getCurrDisplayID() <= 1) {
            isShowLogo = false;
            isCompact = true;
        }
        // 可用高度不足三行时只显示一行
        int everyPageLine;
        // When under three rows fit, the view drops to one row, hides the logo and uses a 10 px
        // gap. For example, lastHeight 500 against 3 x 243 = 729 gives one row.
        if (lastHeight < minVpHeight) {
            dimen_16 = 10;
            isShowLogo = false;
            isCompact = true;
            everyPageLine = 1;
        } else {
            everyPageLine = 3;
        }
        setSeachMergin(subScrren);
        // isCompact is passed as the fourth argument, which setLogoVisibility calls
        // isMultiWindowMode. The last two arguments come straight from this method's multiWindow
        // and isLand parameters.
        setLogoVisibility(isShowLogo, margin_24, designLeft, isCompact, multiWindow, isLand);

        //更改RecyclerView 配置
        Map<Integer, List<LeWebsiteBean>> mapIntegers = getWebSiteMap(mWebsiteBeans, pageCount);
        if ( mapIntegers!=null&& mapIntegers.size() > 0) {
            for (int i = 0; i < pageCount; i++) {
                LePhoneHomeNativeFrg fragment =(LePhoneHomeNativeFrg) fragmentList.get(i);
                List<LeWebsiteBean> websiteBeans = mapIntegers.get(i);
                if ( websiteBeans.size() > 0) {
                    LePhoneHomeNativeFrg.LeHomeAdapter homeAdapter = fragment.getHomeAdapter();
                    if (homeAdapter != null) {
                        fragment.setLayoutManager(everyPageColumn, parentWidth);
                    }
                }
            }
        }

        // One row gets one and a third item heights so part of the next row shows. On the main
        // display its top margin is 0 instead of the gap.
        int vpHeight = everyPageLine == 1 ? singleitemHeight + singleitemHeight / 3 : singleitemHeight * everyPageLine;
        //设置viewpager的高度，使之可以完整展示
        LinearLayout.LayoutParams vp_layout_params = (LinearLayout.LayoutParams) vp_native_home.getLayoutParams();
        if (vp_layout_params != null) {
            vp_layout_params.topMargin = dimen_16;
            if(!subScrren && everyPageLine == 1){
                vp_layout_params.topMargin = 0;//防止空白过大,不考虑间距
            }
            vp_layout_params.height = vpHeight;
            vp_native_home.setLayoutParams(vp_layout_params);
        }
    }

    /**
     * Sets the spacer under the search box (dimen_3 when compact, otherwise downMargin) and the
     * indicator's top margin. It then shows or hides the logo and engine chooser together, with
     * upMargin under the logo. The last two parameters are not read.
     */
    private void setLogoVisibility(boolean isShowLogo, int upMargin, int downMargin,boolean isMultiWindowMode,boolean isStartUpDate,boolean isLandscape) {
        if (view_margin_bottom != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_margin_bottom.getLayoutParams();
            params.height = isMultiWindowMode? mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3) :downMargin;  //分屏显示viewPage和提示的view间距
            view_margin_bottom.setLayoutParams(params);
        }
        if(fl_indicator_root != null) {
            LinearLayout.LayoutParams fl_ll_params = (LinearLayout.LayoutParams) fl_indicator_root.getLayoutParams();
            fl_ll_params.topMargin =  isMultiWindowMode?  mContext.getResources().getDimensionPixelSize(R.dimen.dimen_4) : mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24);
            // With the logo hidden, the indicator gap shrinks to a fixed 10 px.
            if(!isShowLogo){
                fl_ll_params.topMargin = 10;//logo隐藏时缩小间距
            }
            fl_indicator_root.setLayoutParams(fl_ll_params);
        }

        if(fl_search_engine != null){
            fl_search_engine.setVisibility(isShowLogo ? View.VISIBLE:View.GONE);
        }

        if(iv_top_logo != null){
            iv_top_logo.setVisibility(isShowLogo ? View.VISIBLE:View.GONE);
            LinearLayout.LayoutParams logo_params = (LinearLayout.LayoutParams) iv_top_logo.getLayoutParams();
            if (logo_params != null) {
                logo_params.bottomMargin = upMargin;
                iv_top_logo.setLayoutParams(logo_params);
            }
        }

    }

    /**
     * Side margins of the search box. Portrait uses dimen_28, landscape on the main display uses
     * dimen_80, and landscape on a secondary display uses 30% of the content width per side. For
     * example, width 2000 gives 600 px each side.
     */
    private void setSeachMergin(boolean subScrren){
        if (fl_home_search != null){
            int width = getContentView().getMeasuredWidth(); // 内容区宽度
            int defaultMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_28);
            boolean isLandscape = getContext().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            final int mLandscapeMargin = 3 * width / 10;

            if(subScrren && isLandscape){
                defaultMargin = mLandscapeMargin;
            }else if(!subScrren && isLandscape){
                defaultMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_80);
            }
            LinearLayout.LayoutParams mMoveParams = (LinearLayout.LayoutParams) fl_home_search.getLayoutParams();
            if (mMoveParams != null) {
                mMoveParams.leftMargin = defaultMargin;
                mMoveParams.rightMargin = defaultMargin;
                fl_home_search.setLayoutParams(mMoveParams);
            }
        }
    }

    /**
     * Content height minus toolbar, dimen_62 and, outside multi-window, dimen_24 plus dimen_120.
     * For example, 2000 - (150 + 72 + 360 + 186) = 1232.
     */
    private int calculateLastHeight(boolean multiWindowMode){//扣除工具栏、logo区域等之后剩余的可用高度
        int toolbarHeight = LeDimen.getToolbarHeight(getContext());
        int margin_24 = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_24);
        int dimen_120 = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_120);
        int margin_62 = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_62);
        int inMuilMode = multiWindowMode ? 0: margin_24+dimen_120;
        int lastHeight = curParentHeight - (toolbarHeight+inMuilMode + margin_62 );
        Log.i("TEST", "calculateLastHeight  get curParentHeight="+curParentHeight);
        return lastHeight;
    }

    private void initSearchViewState() {
        // Sets the box's starting size with no animation. The AI engine (desc "search_ai") gets
        // the tall box and tall spacer, the deep-answer button, and icons pushed down by half the
        // height gap; others get the original sizes.
        String currentEngineDesc = LeSearchEngineManager.getInstance().getCurrentEngineDesc();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_margin_bottom.getLayoutParams();
        LinearLayout.LayoutParams layoutParams_editView = (LinearLayout.LayoutParams) fl_home_search.getLayoutParams();
        LinearLayout.LayoutParams layoutParams_img_search = (LinearLayout.LayoutParams) iv_home_img_search.getLayoutParams();
        LinearLayout.LayoutParams layoutParams_voice = (LinearLayout.LayoutParams) iv_home_voice.getLayoutParams();

        if (currentEngineDesc.equals("search_ai")) {
            layoutParams.height = expandedBottomHeight;
            layoutParams_editView.height = searchexpandedHeight;
            // Integer division rounds down. For example, 255 - 156 = 99 px gives a 49 px top
            // margin.
            layoutParams_img_search.topMargin = (searchexpandedHeight - searchOriginalHeight) / 2;
            layoutParams_voice.topMargin = (searchexpandedHeight - searchOriginalHeight) / 2;
            ll_depthAnswer.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = originalBottomHeight;
            layoutParams_editView.height = searchOriginalHeight;
            layoutParams_img_search.topMargin = 0;
            layoutParams_voice.topMargin = 0;
            ll_depthAnswer.setVisibility(View.GONE);
        }
        view_margin_bottom.setLayoutParams(layoutParams);
        fl_home_search.setLayoutParams(layoutParams_editView);
        iv_home_img_search.setLayoutParams(layoutParams_img_search);
        iv_home_voice.setLayoutParams(layoutParams_voice);
    }

    /**
     * Updates the engine chooser, passing pause and anim through. The size animation runs only
     * when not paused and a reload is asked for. The fake box's hint is refreshed for the current
     * engine.
     */
    public void setEngineIcon(boolean pause, boolean isReload, boolean anim) {
        if (leSearchEngineChooseView != null){
            leSearchEngineChooseView.notifyEngineView(pause,anim);
        }

        if (!pause) {
            if (isReload) {
                setSearchEngineViewAnim();
            }
        }

        if (tv_search_fake != null) {
            setFakeSearchViewShow(tv_search_fake, mContext.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint), true);
        }
    }

    /**
     * Animates toward the current engine's state over SEARCH_ANIM_TIME: the AI engine grows spacer
     * and box, any other engine shrinks them. It animates from the opposite size and does not read
     * the current height.
     */
    public void setSearchEngineViewAnim() {
        String currentEngineDesc = LeSearchEngineManager.getInstance().getCurrentEngineDesc();
        if (currentEngineDesc.equals("search_ai")) {
            ValueAnimator animator = ValueAnimator.ofInt(originalBottomHeight, expandedBottomHeight);
            animator.addUpdateListener(valueAnimator -> {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view_margin_bottom.getLayoutParams();
                layoutParams.height = currentValue;
                view_margin_bottom.setLayoutParams(layoutParams);
            });
            animator.setDuration(SEARCH_ANIM_TIME);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            ValueAnimator animator_height = ValueAnimator.ofInt(searchOriginalHeight, searchexpandedHeight);
            animator_height.addUpdateListener(valueAnimator -> {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = fl_home_search.getLayoutParams();
                layoutParams.height = currentValue;
                fl_home_search.setLayoutParams(layoutParams);
            });

            float dintence = searchexpandedHeight - searchOriginalHeight;
            // Icons slide by half the height difference using translationY, which is cheaper to
            // animate than the margin.
            ObjectAnimator animator_search = ObjectAnimator.ofFloat(iv_home_img_search, "translationY", 0, dintence / 2);
            ObjectAnimator animator_voice = ObjectAnimator.ofFloat(iv_home_voice, "translationY", 0, dintence / 2);
            animator_search.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end, the translation is folded into topMargin and reset to 0. The
                    // final position then survives later layout passes, and the next animation
                    // starts from 0 again.
                    super.onAnimationEnd(animation);
                    float translationY = iv_home_img_search.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_img_search.getLayoutParams();
                    params.topMargin += translationY;
                    iv_home_img_search.setLayoutParams(params);
                    iv_home_img_search.setTranslationY(0);
                }
            });
            animator_voice.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    float translationY = iv_home_voice.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_voice.getLayoutParams();
                    params.topMargin += translationY;
                    iv_home_voice.setLayoutParams(params);
                    iv_home_voice.setTranslationY(0);

                    // The deep-answer button appears only after the expansion has finished moving
                    // the icons.
                    ll_depthAnswer.setVisibility(View.VISIBLE);
                }
            });
            AnimatorSet searchAnimator = new AnimatorSet();
            searchAnimator.playTogether(animator_height, animator_search, animator_voice);
            searchAnimator.setDuration(SEARCH_ANIM_TIME);
            searchAnimator.setInterpolator(new AccelerateInterpolator());
            searchAnimator.start();
        } else {
            // When collapsing, the deep-answer button hides at once, before the box shrinks.
            ll_depthAnswer.setVisibility(View.GONE);
            ValueAnimator animator = ValueAnimator.ofInt(expandedBottomHeight, originalBottomHeight);
            animator.addUpdateListener(valueAnimator -> {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view_margin_bottom.getLayoutParams();
                layoutParams.height = currentValue;
                view_margin_bottom.setLayoutParams(layoutParams);
            });
            animator.setDuration(SEARCH_ANIM_TIME);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            ValueAnimator animator_height = ValueAnimator.ofInt(searchexpandedHeight, searchOriginalHeight);
            animator_height.addUpdateListener(valueAnimator -> {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = fl_home_search.getLayoutParams();
                layoutParams.height = currentValue;
                fl_home_search.setLayoutParams(layoutParams);
            });

            // The negative distance moves the icons up. For example, an icon at topMargin 49 moves
            // by -49 and ends at 0.
            float dintence = searchOriginalHeight - searchexpandedHeight;
            ObjectAnimator animator_search = ObjectAnimator.ofFloat(iv_home_img_search, "translationY", 0, dintence / 2);
            ObjectAnimator animator_voice = ObjectAnimator.ofFloat(iv_home_voice, "translationY", 0, dintence / 2);
            animator_search.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    float translationY = iv_home_img_search.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_img_search.getLayoutParams();
                    params.topMargin += translationY;
                    iv_home_img_search.setLayoutParams(params);
                    iv_home_img_search.setTranslationY(0);
                }
            });
            animator_voice.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    float translationY = iv_home_voice.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_voice.getLayoutParams();
                    params.topMargin += translationY;
                    iv_home_voice.setLayoutParams(params);
                    iv_home_voice.setTranslationY(0);
                }
            });
            AnimatorSet searchAnimator = new AnimatorSet();
            searchAnimator.playTogether(animator_height, animator_search, animator_voice);
            searchAnimator.setDuration(SEARCH_ANIM_TIME);
            searchAnimator.setInterpolator(new AccelerateInterpolator());
            searchAnimator.start();
        }
    }

    private void setSearchTextViewMarginTop() {
        LinearLayout.LayoutParams hom_tv_params = (LinearLayout.LayoutParams) tv_home_search.getLayoutParams();
        // Top margin for the hint text is half the difference between the dimen_52 resource, the
        // same one used as the original search box height, and dimen_21.
        hom_tv_params.topMargin = (mContext.getResources().getDimensionPixelSize(R.dimen.dimen_52) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_21)) / 2;
        tv_home_search.setLayoutParams(hom_tv_params);
    }

    public TextView getHomeSearchTv() {
        // Returns null if called before initView has bound the field.
        if (tv_home_search != null) {
            return tv_home_search;
        }
        return null;
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page so rebuilds and edit actions return to it, and moves the indicator's
        // highlight.
        viewPageCurrPosition = position;
        setIndicatorState(pageCount, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onRemove(){
        LeLog.i(TAG, "LeSimpleHomeView onRemove:");
        LeEventCenter.getInstance().unregisterObserver(this, 200);
        LeEventCenter.getInstance().unregisterObserver(this, 5200);
        LeEventCenter.getInstance().unregisterObserver(this, 118);

    }

    /**
     *
     * @param list 总数，需要处理的集合
     * @param totalPage 总页数
     * @return 页码到该页网址列表的映射
     */
    private Map<Integer, List<LeWebsiteBean>> getWebSiteMap(List<LeWebsiteBean> list, int totalPage) {//总页面数
        // Cuts the list into totalPage consecutive slices of realPageSize; the last one runs to
        // the end of the list. For example, 32 entries, 3 pages at 15 give 0 to 14, 15 to 29 and
        // 30 to 31. Zero pages give an empty map.
        Map<Integer, List<LeWebsiteBean>> mapIntegers = new HashMap<>();
        int size = totalPage; //页数
        for (int i = 0; i < size; i++) { //循环页数
            if (i == (size - 1)) {
                // Slices are subList views of the given list, not copies, so they reflect later
                // changes only until the list is structurally changed.
                mapIntegers.put(i, list.subList((i * realPageSize), list.size()));
            } else {
                mapIntegers.put(i, list.subList((i * realPageSize), ((i + 1) * realPageSize)));
            }
        }
        return mapIntegers;
    }

}
