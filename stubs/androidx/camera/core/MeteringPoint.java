/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

public class MeteringPoint {
    private final float mX;
    private final float mY;

    public MeteringPoint(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
