/*
 * A view-based dialog that the app's root view shows and dismisses, in place of a platform Dialog.
 * A static list tracks the dialog most recently shown so that dismissAll can close it from
 * anywhere. show resets that list to this single dialog before asking the root view to display it.
 * The dismissal variants differ in whether they drop this dialog from the list, animate the close
 * and hide the soft keyboard. Layout sizes this group to its first child and places that child at
 * the top-left corner.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.LeRootView;

import java.util.ArrayList;
import java.util.List;

public class LeCantShutDialog extends ViewGroup implements LeThemable {
    /**
     * Created lazily by show and set to null by recycle. Because show clears it first, it holds at
     * most one dialog.
     */
    public static List<LeCantShutDialog> sDialogList;

    /**
     * Passed to the root view on the next show, so it must be set before show to take effect.
     */
    private boolean mIsDimBackground = true;
    
    public LeCantShutDialog(Context context) {
        super(context);
    }

    public static void dismissAll() {
        dismissAll(true);
    }

    public static boolean hasDialog() {
        return (null != sDialogList && sDialogList.size() > 0);
    }

    /**
     * After this call hasDialog returns false until the next show recreates the list.
     */
    public static void recycle() {
        if (sDialogList != null) {
            sDialogList.clear();
            sDialogList = null;
            LeLog.i("cw dialog all release");
        }
    }

    public void cancel() {
        dismiss();
    }

    /**
     * Removes this dialog from the list, closes the root view's dialog with animation and hides
     * the soft keyboard.
     */
    public void dismiss() {
        if (null != sDialogList) {
            sDialogList.remove(this);
        }
        LeRootView rootView =
                LeControlCenter.getInstance().getRootView();

        if (null != rootView) {
            rootView.dismissDialog();
        }

        LeControlCenter.getInstance().hideInput();
    }

    public void dismissWithoutHideInput() {
        if (null != sDialogList) {
            sDialogList.remove(this);
        }
        LeRootView rootView =
                LeControlCenter.getInstance().getRootView();

        if (null != rootView) {
            rootView.dismissDialog();
        }
    }

    public void dismissWithoutRemove() {
        dismissWithoutRemove(true);
    }

    /**
     * Same as dismiss but without the closing animation.
     */
    public void hide() {
        if (null != sDialogList) {
            sDialogList.remove(this);
        }
        LeRootView rootView = LeControlCenter.getInstance().getRootView();
        if (rootView != null) {
            rootView.dismissDialogWithoutAnimation();
        }

        LeControlCenter.getInstance().hideInput();
    }

    /**
     * Reports the root view's dialog state, not whether this instance in particular is shown. It
     * returns false when there is no root view.
     */
    public boolean isShowing() {
        LeRootView root = LeControlCenter.getInstance().getRootView();
        if (root == null) {
            return false;
        }
        return root.isDialogShowing();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (null != child) {
            LeUI.layoutViewAtPos(child, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        if (null != child) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
            // The group takes exactly its child's measured size, or 0 by 0 when it has no content.
            setMeasuredDimension(child.getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Replaces any earlier content, so the single-child measure and layout above stay valid.
     */
    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void setDimBackground(boolean isDim) {
        mIsDimBackground = isDim;
    }

    public void show() {
        if (null == sDialogList) {
            sDialogList = new ArrayList<>();
        }
        sDialogList.clear();
        sDialogList.add(this);
        LeRootView rootView =
                LeControlCenter.getInstance().getRootView();

        if (null != rootView) {
            rootView.showDialog(this, mIsDimBackground);
        }
        // Takes focus after showing so this view receives key events.
        requestFocus();
    }

    public void showWithAnim() {
        showWithAnim(R.style.LeDialogAnim);
    }

    public static void dismissAll(boolean isAnim) {
        if (null != sDialogList) {
            for (LeCantShutDialog dialog : sDialogList) {
                // The variant that keeps the list intact is used because removing entries while
                // the loop iterates would throw ConcurrentModificationException. The list is
                // cleared once the loop ends.
                dialog.dismissWithoutRemove(isAnim);
            }
            sDialogList.clear();
        }
    }

    public void dismissWithoutRemove(boolean isAnim) {
        LeRootView rootView =
                LeControlCenter.getInstance().getRootView();

        if (null != rootView) {
            if (isAnim) {
                rootView.dismissDialog();
            } else {
                rootView.dismissDialogWithoutAnimation();
            }
        }

        LeControlCenter.getInstance().hideInput();
    }

    public void showWithAnim(int dialogAnimID) {
        show();
    }
}
