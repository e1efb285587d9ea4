/*
 * Subclass of the platform MediaController that adds no behaviour and is built from a context
 * only.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.widget.MediaController;

/**
 * Play/pause/seek bar of the floating video (the platform media controller).
 */
public class MediaControllerView extends MediaController {
    public MediaControllerView(Context context) {
        super(context);
    }
}
