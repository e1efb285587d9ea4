/*
 * Pull-to-refresh header for the left-screen news list, showing an image beside a status text. Its
 * shown height is set from outside through setVisibleHeight, which triggers a new measure at that
 * height. Measure and layout pick the image size by state. State 2 uses the refresh size and
 * starts a Y-axis rotation, while states 0 and 1 use the arrow size with different frames and no
 * animation. Content is centered inside a band of mContentHeight pixels anchored to the header's
 * bottom edge. It therefore stays at the bottom as the header grows, and is partly cut off while
 * the header is shorter than that band.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.ui.LeRefreshAndLoadListViewHeader;
import com.syteza.browser.gt.infoflow.ui.LeRotateAcimation;
import com.lenovo.browser.core.ui.LeUI;

public class LeLeftScreenNewsListViewHeader extends LeRefreshAndLoadListViewHeader {

    private ImageView mImageView;
    private TextView mStateTextView;

    /**
     * Used only in state 2. It pivots on the center of the refresh-sized image and repeats every
     * 1200 ms with a decelerating interpolator until setState leaves state 2.
     */
    private LeRotateAcimation mRotateAnimation;

    private int mArrowImageWidth;
    private int mArrowImageHeight;
    private int mRefreshImageWidth;
    private int mRefreshImageHeight;
    private int mImageViewMarginRightToStateTextView;
    private int mTextViewTextSize;
    private int mTextViewTextColor;

    /**
     * Height of the bottom band the content is centered in, 30 density units; getIntrinsicHeight
     * also reports it.
     */
    private int mContentHeight;
    /**
     * Current shown height, changed only by setVisibleHeight and used as the measured height.
     */
    private int mHeaderHeight;

    /**
     * Picks the image size in measure and layout: 2 selects the refresh size, any other value the
     * arrow size.
     */
    private int mState = 0;

    private boolean bAnmi = false;

    public LeLeftScreenNewsListViewHeader(Context context) {
        super(context);
        initResources();
        initViews();
        applyTheme();
    }

    private void initResources() {
        mContentHeight = LeUI.getDensityDimen(getContext(), 30);
        mArrowImageWidth = LeUI.getDensityDimen(getContext(), 44);
        mArrowImageHeight = LeUI.getDensityDimen(getContext(), 20);
        mRefreshImageWidth = LeUI.getDensityDimen(getContext(), 44);
        mRefreshImageHeight = LeUI.getDensityDimen(getContext(), 22);
        mImageViewMarginRightToStateTextView = LeUI.getDensityDimen(getContext(), 5);
        mTextViewTextSize = LeUI.getDensityDimen(getContext(), 12);

        // The pivot is half the refresh image size because the rotation only runs while the image
        // is measured at that size.
        float centerX = mRefreshImageWidth / 2.0f;
        float centerY = mRefreshImageHeight / 2.0f;
        mRotateAnimation = new LeRotateAcimation(360.0f, 0.0f, centerX, centerY, 0.0f, LeRotateAcimation.ROTATE_Y_AXIS, true);
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setInterpolator(new DecelerateInterpolator());
    }

    private void initViews() {
        mStateTextView = new TextView(getContext());
        mStateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextViewTextSize);

        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
        // The starting frame is the one states 1 and 2 use.
        mImageView.setImageResource(R.drawable.loading_large_rotate_000);

        addView(mStateTextView);
        addView(mImageView);
    }

    private void applyTheme() {
        mTextViewTextColor = getContext().getResources().getColor(R.color.LeftScreenNewsListViewHeader_TextColor);
        mStateTextView.setTextColor(mTextViewTextColor);
    }

    /**
     * 获取内容高度<br />
     * 这里指的是组件显示出来的理想高度
     *
     * @return 内容高度
     */
    @Override
    public int getIntrinsicHeight() {
        return mContentHeight;
    }

    /**
     * 获取当前高度<br />
     * 这里指的是组件实际显示的高度
     *
     * @return 当前高度
     */
    @Override
    public int getVisibleHeight() {
        return mHeaderHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int imageViewWidth = mState == 2 ? mRefreshImageWidth : mArrowImageWidth;
        int imageViewHeight = mState == 2 ? mRefreshImageHeight : mArrowImageHeight;
        int contentWidth = mImageViewMarginRightToStateTextView + imageViewWidth + mStateTextView.getMeasuredWidth();
        int contentImageViewLeft = (getMeasuredWidth() - contentWidth) / 2;
        // Centers the image in the bottom band. Example: header 100, band 30, image 20 gives a top
        // of 100 - 20 - (30 - 20) / 2 = 75, so the image spans 75 to 95 inside the band 70 to 100.
        // A header of 10 gives a top of -15, so the image is clipped.
        int contentImageViewTop = getMeasuredHeight() - imageViewHeight - (mContentHeight - imageViewHeight) / 2;
        LeUI.layoutViewAtPos(mImageView, contentImageViewLeft, contentImageViewTop);
        int contentTextViewLeft = contentImageViewLeft + imageViewWidth + mImageViewMarginRightToStateTextView;
        // The same bottom-band centering for the text, using the natural height measured in
        // onMeasure.
        int contentTextViewTop = getMeasuredHeight() - mStateTextView.getMeasuredHeight() - (mContentHeight - mStateTextView.getMeasuredHeight()) / 2;
        LeUI.layoutViewAtPos(mStateTextView, contentTextViewLeft, contentTextViewTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from setVisibleHeight, not from the parent spec, so the header grows
        // and shrinks only as that value changes.
        int height = mHeaderHeight;
        int imageViewWidth = mState == 2 ? mRefreshImageWidth : mArrowImageWidth;
        int imageViewHeight = mState == 2 ? mRefreshImageHeight : mArrowImageHeight;
        // The image is measured at the state's size so that onLayout, which makes the same size
        // choice, positions a child of matching size.
        LeUI.measureExactly(mImageView, imageViewWidth, imageViewHeight);
        mStateTextView.measure(0, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setState(@IntRange(from = 0, to = 2) int state) {
        // The early return keeps a running rotation from restarting on repeated state-2 calls.
        if (state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case 0:
                mImageView.setImageResource(R.drawable.loading_large_rotate_040);
                // Clearing here stops any rotation left over from state 2.
                mImageView.clearAnimation();
                break;
            case 1:
                mImageView.setImageResource(R.drawable.loading_large_rotate_000);
                mImageView.clearAnimation();
                break;
            case 2:
                mImageView.setImageResource(R.drawable.loading_large_rotate_000);
                mImageView.startAnimation(mRotateAnimation);
                break;
            default:
        }
    }

    @Override
    public void setVisibleHeight(int height) {
        mHeaderHeight = height;
        // Requesting layout is what makes onMeasure pick up the new height.
        requestLayout();
    }

}
