/*
 * Pairs a LeDragListView with the floating row that is being dragged. The constructor creates the
 * list through the overridable createDragListView and links the list back to this view.
 * getDragItem lazily adds the floating row above the list, and layoutDragItem and onLayout keep it
 * at the top the drag last set.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds a LeDragListView and the floating copy of the row being dragged above it. */
public class LeDragView extends LeView {
    private final LeDragListView mListView;
    private View mDragItem;
    /**
     * The top last set by layoutDragItem, which onLayout reuses.
     */
    private int mDragTop;

    @SuppressWarnings("rawtypes")
    public LeDragView(Context context, LeListViewModel model) {
        super(context);
        mListView = createDragListView(model);
        mListView.setDragView(this);
        addView(mListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Makes the list shown here. */
    @SuppressWarnings("rawtypes")
    protected LeDragListView createDragListView(LeListViewModel model) {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        return new LeDragListView(getContext(), model);
    }

    public LeDragListView getDragListView() {
        return mListView;
    }

    /** The floating row (hidden until a drag starts); the list binds it to the dragged item. */
    public View getDragItem() {
        if (mDragItem == null) {
            // The floating row is built from the first item; an empty model gets a blank View
            // instead.
            View v = mListView.mModel != null && mListView.mModel.getSize() > 0 ? mListView.getListItem(0, null) : null;
            mDragItem = v != null ? v : new View(getContext());
            // Detached first, because a view can have only one parent.
            LeUI.removeFromParent(mDragItem);
            // Starts hidden; onLayout places it only while it is visible.
            mDragItem.setVisibility(View.GONE);
            addView(mDragItem, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    mListView.getItemHeight()));
        }
        return mDragItem;
    }

    /** Puts the floating row's top at y (in this view). */
    public void layoutDragItem(int y) {
        mDragTop = y;
        View item = getDragItem();
        item.layout(0, y, getWidth(), y + mListView.getItemHeight());
        item.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDragItem != null && mDragItem.getVisibility() == View.VISIBLE) {
            // Without this, a layout pass would move the visible floating row to wherever the
            // parent layout places it.
            mDragItem.layout(0, mDragTop, getWidth(), mDragTop + mListView.getItemHeight());
        }
    }
}
