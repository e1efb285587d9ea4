/*
 * Wraps a kernel-supplied WebPlayer: playback, volume, mute, rate, seek and surface calls are
 * forwarded to it when it is non-null, while this class keeps its own PlayerState and a VideoInfo
 * snapshot. Every state change goes through updateStateListener, which notifies the
 * StateChangeListener, then the delegate LenovoMediaPlayerListener for prepared, completed and
 * error, then the VideoInfoUpdateListener, and starts or cancels the progress timer. initVideoInfo
 * creates the one-second progress poll, but only when a VideoInfoUpdateListener is already set;
 * the poll pushes position changes and moves the state to completed once position reaches
 * duration. Rate and volume changes are also reported to MeVideoManager under the player id.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

import com.lenovo.browser.version.download.thread.PauseTimer;
import com.lenovo.webcore.LenovoMediaPlayerListener;
import com.lenovo.webcore.MediaPlayerDelegate;

public class LeMediaPlayer {
    public static final String TAG = "LeWebPlayer";
    private String mPlayerId;
    private MediaPlayerDelegate.WebPlayer mediaPlayer;
    /**
     * Starts at IDLE, so the constructor's IDLE transition is swallowed by the equality check in
     * updateStateListener.
     */
    private PlayerState curPlayerState = PlayerState.STATE_IDLE;
    private String curUrl;
    private StateChangeListener changeListener;
    private int mMode = 0;
    private boolean isBackground = false;
    private boolean isWebSuface;
    private Surface webSurface;
    private VideoInfo mVideoInfo;
    /**
     * Last position sent to onPositionUpdate, so that only changed positions are sent; reset to 0
     * on completion.
     */
    private long lastPositon;
    private PauseTimer progressTimer;
    private Context mContext;
    private VideoInfoUpdateListener videoListener;
    private LenovoMediaPlayerListener mDelegateListener;

    public LeMediaPlayer(Context context, String playerId, MediaPlayerDelegate.WebPlayer player) {
        mContext = context;
        mPlayerId = playerId;
        mediaPlayer = player;
        // A no-op, because curPlayerState already equals STATE_IDLE and updateStateListener
        // returns before notifying anyone.
        updateStateListener(curPlayerState, 0);
    }

    /**
     * Runs only when both mVideoInfo and videoListener exist; otherwise no timer is created and
     * positions are never pushed.
     */
    private void updateProgress() {
        Log.i(TAG, "updateProgress videoListener=" + videoListener);
        if(mVideoInfo != null && videoListener != null){
            // Any previous timer is cancelled first so two timers never poll and report positions
            // at once.
            if(progressTimer != null){
                progressTimer.cancel();
                progressTimer = null;
            }
            // The timer is built with Integer.MAX_VALUE and 1000 as its arguments; onFinish does
            // nothing.
            progressTimer = new PauseTimer(Integer.MAX_VALUE,1000,false) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(!mVideoInfo.isPlayComplete()){
                        // A duration of 0 is fetched again on each tick until the player reports a
                        // non-zero value.
                        if(mVideoInfo.duration == 0){
                            mVideoInfo.duration = mediaGetDuration();
                        }
                        long pos = mediaGetCurrentPosition();
                        // Unchanged positions are skipped, so a paused player produces no
                        // onPositionUpdate calls.
                        if(pos != lastPositon){
                            lastPositon = pos;
                            mVideoInfo.position = pos;
                            videoListener.onPositionUpdate(pos);
                        }

                    }else{
                        // Repeated ticks are harmless: the COMPLETED transition cancels this
                        // timer, and a repeated COMPLETED state is ignored by updateStateListener.
                        updateStateListener(PlayerState.STATE_PLAYBACK_COMPLETED, 0);
                    }
                }
                @Override
                public void onFinish() {

                }
            };
            if(progressTimer.currentState != PauseTimer.STATE_RUNNING) {
                Log.i(TAG, "updateProgress progressTimer.start");
                progressTimer.start();
            }
        }
    }

    public void closeControl(){
        if(mediaPlayer != null){
            mediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_INLINE);
            mediaPlayer.setSurface(null);
        }
    }

    /**
     * With no player this reports muted (true).
     */
    public boolean getMediaMuteState(){
        Log.i(TAG,"getMediaVolume");
        if(mediaPlayer != null){
            return mediaPlayer.muted();
        }
        return true;

    }

    /**
     * An existing VideoInfo is updated in place rather than replaced, so holders of the old
     * reference see the new values; afterwards the progress timer is rebuilt.
     */
    public void initVideoInfo(int width, int height){
        if(mVideoInfo != null){
            mVideoInfo.position = mediaGetCurrentPosition();
            mVideoInfo.duration = mediaGetDuration();
            mVideoInfo.width = width;
            mVideoInfo.height = height;
        }else{
            mVideoInfo = new VideoInfo(width, height, mediaGetDuration(), mediaGetCurrentPosition());
        }
        Log.i(TAG, "initVideoInfo:"+mVideoInfo.duration + " "+mVideoInfo.position);
        updateProgress();
    }

    public PlayerState mediaGetCurrentPlayerState() {
        return curPlayerState;
    }

    /**
     * Returns 0 when there is no player.
     */
    public int mediaGetCurrentPosition() {
        if(mediaPlayer != null){
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    public VideoInfo mediaGetCurrentVideoInfo(){
        return mVideoInfo;
    }

    /**
     * The player's int duration is widened to long; 0 when there is no player.
     */
    public long mediaGetDuration() {
        long duration = 0;
        if(mediaPlayer != null){
            int tmp = mediaPlayer.getDuration();
            duration = tmp;
            Log.i(TAG, "getDuration:" + tmp);
        }

        return duration;
    }

    /**
     * Always returns false.
     */
    public boolean mediaGetPlayWhenReady() {
        boolean isPlay = false;

        return isPlay;
    }

    /**
     * Neither pause nor play changes curPlayerState; PAUSED and STARTED are only entered through
     * updateStateListener.
     */
    public void mediaPause(boolean needSendEvent) {
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
    }

    public void mediaPlay(boolean needSendEvent) {
        if(mediaPlayer != null){
            Log.i(TAG, "call media play this:" + this + " needSendEvent:" + needSendEvent);

            mediaPlayer.play();
        }
    }

    /**
     * Moves to IDLE, notifying the listeners, and cancels the timer; the WebPlayer itself is not
     * called.
     */
    public void mediaRelease() {
        if(mediaPlayer != null){
            updateStateListener(PlayerState.STATE_IDLE, 0);
            if(progressTimer != null) {
                progressTimer.cancel();
            }
            Log.i(TAG, "mediaPlayer release");
        }
    }

    public void mediaSeekTo(long msec, boolean needSendEvent) {
        if(mediaPlayer != null){
            // The millisecond argument is divided by 1000 with integer division, e.g. 90500
            // becomes 90, so any sub-second part is dropped.
            mediaPlayer.seekTo(msec / 1000);
            Log.i("MeVideoManager", "seekTo:"+msec+" getCurrentPosition:"+mediaPlayer.getCurrentPosition());
            if(mVideoInfo != null){
                // The position is read back straight after seekTo, so the snapshot holds whatever
                // the player reports at that moment.
                mVideoInfo.position = mediaPlayer.getCurrentPosition();
            }

        }
    }

    public void mediaSetMute(boolean isMute) {
        Log.i(TAG,"isMute :"+isMute);
        if(mediaPlayer != null){
            mediaPlayer.setMuted(isMute);
        }

    }

    public void mediaSetPlaybackRate(float rate) {
        if(mediaPlayer != null){
            mediaPlayer.setPlaybackRate(rate);
        }
        // MeVideoManager is told of the new rate even when there is no player.
        MeVideoManager.getInstance().updateWebVideoSpeed(mPlayerId, rate);
    }

    public void mediaSetStateChangeListener(StateChangeListener listener){
        changeListener = listener;
    }

    public void mediaSetVideoInfoUpdateListener(VideoInfoUpdateListener listener){
        videoListener = listener;
    }

    public void mediaSetVolume(float volume) {
        Log.i(TAG,"mediaSetVolume "+volume);
        if(mediaPlayer != null){
            mediaPlayer.setVolume(volume);
        }

        // MeVideoManager is told of the new volume even when there is no player.
        MeVideoManager.getInstance().updateWebVideoVoice(mPlayerId, volume);
    }

    /**
     * Only moves the state to STOPED; the player is not told to stop.
     */
    public void mediaStop() {
        if(mediaPlayer != null){
            updateStateListener(PlayerState.STATE_STOPED, 0);
        }
    }

    /**
     * Passing true detaches the player's surface; false does nothing.
     */
    public void mediaUseWebVideoSurface(boolean use) {
        if(mediaPlayer != null && use){
            mediaPlayer.setSurface(null);
        }
    }

    public void setBackgroundStatus(boolean status) {
        isBackground = status;
    }

    public void setDisplayMode(int mode) {
        if (mediaPlayer != null){
            mediaPlayer.setDisplayMode(mode);
        }
    }

    public void setUseWebVideoSurface(boolean use) {
        isWebSuface = use ;
    }
    /**
     * Hands the given surface to the player and records the display mode.
     */
    public void setVideoSurface(Surface surface,int mode) {
        mMode = mode;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        // Handing over an explicit surface always clears the web-surface flag.
        isWebSuface = false;
    }

    /** Draws the video on the page's own surface. */
    public void setWebVideoSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** The kernel player's listener: told of prepared, completed and error states. */
    public void setDelegateVideoListener(LenovoMediaPlayerListener listener) {
        mDelegateListener = listener;
    }

    /**
     * The page's player already holds its media; setting the source moves it to INITIALIZED and
     * prepare to PREPARING (the page reports PREPARED).
     */
    public void mediaSetDataSource(String url, String type, String cookie, String pageUrl) {
        curUrl = url;
        updateStateListener(PlayerState.STATE_INITIALIZED, 0);
    }

    /**
     * The listener is stored before the PREPARING transition; that transition fires only
     * onLoading, and the delegate is first called when PREPARED is reached.
     */
    public void mediaPrepare(LenovoMediaPlayerListener listener) {
        setDelegateVideoListener(listener);
        updateStateListener(PlayerState.STATE_PREPARING, 0);
    }

    /**
     * Unlike the overload taking a Surface, this one detaches the player's surface by setting it
     * to null.
     */
    public void setWebVideoSurface() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }

    public enum PlayerState{
        STATE_IDLE,//未设置数据源
        STATE_INITIALIZED,//已设置数据源
        STATE_PREPARING,//Preparing()
        STATE_PREPARED,//准备结束
        STATE_STARTED,//开始播放
        STATE_PAUSED,//暂停
        STATE_STOPED,//停止
        STATE_PLAYBACK_COMPLETED,//播放完成
        STATE_END,//结束状态
        STATE_ERROR;//播放错误
    }

    /**
     * A repeated state returns at once, so each delegate callback fires once per real transition.
     * The change listener sees the old and the new state before curPlayerState is updated. The
     * error code is used only for STATE_ERROR.
     */
    public void updateStateListener(PlayerState state, int error){
        if(curPlayerState == state){
            return ;
        }

        if(changeListener != null){
            changeListener.onPlayerStateChange(curPlayerState, state);
        }

        curPlayerState = state;

        if (mDelegateListener != null) {
            if (state == PlayerState.STATE_PREPARED) mDelegateListener.onPrepared();
            else if (state == PlayerState.STATE_PLAYBACK_COMPLETED) mDelegateListener.onPlaybackComplete();
            else if (state == PlayerState.STATE_ERROR) mDelegateListener.onError(error);
        }

        // PREPARING is reported to the video listener as loading.
        if(curPlayerState == PlayerState.STATE_PREPARING){
            if(videoListener != null){
                videoListener.onLoading();
            }
        }

        // Entering STARTED sends onSeekComplete and restarts an existing timer that is not
        // running; a VideoInfo with 0x0 size is created here if initVideoInfo never ran.
        if(curPlayerState == PlayerState.STATE_STARTED){
            if(videoListener != null){
                videoListener.onSeekComplete();
            }
            if(progressTimer != null && progressTimer.currentState != PauseTimer.STATE_RUNNING){
                progressTimer.start();
            }
            if(mVideoInfo != null && mediaPlayer != null){
                mVideoInfo.position = mediaPlayer.getCurrentPosition();
                Log.i(TAG, "onVideoSizeChanged:"+mVideoInfo.width + " " + mVideoInfo.height);
            }else if(mVideoInfo == null && mediaPlayer != null){
                mVideoInfo = new VideoInfo(0, 0, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                Log.i(TAG, "STATE_STARTED:"+mVideoInfo.duration + " "+ mVideoInfo.position);
            }
        }

        // Completion stops polling and clears lastPositon, so after a replay the first position
        // from the poll is reported again.
        if(curPlayerState == PlayerState.STATE_PLAYBACK_COMPLETED){
            if(progressTimer != null){
                progressTimer.cancel();
            }
            lastPositon = 0;
            if(videoListener != null){
                videoListener.onSeekComplete();
            }
        }
    }

    /**
     * Refreshes only the duration, and only when both the snapshot and the player exist.
     */
    public void updateVideoInfoDuration(){
        if(mVideoInfo != null && mediaPlayer != null){
            mVideoInfo.duration = mediaPlayer.getDuration();
            Log.i(TAG, "updateVideoInfoDuration:"+mVideoInfo.duration);
        }
    }

    /**
     * Changes the videoWidth and videoHeight pair, which starts equal to width and height but is
     * tracked apart from them.
     */
    public void updateVideoInfoVideowh(int width, int height){
        if(mVideoInfo != null){
            if(width != mVideoInfo.videoWidth){
                mVideoInfo.videoWidth = width;
            }
            if(height != mVideoInfo.videoHeight){
                mVideoInfo.videoHeight = height;
            }
        }
    }

    /**
     * Changes the width and height pair that initVideoInfo sets.
     */
    public void updateVideoInfoWH(int width, int height){
        if(mVideoInfo != null){
            if(width != mVideoInfo.width){
                mVideoInfo.width = width;
            }
            if(height != mVideoInfo.height){
                mVideoInfo.height = height;
            }
        }
    }
    /**
     * An inner, non-static class, so each instance is tied to its LeMediaPlayer.
     */
    public class VideoInfo{
        public int width;
        public int height;
        public int videoWidth;
        public int videoHeight;
        public long duration;
        public long position;

        public VideoInfo(int width, int height, long duration, long position) {
            this.width = width;
            this.height = height;
            this.duration = duration;
            this.position = position;
            this.videoWidth = width;
            this.videoHeight = height;
        }

        @Override
        public String toString() {
            return "VideoInfo{" +
                    "width=" + width +
                    ", height=" + height +
                    ", duration=" + duration +
                    ", position=" + position +
                    '}';
        }

        /**
         * Both values must be positive: position 0 with duration 0 is not complete, while position
         * 120000 with duration 120000 is.
         */
        public boolean isPlayComplete(){
            if(position >0 && duration > 0 && position >= duration){
                return true;
            }
            return false;
        }
    }

    /**
     * Called from updateStateListener with the previous state first and the new state second.
     */
    public interface StateChangeListener {
        public void onPlayerStateChange(PlayerState fromState, PlayerState toState);
    }

    /**
     * In this class only onPositionUpdate, onSeekComplete and onLoading are called: onSeekComplete
     * on STARTED and on COMPLETED, onLoading on PREPARING.
     */
    public interface VideoInfoUpdateListener {
        public void onPositionUpdate(long msec);
        public void onSeekComplete();
        public void onLoading();
        public void onError(int what, int extra);
        public void onVideowhUpdate(int width, int height);
    }
}
