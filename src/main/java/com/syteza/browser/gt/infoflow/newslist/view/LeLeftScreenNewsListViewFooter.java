/*
 * Footer for the left-screen news list. It centers a spinning refresh icon next to a status line
 * and switches among three states. State 0 spins the icon while loading, state 1 hides the icon
 * and is the only state that makes the footer clickable, and state 2 hides the icon and shows a
 * no-more-data text. show and hide toggle visibility, reset to state 0 and change mContentHeight.
 * onMeasure uses mContentHeight as the whole footer height, and onLayout uses it to center both
 * children vertically.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.ui.LeRefreshAndLoadListViewFooter;
import com.lenovo.browser.core.ui.LeUI;

public class LeLeftScreenNewsListViewFooter extends LeRefreshAndLoadListViewFooter {

    private ImageView mRefreshImageView;
    private TextView mStateTextView;

    /**
     * One rotation object reused each time state 0 is entered: a full turn around the icon's own
     * center every 800 ms, repeating until setState clears it.
     */
    private RotateAnimation mRotateAnimation;

    /**
     * Starts at -1, outside 0 to 2, so that the first setState call of any state is not dropped
     * by the equality check, which would leave the spinner never started or the text stale.
     */
    private int mState = -1;

    private int mRefreshImageWidth;
    private int mRefreshImageHeight;
    private int mRefreshImageViewMarginRightToStateTextView;
    private int mTextViewTextSize;
    private int mTextViewTextColor;

    /**
     * Footer height used by both measure and layout. It is 50 density units while shown and 0
     * after hide, so a hidden footer takes no space.
     */
    private int mContentHeight;

    public LeLeftScreenNewsListViewFooter(Context context) {
        super(context);
        // Order matters: initViews reads the text size set in initResources, and applyTheme colors
        // the text view that initViews creates.
        initResources();
        initViews();
        applyTheme();
    }

    private void initResources() {
        mContentHeight = LeUI.getDensityDimen(getContext(), 50);
        mRefreshImageWidth = LeUI.getDensityDimen(getContext(), 22);
        mRefreshImageHeight = LeUI.getDensityDimen(getContext(), 22);
        mRefreshImageViewMarginRightToStateTextView = LeUI.getDensityDimen(getContext(), 5);
        mTextViewTextSize = LeUI.getDensityDimen(getContext(), 12);

        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(800);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initViews() {
        mStateTextView = new TextView(getContext());
        mStateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextViewTextSize);
        mStateTextView.setText("正在加载中");

        mRefreshImageView = new ImageView(getContext());
        mRefreshImageView.setScaleType(ImageView.ScaleType.CENTER);
        mRefreshImageView.setImageResource(R.drawable.left_screen_news_list_header_refresh);

        addView(mStateTextView);
        addView(mRefreshImageView);

        // Children get no focus and the footer starts unclickable; setState(1) is the only path
        // that turns clicking on.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setClickable(false);
    }

    private void applyTheme() {
        mTextViewTextColor = getContext().getResources().getColor(R.color.LeftScreenNewsListViewFooter_TextColor);
        mStateTextView.setTextColor(mTextViewTextColor);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        setState(0);
        // Zeroing the height before requesting layout makes the next onMeasure collapse the footer
        // to zero height.
        mContentHeight = 0;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Horizontal centering of icon, gap and text as one block. Example: footer width 1080,
        // icon 66, gap 15, text 200 gives content 281, icon left (1080 - 281) / 2 = 399 and text
        // left 399 + 15 + 66 = 480.
        int contentWidth = mRefreshImageWidth + mRefreshImageViewMarginRightToStateTextView + mStateTextView.getMeasuredWidth();
        int contentImageViewLeft = (getMeasuredWidth() - contentWidth) / 2;
        // Vertical centering within mContentHeight: with height 150 and icon 66 the icon top is
        // (150 - 66) / 2 = 42.
        int contentImageViewTop = (mContentHeight - mRefreshImageHeight) / 2;
        LeUI.layoutViewAtPos(mRefreshImageView, contentImageViewLeft, contentImageViewTop);
        int contentTextViewLeft = contentImageViewLeft + mRefreshImageViewMarginRightToStateTextView + mRefreshImageWidth;
        int contentTextViewTop = (mContentHeight - mStateTextView.getMeasuredHeight()) / 2;
        LeUI.layoutViewAtPos(mStateTextView, contentTextViewLeft, contentTextViewTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored, so the footer is always exactly mContentHeight
        // tall; the width takes whatever size the parent offers.
        int height = mContentHeight;
        LeUI.measureExactly(mRefreshImageView, mRefreshImageWidth, mRefreshImageHeight);
        // Zero specs mean UNSPECIFIED, so the text view reports its natural size, which onLayout
        // then reads for centering.
        mStateTextView.measure(0, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setState(@IntRange(from = 0, to = 2) int state) {
        // Repeating the current state returns at once, so the rotation is not restarted and
        // clickability is not reset.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case 0:
                mStateTextView.setText("正在加载中...");
                setClickable(false);
                mRefreshImageView.setVisibility(VISIBLE);
                // Only state 0 starts the rotation; states 1 and 2 clear it as well as hiding the
                // icon.
                mRefreshImageView.startAnimation(mRotateAnimation);
                break;
            case 1:
                mStateTextView.setText("网络异常，点击加载");
                setClickable(true);
                mRefreshImageView.setVisibility(GONE);
                mRefreshImageView.clearAnimation();
                break;
            case 2:
                mStateTextView.setText("没有更多数据了");
                setClickable(false);
                mRefreshImageView.setVisibility(GONE);
                mRefreshImageView.clearAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        setState(0);
        // Restores the height that hide zeroed, so the next measure gives the footer its full size
        // again.
        mContentHeight = LeUI.getDensityDimen(getContext(), 50);
        requestLayout();
    }

}
