/*
 * Each assistActivity call creates an instance that stays alive only through the layout listener
 * it registers on the content view's first child. Nothing here removes that listener, so each
 * further call for the same activity adds another one.
 */
package com.lenovo.browser.padcontent.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content above the soft keyboard when the window does not resize for it
 * (e.g. full-screen windows): the content view's height follows the visible frame.
 */
public class SoftHideKeyBoardUtil {
    private final View mChild;
    private final ViewGroup.LayoutParams mParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity != null) {
            new SoftHideKeyBoardUtil(activity);
        }
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's own layout; without one,
        // nothing is registered.
        mChild = content.getChildAt(0);
        mParams = mChild != null ? mChild.getLayoutParams() : null;
        if (mChild != null) {
            mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        // r.bottom is used rather than the frame height, so the usable height is measured from the
        // top of the window even when the frame starts below the status bar.
        int usableHeight = r.bottom;
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChild.getRootView().getHeight();
            int keyboard = fullHeight - usableHeight;
            // The quarter-height rule tells the keyboard apart from smaller insets: a full height
            // of 1600 and a bottom of 900 give 700 > 400, so the child gets 900; a bottom of 1520
            // gives 80, so the child goes back to MATCH_PARENT.
            if (keyboard > fullHeight / 4) {
                mParams.height = fullHeight - keyboard;
            } else {
                mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChild.requestLayout();
            // Recording this value makes the layout pass caused by requestLayout a no-op, so
            // resizing does not loop.
            mUsableHeightPrevious = usableHeight;
        }
    }
}
