// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; a source is the item to play and where its data comes from.
package com.google.android.exoplayer2.source;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;

public abstract class BaseMediaSource {
    public final Context context;
    public final MediaItem mediaItem;

    protected BaseMediaSource(Context context, MediaItem mediaItem) {
        this.context = context;
        this.mediaItem = mediaItem;
    }
}
