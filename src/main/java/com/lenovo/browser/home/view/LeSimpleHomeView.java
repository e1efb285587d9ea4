/*
 * Builds the browser's native home screen: a search bar, a top doodle image, pages of website
 * shortcuts with a dot indicator, a side panel and a survey bubble. The shortcut list
 * mWebsiteBeans drives the pages. getWebSiteMap cuts it into slices of PAGE_SIZE, each slice backs
 * one LeHomeNativeFrg, and notifyAllFrgData pushes fresh slices to the pages after each add,
 * delete, theme or edit-mode change. The constructor runs initView, which asks for the doodle and
 * the site list. The site callback builds the pages once the pager is attached, and later height
 * changes rebuild them and choose two or three rows in changeLayout. Theme and survey events
 * arrive from LeEventCenter, and a stored survey is shown again on attach for up to three days.
 */
package com.lenovo.browser.home.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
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
import com.lenovo.browser.LeBasicActivity;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.ui.LeDecreaseInterpolator;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventHomeSurveyMassage;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.favorite.LeBookmarkView;
import com.lenovo.browser.favorite.LeHistoryManager;
import com.lenovo.browser.favorite.LeHistoryView;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.LeHomeManager;
import com.lenovo.browser.home.biz.LeSimpleHomeBiz;
import com.lenovo.browser.home.contract.home.LeHomeViewControlContract;
import com.lenovo.browser.home.listener.LeHomeSiteListener;
import com.lenovo.browser.home.model.HomeSearchAnimBean;
import com.lenovo.browser.home.model.LeHomeDoodleBean;
import com.lenovo.browser.home.model.LeHomeDoodleInfo;
import com.lenovo.browser.home.model.LeHomeDoodleRequestBean;
import com.lenovo.browser.home.model.LeResponseNPSBean;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.presenter.GlideImageManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.survey.BubbleView;
import com.lenovo.browser.survey.SurveyDialog;
import com.lenovo.browser.system.website.WidgetWebManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeSearchManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the theme target, the home view of the control contract, an event observer and the
 * pager's page listener. The pager calls back into onPageSelected, and that keeps
 * viewPageCurrPosition and the indicator dots in step.
 */
