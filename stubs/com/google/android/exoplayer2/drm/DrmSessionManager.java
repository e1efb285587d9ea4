// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; DRM is not supported.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
    DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager() {
    };
}
