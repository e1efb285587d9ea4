package com.lenovo.browser.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes an activity's content shrink above the soft keyboard where adjustResize has no effect
 * (full screen / translucent status bar): the content's height follows the visible frame.
 */
public class SoftHideKeyBoardUtil {

    private final View mChild;
    private final FrameLayout.LayoutParams mParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity != null) {
            new SoftHideKeyBoardUtil(activity);
        }
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mParams = mChild == null ? null : (FrameLayout.LayoutParams) mChild.getLayoutParams();
        if (mChild != null) {
            mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight != mUsableHeightPrevious) {
            int fullHeight = mChild.getRootView().getHeight();
            int keyboard = fullHeight - usableHeight;
            mParams.height = keyboard > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            mChild.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }
}
