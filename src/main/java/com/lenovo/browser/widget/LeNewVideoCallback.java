/*
 * Receives a LeNewVideoPlayer's lifecycle: preparing on a new source, prepared and then started
 * when media is ready, paused and frame clicks on taps, and completion and errors. Buffering
 * reports only a percentage.
 */
package com.lenovo.browser.widget;

import android.net.Uri;

/** Playback events of a LeNewVideoPlayer. */
public interface LeNewVideoCallback {
    void onPreparing(LeNewVideoPlayer player);

    void onPrepared(LeNewVideoPlayer player);

    void onBuffering(int percentage);

    void onError(LeNewVideoPlayer player, Exception e);

    void onRetry(LeNewVideoPlayer player, Uri source);

    void onSubmit(LeNewVideoPlayer player, Uri source);

    void onCompletion(LeNewVideoPlayer player);

    void onStarted(LeNewVideoPlayer player);

    void onPaused(LeNewVideoPlayer player);

    void onClickVideoFrame(LeNewVideoPlayer player);
}
