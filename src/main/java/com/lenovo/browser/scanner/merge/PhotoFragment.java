/*
 * Hosts a CameraX photo screen: it shows a live preview, focuses where the user taps, switches
 * between front and back lenses, and saves a JPEG that it hands to CropSearchActivity.
 * onCreateView finds the views and attaches listeners first, then posts startCamera once camera
 * permission is held. startCamera builds new preview, analysis and capture use cases and rebinds
 * them to this fragment's lifecycle; it fills the camera, previewCase and captureCase fields that
 * the other methods read, and those methods return early while the fields are still null. While
 * the camera restarts, a blurred snapshot in the mask view covers the preview until the stream
 * state reports STREAMING again.
 */
package com.lenovo.browser.scanner.merge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.util.concurrent.ListenableFuture;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.fileexplorer.LeFileExplorerManager;
import com.lenovo.browser.scanner.BannerGallery;
import com.lenovo.browser.scanner.BannerQuestionAdapter;
import com.lenovo.browser.scanner.CropSearchActivity;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PhotoFragment extends Fragment implements SensorEventListener {

    private static final String TAG = "PhotoFragment";

    private PreviewView previewView;
    private Camera camera;
    private Preview previewCase;
    private ImageAnalysis analysisCase;
    private ImageCapture captureCase;
    private ImageView mask;
    private ImageView capturePreview;
    private Bitmap maskBitmap;

    private ImageView switchCameraBtn;
    private ImageView captureBtn;

    private boolean hasBackCamera = false;
    private boolean hasFrontCamera = false;
    private CameraSelector cameraSelector;

    private ImageView galleryEnter;

    private ExecutorService cameraExecutor;

    /**
     * Upper bound applied to the absolute value of each axis separately in isDeviceStable.
     */
    private static final float STABILITY_THRESHOLD = 0.05F;

    private ScaleGestureDetector scaleDetector;

    private BannerGallery mBanner;

    /**
     * Checked by the preview touch listener before a quick single tap starts focus metering.
     */
    private static final boolean ENABLE_TAP_TO_FOCUS = true;
    private static final boolean ENABLE_PINCH_TO_ZOOM = false;

    /**
     * Stays -1 until the preview first reports STREAMING, then holds the time in milliseconds;
     * onSensorChanged ignores readings until 1000 ms after that time.
     */
    private long previewStartTime = -1;

    /**
     * Set through toggleFlashLight and read only when takePhoto builds a capture, so a change
     * affects the next photo rather than the live preview.
     */
    private boolean bFlashSelect = false;

    /**
     * Returning true marks each scale event as handled, so the detector reports the factor
     * relative to the previous event instead of accumulating it.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            onPinchToZoom(detector.getScaleFactor());
            return true;
        }
    };

    /**
     * Despite the plural name, only the CAMERA permission is checked.
     */
    private boolean allPermissionsGranted() {
        return ContextCompat.checkSelfPermission(
                getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posting to previewView defers startCamera until the view has been laid out, which
     * getViewPort needs. When the permission is missing, nothing is started here.
     */
    private void checkCameraPermission() {
        if (allPermissionsGranted()) {
            previewView.post(() -> {
                startCamera();
            });
        }
    }

    /**
     * A null provider makes hasCamera throw; the catch keeps both flags at their previous values,
     * which start as false, so the method returns false. The switch button is shown only when both
     * lenses exist, for example back true and front false leaves it invisible.
     */
    private boolean hasAvailableCamera(ProcessCameraProvider cameraProvider) {
        try {
            hasBackCamera = cameraProvider.hasCamera(new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build());
            hasFrontCamera = cameraProvider.hasCamera(new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasBackCamera && hasFrontCamera) {
            switchCameraBtn.setVisibility(View.VISIBLE);
        } else {
            switchCameraBtn.setVisibility(View.INVISIBLE);
        }
        return hasBackCamera || hasFrontCamera;
    }

    /**
     * The permission code depends on whether the SDK level is at least TIRAMISU. Only after
     * permission is granted does it open the system picker for image types with request code 2100.
     */
    private void hasStoragePerimission() {
        int code;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            code = 102;
        } else {
            code = 12;
        }
        LePermissionManager.getInstance().processPermissionByContext(getActivity(), code, new LePermissionManager.LePermissionProcessor() {

            @Override
            public void doOnGrantedPermission() {
                LeFileExplorerManager.startSystemFileExplorer(getActivity(), "image/*", 2100);
            }

        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // A tap counts only if it is one pointer, its ACTION_UP, and shorter than the long-press
        // timeout; such taps start focus and are consumed. All other events go to a scale detector
        // that is created on first use.
        previewView.setOnTouchListener((view, event) -> {
            boolean singleTap = event.getPointerCount() == 1;
            boolean release = event.getAction() == MotionEvent.ACTION_UP;
            boolean normalTap = event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout();
            if (singleTap && release && normalTap) {
                if (ENABLE_TAP_TO_FOCUS) {
                    startAutoFocus(event);
                }
                return true;
            }
            if (scaleDetector == null) {
                scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
            }
            return scaleDetector.onTouchEvent(event);
        });
        // Observed with the view lifecycle owner so updates stop when the view is destroyed.
        // STREAMING undoes what a restart sets up: it hides the mask, re-enables the switch button
        // and starts the sensor delay clock.
        previewView.getPreviewStreamState().observe(getViewLifecycleOwner(),
                state -> {
                    switch (state) {
                        case IDLE:
                            mask.setVisibility(View.VISIBLE);
                            break;
                        case STREAMING:
                            mask.setVisibility(View.GONE);
                            capturePreview.setVisibility(View.GONE);
                            switchCameraBtn.setEnabled(true);
                            previewStartTime = System.currentTimeMillis();
                            break;
                    }
                });
        galleryEnter.setOnClickListener(v -> {
            hasStoragePerimission();
            LeStatisticsManager.trackEvent("album_click", "camera_mode", "", 0, null);
        });
        // The button stays disabled until the next STREAMING state, which blocks a second rebind
        // while one is in progress. The reference comparison works because cameraSelector is only
        // ever assigned the two DEFAULT constants. A null selector counts as not front, so it
        // becomes front. The 300 ms delay matches the mask crossfade, so the blur is in place
        // before the camera is rebound.
        switchCameraBtn.setOnClickListener(v -> {
            switchCameraBtn.setEnabled(false);
            if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            } else {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            }
            showMask();
            mask.postDelayed(() -> {
                startCamera();
            }, 300L);
            LeStatisticsManager.trackEvent("flip_camera_click", "camera_mode", "", 0, null);
        });
        captureBtn.setOnClickListener(v -> {
            takePhoto();
            LeStatisticsManager.trackEvent("take_photo_click", "camera_mode", "", 0, null);
        });
    }

    private void initView(View view) {
        previewView = view.findViewById(R.id.viewFinder);
        previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        mask = view.findViewById(R.id.mask);
        capturePreview = view.findViewById(R.id.capture_preview);
        captureBtn = view.findViewById(R.id.image_capture_button);
        switchCameraBtn = view.findViewById(R.id.switch_camera);
        galleryEnter = view.findViewById(R.id.gallery);
        // Kept hidden until hasAvailableCamera confirms that both lenses exist.
        switchCameraBtn.setVisibility(View.INVISIBLE);
        // Single-thread executor that is shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();
        mBanner = view.findViewById(R.id.view_banner);
        // Seven prompt strings feed the auto-scrolling banner; setAutoScroll receives the
        // adapter's real item count.
        List<String> datas = Arrays.asList(
            getString(R.string.take_photos_of_plants), getString(R.string.take_photos_of_animal),
            getString(R.string.take_photos_of_product), getString(R.string.take_photos_of_dishes),
            getString(R.string.take_photos_of_buildings), getString(R.string.take_photos_of_cars),
            getString(R.string.take_photos_of_clothes)
        );
        BannerQuestionAdapter bannerQAdapter = new BannerQuestionAdapter(datas, getContext());
        mBanner.setAdapter(bannerQAdapter);
        mBanner.setAutoScroll(true, bannerQAdapter.getRealCount());
    }

    /**
     * Every axis must be under 0.05 in magnitude: (0.04, -0.03, 0.01) is stable, but 0.06 on any
     * one axis is not.
     */
    private boolean isDeviceStable(float gx, float gy, float gz) {
        return Math.abs(gx) < STABILITY_THRESHOLD && Math.abs(gy) < STABILITY_THRESHOLD && Math.abs(gz) < STABILITY_THRESHOLD;
    }

    /**
     * The previous snapshot is recycled before it is replaced. PreviewView.getBitmap returns null
     * when no preview frame is available. The snapshot is blurred with radius 25 and cross-faded
     * over 300 ms.
     */
    private void showMask() {
        mask.setVisibility(View.VISIBLE);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = previewView.getBitmap();
        RequestOptions options = new RequestOptions().transform(new GlideBlurTransformation(getContext(), 25));
        Glide.with(this).load(maskBitmap).transition(DrawableTransitionOptions.withCrossFade(300)).apply(options).into(mask);
    }

    /**
     * Does nothing until a camera is bound. The tap position in view coordinates is mapped to a
     * sensor metering point by the PreviewView factory. The action cancels itself after 3 seconds,
     * and actions the lens does not support are dropped before they start.
     */
    private void startAutoFocus(MotionEvent event) {
        if (camera == null) {
            return;
        }
        MeteringPoint point = previewView.getMeteringPointFactory().createPoint(event.getX(), event.getY());
        FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                .setAutoCancelDuration(3, TimeUnit.SECONDS).build();
        if (!camera.getCameraInfo().isFocusMeteringSupported(action)) {
            StringBuilder sbMsg = new StringBuilder();
            sbMsg.append("action not support by current camera: ").append(action);
            return;
        }
        ListenableFuture<FocusMeteringResult> future = camera.getCameraControl().startFocusAndMetering(action);
        // Reads the result on the main thread after the future completes; if it fails, the
        // exception is printed.
        future.addListener(() -> {
            try {
                StringBuilder sbMsg = new StringBuilder();
                sbMsg.append("Focus Metering Result: ").append(future.get().isFocusSuccessful());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(getContext()));
        camera.getCameraControl().startFocusAndMetering(action);
    }

    /**
     * The provider arrives asynchronously and the listener runs on the main thread. If get fails,
     * the null provider makes hasAvailableCamera return false, so a toast is shown and no binding
     * happens. The lens default (back if present, else front) applies only while cameraSelector is
     * null, so a lens chosen by switching survives later restarts.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        cameraProviderFuture.addListener(() -> {
            ProcessCameraProvider cameraProvider = null;
            try {
                cameraProvider = cameraProviderFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!hasAvailableCamera(cameraProvider)) {
                Toast.makeText(getContext(), "无可用摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            previewCase = new Preview.Builder().build();
            previewCase.setSurfaceProvider(previewView.getSurfaceProvider());
            captureCase = new ImageCapture.Builder().build();
            // Each restart builds new use cases, so the old analysis case's analyzer is cleared
            // before that case is replaced.
            if (analysisCase != null) {
                analysisCase.clearAnalyzer();
            }
            analysisCase = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
            if (cameraSelector == null) {
                cameraSelector = hasBackCamera ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;
            }
            // Sharing the PreviewView viewport across the group makes analysis and capture crop to
            // the same visible area as the preview.
            ViewPort vPort = previewView.getViewPort();
            UseCaseGroup ucGroup = new UseCaseGroup.Builder()
                    .addUseCase(previewCase)
                    .addUseCase(analysisCase)
                    .addUseCase(captureCase)
                    .setViewPort(vPort).build();
            // unbindAll releases the previous binding, including the other lens after a switch. If
            // binding throws, camera keeps its earlier value because the assignment is skipped.
            try {
                cameraProvider.unbindAll();
                camera = cameraProvider.bindToLifecycle(PhotoFragment.this, cameraSelector, ucGroup);
                checkCurrentCameraFutures();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(getContext()));
    }

    /**
     * Returns early before the first bind. The capture button stays disabled after a successful
     * save and is re-enabled only by onError or onResume. Files go to the public Downloads
     * directory and are named by the current millisecond, for example 1700000000000.jpg.
     */
    private void takePhoto() {
        if (captureCase == null) {
            return;
        }
        captureBtn.setEnabled(false);
        captureCase.setFlashMode(bFlashSelect ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
        captureCase.setTargetRotation(previewView.getDisplay().getRotation());
        File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File photoFile = new File(rootFile, System.currentTimeMillis() + ".jpg");
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build();
        captureCase.takePicture(outputOptions, ContextCompat.getMainExecutor(getContext()), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Log.i(TAG, "get file results " + outputFileResults.getSavedUri());
                // The save callback can arrive after the fragment has detached, so the crop screen
                // is launched only while a context exists and the fragment is added; it receives
                // the path, a file Uri and source "1".
                if (getContext() != null && isAdded()) {
                    Intent intent = new Intent(getContext(), CropSearchActivity.class);
                    intent.putExtra("pic", photoFile.getPath());
                    intent.putExtra("uri", Uri.fromFile(photoFile));
                    intent.putExtra("source","1");
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(@NonNull ImageCaptureException e) {
                String msg = "Photo capture failed:" + e.getMessage();
                Log.e(TAG, msg);
                captureBtn.setEnabled(true);
            }
        });
    }

    /**
     * Updates the preview rotation only once a camera and preview exist; capture rotation is set
     * separately for each shot in takePhoto.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (camera != null && previewCase != null && previewView != null) {
            previewCase.setTargetRotation(previewView.getDisplay().getRotation());
        }
    }

    /**
     * initView must run first because initListener and checkCameraPermission use the views it
     * finds.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merge_camera_frg,container, false);
        initView(rootView);
        initListener();
        checkCameraPermission();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraExecutor.shutdown();
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
    }

    /**
     * Re-enables capture after takePhoto disabled it, for example when the user returns from the
     * crop screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (captureBtn != null) {
            captureBtn.setEnabled(true);
        }
    }

    /**
     * Readings are ignored until a capture case exists and at least 1000 ms have passed since
     * streaming began; a value of -1 means streaming has not started.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (captureCase == null) {
            return;
        }
        if (previewStartTime != -1 && System.currentTimeMillis() - previewStartTime >= 1000L) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Gyroscope readings are read but not acted on
                float rotationX = event.values[0];
                float rotationY = event.values[1];
                float rotationZ = event.values[2];
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Losing top-resumed state shows the blurred mask and detaches the surface provider so the
     * preview stops drawing. Regaining it posts a full startCamera, which rebuilds the use cases
     * and keeps the current lens.
     */
    public void onTopResumedActivityChanged(boolean isTopResumeAcitivity) {
        if (!isTopResumeAcitivity) {
            showMask();
            if (previewCase != null) {
                previewCase.setSurfaceProvider(null);
            }
        } else {
            previewView.post(() -> {
                startCamera();
            });
        }
    }

    /**
     * Doubles the distance from 1.0: 1.1 becomes 1.2 and 0.9 becomes 0.8. Any factor at or below
     * 0.5 produces a result at or below zero.
     */
    private float speedUpZoomBy2X(float fromNowOn) {
        if (fromNowOn > 1.0f) {
            fromNowOn = 1.0f + (fromNowOn - 1.0f) * 2;
        } else {
            fromNowOn = 1.0f  - (1.0f - fromNowOn) * 2;
        }
        return fromNowOn;
    }

    /**
     * Only stores the choice; takePhoto applies it when it sets the flash mode.
     */
    public void toggleFlashLight(boolean bFlashOp) {
        bFlashSelect = bFlashOp;
    }

    private void checkCurrentCameraFutures() {
    }

    private void onPinchToZoom(float fromNowOn) {
    }
}
