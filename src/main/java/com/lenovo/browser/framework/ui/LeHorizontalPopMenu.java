/*
 * Lays out pop-menu items in one row of equal-width cells, draws a rounded background behind them
 * and draws vertical divider lines between neighbouring items. calculateRowAndCol sets one row and
 * one column per child. onMeasure splits the given width, minus a theme padding, across the
 * columns, and onLayout places each child by row and column from its margins, optionally
 * collapsing adjacent margins. onThemeChanged reloads the line colour and padding and forwards the
 * change to the background drawable.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.core.ui.LePopMenuItem;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeHorizontalPopMenu extends LePopMenu {
    /**
     * Inset in dp, converted by LeUI.getDensityDimen, left free above and below each divider line.
     */
    private static final int UI_INNER_LINE_PADDING = 10;

    private LePopMenuBg mBgDrawable;
    private Paint mPaint;
    private int mPadding;

    public LeHorizontalPopMenu(Context context) {
        super(context);
        setTag("horizontal_popmenu");

        initResource();
        applyTheme();
    }

    private void applyTheme() {
        mPaint.setColor(LeTheme.getColor("HorizontalPopMenu_LineColor"));
        mBgDrawable.onThemeChanged();
        // Subtracted from the available width in onMeasure before that width is divided among the
        // columns.
        mPadding = LeDimen.getPadding();
    }

    private void initResource() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(pix(1));
        mBgDrawable = new LePopMenuBg();
    }

    /**
     * Scales dp by display density and rounds, e.g. 1 dp at density 2.75 gives round(2.75) = 3 px.
     */
    private int pix(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void calculateRowAndCol() {
        mRowNum = 1;
        mColNum = getChildCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 绘制子View之间的间隔线
        int padding = LeUI.getDensityDimen(getContext(), UI_INNER_LINE_PADDING);
        // Starts at 1 so a line sits at the left edge of every item but the first, e.g. three
        // items get two lines; drawn after super.dispatchDraw so the lines paint over the
        // children.
        for (int i = 1; i < mColNum; i++) {
            View item = getChildAt(i);
            float dividerX = item.getLeft();
            canvas.drawLine(dividerX, padding, dividerX, getMeasuredHeight() - padding, mPaint);
        }
    }

    /**
     * Bounds are reset on every draw so the background follows the current measured size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mBgDrawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // With one row, row is always 0 and col equals i, so items run left to right, each
            // cell advancing by measured width plus both margins.
            int row = i % mRowNum;
            int col = i / mRowNum;
            LePopMenuItem child = (LePopMenuItem) getChildAt(i);
            int x = getPaddingLeft() + (child.getMeasuredWidth() + child.getMarginLeft() + child.getMarginRight()) *
                    col;
            int y = getPaddingTop() + (child.getMeasuredHeight() + child.getMarginTop() + child
                    .getMarginBottom()) * row;

            x += child.getMarginLeft();
            y += child.getMarginTop();
            // 相邻间距重叠
            if (mIsMarginCollapsing) {
                // Each later column moves left by the smaller horizontal margin per preceding gap,
                // e.g. margins 4 and 6 at col 2 shift x left by 8.
                x -= Math.min(child.getMarginLeft(), child.getMarginRight()) * col;
                y -= Math.max(child.getMarginTop(), child.getMarginBottom()) * row;
            }

            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty menu measures to its padding alone and skips the per-column division below.
        if (getChildCount() == 0) {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }

        int size = MeasureSpec.getSize(widthMeasureSpec);
        // E.g. spec width 1080, mPadding 40 and 4 columns give each child an exact width of 260.
        int w = (size - mPadding) / mColNum; // 子View宽度
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LeUI.measureExactly(child, w, 0);
        }
        // The first child's margins and height stand in for every child, so the sizes assume
        // uniform items.
        LePopMenuItem child = (LePopMenuItem) getChildAt(0);
        mWidth = getPaddingLeft() + getPaddingRight() + mColNum * (w + child.getMarginLeft() + child.getMarginRight());
        mHeight = getPaddingTop() + getPaddingBottom() + mRowNum * (child.getMeasuredHeight() + child.getMarginTop() +
                child.getMarginBottom());

        if (mIsMarginCollapsing) {
            // Removes one shared margin per gap between columns, matching the shift applied in
            // onLayout.
            mWidth -= Math.min(child.getMarginLeft(), child.getMarginRight()) * (mColNum - 1);
            mHeight -= Math.max(child.getMarginTop(), child.getMarginBottom()) * (mRowNum - 1);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Fills its bounds with a rounded rectangle of radius 2 dp in the theme background colour;
     * alpha and colour filters are ignored and opacity is reported as UNKNOWN.
     */
    private class LePopMenuBg extends Drawable implements LeThemable {
        private Paint mPaint;
        private RectF mRoundRect;

        public LePopMenuBg() {
            mPaint = new Paint();
            mRoundRect = new RectF();
            mPaint.setAntiAlias(true);
            applyTheme();
        }

        private void applyTheme() {
            mPaint.setColor(LeTheme.getColor("HorizontalPopMenu_BackgroundColor"));
        }

        @Override
        public void draw(Canvas canvas) {
            // Copies the bounds into a reused RectF instead of allocating one on each draw.
            mRoundRect.set(this.getBounds());
            canvas.drawRoundRect(mRoundRect, pix(2), pix(2), mPaint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        public void onThemeChanged() {
            applyTheme();
        }
    }
}
