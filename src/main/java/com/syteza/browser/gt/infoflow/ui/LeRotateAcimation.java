/*
 * Each frame builds a Camera matrix from the interpolated angle and depth, then shifts it so the
 * rotation pivots about the given centre. The Camera is created in initialize, which the Animation
 * framework runs before the first applyTransformation.
 */
package com.syteza.browser.gt.infoflow.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view in 3D from one angle to another about an axis through (centerX, centerY),
 * pushed back by depthZ at the middle (reverse) or growing to it (not reverse).
 */
public class LeRotateAcimation extends Animation {

    public static final int ROTATE_X_AXIS = 0;
    public static final int ROTATE_Y_AXIS = 1;
    public static final int ROTATE_Z_AXIS = 2;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final int mAxis;
    private final boolean mReverse;
    private Camera mCamera;

    public LeRotateAcimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
                             int axis, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mAxis = axis;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolated time; for example, 0 to 90 degrees at t = 0.5 gives 45.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // With reverse the view moves from depth 0 to mDepthZ over the run. Without it the view
        // starts at mDepthZ and comes back to 0.
        mCamera.translate(0.0f, 0.0f, mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime));
        if (mAxis == ROTATE_X_AXIS) {
            mCamera.rotateX(degrees);
        } else if (mAxis == ROTATE_Y_AXIS) {
            mCamera.rotateY(degrees);
        } else {
            mCamera.rotateZ(degrees);
        }
        mCamera.getMatrix(matrix);
        // save and restore wrap the changes, so the Camera starts from the same state each frame
        // instead of piling up transforms.
        mCamera.restore();
        // Moves the pivot to the origin before the camera transform and back after it, so the view
        // turns about (mCenterX, mCenterY) rather than about its top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
