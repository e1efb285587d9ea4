/*
 * Moves a frame layout under the finger by changing its translation, not its layout position, so
 * the offset survives relayouts. ACTION_DOWN records the raw pointer and the starting translation.
 * ACTION_MOVE becomes a drag once either axis passes the system touch slop. ACTION_UP or
 * ACTION_CANCEL after a drag saves the translation to private preferences, which initCustomXY
 * reads back later. A touch that never passes the slop goes to the superclass and ends as an
 * ordinary click.
 */
package com.lenovo.browser.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Floating "full screen" button of the phone home page. It can be dragged; where it was left is
 * kept and restored by initCustomXY(). A tap (no drag) is a click.
 */
public class LeFloatFullScreenView extends FrameLayout {

    private static final String PREFS = "float_full_screen";
    private static final String KEY_X = "custom_x";
    private static final String KEY_Y = "custom_y";

    private float mDownX, mDownY, mStartTX, mStartTY;
    private boolean mDragging;
    private final int mTouchSlop;

    public LeFloatFullScreenView(Context context) {
        this(context, null);
    }

    public LeFloatFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without clickable, the superclass would not consume ACTION_DOWN, and no later events of
        // the gesture would reach this view.
        setClickable(true);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** moves the button back where the user left it */
    public void initCustomXY() {
        // Missing keys give 0, which leaves the button at its layout position.
        setTranslationX(prefs().getFloat(KEY_X, 0));
        setTranslationY(prefs().getFloat(KEY_Y, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view shifts its local
                // coordinate frame during the drag.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartTX = getTranslationX();
                mStartTY = getTranslationY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                // Once a drag starts it stays a drag, even if the pointer comes back within the
                // slop. Example: with a 16 px slop, dx = 20 starts the drag and the translation
                // becomes the start value plus 20.
                if (mDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    setTranslationX(mStartTX + dx);
                    setTranslationY(mStartTY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // apply writes in the background. setPressed(false) clears the press state the
                    // superclass set on down. Returning true keeps the superclass from turning
                    // this UP into a click.
                    prefs().edit().putFloat(KEY_X, getTranslationX()).putFloat(KEY_Y, getTranslationY()).apply();
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
