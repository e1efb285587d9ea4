/*
 * Shows a user-center screen with an account header (avatar, nickname, exit button), a
 * member-center entry and an embedded web view that replaces the native content when the member
 * page is opened. Account state flows in from LeLoginManager and LeUserCenterManager through
 * onResume, a broadcast receiver and event-center observers, each of which refreshes the header or
 * the passport cookies. Taps route through onClick: the web back icon works without login, while
 * every other tap first requires a logged-in account and otherwise starts a login flow chosen by
 * platform version. uiSwitch and resetLayout toggle between the native and web layouts, and
 * checkGoBack decides which one a back action affects. The receiver and observers are registered
 * in onCreate and removed in onDestroy, so these two calls must stay paired.
 */
package com.lenovo.browser.usercenter;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserInfoModel;
import com.lenovo.browser.login.LeUserUkInfoListener;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.webkit.LeIHook;
import com.lenovo.webkit.LeJsConfirmResult;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.LeSecurityState;
import com.lenovo.webkit.LeUpdateFileValueCallback;
import com.lenovo.webkit.LeWebResourceResponse;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientListener;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.implementation.android.AndroidView;

public class LeUserHomeFrg extends LeBaseFragment implements View.OnClickListener {
    /**
     * Category names passed to LeStatisticsManager.trackEvent from onClick, one per tappable area,
     * each with the action "click".
     */
    public static final String CATEGORY_UC_USER_QUIT = "user_quit";
    public static final String CATEGORY_UC_LENOVO_CENTER = "lenovo_center";
    public static final String CATEGORY_UC_USER_DETAIL = "user_detail";

    /**
     * Tag bound with the layout in buildAddFragemnt, used to identify this fragment when it is
     * committed.
     */
    public static final String FRG_TAG = "LeUserHomeFrg";
    /**
     * Request code for the system account chooser; onActivityResult only reacts when the result
     * carries this code.
     */
    private static final int ACCOUNT_REQUEST = 101;
    /**
     * Page loaded into the embedded web view by uiSwitch when the member entry is tapped; it
     * relies on the passport cookies set by syncCookieToUrls.
     */
    private static final String MEMBER_CENTER_URL = "https://i.portal-one.example/memberInfo/center.jhtml?sts=YOUR_STS_ID";
    private RelativeLayout mTopLayout;
    private LinearLayout mWebLayout;
    private LinearLayout mUcContent;
    private ImageView mWebClose;
    private ImageView mAvatorImg;
    private TextView mNicknameTv;
    private LeWebView mWebView;
    private RelativeLayout mAreaRelativeLayout;
    private TextView mTitleTv;
    private TextView mWebViewTitleTv;
    private TextView mLenovoMemberEnterTv;
    private Button mExitButton;
    private View mLineView1;
    private View mLineView2;
    private View mLineView3;
    private View mLineView4;
    /**
     * Cached by initTheme and read by initBgAndTxtColor, so initTheme must run first or the colors
     * follow a stale theme.
     */
    private boolean isNight = false;
    /**
     * Filled by updateAccountData from LeUserCenterManager; syncCookieToUrls reads the passport
     * from it and does nothing while it is null.
     */
    private LeUserInfoModel model;
    private BroadcastReceiver mLogStatusReceiver;
    /**
     * Guards getUkiInfo so only one profile request is in flight at a time; the result callback
     * clears it.
     */
    private boolean isGetAccountUkiRunning = false;

    /**
     * Creates the fragment with its layout and tag and commits it into the given container in one
     * call, returning the instance so the caller can keep a reference to it.
     */
    public static LeUserHomeFrg buildAddFragemnt(Context context, int containerId) {
        LeUserHomeFrg frg = (LeUserHomeFrg) new LeUserHomeFrg()
                .contentViewTag(R.layout.user_center_content_new1, FRG_TAG);
        frg.commit(context, containerId);
        return frg;
    }

