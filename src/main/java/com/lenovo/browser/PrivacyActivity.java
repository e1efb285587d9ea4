/*
 * Shows a single page, such as a privacy text, in an AndroidView with a title bar, back button and
 * progress bar; the URL and title arrive as intent extras set by startActivty. The page talks back
 * through JS prompts: onJsPrompt decodes a type and payload, type 122 makes getImageRequestLocal
 * send a bundled error image as Base64, and onGetGreenteaEvent wraps the reply in JSON and runs
 * onGreenteaEvent in the page. shouldOverrideUrlLoading keeps only http(s) pages in the view and
 * hands mailto links to other apps. The view is built in onCreate and released in onDestroy.
 */
package com.lenovo.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webkit.LeJsConfirmResult;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.LeWebkitTools;
import com.lenovo.webkit.basic.IEventClient;
import com.lenovo.webkit.basic.IFeatureControl;
import com.lenovo.webkit.basic.IHook;
import com.lenovo.webkit.basic.ILifeControl;
import com.lenovo.webkit.basic.INaviControl;
import com.lenovo.webkit.basic.IUIComponent;
import com.lenovo.webkit.basic.IWebView;
import com.lenovo.webkit.implementation.android.AndroidView;
import com.lenovo.webkit.utils.SecurityState;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends Activity implements IWebView {
    /**
     * Intent extra keys: startActivty writes them and onCreate reads them back.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    /**
     * Created in onCreate and set to null in onDestroy; code that may run after destroy checks it
     * for null first.
     */
    AndroidView androidView;
    private View titleLayout;
    private ImageView iv_back;
    private TextView iv_title;
    private String title;
    private String url;
    private FrameLayout fl_webView;
    private FrameLayout fl_progress;
    private ProgressBar progressBar;

    /**
     * Answers a type-122 request: the JSON payload's "url" field holds a number that picks one of
     * the four bundled error images. The image goes back PNG-encoded as unwrapped Base64 under the
     * same request token.
     */
    private void getImageRequestLocal(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // "3" selects error_page_3; a number outside 1 to 4, such as "7", keeps the default
            // error_page_1.
            int errorPage = Integer.parseInt(json.getString("url"));
            int id = R.drawable.error_page_1;
            switch (errorPage) {
                case 1:
                    id = R.drawable.error_page_1;
                    break;
                case 2:
                    id = R.drawable.error_page_2;
                    break;
                case 3:
                    id = R.drawable.error_page_3;
                    break;
                case 4:
                    id = R.drawable.error_page_4;
                    break;
            }
            String token = getToken(json);
            // If decoding gives null, the stream stays empty and an empty Base64 string is still
            // sent, so the page always gets a reply.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            // 创建图像数据流
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bitmap != null) {
                // 将图像数据压缩到流中
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            // 从流中获取byte数组
            byte[] byteArray = stream.toByteArray();
            try {
                // 获取图片返回内容
                String text = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
                // 构造framework通讯协议的内容
                // 返回给H5
                onGetGreenteaEvent(122, token, text);
            } catch (Exception e) {
                LeLog.e(e.getMessage());
            }
        } catch (JSONException e) {
            LeLog.e(e.getMessage());
        }
    }

    /**
     * A missing or unreadable "token" gives "" instead of an exception, so the reply is still
     * sent, with an empty token.
     */
    private String getToken(JSONObject json) {
        String token = "";
        try {
            token = json.getString("token");
        } catch (Exception e) {

        }
        return token;
    }

    /**
     * Above API 26 the light-navigation-bar flag is set or cleared on the existing decor flags,
     * leaving the other flags as they were. The bar colour is matched: light grey for day, black
     * for night.
     */
    private void initNavBar(boolean isDefaultNightMode) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            final Window window = this.getWindow();
            int n = window.getDecorView().getSystemUiVisibility();
            if (!isDefaultNightMode) {
                n |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(Color.parseColor("#fafafa"));
            } else {
                n &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.setNavigationBarColor(Color.parseColor("#000000"));
            }
            window.getDecorView().setSystemUiVisibility(n);
        }
    }

    /**
     * Builds {"token": token, "data": data} and runs the page function onGreenteaEvent(type, json)
     * through a javascript: URL. Type 122 with token "t" and data "abc" loads
     * javascript:onGreenteaEvent(122,{"token":"t","data":"abc"});.
     */
    private void onGetGreenteaEvent(int type, String token, Object data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            // A string that parses as a JSON object is nested as an object, so the page receives
            // structure instead of an escaped string. Any other string, Base64 image text for
            // example, goes in as a plain string.
            if (data instanceof String) {
                try {
                    // 尝试解析Json对象
                    JSONObject jsonO = new JSONObject((String) data);
                    // 如果是Json格式的内容，直接getJson
                    jsonObject.put("data", jsonO);
                } catch (Exception e) {
                    // 如果是普通String文本则getString
                    jsonObject.put("data", data);
                }
            } else {
                jsonObject.put("data", data);
            }
            String jsonData = jsonObject.toString();
            LeLog.e("gyy:jsonData:" + jsonData);
            if (androidView != null) {
                // Posting runs the load on the view's UI thread, whatever thread the prompt
                // callback came in on.
                androidView.post(new Runnable() {
                    @Override
                    public void run() {
                        String js = "javascript:onGreenteaEvent(" + type + "," + jsonData + ");";
                        androidView.loadUrl(preHandleUrl(js), false);
                    }
                });
            }
        } catch (JSONException e) {
            LeLog.e(e);
        }
    }

    /**
     * Percent-encodes each Chinese character of a non-javascript URL one at a time with
     * URLEncoder, leaving every other character as it is, then trims. Null comes back as null.
     */
    private String preHandleUrl(String url) {
        if (url != null) {
            if (LeWebkitTools.hasChinese(url)) {
                // javascript: URLs are not encoded, so the JSON built by onGetGreenteaEvent
                // reaches the page unchanged apart from trimming.
                if (!url.startsWith("javascript")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < url.length(); i++) {
                        char c = url.charAt(i);
                        String item = String.valueOf(c);
                        if (LeWebkitTools.hasChinese(item)) {
                            stringBuilder.append(URLEncoder.encode(item));
                        } else {
                            stringBuilder.append(c);
                        }
                    }
                    url = stringBuilder.toString();
                }
            }
        }
        if (url != null) {
            url = url.trim();
        }
        return url;
    }

    /**
     * No new-task flag is added, so the context passed in should be an Activity. A null url or
     * title is passed through as is.
     */
    public static void startActivty( Context context, String url, String title) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE,title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy);
        Window window = getWindow();
        // The default theme gets dark status-bar icons on a light bar colour; any other theme
        // keeps the current icon style and uses the dark bar colour.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.pad_new_lable_bg));
        }else{
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.pad_new_lable_bg_dark));
        }
        url=getIntent().getStringExtra(KEY_URL);
        title=getIntent().getStringExtra(KEY_TITLE);
        // Always false, so the navigation bar stays light whatever theme is active.
        initNavBar(false);
        titleLayout = findViewById(R.id.iv_titlelayout);
        // These ids come from the com.lenovo.lsf.lenovoid R class, so layout_privacy must contain
        // them. iv_back is used without a null check.
        iv_back = (ImageView) findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        iv_title=(TextView) findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        if(iv_title!=null){
            iv_title.setText(title);
        }
        // The night colours are applied only when both the title layout and the title text were
        // found.
        if (LeThemeManager.getInstance().isNightTheme()) {
            if (titleLayout != null && iv_title != null) {
                titleLayout.setBackgroundColor(getColor(R.color.black));
                iv_title.setTextColor(getColor(R.color.white));
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.pb_privacy);
        // A ClipDrawable shows a share of the solid blue that follows its level, so the bar fills
        // from the left as progress rises.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(Color.parseColor("#ff2badf1")), // 进度条颜色
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(drawable);
        // Runs before the AndroidView is built, so the web module already has the app settings
        // when the view is created.
        LeWebViewController.initlizationModule(this, LeFrgExploreManager.genAppSettings());
        fl_webView=(FrameLayout) findViewById(R.id.fl_webView);
        // Most callbacks below are empty or return false, null or 0. The ones that act are the JS
        // prompt bridge, URL filtering, and the progress and page start/finish updates.
        androidView = new AndroidView(this, this, new IEventClient() {
            @Override
            public boolean shouldInterceptRequest(String url, String method, int status, boolean isPage) {
                return false;
            }

            @Override
            public void onTraffic(String source, int domain, int extra) {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(IWebView view, String url) {
                return null;
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength) {

            }

            @Override
            public boolean onJsPrompt(View view, String oringinUrl, String url, String defaultText, LeJsPromptResult result) {
                // parseWebpageData decodes the prompt URL into a numeric type and a data string;
                // for any other prompt it returns null and nothing further happens.
                LeJsCallbacker.WebpageData webpageData = LeJsCallbacker.WebpageData.parseWebpageData(url);
                if (webpageData != null) {
                    // Type 122 asks for a bundled error image; the reply goes back asynchronously
                    // through onGetGreenteaEvent.
                    if (webpageData.mType == 122) {
                        getImageRequestLocal(webpageData.mData);
                    }
                    // Type 6 goes to the shared LeJsCallbacker handler, then the page reloads so
                    // it reflects the result.
                    if (webpageData.mType == 6) {
                        LeJsCallbacker.getInstance().onWebpageEvent(webpageData.mType, webpageData.mData);
                        if (androidView != null) {
                            androidView.reload();
                        }
                    }
                }
                // 返回true，不显示JS提示框
                return true;
            }

            @Override
            public boolean onJsConfirm(String url, String message, LeJsConfirmResult result) {
                return false;
            }

            @Override
            public boolean onJsAlert(String url, String message, LeJsResult result) {
                return false;
            }

            @Override
            public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                return false;
            }

            @Override
            public void onMediaMutedPlaying() {

            }

            @Override
            public boolean onShowCustomView(View value, IHook<Object> hook) {
                return false;
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onCloseWindow() {

            }

            @Override
            public boolean showBlankLongClickContextMenu() {
                return false;
            }

            @Override
            public boolean showPicItemLongCilckContextMenu(String picurl, Point point, WebView v) {
                return false;
            }

            @Override
            public boolean showLinkItemLongClickContextMenu(String url, Point point) {
                return false;
            }

            @Override
            public boolean useNewWindow() {
                return false;
            }

            @Override
            public IWebView onCreateWindow(boolean isDialog, String url) {
                return null;
            }

            @Override
            public boolean onNewWindow(IWebView view) {
                return false;
            }

            @Override
            public boolean onInterceptUrlLoading(IWebView view, String url) {
                return false;
            }

            // Shown when loading starts and hidden again in onPageFinish.
            @Override
            public void onPageStarted(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinish(IWebView view, String url) {
                if (progressBar != null) {
                    // INVISIBLE instead of GONE keeps the bar's space, so the web view does not
                    // move when loading ends.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(IWebView view, String url) {
                // Returning false lets the view load the URL itself, and true blocks it. Empty
                // URLs and anything beginning with "http" load in the view; mailto: links go to an
                // external app; every other scheme is blocked, so "tel:123" does nothing.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        return false;
                    }
                    // If no app can handle the mail intent, the exception is swallowed and the
                    // link is still treated as handled.
                    if (url.startsWith("mailto:")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onEditableFocusedNodeChanged() {
                return false;
            }

            @Override
            public void onProgressChange(IWebView view, int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // Above 95 the bar jumps to full, so 96 shows as 100, while 95 stays at 95.
                    if (progress > 95) {
                        progressBar.setProgress(100);
                    }
                }
            }

            @Override
            public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedIcon(IWebView view, Bitmap bitmap) {

            }

            @Override
            public void onReceivedTitle(IWebView view, String title) {

            }

            @Override
            public void onPageLanguageDetected(String s) {

            }

            @Override
            public void onDidFirstPaint(IWebView view) {

            }

            @Override
            public void onUpdateWebViewInfo() {

            }

            @Override
            public boolean shouldOverrideMultiView(String s) {
                return false;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onSelectionEvent(int event) {

            }

            @Override
            public void onOffsetsForFullscreenChanged(float o1, float o2, float o3, float o4) {

            }

            @Override
            public Uri onSelectLocalFile(IHook<Uri> iHook, WebChromeClient.FileChooserParams fileChooserParams) {
                return null;
            }

            @Override
            public void doUpdateVisitedHistory(IWebView view, List<String> list, String url, boolean isReload) {

            }

            @Override
            public boolean handleContextMenu(final LenovoContextMenuParams params) {
                return false;
            }

            @Override
            public void onSecurityStateChange(SecurityState state) {

            }

            @Override
            public void onLoadResource(IWebView view, String url) {

            }

            @Override
            public void onPromptUserToSavePassword(ValueCallback<Integer> callback) {

            }

            @Override
            public int onBFCachePolicyRequested(String dataJson) {
                return 0;
            }

            @Override
            public void onRestoredFromBFCache(String dataJson) {

            }

            @Override
            public View onGetErrorPage(Context context, Object options, int id) {
                return null;
            }

            @Override
            public void onClipboardAccessed(final String url) {

            }

            @Override
            public Object ObjEvent(int event, Object... objects) {
                return null;
            }

            @Override
            public boolean booleanEvent(int event, Object... objects) {
                return false;
            }

            @Override
            public int intEvent(int event, Object... objects) {
                return 0;
            }

            @Override
            public void VoidEvent(int event, Object... objects) {

            }
        });
        // Multiple windows are turned off, and so is access to file URLs, both directly and from
        // pages loaded over file URLs, before the first load.
        WebSettings webChromSetting = androidView.getWebView().getSettings();
        webChromSetting.setSupportMultipleWindows(false);
        webChromSetting.setAllowFileAccess(false);
        webChromSetting.setAllowFileAccessFromFileURLs(false);
        // The view is attached to its container before loading starts; url is the raw intent
        // extra, not run through preHandleUrl.
        fl_webView.addView(androidView);
        androidView.loadUrl(url,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before release, and the field is then cleared so a
        // later onGetGreenteaEvent skips posting to a released view.
        if(androidView != null){
            LeUI.removeFromParent(androidView);
            androidView.release();
            androidView = null;
        }
    }

    /**
     * The IWebView methods below are stubs that return null or do nothing.
     */
    @Override
    public IFeatureControl asFeatureControl() {
        return null;
    }

    @Override
    public IUIComponent asUIComponent() {
        return null;
    }

    @Override
    public INaviControl asNaviControl() {
        return null;
    }

    @Override
    public ILifeControl asLifeControl() {
        return null;
    }

    @Override
    public Object shitcast() {
        return null;
    }

    @Override
    public void setEventClient(IEventClient client) {

    }

    @Override
    public String version() {
        return null;
    }
}
