/*
 * A black full-screen frame hosts the control overlay and routes its commands to a page media
 * player, looked up by id through MeVideoManager. Every query and command fetches the player again
 * rather than holding it. When no player is found, it falls back to a neutral value or does
 * nothing. The player's state, error, seek and size callbacks come back to this view as its
 * listener and are passed on to the control view.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.webkit.video.LeMediaPlayer;
import com.lenovo.webkit.video.MeVideoManager;

/**
 * The full-screen video player: the web page's media player (found by its player id, which is
 * the video's url) shown under the full-screen controls (LeVideoControlView).
 */
public class LeVideoPlayerView extends FrameLayout implements LeMediaPlayer.StateChangeListener,
        LeMediaPlayer.VideoInfoUpdateListener {
    private final String mPlayerId;
    private final String mVideoName;
    private final String mScreenFrom;
    private final boolean mAllowBackground;
    private final LeVideoControlView mControlView;
    /**
     * Cached mute flag, taken from the player at construction and updated by mediaSetMute;
     * getMediaSetMute returns this copy without asking the player.
     */
    private boolean mMute;

    public LeVideoPlayerView(Context context, String playerId, String videoName, String screenFrom, boolean allowBackground) {
        super(context);
        mPlayerId = playerId;
        mVideoName = videoName;
        mScreenFrom = screenFrom;
        mAllowBackground = allowBackground;
        setBackgroundColor(0xFF000000);
        mControlView = new LeVideoControlView(context, this);
        addView(mControlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LeMediaPlayer player = player();
        // Listeners are attached only if the player exists now; a player that appears later sends
        // no events to this view.
        if (player != null) {
            player.mediaSetStateChangeListener(this);
            player.mediaSetVideoInfoUpdateListener(this);
            mMute = player.getMediaMuteState();
        }
    }

    /**
     * Looked up on each call, so it returns null once MeVideoManager no longer has a player for
     * this id.
     */
    private LeMediaPlayer player() {
        return MeVideoManager.getInstance().getMediaPlayerFromPlayerid(mPlayerId);
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    /** The video's url (its player id). */
    public String getUrl() {
        return mPlayerId;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public boolean getAllowBackgound() {
        return mAllowBackground;
    }

    public LeMediaPlayer.VideoInfo getVideoInfo() {
        LeMediaPlayer player = player();
        return player == null ? null : player.mediaGetCurrentVideoInfo();
    }

    private LeMediaPlayer.PlayerState state() {
        LeMediaPlayer player = player();
        // Without a player the state reads as idle, which makes isPlaying, isComplete and
        // isPrepared all false.
        return player == null ? LeMediaPlayer.PlayerState.STATE_IDLE : player.mediaGetCurrentPlayerState();
    }

    public boolean isPlaying() {
        return state() == LeMediaPlayer.PlayerState.STATE_STARTED;
    }

    public boolean isComplete() {
        return state() == LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED;
    }

    public boolean isPrepared() {
        LeMediaPlayer.PlayerState s = state();
        // Any state other than these five counts as prepared; for example, a started, paused or
        // completed player does.
        return s != LeMediaPlayer.PlayerState.STATE_IDLE && s != LeMediaPlayer.PlayerState.STATE_INITIALIZED
                && s != LeMediaPlayer.PlayerState.STATE_PREPARING && s != LeMediaPlayer.PlayerState.STATE_ERROR
                && s != LeMediaPlayer.PlayerState.STATE_END;
    }

    public int getDuration() {
        LeMediaPlayer player = player();
        // Duration and position are both 0 without a player.
        return player == null ? 0 : (int) player.mediaGetDuration();
    }

    public int getPosition() {
        LeMediaPlayer player = player();
        return player == null ? 0 : player.mediaGetCurrentPosition();
    }

    public void play() {
        LeMediaPlayer player = player();
        // Commands are dropped without notice when no player exists.
        if (player != null) player.mediaPlay(true);
    }

    public void pause() {
        LeMediaPlayer player = player();
        if (player != null) player.mediaPause(true);
    }

    public void seekTo(int msec) {
        LeMediaPlayer player = player();
        if (player != null) player.mediaSeekTo(msec, true);
    }

    public boolean getMediaSetMute() {
        return mMute;
    }

    public void mediaSetMute(boolean mute) {
        mMute = mute;
        LeMediaPlayer player = player();
        if (player != null) player.mediaSetMute(mute);
    }

    public void mediaSetVolume(float volume) {
        LeMediaPlayer player = player();
        if (player != null) player.mediaSetVolume(volume);
    }

    /** The chosen playback speed; it stays for the rest of the video. */
    public void mediaSetPlaybackRate(float rate, boolean keepPlaying) {
        LeMediaPlayer player = player();
        if (player != null) player.mediaSetPlaybackRate(rate);
    }

    /** A momentary speed (e.g. 2x while a finger is held down). */
    public void mediaSetSpeedy(float speed) {
        LeMediaPlayer player = player();
        if (player != null) player.mediaSetPlaybackRate(speed);
    }

    public void setUseWebSurface() {
        LeMediaPlayer player = player();
        if (player != null) player.setWebVideoSurface();
    }

    public void setFloatViewStateListener(MeVideoManager.ManagerFloatViewListener listener) {
        mControlView.setFloatViewStateListener(listener);
    }

    public void checkAspectRatio() {
        mControlView.checkAspectRatio();
    }

    public void hideGestureView() {
        mControlView.hideGestureView();
    }

    /**
     * Leaves full screen through MeVideoManager, using this view's player id.
     */
    public void exitFullscreen() {
        MeVideoManager.getInstance().exitFullVideoView(mPlayerId);
    }

    public void exitFullscreenAndFloat() {
        // Passes the name, origin and current video info along; the info is null if the player is
        // gone.
        MeVideoManager.getInstance().exitFullVideoToFloat(mPlayerId, mVideoName, mScreenFrom, getVideoInfo());
    }

    /** Back leaves full screen (the controls refuse while the screen is locked). */
    public void keyBackExit() {
        mControlView.exit();
    }

    // ---- media player events ----
    @Override
    public void onPlayerStateChange(LeMediaPlayer.PlayerState fromState, LeMediaPlayer.PlayerState toState) {
        // A transition into prepared first triggers onPrepared; then the new state is forwarded
        // like any other.
        if (toState == LeMediaPlayer.PlayerState.STATE_PREPARED) {
            mControlView.onPrepared();
        }
        mControlView.onPlayerStateChange(toState);
    }

    @Override
    public void onPositionUpdate(long msec) {
    }

    @Override
    public void onSeekComplete() {
        mControlView.onSeekComplete();
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onError(int what, int extra) {
        mControlView.onError(what);
    }

    @Override
    public void onVideowhUpdate(int width, int height) {
        // A new video width or height means the aspect ratio must be checked again.
        mControlView.checkAspectRatio();
    }
}
