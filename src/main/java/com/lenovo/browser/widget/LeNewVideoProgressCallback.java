/*
 * Callback interface receiving a video's current position and total duration.
 */
package com.lenovo.browser.widget;

public interface LeNewVideoProgressCallback {
    void onVideoProgressUpdate(int current, int duration);
}
