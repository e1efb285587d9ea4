/*
 * Adds no behaviour of its own; the constructor only passes the context to LeErrorPage.
 */
package com.lenovo.browser.explornic;

import android.content.Context;

/**
 * The page shown in a web view when a page fails to load.
 */
public class ErrorPageView extends LeErrorPage {
    public ErrorPageView(Context context) {
        super(context);
    }
}
