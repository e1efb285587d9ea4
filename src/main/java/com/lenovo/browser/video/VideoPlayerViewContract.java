/*
 * The contract a player view offers the controls: duration and position queries, play-state
 * checks, play, pause and seek commands, and a listener for buffering, open, prepare, seek,
 * completion and error events.
 */
package com.lenovo.browser.video;

/**
 * What the video controls ask of a player view, and the player events it passes on.
 */
public interface VideoPlayerViewContract {
    interface VideoEventListener {
        void onBufferingUpdate(int percent);

        void onComplete();

        void onError(int code);

        void onOpen();

        void onPrepared();

        void onSeekComplete();
    }

    int getDuration();

    String getPlayerId();

    String getUrl();

    int getPosition();

    boolean isComplete();

    boolean isPlaying();

    boolean isPrepared();

    void pause();

    void play();

    void seekTo(int position);

    VideoEventListener getVideoEventListener();
}
