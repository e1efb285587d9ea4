/*
 * Shows one web page in a full-screen activity, with an optional header that carries a back button
 * and the page title. onCreate first registers a receiver for system-dialog-close broadcasts, then
 * reads the "extra_title", "extra_url" and "extra_header" extras, builds a vertical root layout,
 * and adds the header plus a WebView for the URL. The WebView's clients update the title text and
 * a thin progress bar drawn over the page, and they hand any non-http(s) link to other apps.
 * onNewIntent reuses the same WebView and sets mClear, so the next finished page wipes the back
 * history. A home-key broadcast finishes the activity, and back first walks the WebView history.
 */
package com.syteza.browser.gt.infoflow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lenovo.browser.R;

/**
 * 新闻详情页面，按下home键即关闭
 */
public class NewsDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Vertical container holding the header first and the WebView below it.
     */
    private LinearLayout rootLayout;
    private View mHeader;
    private ImageView mImgBack;
    private TextView tvTitle;
    private WebView mDetail;
    private ProgressBar mProgressBar;
    /**
     * Fill drawable for mProgressBar; its level runs from 0 to 10000, and onProgressChanged sets
     * it from the page progress.
     */
    private ClipDrawable mProgressDrawable;
    private WebViewClient mWebViewClient;

    private String mTitle;
    private String mUrl;
    /**
     * Taken from "extra_header"; when the extra is absent it is false and the header is hidden.
     */
    private boolean hasTitle;
    /**
     * Set by updateChildView and consumed once by the next onPageFinished, which then clears the
     * history.
     */
    private boolean mClear = false;

    private LinearLayout createRoot() {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        return rootLayout;
    }

    /**
     * Builds the WebView, attaches both clients, and adds a progress bar as a child of the WebView
     * itself so it sits over the top of the page; the result is also stored in mDetail.
     */
    private WebView createWebView(String url) {
        // 添加网页显示
        mDetail = new WebView(this);
        mDetail.loadUrl(url);
        mDetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mDetail.getSettings().setJavaScriptEnabled(true);
        mDetail.getSettings().setAllowFileAccess(false);
        mDetail.getSettings().setSavePassword(false);
        mDetail.getSettings().setUseWideViewPort(true);
        mDetail.getSettings().setLoadWithOverviewMode(true);
        mWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Clearing happens after the new page finishes, so the WebView's current entry is
                // kept and back cannot return to the previous article.
                if (mClear) {
                    mClear = false;
                    // Clear最开始打开的url的历史记录
                    webView.clearHistory();
                }
                // Prefers the page title; a null or empty title falls back to the URL.
                if (tvTitle != null) {
                    String title = webView.getTitle();
                    if (title != null && !title.isEmpty()) {
                        tvTitle.setText(title);
                        return;
                    }
                    tvTitle.setText(url);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Shown again at every page start; onProgressChanged hides it when progress
                // reaches 100.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (tvTitle != null) {
                    tvTitle.setText(url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //HTTPS中受信任的证书认证失败，取消显示网页
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean shouldOverride = false;
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null && uri.getScheme() != null && !uri.getScheme().equals("http")
                            && !uri.getScheme().equals("https")) {
                        shouldOverride = true;
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Requiring BROWSABLE and clearing component and selector limits the
                        // launch to activities that accept browsable links, not a component named
                        // inside the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    if (shouldOverride) {
                        return true;
                    }
                }
                return false;
            }
        };
        mDetail.setWebViewClient(mWebViewClient);
        mDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgressDrawable(mProgressDrawable);
                    // Maps progress 0..100 onto ClipDrawable's 0..10000 range; for example 45
                    // gives level 4500, which shows 45% of the width.
                    mProgressDrawable.setLevel(newProgress * 100);
                    mProgressBar.setProgressDrawable(mProgressDrawable);
                    mProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                }
            }
        });

        //进度条
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // Height is 5 pixels, because LayoutParams sizes are raw pixels.
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        mDetail.addView(mProgressBar);
        // Clipped from the left, so the colour grows from left to right as the level rises.
        mProgressDrawable = new ClipDrawable(new ColorDrawable(Color.parseColor("#54A8FF")), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Lets pages in this WebView set third-party cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mDetail, true);
        return mDetail;
    }

    private void initChildView() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.business_screen_news_details_header, null);
        rootLayout.addView(mHeader);
        mImgBack = mHeader.findViewById(R.id.detail_back);
        tvTitle = mHeader.findViewById(R.id.detail_title);
        // Only a present extra sets the text; otherwise the page callbacks fill it in later.
        if (mTitle != null) {
            tvTitle.setText(mTitle);
        }

        if (hasTitle) {
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }

        // With no URL, no WebView is created and mDetail stays null, so back handling,
        // updateChildView and onDestroy all skip it.
        if (mUrl != null) {
            mDetail = createWebView(mUrl);
            rootLayout.addView(mDetail, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Missing string extras come back as null.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("extra_title");
        mUrl = intent.getStringExtra("extra_url");
        hasTitle = intent.getBooleanExtra("extra_header", false);
    }

    /**
     * Needs initChildView to have run first, since that is where mImgBack is found.
     */
    private void initListener() {
        mImgBack.setOnClickListener(this);
    }

    /**
     * Must run before initChildView, which adds views to rootLayout.
     */
    private void initView() {
        rootLayout = createRoot();
        setContentView(rootLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private HomeKeyReceiver homeKeyReceiver = null;

    // 监听点击home键
    private void registerReceiver() {
        homeKeyReceiver = new HomeKeyReceiver();
        // This string is the value of Intent.ACTION_CLOSE_SYSTEM_DIALOGS, which onReceive checks
        // again.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (homeKeyReceiver != null) {
            // Unregistering a receiver that is not registered throws, and that is caught here.
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i("NewsDetailActivity", "reason =" + reason);
                // Only the "homekey" reason finishes the activity; other reasons are just logged.
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    Log.i("NewsDetailActivity", "home click finish");
                    NewsDetailActivity.this.finish();
                }
            }
        }
    }

    /**
     * Unlike initChildView, this sets the title even when mTitle is null, which empties the text.
     */
    private void updateChildView() {
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }

        if (hasTitle) {
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }

        if (mDetail != null) {
            // 切换新闻时，清除历史进度
            mClear = true;
            mDetail.loadUrl(mUrl);
        }

    }

    @Override
    public void onBackPressed() {
        // Steps back through web history while the WebView is shown and has history; otherwise the
        // default action closes the activity.
        if (mDetail != null && mDetail.getVisibility() == View.VISIBLE && mDetail.canGoBack()) {
            mDetail.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header's back image is registered, and a click acts like the back key.
        if (view.getId() == R.id.detail_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initView, since window features cannot be requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerReceiver();
        initIntentData();
        initView();
        // Order matters: extras are read before the views use them, the root exists before
        // children are added, and children exist before the listener is set.
        initChildView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDetail != null) {
            // Drops the history and the field references; the receiver is unregistered last.
            mDetail.clearHistory();
            mDetail = null;
        }

        mProgressDrawable = null;

        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(null);
            mProgressBar = null;
        }

        unregisterReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent still returns the first intent, since setIntent is not called; the new values
        // live only in these fields.
        mTitle = intent.getStringExtra("extra_title");
        mUrl = intent.getStringExtra("extra_url");
        hasTitle = intent.getBooleanExtra("extra_header", false);
        updateChildView();
    }

}
