/*
 * A plain white view that covers the page, takes every touch and runs its dismiss action on each
 * finger-down.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Blank cover an AWebView may show while a page starts; a touch on it runs the dismiss action.
 */
public class WaitPage extends View implements IPopable {
    private final Runnable mDismissAction;

    public WaitPage(Context context, Runnable dismissAction) {
        super(context);
        mDismissAction = dismissAction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Opaque white, so none of the page beneath shows through.
        canvas.drawColor(0xFFFFFFFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mDismissAction != null) {
            // Runs on every press, so repeated taps call the action repeatedly.
            mDismissAction.run();
        }
        // Always true, so touches never reach the AWebView below.
        return true;
    }

    @Override
    public void dismissCallback() {
    }

    @Override
    public boolean autoDismissable() {
        // False refuses an outside-press dismiss, leaving removal to the dismiss action or the
        // owner.
        return false;
    }
}
