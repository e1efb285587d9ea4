/*
 * Shows an edit-mode title bar with a cancel button at the left, a select-all toggle at the right
 * and a centred title cut to fit between them. The toggle keeps its state in mIsSelectAll and
 * flips its label and the listener's state on each tap. setSelectAllButtonState lets callers sync
 * the toggle without a callback. updateSelectNumTitle switches the title between the default text
 * and a selected-count text. Height, button colours and text sizes come from applyTheme, which
 * runs at construction and on each theme change.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lenovo.browser.LeLanguageManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeEditTitleBar extends LePaddingFrameTitlebar {
	private LeTextButton mCancelButton;
	private LeTextButton mSelectAllButton;
	private int mTitleBarHeight;
	private LeSafeRunnable mCancelAction;
	/**
	 * True when all items are selected; the button then offers to unselect all.
	 */
	private Boolean mIsSelectAll = false;
	/**
	 * Kept so the title can be restored when the selected count drops to zero.
	 */
	private String mDefaultTitle;
	private EditTitleBarListener mListener;

	public LeEditTitleBar(Context context, String title, EditTitleBarListener listener) {
		super(context, title);
		mListener = listener;
		mDefaultTitle = title;
		mCancelButton = new LeTextButton(context, R.string.common_cancel);
		mCancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping cancel does nothing until setCancelAction supplies a runnable.
				if (mCancelAction != null) {
					mCancelAction.run();
				}
			}
		});
		mSelectAllButton = new LeTextButton(context, getResources().getString(R.string.action_selectall));
		mSelectAllButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label shows what the next tap will do. The listener receives the new state,
				// and mIsSelectAll flips only after the callback.
				if (!mIsSelectAll) {
					mSelectAllButton.setText(getResources().getString(R.string.action_unselectall));
					mListener.onSelectAll(true);			
				} else {
					mSelectAllButton.setText(getResources().getString(R.string.action_selectall));
					mListener.onSelectAll(false);	
				}
				mIsSelectAll = !mIsSelectAll;
			}
		});
		addView(mCancelButton);
		addView(mSelectAllButton);
		applyTheme();
	}
	
	public void setCancelAction(LeSafeRunnable action){
		mCancelAction = action;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTitle != null) {
			// Width left for the title after padding, button room and gaps. Example: width 1080,
			// padding 16, cancel 150 and gap 8 give 1080 - 48 - 450 - 16 = 566 pixels.
			int textWidth = getMeasuredWidth() - 3 * mPaddingLeft - 3 * mCancelButton.getMeasuredWidth() - 2 * mIconTextGap;
			// The cut text is stored back into mTitle and then centred horizontally.
			mTitle = LeTextUtil.getTruncateEndString(mTitle, mPaint, textWidth);
			int x = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mPaint, mTitle);
			// The vertical centre is taken within the height below the top padding.
			int y = getPaddingTop() + LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight() - getPaddingTop(), mPaint);
			canvas.drawText(mTitle, x, y, mPaint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cancel starts two paddings from the left edge, and y centres both buttons in the height
		// below the top padding.
		int x = 2 * mPaddingLeft;
		int y = getPaddingTop() + (getMeasuredHeight() - mCancelButton.getMeasuredHeight() - getPaddingTop()) / 2;
		LeUI.layoutViewAtPos(mCancelButton, x, y);
		// Select-all is right-aligned, one padding from the right edge.
		x = getMeasuredWidth() - mPaddingLeft - mSelectAllButton.getMeasuredWidth();
		LeUI.layoutViewAtPos(mSelectAllButton, x, y);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the themed title bar height, plus mMyPaddingTop when LeStatusBarManager
		// reports that the status bar is drawn.
		int height = mTitleBarHeight;
		if (LeStatusBarManager.isDrawStatusBar()) {
			height += mMyPaddingTop;
		}
		// Skipped while the buttons do not exist yet. Select-all is measured at twice the cancel
		// width.
		if (mCancelButton != null) {
			LeUI.measureExactly(mCancelButton, mButtonWidth, height);
			LeUI.measureExactly(mSelectAllButton, 2*mButtonWidth, height);
		}
		
		setMeasuredDimension(width, height);
	}
	
	private void applyTheme(){
		mTitleBarHeight = LeDimen.getTitlebarHeight();
		// The dark theme uses plain white text and sets no pressed colour. The light theme takes
		// both the normal and the pressed colours from the theme.
		if (LeThemeManager.getInstance().isDarkTheme()) {
			mCancelButton.setTextColor(getContext().getResources().getColor(R.color.white));
			mSelectAllButton.setTextColor(getContext().getResources().getColor(R.color.white));
		} else {
			mCancelButton.setTextColor(LeTheme.getColor("EditTitleBar_Button_TextColor"));
			mSelectAllButton.setTextColor(LeTheme.getColor("EditTitleBar_Button_TextColor"));
			mCancelButton.setTextPressedColor(LeTheme.getColor("EditTitleBar_Button_TextColor_Pressed"));
			mSelectAllButton.setTextPressedColor(LeTheme.getColor("EditTitleBar_Button_TextColor_Pressed"));
		}
		
		// English uses text size level 0 and other languages use level 2.
		if (LeLanguageManager.isEnglish(getContext())) {
			mCancelButton.setTextSize(LeDimen.getTextSize(0));
			mSelectAllButton.setTextSize(LeDimen.getTextSize(0));
		}else {
			mCancelButton.setTextSize(LeDimen.getTextSize(2));
			mSelectAllButton.setTextSize(LeDimen.getTextSize(2));
		}
	}
	
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		applyTheme();
	}

	public interface EditTitleBarListener {

		public void onSelectAll(boolean select);
	}
	
	public void setListener(EditTitleBarListener l) {
		mListener = l;
	}
	
	/**
	 * Updates only the flag and the label; the listener is not called.
	 */
	public void setSelectAllButtonState (boolean isSelectAll) {
		mIsSelectAll = isSelectAll;
		if (isSelectAll) {
			mSelectAllButton.setText(getResources().getString(R.string.action_unselectall)); 
		} else {
			mSelectAllButton.setText(getResources().getString(R.string.action_selectall)); 
		}
	}
	
	public void updateSelectNumTitle(int count) {
		// Zero restores the default title and a positive count is shown in the has_chosen_item
		// text. A negative count leaves the title unchanged.
		if (count == 0) {
			setTitle(mDefaultTitle);
		} else if (count > 0) {
			setTitle(getResources().getString(R.string.has_chosen_item, count));
		}
	}
}
