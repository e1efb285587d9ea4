/*
 * Adds nothing to LeSearchFlowLayout. It exists so this dialog has a layout type of its own to
 * inflate and look up.
 */
package com.lenovo.browser.search.view;

import android.content.Context;
import android.util.AttributeSet;

/** Flow layout of the ready-for search dialog's history. */
public class LeReadyforSearchFlowLayout extends LeSearchFlowLayout {
    public LeReadyforSearchFlowLayout(Context context) {
        super(context);
    }

    public LeReadyforSearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
