/*
 * Runs the in-browser user center screen. A native header shows the avatar, nickname and points,
 * with entries below; tapping an entry opens a page in an embedded WebView, and the native parts
 * are hidden while it shows. The back button or back key walks the web history and returns to the
 * native screen when the history runs out. The views are refreshed from LeUserCenterManager on
 * creation and on a custom status broadcast, and an account online or offline broadcast closes the
 * screen. A passport token is written as cookies for the web pages, and all cookies are cleared
 * when the screen is destroyed. onCreate fixes the call order: theme, views, user info, WebView,
 * then receivers.
 */
package com.lenovo.browser.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.DataType;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserInfo;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.AccountInfo;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.webkit.LeWebViewController;

import unnamed.AppConfig;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.PrefItem;

/**
 * 内置用户中心
 */

public class LeUserCenterActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Read once, when the class loads; onClick appends the token, coin and user-id query
     * parameters to it to build the shop page URL.
     */
    private static final String shopBaseUrl =  AppConfig.getInstance().getShopUrl();
	/**
	 * Stored boolean that showRemindDialogOnce sets to true the first time it runs, so the remind
	 * dialog is shown only while the stored value is still false.
	 */
	private static PrefItem remindDialogState = new PrefItem(DataType.BOOLEAN, "remind_dialog_state", null);
	private RemindDialog remindDialog;
	private TextView titleView;
    private LinearLayout contentLayout;
    private ImageView backButton;
    private ImageView messageIcon;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView pointsView,pointsDescView;
    private Button getPointsButton;
    private TextView pointerGardenEntry;
    private TextView memberEnterView;
    private Button exitButton;
    private RelativeLayout topLayout;
    private LinearLayout webLayout;
    private WebView webView;
    private ImageView webBackView;
    private BroadcastReceiver statusReceiver;
    /**
     * Set by refreshUserInfo only when the user is logged in, and null before that; syncCookies
     * and the shop entry in onClick read it.
     */
    private LeUserInfo userInfo;
	private LinearLayout pointsLayout;
	private TextView webTitleView;
	/**
	 * Written by applyStatusBarTheme, which must run before applyThemeColors so the colors match
	 * the status bar.
	 */
	private boolean nightMode = false;
	private RelativeLayout rootLayout;
	private View firstLineView,secondLineView,thirdLineView;
	/**
	 * A new instance is created on each tap of the get-points button; taskClickListener dismisses
	 * it, so it is only used after that tap.
	 */
	private TaskPopup pointsPopup;
	// 单文件上传回调
	public ValueCallback<Uri> uploadMessage;

	// 用于大于等于Android5.0版本的文件上传回调
	private ValueCallback<Uri[]> fileChooserCallback;

	//赚积分弹窗中任务按钮的点击处理
	private View.OnClickListener taskClickListener = new View.OnClickListener() {
		// Handles taps on the four task buttons in the earn-points popup.
		@Override
		public void onClick(View view) {
			// Closes the popup, tracks which task was tapped, then always opens the task view in
			// LeMainActivity; an unknown id still navigates but sends no event.
			pointsPopup.dismiss();
			switch (view.getId()){
				case R.id.dt_task1_btn:
					trackTaskEvent("user_earn_points","click","sign");
					break;
				case R.id.dt_task2_btn:
					trackTaskEvent("user_earn_points","click","read");
					break;
				case R.id.dt_task3_btn:
					trackTaskEvent("user_earn_points","click","like");
					break;
				case R.id.dt_task4_btn:
					trackTaskEvent("user_earn_points","click","share");
					break;
			}
			// Calls finish after startActivity, so pressing back from the task view does not come
			// back to this screen.
			Intent intent = new Intent();
			intent.setClass(LeUserCenterActivity.this,LeMainActivity.class);
			intent.setAction("com.lenovo.browser.action.VIEW_TASK");
			startActivity(intent);
			finish();
		}
	};

	// android sdk 5.0 以上版本 文件上传
	private void openFileChooser(ValueCallback<Uri[]> valueCallback){
		// Kept so that onActivityResult can answer it when the chooser returns with request code
		// 2.
		fileChooserCallback = valueCallback;

		Intent docIntent = new Intent(Intent.ACTION_GET_CONTENT);
		docIntent.addCategory(Intent.CATEGORY_OPENABLE);
		docIntent.setType("image/*");

		Intent chooserIntent=new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT,docIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE,"Image Chooser");
		// Request code 2 selects the array-callback branch in onActivityResult; code 1 is handled
		// there through uploadMessage.
		startActivityForResult(chooserIntent,2);
	}

	/**
	 * Reverses showMainPage: hides the native header, content and exit button, shows the web
	 * layout and loads the URL. Each view is null-checked before use.
	 */
	private void showWebPage(String url){
		if(topLayout != null){
			topLayout.setVisibility(View.GONE);
		}
		if(contentLayout != null){
			contentLayout.setVisibility(View.GONE);
		}
		if(exitButton != null){
			exitButton.setVisibility(View.GONE);
		}
		if(webLayout != null && webView != null){
			webLayout.setVisibility(View.VISIBLE);
			webView.loadUrl(url);

			// The history is cleared half a second after the load starts, which removes entries
			// left from earlier pages. handleBackPress then finds index 0, or an about:blank
			// entry, and returns to the native screen instead of going back into an old page.
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.clearHistory();
				}
			}, 500);
		}
	}

	/**
	 * Sends an event with an empty parameter map; trackTaskEvent is the same but adds a "from"
	 * parameter at index 1.
	 */
	private void trackEvent(String action, String label){
		ParamMap map = new ParamMap();
		LeStatisticsManager.trackEvent(action,label,null,0,map);
	}

	private void trackTaskEvent(String action, String label, String from){
		ParamMap map = new ParamMap();
		map.put(1, "from", from);
		LeStatisticsManager.trackEvent(action,label,null,0,map);
	}

	//设置主题颜色
	private void applyThemeColors(){
	    // Picks the day or night color resources from nightMode; every view used here must already
	    // be bound by bindViews.
	    if(nightMode == false){
	    	rootLayout.setBackgroundColor(getResources().getColor(R.color.user_center_bg));
	    	firstLineView.setBackgroundColor(getResources().getColor(R.color.user_center_line_bg));
			secondLineView.setBackgroundColor(getResources().getColor(R.color.user_center_line_bg));
			firstLineView.setBackgroundColor(getResources().getColor(R.color.user_center_pointer_garden_line_bg));
			nicknameView.setTextColor(getResources().getColor(R.color.user_center_nickname_color));
			pointsDescView.setTextColor(getResources().getColor(R.color.user_center_nickname_color));
			pointsView.setTextColor(getResources().getColor(R.color.user_center_nickname_color));
			titleView.setTextColor(getResources().getColor(R.color.user_center_title_txt_color));
			webTitleView.setTextColor(getResources().getColor(R.color.user_center_title_txt_color));
			pointerGardenEntry.setTextColor(getResources().getColor(R.color.user_center_pointer_garden_text_color));
			memberEnterView.setTextColor(getResources().getColor(R.color.user_center_pointer_garden_text_color));
			exitButton.setBackgroundResource(R.drawable.user_center_exitbtn_bg);
			exitButton.setTextColor(getResources().getColor(R.color.user_center_pointer_garden_text_color));
		}else{
			rootLayout.setBackgroundColor(getResources().getColor(R.color.user_center_bg_night));
			firstLineView.setBackgroundColor(getResources().getColor(R.color.user_center_line_bg_night));
			secondLineView.setBackgroundColor(getResources().getColor(R.color.user_center_line_bg_night));
			thirdLineView.setBackgroundColor(getResources().getColor(R.color.user_center_line_bg_night));
			nicknameView.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			pointsDescView.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			pointsView.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			titleView.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			webTitleView.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			pointerGardenEntry.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			memberEnterView.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
			exitButton.setBackgroundResource(R.drawable.user_center_exitbtn_bg_night);
			exitButton.setTextColor(getResources().getColor(R.color.user_center_nickname_color_night));
		}
	}

	/**
	 * 设置沉浸式状态栏
	 */
	private void applyStatusBarTheme(){
		// Read on every call, so the window and view colors follow the theme that is current when
		// the screen is created.
		nightMode = LeThemeManager.getInstance().isNightTheme();
		// M及以上系统设置状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = this.getWindow();
			//设置允许绘制系统栏背景
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//根据主题设置系统栏图标颜色
			int flag = window.getDecorView().getSystemUiVisibility();
			// Night mode clears the light-status-bar flag so the icons draw light on a dark bar;
			// day mode sets it so the icons draw dark. LAYOUT_STABLE is added in both cases.
			if (nightMode) {
				flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			} else {
				flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			// The navigation bar color and its icon flag are changed only on API levels above O,
			// that is 27 and up.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
				if (nightMode) {
					flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
					window.setNavigationBarColor(Color.parseColor("#000000"));
				} else {
					flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
					window.setNavigationBarColor(Color.parseColor("#fafafa"));
				}
			}
			// The combined flags are applied once, after both the status-bar and navigation-bar
			// branches.
			window.getDecorView().setSystemUiVisibility(flag);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			// Uses the same color resources that applyThemeColors gives the root layout, so the
			// status bar blends into the page.
			if (nightMode) {
				window.setStatusBarColor(this.getResources().getColor(R.color.user_center_bg_night));
			} else {
				window.setStatusBarColor(this.getResources().getColor(R.color.user_center_bg));
			}
		}
	}

	/**
	 * 刷新用户中心的用户信息
	 */
    private void refreshUserInfo() {
        // Logged out: shows the default nickname, default avatar and zero points, and hides the
        // exit button.
        if (!isUserLoggedIn()) {//没登录
        	nicknameView.setText(getResources().getString(R.string.user_center_default_nickname));
            avatarView.setImageResource(R.drawable.user_center_avatar_new);
            pointsView.setText("0");
			exitButton.setVisibility(View.GONE);
        } else {
			exitButton.setVisibility(View.VISIBLE);
	        // Fetched fresh on each refresh. If it is null, the views keep their earlier contents,
	        // and an empty nickname also leaves the earlier text in place.
	        userInfo = LeUserCenterManager.getInstance().getUserInfoNew();
	        if (userInfo != null) {
	            if (!TextUtils.isEmpty(userInfo.getNickname())) {
	                nicknameView.setText(userInfo.getNickname());
	            }
	            // The number is turned into text by concatenation, so 120 points shows as "120".
	            pointsView.setText(""+userInfo.getPoints());
	            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
					// Loads the avatar asynchronously. onPrepareLoad and onBitmapFailed show the
					// default avatar. On success the bitmap is cut into a circle whose radius is
					// half the avatar height dimension, so a height of 80px gives radius 40.
					ImageLoader.with(this).load(userInfo.getAvatarUrl()).into(new ImageLoadListener() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageSource imageSource) {
							BitmapDrawable bd = new BitmapDrawable(getResources(),
									LeBitmapUtil.createCircleIcon(bitmap, getResources().getDimensionPixelSize(R.dimen.user_center_avatar_height) / 2));
							avatarView.setImageDrawable(bd);
						}

						@Override
						public void onBitmapFailed(Drawable drawable) {
							avatarView.setImageResource(R.drawable.user_center_avatar_new);
						}

						@Override
						public void onPrepareLoad(Drawable drawable) {
							avatarView.setImageResource(R.drawable.user_center_avatar_new);
						}
					});
	            }
	        }
        }
    }

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		// Turns on JavaScript, disables caching, allows file access and DOM storage for the user
		// center pages.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		String ua = LeWebViewController.getUAString();
		// Adds a fixed token to the browser's own UA string.
		webView.getSettings().setUserAgentString(ua + " ua=greentea");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content mode exists only from Lollipop, so earlier versions keep the WebView
			// default.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Runs after onLoginStateChanged in onCreate, so userInfo is already set when the user is
		// logged in. When logged out no cookie is written.
		syncCookies();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Requests focus on every progress update, so the page keeps input focus while it
				// loads.
				view.requestFocus();
            }

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles that begin with about:blank are skipped, so the header keeps the last
				// real title; showMainPage resets it to empty.
				if(!TextUtils.isEmpty(title) && title.startsWith("about:blank")==false){
					webTitleView.setText(title);
				}
			}

			// For Android sdk 5.0
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
				LeUserCenterActivity.this.openFileChooser(valueCallback);
				return true;
			}

		});

        // Keeps every link inside this WebView; see shouldOverrideUrlLoading below.
        webView.setWebViewClient(new CenterWebViewClient(this));
    }

    private void showRemindDialogOnce(){
        // The flag is set before the dialog is shown, so it is not shown again however it is
        // closed.
        if(remindDialogState.getBoolean() == false){
            remindDialogState.setValue(true);
            remindDialog = new RemindDialog(this);
            remindDialog.show();
            // The listener is attached after show; its only action is to dismiss the dialog.
            remindDialog.setDialogListener(new RemindDialog.DialogListener() {
                @Override
                public void onClose() {
                    remindDialog.dismiss();
                }
            });
        }
    }

    /**
     * Routes every tappable view to this activity's onClick, which branches on the view id.
     */
    private void bindClickListeners() {
        exitButton.setOnClickListener(LeUserCenterActivity.this);
        getPointsButton.setOnClickListener(LeUserCenterActivity.this);
        backButton.setOnClickListener(LeUserCenterActivity.this);
        messageIcon.setOnClickListener(LeUserCenterActivity.this);
        avatarView.setOnClickListener(LeUserCenterActivity.this);
        nicknameView.setOnClickListener(LeUserCenterActivity.this);
        pointerGardenEntry.setOnClickListener(LeUserCenterActivity.this);
        memberEnterView.setOnClickListener(LeUserCenterActivity.this);
        webBackView.setOnClickListener(LeUserCenterActivity.this);
		pointsLayout.setOnClickListener(LeUserCenterActivity.this);
    }

	/**
	 * 注册登录登出的广播
	 */
    private void registerStatusReceiver() {
        // One receiver serves two actions. A custom status of "on" refreshes the views. An account
        // online status closes the screen, and an offline status first clears all cookies and then
        // closes it.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
				if (null != action && action.equals("com.browser.lenovocenter.status")) {
					String status = intent.getStringExtra("status");
					if (null != status)
						if (status.equals("on")) {
							onLoginStateChanged();
						}
				}else if (action.equals("android.intent.action.LENOVOUSER_STATUS")) {
					Bundle bundle = intent.getExtras();
					String status = bundle.getString("status");
					if (status.equals(LenovoIDApi.LENOVOUSER_ONLINE)) {
						finish();
					} else if (status.equals(LenovoIDApi.LENOVOUSER_OFFLINE)) {
						clearCookies(LeUserCenterActivity.this);
						finish();
					}
				}
            }
        };
        // The same receiver is registered under two filters; the single unregisterReceiver call in
        // onDestroy removes both.
        IntentFilter customFilter = new IntentFilter("com.browser.lenovocenter.status");
        registerReceiver(statusReceiver, customFilter);
		final IntentFilter lenovoUserStatusFilter = new IntentFilter("android.intent.action.LENOVOUSER_STATUS");
		registerReceiver(statusReceiver, lenovoUserStatusFilter);

		// Runs after both registrations, so any status broadcast sent in response reaches
		// statusReceiver.
		if (LeLoginManager.getInstance().checkLenovoLogin()) {
			LeLoginManager.getInstance().loginByLenovoId(false);
		}
    }

	/**
	 * 只刷新用户信息
	 */
    private void onLoginStateChanged() {
		// Only updates the views; the cookies written by syncCookies are not rewritten here.
		refreshUserInfo();
    }
    
    /**
     * Must run after setContentView and before any method that touches the view fields, as
     * onCreate orders it.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.uc_top_title);
        contentLayout = (LinearLayout) findViewById(R.id.uc_content);
        backButton = (ImageView) findViewById(R.id.uc_top_back);
        messageIcon = (ImageView) findViewById(R.id.uc_top_message);
        avatarView = (ImageView) findViewById(R.id.uc_top_avator);
        nicknameView = (TextView) findViewById(R.id.uc_top_nickname);
        pointsView = (TextView) findViewById(R.id.uc_top_points);
        getPointsButton = (Button) findViewById(R.id.uc_top_get_points);
        pointerGardenEntry = (TextView) findViewById(R.id.uc_pointer_garden_enter);
        memberEnterView = (TextView) findViewById(R.id.uc_lenovo_member_enter);
        exitButton = (Button) findViewById(R.id.uc_btn_exit);
        topLayout = (RelativeLayout) findViewById(R.id.uc_top_layout);
        webLayout = (LinearLayout) findViewById(R.id.uc_weblayout);
        webView = (WebView) findViewById(R.id.uc_webview);
        webBackView = (ImageView) findViewById(R.id.uc_weblayout_back);
		pointsLayout = (LinearLayout) findViewById(R.id.uc_points_ll);
		webTitleView = (TextView)findViewById(R.id.uc_wb_title);
		rootLayout = (RelativeLayout)findViewById(R.id.uc_test);
		firstLineView = findViewById(R.id.uc_line1);
		secondLineView = findViewById(R.id.uc_line2);
		thirdLineView = findViewById(R.id.uc_line3);
		pointsDescView = (TextView)findViewById(R.id.uc_top_points_desc);
    }

	/**
	 * Shows the native header, content and exit button again. It retries the silent login when the
	 * check passes, then hides the web layout, replaces its page and clears the web title.
	 */
	private void showMainPage(){
		if(topLayout != null){
			topLayout.setVisibility(View.VISIBLE);
		}
		if(contentLayout != null){
			contentLayout.setVisibility(View.VISIBLE);
		}
		if(exitButton != null){
			exitButton.setVisibility(View.VISIBLE);
		}
		if(webLayout != null){
			if (LeLoginManager.getInstance().checkLenovoLogin()) {
				LeLoginManager.getInstance().loginByLenovoId(false);
			}
			webLayout.setVisibility(View.GONE);
			webView.loadUrl("blank");
			webTitleView.setText("");
		}
	}

	private boolean isUserLoggedIn(){
	    return LeUserCenterManager.getInstance().isLogined();
	}

	/**
	 * Does nothing without a passport token. Otherwise it removes session cookies and writes the
	 * same passport cookie to four domains. Each cookie has Max-Age=3600, so it expires one hour
	 * after it is set.
	 */
	private void syncCookies(){
        String token = null;
        if(userInfo != null){
            token = userInfo.getPassport();
        }
        if(token != null){
			// Before Lollipop, a CookieSyncManager instance must exist before CookieManager is
			// used, and it must be synced afterwards; from Lollipop on, flush persists the cookies
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.createInstance(this);
			}
			CookieManager cookieManager = CookieManager.getInstance();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (webView != null) {
					// From Lollipop, third-party cookies must be enabled per WebView; older
					// versions use the global accept switch.
					cookieManager.setAcceptThirdPartyCookies(webView, true);
				}
			} else {
				cookieManager.setAcceptCookie(true);
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.removeSessionCookie();
			} else {
				cookieManager.removeSessionCookies(null);
			}
			cookieManager.setCookie("https://portal-a.example", "cerpreg-passport=" + token + ";Max-Age=3600;Domain=.portal-a.example;Path = /;Secure");
			cookieManager.setCookie("https://portal-b.example", "cerpreg-passport=" + token + ";Max-Age=3600;Domain=.portal-b.example;Path = /;Secure");
			cookieManager.setCookie("https://portal-c.example", "cerpreg-passport=" + token + ";Max-Age=3600;Domain=.portal-c.example;Path = /;Secure");
			cookieManager.setCookie("https://portal-test.example", "cerpreg-passport=" + token + ";Max-Age=3600;Domain=.portal-test.example;Path = /;Secure");
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.getInstance().sync();
			} else {
				cookieManager.flush();
			}
        }
	}

	/**
	 * Clears history, blanks and stops the page, detaches both clients so no callback reaches the
	 * activity, destroys the view, then nulls the field so later calls skip it.
	 */
	private void releaseWebView(){
		if(webView != null){
			webView.clearHistory();
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
			webView = null;
		}
	}

    //处理用户中心大的返回操作
	private void handleBackPress(){
		// If the web layout is hidden, the activity finishes. Otherwise it looks at the previous
		// history entry and goes back in the WebView, unless that entry is about:blank or there is
		// none, in which case it returns to the native screen.
		if(webLayout != null){
			if(webLayout.getVisibility() == View.GONE){
				finish();
			}else{
				if(webView != null){
					WebBackForwardList webBackForwardList = webView.copyBackForwardList();
					// Example: at index 2 with a real page at index 1, goBack is called; at index
					// 1 with about:blank at index 0, or at index 0, showMainPage is called.
					if (webBackForwardList.getCurrentIndex() > 0) {
						if (null != webBackForwardList) {
							String url = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()-1).getUrl();
							if(url.startsWith("about:blank")){
								showMainPage();
							}else{
								webView.goBack();
							}
						}
					}else{
						showMainPage();
					}
				}
			}
		}
	}

    /**
     * Removes every cookie in the app's shared CookieManager, not only the passport cookies. It
     * uses the CookieSyncManager calls on every API level and is called on offline status and in
     * onDestroy.
     */
    @SuppressWarnings("deprecation")
	public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the theme is read before the colors are set, views are bound before
        // they are colored or filled, and the user info is loaded before initWebView so
        // syncCookies can see the passport.
        super.onCreate(savedInstanceState);
		applyStatusBarTheme();
        setContentView(R.layout.user_center_content_new1);
        showRemindDialogOnce();
        bindViews();
		applyThemeColors();
		onLoginStateChanged();
		initWebView();
		registerStatusReceiver();
		bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Every cookie is cleared whenever this screen is destroyed, so the passport cookies last
        // only while it is open.
        super.onDestroy();
        clearCookies(this);
        releaseWebView();
        if(statusReceiver != null){
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
		// The two back controls work whether or not the user is logged in. Every other tap starts
		// the login flow when the user is logged out.
		if(v.getId() == R.id.uc_top_back){
			finish();
		}else if(v.getId() == R.id.uc_weblayout_back){
			handleBackPress();
		}else{
			if(isUserLoggedIn() == false){
				LeLoginManager.getInstance().loginWithLenovoId(false);
			}else{
				switch (v.getId()) {
					case R.id.uc_top_avator:
					case R.id.uc_top_nickname:
						trackEvent("user_detail", "click");
						showWebPage("https://i.portal-a.example/info/userinfo.jhtml?sts=YOUR_STS_ID");
						break;
					case R.id.uc_points_ll:
						trackEvent("show_credits_detail", "click");
						showWebPage("https://mall.club.portal-b.example/h5/coinsdetail");
						break;
					case R.id.uc_top_get_points:
						// The popup is anchored to the bottom center of the root layout, the same
						// view bound as rootLayout.
						trackTaskEvent("user_earn_points", "click", "display");
						//底部显示任务列表弹窗
						pointsPopup = new TaskPopup(LeUserCenterActivity.this, taskClickListener);
						pointsPopup.showAtLocation(findViewById(R.id.uc_test), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
					case R.id.uc_pointer_garden_enter:
						trackEvent("shop", "click");

						// Without userInfo this entry only tracks the tap and opens nothing.
						if(userInfo!=null){
							new AsyncTask<Void, Void, AccountInfo>() {
								@Override
								protected AccountInfo doInBackground(Void... params) {
									String token = LeUserCenterManager.getInstance().getUserInfoToken();
									AccountInfo accountInfo = LenovoIDApi.getUserId(
											com.lenovo.browser.core.LeContextContainer.sContext, token,
											"notes.example");
									return accountInfo;
								}

								@Override
								protected void onPostExecute(AccountInfo result) {
									// Builds the shop URL. Example: token abc, 30 points and user
									// id 7 give
									// base?token=abc&new_lecenter=true&new_coins=30&le_uid=7.
									// Without a token it starts base?&new_lecenter=true. A
									// negative point count stops here and opens nothing.
									String le_uid = null;
									if (null != result) {
										le_uid = result.getUserId();
									}
									int coins_num = userInfo.getPoints();
									if (coins_num < 0) return;

									String token = LeUserCenterManager.getInstance().getUserInfoToken();
									String loadUrl = shopBaseUrl;
									if (null != token) {
										loadUrl += "?token="+token;
									} else {
										loadUrl += "?";
									}
									loadUrl += ("&new_lecenter=true");
									loadUrl += ("&new_coins="+coins_num);
									if (null != le_uid) {
										loadUrl += ("&le_uid="+le_uid);
									}
									showWebPage(loadUrl);
								}
							}.execute();
						}
						break;
					case R.id.uc_lenovo_member_enter:
						trackEvent("lenovo_center", "click");
						showWebPage("https://i.portal-a.example/memberInfo/center.jhtml?sts=YOUR_STS_ID");
						break;
					case R.id.uc_btn_exit:
						trackEvent("user_quit", "click");
						// Only tracks the tap and calls the manager's logout. Nothing here updates
						// the views; any change comes through statusReceiver if a status broadcast
						// arrives.
						LeUserCenterManager.getInstance().loginOutLenovo();
						break;
				}
			}
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and handleBackPress decides between web back, returning
		// to the native screen and finishing; other keys get default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * webviewclient 
	 */
	private class CenterWebViewClient extends WebViewClient {
		Activity activity;

		public CenterWebViewClient(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	// 文件选择结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 1 answers the single-Uri callback. A cancelled pick or missing data delivers
		// null, and the callback is cleared so it is answered only once.
		if(requestCode == 1) {
			if (null == uploadMessage) return;

			Uri filePath = null;
			if(intent != null && resultCode == RESULT_OK){
				filePath = intent.getData();
			}
			uploadMessage.onReceiveValue(filePath);
			uploadMessage = null;
		}else if(requestCode == 2) {
			// Request 2 answers the array callback from onShowFileChooser. A cancelled pick
			// delivers an empty array rather than null. The field is cleared so the next chooser
			// can store its own callback.
			if (null == fileChooserCallback) return;

			Uri filePath = null;
			if(intent != null && resultCode == RESULT_OK){
				filePath = intent.getData();
			}

			if(filePath != null){
				fileChooserCallback.onReceiveValue(new Uri[] { filePath });
			}else{
				fileChooserCallback.onReceiveValue(new Uri[] { });
			}

			fileChooserCallback = null;
		}
	}
}
