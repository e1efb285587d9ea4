/*
 * Builds an account screen for the phone home page: the signed-in user's avatar and nickname, a
 * member-center entry and an exit button, with an embedded web view that can take the place of
 * that native content. The constructor inflates the layout, wires the clicks and sets up the web
 * view, then syncs account data, theme, entry visibility and profile. addToParent attaches the
 * root and registers event observers and a broadcast receiver, and onRemove unregisters them, so
 * the two calls must be paired. Clicks go through onClick, which asks for login when no user is
 * signed in and otherwise opens the account page or switches to the web view. checkGoBack walks
 * the web history back and restores the native panel when it reaches the blank page that
 * resetLayout loads.
 */
package com.lenovo.browser.homephone.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.eventbusmessage.EventPhoneLoginoutMessage;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserInfoModel;
import com.lenovo.browser.login.LeUserUkInfoListener;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.webcore.LenovoContextMenuParams;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the native account panel and the web layout as siblings in one inflated root. Only one
 * group is visible at a time: uiSwitch shows the web layout and resetLayout brings the native
 * panel back.
 */
public class LeUserHomeView extends LeFrameViewGroup implements View.OnClickListener, SlideStrategy {
    
    /**
     * 账户业务相关请求
     */
    private static final int ACCOUNT_REQUEST = 101;

    /**
     * Loaded into the web view when the member entry is tapped. The cookies written by
     * syncCookieToUrls are scoped to this host's domain, so the page can read the passport if
     * updateAccountData has already run for a logged-in user.
     */
    private static final String MEMBER_CENTER_URL = "https://i.vendor-main.example/memberInfo/center.jhtml?sts=YOUR_STS_TOKEN";
    /**
     * Statistics categories passed to initStatistics from onClick. The avatar and nickname taps
     * both record under the user-detail category.
     */
    public static final String CATEGORY_UC_USER_DETAIL = "user_detail";
    public static final String CATEGORY_UC_LENOVO_CENTER = "lenovo_center";
    public static final String CATEGORY_UC_USER_QUIT = "user_quit";

    private View rootView;
    private boolean isNight = false;
    /**
     * Lets only one profile request be outstanding at a time. It is set before the request and
     * cleared only in the result callback.
     */
    private boolean isGetAccountUkiRunning = false;
    /**
     * 顶部bar部分 TextView ImageView
     */
    private ImageView mTitleBack;
    private TextView mTitleTv;
    /**
     * 操作部分
     */
    private LinearLayout mUcContent;
    private ImageView mAvatorImg;
    private TextView mNicknameTv;
    private TextView mLenovoMemberEnterTv;
    /**
     * 退出账户
     */
    private Button mExitButton;

    /**
     * 上部布局
     */
    private RelativeLayout mTopLayout;

    /**
     * Created on each addToParent and set back to null in onRemove, so unregisterReceiver runs
     * once per registration.
     */
    private BroadcastReceiver mLogStatusReceiver;
    /**
     * User info fetched in updateAccountData. syncCookieToUrls reads its passport and does nothing
     * while this is null.
     */
    private LeUserInfoModel model;
    /**
     * webview部分
     */
    private LeWebView mWebView;
    private LinearLayout mWebLayout;
    private ImageView mWebClose;
    private TextView mWebViewTitleTv;
    private RelativeLayout mRlBack;
    /**
     * True from addToParent until onRemove. Constructing the view alone does not set it.
     */
    private boolean mIsShowing = false;
    /**
     * 区域布局
     */
    private RelativeLayout mAreaRelativeLayout;
    /**
     * 线视图部分
     */
    private View mLineView1;
    private View mLineView2;
    private View mLineView3;
    private View mLineView4;

