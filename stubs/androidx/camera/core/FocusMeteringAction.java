/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    private final MeteringPoint mPoint;
    private final long mAutoCancelMillis;

    FocusMeteringAction(MeteringPoint point, long autoCancelMillis) {
        mPoint = point;
        mAutoCancelMillis = autoCancelMillis;
    }

    public MeteringPoint getPoint() {
        return mPoint;
    }

    public long getAutoCancelDurationInMillis() {
        return mAutoCancelMillis;
    }

    public static class Builder {
        private final MeteringPoint mPoint;
        private long mAutoCancelMillis = 5000;

        public Builder(MeteringPoint point) {
            mPoint = point;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit unit) {
            // This stub applies no check to the duration, while CameraX's builder rejects
            // durations under one.
            mAutoCancelMillis = unit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(mPoint, mAutoCancelMillis);
        }
    }
}
