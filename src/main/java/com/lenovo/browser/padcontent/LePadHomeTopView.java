/*
 * Builds and drives the top area of the pad home page: a weather chip, a search box with scan and
 * voice buttons, a depth-answer toggle row, an embedded search engine chooser and a logo image.
 * initView finds every child view, wires one shared click listener, reads the two search box
 * heights, starts the asynchronous weather and doodle loads, and then applies theme and layout.
 * The search box height follows whether the current engine description is "search_ai".
 * initSearchViewState switches it at once, and setSearchEngineViewAnim animates it; both shift the
 * scan and voice icons to keep them vertically centred. changeTheme reads state that setShowBg and
 * the doodle callback leave in mHomeBgData and mHomeDoodleBean.
 */
package com.lenovo.browser.padcontent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.model.LeHomeDoodleBean;
import com.lenovo.browser.home.model.LeHomeDoodleInfo;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.padcontent.httpnet.LePadHomeBiz;
import com.lenovo.browser.padcontent.listener.LeDoodleListener;
import com.lenovo.browser.home.listener.LeWeatherListener;
import com.lenovo.browser.padcontent.model.LeHomeBgBean;
import com.lenovo.browser.home.model.LeWeatherData;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.padcontent.utils.ScreenUtils;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.searchengine.LeSearchEngineChooseView;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

public class LePadHomeTopView extends LeBaseView {

    /**
     * Appended to the weather district name to form the search query that doWeatherAction opens.
     */
    public static final String WEATHER_TAG = "天气";

    private LinearLayout ll_home_wands;

    private LinearLayout ll_home_weather;
    private ImageView iv_home_weather;
    private TextView tv_home_weather;

    /**
     * Latest weather result whose current block was non-null; it stays null until such a callback
     * arrives, and until then weather clicks only log the event.
     */
    private LeWeatherData mWeatherData;

    private FrameLayout fl_search_engine;
    private FrameLayout fl_home_search;
    private LinearLayout ll_home_search;

    private LinearLayout ll_depthAnswer;
    private ImageView iv_depth;
    private TextView tv_depth_txt;

    //search imgsearch voice title logo
    private ImageView iv_home_img_search;
    private ImageView iv_home_voice;
    private TextView tv_home_search;

    private ImageView iv_home_top_logo;

    private LePadNativeHomeView nativeHomeView;
    /**
     * Strategy name from the latest doodle response; an empty name in a new response keeps the
     * previous value. It is passed to the image loader and to the show statistic.
     */
    private String doodleStrategtName = "";
    /**
     * Pixel heights read from dimension resources in initView; both are zero before that, so
     * layout and animation code must run after initView.
     */
    private int searchOriginalHeight;
    private int searchexpandedHeight;
    /**
     * Duration in milliseconds shared by all three animators in each branch of
     * setSearchEngineViewAnim.
     */
    private static int SEARCH_ANIM_TIME = 150;

    private LeSearchEngineChooseView leSearchEngineChooseView;

    /**
     * First material item of the last successful doodle response, or null; while non-null,
     * changeTheme reloads it instead of showing a placeholder.
     */
    private LeHomeDoodleBean mHomeDoodleBean = null;

    /**
     * Background settings whose isDark flag, when present, overrides the theme's dark flag for the
     * weather text colour and the logo placeholder in changeTheme.
     */
    private LeHomeBgBean mHomeBgData;

    /**
     * Passes the top layout resource to the base view; nativeHomeView is only null-checked before
     * the weather search runs.
     */
    public LePadHomeTopView(Context context, ViewGroup parent, LePadNativeHomeView nativeHomeView) {
        super(context, parent, R.layout.layout_native_home_top);
        this.nativeHomeView = nativeHomeView;
    }

