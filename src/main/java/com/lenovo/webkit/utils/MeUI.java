/*
 * Static sizing and layout helpers for the video views: dp conversion, text centring, and exact
 * measuring and layout.
 */
package com.lenovo.webkit.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Layout helpers of the video views.
 */
public class MeUI {
    /** dp to pixels, rounded. */
    public static int getDensityDimen(Context context, int dp) {
        // Example: 12 dp at density 2.5 gives 30 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int calcYWhenAlignCenter(int height, Paint paint) {
        // Delegates to UIUtils for the baseline.
        return UIUtils.calcYWhenAlignCenter(height, paint);
    }

    /** Lays the view out at (x, y) with its measured size. */
    public static void layoutAtPos(View view, int x, int y) {
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    public static void measureExactly(View view, int width, int height) {
        // Both dimensions are EXACTLY, so the view takes this width and height whatever its layout
        // params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
