/*
 * Shows an ad entry as a fixed-height card, with title and footer text on the left and a
 * fixed-size image on the right. The constructor computes sizes, creates the three children, then
 * applies colors. onMeasure gives the text views the width left of the image and always reports
 * the fixed card height. onLayout pins the title to the top, the footer to the bottom and the
 * image to the right edge. setModel binds only LeAdModel data: it loads the first image with Glide
 * and colors the text by read state.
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
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;

import java.util.ArrayList;

public class LeAdCard extends LeListCard {
	private TextView mTitleTextView;
	private TextView mFooterTextView;
	private ImageView mImageView;

	private int mCardHeight;
	private int mFooterTextViewMarginBottomToParent;
	private int mFooterTextViewMarginRightToImageView;
	private int mTitleTextViewMarginTopToParent;
	private int mTitleTextViewMarginRightToImageView;
	private int mTitleTextViewLineSpacing;
	private int mImageWidth;
	private int mImageHeight;
	private int mImageViewVerticalMarginToParent;
	private int mHorizontalPadding;

	private int mTitleTextViewTextSize;
	private int mFooterTextViewTextSize;
	private int mTitleTextViewTextColor;
	private int mTitleTextViewTextColorRead;
	private int mFooterTextViewTextColor;
	private int mFooterTextViewTextColorRead;

	private LeAdModel mModel;
	private Drawable mDrawable;
	/**
	 * Static, so every card shares this one flat-color drawable, shown when the image is not
	 * loaded.
	 */
	protected static ColorDrawable sPlaceHolderDrawable = new ColorDrawable(
			Color.parseColor("#fff3f3f3"));

	public LeAdCard(Context context) {
		super(context);

		initResources();
		initViews();
		// Must follow initViews, since it writes colors onto the text views. With no model yet,
		// both texts start in the read colors.
		applyTheme();
	}

	/**
	 * Resolves the four colors into fields that setModel and setReadState reuse. A null or
	 * already-read model gets the read colors.
	 */
	private void applyTheme() {
		mTitleTextViewTextColor = getContext().getResources().getColor(
				R.color.StandardCard_TitleTextView_TextColor);
		mTitleTextViewTextColorRead = getContext().getResources().getColor(
				R.color.StandardCard_TitleTextView_TextColor_Read);
		mFooterTextViewTextColor = getContext().getResources().getColor(
				R.color.StandardCard_FooterTextView_TextColor);
		mFooterTextViewTextColorRead = getContext().getResources().getColor(
				R.color.StandardCard_FooterTextView_TextColor_Read);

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

		mCardHeight = LeUI.getDensityDimen(getContext(), 108);
		mHorizontalPadding = LeUI.getDensityDimen(getContext(), 12);
		mImageViewVerticalMarginToParent = LeUI.getDensityDimen(getContext(), 10);
		mImageWidth = LeUI.getDensityDimen(getContext(), 108);
		// The image fills the card height minus its top and bottom margins: 108 - 2 * 10 = 88 in
		// unscaled units.
		mImageHeight = mCardHeight - mImageViewVerticalMarginToParent * 2;
		mTitleTextViewMarginTopToParent = LeUI.getDensityDimen(getContext(), 14);
		mTitleTextViewMarginRightToImageView = LeUI.getDensityDimen(getContext(), 12);
		mFooterTextViewMarginBottomToParent = LeUI.getDensityDimen(getContext(), 14);
		mFooterTextViewMarginRightToImageView = LeUI.getDensityDimen(
				getContext(), 12);
		
		// Raw pixels, not density-scaled like the other sizes, added between title lines.
		mTitleTextViewLineSpacing = 5;
		// Text sizes are kept in pixels and applied with COMPLEX_UNIT_PX, so they are not scaled
		// twice.
		mTitleTextViewTextSize = LeUI.getDensityDimen(getContext(), 16);
		mFooterTextViewTextSize = LeUI.getDensityDimen(getContext(), 10);
	}

	private void initViews() {
		mTitleTextView = new TextView(getContext());
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mTitleTextViewTextSize);
		// The title is always two lines tall, so short titles keep the block height and long ones
		// end in an ellipsis.
		mTitleTextView.setLines(2);
		mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleTextView.setGravity(Gravity.START);
		mTitleTextView.setIncludeFontPadding(false);
		mTitleTextView.setLineSpacing(mTitleTextViewLineSpacing,1);
		
		mFooterTextView = new TextView(getContext());
		mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mFooterTextViewTextSize);
		mFooterTextView.setSingleLine();
		mFooterTextView.setGravity(Gravity.START);
		mFooterTextView.setIncludeFontPadding(false);

		mImageView = new ImageView(getContext());
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		addView(mTitleTextView);
		addView(mFooterTextView);
		addView(mImageView);
	}

	public LeAdModel getModel() {
		return mModel;
	}

	/**
	 * Uses the sizes from onMeasure. The footer's bottom sits its margin above the card bottom,
	 * and the image's right edge sits one horizontal padding inside the card.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// title
		int textLeft = mHorizontalPadding;
		int textTop = mTitleTextViewMarginTopToParent;
		LeUI.layoutViewAtPos(mTitleTextView, textLeft, textTop);

		// footer
		int footerLeft = mHorizontalPadding;
		// Footer top is card height minus bottom margin minus footer height, which anchors the
		// footer to the bottom whatever its text size.
		int footerTop = getMeasuredHeight() - mFooterTextViewMarginBottomToParent
				- (mFooterTextView.getMeasuredHeight());

		LeUI.layoutViewAtPos(mFooterTextView, footerLeft, footerTop);

		// image
		int imageViewLeft = getMeasuredWidth() - (mImageView.getMeasuredWidth())
				- mHorizontalPadding;
		int imageViewTop = mImageViewVerticalMarginToParent;
		LeUI.layoutViewAtPos(mImageView, imageViewLeft, imageViewTop);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width of the spec is used. The height spec is ignored, and the card is always
		// mCardHeight tall.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int cardHeight = mCardHeight;

		// title
		int titleWidth = width - mTitleTextViewMarginRightToImageView- mImageWidth
				- mHorizontalPadding * 2;
		// Title width is what remains after both paddings, the image and the gap. For width 360
		// unscaled: 360 - 12 - 108 - 24 = 216, so the title spans 12..228 and the image starts at
		// 360 - 108 - 12 = 240. UNSPECIFIED height lets the title take its natural two-line
		// height.
		mTitleTextView.measure(MeasureSpec.makeMeasureSpec(titleWidth,
				MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);

		// footer
		int footerWidth = width - mFooterTextViewMarginRightToImageView
				- mImageWidth - mHorizontalPadding * 2;
		mFooterTextView.measure(MeasureSpec.makeMeasureSpec(footerWidth,
				MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);

		// image
		LeUI.measureExactly(mImageView, mImageWidth, mImageHeight);

		setMeasuredDimension(width, cardHeight);
	}

	@Override
	public void setModel(LeListModel model, boolean isLoadMore) {

		// Any other model type is ignored, and the card keeps its previous content.
		if (model == null || !(model instanceof LeAdModel)) {
			return;
		}

		// If the image list is null or empty, the image view is left as it was.
		mModel = (LeAdModel) model;

		// image
		if (mModel.getImageList() != null
				&& mModel.getImageList().size() > 0) {
			ArrayList<LeListModel.ImageInfo> imageInfoLinkedList = mModel.getImageList();

			// Only the first image is used, and only when its source is non-empty and
			// shouldShowImage allows it.
			if (imageInfoLinkedList.get(0).getSrc() != null
					&& !imageInfoLinkedList.get(0).getSrc().isEmpty() 
					&& shouldShowImage()) {
				String imageUrl = imageInfoLinkedList.get(0).getSrc();
				RequestManager rm = Glide.with(LeContextContainer.sFriendContext);
				rm.load(imageUrl)
				.placeholder(mDrawable)
				.error(R.drawable.leftscreen_list)
				.centerCrop()
				.into(mImageView);
			} else {
				// Clearing cancels this view's pending Glide request, so a late load cannot
				// replace the placeholder.
				Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
				mImageView.setImageDrawable(sPlaceHolderDrawable);
			}
		}

		// title
		if (mModel.getTitle() != null) {
			// Reached only for a non-null title; otherwise the previous text and color stay.
			mTitleTextView.setText(mModel.getTitle());
			if (!mModel.getHasRead()) {
				mTitleTextView.setTextColor(mTitleTextViewTextColor);
			} else {
				mTitleTextView.setTextColor(mTitleTextViewTextColorRead);

			}
		}

		// footer
		if (mModel.getFooterInfo() != null) {
			// The fixed ad label and a space always precede the model's footer info.
			mFooterTextView.setText("广告 " + mModel.getFooterInfo());
			if (!mModel.getHasRead()) {
				mFooterTextView.setTextColor(mFooterTextViewTextColor);
			} else {
				mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
			}
		}
	}

	/**
	 * Changes only the colors; the model's read flag is not touched.
	 */
	@Override
	public void setReadState() {
		mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
		mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
	}

}
