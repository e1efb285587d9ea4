/*
 * Hosts the fullscreen video surface and its overlay controls: the top bar, bottom bar, right
 * menu, lock button, middle gesture area, loading spinner and speed toast. Playback commands go
 * out to the owning LeVideoPlayerView, and player callbacks (open, prepared, seek, error,
 * buffering) come back in to update the overlays. A main-looper Handler hides the controls five
 * seconds after show(true) if the video is still playing. The surface is sized from the video's
 * dimensions in onMeasure and onLayout, then scaled by adjustAspectRatio, which runs 30 ms after a
 * layout pass or a configuration change. Lock state is static, so it is shared by every instance
 * of this view.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventOrichangeMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.video.LeMediaPlayer;
import com.lenovo.webkit.video.LeVideoToast;
import com.lenovo.webkit.video.LeWebVideoInfo;
import com.lenovo.webkit.video.MeSurfaceView;
import com.lenovo.webkit.video.MeVideoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers with the fullscreen video clock so each tick can clear the loading spinner once
 * playback is running.
 */
public class LeVideoControlView extends ViewGroup implements LeVideoClock.OnClockTickListener{

    private LeVideoLockView mLockView;
    private LeVideoMiddleView mMiddleView;
    private LeVideoLoadingView mLoadingView;
    private LeVideoTopView mTopView;
    private LeVideoBottomView mBottomView;
    private LeVideoRightMenuView mRightMenuView;
    private LeVideoToast mToastView;
    private LeVideoPlayerView mParent;
    private MeSurfaceView mSurfaceView;
    /**
     * User zoom factor from setScaleMode; it is applied uniformly through setScaleX/Y, not through
     * the surface matrix.
     */
    private float lastScale = 1f;
    private String mPlayerId;
    private float mVoice = 1f;
    private boolean mIsMute = false;
    /**
     * Playback speed label, seeded from the player's stored web video info and replaced by
     * mediaSetPlaybackRate.
     */
    private String mSpeed = "1.0x";

    /**
     * Status bar height; in landscape on phones it is subtracted when centring the surface and the
     * speed toast.
     */
    private int mTitleHeight;
    private static final int AUTO_HIDE_TIMEOUT = 5000;
    /**
     * What-code of the delayed auto-hide message; show() removes it and re-posts it, and hide()
     * removes it.
     */
    private static final int HANDLER_MSG_WHAT = 1003;
    private Handler mHandler;
    private boolean mIsLand = true;
    private boolean mIsPhone = false;
    private boolean mIsError;
    private boolean mIsSeeking;
    /**
     * Static, so a control view built while another instance left the screen locked starts with
     * its top, bottom and right bars invisible (see initViews).
     */
    private static boolean mIsLocked = false;

    public LeVideoControlView(Context context, LeVideoPlayerView parent) {
        super(context);

        // Must be set before initViews and layout, which use it to offset content in landscape on
        // phones.
        mIsPhone = !LeMachineHelper.isPad(context);

        mParent = parent;

        // Copies voice and speed before the child views are built, so the stored values are
        // already in place when initViews runs.
        updateVoice();

        setBackgroundColor(Color.BLACK);

        initViews(context);

        // The handler must exist before show(true) below, because show posts the auto-hide message
        // through it.
        initHandler();

        MeVideoManager.getInstance().getFullscreenVideoClock().addListener(this);

        show(true);
    }

    @Override
    public void onClockTick() {
        // Ticks can arrive while buffering; the spinner is cleared only once the parent reports it
        // is playing.
        if (isPlaying()) {
            mLoadingView.hide();
        }
    }

    /**
     * Re-arms the one-shot aspect-ratio pass for the next layout and posts an
     * EventOrichangeMessage on the default EventBus.
     */
    public void tranform(){
        initGlobalLayoutListener();
        EventBus.getDefault().post(new EventOrichangeMessage());
    }

    public void checkAspectRatio() {
        LeMediaPlayer.VideoInfo videoInfo = mParent.getVideoInfo();
        // Skipped until both the video info and the surface exist, because adjustAspectRatio needs
        // real video dimensions and a measured surface.
        if(videoInfo != null && mSurfaceView != null){
            initGlobalLayoutListener();
        }
    }

