/*
 * Builds one RecyclerView tab item inside the given FrameLayout. The constructor computes
 * density-scaled sizes and adds a rounded label. For selected tabs it also adds a removal icon
 * over the label's top-right corner. The label's colors come from the inner view's applyTheme,
 * which reads the holder's selected, activated and disabled flags, so setActivated and setDisabled
 * store a flag and then re-run it.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;

public class LeLeftScreenTabViewHolder extends RecyclerView.ViewHolder {

	private boolean mSelected;

	private boolean mDisabled;

	private boolean mActivated;

	private ImageView mImageView;

	private RoundRectTextView mTextView;

	private FrameLayout	mContainer;

	private int mTextViewWidth;

	private int mTextViewHeight;

	private int mTextViewHorizontalMargin;

	private int mTextViewVerticalMargin;

	private int mImageViewWidth;

	private int mImageViewHeight;

	private int mClickAreaWidth;

	private int mClickAreaHeight;

	public LeLeftScreenTabViewHolder(View itemView, boolean selected) {
		super(itemView);
		// Must be set before initView, because the label's constructor already applies its theme
		// from this flag.
		mSelected = selected;
		// Any other view type leaves mContainer null, and initResource then throws on its first
		// getContext call, so callers must pass a FrameLayout.
		if (itemView instanceof FrameLayout) {
			mContainer = (FrameLayout) itemView;
		}
		// initView's layout params read these sizes, so this call has to come first.
		initResource();
		initView();
		applyTheme();
	}

	/**
	 * 
	 * Desc : 获取ImageView
	 * 
	 * @return ImageView
	 *
	 */
	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * 
	 * Desc : 获取TextView
	 * 
	 * @return TextView
	 *
	 */
	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Only the icon is touched here, since the label themes itself. mImageView is null for
	 * unselected tabs, hence the check.
	 */
	private void applyTheme() {
		if (mImageView != null) {
			mImageView.clearColorFilter();
		}
	}

	private void initResource() {
		mTextViewWidth = LeUI.getDensityDimen(mContainer.getContext(), 56);
		mTextViewHeight = LeUI.getDensityDimen(mContainer.getContext(), 30);
		mTextViewHorizontalMargin = LeUI.getDensityDimen(mContainer.getContext(), 16);
		mTextViewVerticalMargin = LeUI.getDensityDimen(mContainer.getContext(), 8);
		mImageViewWidth = LeUI.getDensityDimen(mContainer.getContext(), 14);
		mImageViewHeight = LeUI.getDensityDimen(mContainer.getContext(), 14);
		mClickAreaWidth = LeUI.getDensityDimen(mContainer.getContext(), 25);
		mClickAreaHeight = LeUI.getDensityDimen(mContainer.getContext(), 25);
	}

	private void initView() {
		mTextView = new RoundRectTextView(mContainer.getContext());
		mTextView.setGravity(Gravity.CENTER);
		// The single-argument setTextSize takes scaled pixels, not the density-scaled integers
		// used for layout.
		mTextView.setTextSize(12);
		FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(mTextViewWidth, mTextViewHeight);
		textViewLayoutParams.setMargins(mTextViewHorizontalMargin, mTextViewVerticalMargin, mTextViewHorizontalMargin, mTextViewVerticalMargin);
		mTextView.setLayoutParams(textViewLayoutParams);
		mContainer.addView(mTextView);
		if (mSelected) {
			Bitmap deleteIcon;
			deleteIcon = BitmapFactory.decodeResource(mContainer.getResources(), R.drawable.left_screen_news_list_remove_tab);
			// The bitmap is scaled to 14x14 without filtering and sits in a 25x25 view, so
			// CENTER_INSIDE keeps the small icon centred in a larger touch target.
			deleteIcon = Bitmap.createScaledBitmap(deleteIcon, mImageViewWidth, mImageViewHeight, false);
			mImageView = new ImageView(mContainer.getContext());
			mImageView.setImageBitmap(deleteIcon);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The icon starts hidden and is never shown in this class; getImageView hands it out.
			mImageView.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(mClickAreaWidth, mClickAreaHeight);
			// Centres the click area on the label's top-right corner. With unscaled sizes, left =
			// 56 + 16 - 25/2 = 60, so the area's centre at 72.5 meets the label's right edge at 16
			// + 56 = 72. Top = 8 - 12 = -4, a negative margin that lifts the area above the
			// container's top.
			imageViewLayoutParams.leftMargin = mTextViewWidth + mTextViewHorizontalMargin - mClickAreaWidth / 2;
			imageViewLayoutParams.topMargin = mTextViewVerticalMargin - mClickAreaHeight / 2;
			mImageView.setLayoutParams(imageViewLayoutParams);
			mContainer.addView(mImageView);
		}
	}

	/**
	 * 
	 * Desc : 圆角矩形自定义View
	 * 
	 *
	 */
	private class RoundRectTextView extends TextView {

		/**
		 * This calls the inner class's own applyTheme, while activated and disabled are still
		 * false.
		 */
		public RoundRectTextView(Context context) {
			super(context);
			applyTheme();
		}

		/**
		 * 
		 * Desc : 根据选中、激活、禁用状态设置文字颜色和背景
		 * 
		 *
		 */
		private void applyTheme() {
			// For a selected tab, activated wins over disabled. An unselected tab always gets the
			// unselected style and ignores both other flags.
			if (mSelected) {
				if (mActivated) {
					setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.news_tab_button_bg_activated));
					setTextColor(getContext().getResources().getColor(R.color.LeftScreenTabViewHolder_TextColor_Activated));
				} else {
					if (mDisabled) {
						setTextColor(getContext().getResources().getColor(R.color.LeftScreenTabViewHolder_TextColor_Disabled));
						setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.news_tab_button_bg_disabled));
					} else {
						setTextColor(getContext().getResources().getColor(R.color.LeftScreenTabViewHolder_TextColor_Selected));
						setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.news_tab_button_bg_selected));
					}
				}
			} else {
				setTextColor(getContext().getResources().getColor(R.color.LeftScreenTabViewHolder_TextColor_Unselected));
				setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.news_tab_button_bg_unselected));
			}
		}
	}

	/**
	 * Re-themes the label at once, and invalidate redraws it with the new colors.
	 */
	public void setActivated(boolean activated) {
		mActivated = activated;
		mTextView.applyTheme();
		mTextView.invalidate();
	}

	public void setDisabled(boolean disabled) {
		mDisabled = disabled;
		mTextView.applyTheme();
		mTextView.invalidate();
	}
}
