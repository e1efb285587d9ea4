/*
 * A pop-up panel's root view group whose only addition is reporting the width it occupies, taken
 * from the last measure pass.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;

/** The content of a panel that pops up over the page (e.g. the window list); knows its width. */
public class LePopContent extends LeViewGroup {

    public LePopContent(Context context) {
        super(context);
    }

    /** Width the content takes (its measured width unless a subclass knows better). */
    public int getContentWidth() {
        return getMeasuredWidth();
    }
}
