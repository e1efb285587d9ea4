/*
 * Gives the shared search flow layout its own class for the quick search dialog's history; it adds
 * only the two view constructors and no behaviour.
 */
package com.lenovo.browser.padcontent.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.browser.search.view.LeSearchFlowLayout;

/** Flow layout of the quick search dialog's history. */
public class LeQuickSearchFlowLayout extends LeSearchFlowLayout {
    public LeQuickSearchFlowLayout(Context context) {
        super(context);
    }

    public LeQuickSearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
