/*
 * Bottom control bar of the fullscreen video player, with play/pause, rotate, speed and mute
 * buttons and a seek bar between current and total time labels. User actions are passed to the
 * parent LeVideoControlView. Times and progress are pulled from the parent on each tick of the
 * fullscreen video clock, which the bar subscribes to in the constructor and in show and leaves in
 * hide. The layout holds two seek rows. setSeekId chooses the row for a pad in landscape or the
 * row for all other cases, and rebinds the time labels and seek bar to it, so every later call
 * writes to the row on screen.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.video.LeWebVideoPopup;
import com.lenovo.webkit.video.MeVideoManager;

public class LeVideoBottomView extends RelativeLayout implements LeVideoClock.OnClockTickListener {
    private static final int UI_ANIMATION_DURATION = 200;
    private static final String UNKNOWN_CURRENT_TIME = "--:--";
    private static final String UNKNOWN_TOTAL_TIME = "--:--";
    private LeVideoControlView mParent;
    private Animation mHideAnimation;
    private TextView mCurTimeText;
    private TextView mTotalTimeText;
    private ImageView mPlayButton;
    private ImageView mTransformButton;
    private ImageView mVolumeButton;
    private SeekBar mSeekBar;
    private String mCurrentTime;
    private String mTotalTime;
    private RelativeLayout rlSeek;
    private RelativeLayout rlSeek1;
    private RelativeLayout rlFunction;
    private View rootView;
    private TextView mSpeedText;
    private int mProgress;
    boolean mIsLand = true;
    private boolean mIsPad = false;
    private float mLastVolume;
    private boolean isMute = false;

    /**
     * mParent and mIsPad must be set before initViews, because it reads the parent's mute state
     * and title bar height and its layout choice depends on mIsPad.
     */
    public LeVideoBottomView(Context context, LeVideoControlView parent) {
        super(context);
        this.mParent = parent;
        mIsPad = LeMachineHelper.isPad(context);
        initResources();
        initViews(context);
        initListeners();
        MeVideoManager.getInstance().getFullscreenVideoClock().addListener(this);
    }

    /**
     * Only phones are adjusted; pads keep the layout's margins. Portrait uses dimen_20 row margins
     * and a dimen_1 seek bar inset, and landscape uses dimen_92 and dimen_4, with the title bar
     * height taken off the left margin. For example, a 276 px dimen_92 and a 72 px title bar give
     * a 204 px left margin and a 276 px right margin.
     */
    private void changeLayout() {
        if (!mIsPad) {
            int ll = R.dimen.dimen_20;
            int lt = R.dimen.dimen_1;
            if (mIsLand) {
                ll = R.dimen.dimen_92;
                lt = R.dimen.dimen_4;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSeek.getLayoutParams();
            layoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(ll) - (mIsLand ? mParent.getTitleBarHeight() : 0);
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(ll);
            rlSeek.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlFunction.getLayoutParams();
            layoutParams1.leftMargin = getContext().getResources().getDimensionPixelSize(ll) - (mIsLand ? mParent.getTitleBarHeight() : 0);
            layoutParams1.rightMargin = getContext().getResources().getDimensionPixelSize(ll);
            rlFunction.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
            layoutParams2.leftMargin = getContext().getResources().getDimensionPixelSize(lt);
            layoutParams2.rightMargin = getContext().getResources().getDimensionPixelSize(lt);
            mSeekBar.setLayoutParams(layoutParams2);
        }
    }

    private void initListeners() {
        mPlayButton.setOnClickListener(v -> {
            LeStatisticsManager.trackEvent("play_paused_below_click", "full_screen_playback",
                    "", 0, null);
            // The choice follows the parent's playing state. The icon is not changed here;
            // showPauseButton and hidePauseButton switch it.
            if (!mParent.isPlaying()) {
                mParent.play();
            } else {
                mParent.pause();
            }
        });
        mTransformButton.setOnClickListener(v -> {
            // In PC mode rotation does nothing. The button there is INVISIBLE rather than GONE, so
            // it still takes up its space.
            if (LeMachineHelper.isPCMode()) {
                return;
            }
            mParent.tranform();
            LeStatisticsManager.trackEvent("rotate_screen_click", "full_screen_playback",
                    "", 0, null);
        });
        mSpeedText.setOnClickListener(new SpeedClick());
        mVolumeButton.setOnClickListener(new VoiceClick());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // setSeekId must run before changeLayout, because changeLayout sets margins on mSeekBar
        // and mSeekBar must already point to the newly chosen row's bar.
        setSeekId();
        changeLayout();
    }

    private void initResources() {
        // The hide animation slides the bar down by LeUI.getDensityDimen(126) pixels over
        // UI_ANIMATION_DURATION (200 ms).
        mHideAnimation = new TranslateAnimation(0, 0, 0,
                LeUI.getDensityDimen(getContext(), 126));
        mHideAnimation.setDuration(UI_ANIMATION_DURATION);
    }

    private void initViews(Context context) {
        mIsLand = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        // With a non-null root, inflate adds the layout to this view and returns it, so rootView
        // is this bar.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_bottom, this);
        rlSeek = rootView.findViewById(R.id.rl_seek);
        rlSeek1 = rootView.findViewById(R.id.rl_seek1);
        rlFunction = rootView.findViewById(R.id.rl_function);
        mPlayButton = rootView.findViewById(R.id.iv_video_pause);
        mSpeedText = rootView.findViewById(R.id.tv_player_speed);
        mVolumeButton = rootView.findViewById(R.id.iv_video_voice);
        mTransformButton = rootView.findViewById(R.id.iv_video_trans);
        mTransformButton.setVisibility(LeMachineHelper.isPCMode() ? INVISIBLE : VISIBLE);
        setSeekId();
        // Both labels hold the placeholder until a tick provides real values.
        mCurrentTime = UNKNOWN_CURRENT_TIME;
        mTotalTime = UNKNOWN_TOTAL_TIME;
        // The icon starts from the parent's mute state. After that, isMute is tracked only by
        // VoiceClick.
        isMute = mParent.getMediaMute();
        if (isMute) {
            mVolumeButton.setBackgroundResource(R.drawable.video_volume_none);
        } else {
            mVolumeButton.setBackgroundResource(R.drawable.video_volume);
        }
        changeLayout();
    }

    private void setSeekId() {
        if (mIsPad && mIsLand) {
            rlSeek.setVisibility(GONE);
            rlSeek1.setVisibility(VISIBLE);
            mCurTimeText = rootView.findViewById(R.id.tv_cur_time1);
            mTotalTimeText = rootView.findViewById(R.id.tv_total_time1);
            mSeekBar = rootView.findViewById(R.id.seek_bar1);
        } else {
            rlSeek.setVisibility(VISIBLE);
            rlSeek1.setVisibility(GONE);
            mCurTimeText = rootView.findViewById(R.id.tv_cur_time);
            mTotalTimeText = rootView.findViewById(R.id.tv_total_time);
            mSeekBar = rootView.findViewById(R.id.seek_bar);
        }
        // The listener goes on whichever bar is current. The bar of the other row keeps any
        // listener it was given by an earlier call.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. mProgress keeps the last dragged value for
                // onStopTrackingTouch.
                if (fromUser) {
                    onSeekRunning(progress);
                    mProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeding mProgress from the current progress means a tap with no drag finishes
                // the seek at the same position.
                mProgress = seekBar.getProgress();
                onSeekStart(mProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LeStatisticsManager.trackEvent("move_progress_bar", "full_screen_playback",
                        "", 0, null);
                onSeekFinish(mProgress);
            }
        });
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            // The animation runs only when the bar is visible. The clock listener is always
            // removed and the speed popup dismissed, even when the bar was already hidden.
            startAnimation(mHideAnimation);
            setVisibility(View.INVISIBLE);
        }
        MeVideoManager.getInstance().getFullscreenVideoClock().removeListener(this);
        LeWebVideoPopup.dismis();
    }

    public void hidePauseButton() {
        mPlayButton.setBackgroundResource(R.drawable.video_float_left_play);
    }

    public boolean isStreamVideo() {
        return mParent.isStreamVideo();
    }

    @Override
    public void onClockTick() {
        // Ticks are skipped while the parent is seeking, so the thumb the user is dragging is not
        // pulled back to the playback position.
        if (!mParent.isSeeking()) {
            setDuration(mParent.getDuration());
            setPosition(mParent.getPosition());
        }
    }

    public void onSeekFinish(int position) {
        // While the parent is locked it gets no seek callbacks, though the seek bar itself still
        // moves under the finger.
        if (mParent.isLocked()) {
            return;
        }
        mParent.onSeekFinish(position);
    }

    public void onSeekRunning(int position) {
        if (mParent.isLocked()) {
            return;
        }
        mParent.onSeekRunning(position);
    }

    public void onSeekStart(int position) {
        if (mParent.isLocked()) {
            return;
        }
        mParent.onSeekStart(position);
    }

    public void setBuffered(int percent) {
        // The percent is ignored; only a layout pass is requested.
        requestLayout();
    }

    public void setDuration(int duration) {
        // The formatted total is used only for a prepared, non-stream video; otherwise the
        // placeholder is used. The seek bar's max is set to the raw duration in both cases. The
        // label itself is written in setPosition, so a new total appears on the next position
        // update.
        if (mParent.isPrepared() && !mParent.isStreamVideo()) {
            mTotalTime = LeVideoUtil.millisecondToTime(duration);
        } else {
            mTotalTime = UNKNOWN_TOTAL_TIME;
        }
        mSeekBar.setMax(duration);
        requestLayout();
    }

    public void setPosition(int position) {
        // A negative position hides the seek bar and current time label and returns without
        // updating either label or the progress.
        if (position < 0) {
            if (mSeekBar.getVisibility() == VISIBLE) {
                mSeekBar.setVisibility(INVISIBLE);
            }
            if (mCurTimeText.getVisibility() == VISIBLE) {
                mCurTimeText.setVisibility(INVISIBLE);
            }
            return;
        }
        if (mParent.isPrepared() && !mParent.isStreamVideo()) {
            mCurrentTime = LeVideoUtil.millisecondToTime(position);
        } else {
            mCurrentTime = UNKNOWN_CURRENT_TIME;
        }
        if (mCurTimeText != null) {
            mCurTimeText.setText(mCurrentTime);
        }
        if (mTotalTimeText != null) {
            mTotalTimeText.setText(mTotalTime);
        }
        // Progress is in the same milliseconds as the max set in setDuration, so position 30000 of
        // duration 60000 puts the thumb halfway.
        mSeekBar.setProgress(position);
    }

    public void setVolumeButton(int resId) {
        mVolumeButton.setBackgroundResource(resId);
    }

    public void show(boolean timeout) {
        // Only an INVISIBLE bar is shown again, and it is refreshed at once rather than waiting
        // for the next tick.
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
            onClockTick();
        }
        MeVideoManager.getInstance().getFullscreenVideoClock().addListener(this);
    }

    public void showPauseButton() {
        mPlayButton.setBackgroundResource(R.drawable.video_float_left_pause);
    }

    private class SpeedClick implements OnClickListener {

        @Override
        public void onClick(View view) {
            // The parent controls are shown first, then a speed popup is built with the current
            // speed and placed using the tapped view.
            mParent.show(true);
            LeWebVideoPopup.with().buildSpeed(getContext(), mParent.getSpeed(),
                    new LeWebVideoPopup.SpeedSelectCallBack() {
                        @Override
                        public void onBackSpeed(float speed, String ratio) {
                            if (mParent != null) {
                                // The new rate is applied with the current playing state, so a
                                // paused video stays paused. The label shows the ratio string and
                                // the statistic records it.
                                mParent.mediaSetPlaybackRate(ratio, speed, mParent.isPlaying());
                                mParent.toastSpeed(String.valueOf(speed));
                            }
                            if (mSpeedText != null) {
                                mSpeedText.setText(ratio);
                            }
                            ParamMap paramMap = new ParamMap();
                            paramMap.put(1, "ratio", ratio);
                            LeStatisticsManager.trackEvent("speed_click", "full_screen_playback",
                                    "", 0, paramMap);
                        }
                    }).layoutTop(view);
            show(true);
        }
    }

    private class VoiceClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            LeStatisticsManager.trackEvent("adjust_volume", "full_screen_playback",
                    "", 0, null);

            if (mParent != null) {
                // The parent's mute, the icon and isMute are switched together. A null parent
                // leaves all three unchanged, but the statistic is still recorded and the bar
                // still shown.
                if (isMute) {
                    mParent.setMediaMute(false);
                    mVolumeButton.setBackgroundResource(R.drawable.video_volume);
                    isMute = false;
                } else {
                    mParent.setMediaMute(true);
                    mVolumeButton.setBackgroundResource(R.drawable.video_volume_none);
                    isMute = true;
                }
            }
            show(true);
        }
    }
}
