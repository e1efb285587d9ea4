/*
 * One call per execute: onSuccess on a worker thread, onError on the main thread.
 */
package com.lenovo.browser.scanner.simplecropview.callback;

import android.graphics.Bitmap;

/** Result of CropImageView.crop(...).execute: the cut-out picture, or what went wrong. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