    /**
     * Adds a one-shot global layout listener: on the first layout after registration it schedules
     * adjustAspectRatio 30 ms later on the UI thread, then unregisters itself so later layouts do
     * not re-run it.
     */
    private void initGlobalLayoutListener() {
        if(mSurfaceView != null){
            mSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mParent != null) {
                            final LeMediaPlayer.VideoInfo vInfo = mParent.getVideoInfo();
                            if (vInfo != null) {
                                LeControlCenter.getInstance().postToUiThread(
                                    new LeSafeRunnable() {
                                        @Override
                                        public void runSafely() {
                                            adjustAspectRatio(vInfo, false);
                                        }
                                    }, 30);
                            }
                        }
                        // Removed even when no video info was available, so each call to this
                        // method yields at most one adjustment.
                        mSurfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        }
    }

    /**
     * Two modes: isZoom applies lastScale as a uniform view scale, otherwise a matrix maps the
     * surface's measured size onto a target size fitted to the screen and centres it. It silently
     * returns when the surface or screen has not been measured yet, and any exception is only
     * printed.
     */
    private void adjustAspectRatio(LeMediaPlayer.VideoInfo videoInfo, boolean isZoom) {
        try {
            int mViewWidth = mSurfaceView.getMeasuredWidth();
            int mViewHeight = mSurfaceView.getMeasuredHeight();

            int mContainerWidth = ScreenUtil.getScreenWidth(getContext());
            int mContainerHeight = ScreenUtil.getScreenHeight(getContext());

            if (videoInfo == null || mViewHeight <= 0 || mViewWidth <= 0
                    || mContainerWidth <= 0 || mContainerHeight <= 0) {
                return;
            }
            if(isZoom){
                mSurfaceView.setScaleX(lastScale);
                mSurfaceView.setScaleY(lastScale);
            } else {
                // Chooses the fit axis: when true the video is fitted to the container height,
                // otherwise to the container width.
                boolean isAllScreen = LeUAManager.getInstance().getIsLandscape(getContext());

                int mVideoHeight = videoInfo.videoHeight;
                int mVideoWidth = videoInfo.videoWidth;
                // Prefers the decoded video size and falls back to the width/height fields when
                // the decoded size is not yet known.
                if (mVideoWidth <= 0 || mVideoHeight <= 0) {
                    mVideoHeight = videoInfo.height;
                    mVideoWidth = videoInfo.width;
                }
                if (mVideoHeight <= 0 || mVideoWidth <= 0) {
                    return;
                }

                int mScaleWidth = mViewWidth;
                int mScaleHeight = mViewHeight;

                // fit the video to the screen, shrinking in 0.9 steps while it overflows
                if (isAllScreen) {
                    mScaleHeight = mContainerHeight;
                    mScaleWidth = (int) (mVideoWidth * (float) mContainerHeight / mVideoHeight);
                    if (mScaleWidth > mContainerWidth) {
                        mScaleWidth = (int) (((float) mScaleWidth * 1.0f) * 0.9);
                        mScaleHeight = (int) (((float) mContainerHeight * 1.0f) * 0.9);
                    }

                    if (mScaleWidth > mContainerWidth) {
                        mScaleWidth = (int) ((float) mScaleWidth * 1.0f * 0.9);
                        mScaleHeight = (int) ((float) mScaleHeight * 1.0f * 0.9);
                    }

                    if (mScaleHeight > mContainerHeight) {
                        mScaleWidth = (int) ((float) mScaleWidth * 1.0f * 0.9);
                        mScaleHeight = (int) ((float) mScaleHeight * 1.0f * 0.9);
                    }
                } else {
                    // Width-fit example: container 1080x2340 and video 1920x1080 give 1080 x
                    // (1080*1080/1920) = 607, which fits, so no shrink step runs.
                    mScaleWidth = mContainerWidth;
                    mScaleHeight = (int) (mVideoHeight * (float) mContainerWidth / mVideoWidth);
                    if (mScaleHeight > mContainerHeight) {
                        mScaleWidth = (int) (((float) mContainerWidth * 1.0f) * 0.9);
                        mScaleHeight = (int) (((float) mScaleHeight * 1.0f) * 0.9);
                    }

                    if (mScaleHeight > mContainerHeight) {
                        mScaleWidth = (int) ((float) mScaleWidth * 1.0f * 0.9);
                        mScaleHeight = (int) ((float) mScaleHeight * 1.0f * 0.9);
                    }

                    if (mScaleHeight > mContainerHeight) {
                        mScaleWidth = (int) ((float) mScaleWidth * 1.0f * 0.9);
                        mScaleHeight = (int) ((float) mScaleHeight * 1.0f * 0.9);
                    }
                }

                // Offsets that centre the scaled content inside the surface's own bounds; they go
                // negative when the target is larger than the view.
                int screenMidx = (mViewWidth - mScaleWidth) / 2;
                int screenMidy = (mViewHeight - mScaleHeight) / 2;
                Matrix matrix = new Matrix();
                mSurfaceView.getTransform(matrix);
                //scale
                matrix.setScale((float)mScaleWidth / mViewWidth,(float)mScaleHeight / mViewHeight);
                //translate
                matrix.postTranslate(screenMidx,screenMidy);
                mSurfaceView.setTransform(matrix);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHandler() {
        // Bound to the main looper so the delayed hide always runs on the UI thread, whatever
        // thread calls show().
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The auto-hide is dropped while paused, so controls shown on pause stay up until
                // toggled.
                if (msg.what == HANDLER_MSG_WHAT && mParent.isPlaying()) {
                    hide();
                }
            }
        };
    }

    private void initViews(Context context) {
        // Orientation is read here only once; afterwards onConfigurationChanged keeps it current.
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setVisibility(View.VISIBLE);

        mTitleHeight = LeUI.getStatusbarHeight(context);

        if (mParent != null) {
            // The surface is created only when a parent exists, and it is added first so it sits
            // beneath every overlay in drawing order.
            mSurfaceView = new MeSurfaceView(getContext(), mParent.getPlayerId());
            addView(mSurfaceView);
        }

        mLoadingView = new LeVideoLoadingView(getContext(), this);
        addView(mLoadingView);

        mMiddleView = new LeVideoMiddleView(getContext(), this);
        addView(mMiddleView);

        mLockView = new LeVideoLockView(getContext(), this);
        addView(mLockView);

        mTopView = new LeVideoTopView(getContext(), this);
        // Bars start invisible when the shared lock flag is already set, so a rebuilt view keeps
        // showing only the lock button.
        if(isLocked()){
            mTopView.setVisibility(View.INVISIBLE);
        }
        addView(mTopView);

        mBottomView = new LeVideoBottomView(getContext(), this);
        if(isLocked()){
            mBottomView.setVisibility(View.INVISIBLE);
        }
        addView(mBottomView);

        mRightMenuView = new LeVideoRightMenuView(getContext(), this);
        if(isLocked()){
            mRightMenuView.setVisibility(View.INVISIBLE);
        }
        addView(mRightMenuView);

        // The speed toast starts hidden and is only shown through toastSpeed.
        mToastView = new LeVideoToast(getContext(), 1);
        mToastView.setVisibility(View.INVISIBLE);
        addView(mToastView);

        // Syncs the bottom bar's play/pause button with the parent's current state, since the view
        // can be created mid-playback.
        if(mParent!=null && mParent.isPlaying()){
            mBottomView.showPauseButton();
        } else{
            mBottomView.hidePauseButton();
        }

        // Schedules the first aspect-ratio pass for when the surface is first laid out.
        initGlobalLayoutListener();
    }

    private void updateVoice(){
        if(mParent!=null){
            mPlayerId = mParent.getPlayerId();
            // Looks up the per-player settings by player id; the result is dereferenced without a
            // null check.
            LeWebVideoInfo info = MeVideoManager.getInstance().getWebVideoInfo(mPlayerId);
            mVoice = info.voice;
            mSpeed = info.speed;
        }
    }

    /**
     *** Layout and Measure Methods begin
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The right menu is shown only in portrait, and only when the bottom bar is visible, so it
        // never appears on its own.
        mIsLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mIsLand) {
            mRightMenuView.setVisibility(View.INVISIBLE);
        } else if(mBottomView.getVisibility() == View.VISIBLE){
            mRightMenuView.setVisibility(View.VISIBLE);
        }

        if(mParent != null){
            final LeMediaPlayer.VideoInfo mVideoInfo = mParent.getVideoInfo();
            if(mVideoInfo != null){
                // Delayed 30 ms so the adjustment runs after the new configuration has been
                // measured and laid out.
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        adjustAspectRatio(mVideoInfo,false);
                    }
                },30);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

            setMeasuredDimension(viewWidth, viewHeight);
            LeUI.measureExactly(mMiddleView, viewWidth, viewHeight);
            LeUI.measureExactly(mLockView, viewWidth, viewHeight);
            // The loading view gets zero sizes here; onLayout centres it from its measured width
            // and its image size instead.
            LeUI.measureExactly(mLoadingView, 0, 0);
            LeUI.measureExactly(mTopView, viewWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.video_top_height));
            LeUI.measureExactly(mBottomView, viewWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.video_bottom_height));
            LeUI.measureExactly(mRightMenuView,
                getContext().getResources().getDimensionPixelSize(R.dimen.video_right_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.video_right_height));
            LeUI.measureExactly(mToastView,
                getContext().getResources().getDimensionPixelSize(R.dimen.video_speed_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.video_speed_height));
            LeMediaPlayer.VideoInfo _videoInfo = mParent.getVideoInfo();
            // When all four video dimensions are positive, the surface width follows the video
            // aspect at full view height. Example: height 1080 and video 1920x1080 give width
            // 1080/1080*1920 = 1920.
            if (_videoInfo != null && _videoInfo.videoHeight > 0 && _videoInfo.videoWidth > 0
                    && _videoInfo.width > 0 && _videoInfo.height > 0) {
                viewWidth = (int) ((float) viewHeight * 1.0f / (float) _videoInfo.videoHeight
                        * _videoInfo.videoWidth);
            }
            LeUI.measureExactly(mSurfaceView, viewWidth, viewHeight);
        }   catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            LeUI.layoutViewAtPos(mMiddleView, 0, 0);
            LeUI.layoutViewAtPos(mLockView, 0, 0);

            int loadingWidth = mLoadingView.getMeasuredWidth();
            int loadingImageSize = mLoadingView.getLoadingImageSize();
            int loadingLeftPos = (width - loadingWidth)/2;
            // Centred vertically on the loading image size rather than the view's measured height,
            // so the image itself sits at mid-screen.
            int loadingTopPos = (height - loadingImageSize)/2;
            LeUI.layoutViewAtPos(mLoadingView, loadingLeftPos, loadingTopPos);

            LeUI.layoutViewAtPos(mTopView, 0, 0);
            LeUI.layoutViewAtPos(mBottomView, 0, height - mBottomView.getMeasuredHeight());
            // The right menu's right edge is inset by the video_right_right dimension, and its
            // bottom edge rests on top of the bottom bar.
            int mRightMenuViewRight = width - mRightMenuView.getMeasuredWidth()
                    - getContext().getResources().getDimensionPixelSize(R.dimen.video_right_right);
            int mRightMenuViewTop = height - mRightMenuView.getMeasuredHeight() - mBottomView.getMeasuredHeight();
            LeUI.layoutViewAtPos(mRightMenuView, mRightMenuViewRight, mRightMenuViewTop);

            int mToastViewLeft = 0;
            int mToastViewTop = 0;
            // In landscape the toast sits at a fixed top offset and is centred horizontally,
            // shifted by the status bar height on phones; in portrait it is centred on both axes.
            if(mIsLand){
                int extraWidth = 0;
                if(mIsPhone){
                    extraWidth = getTitleBarHeight();
                }
                mToastViewLeft = (width - mToastView.getMeasuredWidth() - extraWidth)/2;
                mToastViewTop = getContext().getResources().getDimensionPixelSize(R.dimen.video_toast_top);
            }else{
                mToastViewLeft = (width - mToastView.getMeasuredWidth())/2;
                mToastViewTop = (height - mToastView.getMeasuredHeight())/2;
            }
            LeUI.layoutViewAtPos(mToastView, mToastViewLeft, mToastViewTop);

            int surfaceWidth = width;
            LeMediaPlayer.VideoInfo _videoInfo = mParent.getVideoInfo();
            if (_videoInfo != null && _videoInfo.videoHeight > 0 && _videoInfo.videoWidth > 0
                    && _videoInfo.width > 0 && _videoInfo.height > 0) {
                // Uses the same aspect rule as onMeasure, so the laid-out width matches the
                // measured width.
                surfaceWidth = (int) ((float) height * 1.0f / (float) _videoInfo.videoHeight
                        * _videoInfo.videoWidth);
            }

            // Centres horizontally, minus the status bar height in landscape on phones. Example:
            // width 2340, surface 1920 and title 80 give (2340-1920-80)/2 = 170.
            int surfaceViewLeft = (width - surfaceWidth - (mIsLand&&mIsPhone?mTitleHeight:0))/2;
            LeUI.layoutViewAtPos(mSurfaceView, surfaceViewLeft, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *** Layout and Measure Methods end
     */

    /************************************************************
     *
     * public methods
     *
     *************************************************************/

    public void exit(){
        // While locked, leaving fullscreen is refused with a toast and nothing else changes.
        if(mIsLocked){
            LeControlCenter.getInstance().toast(R.string.video_screen_locked);
        } else {
            mLoadingView.hide();
            hide();
            mParent.exitFullscreen();
        }
    }

    public void exitAndFloat(){
        if(mIsLocked){
            LeControlCenter.getInstance().toast(R.string.video_screen_locked);
        } else {
            mLoadingView.hide();
            hide();
            mParent.exitFullscreenAndFloat();
        }
    }

    public void play() {
        mBottomView.showPauseButton();
        // While locked, only the lock button is refreshed, and only if it is already visible;
        // while unlocked, the controls and auto-hide timer are re-armed only if the controls are
        // already showing.
        if (mIsLocked) {
            if (mLockView.getVisibility() == View.VISIBLE) {
                mLockView.show(true, true);
            }
        } else if (mBottomView.getVisibility() == View.VISIBLE) {
            show(true);
        }
        mParent.play();
    }

    public void pause() {
        mBottomView.hidePauseButton();
        // Pausing while unlocked always brings up the controls; the timer posted by show(true)
        // then does nothing, because the handler only hides while playing.
        if (!mIsLocked) {
            show(true);
            mMiddleView.showPauseToast();
        } else if (mLockView.getVisibility() == View.VISIBLE) {
            mLockView.show(true, true);
        }
        mParent.pause();
    }
    
    public void hideGestureView() {
	    if (mMiddleView != null) {
		    mMiddleView.hideGestureView();
	    }
    }

    public void hide() {
        mLockView.hide();
        mTopView.hide();
        mRightMenuView.hide();
        mBottomView.hide();
        mMiddleView.hide();

        // Cancels the pending auto-hide and detaches from the clock, so no ticks are received
        // while the controls are hidden.
        mHandler.removeMessages(HANDLER_MSG_WHAT);
        MeVideoManager.getInstance().getFullscreenVideoClock().removeListener(this);
    }

    /**
     * The redirect flag is passed to every child show, and when true it also starts the
     * five-second auto-hide; show(false) leaves the controls up with no timer. The right menu is
     * shown only in portrait.
     */
    public void show(boolean redirect) {
        mLockView.show(redirect, true);
        mTopView.show(redirect);
        if (!mIsLand) {
            mRightMenuView.show(redirect);
        }
        mBottomView.show(redirect);
        mMiddleView.show(redirect);

        mHandler.removeMessages(HANDLER_MSG_WHAT);
        if (redirect) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MSG_WHAT),AUTO_HIDE_TIMEOUT);
        }
        // Re-attaches the clock listener that hide() removed.
        MeVideoManager.getInstance().getFullscreenVideoClock().addListener(this);
    }

    public void onActivityPause() {
        // Leaving the activity always clears the shared lock and restores the bars.
        onUnlock();
        mLoadingView.hide();
    }

    public void onBufferingUpdate(int percent) {
        mBottomView.setBuffered(percent);
    }

    public void onError(int error) {
        // Any seek in progress is abandoned, and show(false) keeps the controls on screen with no
        // auto-hide.
        mIsSeeking = false;
        mIsError = true;
        mLoadingView.onError(error);
        show(false);
    }

    public void onOpen() {
        mIsError = false;
        // The spinner is shown only when the parent reports playing but not yet prepared.
        if(isPlaying()){
            if(!mParent.isPrepared()){
                mLoadingView.show();
            }else{
                mLoadingView.hide();
            }
        }
        if (isLocked()) {
            mLockView.show(false, true);
        } else {
            show(true);
        }
    }

    public void onPlayerStateChange(LeMediaPlayer.PlayerState state) {
        // Every state other than STATE_STARTED shows the play button.
        if (state != LeMediaPlayer.PlayerState.STATE_STARTED) {
            if (mBottomView != null) {
                mBottomView.hidePauseButton();
            }
        } else {
            if (mBottomView != null) {
                mBottomView.showPauseButton();
            }
        }
    }

    public void onPrepared() {
        mLoadingView.hide();
        // Position and duration are loaded only now, once the player is prepared.
        mBottomView.setPosition(mParent.getPosition());
        mBottomView.setDuration(mParent.getDuration());
        
        if (isLocked()) {
            mLockView.show(true, true);
        } else {
            show(true);
        }
    }

    /**
     * Gesture seek updates are ignored unless onSeekStart began a seek and the screen is unlocked.
     */
    public void onSeekRunning(int duration){
        if(mIsLocked){
            return;
        }
        if (!mIsSeeking) {
            return;
        }
        mMiddleView.setSeekTargetPosition(duration);
        mBottomView.setPosition(duration);
    }

    public void onSeekStart(int duration){
        if(mIsLocked){
            return;
        }

        // Seeking is refused for streams, meaning any video whose duration is zero or less.
        if(isStreamVideo()){
            return;
        }

        if(mBottomView.getVisibility() == View.VISIBLE){
            // show(false) keeps the controls up with no auto-hide timer while dragging;
            // onSeekFinish re-arms the timer.
            show(false);
        }

        mIsSeeking = true;

        mMiddleView.setSeekTargetPosition(duration);
        mMiddleView.showSeekTargetView();

        mBottomView.setPosition(duration);
    }

    /**
     * The only place that commits a gesture seek: it hides the target overlay, shows the spinner,
     * calls seekTo and clears the seeking flag.
     */
    public void onSeekFinish(int duration){
        if(mIsLocked){
            return;
        }

        if (!mIsSeeking) {
            return;
        }

        if(mBottomView.getVisibility() == View.VISIBLE){
            show(true);
        }

        mMiddleView.setSeekTargetPosition(duration);
        mMiddleView.hideSeekTargetView();

        mBottomView.setPosition(duration);
        mLoadingView.show();
        seekTo(duration);
        mIsSeeking = false;
    }

    public void onSeekComplete() {
        mIsSeeking = false;
        mLoadingView.hide();
    }

    /**
     * The loading text and spinner are shown only while playing; a paused seek hides the spinner
     * instead.
     */
    public void seekTo(int msec) {
        if (isPlaying()) {
            mLoadingView.setLoadingText(getResources().getString(R.string.video_loading));
            mLoadingView.show();
        } else {
            mLoadingView.hide();
        }
        mParent.seekTo(msec);
    }

    public void setScaleMode(float scale){
        // An unchanged scale is ignored before any statistics are sent.
        if(lastScale == scale){
            return;
        }

        LeMediaPlayer.VideoInfo videoInfo = mParent.getVideoInfo();
        // Without video info, lastScale is left unchanged but the ratio click is still tracked
        // below.
        if(videoInfo!=null){
            lastScale = scale;
            adjustAspectRatio(videoInfo, true);
        }
        ParamMap params = new ParamMap();
        // Reported as an integer percentage, for example 1.25 becomes "125".
        int proportion = (int) (scale * 100);
        params.put(1, "proportion", String.valueOf(proportion));
        LeStatisticsManager.trackEvent("playback_ratio_click", "full_screen_playback", "", 0, params);
    }

    public void toggleControls() {
        // While locked, only the lock button toggles; otherwise only an INVISIBLE bottom bar
        // counts as hidden, and any other visibility leads to hide().
        if (mIsLocked) {
            if(mLockView.isButtonShown()){
            	mLockView.hide();
            }else{
            	mLockView.show(true, true);
            }
        } else {
            if(mBottomView.getVisibility() == View.INVISIBLE){
                show(true);
            }else{
                hide();
            }
        }
    }

    public void togglePlayState() {
        // Play and pause are refused while locked, unprepared, complete or seeking.
        if (isLocked() || !isPrepared() || isComplete() || isSeeking()) {
            return;
        }

        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }


    public void onLock() {
        // Sets the shared static flag, which later gates exit, seek and toggle behaviour in every
        // instance of this class.
        mIsLocked = true;
        mTopView.hide();
        mRightMenuView.hide();
        mBottomView.hide();
        // The lock view receives false as its second argument, unlike every other call in this
        // class.
        mLockView.show(true, false);

        mMiddleView.hideSeekTargetView();
        mMiddleView.hidePauseToast();
    }

    public void onUnlock() {
        mIsLocked = false;
        mTopView.show(true);
        // The right menu is restored only in portrait, matching show().
        if(!mIsLand){
            mRightMenuView.show(true);
        }
        mBottomView.show(true);
        mLockView.show(true, true);
    }

    public boolean isStreamVideo() {
        // A duration of zero or less is treated as a live stream, which disables gesture seeking.
        return getDuration() <= 0;
    }

    public int getDuration() {
        return mParent.getDuration();
    }

    public float getLastScale() {
        return lastScale;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public boolean getMediaMute() {
        // Refreshes the cached flag from the parent when one is attached; otherwise returns the
        // last value that was set.
        if (mParent != null) {
            mIsMute = mParent.getMediaSetMute();
        }
        return mIsMute;
    }

    public float getVoice() {
        return mVoice;
    }

    public int getPosition() {
        return mParent.getPosition();
    }

    public String getSpeed() {
        return mSpeed;
    }

    public int getTitleBarHeight() {
        return mTitleHeight;
    }

    public String getUrl() {
        return mParent.getUrl();
    }

    public String getVideoName() {
        return mParent.getVideoName();
    }

    public boolean isComplete() {
        return mParent.isComplete();
    }

    public boolean isError() {
        return mIsError;
    }

    public boolean isPlaying() {
        return mParent.isPlaying();
    }

    public boolean isPrepared() {
        return mParent.isPrepared();
    }

    public boolean isSeeking() {
        return mIsSeeking;
    }

    public void setMediaMute(boolean mute) {
        mIsMute = mute;
        if (mParent != null) {
            mParent.mediaSetMute(mute);
        }
    }

    public void mediaSetPlaybackRate(String speed, float volume, boolean lastIsMute) {
        // The speed label is cached only for getSpeed; the parent receives the volume and the
        // previous mute state.
        mSpeed = speed;
        if (mParent != null) {
            mParent.mediaSetPlaybackRate(volume, lastIsMute);
        }
    }

    public void mediaSetPlaySpeedy(float speed) {
        if (mParent != null) {
            mParent.mediaSetSpeedy(speed);
        }
    }

    public void mediaSetVolume(float volume) {
        mVoice = volume;
        if (mParent != null) {
            mParent.mediaSetVolume(volume);
        }
    }

    public void setFloatViewStateListener(MeVideoManager.ManagerFloatViewListener listener){
        if(mSurfaceView != null){
            // Only acts when the surface was created, which requires a parent at construction
            // time.
            mSurfaceView.setFloatViewStateListener(listener, mParent.getAllowBackgound());
        }
    }

    public void toastSpeed(String speed) {
        // Builds the message from two string resources placed around the speed text.
        mToastView.showToast(-1,
            getContext().getResources().getString(R.string.video_dialog_speed_a)
                    + speed
                    + getContext().getResources().getString(R.string.video_dialog_speed_b),
            true, 0);
    }

    public LeVideoPlayerView getmParent() {
        return mParent;
    }

    public void setVolumeButton(final int type){
        mBottomView.setVolumeButton(type);
    }
}
