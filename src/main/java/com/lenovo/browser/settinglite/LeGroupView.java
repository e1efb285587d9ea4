/*
 * Vertical container that stacks setting rows edge to edge at full width and paints a themed
 * background color and divider lines. onMeasure sums the heights of children that are not GONE,
 * onLayout places them one under another, onDraw fills the background, and dispatchDraw draws the
 * dividers over the children after they have painted. Two flags choose whether a divider is drawn
 * above the first row and below the last; their setters only store the flag, which is read at the
 * next draw.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeGroupView extends LeLinearLayout {
	private Drawable mDivideLine;
	protected Drawable mBgDrawable;
	/**
	 * By default a divider is drawn below the last child but not above the first.
	 */
	private boolean mShowBottomDivideLine = true;
	private boolean mShowTopDivideLine = false;

	public LeGroupView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		applyTheme();
	}

	private void applyTheme() {
		mDivideLine = LeTheme.getDrawable("divide_line");
		mBgDrawable = new ColorDrawable(LeTheme.getColor("Settings_SettingGroupView_BackgroundColor"));
		// Registering this view as the callback routes the drawable's invalidations to
		// invalidateDrawable, which redraws the view.
		mBgDrawable.setCallback(this);
	}

	// add divider after every setting item.
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		int childCount = getChildCount();
		int heightSum = 0;
		int leftPadding, rightPadding;
		// Dividers are inset on the left by the standard padding and reach the right edge.
		leftPadding = LeDimen.getPadding();
		rightPadding = 0;
		if (mShowTopDivideLine) {
			mDivideLine.setBounds(leftPadding, heightSum, getMeasuredWidth()
					- rightPadding, heightSum
					+ mDivideLine.getIntrinsicHeight());
			mDivideLine.draw(canvas);
		}
		// Each divider ends at the bottom edge of its child: with rows of 60 px and a 1 px line,
		// dividers cover y 59-60 and 119-120, and the loop stops before the last child.
		for (int i = 0; i < childCount - 1; i++) {
			heightSum += getChildAt(i).getMeasuredHeight();
			mDivideLine.setBounds(leftPadding, heightSum
					- mDivideLine.getIntrinsicHeight(), getMeasuredWidth()
					- rightPadding, heightSum);
			mDivideLine.draw(canvas);
		}
		if (mShowBottomDivideLine) {
			// The bottom divider continues the running sum, so with three 60 px rows it covers y
			// 179-180.
			heightSum += getChildAt(getChildCount() - 1).getMeasuredHeight();
			mDivideLine.setBounds(leftPadding, heightSum
					- mDivideLine.getIntrinsicHeight(), getMeasuredWidth()
					- rightPadding, heightSum);
			mDivideLine.draw(canvas);
		}
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		// Keeps the background drawable's state in step with this view's state.
		mBgDrawable.setState(getDrawableState());
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		super.invalidateDrawable(who);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds are reset on every draw, so the background follows the current measured size.
		mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
		mBgDrawable.draw(canvas);
	}

	@Override
	public void onThemeChanged() {
		applyTheme();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = 0;
		int itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				// Each visible child is measured through LeUI.measureExactly with the parent width
				// and 0 as height, and its resulting measured height is added up.
				LeUI.measureExactly(view, parentWidth, 0);
				viewHeight += view.getMeasuredHeight();
			}
		}

		// The height ignores the incoming height spec: two visible 60 px rows give 120.
		setMeasuredDimension(parentWidth, viewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int viewHeight = 0;
		int itemCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				// GONE children are skipped, so they take no vertical space.
				LeUI.layoutViewAtPos(view, 0, viewHeight);
				viewHeight += view.getMeasuredHeight();
			}
		}
	}

	public void setLastDivideLine(boolean show) {
		mShowBottomDivideLine = show;
	}

	public void setTopDivideLine(boolean show) {
		mShowTopDivideLine = show;
	}
}
