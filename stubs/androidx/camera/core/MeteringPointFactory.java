/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

/** Turns a point on the preview into a metering point (here the view's own coordinates). */
public class MeteringPointFactory {
    /**
     * The view coordinates come back unchanged, while CameraX's factories normalize them.
     */
    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x, y);
    }
}
