/*
 * Gives every item the same inset of half the space on all four sides, whatever its position, so
 * edge items sit half a space from the border. An odd space loses a pixel in the integer division:
 * 9 gives 4 per side and 8 between items.
 */
package com.lenovo.browser.window;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the tiles of a grid: half the space on each side of every item, so
 * neighbouring items are a whole space apart.
 */
public class SmallVideoDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SmallVideoDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = mSpace / 2;
        outRect.set(half, half, half, half);
    }
}
