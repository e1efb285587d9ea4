/*
 * GridLayoutManager that only changes onLayoutChildren: an IndexOutOfBoundsException thrown during
 * a layout pass is logged instead of ending the app.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeGridLayoutManager extends GridLayoutManager {
    public LeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public LeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Catching the exception skips the rest of that layout pass, so the children may stay as they
     * were until the next layout.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("LeGridLayoutManager", "IndexOutOfBoundsException in RecyclerView");
        }
    }
}
