/*
 * Keeps one process-wide settings holder for the Mercury WebView engine that tracks registered
 * WebViews and pushes each setting change to all of them. Callers get the inner ISetting object
 * from getSetting(); its methods forward to the outer instance, passing isSupported as true where
 * that parameter exists, so a change loops over the observer list. New views get their first
 * configuration from setupDefaultSettings, which reads stored preferences from WebSettingManager
 * or applies a fixed set in private mode. Timer and notification control is static and works
 * through the singleton's observer list, so it does nothing until getInstance has created the
 * singleton.
 */
package com.lenovo.webkit.implementation.mercury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.lenovo.webkit.basic.ISetting;
import com.lenovo.webkit.basic.WebSettingManager;
import com.lenovo.webkit.utils.UIUtils;
import com.lenovo.webkit.utils.WVLog;
import com.mercury.webkit.CookieManager;
import com.mercury.webkit.WebSettings;
import com.mercury.webkit.WebView;
import com.mercury.webkit.WebViewDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class AWebSettings {
	
	/**
	 * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
	 * instance published by another thread.
	 */
	private static volatile AWebSettings sInstance = null;

	/**
	 * A non-static inner class, so each forwarder reaches the outer instance's observers and
	 * methods through AWebSettings.this; the constructor creates exactly one.
	 */
	@SuppressLint("NewApi")
	public class SettingImpl implements ISetting{

		public void cleanPassword() {
			clearPasswords();
		}

		public void clearCache() {
			AWebSettings.this.clearCache();
		}

		public void enableNightTheme(boolean isEnable) {
			// The view background is recoloured before night mode goes into the settings, so every
			// observer gets the fixed night colour or white even though setNightModeEnabled only
			// changes settings.
			for(WebView webView : mObservers){
				if(isEnable)
					webView.setBackgroundColor(0xff27272b);
				else
					webView.setBackgroundColor(Color.WHITE);
			}
			setNightModeEnabled(isEnable, true);
		}

		public void enablePrivateBrowsing(boolean isEnable) {
			setPrivateBrowsingEnable(isEnable, true);
		}

		public void enableRemoteDebug(boolean isEnable) {
			WebView.setWebContentsDebuggingEnabled(isEnable);
		}

		public void enableSpdy(boolean isEnable) {
			// Goes through an engine command-line switch with the value "1" or "0", not through
			// per-view settings.
			WebView.appendCommandLineSwitch("enable-cloud-spdy", isEnable ? "1" : "0");
		}

		public void onActivityPause() {
			AWebSettings.pauseTimer();
		}

		public void onActivityResume() {
			AWebSettings.resumeTimer();
		}

		public void onActivityStart() {
			
		}

		public void onActivityStop() {
			
		}

		public void release() {
			// Only drops the singleton reference; the next getInstance builds a new holder with an
			// empty observer list, so views registered earlier stop receiving setting changes.
			AWebSettings.releseModule();
		}

		public void setAcceptCookie(boolean isAllow) {
			UIUtils.noimplement();
		}

		public void setEnableAutoHideTopControl(boolean isEnable) {
			AWebSettings.this.setEnableAutoHideTopControl(isEnable, true);
		}

		public void setEnableCreateNewWindowByPage(boolean isAllow) {
			AWebSettings.this.setEnableCreateNewWindowByPage(isAllow);
		}

		public void setEnableTextAutoSizing(boolean isEnable) {
			AWebSettings.this.setEnableTextAutoSizing(isEnable, true);
		}

		public void setEnabledTextFitColumnToScreen(boolean isEnable) {
			// Only the text-wrapping flag changes here; the layout algorithm chosen by the
			// auto-sizing path is left as it is.
			AWebSettings.this.setTextFitColumnToScreenEnabled(isEnable);
		}

		public void setJavaScriptEnabled(boolean isEnable) {
			AWebSettings.this.setEnableJavaScript(isEnable, true);
		}

		public void setLoadsImagesAutomatically(boolean isLoad) {
			AWebSettings.this.setImageMode(isLoad, true);
		}

		public void setTextSize(int percent) {
			AWebSettings.this.setTextSize(percent, true);
		}

		@Override
		public void setUserAgentString(String UA) {
			AWebSettings.this.setUa(UA, true);
		}

		@Override
		public void setOverrideWebContentsColorsEnabled(boolean isEnable, int background, int border) {
			AWebSettings.this.setOverrideWebContentsColorsEnabled(isEnable, background, border);
		}

		public void setUserInfo(String userInfo) {
			// The user info string goes into the engine command line unchanged as the switch
			// value.
			WebView.appendCommandLineSwitch("xcloud-user-info", userInfo);
		}

	}
	
	private Context mAppContext;
	private ArrayList<WebView> mObservers;
	private SettingImpl mSettingImpl;

	/**
	 * The application context is kept instead of the given one, so the singleton does not hold an
	 * Activity; it feeds WebViewDatabase and the getDir paths.
	 */
	private AWebSettings(Context context){
		mAppContext = context.getApplicationContext();
		mObservers = new ArrayList<WebView>();
		mSettingImpl = new SettingImpl();
	}

	/**
	 * The method is looked up by reflection, and every exception is swallowed, so if the class or
	 * method is missing the call does nothing; for a static method invoke ignores the receiver, so
	 * passing the Class object works.
	 */
	public static void disablePlatformNotifications() {
		try {
			Class<?> webview = Class.forName("com.mercury.webkit.WebView");
			Method timers = webview.getDeclaredMethod("disablePlatformNotifications");
			timers.invoke(webview);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (ClassNotFoundException e) {
		} catch (Exception e) {
		}
	}

	public static void enablePlatformNotifications() {
		try {
			Class<?> webview = Class.forName("com.mercury.webkit.WebView");
			Method timers = webview.getDeclaredMethod("enablePlatformNotifications");
			timers.invoke(webview);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (ClassNotFoundException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Double-checked locking; the context matters only on the first call, and later calls return
	 * the existing instance whatever context they pass.
	 */
	public static AWebSettings getInstance(Context context) {
		if(sInstance == null) {
			synchronized(AWebSettings.class) {
				if(sInstance == null)
					sInstance = new AWebSettings(context);
			}
		}
		return sInstance;
	}
	/**
	 * 100 percent counts as the default size; any other value, such as 120, returns true and makes
	 * auto-sizing fall back to narrow columns.
	 */
	private boolean isForceTextSize() {
		return (WebSettingManager.getInstance().getTextSize() != 100);
	}

	public static void pauseTimer() {
		// Timers are global, so pausing through the first observer is enough
		if(sInstance != null ) {
			// Only the first observer is used; with an empty list nothing is paused and platform
			// notifications stay enabled.
			WebView wv = null;
			Iterator<WebView> itr = sInstance.mObservers.iterator();
			if (itr.hasNext()) {
				wv = itr.next();
			}
			if (null != wv) {
				wv.pauseTimers();
				disablePlatformNotifications();
			}
		}
	}
	public static void releseModule(){
		sInstance = null;
	}

	/**
	 * Mirrors pauseTimer by acting through the observer at index 0, so resume and pause reach the
	 * same global timers.
	 */
	public static void resumeTimer() {
		if(sInstance != null ) {
			if(sInstance.mObservers.size() > 0) {
				WebView wv = sInstance.mObservers.get(0);
				if(null != wv)
				{
					sInstance.mObservers.get(0).resumeTimers();
					enablePlatformNotifications();
				}
			}
		}
	}

	/**
	 * Worked cases: enabled and not forced gives TEXT_AUTOSIZING with wrapping off; disabled gives
	 * NARROW_COLUMNS with wrapping on; a forced text size always gives NARROW_COLUMNS with
	 * wrapping on, whatever isEnable is.
	 */
	private void setEnableTextAutoSizingInternal(WebSettings webSettings, boolean isEnable, boolean isForceTextSize) {
		if (!isForceTextSize) {
			WebSettings.LayoutAlgorithm ret = isEnable ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
			webSettings.setLayoutAlgorithm(ret);
			webSettings.setTextWrappingEnabled(!isEnable);
		} else {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setTextWrappingEnabled(true);
		}
	}

	/**
	 * Null views are ignored, but duplicates are not checked, so a view added twice appears twice
	 * and receives every change twice.
	 */
	protected void addObserver(WebView webView) {
		if(webView != null)
			mObservers.add(webView);
		
	}

	/**
	 * The loop walks to the end, keeping the last registered view, and the cache is cleared once
	 * through it; with no observers nothing is cleared.
	 */
	public void clearCache() {
		WVLog.d("call clearCache");
		WebView wv = null;
		Iterator<WebView> itr= this.mObservers.iterator();
		while(itr.hasNext())
		{
			wv = itr.next();
		}
		if(wv != null)
			wv.clearCache(true);
	}
	
	/**
	 * Stored HTTP auth credentials and form data are cleared from the shared database even when no
	 * view is registered; password clearing through a view only happens if one exists, again the
	 * last in the list.
	 */
	public void clearPasswords() {
		WVLog.d("call clearCache");
		final WebViewDatabase db = WebViewDatabase.getInstance(mAppContext);
		db.clearHttpAuthUsernamePassword();
		db.clearFormData();
		WebView wv = null;
		Iterator<WebView> itr = this.mObservers.iterator();
		while(itr.hasNext())
		{
			wv = itr.next();
		}
		if(wv != null)
			wv.clearPasswords();
	}

	public ISetting getSetting() {
		return mSettingImpl;
	}

	/**
	 * Below Ice Cream Sandwich the percent is dropped; otherwise it becomes the text zoom
	 * directly, so 100 leaves text at normal size.
	 */
	public void mapTextSizeToZoom(WebView webView, int percent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webView.getSettings().setTextZoom(percent);
		}
	}

	/**
	 * The contains check makes removing an unregistered view a no-op; remove(Object) removes only
	 * the first matching entry.
	 */
	protected void removeObserver(WebView webView) {
		if(mObservers.contains(webView))
			mObservers.remove(webView);
	}

	public void setEnableAutoHideTopControl(boolean isAutoHide, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
				if(isAutoHide){
					// The two calls differ only in their second argument, which follows
					// isAutoHide.
					webView.updateTopControlsState(true, true, true);
				}else{
					webView.updateTopControlsState(true, false, true);
				}
			}			
		}else{
			UIUtils.noimplement();
		}
		
	}

	public void setEnableCreateNewWindowByPage(boolean isAllow) {
		// Multiple-window support and script-opened windows are always toggled together, the same
		// pairing setupDefaultSettings uses.
		for(WebView webView : mObservers){
			webView.getSettings().setSupportMultipleWindows(isAllow);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(isAllow);
		}		
	}

	public void setEnableJavaScript(boolean isEnable, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
				webView.getSettings().setJavaScriptEnabled(isEnable);
			}				
		}else{
			UIUtils.noimplement();
		}
		
	}

	public void setEnableTextAutoSizing(boolean isEnable, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
				// isForceTextSize is re-read for each view, so it reflects the text size stored in
				// WebSettingManager at the time of the call.
				setEnableTextAutoSizingInternal(webView.getSettings(), isEnable, isForceTextSize());
			}			
		}else{
			UIUtils.noimplement();
		}
	}

	public void setImageMode(boolean isLoad, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
				webView.getSettings().setLoadsImagesAutomatically(isLoad);
			}	
		}else{
			UIUtils.noimplement();
		}
		
	}

	public void setNightModeEnabled(boolean isNight, boolean isSupported) {
		if (isSupported) {
			for (WebView webView : mObservers) {
				webView.getSettings().setNightModeEnabled(isNight);
			}
		} else {
			UIUtils.noimplement();
		}
	}
	
	public void setOverrideWebContentsColorsEnabled(boolean isEnable, int background, int border) {
		for (WebView webView : mObservers) {
			setOverrideWebContentsColorsEnabledInternal(webView.getSettings(), isEnable, background, border);
		}
	}
	/**
	 * When enabled, the background value fills both the base and the common box background; when
	 * disabled, null colours are passed with false.
	 */
	public void setOverrideWebContentsColorsEnabledInternal(WebSettings webSettings, boolean isEnable, int background, int border){
		if(isEnable){
			WebSettings.OverrideColors color = new WebSettings.OverrideColors();
			color.baseBackgroundColor = background;
			color.commonBoxBackgroundColor = background;
			color.borderColor = border;
			webSettings.setOverrideWebContentsColorsEnabled(isEnable, color);
		}else{
			webSettings.setOverrideWebContentsColorsEnabled(false, null);
		}
	}

	public void setPrivateBrowsingEnable(boolean isEnable, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
			}				
		}else{
			UIUtils.noimplement();
		}
		
	}

	/**
	 * Acts on the given view only, whether or not it is registered as an observer.
	 */
	public void setSupportMultiWindow(WebView webView, boolean isAllow) {
		webView.getSettings().setSupportMultipleWindows(isAllow);
		
	}

	public void setTextFitColumnToScreenEnabled(boolean isEnable) {
		for(WebView webView : mObservers){
			webView.getSettings().setTextWrappingEnabled(isEnable);
		}	
	}

	/**
	 * Each observer's percent goes through mapTextSizeToZoom, so the same API-level check applies.
	 */
	public void setTextSize(int percent, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
				mapTextSizeToZoom(webView,percent);
			}			
		}else{
			UIUtils.noimplement();
		}
	}
	/**
	 * Sets the user agent on one view only, unlike setUa, which covers all observers.
	 */
	public void setUATem(WebView webView, String UA) {
		webView.getSettings().setUserAgentString(UA);
		
	}

	public void setUa(String UA, boolean isSupported) {
		if(isSupported){
			for(WebView webView : mObservers){
				webView.getSettings().setUserAgentString(UA);
			}			
		}else{
			UIUtils.noimplement();
		}
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void setupDefaultSettings(WebView webView, boolean isPrivate) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			webSettings.setDisplayZoomControls(false);
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Context.getDir creates each directory under the app's private data if it is absent, so
		// the paths passed to the settings exist.
		String databasePath = mAppContext.getDir("databases", Context.MODE_PRIVATE).getPath();
		String geolocationDatabasePath = mAppContext.getDir("geolocation",Context.MODE_PRIVATE).getPath();
		String appcachePath	= mAppContext.getDir("appcache", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(geolocationDatabasePath);
		webSettings.setAppCachePath(appcachePath);
		webSettings.setSaveFormData(true);
		webSettings.setEnableSelectionDelegate(true);
		WebSettingManager manager = WebSettingManager.getInstance();
		webView.setTopControlHeight(WebSettingManager.getInstance().getTopControlHeight());
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		// 2: mixed content compatibility mode
		webSettings.setMixedContentMode(2);
		setOverrideWebContentsColorsEnabledInternal(webSettings, manager.isEnableOverrideColor(), manager.getOverrideBgColor(), manager.getOverrideBorderColor());
		webSettings.setFirstPaintForceLayoutEnabled(true);
		// Normal views take their values from stored preferences; the user agent is derived from
		// the engine's default string by WebSettingManager.
		if (!isPrivate) {
			webSettings.setLoadsImagesAutomatically(manager.getIsLoadImage());
			webSettings.setJavaScriptEnabled(manager.getEnableJavaScript());
			webSettings.setUserAgentString(manager.getUAString(webSettings.getUserAgentString()));
			webSettings.setSupportMultipleWindows(manager.isEnableCreateWindowByPage());
			webSettings.setJavaScriptCanOpenWindowsAutomatically(manager.isEnableCreateWindowByPage());
			webSettings.setVideoPlayerEnabled(true);
			mapTextSizeToZoom(webView, manager.getTextSize());
			// Night mode is only written when the preference is on, so a view created with night
			// off keeps the engine's default.
			if (manager.getNightTheme())
				webSettings.setNightModeEnabled(manager.getNightTheme());
			// The SPDY switch is appended to the engine command line again each time a normal view
			// is set up.
			getSetting().enableSpdy(manager.getEnableSpdy());
			setEnableTextAutoSizingInternal(webSettings, manager.getTextAutoSizing(), isForceTextSize());
		} else {
			// Private views ignore stored preferences: images and scripts on, window opening and
			// the video player off, night mode forced off, and a user agent from getAndroidUA.
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUserAgentString(manager.getAndroidUA(webSettings.getUserAgentString()));
			webSettings.setSupportMultipleWindows(false);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
			webSettings.setVideoPlayerEnabled(false);
			webSettings.setNightModeEnabled(false);
		}
	}
	
	protected void syncObserver() {
	}
}
