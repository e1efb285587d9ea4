/*
 * Abstract base for one setting row that paints all its content on the canvas rather than through
 * child views. Subclasses supply the texts (title, detail, description), the flags (tag, arrow,
 * centered title) and the row's index and group size through abstract methods. The base measures a
 * fixed themed height, computes text baselines in applyTheme, and in onDraw paints the title, an
 * optional detail line under it, an update tag after the title, a right-aligned arrow and a
 * right-aligned description.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public abstract class LeItemBaseView extends LeFrameViewGroup {
	protected Paint mTextPaint;
	protected Paint mSubTextPaint;
	protected Paint mDescriptPaint;
	protected Drawable mSeeMoreIcon;
	private Rect mBgRect;

	/**
	 * Baseline of the title when a detail line is shown; computed in applyTheme for the
	 * getListItemHeight row height.
	 */
	private int mTitlePaddingTop;

	private int mSubTitlePaddingTop;

	private Drawable mTagDrawable;

	private ColorFilter mNightColorFilter;

	/**
	 * Both the tag width and height come from this value through LeUI.getDensityDimen.
	 */
	private static final int UI_TAG_SIZE = 9;

	private int mTagHeight;

	private int mTagWidth;

	public LeItemBaseView(Context context) {
		super(context);
		setWillNotDraw(false);
		initResources();
		applyTheme();
	}

	private void initResources() {
		Resources resource = getResources();
		mTagDrawable = resource.getDrawable(R.drawable.menu_update_tag);
		mNightColorFilter = LeColorUtil.getNightColorFilter();
		mBgRect = new Rect();
		mTextPaint = new Paint();
		mSubTextPaint = new Paint();
		mDescriptPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mSubTextPaint.setAntiAlias(true);
		mDescriptPaint.setAntiAlias(true);
	}

	private void applyTheme() {
		mTagWidth = LeUI.getDensityDimen(getContext(), UI_TAG_SIZE);
		mTagHeight = LeUI.getDensityDimen(getContext(), UI_TAG_SIZE);
		int vPadding = LeDimen.getVerticalGap();
		int heightToken = LeDimen.getListItemHeight();

		mTextPaint.setColor(LeTheme
				.getColor("Settings_ItemBaseView_TextColor"));
		mTextPaint.setTextSize(LeDimen.getTextSize());

		mSubTextPaint.setColor(LeTheme
				.getColor("Settings_ItemBaseView_SubTextColor"));
		mSubTextPaint.setTextSize(LeDimen.getSubTextSize());

		mDescriptPaint.setColor(LeTheme
				.getColor("Settings_ItemBaseView_DescriptTextColor"));
		mDescriptPaint.setTextSize(LeDimen.getSubTextSize());

		// A centered title or an empty detail puts a single line in the middle of the row;
		// otherwise title and detail are centered together as two lines separated by vPadding.
		if (isTitleCenter() || LeUtils.isEmptyString(getDetail())) {
			mTitlePaddingTop = LeTextUtil.calcYWhenAlignCenter(heightToken,
					mTextPaint);
		} else {
			mTitlePaddingTop = LeTextUtil.calcYWhenTwoLinesAlignCenter(
					heightToken, mTextPaint, mSubTextPaint, vPadding);
		}
		// The detail baseline is the title baseline plus the sub-text paint height plus vPadding.
		mSubTitlePaddingTop = mTitlePaddingTop
				+ LeTextUtil.getPaintHeight(mSubTextPaint) + vPadding;

		if (mTagDrawable != null) {
			// In night theme the tag is tinted and the row gets a black background; otherwise the
			// tint is cleared and the background is transparent; neither happens when the tag
			// drawable is null.
			if (LeThemeManager.getInstance().isNightTheme()) {
				mTagDrawable.setColorFilter(mNightColorFilter);
				setBackgroundColor(getContext().getResources().getColor(
						R.color.black));
			} else {
				mTagDrawable.setColorFilter(null);
				setBackgroundColor(Color.TRANSPARENT);
			}
		}
		mSeeMoreIcon = LeTheme.getDrawableWithColorFilter("see_more_icon",
				"settings_option_descript");

	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn only while pressed; drawBackground is empty here and is left for
		// subclasses.
		if (isPressed()) {
			drawBackground(canvas);
		}

		String title = getTitle();
		String detail = getDetail();
		String descript = getDescript();
		// Null texts become empty strings so the drawText and measureText calls below get a
		// string.
		title = (title != null) ? title : "";
		detail = (detail != null) ? detail : "";
		descript = (descript != null) ? descript : "";
		int hPadding = LeDimen.getPadding();
		int titleX = isTitleCenter() ? LeTextUtil.calcXWhenAlignCenter(
				getMeasuredWidth(), mTextPaint, title) : hPadding;
		// With a detail the precomputed baseline fits, because onMeasure then uses exactly
		// getListItemHeight; without one the title is centered in the measured height.
		int titleY = !LeUtils.isEmptyString(detail) ? mTitlePaddingTop
				: LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(),
						mTextPaint);
		canvas.drawText(title, titleX, titleY, mTextPaint);
		// The tag's x is the left padding plus the title width.
		int tagDrawX = hPadding + (int) mTextPaint.measureText(title);
		// The tag is placed from the title baseline: baseline 40, paint height 20 and tag height 9
		// give 40 - 20 + 4 = 24.
		int tagDrawY = titleY - LeTextUtil.getPaintHeight(mTextPaint)
				+ mTagHeight / 2;
		if (!LeUtils.isEmptyString(detail)) {
			canvas.drawText(detail, titleX,
					mSubTitlePaddingTop, mSubTextPaint);
		}
		if (isShowTag()) {
			mTagDrawable.setBounds(tagDrawX, tagDrawY, tagDrawX + mTagWidth,
					tagDrawY + mTagHeight);
		}
		if (isShowTag()) {
			mTagDrawable.draw(canvas);
		}

		if (isShowArrow()) {
			// The arrow's right edge sits one padding from the right and it is centered
			// vertically: width 720, padding 30 and icon width 24 give x = 666.
			int x = getMeasuredWidth() - LeDimen.getPadding()
					- mSeeMoreIcon.getIntrinsicWidth();
			int y = (getMeasuredHeight() - mSeeMoreIcon.getIntrinsicHeight()) / 2;
			LeUI.drawDrawable(canvas, mSeeMoreIcon, x, y);
		}

		if (!LeUtils.isEmptyString(descript)) {
			int descXPadding = 0;
			// The description is right-aligned: with the arrow it ends the icon width plus
			// LeDimen.getPadding(6) before the right edge, without it one padding before the edge,
			// e.g. 720 - 100 - 30 = 590 for a 100 px text.
			if (isShowArrow()) {
				descXPadding =(int) (getMeasuredWidth() - mDescriptPaint
						.measureText(descript)) - mSeeMoreIcon.getIntrinsicWidth();
				descXPadding -= LeDimen.getPadding(6);
			} else {
				descXPadding = (int) (getMeasuredWidth() - mDescriptPaint
						.measureText(descript));
				descXPadding -= LeDimen.getPadding();
			}
			canvas.drawText(descript, descXPadding,
					LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(),
							mDescriptPaint), mDescriptPaint);
		}
	}

	protected void drawBackground(Canvas canvas) {
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		super.invalidateDrawable(who);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Rows with a detail use the list item height, rows without one the single-line height;
		// the width is always the parent's size.
		int viewHeight = LeDimen.getListItemHeight();
		if(LeUtils.isEmptyString(getDetail())) {
			viewHeight = LeDimen.getListItemSingleLineHeight();
		}
		setMeasuredDimension(parentWidth, viewHeight);
		// The background rectangle is recomputed after every measure, since it depends on the
		// measured size.
		calcBgRect();
	}
	
	private void calcBgRect() {
		int left = 0;
		int top = 0;
		int right = getMeasuredWidth() - 0;
		int bottom = getMeasuredHeight() - 0;
		int divideHeight = LeTheme.getDrawable("divide_line")
				.getIntrinsicHeight();

		// With a 100 px row and a 2 px divider: a single item gets top 2 and bottom 98; in a
		// larger group the first row gets the shadow top and bottom 98, middle rows bottom 98, and
		// the last row bottom 98 from the check below.
		if (getGroupSize() == 1) {
			// Only One Item
			top = divideHeight;
		} else {
			if (getIndex() == 0) {
				// Top Item
				left += 0;
				right -= 0;
				top = LeDimen.getUnitBgShadowTop();
				bottom -= divideHeight;
			} else if (getIndex() == getGroupSize() - 1) {
				// End Item
				left += 0;
				right -= 0;
				bottom -= 0;
			} else {
				// Normal Item
				left += 0;
				right -= 0;
				bottom -= divideHeight;
			}
		}
		// For the last row, including a single item, whose index is also size - 1, the divider
		// height is taken off the bottom.
		if (getIndex() == getGroupSize() - 1) {
			bottom -= divideHeight;
		}
		mBgRect.set(left, top, right, bottom);
	}

	@Override
	public void onThemeChanged() {
		applyTheme();
	}

	/**
	 * getDetail and isTitleCenter are first called while this base constructor runs, before any
	 * subclass field is assigned.
	 */
	protected abstract String getTitle();

	protected abstract String getDetail();

	protected abstract String getDescript();

	protected abstract boolean isShowTag();

	protected abstract boolean isShowArrow();

	/**
	 * Index and group size are read only by calcBgRect to shape the background rectangle.
	 */
	protected abstract int getIndex();

	protected abstract int getGroupSize();

	protected abstract boolean isTitleCenter();
}
