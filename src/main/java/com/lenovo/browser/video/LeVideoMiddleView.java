/*
 * Turns finger gestures on a full-screen video overlay into player actions, and hosts the volume,
 * brightness, seek-target and toast child views. onTouchEvent routes each touch. Down records the
 * start point, the time and the current position, volume and brightness. Move picks one mode once
 * the drag passes 50 px: seek for a horizontal drag, brightness on the left half, volume on the
 * right half. Up finishes that mode or treats a short, still touch as a tap. Holding still while
 * playing switches to 2x speed until release. Single and double taps are told apart through a
 * delayed message on a main-looper handler.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.webkit.video.LeVideoToast;
import com.lenovo.webkit.video.MeVideoManager;

public class LeVideoMiddleView extends ViewGroup implements
        LeVideoVolume.OnVolumeChangedListener {
    /**
     * Message code for the delayed toggle of the controls that a single tap schedules.
     */
    private static final int HANDLER_MSG_WHAT = 1031;

    /**
     * A drag must pass this many pixels on either axis before it gets a mode; seek offsets also
     * subtract it, so seeking starts from zero at the threshold.
     */
    private static final int MOVE_DISTANCE_THRESHOLD = 50;

    /**
     * Largest drift in pixels on each axis that still counts as a tap.
     */
    private static final float CLICK_DISTANCE_THRESHOLD = 30f;

    /**
     * Largest gap in ms between two tap releases for a double tap; it is also the delay before a
     * single tap toggles the controls.
     */
    private static final long DOUBLE_CLICK_TIMEGAP_THRESHOLD = 250;

    /**
     * Longest press in ms that can still count as a tap.
     */
    private static final long ONE_CLICK_DURATION_THRESHOLD = 500;

    private static final int HANDLER_MSG_HIDE = 1041;

    /**
     * Delay in ms before the auto-hide handler fires after show(true).
     */
    private static final int AUTO_HIDE_TIMEOUT = 5000;

    private LeVideoControlView mParent;

    private LeVideoBrightnessView mBrightnessView;

    private LeVideoVolumeView mVolumeView;

    private LeVideoSeekTargetView mSeekTargetView;

    private LeVideoToast mToastView;

    private float mTouchDownX;

    private float mTouchDownY;

    private long mTouchDownTimestamp;

    private long mTouchUpTimestamp;

    /**
     * Release time of the previous recognised tap; it is only updated when a tap is accepted, so
     * onClickAction compares against it.
     */
    private long mTouchUpTimestampPrev;

    /**
     * True while a first tap's delayed toggle may still be cancelled by a second tap.
     */
    private boolean mPendingDoubleClick;

    /**
     * At most one of these three mode flags is set per gesture, and all are cleared on each down.
     */
    private boolean mWantToChangeVolume;

    private boolean mWantToChangeBrightness;

    private boolean mWantToChangeVideoPosition;

    /**
     * True while the long-press 2x speed is active; ACTION_UP or hideGestureView clear it and
     * restore the speed.
     */
    private boolean isOnTouchActionLong;

    /**
     * Starts true and is then taken from configuration changes; onLayout picks its branch by it.
     */
    private boolean mIsLand;

    private boolean mIsPad;

    /**
     * Snapshots taken at touch down; seek, volume and brightness apply drag offsets relative to
     * them.
     */
    private int mVideoPositionWhenTouchDown;

    private double mVolumeProgressWhenTouchDown;

    private double mBrightnessProgressWhenTouchDown;

    private Handler mAutoHideHandler;

    private Handler mDelayToggleControlsHandler;

    private int mVolHeight;
    private int mVolWidth;
    private int mToastWidth;
    private int mToastHeight;

    /**
     * Speed string in effect before the long press started, restored when it ends.
     */
    private String mLastSpeed;
    /**
     * Milliseconds the finger must stay down before the long press counts.
     */
    private static final long TOUCHLONGTIME = 200;
    /**
     * Largest drift in pixels on each axis that still keeps a long press.
     */
    private static final int LONG_TOUCH_DISTANCE_THRESHOLD = 10;

    public LeVideoMiddleView(Context context, LeVideoControlView parent) {
        super(context);
        isOnTouchActionLong = false;
        mIsLand = true;
        mParent = parent;
        mIsPad = LeMachineHelper.isPad(context);
        initResources();
        initViews();
        initListeners();
        // Sizes read here are used later by onMeasure; the volume listener calls onVolumeChanged,
        // which uses mVolumeView, so the views are built before the listener is registered.
        initHandler();
    }

    /**
     * Each pixel past the threshold adds 100 position units. Example: down at x=200 with position
     * 10000, move to x=350, so dx=150-50=100 and target=20000. A target outside [0, duration) is
     * clamped, and the anchor point and base position move to the clamp point. Further dragging
     * back then counts from there, not from the original touch.
     */
    private int calcSeekTargetPosition(float eventX, float eventY) {
        int dx = (int) (eventX - mTouchDownX);
        dx += dx > 0 ? -MOVE_DISTANCE_THRESHOLD : MOVE_DISTANCE_THRESHOLD;

        int target = mVideoPositionWhenTouchDown + dx * 100;
        if (target < 0 || target >= mParent.getDuration()) {
            // With dx already adjusted to -100 this sets the anchor to eventX-50, so the same
            // eventX on the next call gives dx=0 after adjustment, and the target stays at the
            // clamp value.
            mTouchDownX = eventX + (dx > 0 ? MOVE_DISTANCE_THRESHOLD : -MOVE_DISTANCE_THRESHOLD);
            mTouchDownY = eventY;
            target = Math.min(Math.max(target, 0), mParent.getDuration());
            mVideoPositionWhenTouchDown = target;
        }
        return target;
    }

    private void initHandler() {
        // Runs the single-tap toggle 250 ms after a tap unless a second tap removes the message
        // first.
        mDelayToggleControlsHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mParent.toggleControls();
            }
        };

        mAutoHideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The pause toast is only hidden if playback is still running when the timeout
                // fires.
                if (mParent.isPlaying()) {
                    hide();
                }
            }
        };
    }

    private void initListeners() {// listener
        LeVideoManager.getInstance().getVideoVolume().addListener(this);
    }

    /**
     * Pixel sizes fetched once; onMeasure gives them to the children as exact sizes.
     */
    private void initResources() {// 需要提取的属性放在这里
        mVolWidth = getContext().getResources().getDimensionPixelSize(R.dimen.video_volume_weight);
        mVolHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_volume_height);
        mToastWidth = getContext().getResources().getDimensionPixelSize(R.dimen.video_toast_width);
        mToastHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_toast_height);
    }

    private void initViews() {
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(VISIBLE);
        addView(mVolumeView = new LeVideoVolumeView(getContext(), this));
        addView(mBrightnessView = new LeVideoBrightnessView(getContext(), this));
        addView(mSeekTargetView = new LeVideoSeekTargetView(getContext(), this));

        // The toast starts invisible and is only shown by showPauseToast or the long press.
        mToastView = new LeVideoToast(getContext(), 0);
        mToastView.setVisibility(INVISIBLE);
        addView(mToastView);
    }

    private boolean isLocked() {
        return mParent.isLocked();
    }

    /**
     * Example: a tap released at t=1000 schedules the toggle for t=1250 and sets pending. A second
     * release at t=1200 (gap 200 < 250) cancels it and toggles play state instead. At t=1300 the
     * toggle has already run and the gap is too large, so a new toggle is scheduled.
     */
    private void onClickAction() {
        if (mPendingDoubleClick
                && Math.abs(mTouchUpTimestamp - mTouchUpTimestampPrev) < DOUBLE_CLICK_TIMEGAP_THRESHOLD) {
            mDelayToggleControlsHandler.removeMessages(HANDLER_MSG_WHAT);
            mParent.togglePlayState();
            mPendingDoubleClick = false;
            LeStatisticsManager.trackEvent("double_click_video", "full_screen_playback", "", 0);
        } else {
            mDelayToggleControlsHandler.removeMessages(HANDLER_MSG_WHAT);
            mDelayToggleControlsHandler.sendMessageDelayed(
                    mDelayToggleControlsHandler.obtainMessage(HANDLER_MSG_WHAT),
                    DOUBLE_CLICK_TIMEGAP_THRESHOLD);
            mPendingDoubleClick = true;
        }
    }

    /**
     * Clears the mode flags so each gesture is classified afresh from the values captured here.
     */
    private void onTouchActionDown(MotionEvent event) {
        mTouchDownX = event.getX();
        mTouchDownY = event.getY();
        mTouchDownTimestamp = System.currentTimeMillis();
        mWantToChangeBrightness = false;
        mWantToChangeVolume = false;
        mWantToChangeVideoPosition = false;
        mVolumeProgressWhenTouchDown = mParent.getVoice();
        mBrightnessProgressWhenTouchDown = mBrightnessView.getProgress();
        mVideoPositionWhenTouchDown = mParent.getPosition();
    }

    /**
     * Called only from ACTION_MOVE after onTouchActionMove, so the hold is checked as move events
     * arrive. It is blocked while any indicator is visible, when locked or when not playing.
     */
    private void onTouchActionLong(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        if (mSeekTargetView.getVisibility() == View.VISIBLE
                || mVolumeView.getVisibility() == View.VISIBLE
                || mBrightnessView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isLocked() || (!isPlaying())) {
            return;
        }
        if ((Math.abs(mTouchDownX - eventX) < LONG_TOUCH_DISTANCE_THRESHOLD)
                && (Math.abs(mTouchDownY - eventY) < LONG_TOUCH_DISTANCE_THRESHOLD)) {
            if ((System.currentTimeMillis() - mTouchDownTimestamp) > TOUCHLONGTIME && mParent != null) {
                // Saves the prior speed only on the first activation, so later moves don't
                // overwrite it with the 2x speed.
                if (!isOnTouchActionLong) {
                    mLastSpeed = mParent.getSpeed();
                    LeStatisticsManager.trackEvent("press_hold_speed", "full_screen_playback", "", 0, null);
                }
                isOnTouchActionLong = true;

                // Rate and toast are set again on every qualifying move while the hold lasts.
                mParent.mediaSetPlaybackRate("2.0x", 2, true);
                mToastView.showToast(R.drawable.video_web_forward, getContext().getResources().getString(R.string.video_dialog_double_speedy), false, -1);
            }
        }
    }

    /**
     * The mode is chosen once per gesture and then applied on every move. The mode flags are set
     * even when locked; then nothing is shown, but the release is no longer treated as a tap.
     */
    private void onTouchActionMove(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        if (!mWantToChangeBrightness && !mWantToChangeVolume
                && !mWantToChangeVideoPosition) {
            if (Math.abs(mTouchDownX - eventX) > MOVE_DISTANCE_THRESHOLD
                    || Math.abs(mTouchDownY - eventY) > MOVE_DISTANCE_THRESHOLD) {
                // Only drags starting between the top bar height and the measured height minus
                // half the bottom bar height get a mode; others are ignored.
                if (mTouchDownY <= getMeasuredHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.video_bottom_height) / 2
                        && mTouchDownY >= getContext().getResources().getDimensionPixelSize(R.dimen.video_top_height)) {
                    if (Math.abs(mTouchDownX - eventX) > Math.abs(mTouchDownY
                            - eventY)) {
                        mWantToChangeVideoPosition = true;

                        int target = calcSeekTargetPosition(eventX, eventY);
                        mParent.onSeekStart(target);
                        LeStatisticsManager.trackEvent("gesture_adjust_progress", "full_screen_playback", "", 0, null);
                    } else {
                        if (0 <= mTouchDownX
                                && mTouchDownX <= getMeasuredWidth() / 2) {
                            mWantToChangeBrightness = true;
                            LeStatisticsManager.trackEvent("gesture_adjust_brightness", "full_screen_playback", "", 0, null);
                        } else {
                            mWantToChangeVolume = true;
                            LeStatisticsManager.trackEvent("gesture_adjust_volume", "full_screen_playback", "", 0, null);
                        }
                    }
                }
            }
        }

        // Each mode hides the other indicators and the pause toast first, because they are laid
        // out at the same spot.
        if (mWantToChangeVolume) {
            if (!isLocked()) {
                mBrightnessView.hide(false);
                mSeekTargetView.hide();
                hidePauseToast();
                mVolumeView.show(false);
                changeVolume(eventY);
            }
        } else if (mWantToChangeBrightness) {
            if (!isLocked()) {
                mVolumeView.hide(false);
                mSeekTargetView.hide();
                hidePauseToast();
                mBrightnessView.show(false);
                changeBrightness(eventY);
            }
        } else if (mWantToChangeVideoPosition) {
            if (!isLocked()) {
                mVolumeView.hide(false);
                mBrightnessView.hide(false);
                hidePauseToast();
                int target = calcSeekTargetPosition(eventX, eventY);
                mParent.onSeekRunning(target);
            }
        }
    }

    /**
     * Finishes the chosen mode; only a touch with no mode goes on to the tap test.
     */
    private void onTouchActionUp(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        if (mWantToChangeVolume) {
            if (!isLocked()) {
                if (isPlaying()) {
                    mVolumeView.show(true);
                } else {
                    mVolumeView.hide(false);
                }
            }
        } else if (mWantToChangeBrightness) {
            if (!isLocked()) {
                if (isPlaying()) {
                    mBrightnessView.show(true);
                } else {
                    mBrightnessView.hide(false);
                }
            }
        } else if (mWantToChangeVideoPosition) {
            if (!isLocked()) {
                int target = calcSeekTargetPosition(eventX, eventY);
                mParent.onSeekFinish(target);
            }
        } else {
            // Stored for every touch without a mode, but the previous-tap time only moves when a
            // tap is accepted.
            mTouchUpTimestamp = System.currentTimeMillis();
            if (Math.abs(mTouchDownX - eventX) < CLICK_DISTANCE_THRESHOLD
                    && Math.abs(mTouchDownY - eventY) < CLICK_DISTANCE_THRESHOLD
                    && Math.abs(mTouchUpTimestamp - mTouchDownTimestamp) < ONE_CLICK_DURATION_THRESHOLD) {
                onClickAction();
                mTouchUpTimestampPrev = mTouchUpTimestamp;
            }
        }
    }

    /**
     * Dragging up raises brightness, and a full 0..1 range takes 1080 px. Example: start 0.5, down
     * at y=800, now y=584, so 216/1080=0.2 and the result is 0.7. Results are clamped to [0, 1].
     */
    public void changeBrightness(float eventY) {
        double brightness = mBrightnessProgressWhenTouchDown
                + (mTouchDownY - eventY) / 3 / 360;
        brightness = Math.min(Math.max(brightness, 0), 1);
        mBrightnessView.setProgress(brightness);
        LeVideoManager.getInstance().getVideoBrightness()
                .setBrightness((float) brightness);
    }

    /**
     * Same scale as brightness, relative to the volume at touch down. It unmutes first, and
     * mediaSetVolume then mutes again if the value reaches 0.
     */
    public void changeVolume(float eventY) {
        double volume = mVolumeProgressWhenTouchDown
                + (mTouchDownY - eventY) / 3 / 360;
        volume = Math.min(Math.max(volume, 0), 1);
        mVolumeView.setProgress(volume);
        if (mParent.getMediaMute()) {
            mParent.setMediaMute(false);
        }
        mediaSetVolume((float) volume);
    }

    public LeVideoControlView getmParent() {
        return mParent;
    }

    /**
     * Only hides the pause toast and cancels any pending auto-hide; the indicators are left alone.
     */
    public void hide() {
        hidePauseToast();
        mAutoHideHandler.removeMessages(HANDLER_MSG_HIDE);
    }

    /**
     * Hides all indicators and, if the long press is active, ends it and restores the saved speed,
     * or speed 1 when none was saved.
     */
    public void hideGestureView() {
        if (mVolumeView != null) {
            mVolumeView.hide(true);
        }
        if (mBrightnessView != null) {
            mBrightnessView.hide(true);
        }
        if (mSeekTargetView != null) {
            mSeekTargetView.hide();
        }
        if (isOnTouchActionLong) {
            mToastView.setVisibility(View.GONE);
            isOnTouchActionLong = false;
            if (mParent != null) {
                if (!TextUtils.isEmpty(mLastSpeed)) {
                    mParent.mediaSetPlaySpeedy(MeVideoManager.getInstance().getSpeedFloat(mLastSpeed));
                } else {
                    mParent.mediaSetPlaySpeedy(1);
                }
            }
        }
    }

    public void hidePauseToast() {
        mToastView.setVisibility(INVISIBLE);
    }

    public void hideSeekTargetView() {
        mSeekTargetView.hide();
    }

    public boolean isPlaying() {
        return mParent.isPlaying();
    }

    public void mediaSetVolume(float volume) {
        mParent.mediaSetVolume(volume);
        // Mute tracks the value, so zero or below mutes and anything above unmutes.
        if (volume <= 0) {
            mParent.setMediaMute(true);
        } else {
            mParent.setMediaMute(false);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the flag changes here; the new arrangement takes effect on the next layout pass.
        mIsLand = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // In landscape all four children sit at a fixed top offset, centred in the width minus the
        // title bar height on phones, or the full width on pads. Example: width 2000, toast 400,
        // padding 100 gives x=(2000-400-100)/2=750. In portrait each child is centred on both
        // axes. The seek view always shares the toast's position.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int xPadding = 0;

        if (mIsLand) {
            int ypos = getContext().getResources().getDimensionPixelSize(R.dimen.video_toast_top);
            if (mIsPad) {
                xPadding = 0;
            } else {
                xPadding = mParent.getTitleBarHeight();
            }
            int xPadding1 = (width - mVolumeView.getMeasuredWidth() - xPadding) / 2;
            LeUI.layoutViewAtPos(mVolumeView, xPadding1, ypos);

            int xPadding2 = (width - mBrightnessView.getMeasuredWidth() - xPadding) / 2;
            LeUI.layoutViewAtPos(mBrightnessView, xPadding2, ypos);

            int xPadding3 = (width - mToastView.getMeasuredWidth() - xPadding) / 2;
            LeUI.layoutViewAtPos(mToastView, xPadding3, ypos);
            LeUI.layoutViewAtPos(mSeekTargetView, xPadding3, ypos);
        } else {
            int xPadding3 = (width - mToastView.getMeasuredWidth()) / 2;
            int ypos3 = (height - mToastView.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mToastView, xPadding3, ypos3);
            LeUI.layoutViewAtPos(mSeekTargetView, xPadding3, ypos3);

            int xPadding1 = (width - mVolumeView.getMeasuredWidth()) / 2;
            int ypos = (height - mVolumeView.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mVolumeView, xPadding1, ypos);

            int xPadding2 = (width - mBrightnessView.getMeasuredWidth()) / 2;
            int ypos2 = (height - mBrightnessView.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mBrightnessView, xPadding2, ypos2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the spec offers, regardless of mode, and gives the children fixed
        // sizes from initResources.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        LeUI.measureExactly(mVolumeView, mVolWidth, mVolHeight);
        LeUI.measureExactly(mBrightnessView, mVolWidth, mVolHeight);
        LeUI.measureExactly(mSeekTargetView, mToastWidth, mToastHeight);
        LeUI.measureExactly(mToastView, mToastWidth, mToastHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture from its down event, so this view receives the later
        // move and up events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchActionMove(event);
                // Mode classification runs before the long-press check, so a drag that shows an
                // indicator blocks the long press on that same event.
                onTouchActionLong(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchActionUp(event);
                // Ends the long press after the normal release handling, returning to the saved
                // speed, or 1.0x if none was saved.
                if (isOnTouchActionLong) {
                    mToastView.setVisibility(View.GONE);
                    isOnTouchActionLong = false;
                    if (mParent != null && !TextUtils.isEmpty(mLastSpeed)) {
                        //recovery user pre seted speed.
                        mParent.mediaSetPlaybackRate(mLastSpeed, MeVideoManager.getInstance().getSpeedFloat(mLastSpeed), true);
                    } else {
                        mParent.mediaSetPlaybackRate("1.0x", 1, true);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onVolumeChanged() {
        int currentVolume = LeVideoManager.getInstance().getVideoVolume()
                .getCurrentVolume();
        int maxVolume = LeVideoManager.getInstance().getVideoVolume()
                .getMaxVolume();
        // Progress is the current step over the maximum; for example 6 of 15 steps gives 0.4.
        double progress = (double) currentVolume / (double) maxVolume;
        mVolumeView.setProgress(progress);
        hidePauseToast();
        mVolumeView.show(true);
    }

    public void setSeekTargetPosition(int totalSeekTarget) {
        mSeekTargetView.setTargetPosition(totalSeekTarget);
    }

    public void setVolumeButton(int progress) {
        mParent.setVolumeButton(progress);
    }

    /**
     * Any pending auto-hide is cancelled first, so only the latest call's timeout runs.
     */
    public void show(boolean autoHide) {
        if (mParent.isPlaying()) {
            hidePauseToast();
        }
        mAutoHideHandler.removeMessages(HANDLER_MSG_HIDE);
        if (autoHide) {
            mAutoHideHandler.sendMessageDelayed(
                    mAutoHideHandler.obtainMessage(HANDLER_MSG_HIDE),
                    AUTO_HIDE_TIMEOUT);
        }
    }

    /**
     * Skipped while an indicator is visible or the player is in an error state, since the toast
     * shares their position.
     */
    public void showPauseToast() {
        if (mSeekTargetView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mVolumeView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mBrightnessView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mParent.isError()) {
            return;
        }

        mToastView.showToast(R.drawable.video_pause_toast, getContext().getResources().getString(R.string.video_pause_toast), true, 0);
    }

    /**
     * The pause toast is hidden because it is laid out at the same spot as the seek view.
     */
    public void showSeekTargetView() {
        mSeekTargetView.show();
        hidePauseToast();
    }
}
