/*
 * Lays out menu items in a fixed grid of COL_NUM columns by ROW_NUM rows and gives every child an
 * equal cell. Children fill the grid row by row, so index i goes to row i / COL_NUM and column i %
 * COL_NUM.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.tester.LeMenuTest;

public class LeMenuPage extends ViewGroup {
    // *******菜单ViewPager中每个ViewPage内的行列*******
    public static final int COL_NUM = 4;
    public static final int ROW_NUM = 3;

    public LeMenuPage(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int itemWidth = width / COL_NUM;
        int itemHeight = height / ROW_NUM;

        for (int i = 0; i < getChildCount(); i++) {
            LeUI.measureExactly(getChildAt(i), itemWidth, itemHeight);
        }

        // The height is three cells as measured on the first child, capped at the available
        // height.
        int originalH = getChildAt(0).getMeasuredHeight() * ROW_NUM;
        int newH = originalH <= height ? originalH : height;

        setMeasuredDimension(width, newH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // For example, a 1080×600 page gives 270×200 cells, so child 5 lands at row 1, column
            // 1, which is position (270, 200).
            int row = i / COL_NUM;
            int col = i % COL_NUM;

            int itemWidth = getChildAt(0).getMeasuredWidth();
            int itemHeight = getChildAt(0).getMeasuredHeight();

            int currX = col * itemWidth;
            int currY = row * itemHeight;

            LeUI.layoutViewAtPos(getChildAt(i), currX, currY);
        }
    }

    /**
     * Logs a line and runs the menu page test routine.
     */
    public void test() {
        LeLog.i("test");
        LeMenuTest.testMenuPage();
    }
}
