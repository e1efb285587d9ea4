/*
 * Renders one video feed entry as a card stacked top to bottom as title, cover image and footer,
 * with a duration badge drawn over the lower right of the image. The constructor loads sizes,
 * builds four child views and then applies colors, and setModel must follow to fill them. setModel
 * starts an image load through Glide or falls back to a local drawable, and it records the pixel
 * widths of the title and duration text. onMeasure and onLayout read those widths to size the
 * title block and the badge, and the card height is the title block plus a fixed image height and
 * footer height.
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
import com.syteza.browser.gt.infoflow.newslist.model.LeVideoModel;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;

import java.util.ArrayList;

public class LeVideoCard extends LeListCard {

    private LeVideoModel mModel;

    private int mHorizontalPadding;
    private int mVertivalPadding;

    private int mCardHeight;
    private int mCardTwoLineHeight;
    private int mTitleHeight;
    private int mTitleTwoLineHeight;
    private int mFooterHeight;
    private int mImageHeight;
    private int mTitlePaddingTop;
    private int mTitleLineSpacing;

    private int mTitleTextViewTextSize;

    private int mFooterTextViewTextSize;
    private int mTitleTextViewTextColor;
    private int mTitleTextViewTextColorRead;
    private int mFooterTextViewTextColor;
    private int mFooterTextViewTextColorRead;
    private int mCloseImageWidth;
    private int mCloseImageHeight;

    private int mImageWidth;

    private TextView mTitleTextView;
    private TextView mFooterTextView;
    private ImageView mImageView;
    private TextView mDurationTextView;

    private Drawable mDrawable;

    /**
     * Unwrapped pixel width of the current title. onMeasure and onLayout both compare it with the
     * padded width, so they agree on a one-line or two-line title block.
     */
    private float mTitleWidth;

    private int mDurationPaddingLeft;
    private int mDurationViewHeight;
    private int mDurationViewToBottom;
    /**
     * Pixel width of the duration text, set only when the model carries a duration; the badge is
     * measured and placed from it.
     */
    private float mDurationTextViewWidth;
    private int mDurationTextViewColor;

    protected static ColorDrawable sPlaceHolderDrawable;

    public LeVideoCard(Context context) {
        super(context);
        initResources();
        initViews();
        applyTheme();

    }

    /**
     * Loads the title and footer colors and picks the read or unread set, with a null model
     * counted as read. It styles the duration badge as white text on a drawable background and
     * removes any color filter from the image.
     */
    private void applyTheme() {
        mTitleTextViewTextColor = getResources().getColor(R.color.MultiPictureCard_TitleTextView_TextColor);
        mTitleTextViewTextColorRead = getResources().getColor(R.color.MultiPictureCard_TitleTextView_TextColor_Read);
        mFooterTextViewTextColor = getResources().getColor(R.color.MultiPictureCard_FooterTextView_TextColor);
        mFooterTextViewTextColorRead = getResources().getColor(R.color.MultiPictureCard_FooterTextView_TextColor_Read);

        mDurationTextViewColor = Color.WHITE;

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

        mDurationTextView.setTextColor(mDurationTextViewColor);
        mDurationTextView.setBackgroundResource(R.drawable.shape_duration_bg);
    }

    private void initResources() {
        sPlaceHolderDrawable = new ColorDrawable(Color.parseColor("#fff3f3f3"));
        // Used by Glide as the loading placeholder and by setModel as the fallback when there is
        // no image to load.
        mDrawable = getResources().getDrawable(R.drawable.leftscreen_list);

        // Each card height equals title block plus image plus footer: 44 + 160 + 38 = 242 for a
        // one-line title and 66 + 160 + 38 = 264 for two lines, in the same density units.
        mCardHeight = LeUI.getDensityDimen(getContext(), 242);
        mCardTwoLineHeight = LeUI.getDensityDimen(getContext(), 264);
        mHorizontalPadding = LeUI.getDensityDimen(getContext(), 12);
        mTitleHeight = LeUI.getDensityDimen(getContext(), 44);
        mTitleTwoLineHeight = LeUI.getDensityDimen(getContext(), 66);
        mTitlePaddingTop = LeUI.getDensityDimen(getContext(), 18);
        mTitleLineSpacing = LeUI.getDensityDimen(getContext(), 6);

        mFooterHeight = LeUI.getDensityDimen(getContext(), 38);
        mImageHeight = LeUI.getDensityDimen(getContext(), 160);

        mTitleTextViewTextSize = LeUI.getDensityDimen(getContext(), 16);
        mFooterTextViewTextSize = LeUI.getDensityDimen(getContext(), 10);

        mCloseImageWidth = LeUI.getDensityDimen(getContext(), 31);
        mCloseImageHeight = LeUI.getDensityDimen(getContext(), 31);
        mDurationPaddingLeft = LeUI.getDensityDimen(getContext(), 4);
        mDurationViewHeight = LeUI.getDensityDimen(getContext(), 14);
        mDurationViewToBottom = LeUI.getDensityDimen(getContext(), 6);
    }

    private void initViews() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextViewTextSize);
        mTitleTextView.setMaxLines(2);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setGravity(Gravity.START);
        // The top padding counts inside the fixed title block height, so the text begins below it
        // while the block itself starts at the card top.
        mTitleTextView.setPadding(0, mTitlePaddingTop, 0, 0);
        mTitleTextView.setLineSpacing(mTitleLineSpacing, 1.0f);
        mTitleTextView.setIncludeFontPadding(false);

        mFooterTextView = new TextView(getContext());
        mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFooterTextViewTextSize);
        mFooterTextView.setSingleLine();
        mFooterTextView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mFooterTextView.setIncludeFontPadding(false);

        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mDurationTextView = new TextView(getContext());
        mDurationTextView.setSingleLine();
        mDurationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFooterTextViewTextSize);
        mDurationTextView.setGravity(Gravity.CENTER);

        addView(mTitleTextView);
        addView(mFooterTextView);
        addView(mImageView);
        addView(mDurationTextView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int textViewLeft = mHorizontalPadding;
        int textViewTop = 0;

        LeUI.layoutViewAtPos(mTitleTextView, textViewLeft, textViewTop);

        textViewLeft = mHorizontalPadding;
        // The image starts right under the title block, whose height comes from the same width
        // test that onMeasure uses.
        textViewTop += mTitleWidth <= (getMeasuredWidth() - mHorizontalPadding * 2) ? mTitleHeight : mTitleTwoLineHeight;
        LeUI.layoutViewAtPos(mImageView, textViewLeft, textViewTop);

        textViewLeft = mHorizontalPadding;
        textViewTop += mImageHeight;
        LeUI.layoutViewAtPos(mFooterTextView, textViewLeft, textViewTop);

        // The badge width is the text width plus padding on both sides, so its right edge lands
        // mHorizontalPadding plus mDurationViewToBottom in from the card's right edge.
        textViewLeft = getMeasuredWidth() - mHorizontalPadding - (int)mDurationTextViewWidth - mDurationPaddingLeft * 2 - mDurationViewToBottom;
        // Card height minus footer height is the image's bottom edge, so the badge's bottom sits
        // mDurationViewToBottom above the image bottom.
        textViewTop = getMeasuredHeight() - mFooterHeight - mDurationViewHeight - mDurationViewToBottom;

        LeUI.layoutViewAtPos(mDurationTextView, textViewLeft, textViewTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, with a width of 360 and a padding of 12, the text area is 336. A 300-wide
        // title keeps mCardHeight and mTitleHeight, while a 400-wide title takes both two-line
        // values, so the card grows by the same amount as the title block.
        int height = mTitleWidth <= (width - mHorizontalPadding * 2) ? mCardHeight : mCardTwoLineHeight;
        int titleHeight = mTitleWidth <= (width - mHorizontalPadding * 2) ? mTitleHeight : mTitleTwoLineHeight;
        mImageWidth = (width - mHorizontalPadding * 2);

        mTitleTextView.measure(MeasureSpec.makeMeasureSpec(width - mHorizontalPadding * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        mFooterTextView.measure(MeasureSpec.makeMeasureSpec(width - mHorizontalPadding * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        LeUI.measureExactly(mImageView, mImageWidth, mImageHeight);
        // The badge gets its text width, cut down to whole pixels, plus left and right padding,
        // and a fixed height.
        LeUI.measureExactly(mDurationTextView, (int)mDurationTextViewWidth + mDurationPaddingLeft * 2, mDurationViewHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setModel(LeListModel model, boolean addHead) {
        // Models that are null or are not video models are ignored, and the previous content stays
        // shown.
        if (null == model || !(model instanceof LeVideoModel)) {
            return;
        }
        mModel = (LeVideoModel) model;


        if (mModel.getImageList() != null && mModel.getImageList().size() >= 1) {

            ArrayList<LeListModel.ImageInfo> images = mModel.getImageList();

            // Only the first image is used, and only when it has a non-empty source and
            // shouldShowImage allows it; a failed load shows the same list drawable.
            if (images.get(0).getSrc() != null && !images.get(0).getSrc().isEmpty() && shouldShowImage()) {
                String uri = images.get(0).getSrc();
                Glide.with(LeContextContainer.sFriendContext).load(uri).placeholder(mDrawable).error(R.drawable.leftscreen_list).into(mImageView);
            } else {
                // Clearing cancels any request still pending for this reused view, so an older
                // image cannot arrive after the fallback drawable is set.
                Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
                mImageView.setImageDrawable(mDrawable);
            }
        } else {
            Glide.with(LeContextContainer.sFriendContext).clear(mImageView);
            mImageView.setImageDrawable(mDrawable);
        }
        if (mModel.getTitle() != null) {
            mTitleTextView.setText(mModel.getTitle());
            mTitleWidth = mTitleTextView.getPaint().measureText(mModel.getTitle());
            if (!mModel.getHasRead()) {
                mTitleTextView.setTextColor(mTitleTextViewTextColor);
            } else {
                mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
            }
        }
        // When the model has no duration, both the badge text and its stored width keep their
        // previous values.
        if (mModel.getDurationTrans() != null) {
            mDurationTextView.setText(mModel.getDurationTrans());
            mDurationTextViewWidth = mDurationTextView.getPaint().measureText(mModel.getDurationTrans());
        }
        if (mModel.getFooterInfo() != null) {
            if(mModel.getType().equals("ad")) {
                mFooterTextView.setText("广告 " + mModel.getFooterInfo());
            } else {
                // Footers that are not ads drop any compound drawables and their padding; ad
                // footers keep whatever was set on the view before.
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
     * Switches both text views to the read colors; the model's read flag and the badge color are
     * not changed here.
     */
    @Override
    public void setReadState() {
        mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
        mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
    }

}
