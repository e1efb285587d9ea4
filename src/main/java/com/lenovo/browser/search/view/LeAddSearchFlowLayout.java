/*
 * Adds nothing to LeSearchFlowLayout. It exists so this dialog has a layout type of its own to
 * inflate and look up.
 */
package com.lenovo.browser.search.view;

import android.content.Context;
import android.util.AttributeSet;

/** Flow layout of the pad address-bar dialog's search history. */
public class LeAddSearchFlowLayout extends LeSearchFlowLayout {
    public LeAddSearchFlowLayout(Context context) {
        super(context);
    }

    public LeAddSearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
