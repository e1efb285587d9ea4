/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.ViewPort;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** The preview area; without a camera it stays empty in the IDLE stream state. */
public class PreviewView extends FrameLayout {
    public enum ImplementationMode { PERFORMANCE, COMPATIBLE }

    public enum StreamState { IDLE, STREAMING }

    private final MutableLiveData<StreamState> mStreamState = new MutableLiveData<>(StreamState.IDLE);
    private ImplementationMode mMode = ImplementationMode.PERFORMANCE;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImplementationMode(ImplementationMode mode) {
        mMode = mode;
    }

    public LiveData<StreamState> getPreviewStreamState() {
        return mStreamState;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return new Preview.SurfaceProvider() {
        };
    }

    /** The frame shown now; null while there is none (always, without a camera). */
    public android.graphics.Bitmap getBitmap() {
        return null;
    }

    /**
     * Always a new ViewPort, even before layout, whereas CameraX returns null while the view has
     * no size or display.
     */
    public ViewPort getViewPort() {
        return new ViewPort();
    }

    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory();
    }
}
