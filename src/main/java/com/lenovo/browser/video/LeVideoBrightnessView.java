package com.lenovo.browser.video;

import android.content.Context;

import com.lenovo.browser.R;

/**
 * Screen brightness shown while the left half of the player is dragged.
 */
public class LeVideoBrightnessView extends LeVideoHudView {
    public LeVideoBrightnessView(Context context, LeVideoMiddleView parent) {
        super(context);
        mIcon.setImageResource(R.drawable.video_web_play);
    }
}
