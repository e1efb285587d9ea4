/*
 * A drag-to-reorder list. The paired LeDragView, set through setDragView, holds the floating row.
 * A subclass feeds mDragY and mDragItemOffsetY from touch events. getCoverItemIndex turns them
 * into a row index, and exchangeCoverItem moves mSelectModel within the model's data list and
 * rebuilds. mSelectIndex and mCoverIndex record where the dragged item sits and which row was last
 * targeted.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A LeListView whose rows can be dragged to a new place: the subclass moves the floating row of its
 * LeDragView (mDragView) with the finger, exchangeCoverItem moves the dragged item in the model to
 * the row under it, and onDragFinished is told the dragged item when the finger lifts.
 */
public class LeDragListView extends LeListView {
    protected LeDragView mDragView;
    /**
     * The dragged item; while it is null, exchangeCoverItem does nothing.
     */
    protected Object mSelectModel;
    protected int mSelectIndex = -1;
    protected int mCoverIndex = -1;
    protected int mDragY;
    /**
     * The finger's distance from the floating row's top, so the row keeps the offset at which it
     * was grabbed.
     */
    protected int mDragItemOffsetY;
    private boolean mDisallowTouchEvent;

    @SuppressWarnings("rawtypes")
    public LeDragListView(Context context, LeListViewModel model) {
        super(context, model);
    }

    void setDragView(LeDragView dragView) {
        mDragView = dragView;
    }

    /** Keeps the parents from taking this list's touch gestures. */
    public void setDisallowTouchEvent(boolean disallow) {
        mDisallowTouchEvent = disallow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Acts only on the down event, so the parent is told before it could claim the gesture.
        if (mDisallowTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Height of one row (never 0). */
    public int getItemHeight() {
        View first = getItemView(0);
        if (first != null && first.getHeight() > 0) return first.getHeight();
        // These fallbacks cover the time before the first row is laid out, so getCoverItemIndex
        // never divides by 0.
        if (getDefaultItemHeight() > 0) return getDefaultItemHeight();
        return LeUI.getDensityDimen(getContext(), 56);
    }

    /** The row the floating row's middle is over now. */
    public int getCoverItemIndex() {
        int headerH = getHeader() != null ? getHeader().getHeight() : 0;
        int itemH = getItemHeight();
        // The middle of the floating row in list content coordinates. With mDragY 300, an offset
        // of 20, a row height of 100, no scroll and a 50 px header: 300 - 20 + 50 + 0 - 50 = 280,
        // which is row 2.
        int y = mDragY - mDragItemOffsetY + itemH / 2 + getScrollY() - headerH;
        int size = mModel == null ? 0 : mModel.getSize();
        int index = y / itemH;
        // Clamped to the model's rows; an empty model gives 0.
        return Math.max(0, Math.min(index, size - 1));
    }

    /** Moves the dragged item to the given row. */
    @SuppressWarnings("unchecked")
    public void exchangeCoverItem(int index) {
        // Recorded even when nothing moves.
        mCoverIndex = index;
        if (mModel == null || mSelectModel == null || index < 0 || index == mSelectIndex) return;
        // The source position is looked up in the model, not taken from mSelectIndex.
        int from = mModel.indexOf(mSelectModel);
        if (from < 0 || index >= mModel.getSize()) return;
        mModel.getmDataList().remove(from);
        mModel.getmDataList().add(index, mSelectModel);
        mSelectIndex = index;
        // Rebuilds so the rows show the new order.
        rebuild();
    }

    public void invalidateAll() {
        LeUI.forceChildrenInvalidateRecursively(this);
    }

    /** The finger lifted; selectModel is the dragged item (null when nothing was dragged). */
    protected void onDragFinished(Object selectModel) {
    }
}
