// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; progressive, DASH and HLS sources all play through the platform player.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public final class DashMediaSource extends BaseMediaSource {
    private DashMediaSource(DefaultDataSource.Factory dataSource, MediaItem item) {
        super(dataSource.context, item);
    }

    public static final class Factory {
        private final DefaultDataSource.Factory mDataSource;

        public Factory(DefaultDataSource.Factory dataSourceFactory) {
            mDataSource = dataSourceFactory;
        }

        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            return this;
        }

        public DashMediaSource createMediaSource(MediaItem item) {
            return new DashMediaSource(mDataSource, item);
        }
    }
}
