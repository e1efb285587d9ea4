/*
 * Static helpers for views laid out by hand and for resetting or tearing down view trees. Sizing
 * and positioning delegate to LeUI. releaseView walks the tree recursively.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lenovo.browser.core.ui.LeUI;

/** Helpers of views laid out by hand: sizes, positions, and resetting or releasing a view tree. */
public class ViewHelper {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, which gives 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Measures the view at exactly this size (for use in a parent's onMeasure). */
    public static void setViewSize(View view, int width, int height) {
        LeUI.measureExactly(view, width, height);
    }

    /** Lays the view out at (x, y) with its measured size (for use in a parent's onLayout). */
    public static void setViewPosition(View view, int x, int y) {
        LeUI.layoutViewAtPos(view, x, y);
    }

    /** Brings a list back to its top. */
    public static void resetView(View view) {
        // Lists return by selecting position 0, other views scroll to (0, 0), and null is ignored.
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    /** Lays out and redraws the whole tree, e.g. after a theme change. */
    public static void refreshView(View view) {
        if (view != null) {
            // Relayout runs before invalidation, so the redraw uses the new layout.
            LeUI.forceChildrenRelayoutRecursively(view);
            LeUI.forceChildrenInvalidateRecursively(view);
        }
    }

    /** Drops the listeners and backgrounds of the tree so a released view keeps nothing alive. */
    public static void releaseView(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setBackground(null);
        // Recursion does not enter an AbsListView; its child rows are not visited.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            // getChildCount is read on every pass. Nothing is removed during the walk, so the
            // count stays fixed.
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
        }
    }
}
