package com.lenovo.browser.home.listener;

import com.lenovo.browser.home.view.ObservableScrollView;

/**
 * Receives the scrolled view along with its new and previous scroll offsets.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView observableScrollView, int scrollX, int scrollY, int oldX, int oldY);
}
