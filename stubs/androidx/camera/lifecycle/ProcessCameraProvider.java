/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCaseGroup;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Knows no camera: hasCamera is false and binding fails. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(sInstance);
    }

    /**
     * Always false, whatever the selector asks for; CameraX answers from the cameras the device
     * reports.
     */
    public boolean hasCamera(CameraSelector selector) {
        return false;
    }

    public void unbindAll() {
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        throw new IllegalArgumentException("No camera available");
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, androidx.camera.core.UseCase... useCases) {
        throw new IllegalArgumentException("No camera available");
    }
}