    /**
     * Asks LeLoginManager for the avatar bitmap and nickname and writes them into the header. A
     * call made while a request is pending returns at once.
     */
    private void getUkiInfo() {
        if (isGetAccountUkiRunning) {
            return;
        }
        isGetAccountUkiRunning = true;
        if (isAdded()) {
            LeLoginManager.getInstance().getUkiInfo(getActivity(), new LeUserUkInfoListener() {
                @Override
                public void onResult(Bitmap background, String nickName) {
                    // The result arrives asynchronously, so the fragment may already be detached;
                    // views are only touched while it is still added.
                    if (getActivity() != null && isAdded()) {
                        if (background != null) {
                            // Radius is half the avatar height so the icon becomes a full circle;
                            // for example a 120 px dimension gives a 60 px radius.
                            mAvatorImg.setImageBitmap(LeBitmapUtil.createCircleIcon(background, getContext().getResources().getDimensionPixelSize(R.dimen.user_center_avatar_height)/2));
                        }
                        // Nickname fallback order: the nickname from the result, then the account
                        // user name passed through LeTextUtil.sensitiveWord, then a fixed
                        // placeholder text.
                        if (!TextUtils.isEmpty(nickName)) {
                            mNicknameTv.setText(nickName);
                        } else {
                            String userName = LenovoIDApi.getUserName(getContext());
                            if (!TextUtils.isEmpty(userName)) {
                                mNicknameTv.setText(LeTextUtil.sensitiveWord(userName));
                            } else {
                                mNicknameTv.setText("没有昵称");
                            }
                        }
                    }
                    // Cleared outside the added check, so a result that arrives after detach still
                    // allows the next request.
                    isGetAccountUkiRunning = false;
                }
            });
        }
    }

