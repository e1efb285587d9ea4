/*
 * Runs one browser tab as a fragment that holds two stacked containers, a web page area
 * (pull-to-refresh web views plus a thin progress bar) and a native home page built for phone or
 * pad, and switches which one is visible. onCreate reads the fragment arguments, and initViews
 * then decides whether to create a web view at once, builds the native home and either loads the
 * start URL or shows the home. When no web view exists yet, loadUrl, loadUrlWithRerferer and
 * addStackWebView create one through initPullWebView. Each call to initPullWebView replaces
 * exploreView, mExploreBridger and mFrgExploreManager together, so these fields always describe
 * the newest web view. The login observer is registered in onCreate and unregistered in onDestroy,
 * where the current web view is returned to the pool.
 */
package com.lenovo.browser.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventWebTitleMessage;
import com.lenovo.browser.eventbusmessage.EventWebUrlMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.explornic.LeFrgWebBridgerAndChrome;
import com.lenovo.browser.framework.ui.CtaView;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.ai.LeAiQuestionBean;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LePhoneNativeHomeView;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.padcontent.LePadHomeTopView;
import com.lenovo.browser.padcontent.LePadNativeHomeView;
import com.lenovo.browser.padcontent.model.LeHomeBgBean;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.padcontent.title.LeTitleControlManager;
import com.lenovo.browser.padcontent.utils.HotSearchManager;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.titlebar.LeProgressBar;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewPool;
import com.lenovo.webkit.basic.ModuleJudger;
import com.lenovo.webkit.basic.WebSettingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class LeExploreFrg extends LeBaseFragment {
    public static final String FRG_TAG = "LePhoneExploreFrg";
    public static final String WELCOME_HD_URL = "https://portal.example/#/welcomehd";
    /**
     * Treated as "no page": loading it goes with showing the native home, updateWebBrowserMsg
     * ignores it, and isCurrentLoadSpecialWeb counts it as a special page.
     */
    public static final String HOME_URL = "about:blank";

    /**
     * Loaded in place of the native home when isTianJiaoMode is true; see initLoadUrl.
     */
    public static final String TJ_PADHOME_URL =
            "https://home.example/TianjiaoPad/index.html";

    /**
     * Container for the phone or pad native home; the show and hide methods keep its visibility
     * opposite to fl_webview.
     */
    private FrameLayout fl_native_home;

    /**
     * Container for the pull-to-refresh web views and the progress bar; getPullToRefreshWebView
     * and resetWebTopControllayoutPosition both expect the first pull view at child index 0.
     */
    private FrameLayout fl_webview;

    /**
     * Recreated on every initPullWebView call and wired to the newest pull view, so it refers to
     * the same web view as exploreView.
     */
    private LeFrgWebBridgerAndChrome mExploreBridger;

    private LeFrgExploreManager mFrgExploreManager;

    private CtaView mCtaView;
    private boolean isVideFull = false;

    /**
     * Argument keys that onCreate reads; the caller must set them in the arguments bundle before
     * the fragment is created.
     */
    public static final String LOAD_URL = "load_url";
    public static final String RERFERER_URL = "rerferer_url";
    public static final String IS_NEW_REPLACE = "is_new_replace";
    public static final String IS_TB_RESTORE = "is_tb_restore";
    public static final String IS_INIT_BROSWER = "is_init_broswer";


    private String loadUrl = "";
    private String refererUrl = "";
    /**
     * When true, initViews shows the web container for a web view that already has content instead
     * of loading anything.
     */
    private boolean bNewReplacewebview = false;
    /**
     * When false, initViews always creates a web view; when true, initViews also records the
     * one-time home-show timing event.
     */
    private boolean isInitBroswer = false;
    /**
     * When true, initLoadUrl skips the load and setUserVisibleHint(true) performs it later,
     * clearing the flag so it happens once.
     */
    private boolean bTbRestore = false;

    /**
     * Web view handed over through setReplacedWebView; it is read only in initViews, which adopts
     * it and then clears it.
     */
    private LeWebView mExtraWebview;

    /**
     * Six-pixel-high bar added to fl_webview; LeFrgExploreManager receives it, so it must exist
     * before initPullWebView runs.
     */
    private LeProgressBar mProgressBar;


    private LePadNativeHomeView padHomeView;
    private LePhoneNativeHomeView phoneHomeView;

    /**
     * Stays null until initPullWebView runs, which is why most methods null-check it.
     */
    LeWebView exploreView = null;

    public LeExploreFrg() {
    }


    /**
     * getArguments() is read without a null check in onCreate, so the returned fragment needs an
     * arguments bundle before it is attached.
     */
    public static LeExploreFrg buildAddFragemnt(){
        return new LeExploreFrg();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadUrl = getArguments().getString(LOAD_URL);
        refererUrl = getArguments().getString(RERFERER_URL);
        bNewReplacewebview = getArguments().getBoolean(IS_NEW_REPLACE);
        bTbRestore = getArguments().getBoolean(IS_TB_RESTORE);
        isInitBroswer = getArguments().getBoolean(IS_INIT_BROSWER);

        // URL completion is skipped for an empty value and for HOME_URL, so about:blank keeps its
        // exact form for the later equals checks.
        if (!TextUtils.isEmpty(loadUrl) && !loadUrl.equals(HOME_URL)){
            loadUrl = LeUtils.urlCompletion(loadUrl);
        }

        // Receives events 304 and 305, which push login data into the page; they are unregistered
        // in onDestroy.
        LeEventCenter.getInstance().registerObserver(eventObserver, 304);
        LeEventCenter.getInstance().registerObserver(eventObserver, 305);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // contentView comes from the base class; resetWeblayoutHeight uses its measured height.
        contentView = inflater.inflate(R.layout.frg_phone_explore, container, false);
        return contentView;
    }

    public PullToRefreshWebView getPullToRefreshWebView() {
        // Returns null until a web view exists, because before that child 0 may be the progress
        // bar, and casting it would fail.
        return fl_webview != null && exploreView != null ? (PullToRefreshWebView)fl_webview.getChildAt(0) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * Only called from initViews when exploreView and mFrgExploreManager are non-null. A real URL
     * shows the web area, while empty or HOME_URL shows the native home or, in TianJiao mode, the
     * pad page.
     */
    private void initLoadUrl(){

        if (!TextUtils.isEmpty(loadUrl) && !HOME_URL.equals(loadUrl)) {

            hideNativeHome();
            // On pads the user agent is set from the target URL before the first load.
            if (LeApplicationHelper.isDevicePad())
                LeUAManager.getInstance().setCurrWebUaIsAndroid(exploreView, loadUrl);

            if (!TextUtils.isEmpty(refererUrl)) {
                Map<String, String> header = new HashMap<>();
                header.put("Referer", refererUrl);
                exploreView.loadUrlWithHeader(loadUrl, header);

                // Cleared after use so a later load does not send the same Referer again.
                refererUrl = "";
            } else if (!bTbRestore) {
                exploreView.loadUrl(loadUrl);
            }

        } else {
            if (!LeMachineHelper.isTianJiaoMode(getContext())) {
                exploreView.loadUrl(HOME_URL);
                // Passes false, so the hot-word text is not refreshed on this path, unlike
                // initViews' fallback call with true.
                showNativeHome(false);

            } else {
                hideNativeHome();
                // Captured in a local so the delayed reload, 60 ms later on the main thread,
                // reaches this web view even if exploreView has been replaced by then.
                final LeWebView temp = exploreView;
                exploreView.loadUrl(TJ_PADHOME_URL);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        temp.reload();
                    }
                }, 60);
            }
        }
    }


    /**
     * With replaceWebView true the pull view gets the main id and may adopt reReplacedView; with
     * false it gets the stack id and is layered over the earlier views. Returns early if called
     * before initViews has found fl_webview.
     */
    private void initPullWebView(boolean replaceWebView, LeWebView reReplacedView){
        if (fl_webview == null){
            return;
        }

        int id_pull =  replaceWebView ? R.id.mPullToRefreshWebView : R.id.mWebViewStack;

        Log.i("CW","ExploreFrg--init view create webview"+ System.currentTimeMillis());
        PullToRefreshWebView pullToRefreshWebView = new PullToRefreshWebView(this.getContext()) {
            @Override
            protected LeWebView createRefreshableView(Context context) {
                LeWebView webView = super.createRefreshableView(context);

                return webView;
            }
        };

        Log.i("CW","ExploreFrg--init view end create webview"+ System.currentTimeMillis());

        pullToRefreshWebView.setId(id_pull);

        // An adopted view keeps its page, so loadUrl is taken from its current URL for the later
        // URL event.
        if (replaceWebView && reReplacedView != null){

            loadUrl = reReplacedView.getCurrUrl();
            pullToRefreshWebView.replaceRealWebview(reReplacedView);
        }
        // Reassigning here leaves any earlier pull view in the container; only the newest one is
        // tracked.
        exploreView = pullToRefreshWebView.getRefreshableView();

        exploreView.setTag("explore_view");
        exploreView.setId(R.id.mWebViewPad);
        mExploreBridger = new LeFrgWebBridgerAndChrome(pullToRefreshWebView);

        mFrgExploreManager = new LeFrgExploreManager(exploreView, mProgressBar);
        mExploreBridger.setManager(mFrgExploreManager);
        exploreView.setListener(mExploreBridger);
        exploreView.setTopControlHeight(WebSettingManager.getInstance().getTopControlHeight());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        int topMargin;

        // The pad and phone dimension resources give the default gap that leaves room for the
        // title area.
        if (LeApplicationHelper.isDevicePad())
            topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_97);
        else
            topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_57);
        // The gap is kept only when top controls are supported and the top-control setting is off;
        // otherwise the page starts at the top edge.
        if (!ModuleJudger.getInstance().isSupportTopControl() || LeGlobalSettings.isEnableTopControl()) {
            topMargin = 0;
        }

        Boolean  isFullScreen = LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean();
        // Full-screen mode closes the control state, moves the progress bar to the top and drops
        // the gap, whatever the branches above chose.
        if (isFullScreen){
            pullToRefreshWebView.getRefreshableView().closeControlState();
            if (mProgressBar != null){
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,6);

                layoutParams1.topMargin = 0;
                mProgressBar.setLayoutParams(layoutParams1);
            }
            topMargin = 0;
        }
        LeLog.i("OPq","initPullWebView outerViewtopMargin:"+topMargin);

        layoutParams.topMargin = topMargin;
        fl_webview.addView(pullToRefreshWebView,layoutParams);

        if (isFullScreen){
            // Applied to child 0, which is the first pull view added, not necessarily the one
            // created in this call.
            resetWebTopControllayoutPosition(0);
        }

    }

    public void initViews(View view) {

        // Must come before initPullWebView, whose manager constructor receives mProgressBar.
        mProgressBar = new LeProgressBar(getContext());

        fl_webview = view.findViewById(R.id.fl_phone_webview);
        fl_native_home = view.findViewById(R.id.fl_phone_native_home);
        mCtaView = view.findViewById(R.id.view_cta);


        // True only on a pad in TianJiao mode; a phone never takes this path.
        boolean createPadHome = LeApplicationHelper.isDevicePad() ? LeMachineHelper.isTianJiaoMode(getContext()) : false;
        // The web view is created now if any of these hold: pad TianJiao mode, not the initial
        // browser, a handed-over view, a real URL or a pending restore. Otherwise, for example on
        // first launch to the home page, creation waits until loadUrl.
        if (createPadHome || !isInitBroswer || mExtraWebview !=null || (!TextUtils.isEmpty(loadUrl) && !loadUrl.equals(HOME_URL))
                || bTbRestore){
            initPullWebView(true, mExtraWebview);
        }


        // Cleared so the handed-over web view is adopted only once.
        if (mExtraWebview != null)
            mExtraWebview = null;

        FrameLayout.LayoutParams layoutParamsWebProgress = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                6
        );

        // The bar sits just below the top control; in full-screen mode it sits at the top.
        int margin = WebSettingManager.getInstance().getTopControlHeight();

        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()){
            margin = 0;
        }
        layoutParamsWebProgress.topMargin = margin;

        LeLog.i("OPq","initViews mProgressBartopMargin:"+margin);

        // Added after any pull view, so it draws above it; later creations call bringChildToFront
        // to keep that order.
        fl_webview.addView(mProgressBar, layoutParamsWebProgress);

        // The home views take the activity as LeMainActivity, so the native home is built only
        // when hosted by one.
        if (getActivity() instanceof LeMainActivity) {
            FrameLayout.LayoutParams layoutParamsHome = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            if (!LeApplicationHelper.isDevicePad()) {

                phoneHomeView = new LePhoneNativeHomeView(getContext(), fl_native_home, (LeMainActivity) getActivity(), isInitBroswer, this);
                phoneHomeView.addToParent(layoutParamsHome);

            } else {
                padHomeView = new LePadNativeHomeView(getContext(), fl_native_home, (LeMainActivity) getActivity(), isInitBroswer);
                padHomeView.addToParent(layoutParamsHome);
            }

            // In only-base mode the CTA view is shown over the home; hideNativeHome hides it
            // again.
            if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()){
                mCtaView.setVisibility(View.VISIBLE);
            }
        }

        // A normal tab loads its start URL or, with no web view, shows the home with a hot-word
        // refresh. A replaced tab already holds a page, so it only shows the web area and re-posts
        // progress, title and URL.
        if (!bNewReplacewebview) {
            if (exploreView != null && mFrgExploreManager != null) {

                initLoadUrl();

            }
            else{
                showNativeHome(true);
            }
        }else{
            hideNativeHome();
            if (mExploreBridger != null && mProgressBar != null){
                if (exploreView != null){
                    // A progress of 10 makes the bar show activity for the adopted page at once.
                    mExploreBridger.onProgressChange(exploreView,10);

                    String title = exploreView.getCurrTitle();
                    if (!TextUtils.isEmpty(title)) {
                        EventBus.getDefault().post(new EventWebTitleMessage(exploreView,title));
                    }
                    if (!TextUtils.isEmpty(loadUrl)){
                        EventBus.getDefault().post(new EventWebUrlMessage(exploreView,loadUrl,false));
                    }
                }
            }
        }

        // Recorded once per browser start: the flag is cleared first, and a negative elapsed time
        // is not reported.
        if (isInitBroswer){
            if (LeGlobalSettings.isBrowserActivityCreate()){
                LeGlobalSettings.setBrowserActivityCreate(false);
                long timeDiff = SystemClock.elapsedRealtime() - LeGlobalSettings.getBrowserStartTime();
                Log.i("LePhoneExploreFrg" , "check start time value"+timeDiff);
                if (timeDiff >= 0){
                    ParamMap event = new ParamMap();
                    event.put(1,"time",timeDiff+"ms");
                    LeStatisticsManager.trackEvent("browser_home_show_time","show","",0,event);
                }
            }
        }
    }

    public LeWebView getExploreView() {
        return exploreView != null ? exploreView : null;
    }

    /**
     * Returns null whenever the native home is hidden, so callers treat null as "home not
     * showing".
     */
    public FrameLayout getHomeRootView(){
        return fl_native_home != null && nativeHomeIsShowing() ? fl_native_home : null;
    }

    /**
     * The pad home must also still be attached to its parent.
     */
    public LePadNativeHomeView getPadNativeHomeView() {
        return padHomeView != null && padHomeView.hasParent() && nativeHomeIsShowing() ? padHomeView : null;
    }

    public LePhoneNativeHomeView getPhoneNativeHomeView(){
        return phoneHomeView != null && phoneHomeView.hasParent() && nativeHomeIsShowing() ?  phoneHomeView : null;
    }

    /**
     * The AI icon is refreshed only when the phone home is attached and visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        LePhoneNativeHomeView homeView = getPhoneNativeHomeView();
        if (homeView != null){
           homeView.showAiIcon();
        }
    }

    /**
     * Null when no web view exists yet.
     */
    public String getWebUrl() {
        LeWebView inView = getExploreView();
        if (inView != null) {
            return inView.getCurrUrl();
        }
        return null;
    }

    public String getWebTitle() {
        LeWebView inView = getExploreView();
        if (inView != null) {
            return inView.getCurrTitle();
        }
        return null;
    }

    /**
     * Only read during initViews, so this must be called before the view is created for the
     * hand-over to take effect.
     */
    public void setReplacedWebView(LeWebView webView){
        mExtraWebview =  webView;
    }


    /**
     * Both events do nothing when no web view exists. Event 304 checks login: logged in with a
     * cached id calls the page's LIDNotifyId with it, logged in without one starts login through
     * the main activity instance, and logged out calls LIDNotify with 'false'. Event 305 always
     * pushes the cached id.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventId, Object EventData) {
            switch (eventId) {
                case 304:
                    boolean isLogin = LeLoginManager.getInstance().checkLenovoLogin(getContext());
                    if (exploreView != null){
                        if (isLogin){
                            String lsfId = LeLoginManager.getInstance().getCachedlsfID();
                            if (TextUtils.isEmpty(lsfId)){
                                LeLoginManager.getInstance().loginByLenovoIdAndEvent(LeMainActivity.sInstance,false);
                            }else{
                                Log.i("JS","LIDNotifyId"+lsfId);
                                exploreView.loadUrl("javascript:LIDNotifyId('" + lsfId + "')");
                            }

                        }else{
                            Log.i("JS","isLoginfalse");
                            exploreView.loadUrl("javascript:LIDNotify('" + "false" + "')");

                        }
                    }
                    break;

                case 305:
                    if (exploreView != null){
                        String lsfId = LeLoginManager.getInstance().getCachedlsfID();
                        Log.i("JS","LIDNotifyId"+lsfId);
                        exploreView.loadUrl("javascript:LIDNotifyId('" + lsfId+ "')");

                    }
                    break;
            }

        }
    };

    @Override
    public void applyTheme() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    @Override
    public void initView() {

    }

    /**
     * Routes by device type; the phone home does not receive the refresh flag.
     */
    public void onNotifyHomeSite(List<LeWebsiteBean> websiteBeanList , boolean refresh) {
        if (LeApplicationHelper.isDevicePad()) {
            if (padHomeView != null) {
                padHomeView.onNotifyHomeSite(websiteBeanList, refresh);
            }
        } else {

            if (phoneHomeView != null){
                phoneHomeView.onNotifyHomeSite(websiteBeanList);
            }
        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onPause() {
        super.onPause();

        if (phoneHomeView != null){
            nativeHomeIsShowing();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Forwarded to whichever home variant was built; at most one of them exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (phoneHomeView != null)
            phoneHomeView.onConfigurationChanged(newConfig);

        if (padHomeView != null)
            padHomeView.onConfigurationChanged(newConfig);

    }

    /**
     * Observers are removed before teardown so events no longer reach this fragment; only the
     * current exploreView is detached and recycled into the pool.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LeEventCenter.getInstance().unregisterObserver(eventObserver,304);
        LeEventCenter.getInstance().unregisterObserver(eventObserver,305);

        LeWebView inView = getExploreView();
        if (inView != null) {
            inView.dettach();
            LeWebViewPool.getInstance().recycleWebView(inView);
        }


        webBrowseStatistics();

        // Home views are removed and nulled, so later calls that route to them become no-ops.
        if (phoneHomeView != null){
            phoneHomeView.remove();
            phoneHomeView = null;
            LeLog.i("native_home","LeExploreFrg onDestroy:");
        }

        if (padHomeView != null){
            padHomeView.remove();
            padHomeView = null;
            LeLog.i("native_home","LeExploreFrg onDestroy:");
        }
    }

    public void webBrowseStatistics(){
        if (mExploreBridger != null) {
            mExploreBridger.webBrowseStatistics();
        }
    }

    public void release() {
        if (mFrgExploreManager != null) {
            mFrgExploreManager.release();
        }
    }

    /**
     * With a web view the URL loads directly. Without one a new pull view is created, and a real
     * URL is passed to the new manager through setPageStartFlag while the view loads HOME_URL.
     * Example: loadUrl("a.com") on a home-only tab creates the view, marks "a.com" on the manager
     * and loads about:blank.
     */
    public void loadUrl(String url) {
        if (LeApplicationHelper.isDevicePad() && exploreView != null)
            LeUAManager.getInstance().setCurrWebUaIsAndroid(exploreView, url);
        if (exploreView != null) {
            exploreView.loadUrl(url);
        } else {
            initPullWebView(true, null);

            // Moves the progress bar back above the pull view just added; before this move the bar
            // could sit at child 0.
            if (mProgressBar != null && mProgressBar.getParent() != null) {
                fl_webview.bringChildToFront(mProgressBar);
            }

            if (exploreView != null && !TextUtils.isEmpty(url) && !url.equals(HOME_URL)) {
                if (LeApplicationHelper.isDevicePad() && exploreView != null)
                    LeUAManager.getInstance().setCurrWebUaIsAndroid(exploreView, url);
                mFrgExploreManager.setPageStartFlag(true, url);
                exploreView.loadUrl(HOME_URL);
            }
        }
    }

    /**
     * Loads url directly, creating the web view first when none exists; the referer argument is
     * not added to the request.
     */
    public void loadUrlWithRerferer(String url , String referer) {
        LeWebView webView = getExploreView();
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            initPullWebView(true, null);

            if (mProgressBar != null && mProgressBar.getParent() != null) {
                fl_webview.bringChildToFront(mProgressBar);
            }

            if (exploreView != null ){
                exploreView.loadUrl(url);
            }

        }

    }

    @Override
    public void setUserVisibleHint(boolean visible){

        super.setAllowEnterTransitionOverlap(visible);

        Log.i("NEW","Frg:"+LeExploreFrg.this+" isVisibleToUser="+visible);
        // Performs the load that initLoadUrl deferred for a restored tab, once, on the first
        // visible call.
        if (bTbRestore && visible){
            bTbRestore = false;
            LeWebView explore = getExploreView();
            if (explore != null && !TextUtils.isEmpty(loadUrl))
                explore.loadUrl(loadUrl);
        }

        // The web view is attached while the tab is visible and detached while hidden.
        if (exploreView != null){
            if (visible){
                exploreView.attach();
            }
            else{
                exploreView.dettach();
            }
        }

    }

    /**
     * Forces a hot-word refresh of the search hint.
     */
    public void resetSearchText() {
        saveHotString(true);
    }

    /**
     * True for HOME_URL or the TianJiao page; false when there is no web view or the URL is empty.
     */
    public boolean isCurrentLoadSpecialWeb(){
        LeWebView explore = exploreView;
        if (explore != null){
            String urlStr = explore.getCurrUrl();
            if (!TextUtils.isEmpty(urlStr)){
                if (urlStr.equals(HOME_URL) || urlStr.equals(TJ_PADHOME_URL)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns early when the home view for this device type does not exist or refresh is false.
     * Otherwise it fills the search hint from cached JSON in shared preferences and stores the
     * chosen word under hot_Search_address.
     */
    private void saveHotString(boolean refresh) {
        if (LeApplicationHelper.isDevicePad() && padHomeView == null) return;
        else if (!LeApplicationHelper.isDevicePad() && phoneHomeView == null) return;

        if (!refresh){
            return;
        }

        TextView tv = null;
        if (LeApplicationHelper.isDevicePad()) {

            LePadHomeTopView padHomeTopView = padHomeView.getTopView();
            if (padHomeTopView !=null)
                tv = padHomeTopView.getHomeSearchTv();

        } else {
            tv = phoneHomeView.getHomeSearchTv();
        }


        if (tv != null) {

            // The recommendation request is made first, but the text shown comes from whatever
            // JSON is stored under the key at this moment.
            if (LeGlobalSettings.isAISearchEngine()){
                LeAiManager.getInstance().getAiSearchRecommed();
                String result = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "ai_search_recommend", "").getString();

                if (!TextUtils.isEmpty(result)){
                    LeAiQuestionBean.QuestionBean localSearch = new Gson().fromJson(result, LeAiQuestionBean.QuestionBean.class);

                    // The recommended question is shown only when the hot-word switch is on and
                    // only-base mode is off; otherwise the generic AI hint is shown, and the
                    // question is still saved.
                    if (LeTitleControlManager.getInstance().getHotwordSwitchState() && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {

                        tv.setText(localSearch.getQuestion());

                    }else{

                        tv.setText(getContext().getResources().getString(R.string.suggesttitlebar_hint_ai));

                    }

                    new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_address", "").setValue(localSearch.getQuestion());
                }else{

                    tv.setText(getContext().getResources().getString(R.string.suggesttitlebar_hint_ai));
                }
            }else {

                HotSearchManager.getInstance().getHotSearchRecommed();

                String hotSearchJson = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_recommend", "").getString();

                // With nothing cached the plain hint is shown and nothing is saved.
                if (!TextUtils.isEmpty(hotSearchJson)) {

                    LeHotNewsBean localHotSearch = new Gson().fromJson(hotSearchJson, LeHotNewsBean.class);

                    if (LeTitleControlManager.getInstance().getHotwordSwitchState() && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {

                        tv.setText(localHotSearch.title);

                    }else{

                        tv.setText(getContext().getResources().getString(R.string.suggesttitlebar_hint));

                    }

                    new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_address", "").setValue(localHotSearch.title);
                }else{

                    tv.setText(getContext().getResources().getString(R.string.suggesttitlebar_hint));
                }

            }

        }
    }

    /**
     * Pad only; nothing happens on phones because padHomeView stays null there.
     */
    public void setShowBg(boolean isShow, LeHomeBgBean leHomeBgBean) {
        if (padHomeView != null) {
            padHomeView.setShowBg(isShow, leHomeBgBean);
        }
    }

    /**
     * Loads HOME_URL when a web view exists and always returns false.
     */
    public boolean webViewGoHome(){
        if (exploreView != null){
            exploreView.loadUrl(HOME_URL);
        }
        return false;
    }

    /**
     * The branch follows the phoneMode argument, not the device type; a missing view on either
     * side is skipped.
     */
    public void setHomeDepthSwich(boolean phoneMode) {
        if (phoneMode) {
            if (phoneHomeView != null)
                phoneHomeView.depthAnswerState();
        } else {
            if (padHomeView != null) {
                LePadHomeTopView padHomeTopView = padHomeView.getTopView();
                if (padHomeTopView !=null)
                    padHomeTopView.depthAnswerState();
            }
        }
    }

    public boolean webIsShowing() {
        return fl_webview != null && fl_webview.getVisibility() == View.VISIBLE;
    }


    public void changeTheme() {
        if (LeApplicationHelper.isDevicePad()) {
            if (padHomeView != null) {
                padHomeView.changeTheme();
            }
        } else {
            if (phoneHomeView != null) {
                phoneHomeView.changeTheme();
            }
        }
    }

    public boolean nativeHomeIsShowing() {
        return fl_native_home != null && fl_native_home.getVisibility() == View.VISIBLE;
    }

    /**
     * mCtaView is used without a check, so initViews must have run first. Shows the web area, and
     * on phones also restores the tool and title bars and syncs full-screen state.
     */
    public void hideNativeHome() {

        mCtaView.setVisibility(View.GONE);

        if (fl_webview != null) {
            fl_webview.setVisibility(View.VISIBLE);
        }
        if (fl_native_home != null) {
            fl_native_home.setVisibility(View.GONE);
        }

        if (fl_webview != null && !LeApplicationHelper.isDevicePad()) {
            LePhoneHomeViewManager.getInstance().showPhoneToolBar(getContext(),2);
            LePhoneHomeViewManager.getInstance().showPhoneTitleBar(getContext(),true);
            LePhoneHomeViewManager.getInstance().homeToWebSyneFullScreenState();
        }

        if (fl_native_home != null) {
            if (!LeApplicationHelper.isDevicePad()) {
                LeHomeManager.getInstance().setPhoneStatusBarColor(1);
            } else {
                LePadHomeViewManager.getInstance().setFunctionIcon(false);
            }
        }

    }

    /**
     * Like showNativeHome but without hot-word refresh, full-screen sync or the CTA view; while a
     * function view shows, the status bar colour is left as is.
     */
    public void hideWebView() {
        if (fl_webview != null) {
            fl_webview.setVisibility(View.GONE);
        }
        if (fl_native_home != null) {
            fl_native_home.setVisibility(View.VISIBLE);
        }

        if (fl_webview != null){
            resetWeblayoutHeight(0);
            if (!LeApplicationHelper.isDevicePad()) {
                LePhoneHomeViewManager.getInstance().showPhoneToolBar(getContext(),2);
                LePhoneHomeViewManager.getInstance().showPhoneTitleBar(getContext(),false);
            }
        }

        if (fl_native_home != null && !LeApplicationHelper.isDevicePad()) {
            if (LeHomeManager.getInstance().checkFunctionViewShowing()) {
                return;
            }
            LeHomeManager.getInstance().setPhoneStatusBarColor(1);
        }
    }


    /**
     * Restores the web container to full height before hiding it. On phones, when a function view
     * shows, the early return skips the status bar, the hot-word refresh and the CTA view.
     */
    public void showNativeHome(boolean refreshHotWord) {
        if (fl_native_home != null) {
            fl_native_home.setVisibility(View.VISIBLE);
        }
        if (fl_webview != null) {
            fl_webview.setVisibility(View.GONE);
        }

        if (fl_webview != null){
            resetWeblayoutHeight(0);
            if (!LeApplicationHelper.isDevicePad()) {
                LePhoneHomeViewManager.getInstance().showPhoneToolBar(getContext(),2);
                LePhoneHomeViewManager.getInstance().showPhoneTitleBar(getContext(),false);
                LePhoneHomeViewManager.getInstance().webToHomeSyneFullScreenState();
            }
        }

        if (fl_native_home != null) {
            if (!LeApplicationHelper.isDevicePad()) {

                if (LeHomeManager.getInstance().checkFunctionViewShowing()) {
                    return;
                }
                LeHomeManager.getInstance().setPhoneStatusBarColor(1);
                saveHotString(refreshHotWord);
            } else {
                LePadHomeViewManager.getInstance().setFunctionIcon(true);
                saveHotString(refreshHotWord);
            }
        }

        // Reached on pads and on phones without a function view showing.
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()){
            mCtaView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pad only: re-attaches the home if it lost its parent, otherwise relayouts it, and syncs the
     * function icon with visibility.
     */
    public void resumeShowNativeHome() {
        if (padHomeView != null) {
            if (nativeHomeIsShowing()) {
                LePadHomeViewManager.getInstance().setFunctionIcon(true);
                if (!padHomeView.hasParent()) {
                    padHomeView.addToParent();
                } else {
                    padHomeView.requestLayout();
                }
            } else {
                LePadHomeViewManager.getInstance().setFunctionIcon(false);
            }
        }
    }

    /**
     * A width of 0 or less restores full width; a positive width is centred. The non-positive path
     * keeps any gravity set earlier.
     */
    public void setWebViewWidth(int width) {
        if (fl_webview != null) {

            View view = getPullToRefreshWebView();
            if (width <= 0) {
                if (view != null) {
                    FrameLayout.LayoutParams webViewLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    webViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(webViewLayoutParams);
                    view.requestLayout();
                }
            } else {
                if (view != null) {
                    FrameLayout.LayoutParams webViewLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    webViewLayoutParams.width = width;
                    webViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    view.setLayoutParams(webViewLayoutParams);
                    view.requestLayout();
                }
            }
        }
    }


    //有底部菜单时需设置
    public void resetWeblayoutHeight(int bottom) {

        // Zero or less restores full height. Otherwise, only while the web area is visible, height
        // = measured content height minus bottom, e.g. 2000 - 300 = 1700, plus the dimen_60 offset
        // on phones when the home bottom view shows; a result of 0 or less leaves the height
        // unchanged.
        if (fl_webview != null){
            if (bottom <= 0){
                // The cast requires fl_webview's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) fl_webview.getLayoutParams();
                webViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fl_webview.setLayoutParams(webViewLayoutParams);
                fl_webview.requestLayout();
            }else{
                if (fl_webview.getVisibility() == View.VISIBLE){
                    RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) fl_webview.getLayoutParams();
                    int height = contentView.getMeasuredHeight() - bottom;
                    if (!LeApplicationHelper.isDevicePad()) {

                        View homeBottomView  =  LePhoneHomeViewManager.getInstance().getHomeBottomView();

                        if (homeBottomView != null && homeBottomView.getVisibility() == View.VISIBLE){
                            height += getResources().getDimensionPixelOffset(R.dimen.dimen_60);
                        }

                    }
                    if (height > 0){
                        webViewLayoutParams.height = height ;
                        fl_webview.setLayoutParams(webViewLayoutParams);
                        fl_webview.requestLayout();
                    }

                }
            }
        }
    }

    /**
     * Ignores empty URLs and HOME_URL so the blank home page is not recorded as a visited page.
     */
    public void updateWebBrowserMsg(String url, String title) {
        if (TextUtils.isEmpty(url) || url.equals(HOME_URL)) return;
        if (mExploreBridger != null) mExploreBridger.setWebBrowseMsg(url, title);

    }

    /**
     * Returns true only when the web view had history and went back.
     */
    public boolean dealGoBack() {
        if (exploreView != null && exploreView.canGoBack()) {
            exploreView.goBack();
            return true;
        }
        return false;
    }


    /**
     * Acts on child 0, the first pull view in the container; a margin of 0 or less becomes 0.
     */
    public void resetWebTopControllayoutPosition(int topMargin){

        if (fl_webview != null){
            View view = fl_webview.getChildAt(0);
            FrameLayout.LayoutParams webViewLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (topMargin <= 0 ){
                LeLog.i("OPq","resetWebTopControllayoutPosition topMargin:0");
                webViewLayoutParams.topMargin = 0;
            }else{
                LeLog.i("OPq","resetWebTopControllayoutPosition topMargin:"+topMargin);
                webViewLayoutParams.topMargin = topMargin;
            }
            view.setLayoutParams(webViewLayoutParams);
            view.requestLayout();
        }
    }

    /**
     * bHide sets the margin to 0 unconditionally; otherwise it moves to the top-control height
     * only when it differs, avoiding a needless content reset.
     */
    public void resetProgressBarMargin(boolean bHide){

        if (mProgressBar != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mProgressBar.getLayoutParams();
            int margin = WebSettingManager.getInstance().getTopControlHeight();


            Log.i("TOP","old top="+layoutParams.topMargin);

            if (bHide){
                layoutParams.topMargin = 0;
                LeLog.i("OPq","resetProgressBarTop true topMargin:"+margin);
                mProgressBar.resetProgressBarContent();
                mProgressBar.setLayoutParams(layoutParams);
            }
            else{
                if (layoutParams.topMargin != margin){
                    LeLog.i("OPq","resetProgressBarTop false topMargin:"+0);
                    layoutParams.topMargin = margin;
                    mProgressBar.resetProgressBarContent();
                    mProgressBar.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * The mapping here is the reverse of resetProgressBarMargin: bHide true moves the bar to the
     * top-control height (0 in full screen) and false moves it to 0. Example: height 150, full
     * screen, current 0: 0 != 150, so the margin is set to 0 again and the content is reset.
     */
    public void resetProgressBarTop(boolean bHide){

        if (mProgressBar != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mProgressBar.getLayoutParams();
            int margin = WebSettingManager.getInstance().getTopControlHeight();


            Log.i("TOP","old top="+layoutParams.topMargin);

            if (bHide){
                if (layoutParams.topMargin != margin){

                    boolean isFullScreen = LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean();
                    if (isFullScreen){
                        margin = 0;
                    }
                    layoutParams.topMargin = margin;
                    LeLog.i("OPq","resetProgressBarTop true topMargin:"+margin);
                    mProgressBar.resetProgressBarContent();
                    mProgressBar.setLayoutParams(layoutParams);
                }
            }
            else{
                if (layoutParams.topMargin != 0){
                    LeLog.i("OPq","resetProgressBarTop false topMargin:"+0);
                    layoutParams.topMargin = 0;
                    mProgressBar.resetProgressBarContent();
                    mProgressBar.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Text selection is exited only while the web area is visible.
     */
    public void disMissSelectionMenu() {
        if (mExploreBridger != null) {
            if (fl_webview != null && fl_webview.getVisibility() == View.VISIBLE) {
                LeWebView explore = getExploreView();
                if (explore != null)
                    explore.exitSelectionMode();
            }
        }

    }

    public void exitWebCustomViewState() {
        if (mExploreBridger != null) mExploreBridger.exitWebCustomViewState();
    }

    /**
     * Does nothing unless the web area is showing. A new stack pull view is placed over the
     * earlier ones, exploreView switches to it, and the Referer header is added only when
     * non-empty.
     */
    public void addStackWebView(String url , String referer){

        if (fl_webview == null || !webIsShowing()){
            return;
        }
        initPullWebView(false, null);
        if (mProgressBar != null && mProgressBar.getParent() != null) {
            fl_webview.bringChildToFront(mProgressBar);
        }

        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(referer))
            header.put("Referer", referer);
        exploreView.loadUrlWithHeader(url, header);
    }

    public void clearNewWindowWebView() {
        if (mExploreBridger != null)
            mExploreBridger.clearNewWindowWebView();
    }

    public void setHomeEngineIcon(boolean one,boolean two,boolean three){
        if (LeApplicationHelper.isDevicePad()) {
            if (padHomeView != null) {
                LePadHomeTopView padHomeTopView = padHomeView.getTopView();
                if (padHomeTopView !=null)
                    padHomeTopView.setEngineIcon(one, two, three);
            }
        } else {
            if (phoneHomeView != null)
                phoneHomeView.setEngineIcon(one, two, three);
        }
    }

    public boolean isVideFullScreenMode(){
        return isVideFull;
    }

    /**
     * Toggles the CTA view, but only in only-base mode.
     */
    public void changeCtaDialog(){

        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()){

            if (mCtaView.getVisibility() == View.VISIBLE){
                mCtaView.setVisibility(View.GONE);
            }else{
                mCtaView.setVisibility(View.VISIBLE);
            }

        }
    }



}
