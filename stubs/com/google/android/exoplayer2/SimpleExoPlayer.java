// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: only the members this project calls; the player hands on to android.media.MediaPlayer (the platform player plays the item's Uri).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private PlaybackParameters mParameters = PlaybackParameters.DEFAULT;
    private boolean mPrepared;

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    private SimpleExoPlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                for (Listener l : mListeners) l.onPlaybackStateChanged(STATE_READY);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (Listener l : mListeners) l.onPlaybackStateChanged(STATE_ENDED);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlaybackException e = new PlaybackException("media player error " + what + "/" + extra, what);
                for (Listener l : mListeners) l.onPlayerError(e);
                return true;
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                VideoSize size = new VideoSize(width, height);
                for (Listener l : mListeners) l.onVideoSizeChanged(size);
            }
        });
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void setMediaSource(BaseMediaSource source) {
        try {
            mPrepared = false;
            mPlayer.reset();
            mPlayer.setDataSource(source.context, source.mediaItem.uri);
        } catch (Exception e) {
            PlaybackException pe = new PlaybackException(e.toString(), MediaPlayer.MEDIA_ERROR_UNKNOWN);
            for (Listener l : mListeners) l.onPlayerError(pe);
        }
    }

    public void prepare() {
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            PlaybackException pe = new PlaybackException(e.toString(), MediaPlayer.MEDIA_ERROR_UNKNOWN);
            for (Listener l : mListeners) l.onPlayerError(pe);
        }
    }

    public void play() {
        if (mPrepared) mPlayer.start();
    }

    public void pause() {
        if (mPrepared) mPlayer.pause();
    }

    public void seekTo(long positionMs) {
        if (mPrepared) mPlayer.seekTo((int) positionMs);
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public boolean isPlayingAd() {
        return false;
    }

    public void setVideoSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setVolume(float volume) {
        mPlayer.setVolume(volume, volume);
    }

    public PlaybackParameters getPlaybackParameters() {
        return mParameters;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        mParameters = parameters;
        if (mPrepared && Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(parameters.speed);
            params.setPitch(parameters.pitch);
            mPlayer.setPlaybackParams(params);
        }
    }

    public void release() {
        mListeners.clear();
        mPlayer.release();
    }
}
