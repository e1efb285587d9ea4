/*
 * FloatWindow calls only onSingleTapFloatWindow, from its view's click listener.
 */
package com.lenovo.browser.floatwindow.view;

/**
 * Taps on a floating window.
 */
public interface FloatViewClickListener {
    void onSingleTapFloatWindow();

    void onDoubleTapFloatWindow();
}
