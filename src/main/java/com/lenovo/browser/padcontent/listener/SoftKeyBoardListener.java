/*
 * Attaches one global-layout watcher to each activity's decor view and compares every new
 * visible-frame height with the last recorded one. The first layout only records a baseline. After
 * that, a drop or rise of more than MIN_KEYBOARD_HEIGHT is reported as show or hide and becomes
 * the new baseline. setListener always detaches the old watcher first, so listeners replace each
 * other instead of stacking; a watcher is detached only through removeSoftKeyBoardListener.
 */
package com.lenovo.browser.padcontent.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Watches an activity's visible frame and reports the soft keyboard opening and closing (a shrink
 * of more than 200 px counts as the keyboard), with its height. One watcher per activity.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    /**
     * Keys and values are both weak, so this map never keeps an activity or its watcher alive; the
     * view tree observer is what holds the watcher.
     */
    private static final WeakHashMap<Activity, WeakReference<Watcher>> sWatchers = new WeakHashMap<>();

    protected SoftKeyBoardListener() {
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private static class Watcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View rootView;
        private int visibleHeight;
        private OnSoftKeyBoardChangeListener listener;

        Watcher(Activity activity, OnSoftKeyBoardChangeListener listener) {
            this.listener = listener;
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // A baseline of 0 means none has been taken yet. The first frame becomes the baseline
            // without a callback, so a keyboard that is already open at registration time is
            // treated as the normal state.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            // Example: baseline 1600 and frame 900 give 700 > 200, so keyBoardShow(700) is called
            // and the baseline becomes 900; a later frame of 1600 gives keyBoardHide(700). A
            // change of 200 or less leaves the baseline as it is.
            if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardShow(visibleHeight - height);
                }
                visibleHeight = height;
            } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        }

        /**
         * Removes itself from the observer and drops the listener; the null checks above make any
         * later layout pass call nothing.
         */
        void release() {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            listener = null;
        }
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // Without this step two watchers would report for the same activity.
        removeSoftKeyBoardListener(activity);
        sWatchers.put(activity, new WeakReference<>(new Watcher(activity, listener)));
    }

    public static void removeSoftKeyBoardListener(Activity activity) {
        WeakReference<Watcher> ref = activity == null ? null : sWatchers.remove(activity);
        Watcher watcher = ref == null ? null : ref.get();
        if (watcher != null) {
            watcher.release();
        }
    }
}
