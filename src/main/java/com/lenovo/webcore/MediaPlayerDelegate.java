/*
 * Abstract hook that takes over page media playback. onCreate hands the implementation the WebView
 * and a WebPlayer, through which it drives playback: play, pause, seek, volume, rate, output
 * surface and display mode. The other abstract methods report player events such as playing,
 * pausing, ending, size and bounds changes, and volume changes. The DISPLAY_MODE constants are the
 * values passed to WebPlayer.setDisplayMode.
 */
package com.lenovo.webcore;

import android.view.Surface;
import android.webkit.WebView;

public abstract class MediaPlayerDelegate {
    /**
     * Display modes for WebPlayer.setDisplayMode, with 0 meaning inline.
     */
    public static final int DISPLAY_MODE_AUDIO = 4;
    public static final int DISPLAY_MODE_FLOAT = 1;
    public static final int DISPLAY_MODE_FLOAT_FOLLOW = 2;
    public static final int DISPLAY_MODE_FULLSCREEN = 3;
    public static final int DISPLAY_MODE_INLINE = 0;

    public interface WebPlayer {
        int getCurrentPosition();

        int getDuration();

        double getVolume();

        String id();

        boolean muted();

        void pause();

        void play();

        /**
         * Takes seconds as a float, while the position and duration getters return int.
         */
        void seekTo(float seconds);

        void setDisplayMode(int mode);

        void setMuted(boolean muted);

        void setPlaybackRate(double rate);

        void setSurface(Surface surface);

        void setVolume(double volume);
    }

    /**
     * The WebPlayer received here is the handle for controlling the player until onDestroy.
     */
    public abstract void onCreate(WebView webView, WebPlayer webPlayer);

    public abstract void onDestroy();

    public abstract void onEnded();

    public abstract void onNaturalSizeChanged(int width, int height);

    public abstract void onPause();

    public abstract void onPictureInPictureAvailabilityChanged(boolean available);

    public abstract void onPlaying();

    public abstract void onVideoBoundsChanged(int i, int i2, int i3, int i4);

    public abstract void onVolumeChanged(double volume, boolean muted);
}
