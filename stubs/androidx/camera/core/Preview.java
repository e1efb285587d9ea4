/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Where preview frames go (a PreviewView); no frames come on this host. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider mSurfaceProvider;

    /**
     * Only stores the provider; CameraX sends it surface requests once bound.
     */
    public void setSurfaceProvider(SurfaceProvider provider) {
        mSurfaceProvider = provider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