    /**
     * Picks the login path by API level: 26 and up uses the system account chooser, 23 to 25 may
     * need a runtime permission first, and anything older logs in directly.
     */
    private void gotoLoginLenovoId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                newChooseAccountIntent();
            } else {
                // On 23 to 25 the permission request is only made when that package is installed;
                // otherwise login goes straight through loginByLenovoId.
                if (!LeUserCenterManager.isLsfInstall(getContext(),"com.lenovo.lsf")) {
                    loginByLenovoId();
                } else {
                    LePermissionManager.getInstance().processPermission(
                            13, new LePermissionManager.LePermissionProcessor() {
                                @Override
                                public void doOnDeniedPermission() {
                                    // The denial callback can arrive after the fragment is gone,
                                    // so the toast is only shown while it is still attached.
                                    if (getActivity() != null && isAdded()) {
                                        Toast.makeText(getContext(), getContext().getString(R.string.perimission_no_account), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void doOnGrantedPermission() {
                                    loginByLenovoId();
                                }
                            });
                }
            }
        } else {
            loginByLenovoId();
        }
    }

    /**
     * Applies day or night colors to the backgrounds, divider lines, texts and exit button
     * according to isNight. It returns early when the fragment is not attached because
     * getContext() would be unusable.
     */
    private void initBgAndTxtColor() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (!isNight) {
            mAreaRelativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_bg));
            mLineView1.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg));
            mLineView2.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg));
            mLineView3.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg));
            mLineView4.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg));
            mNicknameTv.setTextColor(getContext().getResources().getColor(R.color.user_center_nickname_color));
            mTitleTv.setTextColor(getContext().getResources().getColor(R.color.user_center_title_txt_color));
            mWebViewTitleTv.setTextColor(getContext().getResources().getColor(R.color.user_center_title_txt_color));
            mLenovoMemberEnterTv.setTextColor(getContext().getResources().getColor(R.color.user_center_pointer_garden_text_color));
            mExitButton.setBackgroundResource(R.drawable.user_center_exitbtn_bg);
            mExitButton.setTextColor(getContext().getResources().getColor(R.color.user_center_pointer_garden_text_color));
        } else {
            mAreaRelativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.black));
            mLineView1.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg_night));
            mLineView2.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg_night));
            mLineView3.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg_night));
            mLineView4.setBackgroundColor(getContext().getResources().getColor(R.color.user_center_line_bg_night));
            mNicknameTv.setTextColor(getContext().getResources().getColor(R.color.user_center_nickname_color_night));
            mTitleTv.setTextColor(getContext().getResources().getColor(R.color.user_center_nickname_color_night));
            mWebViewTitleTv.setTextColor(getContext().getResources().getColor(R.color.user_center_nickname_color_night));
            mLenovoMemberEnterTv.setTextColor(getContext().getResources().getColor(R.color.user_center_nickname_color_night));
            mExitButton.setBackgroundResource(R.drawable.user_center_exitbtn_bg_night);
            mExitButton.setTextColor(getContext().getResources().getColor(R.color.user_center_nickname_color_night));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Creates the account-status receiver and registers it on the context. onDestroy unregisters
     * it, so this must run once per create.
     */
    private void initRecevier() {
        mLogStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null){
                    if (action.equals("com.browser.lenovocenter.status")) {
                        String status = intent.getStringExtra("status");
                        // Status "on" reloads account data and cookies; "off" only logs, and any
                        // other or missing status is ignored.
                        if (status != null && status.equals("on")) {
                            updateAccountData();
                        } else if(status != null && status.equals("off")) {
                            Log.i("TestUC", "off----");
                        }
                    }
                }
            }

        };
        IntentFilter mFilter = new IntentFilter("com.browser.lenovocenter.status");
        getContext().registerReceiver(mLogStatusReceiver, mFilter);
        IntentFilter mFilter2 = new IntentFilter("android.intent.action.LENOVOUSER_STATUS");
        getContext().registerReceiver(mLogStatusReceiver, mFilter2);
    }

    /**
     * Sends a statistics event with a single "from" attribute in slot 1.
     */
    private void initStatistics(String category,String action, String from) {
        ParamMap attributes = new ParamMap();
        attributes.put(1, "from", from);
        LeStatisticsManager.trackEvent(category, action, null, 0, attributes);
    }

    /**
     * Same as the overload above but with an empty attribute map.
     */
    private void initStatistics(String category,String action) {
        LeStatisticsManager.trackEvent(category, action, null, 0, new ParamMap());
    }

    /**
     * Reads the current theme into isNight and sets the system bar appearance on API 23 and later.
     * Status bar icons are switched by SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and above API 26 the
     * navigation bar color and its light flag are also set.
     */
    private void initTheme() {
        isNight = LeThemeManager.getInstance().isNightTheme();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isAdded()) {
            Window window = getActivity().getWindow();
            int systemVisibility = window.getDecorView().getSystemUiVisibility();
            if (isNight) {
                // Night clears the light-status-bar flag so the icons turn light on a dark bar;
                // LAYOUT_STABLE is kept in both branches.
                systemVisibility = (systemVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                systemVisibility = systemVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // The light navigation bar flag exists from API 26 on, but this branch only runs when
            // SDK_INT is greater than 26.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (isNight) {
                    systemVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.toolbar_dark));
                } else {
                    systemVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
                }
            }
            // All flag changes are combined into one value and applied together, keeping any flags
            // already set on the decor view.
            window.getDecorView().setSystemUiVisibility(systemVisibility);
        }
    }

    /**
     * The fragment itself is the click handler for all five views; onClick tells them apart by
     * view id.
     */
    private void initViewAction() {
        mExitButton.setOnClickListener(this);
        mAvatorImg.setOnClickListener(this);
        mNicknameTv.setOnClickListener(this);
        mLenovoMemberEnterTv.setOnClickListener(this);
        mWebClose.setOnClickListener(this);
    }

    /**
     * Finds the views, then builds the web view, wires clicks, loads account data and applies the
     * theme. Order matters: initWebView needs mWebLayout, and initTheme must set isNight before
     * initBgAndTxtColor reads it.
     */
    @Override
    public void initView() {
        mTopLayout = (RelativeLayout) findView(R.id.uc_top_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        // Pushes the header below the status bar plus 6 density units; the web layout below gets
        // the same offset so the two screens line up.
        params.topMargin = LeUI.getStatusbarHeight(getContext()) + LeUI.getDensityDimen(getContext(), 6);

        mWebLayout = (LinearLayout) findView(R.id.uc_weblayout);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mWebLayout.getLayoutParams();
        params1.topMargin = LeUI.getStatusbarHeight(getContext()) + LeUI.getDensityDimen(getContext(), 6);

        mTitleTv = (TextView) findView(R.id.uc_top_title);
        mUcContent = (LinearLayout) findView(R.id.uc_content);
        mAvatorImg = (ImageView) findView(R.id.uc_top_avator);
        mNicknameTv = (TextView) findView(R.id.uc_top_nickname);
        mLenovoMemberEnterTv = (TextView) findView(R.id.uc_lenovo_member_enter);
        mExitButton = (Button) findView(R.id.uc_btn_exit);
        mWebClose = (ImageView) findView(R.id.uc_weblayout_back);
        mWebViewTitleTv = (TextView) findView(R.id.uc_wb_title);
        mAreaRelativeLayout = (RelativeLayout) findView(R.id.uc_test);
        mLineView1 = findView(R.id.uc_line1);
        mLineView2 = findView(R.id.uc_line2);
        mLineView3 = findView(R.id.uc_line3);
        mLineView4 = findView(R.id.uc_line4);
        initWebView();
        initViewAction();
        updateAccountData();
        initTheme();
        initBgAndTxtColor();
        resetChildFunctionEntry();
    }

    /**
     * Builds a LeWebView that fills the web layout and installs a listener that mostly does
     * nothing. Its work is limited to URL filtering and title updates.
     */
    private void initWebView(){
        mWebView = new LeWebView(getContext());
        mWebView.setTopControlHeight(0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebLayout.addView(mWebView);
        // Reaches the platform WebView behind LeWebView to change its settings, since the wrapper
        // is configured through it here.
        AndroidView androidIWebView = (AndroidView)mWebView.asIWebView().asUIComponent().getAndroidView(getContext());
        WebView wv = androidIWebView.getWebView();
        WebSettings webSettings = wv.getSettings();
        // Loads without the cache so the member page reflects the current passport cookie every
        // time it is opened.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a marker to the browser's normal user agent for pages loaded in this view.
        webSettings.setUserAgentString(LeWebViewController.getUAString() + " ua=greentea");
        mWebView.setListener(new LeWebViewAndChromeClientListener() {

            @Override
            public void onProgressChange(LeWebView webview, int newProgress) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(LeWebView webView, String url) {
                // Returning false lets the web view load http and https links itself; any other
                // scheme, and a null URL, is blocked by returning true.
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedError(LeWebView webView, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onCloseWindow() {

            }

            @Override
            public LeWebResourceResponse shouldInterceptRequest(LeWebView webView, String url) {
                return null;
            }

            @Override
            public boolean shouldInterceptRequest(String url, String frameUrl, int resourceType, boolean isOutSiteRedirect) {
                return false;
            }

            @Override
            public void onPageStarted(LeWebView webview, String url) {

            }

            @Override
            public void onPageFinish(LeWebView webview, String url) {

            }

            @Override
            public void onSecurityStateChange(LeSecurityState leSecurityState) {

            }

            @Override
            public View onGetErrorPage(Context context, int errorCode) {
                return null;
            }

            @Override
            public void onTraffic(String url, int type, int totalTraffic) {

            }

            @Override
            public boolean showBlankLongClickContextMenu() {
                return false;
            }

            @Override
            public boolean showLinkItemLongClickContextMenu(String url, Point point) {
                return false;
            }

            @Override
            public boolean showPicItemLongCilckContextMenu(String url, Point point, WebView webView) {
                return false;
            }

            @Override
            public boolean onEditableFocusedNodeChanged() {
                return false;
            }

            @Override
            public void onReceivedIcon(LeWebView webView, Bitmap bitmap) {

            }

            @Override
            public void doUpdateVisitedHistory(LeWebView leWebView, String url, boolean isReload) {

            }

            @Override
            public boolean onInterceptUrlLoading(LeWebView leWebView, String url) {
                return false;
            }

            @Override
            public void release() {

            }

            @Override
            public void onOffsetsForFullscreenChanged(float topControlsHeight, float topControlsShown,
                                                      float bottomControlsHeight, float bottomControlsMinHeight) {

            }

            @Override
            public void onPromptUserToSavePassword(ValueCallback<Integer> valueCallback) {

            }

            // Shows the page title in the web header, skipping empty titles and the blank page
            // that resetLayout loads.
            @Override
            public void onReceivedTitle(LeWebView webView, String title) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("about:blank")) {
                    mWebViewTitleTv.setText(title);
                }
            }

            @Override
            public void onClipboardAccessed(String text) {

            }

            @Override
            public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                return false;
            }

            @Override
            public boolean onJsAlert(String url, String message, LeJsResult result) {
                return false;
            }

            @Override
            public boolean onJsConfirm(String url, String message, LeJsConfirmResult result) {
                return false;
            }

            @Override
            public boolean onJsPrompt(LeWebView leWebView, String url, String message, String defaultValue, LeJsPromptResult leJsPromptResult) {
                return false;
            }

            @Override
            public LeWebView onCreateWindow(boolean isUserGesture, String url) {
                return null;
            }

            @Override
            public void onUpdateWebViewInfo() {

            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }

            @Override
            public void onLoadResource(LeWebView leWebView, String url) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public boolean onShowCustomView(View view, LeIHook<Object> leIHook) {
                return false;
            }

            @Override
            public void onDidFirstPaint(LeWebView leWebView) {

            }

            @Override
            public boolean shouldOverrideMultiView(String urls) {
                return false;
            }

            @Override
            public Uri onSelectLocalFile(LeUpdateFileValueCallback callback) {
                return null;
            }
        });

    }

    /**
     * Registers the event observers and the broadcast receiver once per fragment instance;
     * onDestroy removes both.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvent();
        initRecevier();
    }

    private boolean isLogin(Context context) {
        return LeLoginManager.getInstance().checkLenovoLogin(context);
    }

    /**
     * Routes taps by view id. The web back icon is handled before the login check, so it still
     * works when the session has ended.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.uc_weblayout_back) {
            checkGoBack();
            return;
        }
        // Any other tap while logged out, or while detached, starts the login flow instead of the
        // action.
        if (!isLogin(getContext()) || !(isAdded())) {
            gotoLoginLenovoId();
            return;
        }
        switch (view.getId()) {
            case R.id.uc_lenovo_member_enter:
                // Without a network connection a toast is shown and the web layout is not opened.
                if (!LeNetStatus.isNetConnected(getContext())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    initStatistics(CATEGORY_UC_LENOVO_CENTER,"click");
                    uiSwitch(MEMBER_CENTER_URL);
                }
                break;
            // Avatar and nickname share one action: both open the account page, differing only in
            // the fall-through labels.
            case R.id.uc_top_avator:
            case R.id.uc_top_nickname:
                initStatistics(CATEGORY_UC_USER_DETAIL,"click");
                LeLoginManager.getInstance().showAccountPage(getActivity());
                break;
            // The exit button opens the same account page as the header, but logs its own
            // statistics category.
            case R.id.uc_btn_exit:
                initStatistics(CATEGORY_UC_USER_QUIT,"click");
                LeLoginManager.getInstance().showAccountPage(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the header whenever the fragment resumes, and the event with id 303 calls this
     * method too. When logged in it fetches the profile and calls loginByLenovoId; when logged out
     * it shows the default nickname and avatar and hides the exit button.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin(getContext())) {
            getUkiInfo();
            loginByLenovoId();
        } else {
            if (getActivity() != null && isAdded()) {
                mNicknameTv.setText(getContext().getResources().getString(R.string.user_center_default_nickname));
            }
            mAvatorImg.setImageResource(R.drawable.user_center_avatar_new);
            mExitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRemove() {

    }

    /**
     * Unregisters the receiver and the three observers added in onCreate; mLogStatusReceiver is
     * nulled so a second call skips the unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLogStatusReceiver != null) {
            getContext().unregisterReceiver(mLogStatusReceiver);
            mLogStatusReceiver = null;
        }
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 303);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 5100);
    }

    /**
     * The ids registered here must match those handled in eventObserver and those removed in
     * onDestroy.
     */
    private void registerEvent() {
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
        LeEventCenter.getInstance().registerObserver(eventObserver, 303);
        LeEventCenter.getInstance().registerObserver(eventObserver, 5100);
    }

    /**
     * Maps event ids to refresh actions: 200 reapplies the theme, 303 reruns onResume, and 5100
     * rechecks the member-entry switch; other ids are ignored.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventId, Object msg) {
            switch (eventId) {
                case 200:
                    applyTheme();
                    break;
                case 303:
                    onResume();
                    break;
                case 5100:
                    resetChildFunctionEntry();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the exit button only when logged in, then loads the user model and pushes its passport
     * into cookies. A null model stops before the cookie step.
     */
    private void updateAccountData() {
        if (!isLogin(getContext())) {
            mExitButton.setVisibility(View.GONE);
        } else {
            mExitButton.setVisibility(View.VISIBLE);
            model = LeUserCenterManager.getInstance().getUserInfo();
            if (model == null) {
                return;
            }
            syncCookieToUrls();
        }
    }

    /**
     * Shows or hides the member entry from the global switch; the null check covers events that
     * arrive before initView has found the view.
     */
    private void resetChildFunctionEntry() {
        if (!LeGlobalSettings.MY_CENTER_SWITCH.getBoolean()) {
            if (mLenovoMemberEnterTv != null) {
                mLenovoMemberEnterTv.setVisibility(View.GONE);
            }
        } else {
            if (mLenovoMemberEnterTv != null) {
                mLenovoMemberEnterTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rereads the theme and repaints in that order, because initBgAndTxtColor depends on the
     * isNight value set by initTheme.
     */
    @Override
    public void applyTheme() {
        initTheme();
        initBgAndTxtColor();
    }

    /**
     * Passes the main activity's static instance rather than this fragment's activity, with the
     * second argument set to false.
     */
    private void loginByLenovoId() {
        LeLoginManager.getInstance().loginByLenovoId(LeMainActivity.sInstance, false);
    }

    // Shares the login passport with the member sites shown in the web layout
    private void syncCookieToUrls() {
        // No model or no passport means no cookies are written, so the member page opens without
        // the session.
        if (model == null) {
            return;
        }
        String passport = model.getPassport();
        if (passport == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Each cookie lives 3600 seconds, one hour, and the leading-dot Domain makes it apply to
        // subdomains of each site as well.
        cookieManager.setCookie("portal-one.example", "cerpreg-passport="+ passport +";Max-Age=3600;" + "Domain=.portal-one.example;Path = /");
        cookieManager.setCookie("portal-two.example", "cerpreg-passport="+ passport +";Max-Age=3600;" + "Domain=.portal-two.example;Path = /");
        cookieManager.setCookie("portal-three.example", "cerpreg-passport="+ passport +";Max-Age=3600;" + "Domain=.portal-three.example;Path = /");
        cookieManager.setCookie("portal-four.example", "cerpreg-passport="+ passport +";Max-Age=3600;" + "Domain=.portal-four.example;Path = /");
        cookieManager.setCookie("portal-five.example", "cerpreg-passport="+ passport +";Max-Age=3600;" + "Domain=.portal-five.example;Path = /");
        // Flush writes the new cookies to storage so the web view sees them on its next request.
        cookieManager.flush();
    }

    /**
     * Hides the header, content and exit button, shows the web layout and loads the URL. The back
     * icon leads to checkGoBack, which can undo this through resetLayout.
     */
    private void uiSwitch(String url) {
        if (mTopLayout != null) {
            mTopLayout.setVisibility(View.GONE);
        }
        if (mUcContent != null) {
            mUcContent.setVisibility(View.GONE);
        }
        if (mExitButton != null) {
            mExitButton.setVisibility(View.GONE);
        }
        if (mWebLayout != null) {
            mWebLayout.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
            // Clears the web history 500 ms after the load is requested, so earlier entries such
            // as the blank page set by resetLayout are removed from the back list.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            },500);
        }
    }

    /**
     * Returns false when the web layout is hidden, so the caller handles back itself; otherwise it
     * returns true after either moving back one page or restoring the native layout.
     */
    public boolean checkGoBack() {
        if (mWebLayout != null) {
            if (mWebLayout.getVisibility() == View.GONE) {
                return false;
            }
            if (mWebView != null) {
                // copyBackForwardList is typed as Object here, so the instanceof check guards the
                // cast; anything else restores the native layout.
                Object obj = mWebView.copyBackForwardList();
                if (obj != null && obj instanceof WebBackForwardList) {
                    WebBackForwardList mWebBackForwardList = (WebBackForwardList) obj;
                    // With current index 2, the entry at index 1 is checked: a blank page there
                    // means nothing real lies behind, so the native layout returns instead of
                    // going back.
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        WebHistoryItem mWebHistoryItem = null;
                        if (mWebBackForwardList != null) {
                            mWebHistoryItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);
                            if (mWebHistoryItem.getUrl().startsWith("about:blank")) {
                                resetLayout();
                            } else {
                                mWebView.goBack();
                            }
                        }
                    } else {
                        resetLayout();
                    }
                } else {
                    resetLayout();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the native header, content and exit button again and hides the web layout, undoing
     * uiSwitch.
     */
    private void resetLayout() {
        if (mTopLayout != null) {
            mTopLayout.setVisibility(View.VISIBLE);
        }
        if (mUcContent != null) {
            mUcContent.setVisibility(View.VISIBLE);
        }
        if (mExitButton != null) {
            mExitButton.setVisibility(View.VISIBLE);
        }
        if (mWebLayout != null) {
            mWebLayout.setVisibility(View.GONE);
            // Loads a blank page so the member page stops running while hidden; checkGoBack and
            // onReceivedTitle both recognize this page.
            mWebView.loadUrl("about:blank");
            mWebViewTitleTv.setText("");
        }
    }

    /**
     * Clears every web cookie, including the passport cookies from syncCookieToUrls, and syncs the
     * change to storage.
     */
    public void removeAllCookie(Context context){
        Log.i("TestUC", "--removeAllCookie----");
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * On API 26 and later, with the account package installed, opens the system chooser limited to
     * that account type; in every other case it logs in directly.
     */
    public void newChooseAccountIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (LeUserCenterManager.isLsfInstall(getContext(),"com.lenovo.lsf")) {
                String[] accountTypes = new String[]{"com.lenovo.lsf.account"};
                // All other chooser arguments are null, so no account is preselected and no extra
                // options are passed; the choice comes back through onActivityResult.
                Intent chooseAccountIntent = AccountManager.newChooseAccountIntent(null,
                        null, accountTypes, null, null,
                        null, null);
                startActivityForResult(chooseAccountIntent, ACCOUNT_REQUEST);
            } else {
                loginByLenovoId();
            }
        } else {
            loginByLenovoId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login only proceeds when the chooser returns RESULT_OK for this request code; a
        // cancelled choice does nothing.
        if (requestCode == ACCOUNT_REQUEST && resultCode == Activity.RESULT_OK) {
            loginByLenovoId();
        }
    }
}
