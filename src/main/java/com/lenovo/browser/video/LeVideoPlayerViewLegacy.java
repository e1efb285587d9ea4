/*
 * Wraps an existing page video view in a black full-screen frame.
 */
package com.lenovo.browser.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen frame for a page's own video view (a web page's custom view), on black.
 */
public class LeVideoPlayerViewLegacy extends FrameLayout {
    public LeVideoPlayerViewLegacy(View videoView) {
        super(videoView.getContext());
        setBackgroundColor(0xFF000000);
        // A view can have only one parent, so it is detached from its current one first; addView
        // would otherwise throw.
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
