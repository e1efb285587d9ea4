/*
 * Implements every LeGallery.LeGalleryListener callback with an empty body, so a listener can
 * extend it and override only the scroll, screen-change or x-position events it needs.
 */
package com.lenovo.browser.framework;

import android.view.View;

import com.lenovo.browser.core.ui.LeGallery;

/**
 * Empty LeGallery.LeGalleryListener, so listeners override only what they need.
 */
public class LeGalleryAdapter implements LeGallery.LeGalleryListener {

    @Override
    public void onGalleryScrolled(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onGalleryScreenChanged(View fromView, int toScreen) {
    }

    @Override
    public void onGalleryScreenChangeComplete(View fromView, int toScreen) {
    }

    @Override
    public void onXChange(int x) {
    }
}
