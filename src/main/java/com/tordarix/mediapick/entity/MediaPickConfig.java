/*
 * A single eagerly created instance with public mutable fields and no locking;
 * MediaPicker.forResult writes them, and the values stay until the next forResult.
 */
package com.tordarix.mediapick.entity;

/** Settings of the running pick: how many, which media (1 images, 2 videos, 3 both), for which entrance, theme. */
public class MediaPickConfig {
    private static final MediaPickConfig sInstance = new MediaPickConfig();

    public int maxPickNum = 1;
    public int mediaType = 3;
    public int requestCode;
    public int entrance = 1;
    public boolean isDefaultTheme = true;

    public static MediaPickConfig getInstance() {
        return sInstance;
    }
}
