/*
 * Shows a news item as a title, a row of three equally wide images and a single footer line.
 * setModel binds the text, starts Glide image loads and records how wide the title would be on one
 * line. onMeasure and onLayout compare that width with the content width to choose one-line or
 * two-line heights, which moves the image row and footer and sets the card height. The constructor
 * order matters: initResources fills sizes that initViews reads, and applyTheme needs the views to
 * exist. Unread and read colors are loaded once and picked per model, and setReadState forces the
 * read ones.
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
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;

import java.util.ArrayList;

public class LeMultiPictureCard extends LeListCard {

    /**
     * Shown while an image loads, in any slot with no usable URL, and whenever images are
     * suppressed.
     */
    private Drawable mDrawable;
    protected static ColorDrawable sPlaceHolderDrawable = new ColorDrawable(Color.parseColor("#fff3f3f3"));
    /** 标题字号 */
    private int mTitleTextViewTextSize;
    /** 标题字号下颜色 */
    private int mTitleTextViewTextColor;
    /** 标题字号下颜色read */
    private int mTitleTextViewTextColorRead;
    /** 脚部字号下颜色 */
    private int mFooterTextViewTextColor;
    /** 脚部字号下颜色read */
    private int mFooterTextViewTextColorRead;
    /** 脚部字号大小 */
    private int mFooterTextViewTextSize;
    /** 卡片高度 */
    private int mCardHeight;
    /** 卡片2行标题视图 */
    private int mCardTwoLineHeight;
    /** 卡片左右间距 */
    private int mHorizontalPadding;
    /** 标题1行 */
    private int mTitleHeight;
    /** 标题2行 */
    private int mTitleTwoLineHeight;
    /** 标题行间距 */
    private int mTitleLineSpacing;
    /** 标题顶部间距 */
    private int mTitlePaddingTop;
    /** 脚部文字高度 */
    private int mFooterHeight;
    /** 图片高度 */
    private int mImageHeight;
    /** 图片宽度 */
    private int mImageWidth;
    /** 图片间距 */
    private int mImageMargin;
    /** 脚部文字顶部间距 */
    private int mFootPaddingTop;

    private TextView mTitleTextView;
    private TextView mFooterTextView;
    private ImageView mLeftImageView;
    private ImageView mMiddleImageView;
    private ImageView mRightImageView;

    private LeListModel mModel;
    /**
     * Pixel width of the full title drawn on one line with the title paint, set in setModel. It
     * stays 0 until a non-null title is bound, so an empty card measures with the one-line sizes.
     */
    private float mTitleWidth;

    /**
     * initResources must run before initViews, which reads the text sizes and padding, and
     * applyTheme needs the views that initViews creates.
     */
    public LeMultiPictureCard(Context context) {
        super(context);
        initResources();
        initViews();
        applyTheme();
    }

    /**
     * Loads the four colors and applies them. Unread colors are used only when a model exists and
     * is unread, so in the constructor, where mModel is still null, both texts start with the read
     * colors.
     */
    private void applyTheme() {
        mTitleTextViewTextColor = getContext().getResources().getColor(R.color.MultiPictureCard_TitleTextView_TextColor);
        mTitleTextViewTextColorRead = getContext().getResources().getColor(R.color.MultiPictureCard_TitleTextView_TextColor_Read);
        mFooterTextViewTextColor = getContext().getResources().getColor(R.color.MultiPictureCard_FooterTextView_TextColor);
        mFooterTextViewTextColorRead = getContext().getResources().getColor(R.color.MultiPictureCard_FooterTextView_TextColor_Read);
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
        mLeftImageView.clearColorFilter();
        mMiddleImageView.clearColorFilter();
        mRightImageView.clearColorFilter();
    }

    /**
     * Each size is passed through LeUI.getDensityDimen. Before that step the heights add up: title
     * 44 + images 80 + footer 38 = 162 for the one-line card, and 66 + 80 + 38 = 184 for the
     * two-line card. The 18 top padding sits inside the title height. mImageWidth is not set here
     * but in onMeasure.
     */
    private void initResources() {
        mDrawable = getResources().getDrawable(R.drawable.leftscreen_list);
        mCardHeight = LeUI.getDensityDimen(getContext(), 162);
        mCardTwoLineHeight = LeUI.getDensityDimen(getContext(), 184);
        mHorizontalPadding = LeUI.getDensityDimen(getContext(), 12);
        mTitleHeight = LeUI.getDensityDimen(getContext(), 44);
        mTitleTwoLineHeight = LeUI.getDensityDimen(getContext(), 66);
        mTitlePaddingTop = LeUI.getDensityDimen(getContext(), 18);
        mTitleLineSpacing = LeUI.getDensityDimen(getContext(), 6);
        mFooterHeight = LeUI.getDensityDimen(getContext(), 38);
        mImageHeight = LeUI.getDensityDimen(getContext(), 80);
        mImageMargin = LeUI.getDensityDimen(getContext(), 10);
        mTitleTextViewTextSize = LeUI.getDensityDimen(getContext(), 16);
        mFooterTextViewTextSize = LeUI.getDensityDimen(getContext(), 10);
    }

    /**
     * All five children are created and added once and then reused for every bound model. Font
     * padding is turned off on both texts, so their spacing comes from the explicit padding and
     * line spacing.
     */
    private void initViews() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextViewTextSize);
        mTitleTextView.setLines(2);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setGravity(Gravity.START);
        mTitleTextView.setPadding(0, mTitlePaddingTop, 0, 0);
        mTitleTextView.setLineSpacing(mTitleLineSpacing, 1.0f);
        mTitleTextView.setIncludeFontPadding(false);

        mFooterTextView = new TextView(getContext());
        mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFooterTextViewTextSize);
        mFooterTextView.setSingleLine();
        mFooterTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mFooterTextView.setIncludeFontPadding(false);

        mLeftImageView = new ImageView(getContext());
        mLeftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mMiddleImageView = new ImageView(getContext());
        mMiddleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRightImageView = new ImageView(getContext());
        mRightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(mTitleTextView);
        addView(mFooterTextView);
        addView(mLeftImageView);
        addView(mMiddleImageView);
        addView(mRightImageView);
    }

    public LeListModel getModel() {
        return mModel;
    }

    /**
     * Stacks the children from the top: the title at the content left, then the image row below
     * the chosen title height, then the footer right under the images. Each image's left edge is
     * the previous left plus that image's measured width and the margin.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = mHorizontalPadding;
        int top = 0;
        LeUI.layoutViewAtPos(mTitleTextView, left, top);

        float measureTextWidth = mTitleWidth;
        // Same one-line test as onMeasure, so the row lands right under the title area that was
        // measured.
        top += ((measureTextWidth <= getMeasuredWidth() - mHorizontalPadding * 2) ? mTitleHeight : mTitleTwoLineHeight);
        left = mHorizontalPadding;
        LeUI.layoutViewAtPos(mLeftImageView, left, top);


        left += mLeftImageView.getMeasuredWidth() + mImageMargin;
        LeUI.layoutViewAtPos(mMiddleImageView, left, top);

        left += mMiddleImageView.getMeasuredWidth() + mImageMargin;
        LeUI.layoutViewAtPos(mRightImageView, left, top);

        // mImageHeight is the exact height the images were measured with, so the footer starts
        // where the images end.
        top +=mImageHeight;
        left = mHorizontalPadding;
        LeUI.layoutViewAtPos(mFooterTextView, left, top);
    }

    /**
     * Height depends only on the title test, so heightMeasureSpec is ignored and the card always
     * reports one of its two fixed heights.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 360 and padding 12 give a content width of 336. A 300-pixel title uses
        // mCardHeight and mTitleHeight, while a 400-pixel title uses the two-line values.
        int height = (mTitleWidth <= width - mHorizontalPadding * 2)? mCardHeight : mCardTwoLineHeight;
        int titleHeight = (mTitleWidth <= width - mHorizontalPadding * 2)? mTitleHeight : mTitleTwoLineHeight;
        // The three images share the content width less two margins, using integer division: (360
        // - 20 - 24) / 3 = 105. The images then start at 12, 127 and 242, and the last one ends at
        // 347, one pixel short of the right padding edge at 348.
        mImageWidth = (width - mImageMargin * 2 - mHorizontalPadding * 2) / 3;

        // Title and footer get the exact content width and an exact height, so their own text
        // never changes the card size.
        mTitleTextView.measure(MeasureSpec.makeMeasureSpec(width - mHorizontalPadding * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        mFooterTextView.measure(MeasureSpec.makeMeasureSpec(width - mHorizontalPadding * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        LeUI.measureExactly(mLeftImageView, mImageWidth, mImageHeight);
        LeUI.measureExactly(mMiddleImageView, mImageWidth, mImageHeight);
        LeUI.measureExactly(mRightImageView, mImageWidth, mImageHeight);

        setMeasuredDimension(width, height);
    }

    /**
     * A null model is ignored and the card keeps its previous content. Each image slot loads its
     * URL through Glide, with the placeholder and error drawables, when the URL is non-empty and
     * shouldShowImage allows it. Otherwise the slot cancels any earlier Glide request for that
     * view before showing the placeholder, so a late result from a previously bound model cannot
     * replace it.
     */
    @Override
    public void setModel(LeListModel model, boolean showCachedImage) {
        if (model != null) {
            mModel = model;

            // With fewer than three entries, or no list at all, all three slots show the
            // placeholder even if one or two URLs exist.
            if (mModel.getImageList() != null && mModel.getImageList().size() >= 3) {
                ArrayList<LeListModel.ImageInfo> tmpList = mModel.getImageList();
                if (tmpList.get(0).getSrc() != null && !tmpList.get(0).getSrc().isEmpty() && shouldShowImage()) {
                    final String url = tmpList.get(0).getSrc();
                    Glide.with(LeContextContainer.sFriendContext).load(url).placeholder(mDrawable).error(R.drawable.leftscreen_list).centerCrop().into(mLeftImageView);
                } else {
                    Glide.with(LeContextContainer.sFriendContext).clear(mLeftImageView);
                    mLeftImageView.setImageDrawable(mDrawable);
                }

                if (tmpList.get(1).getSrc() != null && !tmpList.get(1).getSrc().isEmpty() && shouldShowImage()) {
                    final String url = tmpList.get(1).getSrc();
                    Glide.with(LeContextContainer.sFriendContext).load(url).placeholder(mDrawable).error(R.drawable.leftscreen_list).centerCrop().into(mMiddleImageView);
                } else {
                    Glide.with(LeContextContainer.sFriendContext).clear(mMiddleImageView);
                    mMiddleImageView.setImageDrawable(mDrawable);
                }

                if (tmpList.get(2).getSrc() != null && !tmpList.get(2).getSrc().isEmpty() && shouldShowImage()) {
                    final String url = tmpList.get(2).getSrc();
                    Glide.with(LeContextContainer.sFriendContext).load(url).placeholder(mDrawable).error(R.drawable.leftscreen_list).centerCrop().into(mRightImageView);
                } else {
                    Glide.with(LeContextContainer.sFriendContext).clear(mRightImageView);
                    mRightImageView.setImageDrawable(mDrawable);
                }
            } else {
                Glide.with(LeContextContainer.sFriendContext).clear(mLeftImageView);
                mLeftImageView.setImageDrawable(mDrawable);
                Glide.with(LeContextContainer.sFriendContext).clear(mMiddleImageView);
                mMiddleImageView.setImageDrawable(mDrawable);
                Glide.with(LeContextContainer.sFriendContext).clear(mRightImageView);
                mRightImageView.setImageDrawable(mDrawable);
            }

            // A null title leaves the earlier text, color and mTitleWidth in place.
            if (mModel.getTitle() != null) {
                mTitleTextView.setText(mModel.getTitle());
                // measureText ignores wrapping and returns the width of the whole text on one
                // line. Any title wider than the content width therefore gets the two-line layout.
                mTitleWidth = mTitleTextView.getPaint().measureText(mModel.getTitle());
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
     * Only the colors change, and the model's read flag is left as it is. A later setModel with
     * the same model therefore picks colors from the flag again.
     */
    @Override
    public void setReadState() {
        mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
        mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
    }
}
