// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; gives the DRM manager of an item.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.MediaItem;

public interface DrmSessionManagerProvider {
    DrmSessionManager get(MediaItem mediaItem);
}
