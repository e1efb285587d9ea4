/*
 * Adds a fixed horizontal gap in front of every item of a RecyclerView except the first, so space
 * appears only between neighbours.
 */
package com.lenovo.browser.padcontent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap (in dp) between the items of a horizontal list; none before the first item.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HorizontalItemDecoration(int spaceDp, Context context) {
        // Converts dp to pixels, rounding to the nearest pixel: 8 dp at density 2.75 gives 22 +
        // 0.5, which truncates to 22.
        mSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no offset, and neither does NO_POSITION (-1), which a view being removed
        // reports.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}
