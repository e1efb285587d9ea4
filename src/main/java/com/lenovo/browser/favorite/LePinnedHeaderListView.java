/*
 * Registers itself as its own scroll listener. On each scroll it asks the sectioned adapter which
 * section is at the top, builds and measures that section's header off-screen, and works out how
 * far the next header pushes it up. dispatchDraw then paints the header over the rows at that
 * offset. Setting a new adapter or theme drops the cached header, and the next scroll rebuilds it.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lenovo.browser.core.ui.LeThemable;

/**
 * A list over a LeSectionedBaseAdapter that keeps the header of the section at the top pinned
 * above the rows; the next section's header pushes it up as it arrives.
 */
public class LePinnedHeaderListView extends ListView implements AbsListView.OnScrollListener,
        LeThemable {

    /**
     * Null when the adapter set is not sectioned; then no header is pinned.
     */
    private LeSectionedBaseAdapter mAdapter;
    private View mPinnedHeader;
    /**
     * -1 means no header has been built. It is compared with the top section to tell when the
     * header must be rebuilt.
     */
    private int mPinnedSection = -1;
    /**
     * Zero or negative: the number of pixels the header is shifted up.
     */
    private float mHeaderOffset;

    public LePinnedHeaderListView(Context context) {
        super(context);
        // The view is its own listener, so calling setOnScrollListener elsewhere replaces it and
        // header updates stop.
        setOnScrollListener(this);
    }

    public LePinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A plain adapter is still shown, only without a pinned header.
        mAdapter = adapter instanceof LeSectionedBaseAdapter ? (LeSectionedBaseAdapter) adapter : null;
        // Drops the old header, so one from the previous adapter is never drawn.
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        updatePinnedHeader(firstVisibleItem);
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        // There is nothing to pin without a sectioned adapter, without rows, or before any
        // children are laid out.
        if (mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) {
            mPinnedHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        // A position past the last row maps to -1, so the header is cleared.
        if (section < 0) {
            mPinnedHeader = null;
            return;
        }
        // The header is rebuilt only when the section changes, and the old view is passed as
        // convertView for reuse.
        if (mPinnedHeader == null || section != mPinnedSection) {
            mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
            measureHeader();
        }
        // Reset on every pass, so the header returns to the top once the pushing header has moved
        // on.
        mHeaderOffset = 0;
        // A header row right under the pinned one pushes it up.
        for (int i = 1; i < getChildCount(); i++) {
            // Child i shows flat position firstVisibleItem + i, so this finds the first header row
            // below the top one.
            if (mAdapter.isSectionHeader(firstVisibleItem + i)) {
                View next = getChildAt(i);
                // Example: for a header 60 px high, a next header whose top is at 40 px gives an
                // offset of -20, moving the pinned header up 20 px.
                if (next.getTop() < mPinnedHeader.getMeasuredHeight()) {
                    mHeaderOffset = next.getTop() - mPinnedHeader.getMeasuredHeight();
                }
                // Only the first header below matters; any later ones are further down.
                break;
            }
        }
        // Asks for a redraw, so dispatchDraw paints the header at its new place.
        invalidate();
    }

    private void measureHeader() {
        // Width inside the padding, floored at 0 for a list not yet laid out.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        // The height is unconstrained unless the header's layout params give a fixed positive
        // height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mPinnedHeader.getLayoutParams() != null && mPinnedHeader.getLayoutParams().height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mPinnedHeader.getLayoutParams().height,
                    MeasureSpec.EXACTLY);
        }
        mPinnedHeader.measure(widthSpec, heightSpec);
        // Laid out at 0,0 because the header is never added as a child; dispatchDraw places it by
        // translating the canvas.
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first, so the header covers them.
        super.dispatchDraw(canvas);
        if (mPinnedHeader != null && getChildCount() > 0) {
            int save = canvas.save();
            // The left padding matches the row indent; the vertical offset is the push-up worked
            // out in updatePinnedHeader.
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            mPinnedHeader.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void onThemeChanged() {
        // The pinned header is built again with the new theme's colours.
        mPinnedHeader = null;
        mPinnedSection = -1;
        // The new header appears only after the next scroll, because invalidate alone does not
        // rebuild it.
        invalidate();
    }
}
