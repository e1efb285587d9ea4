/*
 * FloatWindow's Builder.build() and FloatWindow.get(tag) return this handle; updateXY clamps the
 * position to the builder's margins.
 */
package com.lenovo.browser.floatwindow.view;

/**
 * A view floating above other apps (added to the window manager as an overlay).
 */
public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();

    void updateXY(int x, int y);

    void addViewStateListener(ViewStateListener listener);

    void removeViewStateListener(ViewStateListener listener);
}
