/*
 * Adds nothing to LeSearchFlowLayout. It exists so this dialog has a layout type of its own to
 * inflate and look up.
 */
package com.lenovo.browser.search.view;

import android.content.Context;
import android.util.AttributeSet;

/** Flow layout of the pad address-bar dialog's recommended words. */
public class LePadSearchRecommlowLayout extends LeSearchFlowLayout {
    public LePadSearchRecommlowLayout(Context context) {
        super(context);
    }

    public LePadSearchRecommlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
