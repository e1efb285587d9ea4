/*
 * Wraps the kernel's error record and reads its code and description from it on each call instead
 * of copying them.
 */
package com.android.webview.chromium;

import android.webkit.WebResourceError;

import org.chromium.android_webview.AwContentsClient;

/**
 * A kernel load error as android.webkit.WebResourceError.
 */
public class WebResourceErrorAdapter extends WebResourceError {
    /**
     * Must not be null, because both getters read through it.
     */
    private final AwContentsClient.AwWebResourceError mError;

    public WebResourceErrorAdapter(AwContentsClient.AwWebResourceError error) {
        mError = error;
    }

    @Override public int getErrorCode() { return mError.errorCode; }
    @Override public CharSequence getDescription() { return mError.description; }
}
