/* Stand-in for ZXingLite (com.king.zxing 2.1.1, served but built on CameraX, which is not): the
 * camera scanning is a device feature with no frames on this host; decoding a picture uses zxing core. */
package com.king.zxing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;

/** A fragment showing the scan layout (getLayoutId); decoded codes go to onScanResultCallback. */
public abstract class CaptureFragment extends Fragment {
    private View mRootView;
    private final CameraScan mCameraScan = new CameraScan();

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public CameraScan getCameraScan() {
        return mCameraScan;
    }

    /** A code was read; true when it was handled (scanning then pauses). */
    public boolean onScanResultCallback(Result result) {
        return false;
    }
}
