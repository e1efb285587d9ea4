/*
 * A volume overlay on the shared box whose icon switches to the muted drawable at level 0.
 */
package com.lenovo.browser.video;

import android.content.Context;

import com.lenovo.browser.R;

/**
 * Volume level shown while the right half of the player is dragged.
 */
public class LeVideoVolumeView extends LeVideoHudView {
    public LeVideoVolumeView(Context context, LeVideoMiddleView parent) {
        super(context);
        mIcon.setImageResource(R.drawable.video_volume);
    }

    @Override
    public void setProgress(double progress) {
        super.setProgress(progress);
        // Reads the clamped value, so any input at or below 0 shows the none icon.
        mIcon.setImageResource(getProgress() <= 0 ? R.drawable.video_volume_none : R.drawable.video_volume);
    }
}
