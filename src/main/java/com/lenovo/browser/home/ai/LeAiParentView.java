/*
 * Hosts the AI assistant web page in a WebView inside a CardView, and switches that card between a
 * full-screen form and a small floating form. Callers drive it through showWeb, setFloatMode,
 * stopAi, closeWeb and onDealBack. The page calls back through the JavaScriptInterface bound as
 * greentea, and through prompt messages that onJsPrompt handles. Layout requests from either side
 * become messages to a main-looper Handler, which resizes the card and updates LeAiManager's
 * showing and floating flags. Login changes arrive as LeEventCenter events 304 and 305 and are
 * pushed into the page with javascript: URLs; onDestroy must be called to unregister those
 * observers and destroy the WebView.
 */
package com.lenovo.browser.home.ai;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeLoadingView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.dialog.LeNewNormalDialog;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.eventbusmessage.EventPhoneLoginoutMessage;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LeThemable so that theme switches reach setWebViewTheme through onThemeChanged.
 */
public class LeAiParentView extends RelativeLayout implements LeThemable {

    private WebView mWebView;
    private RelativeLayout mRlRoot;
    private CardView mCardView;
    private LeLoadingView view_loading;
    private View mViewLine;
    private LeNewNormalDialog mNormalDialog;

    /**
     * Login ID captured at construction and on each showWeb; checkLenovoID compares the current
     * cached ID against it.
     */
    private String lenovoId;
    /**
     * Refreshed only when event 304 arrives; it decides whether the page receives the ID or a
     * false notification.
     */
    private boolean isLogin = false;
    /**
     * Night flag as of the last setWebViewTheme call, kept to detect a theme change since then;
     * starts false.
     */
    private boolean isNight;

    /**
     * Last value the page reported through answerStatus; getQuestionStatus exposes it.
     */
    private int mQuestionStatus;
    // webView传入的任务state状态  1.主界面形态  2.悬浮框
    private int mCurState = 1;
    /**
     * Margins for the floating card, used on tablets only; setLocation must be called before the
     * switch to floating.
     */
    private int positionX;
    private int positionY;

