/*
 * Collects pick settings in a builder and, on forResult, copies them into the process-wide
 * MediaPickConfig singleton before starting MediaPickActivity with a bare Intent, so that
 * singleton is the only channel the settings travel through. Calls go create, then any setters,
 * then forResult, and each forResult overwrites whatever an earlier pick left in the config.
 */
package com.tordarix.mediapick;

import android.app.Activity;
import android.content.Intent;

import com.tordarix.mediapick.entity.MediaPickConfig;

/**
 * Opens the media picker: MediaPicker.create(activity).setMaxPickNum(n).setMediaType(t).forResult(code,
 * entrance, defaultTheme). The picked media come back as an EventMediaEntity (type 2, append) for that entrance.
 */
public class MediaPicker {
    private final Activity mActivity;
    private int mMaxPickNum = 1;
    private int mMediaType = 3;

    private MediaPicker(Activity activity) {
        mActivity = activity;
    }

    public static MediaPicker create(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker setMaxPickNum(int maxPickNum) {
        // Counts below one become one: setMaxPickNum(0) and setMaxPickNum(-5) both leave 1.
        mMaxPickNum = Math.max(1, maxPickNum);
        return this;
    }

    public MediaPicker setMediaType(int mediaType) {
        mMediaType = mediaType;
        return this;
    }

    public void forResult(int requestCode, int entrance, boolean isDefaultTheme) {
        if (mActivity == null) {
            return;
        }
        MediaPickConfig config = MediaPickConfig.getInstance();
        config.maxPickNum = mMaxPickNum;
        config.mediaType = mMediaType;
        config.requestCode = requestCode;
        config.entrance = entrance;
        config.isDefaultTheme = isDefaultTheme;
        mActivity.startActivity(new Intent(mActivity, MediaPickActivity.class));
    }
}
