/*
 * A lazily built process-wide holder that creates the volume and brightness helpers on first
 * request.
 */
package com.lenovo.browser.video;

import com.lenovo.browser.core.LeContextContainer;

/**
 * The full-screen player's device controls: media volume and screen brightness.
 */
public class LeVideoManager {
    private static LeVideoManager sInstance;
    private LeVideoVolume mVolume;
    private LeVideoBrightness mBrightness;

    public static synchronized LeVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeVideoManager();
        }
        return sInstance;
    }

    public LeVideoVolume getVideoVolume() {
        if (mVolume == null) {
            mVolume = new LeVideoVolume(LeContextContainer.sContext);
        }
        return mVolume;
    }

    /** Brightness of the current activity's window. */
    public LeVideoBrightness getVideoBrightness() {
        // Rebuilt on every call while an activity is set, so it always wraps the current activity;
        // the previous instance is returned only when no activity is set.
        if (mBrightness == null || LeContextContainer.sActivity != null) {
            mBrightness = new LeVideoBrightness(LeContextContainer.sActivity);
        }
        return mBrightness;
    }
}
