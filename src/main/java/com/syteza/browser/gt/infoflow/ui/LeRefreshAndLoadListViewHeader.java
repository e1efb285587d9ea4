/*
 * Abstract pull header; subclasses decide how height and state are drawn. A list compares
 * getVisibleHeight with getIntrinsicHeight to choose STATE_NORMAL or STATE_READY, and sets
 * STATE_REFRESHING while a fetch runs.
 */
package com.syteza.browser.gt.infoflow.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

/**
 * Pull-to-refresh header of a list: the list pulls it open (setVisibleHeight) and tells it how far
 * it is (setState: normal, release to refresh, refreshing).
 */
public abstract class LeRefreshAndLoadListViewHeader extends FrameLayout {

    public static final int STATE_NORMAL = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_REFRESHING = 2;

    public LeRefreshAndLoadListViewHeader(Context context) {
        super(context);
    }

    /** Height at which a release starts a refresh. */
    public abstract int getIntrinsicHeight();

    public abstract int getVisibleHeight();

    public abstract void setVisibleHeight(int height);

    /**
     * The annotation limits callers to the three state constants, 0 to 2.
     */
    public abstract void setState(@IntRange(from = STATE_NORMAL, to = STATE_REFRESHING) int state);
}
