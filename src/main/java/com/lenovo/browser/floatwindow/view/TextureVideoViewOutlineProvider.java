/*
 * Set as a view's outline provider, together with clipToOutline, to round its corners. The outline
 * is recomputed from the view's current size each time the view asks for it.
 */
package com.lenovo.browser.floatwindow.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded-rectangle outline of the view's full size, with the given corner radius in pixels.
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private final float mRadius;

    public TextureVideoViewOutlineProvider(float radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Before layout the width and height are 0, which gives an empty rectangle.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
