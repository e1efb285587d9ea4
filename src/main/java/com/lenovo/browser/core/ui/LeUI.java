/*
 * Static helpers for views that size and place their children by hand. They convert dp to pixels,
 * measure views at exact sizes and place them, and they read screen, status bar and navigation bar
 * sizes, using the system resources when the context is null. They also colour matching text and
 * take bitmaps of views, passing the result to a callback.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.lenovo.browser.core.LeLog;

/** Static helpers of the hand-laid-out views: dp sizes, exact measuring, placing, screen metrics. */
public final class LeUI {

    public interface LeBitmapCallBack {
        void onReady(Bitmap bitmap);
    }

    private LeUI() {
    }

    /** dp to pixels (rounded, at least 1 for a positive dp). */
    public static int getDensityDimen(Context context, float dp) {
        // Without a context, the density comes from the system resources.
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        int px = Math.round(dp * density);
        // Example: 0.3 dp at density 1.5 is 0.45, which rounds to 0, so 1 is returned to keep a
        // tiny positive size visible; 16 dp at density 2.75 gives 44.
        return dp > 0 && px == 0 ? 1 : px;
    }

    public static void measureExactly(View view, int width, int height) {
        if (view == null) return;
        // Negative sizes are clamped to 0, because a negative EXACTLY spec isn't a valid size.
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY));
    }

    /** Lays the view out at (x, y) with its measured size. */
    public static void layoutViewAtPos(View view, int x, int y) {
        if (view == null) return;
        // The view must be measured first, because its bounds come from the measured size.
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    /** Lays the child out centred in a parent area of width x height. */
    public static void layoutChildAbsoluteCenter(ViewGroup parent, View child, int width, int height) {
        if (child == null) return;
        // The parent argument isn't used. Example: width 100 and a child measured 60 wide gives
        // x=20; a child wider than the area gets a negative offset.
        int x = (width - child.getMeasuredWidth()) / 2;
        int y = (height - child.getMeasuredHeight()) / 2;
        layoutViewAtPos(child, x, y);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) view.setBackgroundDrawable(drawable);
    }

    /** Draws the drawable at (x, y) with its intrinsic size. */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int x, int y) {
        if (canvas == null || drawable == null) return;
        // An intrinsic size of -1, which drawables without a fixed size report, gives a bounds box
        // with negative width.
        drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    /** Detaches the view from its parent; returns the view. */
    public static <T extends View> T removeFromParent(T view) {
        if (view == null) return null;
        ViewParent parent = view.getParent();
        // Only ViewGroup parents can remove a child; any other parent leaves the view attached.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    public static void forceChildrenInvalidateRecursively(View view) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are handled before the view itself.
                forceChildrenInvalidateRecursively(group.getChildAt(i));
            }
        }
        view.invalidate();
    }

    public static void forceChildrenRelayoutRecursively(View view) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forceChildrenRelayoutRecursively(group.getChildAt(i));
            }
        }
        view.requestLayout();
    }

    private static DisplayMetrics metrics(Context context) {
        // Without a context, the system resources are used, which describe the whole display.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // A return of 0 from getIdentifier means no such platform dimension, and then this method
        // returns 0.
        int id = res.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            try {
                return res.getDimensionPixelSize(id);
            } catch (Resources.NotFoundException e) {
                LeLog.w("LeUI", name + " not found");
            }
        }
        return 0;
    }

    public static int getStatusbarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /**
     * Same as getNavigationBarHeight; this spelling is kept for its callers.
     */
    public static int getNativationbarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static Point getScreenPoint(View view) {
        int[] loc = new int[2];
        // A null view gives (0, 0).
        if (view != null) view.getLocationOnScreen(loc);
        return new Point(loc[0], loc[1]);
    }

    public static int getLeftOnScreen(View view) {
        return getScreenPoint(view).x;
    }

    public static int getTopOnScreen(View view) {
        return getScreenPoint(view).y;
    }

    public static int getRightOnScreen(View view) {
        // The right edge is the left edge on screen plus the current width; a null view gives 0.
        return getLeftOnScreen(view) + (view != null ? view.getWidth() : 0);
    }

    public static int getBottomOnScreen(View view) {
        return getTopOnScreen(view) + (view != null ? view.getHeight() : 0);
    }

    /** The text with every occurrence of part in the colour colorRes (bold too when bold is set). */
    public static SpannableStringBuilder getStyleColor(Context context, String text, String part, int colorRes,
            boolean bold) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        // A null text gives an empty builder, and a missing or empty part leaves the text
        // unstyled; context must be non-null past this check.
        if (text == null || part == null || part.isEmpty()) return ssb;
        int color = context.getResources().getColor(colorRes);
        int from = text.indexOf(part);
        while (from >= 0) {
            int end = from + part.length();
            ssb.setSpan(new ForegroundColorSpan(color), from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) ssb.setSpan(new StyleSpan(Typeface.BOLD), from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search restarts at the end of each match, so matches don't overlap. Example:
            // "abcab" with part "ab" gets spans [0,2) and [3,5), while "aaa" with part "aa" gets
            // only [0,2).
            from = text.indexOf(part, end);
        }
        return ssb;
    }

    /** A width x height picture of the view's top-left part as it is drawn now (null when empty). */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The canvas is shifted by the scroll offset, so the part of the view now showing
            // lands at the bitmap origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return bitmap;
        } catch (Throwable t) {
            LeLog.e(t);
            return null;
        }
    }

    public static void getViewBp(View view, LeBitmapCallBack callBack, int width, int height) {
        // The bitmap is made on the calling thread and handed over at once, and the callback also
        // receives null when no bitmap could be made.
        Bitmap bitmap = getViewBitmap(view, width, height);
        if (callBack != null) callBack.onReady(bitmap);
    }

    public static void getViewBp(View view, ValueCallback<Bitmap> callBack, int width, int height) {
        Bitmap bitmap = getViewBitmap(view, width, height);
        if (callBack != null) callBack.onReceiveValue(bitmap);
    }
}
