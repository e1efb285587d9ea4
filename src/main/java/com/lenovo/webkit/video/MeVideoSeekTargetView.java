/*
 * Gives the inline web video controls the shared seek target view; only the context is passed on
 * to LeVideoSeekTargetView.
 */
package com.lenovo.webkit.video;

import android.content.Context;

import com.lenovo.browser.video.LeVideoSeekTargetView;

/**
 * The seek target of the inline web video controls (the same view as the full-screen player's).
 */
public class MeVideoSeekTargetView extends LeVideoSeekTargetView {
    public MeVideoSeekTargetView(Context context, MeVideoControlView parent) {
        super(context);
    }
}
