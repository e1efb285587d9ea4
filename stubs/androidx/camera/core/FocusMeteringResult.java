/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

public final class FocusMeteringResult {
    private final boolean mSuccessful;

    public FocusMeteringResult(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isFocusSuccessful() {
        return mSuccessful;
    }
}
