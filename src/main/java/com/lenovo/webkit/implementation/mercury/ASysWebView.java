/*
 * Engine WebView that passes every scroll change and touch event on to the AWebView that owns it,
 * while still doing its own handling.
 */
package com.lenovo.webkit.implementation.mercury;

import android.content.Context;
import android.view.MotionEvent;

import com.mercury.webkit.WebView;

/**
 * The engine WebView under an AWebView; reports scrolls and touches back to it.
 */
class ASysWebView extends WebView {
    private final AWebView mOwner;

    public ASysWebView(Context context, AWebView owner) {
        super(context);
        mOwner = owner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The engine updates its own scroll state first, and the owner is told afterwards.
        super.onScrollChanged(l, t, oldl, oldt);
        mOwner.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The owner sees each touch before the engine does, but only the engine's return value is
        // passed up.
        mOwner.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
