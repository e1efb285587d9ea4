/*
 * Lays pop-up menu items out in a grid whose row and column counts come from calculateRowAndCol,
 * filling each column top to bottom before the next. Measuring gives every item the same cell: the
 * widest and tallest item, at least the minimum width, capped so the columns fit the width
 * offered, with the first item's margins added per cell. A click on an item first closes the
 * hosting LePopupContainer, if attachContainer set one, then passes the item's index and view id
 * to the listener.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pop-up menu of LePopMenuItems laid out in a grid (by default one column); a tap on an item tells
 * the listener (position, item id) and closes the menu.
 */
public class LePopMenu extends ViewGroup implements LeThemable, View.OnClickListener {

    public interface LePopMenuClickListener {
        void onPopMenuItemClick(int position, int id);
    }

    /**
     * Minimum cell width, passed through LeUI.getDensityDimen before use.
     */
    private static final int UI_MIN_WIDTH = 160;

    protected int mRowNum;
    protected int mColNum;
    protected int mWidth;
    protected int mHeight;
    protected boolean mIsMarginCollapsing;
    private LePopMenuClickListener mListener;
    private LePopupContainer mContainer;

    public LePopMenu(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setPopMenuClickListener(LePopMenuClickListener listener) {
        mListener = listener;
    }

    public void addPopMenuItem(LePopMenuItem item) {
        item.setOnClickListener(this);
        addView(item);
        // Row and column counts are refreshed on each add; onMeasure recomputes them as well.
        calculateRowAndCol();
    }

    public void setMarginCollapsing(boolean collapsing) {
        mIsMarginCollapsing = collapsing;
    }

    void attachContainer(LePopupContainer container) {
        mContainer = container;
    }

    /** Sets mRowNum / mColNum for the current items (default: one column). */
    protected void calculateRowAndCol() {
        mColNum = 1;
        // At least one row even with no items, since onLayout divides by mRowNum.
        mRowNum = Math.max(1, getChildCount());
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        // The container is closed before the listener runs, so a listener that opens another
        // pop-up does not have it removed by this dismissal.
        if (mContainer != null) mContainer.dismissPopups();
        if (mListener != null) mListener.onPopMenuItemClick(position, v.getId());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        calculateRowAndCol();
        int itemW = LeUI.getDensityDimen(getContext(), UI_MIN_WIDTH);
        int itemH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            itemW = Math.max(itemW, c.getMeasuredWidth());
            itemH = Math.max(itemH, c.getMeasuredHeight());
        }
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        // Only an AT_MOST or EXACTLY width caps the cell: 300 px offered, padding 10 on each side
        // and 2 columns give at most 140 px per cell.
        if (maxW > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            itemW = Math.min(itemW, (maxW - getPaddingLeft() - getPaddingRight()) / Math.max(1, mColNum));
        }
        for (int i = 0; i < getChildCount(); i++) {
            LeUI.measureExactly(getChildAt(i), itemW, itemH);
        }
        mWidth = getPaddingLeft() + getPaddingRight() + mColNum * itemW;
        mHeight = getPaddingTop() + getPaddingBottom() + mRowNum * itemH;
        // Sizing treats every item as having the first item's margins, applied once per column and
        // once per row.
        for (int i = 0; i < getChildCount() && i < 1; i++) {
            LePopMenuItem c = getChildAt(i) instanceof LePopMenuItem ? (LePopMenuItem) getChildAt(i) : null;
            if (c != null) {
                mWidth += mColNum * (c.getMarginLeft() + c.getMarginRight());
                mHeight += mRowNum * (c.getMarginTop() + c.getMarginBottom());
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int ml = 0, mt = 0, mr = 0, mb = 0;
            if (child instanceof LePopMenuItem) {
                LePopMenuItem item = (LePopMenuItem) child;
                ml = item.getMarginLeft();
                mt = item.getMarginTop();
                mr = item.getMarginRight();
                mb = item.getMarginBottom();
            }
            // Column-major order: with 3 rows, index 4 lands in column 1, row 1.
            int col = i / mRowNum;
            int row = i % mRowNum;
            // Each cell spans the item plus its own left and right margins, and the item sits
            // inside it by its left margin.
            int x = getPaddingLeft() + (child.getMeasuredWidth() + ml + mr) * col + ml;
            int y = getPaddingTop() + (child.getMeasuredHeight() + mt + mb) * row + mt;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public void onThemeChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LeThemable) ((LeThemable) getChildAt(i)).onThemeChanged();
        }
        invalidate();
    }
}
