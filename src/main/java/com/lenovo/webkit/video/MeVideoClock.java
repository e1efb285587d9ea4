/*
 * Names the shared video clock and its tick listener under the web video package; the interval
 * goes unchanged to LeVideoClock.
 */
package com.lenovo.webkit.video;

import com.lenovo.browser.video.LeVideoClock;

/**
 * The video clock of the web video views, at the interval they ask for (e.g. 250 ms to follow
 * a moving video).
 */
public class MeVideoClock extends LeVideoClock {
    public interface OnClockTickListener extends LeVideoClock.OnClockTickListener {
    }

    public MeVideoClock(int interval) {
        super(interval);
    }
}
