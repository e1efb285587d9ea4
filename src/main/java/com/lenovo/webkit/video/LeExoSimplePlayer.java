/*
 * Adapts an ExoPlayer instance to the MediaPlayerImpl interface so its calls and callbacks look
 * like a platform media player. onCreate builds the player and release discards it. setDataSource
 * picks a DASH, HLS or progressive source from the URI, prepareAsync installs one listener that
 * turns ExoPlayer state changes into prepared, completion, error and size callbacks, and start
 * attaches any surface that was held back and begins playback. getCurrentPosition also works as a
 * stall watchdog, sharing mIsPlaying, mStartedTime and mHasError with start, pause and the
 * listener.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.FileDescriptor;
import java.util.Map;

import org.chromium.media.MediaPlayerImpl;

public class LeExoSimplePlayer implements MediaPlayerImpl {
    private String TAG = "LeExoSimplePlayer";

    private SimpleExoPlayer mPlayer;
    /**
     * Set by prepareAsync and cleared on the first STATE_READY, so onPrepared fires once per
     * prepare even though the player re-enters READY after buffering or seeks.
     */
    private boolean mPendingPrepare;
    private boolean mHasError;
    private boolean mIsPlaying;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    /**
     * False after each setDataSource and true after start(); it decides whether setSurface
     * attaches the surface now or stores it in mSurface.
     */
    private boolean mIsStarted;

    private Surface mSurface;
    private OnErrorListener mOnErrorListener;
    private Player.Listener mListener;
    private Map<String, String> mHeaders;
    /**
     * Uptime in milliseconds of the first start() since the last reset; -1 means no watchdog is
     * pending. It is reset by setDataSource and STATE_ENDED, and once the position moves past 0.
     */
    private long mStartedTime = -1;
    /**
     * Milliseconds allowed between start() and a positive position before getCurrentPosition
     * reports an error.
     */
    private static final long TIME_OUT = 3000;


    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getCurrentPosition() {
        int position = (int)mPlayer.getCurrentPosition();
        // Report an error if playback has not advanced within TIME_OUT after start().
        if (position <= 0 && mIsPlaying && !mHasError && mStartedTime != -1 && !mPlayer.isPlaying() && !mPlayer.isPlayingAd()) {
            // The check runs only when a caller polls the position. For example, with start() at
            // uptime 10000 and a poll at 13001 with position 0, the error (0, 0) is reported once,
            // and mHasError blocks repeats. mHasError is set only when a listener exists.
            if ((SystemClock.uptimeMillis() - mStartedTime > TIME_OUT)) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, 0, 0);
                    mHasError = true;
                }
            }
        }
        if (position > 0) {
            mStartedTime = -1;
        }
        return position;
    }

    @Override
    public int getDuration() {
        long duration = mPlayer.getDuration();
        // ExoPlayer returns C.TIME_UNSET while the duration is unknown, and callers get -1
        // instead; known durations are cast to int milliseconds.
        return duration == C.TIME_UNSET ? -1 : (int)duration;
    }

    @Override
    public PlaybackParams getPlaybackParams() {
        // PlaybackParams exists only from API 23 (M); on older releases callers receive null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams param = new PlaybackParams();
            PlaybackParameters para = mPlayer.getPlaybackParameters();
            param.setPitch(para.pitch);
            param.setSpeed(para.speed);
            return param;
        }
        return null;
    }

    @Override
    public boolean isPlaying() {
        // Reports this wrapper's flag from start, pause, STATE_ENDED and release, not ExoPlayer's
        // isPlaying, so it stays true while buffering.
        return mIsPlaying;
    }

    @Override
    public void onCreate(Context context) {
        mPlayer = new SimpleExoPlayer.Builder(context).build();
    }

    @Override
    public void pause() {
        mPlayer.pause();
        mIsPlaying = false;
    }

    @Override
    public void prepareAsync() {
        // Removing the previous listener keeps repeated prepareAsync calls from stacking listeners
        // and firing each callback more than once.
        if (mListener != null) {
            mPlayer.removeListener(mListener);
        }
        mListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_READY:
                        if (mOnPreparedListener != null && mPendingPrepare) {
                            mOnPreparedListener.onPrepared(LeExoSimplePlayer.this);
                            mPendingPrepare = false;
                        }
                        break;
                    case Player.STATE_ENDED:
                        mIsPlaying = false;
                        mStartedTime = -1;
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(LeExoSimplePlayer.this);
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.i(TAG, "onPlayerError " + error.toString());
                if(mOnErrorListener != null) {
                    // The same ExoPlayer error code is passed as both the what and extra
                    // arguments; mHasError is not set here, so the watchdog can still report
                    // afterwards.
                    mOnErrorListener.onError(LeExoSimplePlayer.this, error.errorCode ,error.errorCode);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(LeExoSimplePlayer.this, videoSize.width, videoSize.height);
                }
            }
        };
        mPlayer.addListener(mListener);
        // The flag is set before prepare() so the READY state that prepare leads to is reported as
        // prepared.
        mPendingPrepare = true;
        mPlayer.prepare();
    }

    @Override
    public void release() {
        mIsPlaying = false;
        mPlayer.release();
        // Once the player is null, any later call except onCreate fails with a
        // NullPointerException.
        mPlayer = null;
        mSurface  =null;
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        Log.i(TAG, "setDataSource " + uri.toString());
        // Resets the start, watchdog and error state for each new source.
        mIsStarted = false;
        mStartedTime = -1;
        mHasError = false;
        // Headers are present only during the three-argument overload; otherwise the default
        // factory is used without extra request properties.
        DefaultDataSource.Factory dataSourceFactory = (mHeaders == null || mHeaders.isEmpty())
                ? new DefaultDataSource.Factory(context)
                : new DefaultDataSource.Factory(context,
                        new DefaultHttpDataSource.Factory().setDefaultRequestProperties(mHeaders));
        // Every source factory below gets a provider that returns this manager, so DRM-protected
        // streams are not decrypted.
        DrmSessionManager sessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        // The type comes from the URI path; for example ".m3u8" gives TYPE_HLS, ".mpd" gives
        // TYPE_DASH and ".mp4" gives TYPE_OTHER. Any other inferred type reaches the default
        // branch and throws.
        int type = Util.inferContentType(uri);
        Log.i(TAG, "setDataSource  type" + type);
        BaseMediaSource mediaSource;
        switch(type) {
            case C.TYPE_DASH: {
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(u->sessionManager).createMediaSource(
                        MediaItem.fromUri(uri));
                break;
            }
            case C.TYPE_HLS: {
                // Chunkless preparation lets HLS prepare from playlist information without first
                // downloading media segments.
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .setDrmSessionManagerProvider(u->sessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.TYPE_OTHER: {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(u->sessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        // This only sets the source; prepareAsync must follow before playback can become ready.
        mPlayer.setMediaSource(mediaSource);
    }

    @Override
    public void setDataSource(Context context, Uri uri,Map<String, String> headers) {
        // The headers live in the field only for this call. The finally block clears them even if
        // the inner call throws, so later two-argument calls do not reuse them.
        mHeaders = headers;
        try {
            setDataSource(context, uri);
        } finally {
            mHeaders = null;
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the speed is carried over; the pitch stays at the PlaybackParameters default of
            // 1.
            PlaybackParameters para = new PlaybackParameters(params.getSpeed());
            mPlayer.setPlaybackParameters(para);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Until start() is called, keep the surface and attach it later.
        if (!mIsStarted) {
            this.mSurface = surface;
        } else {
            mPlayer.setVideoSurface(surface);
            // Clearing the stored surface keeps start() from attaching it again.
            mSurface = null;
        }
    }

    @Override
    public void setVolume(float left, float right) {
        Log.i(TAG, "setVolumn" + left +" " + right);
        // ExoPlayer takes a single volume, so the left value is applied to all output.
        mPlayer.setVolume(left);
    }

    @Override
    public void start() {
        // The time is kept if already set, so a pause and start before the first frame keep the
        // original start time for the watchdog.
        if (mStartedTime == -1) {
            mStartedTime = SystemClock.uptimeMillis();
        }
        mIsStarted = true;
        if (mSurface != null) {
            // Now that mIsStarted is true, setSurface attaches the stored surface and clears
            // mSurface.
            setSurface(mSurface);
        }
        mPlayer.play();
        mIsPlaying = true;
    }
}
