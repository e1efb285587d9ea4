/*
 * Adds result handling to a barcode-scanning CaptureFragment from the zxing library. onViewCreated
 * looks up the result panel, gallery and torch views in the base root view and places a
 * LeResultView inside the panel. onScanResultCallback shows non-URL text in that panel and pauses
 * analysis until the panel's back action resumes it; URL text goes to the callback registered
 * through setOnActivityExitCall. Each scan is recorded as success or failure.
 */
package com.lenovo.browser.scanner.merge;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.king.zxing.CaptureFragment;
import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.fileexplorer.LeFileExplorerManager;
import com.lenovo.browser.scanner.LeResultView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class ScanFragment extends CaptureFragment {

    ImageView ivGallery;
    ImageView ivFlashTorch;
    LeResultView mResultView;
    LinearLayout ll_resultParent;

    /**
     * Stays null until a caller registers one; while it is null, URL results count as unhandled.
     */
    CameraActivity.onExitCallback exitCallback = null;

    @Override
    public int getLayoutId() {
        return R.layout.merge_scan_frg;
    }

    /**
     * Inverts the current torch state and mirrors it into the icon's selected state; does nothing
     * if the base scanner is absent.
     */
    private void toggleFlashLight() {
        if (getCameraScan() != null) {
            boolean isTorchEnabled = getCameraScan().isTorchEnabled();
            getCameraScan().enableTorch(!isTorchEnabled);
            ivFlashTorch.setSelected(!isTorchEnabled);
        }
    }

    private void trackResult(boolean isKnown) {
        ParamMap maps = new ParamMap();
        if (isKnown) {
            maps.put(1, "result","success");
        } else {
            maps.put(1, "result","fail");
        }
        LeStatisticsManager.trackEvent("scan_result", "qr_code_scan", "", 0, maps);
    }

    /**
     * Clearing mResultView makes later scan results skip the panel, because onScanResultCallback
     * checks it for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mResultView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null result or empty text is never handled. Pausing analysis keeps later frames from
     * replacing the text on screen. The returned flag tells the base class whether this fragment
     * consumed the result.
     */
    @Override
    public boolean onScanResultCallback(Result result) {
        boolean bResultHandle = false;
        if (result != null) {
            String resultCode = result.getText();
            if (!TextUtils.isEmpty(resultCode)) {
                if (!LeUtils.checkStringIsUrl(resultCode)) {
                    if (getCameraScan() != null) {
                        getCameraScan().setAnalyzeImage(false);
                    }
                    if (ll_resultParent != null && mResultView != null) {
                        ll_resultParent.setVisibility(View.VISIBLE);
                        mResultView.setResultText(resultCode);
                    }
                    bResultHandle = true;
                    Log.i("SCAN RESULT", "true 1");
                    trackResult(true);
                } else {
                    if (exitCallback != null) {
                        exitCallback.onExit(resultCode);
                        bResultHandle = true;
                        Log.i("SCAN RESULT", "true 2");
                        trackResult(true);
                    }
                }
            }
        }
        // Failure covers a null result, empty text, or a URL arriving with no callback registered.
        if (!bResultHandle) {
            trackResult(false);
            Log.i("SCAN RESULT", "false");
        }
        return bResultHandle;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View root = getRootView();
        if (root != null) {
            ll_resultParent = root.findViewById(R.id.ll_result);
            if (ll_resultParent != null) {
                mResultView = new LeResultView(getContext());
                // Reverses what a non-URL result did: it clears the text, hides the panel and
                // turns analysis back on.
                mResultView.setBackActionListener(v -> {
                    if (ll_resultParent != null) {
                        mResultView.setResultText("");
                        ll_resultParent.setVisibility(View.GONE);
                        if (getCameraScan() != null) {
                            getCameraScan().setAnalyzeImage(true);
                        }
                    }
                });
                ll_resultParent.addView(mResultView);
            }
            ivGallery = root.findViewById(R.id.iv_photo);
            if (ivGallery != null) {
                ivGallery.setOnClickListener(v -> {
                    LeFileExplorerManager.startSystemFileExplorer(getActivity(), "image/*", 2000);
                });
            }
            ivFlashTorch = root.findViewById(R.id.iv_flash_light);
            if (ivFlashTorch != null) {
                ivFlashTorch.setOnClickListener(v -> {
                    toggleFlashLight();
                });
            }
        }
    }

    /**
     * A null argument is ignored, so a callback that has been set cannot be cleared through this
     * method.
     */
    public void setOnActivityExitCall(CameraActivity.onExitCallback callback) {
        if (callback != null) {
            exitCallback = callback;
        }
    }
}