    /**
     * One listener shared by every clickable child, dispatching on view id; unlisted ids fall
     * through and do nothing.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_home_weather:
                    doWeatherAction();
                    break;
                case R.id.ll_home_search:
                    doSearch();
                    break;
                case R.id.iv_home_img_search: //点击二维码
                    //start qr activity
                    LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);
                    LeStatisticsManager.oneParamAndLableStatistics("camera_click",
                            "input_box","click","source","home");
                    break;
                case R.id.iv_home_voice:
                    LeControlCenter.getInstance().showVoiceInputDialog(mContext, 1, null);
                    LeStatisticsManager.oneParamAndLableStatistics("voice_input_click",
                            "input_box","click","source","home");
                    break;
                case R.id.ll_depthAnswer:
                    // Flip the stored switch first so the refresh below draws the new state.
                    LeHomeManager.getInstance().setDepthAnswerSwitchState(mContext, "home");
                    depthAnswerState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Records the search source and opens the address bar search dialog rather than accepting
     * input in this view, then logs the click.
     */
    private void doSearch() {
        LePadHomeManager.getInstance().setSearchSource("2");
        LePadHomeManager.getInstance().showAddressBarSearchDialog("1");
        LeStatisticsManager.trackEvent("home_search", "click", null, 0);
    }

    /**
     * Searches for the district name plus WEATHER_TAG and opens the built URL; if there is no
     * weather data or the URL comes back empty, nothing opens. The click event is logged in every
     * case.
     */
    private void doWeatherAction() {
        if (nativeHomeView != null) {
            if (mWeatherData != null) {
                String query = mWeatherData.districtcn + WEATHER_TAG;
                String url = LeSearchManager.getInstance().buildSearchUrl(query);
                if (!TextUtils.isEmpty(url))
                    LePadHomeManager.getInstance().openUrl(url, false);
            }
        }
        LeStatisticsManager.trackEvent("home_weather", "click", null, 0);
    }

    /**
     * Sets the search box height without animation. For the "search_ai" engine it uses the
     * expanded height and pushes the scan and voice icons down by half the extra height to keep
     * them centred, e.g. 48 and 96 give a 24 margin. Any other engine resets the height and
     * margins. The depth-answer row is visible only in the AI case.
     */
    private void initSearchViewState() {
        String engineName = LeSearchEngineManager.getInstance().getCurrentEngineDesc();
        LinearLayout.LayoutParams search_lp = (LinearLayout.LayoutParams) fl_home_search.getLayoutParams();
        LinearLayout.LayoutParams voice_lp = (LinearLayout.LayoutParams) iv_home_voice.getLayoutParams();
        LinearLayout.LayoutParams scan_lp = (LinearLayout.LayoutParams) iv_home_img_search.getLayoutParams();
        if (engineName.equals("search_ai") ) {
            search_lp.height = searchexpandedHeight;
            int middle_margin = (searchexpandedHeight - searchOriginalHeight) / 2;
            scan_lp.topMargin = middle_margin;
            voice_lp.topMargin = middle_margin;
            ll_depthAnswer.setVisibility(View.VISIBLE);
        } else {
            search_lp.height = searchOriginalHeight;
            scan_lp.topMargin = 0;
            voice_lp.topMargin = 0;
            ll_depthAnswer.setVisibility(View.GONE);
        }
        // The changed params are reassigned so each view lays out again with the new height and
        // margins.
        fl_home_search.setLayoutParams(search_lp);
        iv_home_img_search.setLayoutParams(scan_lp);
        iv_home_voice.setLayoutParams(voice_lp);
    }

