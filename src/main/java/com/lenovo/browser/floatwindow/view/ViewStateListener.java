/*
 * FloatWindow.Window calls these from show(), hide() and dismiss() respectively.
 */
package com.lenovo.browser.floatwindow.view;

/**
 * Hears a floating window being shown, hidden and removed.
 */
public interface ViewStateListener {
    void onShow();

    void onHide();

    void onDismiss();
}
