/*
 * Draws a small two-segment page indicator that cross-fades its highlight between the left and
 * right segments as the home pager moves. onXChange turns accumulated horizontal drag into an
 * alpha, and setSelectIndex snaps the alpha and segment edges to a settled page. onDraw then
 * paints each segment twice, with the highlight and background drawables at complementary alphas.
 * The drawables come from onThemeChanged, which the constructor calls so they exist before the
 * first draw, and the view measures to zero size until setSpotCount stores a nonzero count.
 */
package com.lenovo.browser.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

@SuppressLint("DrawAllocation")
public class LeHomeIndicator extends View implements LeThemable {

    /**
     * Sizes in dp, turned into pixels by LeUI.getDensityDimen in the field initializers: a bar 12
     * wide whose left segment ends at 4 and whose right segment starts at 8, leaving a gap between
     * them.
     */
    private static final int UI_WIDTH = 12;
    private static final int UI_STROKE_HEIGHT = 4;
    private static final int UI_FILL_HEIGHT = 4;
    private static final int UI_LEFTEDGE = 4;
    private static final int UI_RIGHTEDGE = 8;

    private int mSpotCount = 0;

    private Drawable mIndicator;
    private Drawable mIndicatorBg;

    /**
     * Opacity from 0 to 255 of the highlight on the right segment; the left segment gets 255 minus
     * this, so 0 highlights the left segment and 255 the right.
     */
    private int mAlpha = 0;
    private int mMoveCount = 0;
    private int mStrokeHeight = LeUI.getDensityDimen(getContext(), UI_STROKE_HEIGHT);
    private int mWidth = LeUI.getDensityDimen(getContext(), UI_WIDTH);
    private float mSpaceLeftEdge = LeUI.getDensityDimen(getContext(), UI_LEFTEDGE);
    private float mSpaceRightEdge = LeUI.getDensityDimen(getContext(), UI_RIGHTEDGE);
    private float mSpaceDistance;
    private float mCurrentSpaceLeftEdge;
    private float mCurrentSpaceRightEdge;
    private int mFillHeight = LeUI.getDensityDimen(getContext(), UI_FILL_HEIGHT);
    private Rect mRect0;
    private Rect mRect1;
    private float mProportion;

    protected ColorFilter mNightColorFilter;

    public LeHomeIndicator(Context context) {
        super(context);
        // Shift that setSelectIndex subtracts from both edges for a nonzero index; with the dp
        // constants it is 4 - (12 - 8) = 0 before density conversion.
        mSpaceDistance = mSpaceLeftEdge - (mWidth - mSpaceRightEdge);
        mCurrentSpaceLeftEdge = mSpaceLeftEdge;
        mCurrentSpaceRightEdge = mSpaceRightEdge;
        mProportion = mSpaceDistance / LeUI.getScreenWidth(getContext());
        mRect0 = new Rect();
        mRect1 = new Rect();

        mNightColorFilter = LeColorUtil.getNightColorFilter();

        onThemeChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is recoloured on every draw, so a switch between dark and light theme
        // shows without reloading the drawable.
        if (LeThemeManager.getInstance().isDarkTheme()) {
            mIndicatorBg.setColorFilter(mNightColorFilter);
        } else {
            mIndicatorBg.setColorFilter(null);
        }

        // First pass: the right segment, from the right edge to the measured width, gets the
        // highlight at mAlpha, and the left segment, from 0 to the left edge, gets the background
        // at mAlpha.
        mRect1.set((int) mCurrentSpaceRightEdge, 0, getMeasuredWidth(), mFillHeight);
        mIndicator.setAlpha(mAlpha);
        mIndicator.setBounds(mRect1);
        mIndicator.draw(canvas);

        mRect0.set(0, 0, (int) mCurrentSpaceLeftEdge, mFillHeight);
        mIndicatorBg.setAlpha(mAlpha);
        mIndicatorBg.setBounds(mRect0);
        mIndicatorBg.draw(canvas);

        // Second pass paints the opposite drawables at 255 - mAlpha on top, so at mAlpha 100 the
        // left segment shows the highlight at 155 over the background at 100.
        mRect0.set(0, 0, (int) mCurrentSpaceLeftEdge, mFillHeight);
        mIndicator.setAlpha((255 - mAlpha));
        mIndicator.setBounds(mRect0);
        mIndicator.draw(canvas);

        mRect1.set((int) mCurrentSpaceRightEdge, 0, getMeasuredWidth(), mFillHeight);
        mIndicatorBg.setAlpha((255 - mAlpha));
        mIndicatorBg.setBounds(mRect1);
        mIndicatorBg.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no spots the indicator takes no space; otherwise the measure specs are ignored and
        // the size is mWidth by mStrokeHeight.
        if (mSpotCount == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        setMeasuredDimension(mWidth, mStrokeHeight);
    }

    @Override
    public void onThemeChanged() {
        mIndicator = LeTheme.getDrawableWithColorFilter("indecator", "common_theme");
        mIndicatorBg = getResources().getDrawable(R.drawable.indecator_bg);
    }

    public void onXChange(int xMove) {
        // Adds the delta and then takes the absolute value, so a drag that swings back past its
        // start reflects: a count of 100 with xMove -300 becomes 200.
        mMoveCount = Math.abs(mMoveCount + xMove);
        int screenWidth = LeUI.getScreenWidth(getContext());
        // The scale is taken before the cap, so a count above the screen width still ends at alpha
        // 255 through the clamp below; 540 px on a 1080 px screen gives scale 0.5 and alpha 127.
        float scale = mMoveCount / (float) screenWidth;

        if (mMoveCount > screenWidth) {
            mMoveCount = screenWidth;
        } else if (mMoveCount < 0) {
            mMoveCount = 0;
        }

        mAlpha = (int) (scale * 255);
        if (mAlpha < 0) {
            mAlpha = 0;
        } else if (mAlpha > 255) {
            mAlpha = 255;
        }
        postInvalidate();
    }

    public void setSelectIndex(int index) {
        // Index 0 restores the resting edges with the left segment highlighted; any other index
        // shifts both edges and highlights the right segment.
        if (index == 0) {
            mCurrentSpaceLeftEdge = mSpaceLeftEdge;
            mCurrentSpaceRightEdge = mSpaceRightEdge;
            mAlpha = 0;
        } else {
            mCurrentSpaceLeftEdge = mSpaceLeftEdge - mSpaceDistance;
            mCurrentSpaceRightEdge = mSpaceRightEdge - mSpaceDistance;
            mAlpha = 255;
        }
        postInvalidate();
    }

    /**
     * Only stores the count; the new size takes effect on the next measure pass.
     */
    public void setSpotCount(int count) {
        mSpotCount = count;
    }
}
