/*
 * Shows a hot-search list fragment and a detail pane with its own LeWebView in one activity, and
 * switches between the two by visibility. onCreate builds the list with initView, then the detail
 * web view and its bottom bar with initDetailView, then sets window colours and orientation with
 * setWindowFlags. A click on a list item shows the detail pane and loads a search-engine URL built
 * from the item. The toolbar back and home buttons and the system back key hide the pane and stop
 * the web view. A back press from the list finishes the activity. A JavaScript listener registered
 * on LeJsCallbacker for five event types turns page events into reloads or LeWebLimitManager
 * calls, and onDestroy unregisters those types and releases the web view.
 */
package com.lenovo.browser.titlebar.hotSearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeExplornicMainBridger;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.browser.home.biz.LeNotifyHotNewBiz;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.tianjiao.LeWebLimitManager;
import com.lenovo.browser.titlebar.LeProgressBar;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.LeIHook;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeWebView;

import java.util.Map;

public class LeHotSearchActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static handle to the running activity, set in onCreate and set back to null when
     * onBackPressed finishes the activity.
     */
    public static LeHotSearchActivity leHotSearchActivityInstance;
    /**
     * Language code captured in onCreate; onConfigurationChanged compares the new locale against
     * it to choose between finishing the activity and relaying out.
     */
    private String localLanguage = "";

    private FrameLayout fl_hot_search;
    private RelativeLayout fl_detail;
    private FrameLayout fl;
    private LeProgressBar mProgressBar;
    private ImageView iv_back;
    private ImageView iv_forward;
    private ImageView iv_home;
    private RelativeLayout rl_bottom_bar;
    private LinearLayout ll_hot_search_root;

    /**
     * Detail-pane web view, created in initDetailView and nulled in onDestroy, which is why click
     * handlers and the delayed runnable check it for null.
     */
    private LeWebView mExploreView;
    private LeDetailWebBridgerAndChrome mExploreBridger;

    /**
     * Elapsed-realtime stamp set in onResume; zero means no visible span is pending, so onPause
     * reports hotNewsDuration at most once per resume.
     */
    private long startTime;
    private LeHotSearchFrg hotSearchFrg;

    /**
     * Receives the string the list fragment reports for a tapped item; the activity's
     * implementation builds a search-engine URL from it.
     */
    public interface LeHotDetailClickCallback{
        public void onClick(String url);
    }

    /**
     * Listener for the detail web view: drives the progress bar and toolbar icons from page
     * events, forwards JS prompts to LeJsCallbacker and blocks URLs that do not start with http.
     */
    class LeDetailWebBridgerAndChrome extends LeExplornicMainBridger {
        LeDetailWebBridgerAndChrome(LeWebView webView) {
            super(webView);
        }

        /**
         * Passes the prompt message to the shared LeJsCallbacker, which dispatches it to the
         * listeners registered by event type, such as the one added in registerJsInterface.
         */
        boolean mapToWebpageEvent(LeWebView webview, String message, LeJsPromptResult result) {
            return LeJsCallbacker.getInstance().mapToWebpageEvent(webview, message, result);
        }

        @Override
        public View onGetErrorPage(Context ctx, int errorCode) {
            return null;
        }

        /**
         * Hides the progress bar and refreshes the toolbar. Forward gets an enabled or disabled
         * drawable for the current theme, and its enabled flag follows canGoForward, so tapping a
         * greyed arrow does nothing. Back and home get the enabled variants in both branches.
         */
        @Override
        public void onPageFinish(LeWebView webview, String url) {
            mProgressBar.setVisibility(View.GONE);
            if (mExploreView.canGoForward()) {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    iv_forward.setBackgroundResource(R.drawable.toolbar_forward_night);
                } else {
                    iv_forward.setBackgroundResource(R.drawable.toolbar_forward);
                }
                iv_forward.setEnabled(true);
            } else {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    iv_forward.setBackgroundResource(R.drawable.toolbar_forward_night_disabled);
                } else {
                    iv_forward.setBackgroundResource(R.drawable.toolbar_forward_disabled);
                }
                iv_forward.setEnabled(false);
            }
            if (LeThemeManager.getInstance().isDarkTheme()) {
                iv_back.setBackgroundResource(R.drawable.toolbar_back_night);
                iv_home.setBackgroundResource(R.drawable.toolbar_stop_night);
            } else {
                iv_back.setBackgroundResource(R.drawable.toolbar_back);
                iv_home.setBackgroundResource(R.drawable.toolbar_stop);
            }
        }

        /**
         * Returning true reports the fullscreen request as handled without showing any view.
         */
        @Override
        public boolean onShowCustomView(View view, LeIHook<Object> callback) {
            return true;
        }

        @Override
        public void onHideCustomView() {
        }

        /**
         * Shows the bar and resets it to 0 for each new load; onPageFinish hides it again.
         */
        @Override
        public void onPageStarted(LeWebView webview, String url) {
            super.onPageStarted(webview, url);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
        }

        @Override
        public void onProgressChange(LeWebView webview, int progressPercent) {
            mProgressBar.setProgress(progressPercent);
        }

        /**
         * Returns true whatever mapToWebpageEvent yields, so every prompt is reported as handled.
         */
        @Override
        public boolean onJsPrompt(LeWebView webview, String url, String message, String defaultValue, LeJsPromptResult result) {
            mapToWebpageEvent(webview, message, result);
            return true;
        }


        @Override
        public boolean shouldOverrideUrlLoading(LeWebView webview, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.startsWith("http") || url.startsWith("https")){
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, String referer, long contentLength) {

        }

        @Override
        public void onDidFirstPaint(LeWebView leWebView) {}

        @Override
        public void onReceivedTitle(LeWebView leWebView, String title) {}
    }

    /**
     * Builds the detail pane hidden, wires the three toolbar buttons to onClick, and creates and
     * configures the web view before putting it in the container with the progress bar. It must
     * run after setContentView because every view is looked up by id.
     */
    private void initDetailView() {
        fl_detail = (RelativeLayout) findViewById(R.id.fl_hot_detail);
        fl_detail.setVisibility(View.GONE);
        // The back button is found with an id from a different R class, and onClick switches on
        // that same id, so the two must stay in step.
        iv_back = (ImageView) findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_forward = (ImageView) findViewById(R.id.iv_forward);
        iv_forward.setOnClickListener(this);

        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_home.setOnClickListener(this);

        rl_bottom_bar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);

        fl = (FrameLayout) findViewById(R.id.fl_hot_search_parent);

        mProgressBar = new LeProgressBar(this);
        mProgressBar.setVisibility(View.GONE);

        mExploreView = new LeWebView(this);
        // The JS listeners registered here are for the five event types that onDestroy
        // unregisters.
        registerJsInterface(mExploreView);
        mExploreView.setTag("explore_view");

        mExploreView.setTopControlHeight(0);
        mExploreBridger = new LeDetailWebBridgerAndChrome(mExploreView);
        String ua = LeFrgExploreManager.getAndroidUA();
        // The user agent string goes on the underlying WebView. Viewport meta, the AI menu and the
        // user-agent metadata need the LenovoWebView wrapper, so those steps are skipped when the
        // wrapper is null.
        WebView webView = (WebView) mExploreView.getRealWebview();
        webView.getSettings().setUserAgentString(ua);
        LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
        if (lenovoWebView != null) {
            lenovoWebView.getLenovoSettings().setViewportMetaEnabled(true);
            lenovoWebView.getLenovoSettings().setAiMenuEnabled(false);
        }
        if (lenovoWebView != null) {
            Map<String, Object> map = lenovoWebView.getLenovoSettings().getUserAgentMetadataMap();
            // PC 版本
            if (TextUtils.equals(LeUAManager.getInstance().getDefaultUaString(),"Desktop")){
                map.put("PLATFORM","Windows");
                map.put("MOBILE",false);
            }else { // 移动版本
                map.put("PLATFORM","Android");
                map.put("MOBILE",true);
            }
            lenovoWebView.getLenovoSettings().setUserAgentMetadataFromMap(map);
        }
        mExploreView.setListener(mExploreBridger);

        // Clearing first leaves exactly these two children. The progress bar is added last, so it
        // draws above the page.
        fl.removeAllViews();
        fl.addView(mExploreView);
        fl.addView(mProgressBar);

        if (LeThemeManager.getInstance().isDarkTheme()) {
            rl_bottom_bar.setBackgroundResource(R.color.night_content);
        } else {
            rl_bottom_bar.setBackgroundResource(R.color.ad_filter_list_header);
        }
    }

    /**
     * From API 27 onward (SDK_INT above O), sets a near-black navigation bar and clears the
     * light-navigation flag for the night theme, or sets a white bar and the flag otherwise. The
     * visibility flags are read and written back on every version, so the other flags keep their
     * values.
     */
    private void initNavBar() {
        final Window window = getWindow();
        int currentVisibility = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            int navigationBarColor, newUiLightStyle, newUiDarkStyle;
            if (LeThemeManager.getInstance().isNightTheme()) {
                navigationBarColor = Color.rgb(11, 12, 16);
                newUiDarkStyle = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                currentVisibility = currentVisibility & ~newUiDarkStyle;
            } else {
                navigationBarColor = Color.rgb(255, 255, 255);
                newUiLightStyle = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                currentVisibility = currentVisibility | newUiLightStyle;
            }
            window.setNavigationBarColor(navigationBarColor);
        }
        window.getDecorView().setSystemUiVisibility(currentVisibility);
    }

    /**
     * Adds the list fragment into fl_hot_search and installs the click callback that switches to
     * the detail pane.
     */
    private void initView() {
        ll_hot_search_root = (LinearLayout) findViewById(R.id.ll_hot_search_root);
        fl_hot_search = findViewById(R.id.fl_hot_search);
        hotSearchFrg = LeHotSearchFrg.buildAddFragemnt(this, R.id.fl_hot_search);
        hotSearchFrg.setClickListener(new LeHotDetailClickCallback() {
            @Override
            public void onClick(String url) {
                // fl_detail is only assigned in initDetailView, which onCreate runs after this
                // method, so the guard drops any click delivered before the detail pane exists.
                if (fl_detail == null || fl_hot_search == null) {
                    return;
                }
                fl_detail.setVisibility(View.VISIBLE);
                fl_hot_search.setVisibility(View.GONE);
                if (mExploreView != null) {
                    // Restarts the web view, which is stopped whenever the detail pane is hidden.
                    LeWebView.onActivityStart(null,mExploreView);
                    String loadUrl = LeSearchManager.getInstance().buildPhoneSearchEngineUrl(url);
                    mExploreView.loadUrl(loadUrl);
                    // Clears history 800 ms after the load is issued, dropping earlier result
                    // pages. When canGoBack is false, the back button then leaves the pane instead
                    // of returning to a previous search.
                    mExploreView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mExploreView != null){
                                mExploreView.clearHistory();
                            }
                        }
                    },800);
                }
            }
        });
        // Matches the window background to the theme behind both panes.
        if (LeThemeManager.getInstance().isDarkTheme()) {
            getWindow().getDecorView().setBackgroundResource(R.color.night_content);
        } else {
            getWindow().getDecorView().setBackgroundResource(R.color.white);
        }
    }

    /**
     * Exposes the JS bridge object only when LeFrgExploreManager allows it, but registers the
     * listener in either case. The captured view is the detail web view that event 6 reloads.
     */
    private void registerJsInterface(final LeWebView view) {
        if (LeFrgExploreManager.couldInjectJsInterfaceSafely()) {
            view.addJSInterface(LeJsCallbacker.getInstance(), "greentea");
        }
        LeJsCallbacker.LeJavaScriptListener mListener = new LeJsCallbacker.LeJavaScriptListener() {
            @Override
            public String onWebpageEvent(LeWebView webview, int type, String data) {
                Log.i("xuexiHot", "type :" + type + "   data : " + data);
                // Event 6 reloads the captured detail view. Events 322 and 332 act on the page
                // that raised the event. Events 321 and 331 open LeWebLimitManager's study view.
                // Each call returns an empty string to the page.
                switch (type) {
                    case 6:
                        if (view != null) {
                            view.reload();
                        }
                        break;
                    case 322:
                    case 332:
                        Log.i("xuexiHot","runxufangwen");
                        if (webview != null) {
                            String currUrl = webview.getCurrUrl();
                            if (!TextUtils.isEmpty(currUrl)) {
                                try {
                                    // The host is the key for the per-site state. When a URL has
                                    // no host, the whole URL is used as the key: for about:blank,
                                    // getHost is null, so the key is about:blank.
                                    Uri uri = Uri.parse(currUrl);
                                    String host = uri.getHost();
                                    if (TextUtils.isEmpty(host)) {
                                        host = currUrl;
                                    }
                                    Log.i("xuexi","runxufangwen host :"+host);
                                    // Below API 34 the deep-link request is always started. On API
                                    // 34 and above the page is reloaded directly only when the
                                    // host's state is true and the service binder is valid;
                                    // otherwise the same request is started.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                        Log.i("xuexi","!!!!!!!Build.VERSION.SDK_INT >= 34");
                                        LeWebLimitManager.getInstance().startAllowRequestDeepLink(currUrl,webview.getContext(),type);
                                    }else {
                                        if (LeWebLimitManager.getInstance().getUrlState(host)) {
                                            if (LeWebLimitManager.getInstance().checkServiceBinderValid()) {
                                                Log.i("xuexi","runxufangwen webView.reload()");
                                                webview.reload();
                                            }else {
                                                Log.i("xuexi","runxufangwen LeWebLimitManager.getInstance().checkServiceBinderValid()");
                                                LeWebLimitManager.getInstance().startAllowRequestDeepLink(currUrl,webview.getContext(),type);
                                            }
                                        }else {
                                            Log.i("xuexi","runxufangwen !LeWebLimitManager.getInstance().getUrlState(host)");
                                            LeWebLimitManager.getInstance().startAllowRequestDeepLink(currUrl,webview.getContext(),type);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        break;
                    case 321:
                    case 331:
                        Log.i("xuexiHot","startStudyOpenView");
                        LeWebLimitManager.getInstance().startStudyOpenView(webview.getContext(),type);
                }
                return "";
            }
        };

        // One listener serves all five types, and onDestroy unregisters the same list, so adding a
        // type means changing both places.
        LeJsCallbacker.getInstance().register(6, mListener);
        LeJsCallbacker.getInstance().register(322, mListener);
        LeJsCallbacker.getInstance().register(332, mListener);
        LeJsCallbacker.getInstance().register(321, mListener);
        LeJsCallbacker.getInstance().register(331, mListener);
    }

    /**
     * Gives the list root equal left and right margins. Its layout params must be FrameLayout
     * params, or the cast throws.
     */
    private void setMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_hot_search_root.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        ll_hot_search_root.setLayoutParams(layoutParams);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setWindowFlags() {

        Window window = getWindow();
        if(LeThemeManager.getInstance().isDefaultTheme()) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.pad_new_lable_bg));
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.pad_new_lable_bg_dark));
        }
        initNavBar();
        // Phones are locked to portrait. On pads the list is narrowed in landscape by a quarter of
        // the screen width on each side: a 2000 px screen gives 500 px margins and a 1000 px wide
        // list.
        if (!LeApplicationHelper.isDevicePad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            int or = getResources().getConfiguration().orientation;
            if (or == Configuration.ORIENTATION_LANDSCAPE) {
                setMargin(LeUI.getScreenWidth(this)/4);
            } else {
                setMargin(0);
            }
        }
    }

    /**
     * A back press from the detail pane returns to the list and stops the web view. Otherwise the
     * activity finishes and the static instance is cleared.
     */
    @Override
    public void onBackPressed() {
        if (fl_detail != null && fl_hot_search != null && fl_detail.getVisibility() == View.VISIBLE) {
            fl_detail.setVisibility(View.GONE);
            if (mExploreView != null) {
                LeWebView.onActivityStop(null,mExploreView);
            }
            fl_hot_search.setVisibility(View.VISIBLE);
        } else {
            finish();
            leHotSearchActivityInstance = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back steps through web history first. Only when there is none does it leave the
            // detail pane, the same way iv_home does.
            case com.lenovo.lsf.lenovoid.R.id.iv_back:
                if (mExploreView != null && mExploreView.canGoBack()) {
                    mExploreView.goBack();
                } else {
                    if (fl_detail != null && fl_hot_search != null) {
                        fl_detail.setVisibility(View.GONE);
                        if (mExploreView != null) {
                            LeWebView.onActivityStop(null,mExploreView);
                        }
                        fl_hot_search.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_forward:
                if (mExploreView != null && mExploreView.canGoForward()) {
                    mExploreView.goForward();
                }
                break;
            case R.id.iv_home:
                if (fl_detail != null && fl_hot_search != null) {
                    fl_detail.setVisibility(View.GONE);
                    if (mExploreView != null) {
                        LeWebView.onActivityStop(null,mExploreView);
                    }
                    fl_hot_search.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * A language change finishes the activity. Any other change reapplies the landscape margin
     * rule, here without the pad check: a 1600 px wide landscape screen gives 400 px margins.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!localLanguage.equals(newConfig.locale.getLanguage())) {
            localLanguage = newConfig.locale.getLanguage();
            finish();
        } else {
            int or = newConfig.orientation;
            if (or == Configuration.ORIENTATION_LANDSCAPE) {
                setMargin(LeUI.getScreenWidth(this)/4);
            } else {
                setMargin(0);
            }
        }
    }

    /**
     * The order matters. The content view must exist before any lookup. initView runs before
     * initDetailView, so its click guard sees fl_detail still null. setWindowFlags needs
     * ll_hot_search_root from initView to set the margins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hot_search);
        leHotSearchActivityInstance = this;
        localLanguage = getResources().getConfiguration().locale.getLanguage();
        initView();
        initDetailView();
        setWindowFlags();
        Log.i("HOT", "onCreate");
    }

    /**
     * Unregisters the five event types added in registerJsInterface and releases the web view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("HOT", "onDestory");
        LeJsCallbacker.getInstance().unregister(6);
        LeJsCallbacker.getInstance().unregister(322);
        LeJsCallbacker.getInstance().unregister(332);
        LeJsCallbacker.getInstance().unregister(321);
        LeJsCallbacker.getInstance().unregister(331);
        if (hotSearchFrg != null) {
            hotSearchFrg.onDestroy();
        }
        // The view is stopped, removed from its parent, detached and released, then nulled. Later
        // clicks and the delayed clearHistory then see null and skip it.
        if (mExploreView != null) {
            mExploreView.stopLoading();
            LeUI.removeFromParent(mExploreView);
            mExploreView.dettach();
            mExploreView.release();
            mExploreView = null;
        }
    }

    /**
     * Reports the visible time since onResume and resets the stamp, then stops the web view the
     * same way hiding the detail pane does.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (startTime > 0) {
            LeNotifyHotNewBiz.hotNewsDuration(startTime);
            startTime = 0;
        }
        if (mExploreView != null){
            LeWebView.onActivityStop(null,mExploreView);
        }
    }

    /**
     * Starts a new visible span for onPause to report, and restarts the web view that onPause
     * stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTime = SystemClock.elapsedRealtime();
        if (mExploreView != null){
            LeWebView.onActivityStart(null,mExploreView);
        }

    }
}
