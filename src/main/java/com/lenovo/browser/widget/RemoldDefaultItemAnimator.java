/*
 * After each item's removal animation ends, asks the animator for a callback once no animation at
 * all is running. The listener therefore hears once per removed item, and only after the moves
 * that close the gap have finished too.
 */
package com.lenovo.browser.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * DefaultItemAnimator that tells a listener once a removal and every animation running with it
 * have finished.
 */
public class RemoldDefaultItemAnimator extends DefaultItemAnimator {

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private OnAnimEndListener mListener;

    public void setOnAnimEndListener(OnAnimEndListener listener) {
        mListener = listener;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
        if (mListener != null) {
            isRunning(new ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    // Checked again because the listener may be cleared before the remaining
                    // animations finish.
                    if (mListener != null) {
                        mListener.onAnimEnd();
                    }
                }
            });
        }
    }
}