public class LeSimpleHomeView extends FrameLayout implements LeThemable,
        LeHomeViewControlContract.HomeView, LeEventCenter.LeEventObserver, ViewPager.OnPageChangeListener {

    public final static String TAG = "native_home";
    /**
     * Shortcuts per pager page. A page count is ceil(size / 15), so 31 entries give three pages
     * holding 15, 15 and 1.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Cap on entries in mWebsiteBeans. At 15 per page it fills exactly three pages, which matches
     * the three-dot indicator row in iv_three_arr.
     */
    public static final int MAX_WEBSITE_NUM = 45;
    private Context mContext;
    private EditText et_search_fake;
    private FrameLayout fl_clear_fake;
    private FrameLayout fl_home_right_parent;
    private FrameLayout fl_indicator_root;
    private ImageView iv_clear_et_fake;

    private List<Fragment> fragmentList;
    private LeSimpleHomeRightView homeRightView;
    private LinearLayout ll_all_edit_fake, ll_indicator_three, ll_indicator_two, ll_recycler_parent, ll_home_search;
    private RelativeLayout contentView;
    private TextView tv_search_Cancel_fake, tv_home_search;
    private ViewPager vp_native_home;
    private boolean isDarkBg;
    /**
     * Last non-zero bottom seen by the layout listener. A rebuild happens only when a new bottom
     * differs from this value.
     */
    private int curParentHeight;
    private ImageView iv_three_one;
    private ImageView iv_three_two;
    private ImageView iv_three_three;
    /**
     * Dots of the three-page indicator, indexed by page position in setIndicatorState.
     */
    private ImageView[] iv_three_arr;
    private ImageView iv_two_one;
    private ImageView iv_two_two;
    private ImageView iv_top_logo;
    private ImageView iv_qrcode;
    private ImageView iv_search_channel;
    private ImageView iv_search_icon_fake;

    private FragmentAdapter mFragmentAdapter;
    /**
     * Mirrors the logo visibility last set by setLogoVisibility.
     */
    public boolean isVisibility;
    private HomeSearchAnimBean homeSearchAnimBean = null;
    /**
     * Set only at the end of setRecyclerViewManager. Until then the layout listener ignores height
     * changes, so no relayout runs before the first page build.
     */
    private boolean isInit;
    /**
     * Index of the shown page. onPageSelected updates it, and deleteClick clamps it when the last
     * page goes away.
     */
    private int viewPageCurrPosition = 0;
    /**
     * Number of pages built for mWebsiteBeans. notifyAllFrgData refreshes nothing unless this
     * equals fragmentList.size().
     */
    private int pageCount;
    /**
     * Static, so every instance of this view shares one edit flag. The code here only reads it and
     * clears it.
     */
    public static boolean isEdit;
    /**
     * Ordered shortcut list that backs every page. initData replaces it with the loaded list, and
     * it is saved after each add, delete or swap.
     */
    private List<LeWebsiteBean> mWebsiteBeans = new ArrayList<>();
    private String doodleStrategtName = "";//涂鸦活动名称
    private LeHomeDoodleBean mHomeDoodleBean = null;
    private Gson mGson;
    private String mDeviceId = "";
    /**
     * Link for the next bubble click, set only for survey type 2. Clicking the bubble clears it
     * after opening the link.
     */
    private String mSurveyUrl;
    private BubbleView mBubbleView;
    /**
     * Time in milliseconds when a survey was last received. onAttachedToWindow compares it against
     * a three-day window.
     */
    private final LeMPSharedPrefUnit SPNPSTime = new LeMPSharedPrefUnit(LePrimitiveType.LONG, "nps_time", 0L);
    /**
     * Survey data as JSON. It is cleared when the bubble is clicked or closed, or when it is older
     * than three days.
     */
    private final LeMPSharedPrefUnit SPNPSInfo = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "nps_info", "");


    /**
     * Inflates the home layout, attaches it full size, sets up Gson and the device id, then wires
     * views and starts loading through initView.
     */
    public LeSimpleHomeView(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated without a parent, so the params of the XML root are dropped. The
        // explicit MATCH_PARENT params on the next line size the content instead.
        contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_native_home, null);
        LayoutParams contentViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentViewParams.gravity = Gravity.CENTER;
        addView(contentView, contentViewParams);
        mDeviceId = LeMachineHelper.getDid();
        mGson = new Gson();
        // initView already starts the loads and applies the theme. Event registration happens
        // afterwards, so events sent during construction are not received here.
        initView();
        // 200: theme changed, 5200: home survey message
        LeEventCenter.getInstance().registerObserver(this, 200);
        LeEventCenter.getInstance().registerObserver(this, 5200);

    }

    /**
     * Fits the shortcut grid to the height in curParentHeight. It picks three rows of 5 or two
     * rows of 6, hides the logo when space is short or the app is in multi-window mode, and sets
     * each page's columns and the pager height to match.
     */
    private void changeLayout() {
        boolean isLogoShow = true;
        boolean isAddBottomMargin = true;
        int iconHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_60);
        int curHeight = curParentHeight;
        int toolbarHeight = LeDimen.getToolbarHeight(getContext());
        int indiactorHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_120) + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_24);
        int bottomHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_62);
        // Space left for the grid once the toolbar, the indicator block (two dimens added) and the
        // bottom strip are subtracted from the parent height.
        int containerHeight = curHeight - toolbarHeight - indiactorHeight - bottomHeight;
        boolean isLandscape;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && LeMainActivity.sInstance != null)
            isLandscape = LeMainActivity.sInstance.isInMultiWindowMode();
        else
            isLandscape = false;
        int rowCount = 3;
        int columnCount = 5;
        // Row choice, for example with an icon height of 150 px. A container of 400 px is below
        // 450 but not below 300, so the grid uses 2 rows of 6 and keeps the logo. At 280 px it
        // also hides the logo.
        if (containerHeight < (3 * iconHeight)) {
            if (containerHeight < (2 * iconHeight)) {
                // show 2 rows and 6 columns without logo
                isLogoShow = false;
                rowCount = 2;
                columnCount = 6;
            } else {
                // show 2 rows and 6 columns
                rowCount = 2;
                columnCount = 6;
            }
        }
        // A negative Y means the logo has been pushed above the top of its parent, so the logo is
        // hidden whatever the row count is.
        if (iv_top_logo != null && iv_top_logo.getY() < 0) {
            isLogoShow = false;
        }
        // hide logo in multi-window mode
        if (isLandscape) {
            isLogoShow = false;
        }
        // The extra bottom margin under the grid is used only with three rows.
        if (rowCount < 3) {
            isAddBottomMargin = false;
        }
        setLogoVisibility(isLogoShow, isAddBottomMargin);

        // Re-slices with the current pageCount and gives the new column count to each page that
        // has entries and an adapter already created.
        Map<Integer, List<LeWebsiteBean>> pageData = getWebSiteMap(mWebsiteBeans, pageCount);
        if (pageData != null && pageData.size() > 0) {
            for (int i = 0; i < pageCount; i++) {
                LeHomeNativeFrg frg = (LeHomeNativeFrg) fragmentList.get(i);
                List<LeWebsiteBean> datas = pageData.get(i);
                if (datas.size() > 0 && frg.getHomeAdapter() != null) {
                    frg.setLayoutManager(columnCount);
                }
            }
        }


        //重新获取父布局高度
        int wvp_height = iconHeight * rowCount + getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20) * rowCount;
        // The pager height is rows × (icon height + dimen_20), so two rows take two thirds of the
        // three-row height that setRecyclerViewManager set.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vp_native_home.getLayoutParams();
        lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        if (lp != null) {
            // With two rows the pager sits flush under the logo area, with no top gap.
            if (rowCount == 2)
                lp.topMargin = 0;
            lp.height = wvp_height;
            vp_native_home.setLayoutParams(lp);
        }
    }

    /**
     * Acts only when the response reports a survey (hasSurvey == 1). It may store the data, takes
     * the link for survey type 2, and shows the bubble with the survey title.
     */
    private void checkMessage(LeResponseNPSBean.RpNpsBean data, boolean updateLocal) {
        if (data.getHasSurvey() == 1) {
            // Fresh events pass true, so the time and JSON are stored for replay. The replay from
            // onAttachedToWindow passes false, so the three-day window still counts from the first
            // receipt.
            if (updateLocal) {
                SPNPSTime.setValue(System.currentTimeMillis());
                SPNPSInfo.setValue(new Gson().toJson(data));
            }

            // For other survey types mSurveyUrl keeps its value. With no link, a bubble click
            // opens SurveyDialog instead of a page.
            if (data.getSurveyType() == 2) {
                mSurveyUrl = data.getSurveyUrl();
            }

            // mBubbleView is set in initView, so this check holds from then on.
            if (mBubbleView != null) {
                mBubbleView.setTitle(data.getTitle());
                showBubble();
            }

        }
    }

    /**
     * Returns the adapter of the page at viewPageCurrPosition, or null before
     * setRecyclerViewManager has built fragmentList.
     */
    private LeHomeNativeFrg.LeHomeAdapter getCurrHomeAdapter() {
        if (fragmentList == null) {
            return null;
        }
        LeHomeNativeFrg frg = (LeHomeNativeFrg) fragmentList.get(viewPageCurrPosition);
        frg.onRemove();
        if (frg != null) {
            return frg.getHomeAdapter();
        }
        return null;
    }

    /**
     * Maps page index to a subList view of beans. Page i holds indexes [i*15, (i+1)*15), and the
     * last page runs to the end. With pageCount 0 the map is empty.
     */
    private Map<Integer, List<LeWebsiteBean>> getWebSiteMap(List<LeWebsiteBean> beans, int pageCount) {
        Map<Integer, List<LeWebsiteBean>> map = new HashMap<>();
        for (int i = 0; i < pageCount; i++) {
            // The last page takes whatever remains, so 31 entries over 3 pages give page 2 the
            // range [30, 31).
            if (i == pageCount - 1) {
                List<LeWebsiteBean> datas = beans.subList(i * PAGE_SIZE, beans.size());
                map.put(i, datas);
            } else {
                List<LeWebsiteBean> datas = beans.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE);
                map.put(i, datas);
            }
        }
        return map;
    }

    /**
     * Starts both loads for the home screen: the doodle image and the saved site list. The site
     * result is applied on the UI thread.
     */
    private void initData() {
        if (mContext == null) {
            return;
        }
        initDoodleData();

        LeSimpleHomeBiz.INIT.getHomeSites(mContext, new LeHomeSiteListener() {
            @Override
            public void onSuccess(List<LeWebsiteBean> bean) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // The loaded list replaces the current one outright, so later edits act on
                        // the list the loader returned.
                        mWebsiteBeans = bean;
                        LeWebsiteBean addWebsiteBean = LeSimpleHomeBiz.getAddWebsiteBean(mContext);
                        int pos;
                        // The entry from getAddWebsiteBean is appended only when absent and the
                        // list is under 45. pos is then the site count before it is added, or size
                        // - 1 when the entry is not appended.
                        if (!mWebsiteBeans.contains(addWebsiteBean) && mWebsiteBeans.size() < MAX_WEBSITE_NUM) {
                            pos = mWebsiteBeans.size();
                            mWebsiteBeans.add(addWebsiteBean);
                        } else {
                            pos = mWebsiteBeans.size() - 1;
                        }
                        // pos is logged and sent as the home_website_amount statistic.
                        Log.i(TAG, "The initDate notifyData :" + pos);
                        LeStatisticsManager.oneParamAndLabelStatistics("browser_start", "browser", "", "home_website_amount", "" + pos);
                        // Pages are built only when the pager is attached. The layout listener
                        // cannot do it later, because it returns early until isInit is set here.
                        if (vp_native_home != null && vp_native_home.isAttachedToWindow()) {
                            setRecyclerViewManager();
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Posts a JSON request carrying the business and upgrade channels, device id, model, package
     * name, version name and version code. The reply either sets the doodle image or falls back to
     * a theme placeholder.
     */
    private void initDoodleData() {
        // Only the part of the version name before the first underscore is sent. For example, a
        // version name of "8.1.2_abc" is sent as "8.1.2".
        LeHomeDoodleRequestBean request = new LeHomeDoodleRequestBean(LeManifestHelper.getBusinessChannel(), LeManifestHelper.getUpgradeChannel(), mDeviceId, Build.MODEL,
                LeMachineHelper.getAppPackageName(LeApplication.sInstance), LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
        if (mGson == null) {
            mGson = new Gson();
        }
        // mGson is normally set by the constructor. The null check recreates it if it is missing.
        String json = mGson.toJson(request);
        String PosterUrl = LeUrlPublicPath.getInstance().getHomeDoodleUrl();
        LeHttp.post(PosterUrl)
                .paramsJson(json)
                .execute(new LeCallBack<LeHomeDoodleInfo>(LeHomeDoodleInfo.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        // Network callbacks are moved to the UI thread before iv_top_logo is
                        // touched.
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
                    public void onSuccess(LeResponse<LeHomeDoodleInfo> leResponse) {
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                boolean defaultTheme = LeThemeManager.getInstance().isDefaultTheme();
                                // Each step that can come back empty (body, data, material list,
                                // icon paths) ends in the placeholder that matches the current
                                // theme, so the logo never stays blank after a reply.
                                if (leResponse.body() == null || !(leResponse.body() instanceof LeHomeDoodleInfo)) {
                                    iv_top_logo.setImageResource(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                    return;
                                }
                                LeHomeDoodleInfo homeDoodle = leResponse.body();
                                LeHomeDoodleInfo.LeHomeDoodleData doodleData = homeDoodle.data;
                                if (doodleData == null) {
                                    iv_top_logo.setImageResource(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                    return;
                                }
                                LeLog.i(TAG, "mHomeDoodle onSuccess");
                                // A blank strategy name keeps the previous name. That name labels
                                // the doodle_show statistic and is passed to the image loader.
                                if (!TextUtils.isEmpty(doodleData.strategyName)) {
                                    doodleStrategtName = doodleData.strategyName;
                                }
                                List<LeHomeDoodleBean> doodleList = doodleData.material;
                                // Only the first material item is used.
                                mHomeDoodleBean = (doodleList != null && !doodleList.isEmpty()) ? doodleList.get(0) : null;
                                if (mHomeDoodleBean == null) {
                                    iv_top_logo.setImageResource(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                    return;
                                }
                                // The doodle is shown only when both dark and light icons exist,
                                // so changeTheme can later swap between them.
                                if (TextUtils.isEmpty(mHomeDoodleBean.iconPathDark) || TextUtils.isEmpty(mHomeDoodleBean.iconPathLight)) {
                                    iv_top_logo.setImageResource(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                                } else {
                                    GlideImageManager.getInstance().displiayHomeDoodel(LeApplication.sInstance.getApplicationContext(),
                                            iv_top_logo, mHomeDoodleBean.jumpLink, doodleStrategtName,
                                            defaultTheme ? mHomeDoodleBean.iconPathLight : mHomeDoodleBean.iconPathDark);
                                    LeStatisticsManager.oneParamAndLabelStatistics("doodle_show", "show", "log", "ploy", doodleStrategtName);
                                }
                            }
                        });

                    }
                });
    }


    /**
     * Measures the home search bar after layout and packs its position and scale into a
     * HomeSearchAnimBean. The bean is then passed to showAddressBarSearchDialog with source 0.
     */
    private void initSearchData() {
        // Posting to the view defers the measuring until the bar has been laid out, so getWidth
        // and getLocationOnScreen return real values.
        ll_home_search.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                ll_home_search.getLocationOnScreen(loc);
                int loc_x = loc[0];
                int loc_y = loc[1];
                int marginLR = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16);
                int ll_home_search_width = ll_home_search.getWidth();
                // Horizontal scale that stretches the bar to the screen width minus both margins.
                // For example, a 1080 px screen, 48 px margins and a 900 px bar give 984 / 900 ≈
                // 1.09.
                float scaleToX = (float) (ScreenUtil.getScreenWidth(mContext) - marginLR * 2) / (float) ll_home_search_width;
                int titleBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50);
                float titlebarHeightToX = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_40);
                // Vertical scale, the ratio of dimen_40 to dimen_50.
                float scaleToY = titlebarHeightToX / titleBarHeight;
                int translateToX = loc_x - marginLR;
                homeSearchAnimBean = new HomeSearchAnimBean(loc_y, scaleToX, scaleToY, translateToX, 0);
                if (homeSearchAnimBean != null) {
                    showAddressBarSearchDialog(0, homeSearchAnimBean);
                }

            }
        });


    }

    /**
     * Unwraps the survey event and hands its data to checkMessage, which stores it so it can be
     * shown again on attach.
     */
    private void onNotifyHomeSurvey(EventHomeSurveyMassage message) {
        LeResponseNPSBean response = message.getSurveyBean();
        if (response != null) {
            LeResponseNPSBean.RpNpsBean data = response.data;
            if (data != null) {
                checkMessage(data, true);
            }
        }

    }

    /**
     * Shows the two-dot or three-dot row for the given page count and marks the dot at
     * viewPageCurrPosition as focused, using dark-theme drawables when needed.
     */
    private void setIndicatorState(int pageCount, int viewPageCurrPosition) {
        Log.i(TAG, "setIndicatorState pageCount:" + pageCount);
        boolean isDarkTheme = LeThemeManager.getInstance().isDarkTheme();
        // One page hides both rows. Two pages use the two-dot row. Any other count uses the
        // three-dot row and indexes iv_three_arr up to pageCount - 1, so it relies on the 45-entry
        // cap keeping the count at 3 or below.
        if (pageCount == 1) {
            ll_indicator_three.setVisibility(View.INVISIBLE);
            ll_indicator_two.setVisibility(View.INVISIBLE);
        } else if (pageCount == 2) {
            ll_indicator_three.setVisibility(View.INVISIBLE);
            ll_indicator_two.setVisibility(View.VISIBLE);
            if (viewPageCurrPosition == 0) {
                iv_two_one.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_focus_dark : R.drawable.indicator_focus));
                iv_two_two.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_unfocus_dark : R.drawable.indicator_unfocus));
            } else {
                iv_two_one.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_unfocus_dark : R.drawable.indicator_unfocus));
                iv_two_two.setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_focus_dark : R.drawable.indicator_focus));
            }
        } else {
            ll_indicator_three.setVisibility(View.VISIBLE);
            ll_indicator_two.setVisibility(View.INVISIBLE);
            for (int i = 0; i < pageCount; i++) {
                if (i == viewPageCurrPosition) {
                    iv_three_arr[i].setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_focus_dark : R.drawable.indicator_focus));
                } else {
                    iv_three_arr[i].setBackground(ContextCompat.getDrawable(mContext, isDarkTheme ? R.drawable.indicator_unfocus_dark : R.drawable.indicator_unfocus));
                }
            }
        }
    }

    /**
     * Applies logo visibility and the margins that depend on it and on the row count. The null
     * check skips all of this when the views are missing.
     */
    private void setLogoVisibility(boolean isVisibility, boolean isAddBottomMargin) {
        //若主页面被移除，则查找不到任何视图
        if (iv_top_logo != null) {
            this.isVisibility = isVisibility;
            // INVISIBLE keeps the logo's space, so hiding it does not move the grid up.
            iv_top_logo.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_top_logo.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24);
                iv_top_logo.setLayoutParams(lp);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_recycler_parent.getLayoutParams();
            if (layoutParams != null) {
                // The large bottom margin is for three rows and the small one for two, as
                // changeLayout decides.
                if (isAddBottomMargin) {
                    layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_76);
                } else {
                    layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_5);
                }

                ll_recycler_parent.setLayoutParams(layoutParams);
            }

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) fl_indicator_root.getLayoutParams();
            int topMargin = 0;
            if (lp1 != null) {
                // The indicator gets a top gap only while the logo is visible.
                topMargin = isVisibility ? mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24) : 0;
                lp1.topMargin = topMargin;
                fl_indicator_root.setLayoutParams(lp1);
            }
        }
    }

    /**
     * Rebuilds every page from mWebsiteBeans. It resets the pager to three rows, makes one
     * fragment per slice, installs a new adapter, selects page 0, refreshes the pages and marks
     * the view as initialised.
     */
    @SuppressLint("WrongConstant")
    private void setRecyclerViewManager() {
        int iconHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_60);
        // start with the height of three rows
        int wvp_height = iconHeight * 3 + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20) * 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vp_native_home.getLayoutParams();
        if (lp != null) {
            lp.height = wvp_height;
            vp_native_home.setLayoutParams(lp);
        }
        // A new list each time, so earlier fragments are dropped along with the old adapter.
        fragmentList = new ArrayList<>();
        // For example, 45 entries give ceil(45 / 15) = 3 pages and 16 entries give 2.
        pageCount = (int) Math.ceil(mWebsiteBeans.size() * 1.0 / PAGE_SIZE);
        Map<Integer, List<LeWebsiteBean>> pageData = getWebSiteMap(mWebsiteBeans, pageCount);
        //更新widget数据源
        WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, true);
        if (pageData != null && pageData.size() > 0) {
            for (int i = 0; i < pageCount; i++) {
                LeHomeNativeFrg frg = LeHomeNativeFrg.newInstance(mContext, pageData.get(i), this);
                fragmentList.add(frg);
            }
        }
        Log.i(TAG, "setRecyclerViewManager fragmentList:" + fragmentList.size());

        mFragmentAdapter = new FragmentAdapter(LeMainActivity.sInstance.getSupportFragmentManager(), fragmentList);
        vp_native_home.setAdapter(mFragmentAdapter);
        // Calls the listener directly, so the stored position and the dots reset to page 0 without
        // going through the pager.
        onPageSelected(0);
        notifyAllFrgData();
        // Set last, so the layout listener can now react to height changes.
        isInit = true;
    }

    /**
     * Slides the bubble up from one own height below its place over 100 ms, shows it and counts
     * the showing.
     */
    private void showBubble() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(100);
        animation.setInterpolator(new LeDecreaseInterpolator());
        mBubbleView.setAnimation(animation);
        animation.start();
        mBubbleView.setVisibility(VISIBLE);
        LeStatisticsManager.trackEvent("user_surveys_show", "user_surveys", "", 0, null);
    }


    /**
     * Shows the side panel. It creates the panel once, attaches it if detached, hides a visible
     * toolbar and plays the slide-in animation on the panel content.
     */
    public void addRightView() {
        if (fl_home_right_parent == null) {
            return;
        }
        fl_home_right_parent.setVisibility(VISIBLE);
        if (homeRightView == null) {
            homeRightView = new LeSimpleHomeRightView(mContext, fl_home_right_parent, this);
        }
        if (!homeRightView.hasParent()) {
            homeRightView.addToParent();
        }
        ViewGroup view = LeControlCenter.getInstance().getToolbarView();
        if (view != null && view.getVisibility() == VISIBLE) {
            view.setVisibility(INVISIBLE);
        }
        Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate);
        homeRightView.getContentView().startAnimation(fadeOut);
    }

    /**
     * Inserts a shortcut just before the last entry, keeps the list within 45, then updates or
     * adds pages, saves the list and mirrors it to the widget.
     */
    public void addWebToHome(LeWebsiteBean bean) {
        int webSiteIndex = mWebsiteBeans.size();
        // At the cap the insert is refused unless the last entry has type 3, since that entry can
        // give way for the new one.
        if (webSiteIndex > MAX_WEBSITE_NUM) {
            Toast.makeText(mContext, R.string.home_add_web_limit, Toast.LENGTH_SHORT).show();
            return;
        } else if (webSiteIndex == MAX_WEBSITE_NUM) {
            LeWebsiteBean webSiteBean = mWebsiteBeans.get(webSiteIndex - 1);
            if (webSiteBean != null && webSiteBean.type != 3) {
                Toast.makeText(mContext, R.string.home_add_web_limit, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // For example, with 45 entries ending in a type-3 entry, the new bean goes to index 44.
        // That makes 46 entries, so the type-3 entry now at index 45 is removed below, leaving 45.
        mWebsiteBeans.add(webSiteIndex - 1, bean);

        int newWebSiteIndex = mWebsiteBeans.size();

        if (newWebSiteIndex > MAX_WEBSITE_NUM) {
            newWebSiteIndex -= 1;
            LeWebsiteBean webSiteBean = mWebsiteBeans.get(newWebSiteIndex);
            if (webSiteBean != null && webSiteBean.type == 3) {
                mWebsiteBeans.remove(webSiteBean);
            }
        }

        // If the page count is unchanged, the existing fragments just get new slices. If it grew,
        // the new pages are appended first.
        int newPageCount = (int) Math.ceil(mWebsiteBeans.size() * 1.0 / PAGE_SIZE);
        Log.i(TAG, "addWebToHome mWebsiteBeans.size():" + mWebsiteBeans.size());
        if (newPageCount == pageCount) {
            notifyAllFrgData();
        } else if (newPageCount > pageCount) {
            //创建新的fragment
            int addCount = newPageCount - pageCount;
            Map<Integer, List<LeWebsiteBean>> pageData = getWebSiteMap(mWebsiteBeans, newPageCount);
            if (pageData != null && pageData.size() > 0) {
                // The new fragments take the slices after the old last page, for example page 2
                // when going from two pages to three.
                for (int i = 0; i < addCount; i++) {
                    LeHomeNativeFrg frg = LeHomeNativeFrg.newInstance(mContext, pageData.get(pageCount + i), this);
                    fragmentList.add(frg);
                    mFragmentAdapter.addFragment(pageCount + i, frg);
                }
            }
            // Runs once the extra pages are appended and pageCount matches fragmentList.size(), so
            // the old last page gets only its own slice, not everything after it.
            pageCount = newPageCount;
            notifyAllFrgData();
            Log.i(TAG, "addWebToHome pageCount:" + pageCount);
            setIndicatorState(pageCount, viewPageCurrPosition);
        }

        // Saving and the widget update run for both branches.
        Toast.makeText(mContext, R.string.home_add_web_added, Toast.LENGTH_SHORT).show();
        LeSimpleHomeBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
        //更新widget数据源
        WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
    }

    /**
     * Reapplies theme colours and icons to the search bar and background, reloads the doodle in
     * the matching variant, and passes the theme on to the side panel, the indicator and every
     * page.
     */
    public void changeTheme() {
        if (contentView != null && mContext != null) {
            isDarkBg = LeThemeManager.getInstance().isDarkTheme();
            LeLog.i(TAG, "changeTheme");
            if (isDarkBg) {
                ll_home_search.setBackgroundResource(R.drawable.home_search_dark_bg);
                iv_search_channel.setImageResource(R.drawable.navigation_panel_search_dark);
                iv_qrcode.setImageResource(R.drawable.navigation_panel_qrcode_dark);
                setBackgroundColor(mContext.getResources().getColor(R.color.home_dark_bg));
            } else {
                ll_home_search.setBackgroundResource(R.drawable.home_search_bg);
                iv_search_channel.setImageResource(R.drawable.navigation_panel_search);
                iv_qrcode.setImageResource(R.drawable.navigation_panel_qrcode);
                tv_home_search.setTextColor(getContext().getResources().getColor(R.color.common_text));
                tv_home_search.setHintTextColor(getContext().getResources().getColor(R.color.common_text));
                setBackgroundColor(mContext.getResources().getColor(R.color.home_bg));
            }

            // Without a doodle bean the placeholder is used. A bean that lacks either icon path
            // leaves the current image as it is.
            if (mHomeDoodleBean == null) {
                iv_top_logo.setImageResource(isDarkBg ? R.drawable.home_doodle_placeholder_dark : R.drawable.home_doodle_placeholder);
            } else if (!TextUtils.isEmpty(mHomeDoodleBean.iconPathDark) && !TextUtils.isEmpty(mHomeDoodleBean.iconPathLight)) {
                GlideImageManager.getInstance().displiayHomeDoodel(LeApplication.sInstance.getApplicationContext(),
                        iv_top_logo, mHomeDoodleBean.jumpLink, doodleStrategtName,
                        isDarkBg ? mHomeDoodleBean.iconPathDark : mHomeDoodleBean.iconPathLight);
            }
        }
        if (homeRightView != null) {
            homeRightView.changeTheme();
        }

        // The indicator is redrawn because its focus drawables depend on the theme.
        setIndicatorState(pageCount, viewPageCurrPosition);
        //更新item的图标是否为深色模式
        notifyAllFrgData();

    }


    /**
     * Opens the full-screen history or bookmark view for shortcuts whose category is the localised
     * common_treausre string and whose link is empty. The match is made against localised names,
     * and other entries do nothing here.
     */
    public void clickNative(LeWebsiteBean bean) {
        if (bean.cate.equals(mContext.getString(R.string.common_treausre))) {
            if (TextUtils.isEmpty(bean.link)) {
                if (bean.name.equals(mContext.getString(R.string.history_record))) {
                    LeControlCenter.getInstance().showStatusBar();
                    LeHistoryView historyView = LeHistoryManager.getInstance().getHistoryView();
                    LeControlCenter.getInstance().showFullScreen(historyView,
                            historyView.createCallback());
                    LeStatisticsManager.trackEvent("history_click", "home_website", null, 0);
                }
            }
        }
        if (bean.cate.equals(mContext.getString(R.string.common_treausre))) {
            if (TextUtils.isEmpty(bean.link)) {
                if (bean.name.equals(mContext.getString(R.string.bookmark))) {
                    LeControlCenter.getInstance().showStatusBar();
                    LeBookmarkView bookmarkView = LeBookmarkManager.getInstance().getBookmarkView();
                    LeControlCenter.getInstance().showFullScreen(bookmarkView,
                            bookmarkView.createCallback());
                    LeStatisticsManager.trackEvent("bookmark_click", "home_website", null, 0);
                }
            }
        }
    }

    /**
     * Loads the URL only when it is non-empty. The click statistic with name and URL is sent in
     * every case.
     */
    public void clickSiteIntentWeb(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            LeControlCenter.getInstance().goUrl(url);
        }
        ParamMap map = new ParamMap();
        map.put(1, "name", title);
        map.put(2, "url", url);
        LeStatisticsManager.trackEvent("home_website", "click", null, 0, map);

    }

    /**
     * Back handling runs in order: close an attached side panel first, otherwise leave edit mode.
     * It returns false only when neither applies, so the caller can handle the key.
     */
    @Override
    public boolean consumeBackKey() {
        if (homeRightView != null) {
            if (homeRightView.hasParent()) {
                homeRightView.removeRightView();
                return true;
            }
        }
        // Leaving edit mode republishes the list to the widget and refreshes the pages.
        if (mWebsiteBeans != null) {
            if (isEdit) {
                isEdit = false;
                WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                notifyAllFrgData();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Removes a shortcut and keeps the list and pages consistent. It may re-add the type-3 entry,
     * drops the last page when the count falls, then refreshes, saves, optionally updates the
     * widget, and leaves edit mode when one entry remains.
     */
    public void deleteClick(LeWebsiteBean item, boolean isNeedUpDateWidget) {
        if (mWebsiteBeans == null) {
            return;
        }
        // Unknown items are ignored. remove drops the first equal entry.
        if (mWebsiteBeans.contains(item)) {
            LeSimpleHomeBiz.editWebSiteEvent("home_web_delete", item);
            mWebsiteBeans.indexOf(item);
            mWebsiteBeans.remove(item);
            int newWebSiteCount = mWebsiteBeans.size();
            // When the list falls to 44 and does not end with a type-3 entry, the
            // getAddWebsiteBean entry is appended. For example, 45 sites minus one becomes 44 plus
            // that entry, 45 in total.
            if (newWebSiteCount == MAX_WEBSITE_NUM - 1) {
                LeWebsiteBean webSiteBean = mWebsiteBeans.get(newWebSiteCount - 1);
                if (webSiteBean != null && webSiteBean.type != 3) {
                    //增加一个添加按钮
                    LeWebsiteBean lastWebSite = LeSimpleHomeBiz.getAddWebsiteBean(getContext());
                    if (!mWebsiteBeans.contains(lastWebSite)) {
                        mWebsiteBeans.add(lastWebSite);
                    }
                }
            }
            // One removal and at most one append means the page count can fall by one at most, so
            // dropping only the last fragment is enough. For example, 16 entries minus one give 15
            // and one page.
            int newPageCount = (int) Math.ceil(mWebsiteBeans.size() * 1.0 / PAGE_SIZE);
            if (newPageCount < pageCount) {
                fragmentList.remove(pageCount - 1);
                mFragmentAdapter.removeFragment(pageCount - 1);
                pageCount = newPageCount;
                // If the shown page was removed, the position moves to the new last page.
                if (viewPageCurrPosition + 1 > pageCount) {
                    viewPageCurrPosition = pageCount - 1;
                }
                setIndicatorState(pageCount, viewPageCurrPosition);
            }
            notifyAllFrgData();
            Toast.makeText(mContext, R.string.home_add_web_remove, Toast.LENGTH_SHORT).show();
            LeSimpleHomeBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
            //更新widget数据源
            if (isNeedUpDateWidget) {
                WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
            }
            //只剩一条数据时，恢复不可编辑状态
            if (mWebsiteBeans.size() == 1) {
                exitEditStatus();
            }
        }
    }

    /**
     * Opens the search view from the home bar, leaves edit mode and counts the click.
     */
    public void doSearch() {
        initSearchData();
        exitEditStatus();
        LeStatisticsManager.trackEvent("home_search", "click", null, 0);
    }

    /**
     * Plays the return from search to home. A fake search bar placed at the search screen's top
     * margin fades its text and icon, then scales and moves back onto the home bar. The content
     * fades in, and the real bar reappears when the animation ends.
     */
    public void doSearchToHomeAnim() {
        HomeSearchAnimBean searchToHomeBean = LeSearchManager.getInstance().getSearchToHomeBean();
        if (searchToHomeBean == null) {
            return;
        }


        // The real bar stays hidden while the fake one moves, so only one bar is visible.
        ll_home_search.setVisibility(INVISIBLE);
        LeSearchManager.getInstance().setViewAlphaAnim(iv_top_logo, 600, 0, 1, View.VISIBLE);
        LeSearchManager.getInstance().setViewAlphaAnim(ll_recycler_parent, 700, 0, 1, View.VISIBLE);

        et_search_fake.setText(searchToHomeBean.getEtText());
        tv_search_Cancel_fake.setText(searchToHomeBean.getSearchBtnText());

        boolean defaultTheme = LeThemeManager.getInstance().isDefaultTheme();

        if (defaultTheme) {
            ll_all_edit_fake.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_titlebar_edit_bg));
            et_search_fake.setHintTextColor(ContextCompat.getColor(mContext, R.color.menu_avatar_bg_color_night));
            et_search_fake.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            iv_clear_et_fake.setImageResource(R.drawable.search_et_clear);
        } else {
            ll_all_edit_fake.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_titlebar_edit_bg_dark));
            et_search_fake.setHintTextColor(ContextCompat.getColor(mContext, R.color.download_detail_text_color));
            et_search_fake.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            iv_clear_et_fake.setImageResource(R.drawable.search_et_clear_dark);
        }
        // The text and icon of the fake button follow the label the search screen had: visit,
        // search, or anything else.
        if (searchToHomeBean.getSearchBtnText().equals(mContext.getString(R.string.search_visit_txt))) {
            tv_search_Cancel_fake.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
            iv_search_icon_fake.setImageResource(defaultTheme ? R.drawable.search_url_icon : R.drawable.search_url_icon_dark);
        } else if (searchToHomeBean.getSearchBtnText().equals(mContext.getString(R.string.search_txt))) {
            tv_search_Cancel_fake.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
            iv_search_icon_fake.setImageResource(defaultTheme ? R.drawable.navigation_panel_search : R.drawable.navigation_panel_search_dark);
        } else {
            iv_search_icon_fake.setImageResource(defaultTheme ? R.drawable.navigation_panel_search : R.drawable.navigation_panel_search_dark);
            tv_search_Cancel_fake.setTextColor(defaultTheme ? ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color) : ContextCompat.getColor(mContext, R.color.home_text_color_dark));
        }
        if (!TextUtils.isEmpty(searchToHomeBean.getEtText())) {
            fl_clear_fake.setVisibility(View.VISIBLE);
        } else {
            fl_clear_fake.setVisibility(GONE);
        }
        // The fake bar starts at the top margin stored by the search screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_all_edit_fake.getLayoutParams();
        ll_all_edit_fake.setVisibility(VISIBLE);
        layoutParams.topMargin = searchToHomeBean.getSearchMarginTop();

        ll_all_edit_fake.setLayoutParams(layoutParams);
        LeSearchManager.getInstance().setViewAlphaAnim(et_search_fake, 200, 1, 0, GONE);
        LeSearchManager.getInstance().setViewAlphaAnim(tv_search_Cancel_fake, 200, 1, 0, GONE);
        LeSearchManager.getInstance().setViewAlphaAnim(iv_search_icon_fake, 200, 1, 0, INVISIBLE);

        int[] loc = new int[2];
        ll_home_search.getLocationOnScreen(loc);
        int loc_y = loc[1];
        // Distance from the search screen's bar to the home bar, passed with its sign flipped. For
        // example, a margin of 100 and a bar at y 700 give -600, and 600 is passed on.
        int translateY = searchToHomeBean.getSearchMarginTop() - loc_y;
        AnimationSet animationSet = LeSearchManager.getInstance().setHomeToSearchAnim(searchToHomeBean.getScaleToX(), searchToHomeBean.getScaleToY(), searchToHomeBean.getTranslateToX(), -translateY, true);
        animationSet.setDuration(260);
        ll_all_edit_fake.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Restores the real bar and removes the fake one. clearAnimation runs first so the
            // fake bar does not stay drawn at its final animated position.
            @Override
            public void onAnimationEnd(Animation animation) {
                ll_home_search.setVisibility(VISIBLE);
                ll_all_edit_fake.clearAnimation();
                ll_all_edit_fake.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Same exit as in consumeBackKey. It does nothing when not editing.
     */
    @Override
    public void exitEditStatus() {
        if (mWebsiteBeans != null) {
            if (isEdit) {
                isEdit = false;
                WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                notifyAllFrgData();
            }
        }
    }

    /**
     * Looks up the views and attaches listeners: the layout listener, search, QR code, bubble and
     * the root click that closes the side panel. It then starts the loads, registers with
     * LeHomeManager and applies the theme.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Reacts only to real height changes after the first page build (isInit). A zero bottom is
        // ignored. The work is posted 20 ms later, so it runs outside the current layout pass
        // before page rebuild and relayout. The relayout comes last, since the rebuild resets the
        // pager to three rows.
        contentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (bottom > 0) {
                            if (curParentHeight == bottom || !isInit) {
                                return;
                            }
                            curParentHeight = bottom;
                            if (vp_native_home != null && vp_native_home.isAttachedToWindow()) {
                                setRecyclerViewManager();
                            }
                            changeLayout();

                        }
                    }
                }, 20);

            }
        });
        ll_home_search = (LinearLayout) contentView.findViewById(R.id.ll_home_search);
        ll_home_search.setOnClickListener(viewClickListener);

        tv_home_search = (TextView) contentView.findViewById(R.id.tv_home_search);
        tv_home_search.setOnClickListener(viewClickListener);
        iv_search_channel = (ImageView) contentView.findViewById(R.id.iv_search_channel);
        iv_search_channel.setOnClickListener(viewClickListener);
        iv_qrcode = (ImageView) contentView.findViewById(R.id.iv_home_qrcode);
        iv_qrcode.setOnClickListener(viewClickListener);

        iv_top_logo = (ImageView) contentView.findViewById(R.id.iv_home_top_logo);

        ll_all_edit_fake = (LinearLayout) contentView.findViewById(R.id.ll_all_edit_fake);
        fl_clear_fake = (FrameLayout) contentView.findViewById(R.id.fl_clear_fake);
        iv_search_icon_fake = (ImageView) contentView.findViewById(R.id.iv_search_icon_fake);
        et_search_fake = (EditText) contentView.findViewById(R.id.et_search_fake);
        iv_clear_et_fake = (ImageView) contentView.findViewById(R.id.iv_clear_et_fake);
        tv_search_Cancel_fake = (TextView) contentView.findViewById(R.id.tv_search_Cancel_fake);

        ll_recycler_parent = (LinearLayout) contentView.findViewById(R.id.ll_recycler_parent);
        fl_indicator_root = (FrameLayout) contentView.findViewById(R.id.fl_indicator_root);
        fl_home_right_parent = (FrameLayout) contentView.findViewById(R.id.fl_home_right_parent);

        //指示器当前视图
        ll_indicator_three = (LinearLayout) contentView.findViewById(R.id.ll_indicator_three);
        iv_three_one = (ImageView) contentView.findViewById(R.id.iv_three_one);
        iv_three_two = (ImageView) contentView.findViewById(R.id.iv_three_two);
        iv_three_three = (ImageView) contentView.findViewById(R.id.iv_three_three);
        iv_three_arr = new ImageView[]{iv_three_one, iv_three_two, iv_three_three};

        ll_indicator_two = (LinearLayout) contentView.findViewById(R.id.ll_indicator_two);
        iv_two_one = (ImageView) contentView.findViewById(R.id.iv_two_one);
        iv_two_two = (ImageView) contentView.findViewById(R.id.iv_two_two);

        ll_indicator_three = (LinearLayout) contentView.findViewById(R.id.ll_indicator_three);

        vp_native_home = (ViewPager) contentView.findViewById(R.id.vp_native_home);

        vp_native_home.addOnPageChangeListener(this);
        // At most three pages exist, so a limit of three keeps every page alive and its adapter
        // available to notifyAllFrgData.
        vp_native_home.setOffscreenPageLimit(3);

        // Tapping empty home space closes the side panel and leaves edit mode.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRightView();
            }
        });
        mBubbleView = (BubbleView) contentView.findViewById(R.id.view_bubble);
        mBubbleView.setOnClickListener(viewClickListener);
        // Closing the bubble clears the stored survey, so it is not shown again on the next
        // attach.
        mBubbleView.setOnCloseCallback(() -> {
            SPNPSInfo.setValue("");
            LeStatisticsManager.trackEvent("user_surveys_close", "user_surveys", "", 0, null);
        });
        // The loads start only after every view is found, so their UI-thread callbacks can use
        // iv_top_logo and the pager.
        initData();
        LeHomeManager.getInstance().setHomeViewControlInterface(this);
        changeTheme();
        LeStatisticsManager.trackEvent("home_show", "click", null, 0);

    }

    /**
     * Uses the list's contains, so it depends on how LeWebsiteBean defines equality.
     */
    public boolean isAddedWeb(LeWebsiteBean itme) {
        return mWebsiteBeans.contains(itme);
    }

    /**
     * Re-slices mWebsiteBeans with the current pageCount and passes each non-empty slice to its
     * page's adapter. Nothing happens when no pages exist or when the fragment count and pageCount
     * differ.
     */
    public void notifyAllFrgData() {

        Map<Integer, List<LeWebsiteBean>> pageData = getWebSiteMap(mWebsiteBeans, pageCount);
        if (pageData != null && pageData.size() > 0) {
            if (fragmentList != null && fragmentList.size() == 0) {
                return;
            }
            // The check skips a refresh made while fragments are being added or removed, before
            // pageCount has caught up.
            if (pageCount != fragmentList.size()) {
                return;
            }
            for (int i = 0; i < pageCount; i++) {
                LeHomeNativeFrg frg = (LeHomeNativeFrg) fragmentList.get(i);
                List<LeWebsiteBean> dataList = pageData.get(i);
                if (dataList != null && dataList.size() > 0) {
                    LeHomeNativeFrg.LeHomeAdapter adapter = frg.getHomeAdapter();
                    // A page whose adapter is not created yet is skipped.
                    if (adapter == null) {
                        continue;
                    }
                    adapter.notifyData(dataList);
                }
            }
        }

    }

    /**
     * Shows a stored survey again if it is under three days old, and clears it otherwise.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (SPNPSInfo.getString() != null) {
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which fits in an int.
            if ((System.currentTimeMillis() - SPNPSTime.getLong()) > 3 * 24 * 60 * 60 * 1000) {
                SPNPSInfo.setValue("");
                if (mBubbleView != null) {
                    mBubbleView.setVisibility(GONE);
                }
            } else {
                LeResponseNPSBean.RpNpsBean npsBean = new Gson().fromJson(SPNPSInfo.getString(),
                        new TypeToken<LeResponseNPSBean.RpNpsBean>() {
                        }.getType());
                // The parsed bean may be null, and then nothing is shown.
                if (npsBean != null) {
                    checkMessage(npsBean, false);
                }
            }


        }
    }

    /**
     * Event 200 reapplies the theme through LeThemeManager. Event 5200 carries survey data and is
     * used only when it is an EventHomeSurveyMassage.
     */
    @Override
    public void onEventRecieved(int eventId, Object data) {
        switch (eventId) {
            case 200:
                LeThemeManager.changeTheme(this);
                break;
            case 5200:
                if (data instanceof EventHomeSurveyMassage) {
                    onNotifyHomeSurvey((EventHomeSurveyMassage) data);
                }
            default: {
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by the pager and by setRecyclerViewManager.
     */
    @Override
    public void onPageSelected(int position) {
        viewPageCurrPosition = position;
        setIndicatorState(pageCount, position);
    }


    /**
     * Leaves edit mode, posts the click statistic, then starts the QR scanner. Without camera
     * permission it first shows an explanation dialog and requests the permission. Nothing is
     * scanned when there is no main activity.
     */
    public void onQRCodeImageViewClick() {
        exitEditStatus();
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                ParamMap params = new ParamMap();
                params.put(1, "source", String.valueOf(0));
                LeStatisticsManager.trackEvent("leftscreen_titlebar", "leftscreen_qrcode", null, 0, params);
            }
        });
        if (LeMainActivity.sInstance != null) {
            // With the permission already granted, the scanner starts at once.
            if (ContextCompat.checkSelfPermission(LeMainActivity.sInstance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                LeControlCenter.getInstance().scanForResult(false, LeMainActivity.sInstance, new LeBasicActivity.LeActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        LeControlCenter.getInstance().onScanResult(resultCode, data);
                    }
                });
            } else {
                // The scan starts only from doOnGrantedPermission, so a cancelled dialog or a
                // denied request does not start it.
                LePermissionManager.getInstance().showPermissionDialog(LeMainActivity.sInstance,
                        LeMainActivity.sInstance.getString(R.string.permission_camera_title),
                        LeMainActivity.sInstance.getString(R.string.permission_camera_des),
                        new LePermissionManager.AcionListener() {
                            @Override
                            public void doAction() {
                                // 8: camera permission
                                LePermissionManager.getInstance().processPermission(8, new LePermissionManager.LePermissionProcessor() {

                                    @Override
                                    public void doOnGrantedPermission() {
                                        LeControlCenter.getInstance().scanForResult(false, LeMainActivity.sInstance, new LeBasicActivity.LeActivityResultListener() {
                                            @Override
                                            public void onActivityResult(int resultCode, Intent data) {
                                                LeControlCenter.getInstance().onScanResult(resultCode, data);
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void doCancel() {

                            }

                        });
            }
        }
    }

    /**
     * Tears down the side panel and drops the reference, so the next addRightView builds a new
     * panel.
     */
    public void onRemove() {
        LeLog.i(TAG, "LeSimpleHomeView onRemove:");
        if (homeRightView != null) {
            homeRightView.remove();
            homeRightView = null;
        }
    }

    @Override
    public void onThemeChanged() {
        changeTheme();
    }

    /**
     * Leaves edit mode when a current page adapter exists, then detaches the side panel if it is
     * attached.
     */
    public void removeRightView() {
        if (getCurrHomeAdapter() != null && mWebsiteBeans != null) {
            if (isEdit) {
                isEdit = false;
                WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
                notifyAllFrgData();
            }
        }

        if (fl_home_right_parent == null) {
            return;
        }
        if (homeRightView != null && homeRightView.hasParent()) {
            homeRightView.removeRightView();
        }
    }

    /**
     * Closes any popup without animation, then opens the search view. source tells where the
     * search came from, and bean, when given, carries the start position for the animation.
     */
    public void showAddressBarSearchDialog(int source, HomeSearchAnimBean bean) {
        LeControlCenter.getInstance().hidePopupWithoutAnimation();
        LeSearchManager.getInstance().showSearchView(mContext, "", "", source, bean);
        ParamMap params = new ParamMap();
        params.put(1, "source", String.valueOf(0));
        LeStatisticsManager.trackEvent("leftscreen_titlebar", "leftscreen_search", null, 0, params);
    }

    /**
     * Saves mWebsiteBeans as it is now. The reordering is done by the caller, and nothing is saved
     * when either item is null.
     */
    public void swapItemSaved(LeWebsiteBean prev, LeWebsiteBean next) {
        if (mWebsiteBeans == null) {
            return;
        }
        if (prev != null && next != null) {
            LeSimpleHomeBiz.INIT.saveHomeSites(mContext, mWebsiteBeans);
        }
    }

    /**
     * Opens search with source 4 and no animation bean, for searches started from the widget.
     */
    public void widgetDoSearch() {
        showAddressBarSearchDialog(4, null);
    }

    /**
     * Shared click handler. Search text and channel icon open search, the QR icon starts the
     * scanner, and the bubble opens the survey link or, without one, the survey dialog.
     */
    private OnClickListener viewClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_home_search:
                case R.id.iv_search_channel:
                    doSearch();
                    break;
                case R.id.iv_home_qrcode:
                    onQRCodeImageViewClick();
                    break;
                // The stored survey is cleared before anything opens, so each survey is shown
                // once.
                case R.id.view_bubble:
                    SPNPSInfo.setValue("");
                    mBubbleView.setVisibility(GONE);
                    LeStatisticsManager.trackEvent("user_surveys_grade_click", "user_surveys", "", 0, null);
                    // mSurveyUrl is cleared after use, so a later bubble without a link opens the
                    // dialog.
                    if (TextUtils.isEmpty(mSurveyUrl)) {
                        new SurveyDialog(getContext()).show();
                        LeStatisticsManager.trackEvent("nps_grade_page_show", "nps_grade_page", "", 0, null);
                    } else {
                        LeControlCenter.getInstance().goUrl(mSurveyUrl);
                        mSurveyUrl = "";
                        LeStatisticsManager.trackEvent("questionnaire_page_show", "questionnaire_page", "", 0, null);
                    }
                    break;
                default:
                    break;
            }

        }
    };


}
