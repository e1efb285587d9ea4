/*
 * Starts hidden and forwards show, hide and focus-change events only to its last child, and only
 * when that child implements LeAssistListener. Any other child receives nothing.
 */
package com.lenovo.browser.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Bottom container of the root view for views that assist the soft keyboard (e.g. the explore
 * assist toolbar). Only its newest child shows; children that are LeAssistListeners hear about it.
 */
public class LeAssistContainer extends FrameLayout {

    public interface LeAssistListener {
        void onEditableFocusedNodeChanged();

        void onShow();

        void onHide();
    }

    public LeAssistContainer(Context context) {
        super(context);
        // Starting GONE means an empty container takes no space in the root layout.
        setVisibility(GONE);
    }

    /** true when there is something to show above the keyboard */
    public boolean shouldShow() {
        return getChildCount() > 0;
    }

    private LeAssistListener top() {
        // The last child is the one most recently added with addView. If it is not a
        // LeAssistListener, every event is dropped, even when an earlier child is one.
        View v = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        return v instanceof LeAssistListener ? (LeAssistListener) v : null;
    }

    public void onShow() {
        LeAssistListener l = top();
        if (l != null) {
            l.onShow();
        }
    }

    public void onHide() {
        LeAssistListener l = top();
        if (l != null) {
            l.onHide();
        }
    }

    public void onEditableFocusedNodeChanged() {
        LeAssistListener l = top();
        if (l != null) {
            l.onEditableFocusedNodeChanged();
        }
    }
}
