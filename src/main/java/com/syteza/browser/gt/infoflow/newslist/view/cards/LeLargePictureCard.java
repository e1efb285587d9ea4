/*
 * Shows a list entry as a card with a title on top, a full-width image below it and a footer under
 * the image. setModel stores the model, loads the first image with Glide or shows the list
 * placeholder, and records the title's single-line pixel width. onMeasure and onLayout both
 * compare that width with the card width minus padding to pick one-line or two-line title and card
 * heights. So setModel must run before measuring for the card to fit its title. Footers of "ad"
 * type models get a fixed label in front.
 */
package com.syteza.browser.gt.infoflow.newslist.view.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;

import java.util.ArrayList;

public class LeLargePictureCard extends LeListCard {
	private Drawable mDrawable;
	private TextView mTitleTextView;
	private TextView mFooterTextView;
	private ImageView mImageView;

	private int mImageWidth;
	private int mImageHeight;
	private int mCardHeight;
	/**
	 * Both card heights are the title, image and footer heights stacked: 44 + 160 + 38 = 242 and
	 * 66 + 160 + 38 = 264. The second title line adds 22 to each.
	 */
	private int mCardTwoLineHeight;
	private int mTitleHeight;
	private int mTitleTwoLineHeight;
	private int mFooterHeight;
	private int mTitlePaddingTop;
	private int mTitleLineSpacing;
	private int mHorizontalPadding;

	private int mTitleTextViewTextSize;
	private int mFooterTextViewTextSize;
	
	private int mCloseImageWidth;
	private int mCloseImageHeight;

	private int mFooterTextViewTextColor;
	private int mTitleTextViewTextColor;
	private int mTitleTextViewTextColorRead;
	private int mFooterTextViewTextColorRead;
	private int mVertivalPadding;

	private LeListModel mModel;
	/**
	 * Single-line pixel width of the current title. It is 0 until a title is bound, so a fresh
	 * card uses the one-line heights.
	 */
	private float mTitleWidth;

	protected static ColorDrawable sPlaceHolderDrawable = new ColorDrawable(
			Color.parseColor("#fff3f3f3"));

	public LeLargePictureCard(Context context) {
		super(context);

		initResources();
		initViews();
		// Must follow initViews because it colors the text views. With no model yet, the read
		// colors are used.
		applyTheme();
	}

	private void applyTheme() {
		mTitleTextViewTextColor = getResources().getColor(
				R.color.MultiPictureCard_TitleTextView_TextColor);
		mTitleTextViewTextColorRead = getResources().getColor(
				R.color.MultiPictureCard_TitleTextView_TextColor_Read);
		mFooterTextViewTextColor = getResources().getColor(
				R.color.MultiPictureCard_FooterTextView_TextColor);
		mFooterTextViewTextColorRead = getResources().getColor(
				R.color.MultiPictureCard_FooterTextView_TextColor_Read);

		if (mModel == null || mModel.getHasRead()) {
			mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
		} else {
			mTitleTextView.setTextColor(mTitleTextViewTextColor);
		}

		if (mModel == null || mModel.getHasRead()) {
			mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
		} else {
			mFooterTextView.setTextColor(mFooterTextViewTextColor);
		}

		mImageView.clearColorFilter();
	}

	private void initResources() {
		mDrawable = getResources().getDrawable(R.drawable.leftscreen_list);

		mCardHeight = LeUI.getDensityDimen(getContext(), 242);
		mCardTwoLineHeight = LeUI.getDensityDimen(getContext(), 264);
		mHorizontalPadding = LeUI.getDensityDimen(getContext(), 12);
		mTitleHeight = LeUI.getDensityDimen(getContext(), 44);
		mTitleTwoLineHeight = LeUI.getDensityDimen(getContext(), 66);
		mTitlePaddingTop = LeUI.getDensityDimen(getContext(), 18);
		// Unlike the ad card's raw line spacing, this one is density-scaled.
		mTitleLineSpacing = LeUI.getDensityDimen(getContext(), 6);
		mFooterHeight = LeUI.getDensityDimen(getContext(), 38);
		mImageHeight = LeUI.getDensityDimen(getContext(), 160);
		
		mTitleTextViewTextSize = LeUI.getDensityDimen(getContext(), 16);
		mFooterTextViewTextSize = LeUI.getDensityDimen(getContext(), 10);
		
		mCloseImageWidth = LeUI.getDensityDimen(getContext(), 31);
		mCloseImageHeight = LeUI.getDensityDimen(getContext(), 31);
	}

	private void initViews() {
		mTitleTextView = new TextView(getContext());
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextViewTextSize);
		mTitleTextView.setMaxLines(2);
		mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleTextView.setGravity(Gravity.START);
		// The padding sits inside the title view, whose height onMeasure fixes to the one- or
		// two-line title height. So the text starts 18 units below the card top.
		mTitleTextView.setPadding(0, mTitlePaddingTop, 0, 0);
		mTitleTextView.setLineSpacing(mTitleLineSpacing, 1);
		mTitleTextView.setIncludeFontPadding(false);

