/*
 * Reserves a thin strip at the right and bottom of every grid cell and paints divider lines into
 * those strips; getItemOffsets and onDraw use the same mSize, so the lines fill exactly the
 * reserved gaps.
 */
package com.lenovo.browser.padcontent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One-pixel divider lines below and right of each grid cell.
 */
public class LeGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public LeGridDividerItemDecoration(Context context) {
        // Truncates density to whole pixels but never goes below 1: density 2.75 gives 2, and
        // density 0.75 gives 1.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0x1F000000);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every cell gets both strips, including the cells in the last row and column, so the
        // outer edges carry a line too.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs mSize past the cell's right edge so it also fills the corner
            // where the right line ends.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            // The right line covers only the cell's height; the corner below it is already painted
            // by the bottom line.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
        }
    }
}
