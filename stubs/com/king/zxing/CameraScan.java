/* Stand-in for ZXingLite (com.king.zxing 2.1.1, served but built on CameraX, which is not): the
 * camera scanning is a device feature with no frames on this host; decoding a picture uses zxing core. */
package com.king.zxing;

/** The scanner's camera controls: torch and whether frames are analysed. */
public class CameraScan {
    /** Intent extra that carries the text of a scanned code back to the caller. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private boolean mTorch;
    private boolean mAnalyze = true;

    public boolean isTorchEnabled() {
        return mTorch;
    }

    public void enableTorch(boolean on) {
        mTorch = on;
    }

    public CameraScan setAnalyzeImage(boolean analyze) {
        mAnalyze = analyze;
        return this;
    }

    /** The scanned text of a result intent, or null. */
    public static String parseScanResult(android.content.Intent data) {
        return data != null ? data.getStringExtra(SCAN_RESULT) : null;
    }

    public boolean isAnalyzeImage() {
        return mAnalyze;
    }
}