    /**
     * All view lookup and setup happens here, so rootView and every child field exist before
     * addToParent or any event can use them.
     */
    public LeUserHomeView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Asks the login manager for the avatar bitmap and nickname, which arrive in the listener
     * below. A second call while one is pending returns at once, so repeated events do not stack
     * requests.
     */
    private void getUkiInfo() {
        if (isGetAccountUkiRunning)
            return;
        isGetAccountUkiRunning= true;
        LeUserUkInfoListener listener = new LeUserUkInfoListener() {

            @Override
            public void onResult(Bitmap bitmap, String nickname) {
                // A null bitmap leaves the current avatar in place, for example the default one
                // set by setUkiInfo.
                if (bitmap != null) {
                    // The radius is half the avatar height dimension. For an 80px height that
                    // gives a 40px radius, so the icon comes out as a full circle of the view's
                    // height.
                    mAvatorImg.setImageBitmap(LeBitmapUtil.createCircleIcon(bitmap,
                            getContext().getResources().getDimensionPixelSize(R.dimen.user_center_avatar_height) / 2));
                }

                // Fallback order: the nickname from the callback, then the stored account user
                // name passed through sensitiveWord, then a fixed placeholder text when both are
                // empty.
                if (!TextUtils.isEmpty(nickname)) {
                    mNicknameTv.setText(nickname);
                } else {
                    String name = LenovoIDApi.getUserName(getContext());
                    if (!TextUtils.isEmpty(name)) {
                        mNicknameTv.setText(LeTextUtil.sensitiveWord(name));
                    } else
                        mNicknameTv.setText("没有昵称");
                }
                // Cleared only here, so getUkiInfo stays blocked until a result arrives.
                isGetAccountUkiRunning= false;
            }
        };
        LeLoginManager.getInstance().getUkiInfo(getContext(), listener);
    }

