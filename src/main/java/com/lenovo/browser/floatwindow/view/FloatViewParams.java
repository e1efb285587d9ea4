/*
 * Plain mutable holder with no logic. Keeping width within mMinWidth..mMaxWidth and height in line
 * with mRatio is left to the code that uses it.
 */
package com.lenovo.browser.floatwindow.view;

/**
 * Size and place of the floating video window: start position and size, the size limits, the
 * screen it is on and the video's aspect ratios.
 */
public class FloatViewParams {
    public int x;
    public int y;
    public int width;
    public int height;
    public int contentWidth;
    public int mMinWidth;
    public int mMaxWidth;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    /** Height over width of the window. */
    public float mRatio;
    /** Longer side over shorter side of the video. */
    public float mVideoRatio;
}
