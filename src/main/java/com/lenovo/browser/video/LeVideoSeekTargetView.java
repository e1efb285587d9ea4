/*
 * A text-only overlay on the shared box that shows a seek target as a time string.
 */
package com.lenovo.browser.video;

import android.content.Context;

/**
 * The time a horizontal drag will seek to.
 */
public class LeVideoSeekTargetView extends LeVideoHudView {
    protected LeVideoSeekTargetView(Context context) {
        super(context);
        mIcon.setVisibility(GONE);
        mBar.setVisibility(GONE);
    }

    public LeVideoSeekTargetView(Context context, LeVideoMiddleView parent) {
        this(context);
    }

    /**
     * The position is in milliseconds; 75000 shows as "01:15".
     */
    public void setTargetPosition(int position) {
        mText.setText(LeVideoUtil.millisecondToTime(position));
    }
}
