/*
 * A plain FrameLayout with only a context constructor, so it cannot be inflated from an XML
 * layout.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A browser window as the device-specific customisations (custom/ processors) see it: a container
 * they can put their own home view (e.g. a web view) into.
 */
public class BrowserWindow extends FrameLayout {

    public BrowserWindow(Context context) {
        super(context);
    }
}
