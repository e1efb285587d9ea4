/*
 * Base activity that sets up the web view module on create and forwards each lifecycle callback to
 * LeWebView's static hooks, logging each one under the "CW" tag. Start and resume are always
 * forwarded. Pause, stop and destroy are forwarded only while lifecycleEnabled is true.
 */
package com.lenovo.browser;

import android.os.Bundle;

import com.lenovo.browser.core.Logger;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;

public class LeWebViewActivity extends LeBasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("CW", "webivew init");
		LeWebViewController.initlizationModule(this, LeExploreManager.genAppSettings());
	}

	/**
	 * Set to false through setLifecycleEnabled to suppress the pause, stop and destroy hooks for
	 * this instance.
	 */
	private boolean lifecycleEnabled = true;
	public void setLifecycleEnabled(boolean enabled) {
		this.lifecycleEnabled = enabled;
	}
	
	@Override
	protected void onDestroy() {
		if (lifecycleEnabled) {
			Logger.log("CW", "webivew release");
			LeWebView.onActivityDestroy(this);
		}
		// Resets to the default after destroy, so a suppression covers at most one destroy.
		lifecycleEnabled = true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (lifecycleEnabled) {
			Logger.log("CW", "webivew pause");
			LeWebView.onActivityPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.log("CW", "webivew resume");
		LeWebView.onActivityResume(this);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		Logger.log("CW", "webivew start");
		LeWebView.onActivityStart(this, null);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		if (lifecycleEnabled) {
			Logger.log("CW", "webivew stop");
			LeWebView.onActivityStop(this, null);
		}
		super.onStop();
	}
}
