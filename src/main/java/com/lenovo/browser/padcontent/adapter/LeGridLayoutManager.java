/*
 * Extends GridLayoutManager so that a layout pass which throws IndexOutOfBoundsException from the
 * base implementation is logged and abandoned rather than propagated to the caller. The
 * constructors pass their arguments straight through to GridLayoutManager and add no behaviour.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeGridLayoutManager extends GridLayoutManager {

    public LeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Lays out children, logging and swallowing any IndexOutOfBoundsException thrown by RecyclerView.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only a fixed message is logged; the exception object and its stack trace are
            // dropped.
            Log.e("LeGridLayoutManager", "IndexOutOfBoundsException in RecyclerView");
        }
    }

    public LeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
