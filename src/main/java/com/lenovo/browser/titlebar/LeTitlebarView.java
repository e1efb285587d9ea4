/*
 * Title bar view that holds the current page's URL, title and security state and asks for a redraw
 * whenever one changes. Scroll offsets and page, window or mode switches go to a
 * LeTitlebarHideDelegate created on first use. Its fixed height is the theme title bar height,
 * plus the status bar height when the app draws the status bar itself. mScreenState holds bit
 * flags for full screen and hiding the bar, and getHost extracts a host from a URL string.
 */
package com.lenovo.browser.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.webkit.LeSecurityState;
import com.lenovo.webkit.LeWebView;

import java.net.URL;

public class LeTitlebarView extends LeFrameViewGroup implements View.OnClickListener,View.OnTouchListener{

	private LeSecurityState mSecurityState;
	/**
	 * Bit flags combined in mScreenState and tested with a bitwise AND, so both can be set at
	 * once.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_FULLSCREEN = 1 << 0;
	private static final int STATE_HIDE_SELF = 1 << 1;

	private int mRequestOrientation;
	private String mTitle;
	private String mUrl;
	private int mScreenState = STATE_NORMAL;
	private String mHint;
	private boolean mToolbarButtonsAdded = false;
	private LeTitlebarHideDelegate mHideDelegate;

	public LeTitlebarView(Context context){
		super(context);
		reset();
	}


	public void reset(){

	}

	private void visableRefresh(boolean full){

	}

	/**
	 * E.g. a 48-pixel title bar with a 24-pixel status bar drawn by the app gives 72; otherwise
	 * 48.
	 */
	public static int getFixedHeight(Context context){
		int height = LeDimen.getTitlebarHeight();
		if(LeStatusBarManager.isDrawStatusBar()){
			height += LeUI.getStatusbarHeight(context);
		}

		return height;
	}

	/**
	 * Zero when the app does not draw the status bar.
	 */
	public static int getFixedStatusbarHeight(Context context){
		int height = 0;
		if(LeStatusBarManager.isDrawStatusBar()){
			height += LeUI.getStatusbarHeight(context);
		}

		return height;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void dispatchDraw(Canvas canvas) {
	}

	public boolean checkMomentaryScreenState() {
		return false;
	}

	public boolean checkFullScreenState(){
		return false;
	}

	public boolean isFullScreenState(){
		return (mScreenState & STATE_FULLSCREEN) != 0;
	}

		
	@SuppressLint("NewApi")
	@Override
	public void setTranslationY(float translationY) {
		float oldY = getTranslationY();
		// Redraw is requested only when the offset really changes, so repeated scroll events with
		// the same value cost nothing.
		boolean moved = (translationY != oldY);
		super.setTranslationY(translationY);
		if (moved) {
			postInvalidate();
		}
	}

	/**
	 * Created lazily, so a bar that never scrolls or switches pages never builds a delegate.
	 */
	private LeTitlebarHideDelegate getHideDelegate() {
		if (mHideDelegate == null) {
			mHideDelegate = new LeTitlebarHideDelegate(this);
		}
		return mHideDelegate;
	}

	/** Offset the bar follows while the page scrolls (only with top control on). */
	public void onScrollYChanged(float scrollY) {
		getHideDelegate().onScrollYChanged(scrollY);
	}

	/** Offset applied whatever the top-control setting (full screen in / out). */
	public void forceScrollYChanged(float scrollY) {
		getHideDelegate().forceScrollYChanged(scrollY);
	}

	public boolean isStateOfHideSelf() {
		return (mScreenState & STATE_HIDE_SELF) != 0;
	}

	public void startUrl(String url) {
		mUrl = url;
		postInvalidate();
	}

	public void onPageStarted(String url) {
		mUrl = url;
		postInvalidate();
	}

	public void onReceivedTitle(LeWebView view, String title) {
		mTitle = title;
		postInvalidate();
	}

	/** Another page became current: show its address and title, and bring the bar back. */
	public void onSwitchWebView(LeWebView view, String url, String title) {
		mUrl = url;
		mTitle = title;
		getHideDelegate().onSwitchWebView();
		postInvalidate();
	}

	/** Another window became current: the bar is shown again. */
	public void onSwitchWindow() {
		getHideDelegate().onSwitchToHomeWindow();
		postInvalidate();
	}

	/** The window mode changed (normal / full screen): the bar is shown again. */
	public void onSwitchMode() {
		// Made visible first so the delegate's reset applies to a shown view.
		setVisibility(View.VISIBLE);
		getHideDelegate().onSwitchToHomeWindow();
	}

	public void showSuggestionView(){
		LeControlCenter.getInstance().hidePopupWithoutAnimation();
	}

	public void onSecurityStateChange(LeSecurityState state) {
		mSecurityState = state;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent; height is the title bar height alone, without the status bar
		// offset that getFixedHeight adds.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), LeDimen.getTitlebarHeight(getContext()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void release(){
		removeAllViews();
	}


	@Override
	public void onClick(View v) {
		// Any click on a registered child only closes the current popup, without animation.
		LeControlCenter.getInstance().hidePopupWithoutAnimation();
	}

	@Override
	public void onThemeChanged() {
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false lets the touch continue to the view's normal handling.
		return false;
	}
	/**
	 * Returns "" when the string cannot be parsed, e.g. "abc" with no protocol; the exception is
	 * printed and not rethrown.
	 */
	public static String getHost(String urlString){
		String host = "";
		try {
			URL url = new URL(urlString);
			host = url.getHost();
		} catch (Exception e){
			e.printStackTrace();
		}
		return host;
	}

}
