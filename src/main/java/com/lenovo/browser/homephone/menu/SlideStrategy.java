/*
 * Contract for panels the menu manager attaches, detaches and offers the Back key.
 */
package com.lenovo.browser.homephone.menu;

import android.view.ViewGroup;

public interface SlideStrategy {
    void addToParent(ViewGroup parent);
    void onRemove(ViewGroup parent);
    Boolean consumeKeyBack();
}
