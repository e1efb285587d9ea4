/*
 * Callback pair: the decoded drawable on success, a bare onError otherwise.
 */
package com.lenovo.browser.padcontent.listener;

import android.graphics.drawable.Drawable;

/**
 * Delivers a decoded home wallpaper, or an error.
 */
public interface LeWallpaperBitmapListener {
    void onSuccess(Drawable drawable);

    void onError();
}