    /**
     * One receiver instance is registered for two actions. It is called from each addToParent and
     * must be matched by the unregister in onRemove.
     */
    private void initRecevier() {
        mLogStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    // Only the status action is acted on. A status of "on" re-reads account data
                    // and writes the cookies again, "off" only logs, and a missing extra does
                    // nothing.
                    if (action.equals("com.browser.lenovocenter.status")) {
                        final String statusMsg = intent.getStringExtra("status");
                        if (statusMsg != null && statusMsg.equals("on")) {
                            updateAccountData();
                        } else if (statusMsg != null && statusMsg.equals("off")) {
                            Log.i("TestUC", "off----");
                        }
                    }
                }
            }
        };
        IntentFilter store = new IntentFilter("com.browser.lenovocenter.status");
        getContext().registerReceiver(mLogStatusReceiver, store);
        IntentFilter lenovoUser= new IntentFilter("android.intent.action.LENOVOUSER_STATUS");
        getContext().registerReceiver(mLogStatusReceiver, lenovoUser);
    }

    /**
     * Records a click event with no label, a value of zero and an empty parameter map.
     */
    private void initStatistics(String category, String action) {
        LeStatisticsManager.trackEvent(category, action, null, 0, new ParamMap());
    }

    /**
     * Reads the current theme on every call and repaints the background, dividers, texts, exit
     * button and back icon. That is why it runs again on attach and on event 200.
     */
    private void initTheme() {
        isNight = LeThemeManager.getInstance().isNightTheme();
        if (isNight == false) {
            mAreaRelativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.window_bg));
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
            mTitleBack.setBackgroundResource(R.drawable.setting_back);
            // In day mode the filter is removed, so an avatar drawable tinted during night mode
            // goes back to normal colors.
            Drawable drawable = mAvatorImg.getDrawable();
            if (drawable != null) {
                drawable.clearColorFilter();
            }
        } else {
            mAreaRelativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.window_bg_night));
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
            mTitleBack.setBackgroundResource(R.drawable.setting_back_night);
            // The tint is applied only to the drawable present now. An avatar set later by the
            // profile callback stays untinted until initTheme runs again.
            Drawable drawable = mAvatorImg.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(LeColorUtil.getNightColorFilter());
            }
        }
    }

    /**
     * These views share this class as their click listener, and onClick tells them apart by id.
     * The toolbar back view gets its own lambda in initView instead.
     */
    private void initViewAction() {

        mExitButton.setOnClickListener(this);
        mAvatorImg.setOnClickListener(this);
        mNicknameTv.setOnClickListener(this);
        mLenovoMemberEnterTv.setOnClickListener(this);
        mWebClose.setOnClickListener(this);
    }

    /**
     * Creates the web view and adds it to fill mWebLayout. It must run after mWebLayout is looked
     * up in initView.
     */
    private void initWebView() {
        mWebView = new LeWebView(getContext());
        mWebView.setTopControlHeight(0);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(param);
        mWebLayout.addView(mWebView);

        // Reaches the underlying platform WebView to change settings that the wrapper does not
        // expose. The cast assumes the wrapper is backed by AndroidView.
        AndroidView av = (AndroidView) mWebView.asIWebView().asUIComponent().getAndroidView(getContext());
        WebView webView = av.getWebView();
        WebSettings webSetting = webView.getSettings();
        // With LOAD_NO_CACHE each load goes to the network and ignores cached copies.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a marker token to the browser's normal user agent, separated by a space.
        String ua = LeWebViewController.getUAString() + " " + "ua=greentea";
        webSetting.setUserAgentString(ua);
        // Most callbacks are left empty or return defaults. Only URL overriding and title updates
        // change behavior here.
        mWebView.setListener(new LeWebViewAndChromeClientListener() {
            @Override
            public LeWebResourceResponse shouldInterceptRequest(LeWebView view, String url) {
                return null;
            }

            @Override
            public void onPageStarted(LeWebView view, String url) {

            }

            @Override
            public void onSecurityStateChange(LeSecurityState state) {

            }

            @Override
            public void onPageFinish(LeWebView view, String url) {

            }

            @Override
            public void onProgressChange(LeWebView view, int pg) {

            }

            @Override
            public boolean onInterceptUrlLoading(LeWebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldInterceptRequest(String currentURL, String url, int resourceType, boolean isMainFrame) {
                return false;
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, String refer, long contentLenth) {

            }

            @Override
            public void doUpdateVisitedHistory(LeWebView view, String url, boolean isReload) {

            }

            @Override
            public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {


                return false;
            }

            @Override
            public LeWebView onCreateWindow(boolean isUserGesture, String url) {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
                // A null URL counts as handled, so nothing is loaded.
                if (url == null) return true;
                // Only URLs starting with http load inside this view, which covers https as well.
                // Any other scheme, such as "tel:", returns true and is not loaded here.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedError(LeWebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onUpdateWebViewInfo() {

            }

            @Override
            public View onGetErrorPage(Context context, int errorCode) {
                return null;
            }

            @Override
            public void onReceivedTitle(LeWebView view, String title) {
                // Skips empty titles and the blank page's title. When resetLayout loads
                // about:blank, the header therefore keeps the title it already had until that is
                // cleared.
                if (!TextUtils.isEmpty(title) && !title.startsWith("about:blank"))
                    mWebViewTitleTv.setText(title);
            }

            @Override
            public void onReceivedIcon(LeWebView view, Bitmap icon) {

            }

            @Override
            public void onOffsetsForFullscreenChanged(float topControlsOffsetY,
                                                      float topContentOffsetY,
                                                      float untransparentBottomHeight,
                                                      float untransparentTopHeight) {
            }

            @Override
            public void onClipboardAccessed(String content) {
            }

            @Override
            public void onMediaMutedPlaying() {
            }

            @Override
            public int onBFCachePolicyRequested(String sessionid){
                return 0;
            }

            @Override
            public void onRestoredFromBFCache(String sessionid){
            }

            @Override
            public boolean onEditableFocusedNodeChanged() {
                return false;
            }

            @Override
            public void onPageLanguageDetected(String lang) {
            }

            @Override
            public boolean handleContextMenu(LenovoContextMenuParams params) {
                return false;
            }

            @Override
            public void onTraffic(String url, int startSection, int endSection) {

            }

            @Override
            public void release() {

            }

            @Override
            public void onPromptUserToSavePassword(ValueCallback<Integer> resultCb) {
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public boolean onShowCustomView(View view, LeIHook<Object> hook) {
                return false;
            }
            
            @Override
            public boolean showPicItemLongCilckContextMenu(String src, Point point, WebView leWebView) {
                return false;
            }

            @Override
            public boolean showLinkItemLongClickContextMenu(String src, Point point) {
                return false;
            }

            @Override
            public boolean showBlankLongClickContextMenu() {
                return false;
            }

            @Override
            public boolean onJsAlert(String url, String message, LeJsResult jsResult) {
                return false;
            }

            @Override
            public boolean onJsConfirm(String url, String message, LeJsConfirmResult jsResult) {
                return false;
            }

            @Override
            public boolean onJsPrompt(LeWebView view, String url, String message, String defaultValue, LeJsPromptResult result) {
                return false;
            }


            @Override
            public void onLoadResource(LeWebView view, String url) {

            }

            @Override
            public void onSelectionEvent(int type) {

            }

            @Override
            public void onCloseWindow() {
            }

            @Override
            public boolean shouldOverrideMultiView(String url) {
                return false;
            }

            @Override
            public Uri onSelectLocalFile(LeUpdateFileValueCallback lePickFileValueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return null;
            }

            @Override
            public void onScrollChanged(LeWebView view, int l, int t, int oldl, int oldt) {

            }
        });
    }

    private boolean isLogin(Context context) {
        return LeLoginManager.getInstance().checkLenovoLogin(context);
    }


    /**
     * Subscribes the observer to four event codes. onRemove unregisters the same four, so both
     * lists must change together.
     */
    private void registerEvent() {
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
        LeEventCenter.getInstance().registerObserver(eventObserver, 303);
        LeEventCenter.getInstance().registerObserver(eventObserver, 304);
        LeEventCenter.getInstance().registerObserver(eventObserver, 5100);
    }

    /**
     * As a field initializer, this object is created before the constructor body calls initView,
     * so registerEvent always has a non-null observer.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {

        @Override
        public void onEventRecieved(int eventCode, Object arg) {
            // 200 repaints the theme, 303 refreshes the profile, 304 refreshes it and also starts
            // a login through the login manager, and 5100 re-reads the member-entry switch. Other
            // codes are ignored.
            switch (eventCode) {
                case 200: {
                    initTheme();
                    break;
                }
                case 303: {
                    setUkiInfo(false);
                    break;
                }
                case 304: {
                    setUkiInfo(true);
                    break;
                }
                case 5100: {
                    resetChildFunctionEntry();
                    break;
                }
            }

        }
    };

    /**
     * The member entry's visibility follows the global switch. The null checks allow a call before
     * the view has been looked up.
     */
    private void resetChildFunctionEntry() {
        // member center entry
        if (!LeGlobalSettings.MY_CENTER_SWITCH.getBoolean()) {
            if (mLenovoMemberEnterTv != null) {
                mLenovoMemberEnterTv.setVisibility(GONE);
            }
        } else {
            if (mLenovoMemberEnterTv != null) {
                mLenovoMemberEnterTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Reverses uiSwitch. Loading about:blank stops the current page and leaves a blank history
     * entry that checkGoBack recognizes. Only mWebLayout is null-checked, since mWebView is
     * created in the constructor.
     */
    private void resetLayout() {
        if (mTopLayout != null)
            mTopLayout.setVisibility(VISIBLE);
        if (mUcContent != null)
            mUcContent.setVisibility(VISIBLE);
        if (mExitButton != null)
            mExitButton.setVisibility(VISIBLE);

        if (mWebLayout != null) {
            mWebLayout.setVisibility(GONE);
            mWebView.loadUrl("about:blank");
            mWebViewTitleTv.setText("");
        }
    }

    /**
     * When logged in, fetches the profile and shows the exit button. Otherwise it restores the
     * default nickname and avatar and hides the exit button. The constructor and event 304 pass
     * true, and addToParent and event 303 pass false.
     */
    private void setUkiInfo(boolean forceLogin) {
        if (isLogin(getContext())) {
            getUkiInfo();
            if (forceLogin)
                LeLoginManager.getInstance().loginByLenovoId(LeMainActivity.sInstance, false);
            mExitButton.setVisibility(VISIBLE);
        } else {
            mNicknameTv.setText(getContext().getResources().getString(
                    R.string.user_center_default_nickname));
            mAvatorImg.setImageResource(R.drawable.user_center_avatar);
            mExitButton.setVisibility(GONE);
        }
    }

    /**
     * Writes the account passport as a cookie for the member domains.
     */
    private void syncCookieToUrls() {
        // Either missing model or missing passport returns before touching CookieManager, so no
        // partial set of cookies is written.
        if (model == null)
            return;
        String cookie = null;
        String passport = model.getPassport();
        if (passport == null)
            return;
        // 3600 seconds, so each cookie expires one hour after it is written.
        final int maxAgeSec = 3600; // 1 hour

        CookieManager cookieManager = CookieManager.getInstance();
        // The same cookie name and passport are written for five hosts. Each uses a Domain
        // attribute with a leading dot, so the cookie also reaches that domain's subdomains. The
        // string is rebuilt for each host because only the domain differs.
        cookie = "cerpreg-passport=" + passport + ";"
                + "Max-Age=" + maxAgeSec + ";"
                + "Domain=" + ".vendor-main.example" + ";" + "Path = /";
        cookieManager.setCookie("vendor-main.example", cookie);
        cookie = "cerpreg-passport=" + passport + ";" + "Max-Age="
                + maxAgeSec + ";" + "Domain=" + ".vendor-short.example" + ";"
                + "Path = /";
        cookieManager.setCookie("vendor-short.example", cookie);
        cookie = "cerpreg-passport=" + passport + ";" + "Max-Age="
                + maxAgeSec + ";" + "Domain=" + ".vendor-laptop.example" + ";"
                + "Path = /";
        cookieManager.setCookie("vendor-laptop.example", cookie);
        cookie = "cerpreg-passport=" + passport + ";" + "Max-Age="
                + maxAgeSec + ";" + "Domain=" + ".vendor-uat.example" + ";"
                + "Path = /";
        cookieManager.setCookie("vendor-uat.example", cookie);
        cookie = "cerpreg-passport=" + passport + ";" + "Max-Age="
                + maxAgeSec + ";" + "Domain=" + ".partner-shop.example" + ";"
                + "Path = /";
        cookieManager.setCookie("partner-shop.example", cookie);
        // flush writes the cookies to persistent storage right away instead of waiting for the
        // manager's own sync.
        cookieManager.flush();
    }

    /**
     * Hides the top bar, content and exit button, shows the web layout and loads the URL there.
     */
    private void uiSwitch(String url) {
        if (mTopLayout != null) {
            mTopLayout.setVisibility(GONE);
        }
        if (mUcContent != null) {
            mUcContent.setVisibility(GONE);
        }
        if (mExitButton != null) {
            mExitButton.setVisibility(GONE);
        }
        if (mWebLayout != null) {
            mWebLayout.setVisibility(VISIBLE);
            mWebView.loadUrl(url);
            // After 500ms, history entries before the current page are dropped, such as the blank
            // page from a previous resetLayout. If the new page has not committed by then, the
            // blank entry can remain, and checkGoBack treats it as the signal to return to the
            // native panel.
            mWebView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 500);
        }
    }

    /**
     * Runs from the constructor and on an "on" status broadcast. When logged out it only hides the
     * exit button. When logged in, a null model leaves the cookies as they were.
     */
    private void updateAccountData() {
        //设置账户页面中相关按钮是否可见
        if (!isLogin(getContext())) {
            mExitButton.setVisibility(GONE);
        } else {
            mExitButton.setVisibility(VISIBLE);
            model = LeUserCenterManager.getInstance().getUserInfo();
            if (model == null) {
                return;
            }
            syncCookieToUrls();
        }
    }

    @Override
    public void onClick(View v) {
        // The web back control is checked before the login test, so it works even after the user
        // logs out.
        if (v.getId() == R.id.uc_weblayout_back) {
            checkGoBack();
            return;
        }

        // When logged out, every other tap posts a message with code 1 on the default EventBus and
        // does nothing else here.
        if (isLogin(getContext())) {
            switch (v.getId()) {
                case R.id.uc_top_avator:
                    initStatistics(CATEGORY_UC_USER_DETAIL, "click");
                    LeLoginManager.getInstance().showAccountPage(getContext());
                    break;
                case R.id.uc_top_nickname:
                    initStatistics(CATEGORY_UC_USER_DETAIL, "click");
                    LeLoginManager.getInstance().showAccountPage(getContext());
                    break;
                case R.id.uc_lenovo_member_enter:
                    // The network is checked before switching layouts. With no connection a toast
                    // is shown and the native panel stays visible.
                    if (!LeNetStatus.isNetConnected(getContext())) {
                        Toast.makeText(getContext(), getContext().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    initStatistics(CATEGORY_UC_LENOVO_CENTER, "click");
                    uiSwitch(MEMBER_CENTER_URL);
                    break;
                // The exit button opens the account page, the same as the avatar. No sign-out
                // happens in this class.
                case R.id.uc_btn_exit:
                    initStatistics(CATEGORY_UC_USER_QUIT, "click");
                    LeLoginManager.getInstance().showAccountPage(getContext());
                    break;
            }
        } else {
            EventBus.getDefault().post(new EventPhoneLoginoutMessage(1));
        }
    }

    @Override
    public void addToParent(ViewGroup p) {
        if (p == null || rootView == null) return;
        // Sets the phone status bar color for this screen, and onRemove restores it.
        LeHomeManager.getInstance().setPhoneStatusBarColor(5);
        p.removeView(rootView);
        p.addView(rootView);
        mIsShowing = true;

        registerEvent();
        initRecevier();
        initTheme();
        // Passes false so that reattaching refreshes the profile without starting a login.
        setUkiInfo(false);
        resetChildFunctionEntry();
    }

    /**
     * Returns false while the web layout is hidden, so the caller handles back itself. Otherwise
     * it consumes the back action. With history [about:blank, A] at index 1 the previous entry is
     * blank, so resetLayout runs. With [A, B] at index 1 the view goes back to A.
     */
    public boolean checkGoBack() {
        if (mWebLayout != null) {
            if (mWebLayout.getVisibility() == GONE) {
                return false;
            }
            if (mWebView != null) {
                // The list comes back as Object, so it is type-checked. A null or foreign value
                // falls through to resetLayout.
                Object backForwardList = mWebView.copyBackForwardList();
                if (backForwardList != null && backForwardList instanceof WebBackForwardList) {
                    WebBackForwardList list = (WebBackForwardList) backForwardList;
                    if (list.getCurrentIndex() > 0) {
                        WebHistoryItem webItem = list.getItemAtIndex(list.getCurrentIndex() - 1);
                        String url = webItem.getUrl();
                        // A blank previous entry means the web session started after a
                        // resetLayout, so the native panel is restored instead of showing the
                        // blank page.
                        if (url.startsWith("about:blank")) {
                            resetLayout();
                        } else {
                            mWebView.goBack();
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
     * Always returns false. Back handling for the web layout goes through checkGoBack.
     */
    @Override
    public Boolean consumeKeyBack() {
        return false;
    }

    /**
     * The order matters: views are looked up first, initWebView needs mWebLayout, initViewAction
     * needs the clickable views, and initTheme touches nearly every looked-up view.
     */
    public void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_center, null);
        mTopLayout = rootView.findViewById(R.id.uc_top_layout);
        mWebLayout = rootView.findViewById(R.id.uc_weblayout);
        /**
         * 顶部Title部分
         */
        mTitleTv = rootView.findViewById(R.id.uc_top_title);
        // The back icon id comes from the account SDK's R class, not the app's own.
        mTitleBack = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        /**
         * 操作部分
         */
        mUcContent = rootView.findViewById(R.id.uc_content);
        mAvatorImg = rootView.findViewById(R.id.uc_top_avator);
        mNicknameTv = rootView.findViewById(R.id.uc_top_nickname);
        mLenovoMemberEnterTv = rootView.findViewById(R.id.uc_lenovo_member_enter);
        mExitButton = rootView.findViewById(R.id.uc_btn_exit);
        mWebClose = rootView.findViewById(R.id.uc_weblayout_back);
        mWebViewTitleTv = rootView.findViewById(R.id.uc_wb_title);

        mAreaRelativeLayout = rootView.findViewById(R.id.uc_test);

        mLineView1 = rootView.findViewById(R.id.uc_line1);
        mLineView2 = rootView.findViewById(R.id.uc_line2);
        mLineView3 = rootView.findViewById(R.id.uc_line3);
        mLineView4 = rootView.findViewById(R.id.uc_line4);
        mRlBack= rootView.findViewById(R.id.rl_home_phone_user_toolbar_back);
        // The toolbar back view asks the home view manager to return, outside the onClick
        // dispatch.
        mRlBack.setOnClickListener(v -> LePhoneHomeViewManager.getInstance().returnUerHome());
        initWebView();
        initViewAction();
        updateAccountData();
        initTheme();
        resetChildFunctionEntry();
        // Passes true, so when a user is already logged in at construction a login through the
        // login manager is also started.
        setUkiInfo(true);
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onRemove(ViewGroup p) {
        if (mLogStatusReceiver != null) {
            getContext().unregisterReceiver(mLogStatusReceiver);
            mLogStatusReceiver = null;
        }
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 303);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 304);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 5100);

        // Detaches rootView only when both it and the parent exist. mIsShowing is reset either
        // way.
        if (p != null && rootView != null) {
            p.removeView(rootView);
        }
        mIsShowing = false;
        LeHomeManager.getInstance().setPhoneBackStatusBarColor();
    }

}
