/*
 * Draws a bottom toolbar of one to three text buttons that report taps to a listener by button id.
 * Each button's id equals its child index, so the id passed to onClickToolbarButton also works as
 * the index for setButtonEnabled. In normal mode the buttons share the width equally and sit side
 * by side. In setting mode each button is as wide as the screen's shorter side, and only the first
 * is placed, centred when in landscape. Height, background and colours come from applyTheme, which
 * the theme change callback runs again.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeEditToolBar extends LeFrameViewGroup implements View.OnClickListener {
	
	/**
	 * These ids match child indices 0 to 2, in the order the constructor adds the buttons.
	 */
	public static int BUTTON_ONE_ID = 0;
	public static int BUTTON_TWO_ID = 1;
	public static int BUTTON_THREE_ID = 2;
	
	private int mToolBarHeight;
	private Drawable mDivideLine;
	private LeEditToolBarListener mListener;
	private int mColNum;
	private boolean mIsSettingView;
	private int mItemWidth;

	public LeEditToolBar(Context context, int buttonCount, int one, int two, int thr, boolean isSettingView, LeEditToolBarListener l) {
		super(context);
		// A ViewGroup skips its own drawing pass by default; this turns it back on.
		setWillNotDraw(false);
		mListener = l;
		mColNum = buttonCount;
		mIsSettingView = isSettingView;
		
		LeTextButton button;
		
		button = new LeTextButton(getContext(), one);
		button.setOnClickListener(this);
		button.setId(BUTTON_ONE_ID);
		button.setTextSize(LeDimen.getTextSize(3));
		addView(button);
		
		// The second button needs a buttonCount of at least 2, and the third also needs a positive
		// string id in thr.
		if (buttonCount >= 2) {
			button = new LeTextButton(getContext(), two);
			button.setOnClickListener(this);
			button.setId(BUTTON_TWO_ID);
			button.setTextSize(LeDimen.getTextSize(3));
			addView(button);
			
			if (thr > 0) {
				button = new LeTextButton(getContext(), thr);
				button.setOnClickListener(this);
				button.setId(BUTTON_THREE_ID);
				button.setTextSize(LeDimen.getTextSize(3));
				addView(button);
			}
		}
		applyTheme();
	}
	
	public void applyTheme() {
		// Height is reread from the theme and used at the next onMeasure.
		mToolBarHeight = LeDimen.getItemSize(7);
		mDivideLine = LeTheme.getDrawable("divide_line");
		LeTextButton button;
		int textColor = LeTheme.getColor("EditToolBar_Button_TextColor");
		int disableTextColor = LeTheme.getColor("EditToolBar_Button_TextColor_Disabled");
		// The dark theme swaps the background and uses white text and a fixed disabled colour
		// instead of the themed ones. The pressed colour comes from the theme in both cases.
		if (LeThemeManager.getInstance().isDarkTheme()) {
			setBackground(getContext().getDrawable(R.drawable.feature_bottom_bg_dark));
			textColor = getContext().getResources().getColor(R.color.white);
			disableTextColor = getContext().getResources().getColor(R.color.common_text_disable);
		} else {
			setBackground(getContext().getDrawable(R.drawable.feature_bottom_bg));
		}
		// Loops over mColNum, the button count given to the constructor.
		for (int i=0; i<mColNum; i++) {
			button = (LeTextButton) getChildAt(i);
			button.setTextColor(textColor);
			button.setTextPressedColor(LeTheme.getColor("EditToolBar_Button_TextColor_Pressed"));
			button.setTextDisabledColor(disableTextColor);
		}
		// Redraws at once so the new colours and background show.
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// The id passed on is the tapped button's child index.
			mListener.onClickToolbarButton(v.getId());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int top = 0;
		int count = getChildCount();
		if (mIsSettingView) {
			// In landscape the first button is centred along the longer screen side. Example: a
			// 2400 by 1080 screen and a 1080-wide button give left (2400 - 1080) / 2 = 660.
			if (LeUAManager.getInstance().getIsLandscape(getContext())) {
				left += Math.max(ScreenUtil.getScreenWidth(getContext()),ScreenUtil.getScreenHeight(getContext())) - getChildAt(0).getMeasuredWidth();
				left = left / 2;
			}
			LeUI.layoutViewAtPos(getChildAt(0), left, top);
		} else {
			// Buttons are placed left to right, each starting where the previous one ends.
			for (int i=0; i<count; i++) {
				LeUI.layoutViewAtPos(getChildAt(i), left, top);
				left += getChildAt(i).getMeasuredWidth();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = mToolBarHeight;
		if (mIsSettingView) {
			// Setting mode sizes items to the shorter screen side, which gives a portrait-width
			// row even in landscape.
			mItemWidth = Math.min(ScreenUtil.getScreenWidth(getContext()),ScreenUtil.getScreenHeight(getContext()));
			for (int i=0; i<mColNum; i++) {
				LeUI.measureExactly(getChildAt(i), mItemWidth, height);
			}
		} else {
			// Equal shares by integer division. With width 1000 and three buttons each is 333
			// wide, leaving 1 pixel unused at the right.
			mItemWidth = width / mColNum;
			for (int i=0; i<mColNum; i++) {
				LeUI.measureExactly(getChildAt(i), mItemWidth, height);
			}
		}
		
		setMeasuredDimension(width, height);
	}

	public interface LeEditToolBarListener {
		public void onClickToolbarButton(int viewId);
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		applyTheme();
	}
	
	public void setButtonEnabled(int index, boolean enabled) {
		// Out-of-range indices and children that are not a LeTextButton are ignored.
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		View child = getChildAt(index);
		if (child instanceof LeTextButton) {
			((LeTextButton) child).setEnabled(enabled);
		}
	}

}
