/*
 * Works out the divider's new position from how far the finger has moved since ACTION_DOWN, in
 * screen coordinates, so the view moving under the finger does not feed back into the result. The
 * view never moves itself: it only reports the clamped widths, and applying them is left to the
 * listener.
 */
package com.lenovo.browser.padcontent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The split-screen divider handle: dragging it sideways reports the widths left of it, of itself
 * and right of it within its parent (each side keeps at least a quarter), while moving and on
 * release.
 */
public class DragScaleView extends View {

    public interface LocationListener {
        void getLocation(int leftWidth, int dragViewWidth, int rightWidth, int screenWidth);

        void getActionUpLocation(int leftWidth, int dragViewWidth, int rightWidth, int screenWidth);
    }

    private LocationListener mListener;
    private float mDownRawX;
    private int mDownLeft;

    public DragScaleView(Context context) {
        super(context);
    }

    public void setListener(LocationListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        // Without a parent or a listener, the event gets the default handling and no drag starts.
        if (parent == null || mListener == null) {
            return super.onTouchEvent(event);
        }
        int total = parent.getWidth();
        int self = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownLeft = getLeft();
                // Consuming DOWN is what makes the view receive the following MOVE and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int min = total / 4;
                // Example: down at raw x 500 with left 600, then a move to raw x 450, gives left
                // 550.
                int left = (int) (mDownLeft + event.getRawX() - mDownRawX);
                // Clamped so that each side keeps at least a quarter: parent 1200 and self 20 give
                // min 300, so left and right each stay within 300 to 880.
                left = Math.max(min, Math.min(left, total - self - min));
                int right = total - self - left;
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    mListener.getLocation(left, self, right, total);
                } else {
                    mListener.getActionUpLocation(left, self, right, total);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