    /**
     * Centres the hint text vertically in the collapsed box: (box height - dimen_24) / 2 as the
     * top margin, e.g. 48 and 24 give 12. It reads resources directly, so it does not depend on
     * the height fields.
     */
    private void setSearchTextViewMarginTop() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_home_search.getLayoutParams();
        params.topMargin = (mContext.getResources().getDimensionPixelSize(R.dimen.pad_home_search_height) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24)) / 2;
        tv_home_search.setLayoutParams(params);
    }

    /**
     * Order matters here. Views and listeners are set up first, and the heights are read before
     * initSearchViewState, which would otherwise apply zeros. The background bean is loaded before
     * changeTheme so its dark flag takes effect on the first pass.
     */
    @Override
    public void initView() {
        ll_home_wands = (LinearLayout) findView(R.id.ll_home_wands);

        //天气
        ll_home_weather = (LinearLayout) findView(R.id.ll_home_weather);
        iv_home_weather = (ImageView) findView(R.id.iv_home_weather);
        tv_home_weather = (TextView) findView(R.id.tv_home_weather);

        ll_home_weather.setOnClickListener(viewClickListener);

        //搜索相关
        fl_search_engine = (FrameLayout) findView(R.id.fl_search_engine);
        fl_home_search = (FrameLayout) findView(R.id.fl_home_search);
        ll_home_search = (LinearLayout) findView(R.id.ll_home_search);
        ll_home_search.setOnClickListener(viewClickListener);

        ll_depthAnswer = (LinearLayout) findView(R.id.ll_depthAnswer);
        ll_depthAnswer.setOnClickListener(viewClickListener);

        iv_depth = (ImageView) findView(R.id.iv_depth);
        tv_depth_txt = (TextView) findView(R.id.tv_depth_txt);

        iv_home_img_search = (ImageView) findView(R.id.iv_home_img_search);//qr
        iv_home_img_search.setOnClickListener(viewClickListener);

        iv_home_voice = (ImageView) findView(R.id.iv_home_voice);//voice
        iv_home_voice.setOnClickListener(viewClickListener);

        tv_home_search = (TextView) findView(R.id.tv_home_search);
        // The hint picks the AI or normal text from the global setting; setEngineIcon repeats this
        // after an engine change.
        tv_home_search.setText(mContext.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));

        iv_home_top_logo = (ImageView) findView(R.id.iv_home_top_logo);

        searchOriginalHeight = mContext.getResources().getDimensionPixelSize(R.dimen.pad_home_search_height);
        searchexpandedHeight = mContext.getResources().getDimensionPixelSize(R.dimen.pad_home_search_expent_height);

        setSearchTextViewMarginTop();
        initSearchViewState();

        updateWeatherUI();

        initDoodleUI();

        // The chooser is created in code and hosted in the fl_search_engine container.
        leSearchEngineChooseView = new LeSearchEngineChooseView(mContext);
        fl_search_engine.addView(leSearchEngineChooseView);
        //put background data
        mHomeBgData = LePadHomeBiz.INIT.getHomeBg(mContext);

        changeTheme();
        reSetSearchLayout();
        // The engine chooser is refreshed only when the engine manager reports it is initialised;
        // otherwise this step is skipped.
        if (LeSearchEngineManager.getInstance().getEngineInitState()) {
            setEngineIcon(false, false, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        reSetSearchLayout();
    }

    /**
     * Does nothing until the content view, context and parent all exist. The search box background
     * follows the app theme. The weather text colour and logo placeholder follow the background's
     * isDark flag when a background is set, and the theme otherwise. A loaded doodle always wins
     * over the placeholder.
     */
    public void changeTheme() {
        if (null != contentView && null != mContext && hasParent()) {
            boolean isDarkTheme = LeThemeManager.getInstance().isDarkTheme();
            if (isDarkTheme) {
                fl_home_search.setBackgroundResource(R.drawable.home_search_pad_dark_bg);
            } else {
                fl_home_search.setBackgroundResource(R.drawable.home_search_pad_bg);
            }

            iv_home_voice.setImageResource(ResourcesUtils.getDrawableIdByName(mContext,
                    "img_voice_icon"));

            iv_home_img_search.setImageResource(ResourcesUtils.getDrawableIdByName(mContext,
                    "img_search_icon"));


            // Reusing the flag lets a dark background image force light text even under a light
            // theme.
            if (mHomeBgData != null) {
                isDarkTheme = mHomeBgData.isDark();
            }
            if (isDarkTheme) {
                tv_home_weather.setTextColor(mContext.getColor(R.color.white));
            } else {
                tv_home_weather.setTextColor(mContext.getColor(R.color.pad_lable_text));
            }

            if (mHomeDoodleBean != null) {
                GlideImageManager.getInstance().displiayHomeDoodel(mContext, iv_home_top_logo, mHomeDoodleBean, doodleStrategtName);
            } else if (isDarkTheme){
                iv_home_top_logo.setImageResource(R.drawable.home_doodle_placeholder_dark);
            } else {
                iv_home_top_logo.setImageResource(R.drawable.home_doodle_placeholder);
            }
            depthAnswerState();
        }
    }

    /**
     * Returns the hint view, which is null before initView.
     */
    public TextView getHomeSearchTv() {
        if (tv_home_search != null)
            return tv_home_search;
        return null;
    }

    public FrameLayout getSearchView() {
        return fl_home_search;
    }

    /**
     * In base-only mode no request is made and the placeholder is shown at once. The theme is
     * sampled once as isDefaultTheme, and both callbacks choose the placeholder from that value.
     * This test differs from the dark flag that changeTheme uses.
     */
    public void initDoodleUI(){
        LeLog.i("DoodleLog", "initDoodleUI");
        final boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            iv_home_top_logo.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
        } else {
            LePadHomeBiz.INIT.getDoodleinfo(new LeDoodleListener() {
                @Override
                public void onError() {
                    LeLog.i("DoodleLog", "onError");
                    iv_home_top_logo.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                }
                @Override
                public void onSuccess(LeHomeDoodleInfo.LeHomeDoodleData data) {
                    if(!TextUtils.isEmpty(data.strategyName)) {
                        doodleStrategtName = data.strategyName;
                    }
                    List<LeHomeDoodleBean> items = data.material;
                    // Only the first material item is used; a null or empty list clears the bean
                    // so changeTheme falls back to the placeholder.
                    mHomeDoodleBean = (items != null && !items.isEmpty()) ? items.get(0) : null;
                    if (mHomeDoodleBean != null) {
                        LeLog.i("DoodleLog", "onSuccess mHomeDoodleBean："+mHomeDoodleBean.toString());
                        GlideImageManager.getInstance().displiayHomeDoodel(mContext, iv_home_top_logo, mHomeDoodleBean, doodleStrategtName);
                        // The show statistic is sent only when a doodle image is actually
                        // displayed.
                        LeStatisticsManager.oneParamAndLabelStatistics("doodle_show", "show", "log", "ploy", doodleStrategtName);
                    } else {
                        iv_home_top_logo.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
                    }
                }
            });
        }
    }

    /**
     * When weather is enabled it fetches asynchronously and reveals the chip only after a success
     * with a non-null current block; an error leaves visibility unchanged. When weather is
     * disabled the chip is hidden at once.
     */
    private void updateWeatherUI() {
        if (LePadHomeBiz.INIT.isShowWeather(mContext)) {
            LePadHomeBiz.INIT.getWeatherinfo(new LeWeatherListener() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(LeWeatherData weatherData) {
                    if (weatherData.current != null) {
                        mWeatherData = weatherData;
                        int weatherIcon = LeBaseHomeDataBiz.INIT.getWeatherRes(mContext, weatherData.current.weatherIndex);
                        iv_home_weather.setImageResource(weatherIcon);
                        // The label updates only when both parts are non-empty, e.g. weather
                        // "Sunny" and district "D" give "Sunny D"; otherwise the previous text
                        // stays while the icon still updates.
                        if (!TextUtils.isEmpty(weatherData.districtcn)) {
                            if (!TextUtils.isEmpty(weatherData.current.weather))
                                tv_home_weather.setText(weatherData.current.weather + " " + weatherData.districtcn);
                        }
                        setShowWeather(true);
                    }
                }
            });
        } else {
            setShowWeather(false);
        }
    }

    /**
     * Base-only mode hides the chip whatever isShow says.
     */
    public void setShowWeather(boolean isShow) {
        if (null != ll_home_weather) {
            if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                ll_home_weather.setVisibility(View.GONE);
            } else {
                ll_home_weather.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Applies the same start and end margin to the search box and the engine chooser, and a third
     * of it to the wands container using integer division, e.g. 90 gives 30 and 100 gives 33.
     */
    public void setSearchMargin(int margin) {
        if (fl_home_search != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl_home_search.getLayoutParams();
            if (lp != null) {
                lp.setMarginStart(margin);
                lp.setMarginEnd(margin);
            }
            fl_home_search.setLayoutParams(lp);
        }

        if (fl_search_engine != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl_search_engine.getLayoutParams();
            if (lp != null) {
                lp.setMarginStart(margin);
                lp.setMarginEnd(margin);
            }
            fl_search_engine.setLayoutParams(lp);
        }
        if (ll_home_wands != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home_wands.getLayoutParams();
            if (lp != null) {
                lp.setMarginStart(margin / 3);
                lp.setMarginEnd(margin / 3);
            }
            ll_home_wands.setLayoutParams(lp);
        }
    }

    /**
     * Stores the background bean and reapplies the theme so the bean's dark flag drives the text
     * colour and placeholder.
     */
    public void setShowBg(boolean show, LeHomeBgBean item) {
        mHomeBgData = item;
        changeTheme();
    }

    /**
     * A skin change re-applies the search layout instantly. With no skin change and loadAnim set,
     * the height change is animated. With neither, only the chooser and the hint text refresh.
     */
    public void setEngineIcon(boolean isChangeSkin, boolean loadAnim, boolean pageChange) {
        if (leSearchEngineChooseView != null) {
            leSearchEngineChooseView.notifyEngineView(isChangeSkin, pageChange);
        }

        if (!isChangeSkin && loadAnim) {
            setSearchEngineViewAnim();
        } else if (isChangeSkin) {
            initSearchViewState();
        }

        if (tv_home_search != null) {
            tv_home_search.setText(mContext.getString(LeGlobalSettings.isAISearchEngine() ? R.string.suggesttitlebar_hint_ai : R.string.suggesttitlebar_hint));
        }
    }

    /**
     * Forces a relayout and redraw of the root content view; does nothing before the content
     * exists.
     */
    public void requestLayout() {
        if (contentView != null) {
            contentView.requestLayout();
            contentView.invalidate();
        }
    }

    /**
     * Sets only the top margin of the wands container. Portrait always uses pad_home_m_t. In
     * landscape with a visible navigation bar of positive height, that height is subtracted and
     * the result is clamped at zero, e.g. 120 - 48 gives 72 and 40 - 48 gives 0. The method
     * returns early when views or context are missing.
     */
    public void reSetSearchLayout() {
        if (ll_home_wands == null ||  null == ll_home_wands.getLayoutParams() || mContext == null) return;
        int width = ScreenUtil.getScreenWidth(mContext);
        float res = width * 160 / LeMachineHelper.getDpi();

        boolean isShow = LePadHomeBiz.INIT.isShowCommonWeb(mContext);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home_wands.getLayoutParams();
        final int payBarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.pad_home_m_t);

        boolean isLand = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            lp.topMargin = payBarHeight;
            if (ScreenUtils.isNavBarShow(mContext)) {
                int navHeight = ScreenUtils.getNavigationBarHeight(mContext);
                Log.i("navite_topview", "isShow:" + isShow + " navbar:" + navHeight);
                if (navHeight > 0) {
                    int margin = payBarHeight - navHeight;
                    lp.topMargin = (margin >= 0) ? margin : 0;
                }
            }
            ll_home_wands.setLayoutParams(lp);
        } else {
            lp.topMargin = payBarHeight;
            ll_home_wands.setLayoutParams(lp);
        }
    }

    /**
     * Delegates to the home manager, which updates the toggle row, its text and its icon from the
     * current switch state.
     */
    public void depthAnswerState(){
        LeHomeManager.getInstance().depthAnswerState(mContext,ll_depthAnswer,tv_depth_txt,iv_depth);
    }

    /**
     * Animates the box height between the two dimensions for SEARCH_ANIM_TIME with an accelerating
     * curve, moving the scan and voice icons by half the height difference at the same time.
     * Expansion runs when the engine description is "search_ai", and collapse runs otherwise.
     */
    public void setSearchEngineViewAnim() {
        if (LeSearchEngineManager.getInstance().getCurrentEngineDesc().equals("search_ai")) {
            ValueAnimator searchAnim = ValueAnimator.ofInt(searchOriginalHeight, searchexpandedHeight);
            searchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    // Updating the height on every frame triggers a relayout per frame so the
                    // surrounding views follow the box.
                    ViewGroup.LayoutParams layoutParams = fl_home_search.getLayoutParams();
                    layoutParams.height = val;
                    fl_home_search.setLayoutParams(layoutParams);
                }
            });
            // Half the height gain, e.g. 48 to 96 gives 24.0f, so the icons stay centred in the
            // growing box.
            float middle_mv = (searchexpandedHeight - searchOriginalHeight) / 2f;
            Animator animator1 = ObjectAnimator.ofFloat(iv_home_img_search, "translationY", 0, middle_mv);
            Animator animator2 = ObjectAnimator.ofFloat(iv_home_voice, "translationY", 0, middle_mv);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Folds the final translation into topMargin and resets translation, so later
                    // layouts keep the offset; the int cast drops any fraction, e.g. 24.5 adds 24.
                    float translationY = iv_home_img_search.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_img_search.getLayoutParams();
                    int marginTop = params.topMargin;
                    marginTop = (int) (marginTop + translationY);
                    params.topMargin = marginTop;
                    iv_home_img_search.setLayoutParams(params);
                    iv_home_img_search.setTranslationY(0);
                }
            });
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    float translationY = iv_home_voice.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_voice.getLayoutParams();
                    int marginTop = params.topMargin;
                    marginTop = (int) (marginTop + translationY);
                    params.topMargin = marginTop;
                    iv_home_voice.setLayoutParams(params);
                    iv_home_voice.setTranslationY(0);
                    // The depth row appears only after the expansion ends, inside the fully grown
                    // box.
                    ll_depthAnswer.setVisibility(View.VISIBLE);
                }
            });
            AnimatorSet animSet = new AnimatorSet();//animationset
            animSet.playTogether(searchAnim, animator1, animator2);
            animSet.setDuration(SEARCH_ANIM_TIME);
            animSet.setInterpolator(new AccelerateInterpolator());
            animSet.start();
        } else {
            // The depth row is hidden before the box starts shrinking.
            ll_depthAnswer.setVisibility(View.GONE);
            ValueAnimator searchAnim = ValueAnimator.ofInt(searchexpandedHeight, searchOriginalHeight);
            searchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = fl_home_search.getLayoutParams();
                    layoutParams.height = val;
                    fl_home_search.setLayoutParams(layoutParams);
                }
            });
            // Negative half difference, e.g. -24.0f, moves the icons up as the box collapses; the
            // end listeners fold it into the margins as above.
            float middle_mv = (searchOriginalHeight - searchexpandedHeight) / 2f;
            Animator animator1 = ObjectAnimator.ofFloat(iv_home_img_search, "translationY", 0, middle_mv);
            Animator animator2 = ObjectAnimator.ofFloat(iv_home_voice, "translationY", 0, middle_mv);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    float translationY = iv_home_img_search.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_img_search.getLayoutParams();
                    int marginTop = params.topMargin;
                    marginTop = (int) (marginTop + translationY);
                    params.topMargin = marginTop;
                    iv_home_img_search.setLayoutParams(params);
                    iv_home_img_search.setTranslationY(0);
                }
            });
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    float translationY = iv_home_voice.getTranslationY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_home_voice.getLayoutParams();
                    int marginTop = params.topMargin;
                    marginTop = (int) (marginTop + translationY);
                    params.topMargin = marginTop;
                    iv_home_voice.setLayoutParams(params);
                    iv_home_voice.setTranslationY(0);
                }
            });
            AnimatorSet animSet = new AnimatorSet();//animationset
            animSet.playTogether(searchAnim, animator1, animator2);
            animSet.setDuration(SEARCH_ANIM_TIME);
            animSet.setInterpolator(new AccelerateInterpolator());
            animSet.start();
        }
    }
}
