/*
 * Base class for list footers that take one of three integer loading states through setState and
 * leave to subclasses how they are drawn and shown or hidden.
 */
package com.syteza.browser.gt.infoflow.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

public abstract class LeRefreshAndLoadListViewFooter extends FrameLayout {

    public static final int STATE_NORMAL = 0;

    public static final int STATE_LOAD_FAILED = 1;

    public static final int STATE_NO_MORE_DATA = 2;

    public LeRefreshAndLoadListViewFooter(Context context) {
        super(context);
    }

    public abstract void setState(@IntRange(from = STATE_NORMAL, to = STATE_NO_MORE_DATA) int state);

    public abstract void show();

    public abstract void hide();
}
