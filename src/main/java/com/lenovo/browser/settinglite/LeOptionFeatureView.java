/*
 * Full-screen page that stacks a title bar above a supplied option view and paints the feature
 * wallpaper behind them. The title bar's back action leaves full screen through the control
 * center. The constructor resolves the title string, adds both children and then applies the
 * theme, and onThemeChanged applies it again. Measuring sizes the title bar first so that the
 * option view gets the height that is left, and layout places it directly below the title bar.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeTheme;

public class LeOptionFeatureView extends LeView {
	LePaddingFrameTitlebar mTitleBar;
	LeOptionView mOptionView;
	String mTitle;
	
	public LeOptionFeatureView(Context context, int title, LeOptionView optionView) {
		super(context);
		mTitle = getContext().getString(title);
		mOptionView = optionView;
		initViews();
		applyTheme();
	}
	
	private void applyTheme(){
		LeTheme.setFeatureWallpaper(this);
	}
	
	public void initViews() {
		mTitleBar = new LePaddingFrameTitlebar(getContext(),mTitle);
		mTitleBar.setBackAction(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				LeControlCenter.getInstance().backFullScreen();
			}
		});
		addView(mTitleBar);
		addView(mOptionView);
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		LeUI.layoutViewAtPos(mTitleBar, 0, 0);
		// The top offset is the title bar's laid-out height, so the option view starts exactly
		// where the title bar ends.
		LeUI.layoutViewAtPos(mOptionView, 0, 0+mTitleBar.getHeight());
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		LeUI.measureExactly(mTitleBar, width, 0);
		// Example: a 1000px tall page with a 150px title bar leaves 850px for the option view. The
		// title bar has to be measured first so that its measured height is available here.
		int contentHeight = height - mTitleBar.getMeasuredHeight();
		LeUI.measureExactly(mOptionView, width, contentHeight);
	}

	@Override
	public void onThemeChanged() {
		applyTheme();
	}
}
