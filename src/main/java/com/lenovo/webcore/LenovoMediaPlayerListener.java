package com.lenovo.webcore;

/**
 * LenovoMediaPlayerListener is used for the communication interface between New Kernel and Old Kernel.
 * Reports player state such as error, prepared, complete, size changes and html events.
 */
public interface LenovoMediaPlayerListener {
    void onError(int errorCode);
    void onPlaybackComplete();
    void onVideoSizeChanged(int width, int height);
    void onPrepared();
    /**
     * event is one of the LenovoMediaPlayer.HTML_VIDEO_EVENT_* codes.
     */
    void onHtmlEvent(int event);
    void onPlayingModeChanged(int mode);
}
