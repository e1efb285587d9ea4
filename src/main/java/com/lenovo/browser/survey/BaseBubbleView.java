/*
 * Common base for the survey bubble layouts; it fixes only the three-argument constructor and the
 * setTitle call that every variant must implement.
 */
package com.lenovo.browser.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Survey (NPS) bubble on the home page; phone and pad variants show the title (and subtitle) their way. */
public abstract class BaseBubbleView extends RelativeLayout {

    public BaseBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setTitle(String title, String subTitle);
}
