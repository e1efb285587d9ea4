/*
 * Wraps a VideoView that fills the frame and turns its MediaPlayer listener events into
 * LeNewVideoCallback calls. setSource clears the prepared flag and starts loading. The prepared
 * listener sets the flag, hooks buffering updates, which also push position and duration to the
 * progress callback, and starts playback at once. An error or stop clears the flag. The frame's
 * click listener reads the flag to decide whether a tap may resume. Both callbacks are optional
 * and are checked for null on every use.
 */
package com.lenovo.browser.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Simple video player view: plays the source as soon as it is prepared; a tap on the picture
 * pauses or resumes. Progress is reported to an optional LeNewVideoProgressCallback.
 */
public class LeNewVideoPlayer extends FrameLayout {

    private final VideoView mVideoView;
    private LeNewVideoCallback mCallback;
    private LeNewVideoProgressCallback mProgressCallback;
    private Uri mSource;
    /**
     * True only between the prepared event and the next setSource, stop or error. It keeps a tap
     * from calling start on media that is not ready.
     */
    private boolean mPrepared;

    public LeNewVideoPlayer(Context context) {
        this(context, null);
    }

    public LeNewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Set here because the MediaPlayer is only reachable in onPrepared. Progress
                // therefore reaches the progress callback only when buffering updates fire, not on
                // a timer.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (mCallback != null) {
                            mCallback.onBuffering(percent);
                        }
                        if (mProgressCallback != null) {
                            mProgressCallback.onVideoProgressUpdate(mVideoView.getCurrentPosition(), mVideoView.getDuration());
                        }
                    }
                });
                if (mCallback != null) {
                    mCallback.onPrepared(LeNewVideoPlayer.this);
                }
                // Playback begins without a user action, and onStarted always follows onPrepared.
                start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                if (mCallback != null) {
                    mCallback.onError(LeNewVideoPlayer.this, new Exception("video error " + what + "/" + extra));
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not called.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onCompletion(LeNewVideoPlayer.this);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame-click notice comes first on every tap, before any pause or resume.
                if (mCallback != null) {
                    mCallback.onClickVideoFrame(LeNewVideoPlayer.this);
                }
                if (isPlaying()) {
                    pause();
                    if (mCallback != null) {
                        mCallback.onPaused(LeNewVideoPlayer.this);
                    }
                } else if (mPrepared) {
                    start();
                }
            }
        });
    }

    public void setCallback(LeNewVideoCallback callback) {
        mCallback = callback;
    }

    public void setProgressCallback(LeNewVideoProgressCallback callback) {
        mProgressCallback = callback;
    }

    public void setSource(Uri source) {
        mSource = source;
        // Cleared before loading so that a tap during preparation cannot start playback.
        mPrepared = false;
        if (mCallback != null) {
            mCallback.onPreparing(this);
        }
        mVideoView.setVideoURI(source);
    }

    public Uri getSource() {
        return mSource;
    }

    public void start() {
        mVideoView.start();
        if (mCallback != null) {
            mCallback.onStarted(this);
        }
    }

    public void pause() {
        mVideoView.pause();
    }

    /**
     * stopPlayback releases the player, and the cleared flag blocks resume by tap, so playing
     * again needs a new setSource.
     */
    public void stop() {
        mVideoView.stopPlayback();
        mPrepared = false;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isPrepared() {
        return mPrepared;
    }
}
