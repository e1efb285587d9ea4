/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

public interface CameraInfo {
    boolean isFocusMeteringSupported(FocusMeteringAction action);

    boolean hasFlashUnit();

    androidx.lifecycle.LiveData<Integer> getTorchState();

    androidx.lifecycle.LiveData<ZoomState> getZoomState();
}
