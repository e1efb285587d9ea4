/*
 * Renders one text-only feed entry as a card with a title block near the top and a one-line footer
 * pinned near the bottom. The constructor loads pixel sizes, builds the two child TextViews and
 * then loads the colors, so setModel must run after construction to find those colors set.
 * setModel fills both views and records the title's pixel width. onMeasure compares that width
 * with the space inside the side padding to choose the shorter or taller card height, and onLayout
 * then places the children from the measured sizes.
 */
package com.syteza.browser.gt.infoflow.newslist.view.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.lenovo.browser.core.ui.LeUI;

public class LeTextCard extends LeListCard {

    /**
     * Null until setModel accepts a model; applyTheme treats a null model as read.
     */
    private LeListModel mModel;

    private int mHorizontalPadding;

    private int mSingleLineCardHeight;
    private int mTwoLinesCardHeight;
    private int mTitleTextViewMarginTopToParent;
    private int mFooterTextViewMarginBottomToParent;
    private int mTitleTextViewTextSize;
    private int mFooterTextViewTextSize;
    private int mTitleTextViewLineSpacing;

    private int mTitleTextViewTextColor;
    private int mTitleTextViewTextColorRead;
    private int mFooterTextViewTextColor;
    private int mFooterTextViewTextColorRead;

    private TextView mTitleTextView;
    private TextView mFooterTextView;

    /**
     * Unwrapped pixel width of the current title as drawn by the title paint; it stays 0 until a
     * model with a title is set, so such a card measures at the single-line height.
     */
    private float mTextWidth;

    public LeTextCard(Context context) {
        super(context);
        initResources();
        initViews();
        applyTheme();
    }

    /**
     * Loads the four colors from resources and applies them by read state. In the constructor
     * mModel is still null, so both views start in the read colors until setModel sets them.
     */
    private void applyTheme() {

        mTitleTextViewTextColor = getContext().getResources().getColor(R.color.TextCard_TitleTextView_TextColor);
        mTitleTextViewTextColorRead = getContext().getResources().getColor(R.color.TextCard_TitleTextView_TextColor_Read);
        mFooterTextViewTextColor = getContext().getResources().getColor(R.color.TextCard_FooterTextView_TextColor);
        mFooterTextViewTextColorRead = getContext().getResources().getColor(R.color.TextCard_FooterTextView_TextColor_Read);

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
    }

    private void initResources() {
        mSingleLineCardHeight = LeUI.getDensityDimen(getContext(), 70);
        mTwoLinesCardHeight = LeUI.getDensityDimen(getContext(), 90);

        mHorizontalPadding = LeUI.getDensityDimen(getContext(), 20);

        mTitleTextViewMarginTopToParent = LeUI.getDensityDimen(getContext(), 18);
        mFooterTextViewMarginBottomToParent = LeUI.getDensityDimen(getContext(), 16);

        // Raw extra line spacing in pixels, not converted by density like the other sizes here.
        mTitleTextViewLineSpacing = 5;

        mTitleTextViewTextSize = LeUI.getDensityDimen(getContext(), 16);
        mFooterTextViewTextSize = LeUI.getDensityDimen(getContext(), 10);
    }

    private void initViews() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextViewTextSize);
        // The title always takes two lines of height, and text that overflows them is cut with an
        // ellipsis at the end.
        mTitleTextView.setLines(2);
        mTitleTextView.setGravity(Gravity.START);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setIncludeFontPadding(false);
        mTitleTextView.setLineSpacing(mTitleTextViewLineSpacing, 1.0f);

        mFooterTextView = new TextView(getContext());
        mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFooterTextViewTextSize);
        mFooterTextView.setSingleLine();
        mFooterTextView.setGravity(Gravity.START);
        mFooterTextView.setIncludeFontPadding(false);

        addView(mTitleTextView);
        addView(mFooterTextView);
    }

    public LeListModel getModel() {
        return mModel;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int textViewLeft = mHorizontalPadding;
        int textViewTop = mTitleTextViewMarginTopToParent;

        LeUI.layoutViewAtPos(mTitleTextView, textViewLeft, textViewTop);

        textViewLeft = mHorizontalPadding;
        // The footer is anchored to the bottom: its top is the card height minus the bottom margin
        // minus its own measured height, so it follows whichever card height onMeasure picked.
        textViewTop = getMeasuredHeight() - mFooterTextViewMarginBottomToParent - mFooterTextView.getMeasuredHeight();

        LeUI.layoutViewAtPos(mFooterTextView, textViewLeft, textViewTop);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // Picks the card height from the title width recorded in setModel. For example, with a
        // measured width of 400 and a padding of 20, the text area is 360; a title 300 wide gives
        // the single-line height, and one 420 wide gives the two-line height.
        if(mTextWidth <= width - mHorizontalPadding * 2) {
            height = mSingleLineCardHeight;
        } else {
            height = mTwoLinesCardHeight;
        }

        // A height spec of 0 is size 0 with UNSPECIFIED mode, so each text view takes the height
        // its own lines need, while both get exactly the padded width.
        mTitleTextView.measure(MeasureSpec.makeMeasureSpec(width - mHorizontalPadding * 2, MeasureSpec.EXACTLY), 0);
        mFooterTextView.measure(MeasureSpec.makeMeasureSpec(width - mHorizontalPadding * 2, MeasureSpec.EXACTLY), 0);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setModel(LeListModel model, boolean addHead) {
        // A null model is ignored and leaves the previous content in place.
        if (null == model)
            return;
        mModel = model;
        if (mModel.getTitle() != null) {
            mTitleTextView.setText(mModel.getTitle());
            // The width is stored here so the next onMeasure pass makes its height choice from the
            // title just set.
            mTextWidth = mTitleTextView.getPaint().measureText(mModel.getTitle());
            if (!mModel.getHasRead()) {
                mTitleTextView.setTextColor(mTitleTextViewTextColor);
            } else {
                mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
            }
        }
        if (mModel.getFooterInfo() != null) {
            // Entries typed "ad" get a fixed label placed before their footer text.
            if(mModel.getType().equals("ad")) {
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

    /**
     * Marks the card read only visually, by switching both views to the read colors; the model's
     * read flag is not changed here.
     */
    @Override
    public void setReadState() {
        mTitleTextView.setTextColor(mTitleTextViewTextColorRead);
        mFooterTextView.setTextColor(mFooterTextViewTextColorRead);
    }

}