    /**
     * Message codes for mHandler: a height requested by the page, the floating layout and the
     * full-screen layout.
     */
    private static final int MSG_CHANGE_HEIGHT = 101;
    private static final int MSG_CHANGE_FLOAT = 102;
    private static final int MSG_CHANGE_FULLSCREEN = 103;
    /**
     * Upper bound in pixels for heights the page requests, read from dimen_500 at the end of
     * initView.
     */
    private int mMaxHeight;
    private final String TAG = "LeAiParentView";
    /**
     * False until the first onPageFinished; showWeb uses it to choose between URL query parameters
     * and a direct JS call.
     */
    private boolean isInit = false;
    /**
     * Methods exposed to the page's script under the name greentea. WebView calls them on a
     * background thread, so any work on views or layout is posted to the UI thread or sent to
     * mHandler rather than done inline.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public void closeAi() {
            Log.i("JS", "closeAi");
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeAiManager.getInstance().closeAiView(6);
                }
            });
        }
        @JavascriptInterface
        public void openLink(String link) {
            LeControlCenter.getInstance().goUrl(link);
            if(LeAiManager.getInstance().isPortrait()){
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeAiManager.getInstance().closeAiView(9);
                    }
                });
            }

        }

        @JavascriptInterface
        public void dataReport(String json) {
            Log.i("JS", "data="+json);
            trackPageEvent(json);
        }

        @JavascriptInterface
        public void setViewHeight(int height) {
            if(mHandler!=null){
                Message msg = Message.obtain();
                msg.what = MSG_CHANGE_HEIGHT;
                msg.arg1 = height;
                mHandler.sendMessage(msg);
            }

        }

        @JavascriptInterface
        public int getAiViewState() {
            return mCurState;
        }

        @JavascriptInterface
        public void setAiViewState(int state) {
            mCurState = state;
            setFloatMode(state == 2);
        }

        @JavascriptInterface
        public String getVersionName() {
            return LeAndroidUtils.getPackageVersionName(LeApplication.sInstance);
        }
        @JavascriptInterface
        public boolean isNoNet() {
            return LeNetWorkUitls.isNoNet(getContext());
        }
        //查询是否登录乐联想
        @JavascriptInterface
        public String getLoginStatus() {
            String lsfToken = LeLoginManager.getInstance().getCachedlsfToken();
            Log.i("JS", "getLoginStatus");
            return lsfToken;
        }

        @JavascriptInterface
        public String getLenovoId() {
            return LeLoginManager.getInstance().getCachedlsfID();
        }

        //js调起唤起乐联想登录的面板
        @JavascriptInterface
        public  void SLLIDLogin() {
            Log.i("JS", "SLLIDLogin");
            LeAiManager.getInstance().showLoginRemindDialog();
        }
        //当问答执行状态更新时，AI需要通知OPHONE 字段
        @JavascriptInterface
        public void answerStatus(int status) {
            // Every status is stored for getQuestionStatus, but only status 3 has a side effect: a
            // one-shot vibration of 150 ms at amplitude 5 out of 255.
            mQuestionStatus = status;
            if(status == 3){
                //振动
                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(VibrationEffect.createOneShot(150, 5));

            }
        }
        //获取是手机还是pad
        @JavascriptInterface
        public String getMachineInfo() {
            Log.i("JS", "getMachineInfo");
            return LeApplicationHelper.isDevicePad() ? "pad" : "phone";
        }

        @JavascriptInterface
        public void continueAskClick() {
            if(mHandler!=null){
                setAiStatusColor();
                changeMode(1);
            }

        }
        //隐藏软键盘
        @JavascriptInterface
        public void hideKeyBoard() {
            Log.i("JS", "hideKeyBoard");
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 2);
        }


        @JavascriptInterface
        public String getAllHistory() {

            // Returns the history string LeAiManager keeps, and also writes the whole string to
            // the log.
            String allHistory =  LeAiManager.getInstance().getHistoryString();
            Log.i("JS", "getAllHistory"+allHistory);
            return allHistory;
        }

    }

    /**
     * All three constructors run the same initView, which starts loading the page immediately.
     */
    public LeAiParentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeAiParentView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeAiParentView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Bound to the main looper so that JS callbacks on other threads can change the layout.
     * Although it is declared below the constructors, this field initializer runs before any
     * constructor body, so it exists when initView runs. The cast requires card_view's parent to
     * be a RelativeLayout.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            ViewGroup.LayoutParams lp = mCardView.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
            switch (msg.what) {
                case MSG_CHANGE_HEIGHT:
                    // Example: the page asks for 300 at density 2.75, which gives 825 px. If
                    // dimen_500 resolves to 1375 px, the card gets 825 px, while a request of 600
                    // (1650 px) is capped to 1375.
                    int height = (int) (msg.arg1 * getResources().getDisplayMetrics().density);
                    Log.i(TAG, height + "-CHANGE--");
                    if(height < mMaxHeight){
                        params.height = height;
                        mCardView.setLayoutParams(params);
                    }else{
                        params.height = mMaxHeight;
                        mCardView.setLayoutParams(params);
                    }

                    break;
                // The floating path refreshes theme colors and sets mCurState to 2 itself, because
                // changeMode(2) can reach it without the page having set that state.
                case MSG_CHANGE_FLOAT:
                    setWebViewTheme();
                    mCurState = 2;
                    // The card is a fixed 140 dp tall, for example 420 px at density 3, whatever
                    // setViewHeight asked for before.
                    params.height = (int) (140 * getResources().getDisplayMetrics().density);
                    Log.i(TAG, params.height + "-MSG_CHANGE_FLOAT--");
                    // Tablets place a fixed-width card at the coordinates from setLocation; phones
                    // stretch the card across the width with side margins.
                    if(LeApplicationHelper.isDevicePad()){
                        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_328);
                        params.leftMargin = positionX;
                        params.topMargin = positionY;
                    }else{
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_5);
                        params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16);
                        params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16);
                    }
                    mCardView.setLayoutParams(params);
                    mCardView.setRadius(getResources().getDimension(R.dimen.dimen_12));
                    // Tapping outside the card hides the whole view, clears the floating flag and
                    // tells the page to close its drawer. The listener is replaced on every switch
                    // to floating.
                    mRlRoot.setOnClickListener(v -> {
                        setVisibility(GONE);
                        LeAiManager.getInstance().setAiFloating(false);
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:closeDrawer()");
                        }
                    });
                    LeAiManager.getInstance().setAiFloating(true);
                    setVisibility(VISIBLE);
                    break;
                case MSG_CHANGE_FULLSCREEN:
                    Log.i(TAG, "-MSG_CHANGE_FULLSCREEN--");
                    // Every margin is zeroed because the floating layout set them. The page is
                    // told state 1 so that its own state matches mCurState, and the window is set
                    // to resize for the soft keyboard. Nothing happens once onDestroy has nulled
                    // mWebView.
                    if(mWebView != null){
                        mCurState = 1;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.topMargin = 0;
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        params.bottomMargin = 0;
                        mCardView.setLayoutParams(params);
                        mCardView.setRadius(0);
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:setAiViewState('1')");
                        }
                        LeAiManager.getInstance().setAiShowing(true);
                        LeHomeManager.getInstance().setSoftAdjusetResize(LeMainActivity.sInstance);
                        setVisibility(VISIBLE);
                    }

                    break;
            }
        }

    };

    /**
     * Only 1 selects full screen; any other value selects the floating layout. The message is
     * queued, so the switch happens on a later main-loop turn even when this is called from the UI
     * thread.
     */
    private void changeMode(int targetState) {

        if(mHandler!=null){
            Message msg = Message.obtain();
            if (targetState == 1) {
                msg.what = MSG_CHANGE_FULLSCREEN;
            } else {
                msg.what = MSG_CHANGE_FLOAT;
            }
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Registered for events 304, 305 and 6000 in initView and removed in onDestroy.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {

        @Override
        public void onEventRecieved(int event, Object object) {
            switch (event) {
                case 6000:
                    // A floating card keeps its page as it is; otherwise the page reloads, which
                    // fires onPageStarted and the loading animation again.
                    if (mWebView != null && !LeAiManager.getInstance().getAiFloating()) {
                        mWebView.reload();
                    }
                    break;
                //登录状态变化
                case 304:
                    isLogin = LeLoginManager.getInstance().checkLenovoLogin(getContext());
                    if (mWebView != null) {
                        // If the user is logged in but no ID is cached yet, a login by ID is
                        // started and the page is not notified in that case.
                        if (isLogin) {
                            String id = LeLoginManager.getInstance().getCachedlsfID();
                            if (TextUtils.isEmpty(id)) {
                                LeLoginManager.getInstance().loginByLenovoIdAndEvent(LeMainActivity.sInstance, false);
                            } else {
                                Log.i("JS", "LIDNotifyId"+id);
                                mWebView.loadUrl("javascript:LIDNotifyId('" + id + "')");
                            }
                        } else {
                            //未登录 通知webview
                            Log.i("JS", "isLoginfalse");
                            mWebView.loadUrl("javascript:LIDNotify('" + "false" + "')");

                        }
                    }
                    break;

                case 305:
                    //通知webview当前联想ID
                    if (mWebView != null) {
                        // Sends the cached ID unconditionally, with no check of login state or of
                        // an empty ID.
                        String id = LeLoginManager.getInstance().getCachedlsfID();
                        Log.i("JS", "LIDNotifyId"+id);
                        mWebView.loadUrl("javascript:LIDNotifyId('" + id + "')");
                    }
                    break;

            }
        }
    };

    /**
     * Order matters here: views are found in the inflated layout first, and the WebView and
     * loading view are added to the card before the start page loads. Because initView runs from
     * the constructor, the page begins loading before construction finishes.
     */
    private void initView(Context context) {
        isInit = false;
        LayoutInflater.from(context).inflate(R.layout.layout_ai_parent_view, this, true);

        mRlRoot = findViewById(R.id.fl_web_view);

        mCardView = findViewById(R.id.card_view);

        mViewLine = findViewById(R.id.v_line);

        lenovoId = LeLoginManager.getInstance().getCachedlsfID();

        LeEventCenter.getInstance().registerObserver(eventObserver, 304);
        LeEventCenter.getInstance().registerObserver(eventObserver, 305);
        LeEventCenter.getInstance().registerObserver(eventObserver, 6000);
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Caching is off, so every load fetches the page from the network, including the reloads
        // after errors.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启混合内容加载支持
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 设为兼容模式加载混合内容
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "greentea");
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.i("onJsPrompt","result="+result);
                LeJsCallbacker.WebpageData webpageData = LeJsCallbacker.WebpageData.parseWebpageData(message);
                if (view == null
                        || webpageData == null) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

                String data = webpageData.mData;
                switch (webpageData.mType) {
                    case 200:
                        //记录网页加载失败
                        if (TextUtils.isEmpty(data)) {
                            break;
                        }
                        // The data is a single-quoted pseudo-JSON string, not valid JSON, so the
                        // fields are cut out by the positions of their markers.
                        if (data.contains("{'err_des':'")
                                && data.contains("','err_path")
                                && data.contains("','value'")) {


                            try {
                                int desIndex = data.indexOf("{'err_des':'");
                                // 12 is the length of the opening marker, so desIndex lands on the
                                // first character of the description. Example: for
                                // {'err_des':'timeout','err_path':'/a','value':...}, errDes is
                                // timeout and errPath is /a.
                                desIndex += 12;
                                int pathIndex = data.indexOf("','err_path");
                                int otherIndex = data.indexOf("','value'");
                                String errDes = data.substring(desIndex, pathIndex);
                                // 跳过 "','err_path':'"
                                String errPath = data.substring(pathIndex + 14, otherIndex);
                                ParamMap params = new ParamMap();
                                params.put(1, "err_des", errDes);
                                params.put(2, "err_path", errPath);
                                params.put(3, "web", data.contains("noNetwork") ? "1" : "0");
                                LeStatisticsManager.trackEvent("show", "WebError", "log", 0, params);
                            } catch (Exception e) {
                            }

                        } else {
                            //其他类型json直接打点，不校验字段
                            Log.i("JS", "track event:"+data);

                            // Other payloads are tracked only when the host of the reporting page
                            // contains one of the three listed domains; a malformed URL is
                            // ignored.
                            String host = null;
                            try {
                                if(!TextUtils.isEmpty(url)){
                                    host = new URL(url).getHost();
                                    if (!TextUtils.isEmpty(host)
                                            && (host.contains("appvendor-cn.example")
                                            || host.contains("appvendor.example")
                                            || host.contains("appvendor-main.example"))) {

                                        trackPageEvent(data);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 201:
                        //据内容打开搜索结果&埋点
                        try {
                            // Builds a search URL from the data and opens it in the browser, then
                            // records the search with the data as the error_field value.
                            String newUrl = LeSearchManager.getInstance().buildSearchUrl(data);
                            LeControlCenter.getInstance().goUrlEvent(newUrl);
                            track("error_field", data, "error_field", "error_field_search");
                        } catch (Exception e) {
                            LeLog.e(e);
                        }

                        break;
                    case 301:
                        //打开系统wifi界面
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        // Starting the settings screen fails if no activity handles the action;
                        // the tracking event is sent only after a successful start.
                        try {
                            LeMainActivity.sInstance.startActivity(intent);
                            LeStatisticsManager.trackEvent("web_setting_click", "web_setting", "", 0, null);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                        break;
                    case 6:
                    case 302:
                        // Types 6 and 302 reload the start page. A refresh event is recorded only
                        // when the data is exactly noNetwork or loadError, with web set to 1 for
                        // noNetwork and 0 otherwise. The case then falls into default, which only
                        // breaks.
                        view.loadUrl("https://ai-assist.appvendor.example/");
                        if(TextUtils.equals(data,"noNetwork")||TextUtils.equals(data,"loadError")){
                            track("web", data.contains("noNetwork") ? "1" : "0", "refresh_button", "refresh_button_click");
                        }
                    default:
                        break;
                }

                result.confirm(); //必须confirm 否则无法正常提交
                return true;
            }

        };

        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Any finished page marks the view ready, including error pages and the reloads
                // with query parameters. The animation change is posted to the UI thread through
                // LeControlCenter.
                super.onPageFinished(webView, url);
                isInit = true;
                LeLog.i("qpqpqp", "onPageFinished");
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (view_loading != null) {
                            LeLog.i("qpqpqp", "onPageFinished stopAnimation");
                            view_loading.stopAnimation();
                        }
                    }
                });
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                LeLog.i("qpqpqp", "onPageStarted : "+isInit);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (view_loading != null) {
                            LeLog.i("qpqpqp", "onPageStarted startAnimation");
                            view_loading.startAnimation();
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i("wpj","onReceivedError");
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This always returns true. HTTPS links on the assistant domains are loaded here
                // explicitly, and every other link opens in the main browser through
                // LeControlCenter.
                if (isAiAssistUrl(url)) {
                    view.loadUrl(url);
                } else {
                    LeControlCenter.getInstance().goUrl(url);
                }
                Log.i("wpj","shouldOverrideUrlLoading");
                return true;
            }
        });
        LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(mWebView);
        // null without the bundled kernel, as everywhere else it is asked for
        if (lenovoWebView != null) {
        // Sets a transparent background (color 0) and turns off the kernel's translate, AI and web
        // search menu entries.
        lenovoWebView.getLenovoSettings().setBackgroundColor(0);
        lenovoWebView.getLenovoSettings().setTranslateMenuEnabled(false);
        lenovoWebView.getLenovoSettings().setAiMenuEnabled(false);
        lenovoWebView.getLenovoSettings().setWebSearchMenuEnabled(false);
        }

        // The loading view is centered over the WebView in the card; onPageStarted and
        // onPageFinished start and stop its animation.
        view_loading = new LeLoadingView(context);
        //自适应loading的大小，
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        mCardView.addView(mWebView);
        mCardView.addView(view_loading, loadingParams);

        mWebView.loadUrl("https://ai-assist.appvendor.example/");
        mMaxHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_500);
        Log.i(TAG, mMaxHeight + "-mMaxHeight--");
    }

    // 判断链接是否属于AI助手页面所在域名
    private static boolean isAiAssistUrl(String url) {
        // Accepts only HTTPS URLs whose host, lowercased, equals one of the three domains or ends
        // with a dot followed by one of them. A subdomain therefore matches, but a host that only
        // ends in the same letters without the dot does not. Empty, malformed or non-HTTPS input
        // returns false.
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            URL u = new URL(url);
            String host = u.getHost();
            if (!"https".equalsIgnoreCase(u.getProtocol()) || TextUtils.isEmpty(host)) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            for (String domain : new String[]{"appvendor-cn.example", "appvendor.example", "appvendor-main.example"}) {
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    // 转义拼接到js字符串参数中的特殊字符
    private static String escapeJs(String value) {
        // Prepares text for a single-quoted JS string literal inside a javascript: URL.
        // Backslashes are doubled first so that the escapes added afterwards are not doubled
        // again; for example, it's becomes it\'s. Null is returned as it is, and string
        // concatenation then turns it into the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    //ai搜索会话框显示
    public void showWeb(final String type, final String keyword, final String answer) {
        // Always shows the view and queues the full-screen switch first; the keyword then goes to
        // the page according to its type. Types 2 and 5 differ only in the type query value, btn
        // or push. Type 3 goes to askAiQuestion, and any other type Base64-encodes the whole
        // keyword for askAINotify. An empty keyword only shows the view.
        lenovoId = LeLoginManager.getInstance().getCachedlsfID();
        setWebViewTheme();
        setVisibility(View.VISIBLE);
        //改为全屏
        changeMode(1);

        if (!TextUtils.isEmpty(keyword) && mWebView != null) {
            if (TextUtils.equals(type, "2")) {
                // Before the first onPageFinished, the page's JS function may not exist yet, so
                // the start page is reloaded with askText, answer and type in the query instead.
                if (!isInit) {
                    //页面未加载完成：通过url参数传入问题和回答
                    String param = "?askText=" + LeUriUtils.urlEncode(keyword) + "&answer=" + LeUriUtils.urlEncode(answer) + "&type=btn";
                    mWebView.loadUrl("https://ai-assist.appvendor.example/" + param);
                } else {
                    //页面已加载完成：直接调用js传入问题和回答
                    mWebView.loadUrl("javascript:askAINotifyQuestionAnswer('" + escapeJs(keyword) + "','" + escapeJs(answer) + "')");
                }
            } else if(TextUtils.equals(type,"3")) {
                // Builds three quoted arguments in one string, since the closing quote, comma and
                // opening quote are embedded. For keyword xhello the call is
                // askAiQuestion('x','<Base64 of hello>','1').
                String temp = keyword.charAt(0) + "','" + Base64.encodeToString(keyword.substring(1).getBytes(), Base64.DEFAULT)+"','1";
                mWebView.loadUrl("javascript:askAiQuestion('" + temp + "')");
            }else if (TextUtils.equals(type,"5")){
                LeLog.i("qpqpqp", "showWeb \uff1a"+isInit);
                if (!isInit) {
                    //页面未加载完成：通过url参数传入问题和回答
                    String param = "?askText=" + LeUriUtils.urlEncode(keyword) + "&answer=" + LeUriUtils.urlEncode(answer) + "&type=push";
                    mWebView.loadUrl("https://ai-assist.appvendor.example/" + param);
                } else {
                    //页面已加载完成：直接调用js传入问题和回答
                    mWebView.loadUrl("javascript:askAINotifyQuestionAnswer('" + escapeJs(keyword) + "','" + escapeJs(answer) + "')");
                }
            } else {
                Log.i("JS", "askAINotify");
                mWebView.loadUrl("javascript:askAINotify('" + Base64.encodeToString(keyword.getBytes(), Base64.DEFAULT) + "')");
                // new Handler() binds to the calling thread's looper, so this path needs a looper
                // thread such as the UI thread; the colors change 200 ms later.
                new Handler().postDelayed(this::setAiStatusColor, 200);
            }
        }
    }

    //竖屏时打点并设置状态栏和导航栏颜色
    private void setAiStatusColor() {
         // Landscape does nothing at all here, neither tracking nor colors.
         if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
             ParamMap params = new ParamMap();
             params.put(1, "source", "3");
             params.put(2, "direction", "0");
             LeStatisticsManager.trackEvent("ai_page_show", "ai_assistant", "", 0, params);
             LeHomeManager.getInstance().setPhoneStatusBarColor(7);
             LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance,7);
         }
    }

    //通知web停止AI并关闭登录提示框
    public void stopAi() {
        if (mWebView != null) {
            Log.i("JS", "stopAi");
            mWebView.loadUrl("javascript:stopAi()");
        }
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
            // Cleared so that a later stopAi or closeWeb doesn't dismiss the same dialog again.
            mNormalDialog = null;
        }
    }
    public void closeWeb() {

        // Only hides the view and the dialog; the page, its state and LeAiManager's flags are left
        // as they are.
        setVisibility(GONE);
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
    }

    public void checkLenovoID() {
        // Closes the AI view when an ID was captured earlier and the cached ID now differs; for
        // example, a captured A and a cached B closes the view. If no ID was captured, nothing
        // happens, even after a later login.
        if (!LeLoginManager.getInstance().getCachedlsfID().equals(lenovoId)
                && !TextUtils.isEmpty(lenovoId)) {
            LeAiManager.getInstance().closeAiView(5);
        }
    }

    public int getQuestionStatus() {
        return mQuestionStatus;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onThemeChanged() {
        setWebViewTheme();
    }

    private void setWebViewTheme() {
        // Inside the if, isNight still holds the previous value, so !isNight is the new night
        // state: going from day to night passes true. Darkening is changed only on a switch, so a
        // first call in day theme leaves the default.
        if (isNight != LeThemeManager.getInstance().isNightTheme()) {
            if (mWebView != null) {
                LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(mWebView);
                if (lenovoWebView != null)
                lenovoWebView.getLenovoSettings().setAlgorithmicDarkeningAllowed(!isNight);
            }
        }
        isNight = LeThemeManager.getInstance().isNightTheme();
        //设置分割线和背景颜色
        mViewLine.setVisibility(isNight ? GONE : VISIBLE);
        mRlRoot.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "ai_pop_bg"));
    }

    public boolean onDealBack() {
        // Returns false when the AI view is neither showing nor floating, leaving the back press
        // to the caller. Otherwise it closes the page's drawer and the AI view, clears the
        // floating flag and consumes the press.
        if (!LeAiManager.getInstance().getAiShowing() && !LeAiManager.getInstance().getAiFloating()) {
            return false;
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:closeDrawer()");
        }
        LeAiManager.getInstance().closeAiView(6);
        LeAiManager.getInstance().setAiFloating(false);
        return true;
    }

    public void onDestroy() {
        // Unregisters the same three events that initView registered. The WebView is then
        // destroyed and nulled, so the page calls guarded elsewhere become no-ops, and the card
        // and root are emptied.
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 304);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 305);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 6000);
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView = null;
        }
        mCardView.removeAllViews();
        mRlRoot.removeAllViews();
    }

    public void logOut() {
        if (mWebView != null) {
            // Sends the same not-logged-in notification that event 304 sends when login is lost.
            mWebView.loadUrl("javascript:LIDNotify('" + "false"+"')");
        }
    }

    /**
     * When returning to full screen, handleContinueAsk is posted after the full-screen message. It
     * therefore runs on the main looper after the card has been resized and the page has been told
     * state 1.
     */
    public void setFloatMode(boolean isFloat) {
        if (isFloat) {
            //退至悬浮窗
            if(mHandler!=null){
                changeMode(2);
            }
        } else {
            //退到全屏
            if(mHandler!=null){
                setAiStatusColor();
                changeMode(1);
                mHandler.post(() -> {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:handleContinueAsk()");
                    }
                });
            }

        }
    }

    public void setLocation(int x, int y) {
        // Takes effect on the next switch to floating, and only on tablets.
        positionX = x;
        positionY = y;
    }

    private void trackPageEvent(String json) {

        // Reads at most the first seven keys, in the order names() returns them. Category and
        // action become the event's category and action and default to empty; up to five of the
        // other keys become parameters at positions 1 to 5. Example: {category:c, action:a, k:v}
        // tracks action a in category c with k=v at position 1. Keys past the seventh are ignored,
        // even category or action. Bad JSON or an empty object is dropped by the catch.
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                List<String> mapKey = new ArrayList<String>();
                List<String> mapValue = new ArrayList<String>();
                String category = "";
                String action = "";
                JSONArray keys = jsonObj.names(); //json数组格式的key
                for (int i = 0, size = keys.length(); i < size && i < 7; i++) {
                    String key = keys.getString(i);
                    if (key.equals("category")) {
                        category = jsonObj.getString(key) ;
                    }else if(key.equals("action")){
                        action  = jsonObj.getString(key);
                    }else{
                        mapKey.add(key);
                    }

                }
                ParamMap params = new ParamMap();
                for (int i = 0, size = mapKey.size(); i < size && i < 5; i++) {
                    String key = mapKey.get(i);
                    params.put(i + 1, key, jsonObj.getString(key));
                }

                LeStatisticsManager.trackEvent(action, category, null, 0, params);
            }

        }catch (Exception e){}
    }

    private void track(String key, String value, String label, String trackAction) {
        // Sends a single parameter at position 1, and passes an empty string rather than null as
        // the third argument, unlike trackPageEvent.
        ParamMap params = new ParamMap();
        params.put(1, key, value);
        LeStatisticsManager.trackEvent(trackAction, label, "", 0, params);
    }

    public void showLoginRemindDialog() {
        // Each call builds a new dialog and overwrites mNormalDialog, so stopAi and closeWeb can
        // reach only the latest one. Confirming posts an EventPhoneLoginoutMessage with 1 on the
        // default EventBus; both buttons dismiss the dialog without clearing the field.
        mNormalDialog = new LeNewNormalDialog(getContext(), R.style.ChooseDialog);
        mNormalDialog.setTitle(getContext().getString(R.string.ai_login_remind)).setDescribe(getContext().getString(R.string.ai_login_des), 1).setCancelTxt(getContext().getString(R.string.common_cancel)).setPositiveTxt(getContext().getString(R.string.common_ok)).setOnClickBottomListener(new LeNewNormalDialog.OnClickBottomListener() {
            @Override
            public void onCancelClick() {
                if (mNormalDialog != null) {
                    mNormalDialog.dismiss();
                }
            }

            @Override
            public void onPositiveClick() {
                EventBus.getDefault().post(new EventPhoneLoginoutMessage(1));
                if (mNormalDialog != null) {
                    mNormalDialog.dismiss();
                }
            }
        });
        mNormalDialog.show();
        mNormalDialog.setCanceledOnTouchOutside(true);
    }

}
