// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; data is read by the platform player from the item's Uri.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource {
    public static final class Factory {
        public final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }
    }

    private DefaultDataSource() {
    }
}
