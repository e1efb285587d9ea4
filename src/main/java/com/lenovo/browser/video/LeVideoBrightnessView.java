/*
 * A brightness overlay built on the shared overlay box; it only sets the platform's day icon and
 * keeps all of the base behaviour.
 */
package com.lenovo.browser.video;

import android.content.Context;

/**
 * Screen brightness shown while the left half of the player is dragged.
 */
public class LeVideoBrightnessView extends LeVideoHudView {
    public LeVideoBrightnessView(Context context, LeVideoMiddleView parent) {
        super(context);
        mIcon.setImageResource(android.R.drawable.ic_menu_day);
    }
}
