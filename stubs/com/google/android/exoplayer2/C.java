// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; content type constants.
package com.google.android.exoplayer2;

public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 4;

    private C() {
    }
}
