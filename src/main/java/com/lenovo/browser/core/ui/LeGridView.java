/*
 * Lays out equal-sized cells row by row. onMeasure derives the column count from the given width
 * and renumbers every cell (column = index mod columns, row = index div columns). It then measures
 * each cell at exactly mItemWidth by mItemHeight and reports a height that fits all rows. onLayout
 * places each cell from the position stored in it. Adding or removing a cell renumbers all cells
 * and requests a layout.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Cells (LeGridItem) of one size in rows of mColNum columns, mGapX / mGapY apart. */
public class LeGridView extends LeViewGroup {
    protected final List<LeGridItem> mGridItems = new ArrayList<>();
    protected int mColNum = 1;
    protected int mItemWidth;
    protected int mItemHeight;
    protected int mGapX;
    protected int mGapY;

    public LeGridView(Context context) {
        super(context);
    }

    public void addGridItem(LeGridItem item) {
        mGridItems.add(item);
        addView(item);
        organizeItems(false);
    }

    public void removeGridItem(LeGridItem item) {
        mGridItems.remove(item);
        removeView(item);
        organizeItems(false);
    }

    public List<LeGridItem> getGridItems() {
        return mGridItems;
    }

    /** Columns that fit in the width. */
    protected int calcColNum(int width) {
        int cell = mItemWidth + mGapX;
        // Adding one gap to the width lets the last column go without a trailing gap: width 330,
        // item 100, gap 10 gives (330 + 10) / 110 = 3 columns; a width narrower than one cell
        // still gets 1 column.
        return cell > 0 ? Math.max(1, (width + mGapX) / cell) : 1;
    }

    /** Gives every cell its column and row, in order. */
    protected void organizeItems(boolean animate) {
        // Clamped so the modulo and division below never see zero, even if mColNum was set to 0 or
        // less.
        int cols = Math.max(1, mColNum);
        for (int i = 0; i < mGridItems.size(); i++) {
            mGridItems.get(i).setPos(i % cols, i / cols);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mColNum = calcColNum(width);
        organizeItems(false);
        // Ceiling of items over columns: 7 items in 3 columns give 6 / 3 + 1 = 3 rows; an empty
        // grid has 0 rows and measures 0 high.
        int rows = mGridItems.isEmpty() ? 0 : (mGridItems.size() - 1) / mColNum + 1;
        for (LeGridItem item : mGridItems) {
            LeUI.measureExactly(item, mItemWidth, mItemHeight);
        }
        // Gaps only between rows: 3 rows of 100 with gap 10 give 320.
        setMeasuredDimension(width, rows * mItemHeight + Math.max(0, rows - 1) * mGapY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (LeGridItem item : mGridItems) {
            // Offsets are relative to this view, so l and t are not needed: with item 100x100 and
            // gaps 10, the cell at column 2, row 1 goes to (220, 110).
            LeUI.layoutViewAtPos(item, (mItemWidth + mGapX) * item.getPosX(), (mItemHeight + mGapY) * item.getPosY());
        }
    }
}
