/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

public abstract class UseCase {
    private int mTargetRotation;

    public void setTargetRotation(int rotation) {
        mTargetRotation = rotation;
    }

    public int getTargetRotation() {
        return mTargetRotation;
    }
}