		mFooterTextView = new TextView(getContext());
		mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFooterTextViewTextSize);
		mFooterTextView.setSingleLine();
		// Vertical centring places the single footer line in the middle of its fixed 38-unit
		// height.
		mFooterTextView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
		mFooterTextView.setIncludeFontPadding(false);

		mImageView = new ImageView(getContext());
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		addView(mTitleTextView);
		addView(mFooterTextView);
		addView(mImageView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = mHorizontalPadding;
		int top = 0;
		// title
		LeUI.layoutViewAtPos(mTitleTextView, left, top);
		// Must match the test in onMeasure. For width 360 and padding 12, the limit is 336. A
		// 300-wide title gives top 44, so the image starts at 44 and the footer at 204. A 400-wide
		// title gives 66 and 226.
		top += mTitleWidth <= getMeasuredWidth() - mHorizontalPadding * 2 ? mTitleHeight
				: mTitleTwoLineHeight;

		// image
		LeUI.layoutViewAtPos(mImageView, left, top);
		top += mImageHeight;

		// footer
		LeUI.layoutViewAtPos(mFooterTextView, mHorizontalPadding, top);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A title wider than the space between the paddings switches both card and title to the
		// two-line sizes.
		final int cardHeight = mTitleWidth <= width - mHorizontalPadding * 2 ? mCardHeight
				: mCardTwoLineHeight;
		final int titleHeight = mTitleWidth <= width - mHorizontalPadding * 2 ? mTitleHeight
				: mTitleTwoLineHeight;
		// The image spans the width between the two horizontal paddings, and this field is set
		// only here.
		mImageWidth = width - mHorizontalPadding * 2;
		// Both dimensions are exact, so the title view is 44 or 66 units tall whatever its text.
		mTitleTextView.measure(MeasureSpec.makeMeasureSpec(mImageWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight,
				MeasureSpec.EXACTLY));

		mFooterTextView.measure(MeasureSpec.makeMeasureSpec(width
				- mHorizontalPadding * 2, MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));

		LeUI.measureExactly(mImageView, mImageWidth, mImageHeight);

		setMeasuredDimension(width, cardHeight);
	}

	@Override
	public void setModel(LeListModel model, boolean isLoadMore) {
		// Unlike the ad card, any model type is accepted.
		if (model == null) {
			return;
		}

		mModel = model;
		// image

		if (mModel.getImageList() != null && mModel.getImageList().size() >= 1) {
			ArrayList<LeListModel.ImageInfo> imageList = mModel.getImageList();
			if (imageList.get(0).getSrc() != null
					&& !imageList.get(0).getSrc().isEmpty() 
					&& shouldShowImage()) {
				String imageUrl = imageList.get(0).getSrc();
				RequestManager rm = Glide.with(LeContextContainer.sFriendContext);
				rm.load(imageUrl)
				.placeholder(mDrawable)
				.error(R.drawable.leftscreen_list)
				.centerCrop()
				.into(mImageView);
			} else {
				// The pending request is cleared, and the list placeholder drawable is shown
				// whenever the first image is unusable.
				Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
				mImageView.setImageDrawable(mDrawable);
			}

		} else {
			// The same fallback applies when the model has no images at all.
			Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
			mImageView.setImageDrawable(mDrawable);
		}

		// title
		if (mModel.getTitle() != null) {
			mTitleTextView.setText(mModel.getTitle());
			// measureText gives the width the whole title would need on one line at the title's
			// text size. It is recomputed only when a title is present.
			mTitleWidth = mTitleTextView.getPaint().measureText(mModel.getTitle());
			if (!mModel.getHasRead()) {
				mTitleTextView.setTextColor(mTitleTextViewTextColor);
			} else {
				mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
			}
		}

		// footer
		if (mModel.getFooterInfo() != null) {
			// getType must not be null whenever footer info is set, since equals is called on it.
			if(mModel.getType().equals("ad")) {
				mFooterTextView.setText("广告 " + mModel.getFooterInfo());
			} else {
				// Plain footers drop any compound drawables and their padding before the text is
				// set. Ad footers leave them unchanged.
				mFooterTextView.setCompoundDrawables(null, null, null, null);
				mFooterTextView.setCompoundDrawablePadding(LeUI.getDensityDimen(getContext(), 0));
				mFooterTextView.setText(mModel.getFooterInfo());
			}
			if (!mModel.getHasRead()) {
				mFooterTextView.setTextColor(mFooterTextViewTextColor);
			} else {
				mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
			}
		}
	}

	/**
	 * Switches only the colors; the model's read flag is not changed.
	 */
	@Override
	public void setReadState() {
		mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
		mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
	}

}
