// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; a media item is its Uri.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
