// Stand-in for Chromium's media player interface (org.chromium.media.MediaPlayerImpl), which no registry serves:
// the calls the engine makes on a player the browser supplies (LeExoSimplePlayer), with the listener types.
package org.chromium.media;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.io.FileDescriptor;
import java.util.Map;

public interface MediaPlayerImpl {
    interface OnCompletionListener {
        void onCompletion(MediaPlayerImpl player);
    }

    interface OnErrorListener {
        boolean onError(MediaPlayerImpl player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(MediaPlayerImpl player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerImpl player, int width, int height);
    }

    void onCreate(Context context);

    boolean canSeekBackward();

    boolean canSeekForward();

    int getCurrentPosition();

    int getDuration();

    PlaybackParams getPlaybackParams();

    void setPlaybackParams(PlaybackParams params);

    boolean isPlaying();

    void pause();

    void start();

    void prepareAsync();

    void release();

    void seekTo(int msec);

    void setDataSource(Context context, Uri uri);

    void setDataSource(Context context, Uri uri, Map<String, String> headers);

    void setDataSource(FileDescriptor fd, long offset, long length);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setSurface(Surface surface);

    void setVolume(float left, float right);
}
