/*
 * Shows a news item as a two-line title at the top left, a one-line footer near the bottom left
 * and one image on the right, in a card of fixed height. Sizes are set once in initResources.
 * onMeasure narrows the title and footer to leave room for the image, and onLayout places each
 * child from the card's measured edges. setModel binds only LeNewsModel instances, loading the
 * first image through Glide and picking read or unread colors, and setReadState forces the read
 * colors.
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
import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeNewsModel;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;

import java.util.ArrayList;

public class LeStandardCard extends LeListCard {

    /**
     * Placeholder and fallback drawable for the single image slot.
     */
    private Drawable mDrawable;
    protected static ColorDrawable sPlaceHolderDrawable = new ColorDrawable(Color.parseColor("#fff3f3f3"));

    private int mTitleTextViewTextSize;
    private int mTitleTextViewTextColor;
    private int mTitleTextViewTextColorRead;
    private int mFooterTextViewTextColor;
    private int mFooterTextViewTextColorRead;
    private int mFooterTextViewTextSize;

    private int mCardHeight;
    private int mHorizontalPadding;
    
    private int mImageViewVerticalMarginToParent;
    private int mImageWidth;
    private int mImageHeight;

    private int mTitleTextViewMarginTopToParent;
    private int mTitleTextViewMarginRightToImageView;
    private int mTitleTextViewLineSpacing;

    private int mFooterTextViewMarginBottomToParent;
    private int mFooterTextViewMarginRightToImageView;


    private TextView mTitleTextView;
    private TextView mFooterTextView;
    private ImageView mImageView;

    private LeNewsModel mModel;

    /**
     * Sizes must exist before initViews reads them, and applyTheme sets colors on the views it
     * creates. With mModel still null, both texts start with the read colors.
     */
    public LeStandardCard(Context context) {
        super(context);
        initResources();
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        mTitleTextViewTextColor = getContext().getResources().getColor(R.color.StandardCard_TitleTextView_TextColor);
        mTitleTextViewTextColorRead = getContext().getResources().getColor(R.color.StandardCard_TitleTextView_TextColor_Read);
        mFooterTextViewTextColor = getContext().getResources().getColor(R.color.StandardCard_FooterTextView_TextColor);
        mFooterTextViewTextColorRead = getContext().getResources().getColor(R.color.StandardCard_FooterTextView_TextColor_Read);
        if (mModel != null && mModel.getHasRead() == false) {
            mTitleTextView.setTextColor(mTitleTextViewTextColor);
        } else {
            mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
        }
        if (mModel != null && mModel.getHasRead() == false) {
            mFooterTextView.setTextColor(mFooterTextViewTextColor);
        } else {
            mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
        }
        mImageView.clearColorFilter();
    }

    private void initResources() {
        mDrawable = getResources().getDrawable(R.drawable.leftscreen_list);

        mCardHeight = LeUI.getDensityDimen(getContext(), 108);
        mHorizontalPadding = LeUI.getDensityDimen(getContext(), 12);

        mImageViewVerticalMarginToParent = LeUI.getDensityDimen(getContext(), 14);
        mImageWidth = LeUI.getDensityDimen(getContext(), 108);
        // The image fills the card height less equal top and bottom margins. In unscaled terms
        // that is 108 - 2 × 14 = 80, so the image sits vertically centered.
        mImageHeight = mCardHeight - mImageViewVerticalMarginToParent * 2;

        mTitleTextViewMarginTopToParent = LeUI.getDensityDimen(getContext(), 14);
        mTitleTextViewMarginRightToImageView = LeUI.getDensityDimen(getContext(), 12);

        mFooterTextViewMarginBottomToParent = LeUI.getDensityDimen(getContext(), 14);
        mFooterTextViewMarginRightToImageView = LeUI.getDensityDimen(getContext(), 12);

        // This value is not passed through getDensityDimen. setLineSpacing adds it as pixels to
        // each line, so the spacing stays 5 pixels on any screen.
        mTitleTextViewLineSpacing = 5;
        mTitleTextViewTextSize = LeUI.getDensityDimen(getContext(), 16);
        mFooterTextViewTextSize = LeUI.getDensityDimen(getContext(), 10);
    }

    private void initViews() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextViewTextSize);
        mTitleTextView.setLines(2);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setGravity(Gravity.START);
        mTitleTextView.setIncludeFontPadding(false);
        mTitleTextView.setLineSpacing(mTitleTextViewLineSpacing, 1f);

        mFooterTextView = new TextView(getContext());
        mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFooterTextViewTextSize);
        mFooterTextView.setSingleLine();
        mFooterTextView.setGravity(Gravity.START);
        mFooterTextView.setIncludeFontPadding(false);

        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(mTitleTextView);
        addView(mFooterTextView);
        addView(mImageView);
    }

    public LeNewsModel getModel() {
        return mModel;
    }

    /**
     * The title sits at the top margin, the footer is bottom-aligned above its margin, and the
     * image is right-aligned. Title and footer share the left padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = mHorizontalPadding;
        int top = mTitleTextViewMarginTopToParent;
        LeUI.layoutViewAtPos(mTitleTextView, left, top);

        left = mHorizontalPadding;
        // Example: a card 108 pixels tall with a 14-pixel margin and a 12-pixel footer puts the
        // footer top at 108 - 14 - 12 = 82.
        top = getMeasuredHeight() - mFooterTextViewMarginBottomToParent - mFooterTextView.getMeasuredHeight();
        LeUI.layoutViewAtPos(mFooterTextView, left, top);

        // Example: width 360, image width 108 and padding 12 give the image a left edge of 360 -
        // 108 - 12 = 240.
        left = getMeasuredWidth() - mImageView.getMeasuredWidth() - mHorizontalPadding;
        top = mImageViewVerticalMarginToParent;
        LeUI.layoutViewAtPos(mImageView, left, top);
    }

    /**
     * Height is always mCardHeight, whatever the parent asks for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mCardHeight;

        // Width left after both paddings, the image and the gap before it. For example, 360 - 12 -
        // 108 - 24 = 216 pixels.
        int titleMaxWidth = width - mTitleTextViewMarginRightToImageView - mImageWidth - mHorizontalPadding * 2;
        // An unspecified height lets the title take the natural height of its two lines.
        mTitleTextView.measure(MeasureSpec.makeMeasureSpec(titleMaxWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);

        int footerMaxWidth = width - mFooterTextViewMarginRightToImageView - mImageWidth - mHorizontalPadding * 2;
        mFooterTextView.measure(MeasureSpec.makeMeasureSpec(footerMaxWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        // The image gets its fixed size, and onLayout reads these measured values back.
        LeUI.measureExactly(mImageView, mImageWidth, mImageHeight);

        setMeasuredDimension(width, height);
    }

    /**
     * A null model, or one that is not a LeNewsModel, is ignored, and the previous content stays.
     */
    @Override
    public void setModel(LeListModel model, boolean showCachedImage) {
        if (model != null && model instanceof LeNewsModel) {
            mModel = (LeNewsModel) model;

            // Only the first image entry is used. An empty or missing list, a blank URL, or
            // shouldShowImage returning false cancels any pending Glide request for the view and
            // shows the placeholder.
            if (mModel.getImageList() != null && mModel.getImageList().size() >= 1) {
                ArrayList<LeListModel.ImageInfo> tmpList = mModel.getImageList();
                if (tmpList.get(0).getSrc() != null && !tmpList.get(0).getSrc().isEmpty() && shouldShowImage()) {
                    final String url = tmpList.get(0).getSrc();
                    Glide.with(LeContextContainer.sFriendContext).load(url).placeholder(mDrawable).error(R.drawable.leftscreen_list).centerCrop().into(mImageView);
                } else {
                    Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
                    mImageView.setImageDrawable(mDrawable);
                }
            } else {
                Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
                mImageView.setImageDrawable(mDrawable);
            }

            // A null title leaves the earlier text and color in place.
            if (mModel.getTitle() != null) {
                mTitleTextView.setText(mModel.getTitle());
                if (!mModel.getHasRead()) {
                    mTitleTextView.setTextColor(mTitleTextViewTextColor);
                } else {
                    mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
                }
            }

            if (mModel.getFooterInfo() != null) {
                // Items of type "ad" get a fixed label and a space before the footer text.
                if (mModel.getType().equals("ad")) {
                    mFooterTextView.setText("广告 " + mModel.getFooterInfo());
                } else {
                    mFooterTextView.setText(mModel.getFooterInfo());
                }
                if (!mModel.getHasRead()) {
                    mFooterTextView.setTextColor(mFooterTextViewTextColor);
                } else {
                    mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
                }
            }
        }
    }

    /**
     * Only the colors change, and the model's read flag is left as it is, so a later setModel with
     * the same model picks colors from the flag again.
     */
    @Override
    public void setReadState() {
        mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
        mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
    }
}
