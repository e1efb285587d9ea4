/*
 * A single callback that receives the scrolled view itself, so one listener can tell several
 * scroll views apart.
 */
package com.lenovo.browser.padcontent.listener;

import com.lenovo.browser.padcontent.widget.ObservableScrollView;

/**
 * Notified of scroll changes of a padcontent ObservableScrollView (x, y, old x, old y).
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy);
}
