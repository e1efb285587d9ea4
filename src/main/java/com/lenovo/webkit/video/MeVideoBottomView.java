/*
 * Bottom control strip for an embedded video player: it draws a translucent bar holding play and
 * pause buttons, a float button, a fullscreen button, a seek bar and a "position / duration" text,
 * and hands every user action to the owning MeVideoControlView. While shown, it listens to the
 * shared video clock, and each tick pulls the position and duration from the parent to refresh the
 * text and seek bar. A main-looper handler hides the strip a fixed delay after show(true) if
 * playback is still running. The constructor order matters: sizes and paints first, then child
 * views, then listeners that reference those views, then the handler that show and hide use.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.webkit.utils.MeUI;

public class MeVideoBottomView extends ViewGroup implements MeVideoClock.OnClockTickListener {

    /**
     * Delay in milliseconds before the auto-hide message fires; show(true) restarts it and hide
     * cancels it.
     */
    private static final int AUTO_HIDE_TIMEOUT = 5 * 1000;
    /**
     * Message code for the auto-hide message; removeMessages with this code drops any pending hide
     * so only one is ever queued.
     */
    private static final int HANDLER_MSG_WHAT = 1003;

    private static final int UI_BACKGROUND_COLOR = 0xcc191919;
    private static final int UI_BUTTON_MARGIN = 48;
    /**
     * The size constants below are scaled through MeUI.getDensityDimen in initResources before
     * use, so layout and drawing work in pixels.
     */
    private static final int UI_FULLSCREEN_SIZE = 36;
    private static final int UI_BUTTON_MARGIN_RIGHT = 8;
    private static final int UI_BUTTON_MARGIN_LEFT = 12;
    private static final int UI_BUTTON_SIZE = 24;
    private static final int UI_TIME_TEXT_COLOR = 0xcc9da2a5;
    private static final int UI_TIME_TEXT_SIZE = 14;
    private static final int UI_VIEW_HEIGHT = 60;

    /**
     * Placeholder text, shown until the player is prepared and kept for stream videos, which have
     * no usable duration.
     */
    private static final String UNKNOWN_TIME_TEXT = "--:-- / --:--";

    private Handler mAutoHideHandler;
    private Paint mBackgroundPaint;
    private int mButtonMarginLeft;
    private int mButtonMarginRight;
    private int mButtonSize;
    private Button mFloatButton;
    private int mFullbuttonSize;
    /**
     * Position and duration are both cached so that either setter can rebuild the full time text
     * from one new value.
     */
    private int mDuration;
    private Button mFullscreenButton;
    private Button mPauseButton;
    private Button mPlayButton;
    private MeVideoSeekView mSeekView;
    private Paint mTimePaint;
    private String mTimeText;
    private int mViewHeight;
    /**
     * Starts from the current network state; the Wi-Fi listener uses it so that the traffic
     * warning fires only on a switch from connected to disconnected.
     */
    private boolean mHasWifi = LeNetStatus.isWifi();
    private MeWifiBroadcastReceiver.WifiListener mWifiListener;

    private MeVideoControlView mParent;

    private int mPosition;

    private final String TAG = "MeVideoBottomView";
    private Button mDownloadButton;

    public MeVideoBottomView(Context context, MeVideoControlView parent) {
        super(context);
        mParent = parent;
        initResources();
        initViews();
        initListeners();
        initHandler();
    }

    private void downloadVideo() {
        pause();
        mParent.downloadVideo();
    }

    private void enterFullscreen() {
        mParent.enterFullscreen();
    }

    private boolean getFloatVideoViewFlag() {
        SharedPreferences settings = getContext().getApplicationContext().getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
        return settings.getBoolean("float_video_view", false);
    }

    private String getUrl() {
        return mParent.getUrl();
    }

    private void initHandler() {
        // Bound to the main looper so hide() touches the view on the UI thread. If the video is
        // paused when the delay ends, the controls stay visible.
        mAutoHideHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (isPlaying()) {
                    hide();
                }
            }
        };
    }

    private void initListeners() {
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });

        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterFullscreen();
            }
        });
        //点击，浮出屏幕
        mFloatButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mParent.setFloatVideo();
            }
        });

        // Wi-Fi changes set the flag back to true, and losing Wi-Fi shows the traffic warning and
        // pauses playback.
        mWifiListener = new MeWifiBroadcastReceiver.WifiListener() {

            @Override
            public void onWifiChanged(String ssid, int signalLevel) {
                mHasWifi = true;
            }

            @Override
            public void onWifiNoConnection() {
                // The dialog and the pause are posted to the main looper so that they run on the
                // UI thread whichever thread delivers this callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Local files are skipped, because the warning concerns network traffic.
                        if (MeVideoUtil.isFileScheme(getUrl())) {
                            return;
                        }

                        // Clearing the flag makes repeated no-connection callbacks show only one
                        // dialog until onWifiChanged sets the flag again.
                        if (!mHasWifi) {
                            return;
                        }
                        mHasWifi = false;

                        MeVideoTrafficWarningDialog dialog = new MeVideoTrafficWarningDialog(getContext());
                        dialog.showWithAnim();

                        pause();
                    }
                });
            }
        };
        MeVideoManager.getInstance().setWifiListener(mWifiListener);
    }

    private void initResources() {

        mViewHeight = MeUI.getDensityDimen(getContext(), UI_VIEW_HEIGHT);
        mButtonSize = MeUI.getDensityDimen(getContext(), UI_BUTTON_SIZE);
        mFullbuttonSize = MeUI.getDensityDimen(getContext(), UI_FULLSCREEN_SIZE);
        mButtonMarginLeft = MeUI.getDensityDimen(getContext(), UI_BUTTON_MARGIN_LEFT);
        mButtonMarginRight = MeUI.getDensityDimen(getContext(), UI_BUTTON_MARGIN_RIGHT);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(UI_BACKGROUND_COLOR);

        mTimePaint = new Paint();
        mTimePaint.setTextSize(MeUI.getDensityDimen(getContext(), UI_TIME_TEXT_SIZE));
        mTimePaint.setColor(UI_TIME_TEXT_COLOR);
        mTimePaint.setAntiAlias(true);
        mTimeText = UNKNOWN_TIME_TEXT;
    }

    private void initViews() {

        getUrl();
        setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; show() makes it visible and starts the clock updates.
        setVisibility(INVISIBLE);

        // A ViewGroup skips onDraw by default, and the background strip and time text are painted
        // there.
        setWillNotDraw(false);

        mPlayButton = new Button(getContext());
        mPlayButton.setBackgroundResource(R.drawable.video_web_play);
        // Play starts visible and pause hidden; the parent swaps them through the show and hide
        // button methods.
        mPlayButton.setVisibility(VISIBLE);
        addView(mPlayButton);

        mPauseButton = new Button(getContext());
        mPauseButton.setBackgroundResource(R.drawable.video_web_pause);
        mPauseButton.setVisibility(INVISIBLE);
        addView(mPauseButton);

        //浮出屏幕
        mFloatButton = new Button(getContext());
        mFloatButton.setBackgroundResource(R.drawable.up_to_screen);
        mFloatButton.setVisibility(VISIBLE);
        addView(mFloatButton);

        mFullscreenButton = new Button(getContext());
        mFullscreenButton.setBackgroundResource(R.drawable.video_fullscreen);
        mFullscreenButton.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UI_BUTTON_SIZE, UI_BUTTON_SIZE);
        mFullscreenButton.setLayoutParams(params);
        addView(mFullscreenButton);

        // The seek view receives this view so it can report onSeekStart, onSeekRunning and
        // onSeekFinish back here.
        mSeekView = new MeVideoSeekView(getContext(), this);
        addView(mSeekView);
    }

    private boolean isPlaying() {
        return mParent.isPlaying();
    }

    private boolean isPrepared() {
        return mParent.isPrepared();
    }

    /**
     * Besides hiding, this always stops clock ticks and cancels a pending auto-hide, even if the
     * view was already invisible.
     */
    public void hide() {
        if (isShown()) {
            setVisibility(INVISIBLE);
        }

        MeVideoManager.getInstance().getVideoClock().removeListener(this);
        mAutoHideHandler.removeMessages(HANDLER_MSG_WHAT);
    }

    public void hideFullScreenButton() {
        // The visibility is changed only when it differs, which avoids needless relayout requests.
        if (null != mFullscreenButton && mFullscreenButton.getVisibility() != View.INVISIBLE) {
            mFullscreenButton.setVisibility(View.INVISIBLE);
        }
    }

    public void hidePauseButton() {
        mPauseButton.setVisibility(INVISIBLE);
    }

    public void hidePlayButton() {
        mPlayButton.setVisibility(INVISIBLE);
    }

    public boolean isHidden() {
        return getVisibility() == View.INVISIBLE;
    }

    /**
     * Overridden to check only this view's own visibility; View.isShown would also require every
     * ancestor to be visible.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isStreamVideo() {
        return mParent.isStreamVideo();
    }

    public void onBufferingUpdate(int percent) {
        mSeekView.onBufferingUpdate(percent);
        invalidate();
    }

    /**
     * Skipped while the user drags the seek bar, so the drag position is not overwritten, and
     * after completion, so the final position stays on screen.
     */
    public void onClockTick() {
        if (mParent.isSeeking()) {
            return;
        }

        if (mParent.isComplete()) {
            return;
        }

        setPosition(mParent.getPosition());
        setDuration(mParent.getDuration());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background begins at the midpoint of the seek line, so the bar straddles the strip's
        // top edge; for example, a seek height of 20 and a thickness of 4 give an offset of 12.
        int yOffset = (mSeekView.getMeasuredHeight() + mSeekView.getLineThickness()) / 2;
        canvas.drawRect(0, yOffset, getMeasuredWidth(), getMeasuredHeight(), mBackgroundPaint);

        // The text sits right of the play button with a gap equal to the left margin; with a 12px
        // margin and a 24px button it starts at x = 48.
        int left = mButtonMarginLeft + mButtonMarginLeft + mButtonSize;
        // The baseline centres the text vertically in the part of the strip below the seek offset.
        int top = MeUI.calcYWhenAlignCenter(mViewHeight - yOffset, mTimePaint) + yOffset;
        canvas.drawText(mTimeText, left, top, mTimePaint);

        super.onDraw(canvas);
    }

    /**
     * Re-registers the same Wi-Fi listener with the manager's broadcast receiver after leaving
     * fullscreen.
     */
    public void onExitFullscreen() {
        MeVideoManager.getInstance().startWifiBroadcastReceiver(mWifiListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same seek offset as onDraw, so the buttons centre in the painted background
        // rather than in the whole view.
        int seekMeasuredHeight = (mSeekView.getMeasuredHeight() + mSeekView.getLineThickness()) / 2;
        // For example, a height of 60, an offset of 12 and a button of 24 give y = (60 - 12 - 24)
        // / 2 + 12 = 24.
        int y = (mViewHeight - seekMeasuredHeight - mButtonSize) / 2 + seekMeasuredHeight;
        MeUI.layoutAtPos(mPlayButton, mButtonMarginLeft, y);
        MeUI.layoutAtPos(mPauseButton, mButtonMarginLeft, y);

        getMeasuredWidth();
        // The fullscreen button is pinned to the right edge minus the right margin; the float
        // button goes one button width plus one margin further left.
        MeUI.layoutAtPos(mFullscreenButton, getMeasuredWidth() - mButtonMarginRight - mFullbuttonSize, seekMeasuredHeight
                + ((mViewHeight - seekMeasuredHeight - mFullbuttonSize) / 2));
        MeUI.layoutAtPos(mFloatButton, getMeasuredWidth() - mButtonMarginRight - mFullbuttonSize - mButtonMarginRight - mFullbuttonSize, seekMeasuredHeight
                + ((mViewHeight - seekMeasuredHeight - mFullbuttonSize) / 2));

        MeUI.layoutAtPos(mSeekView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width follows the parent's spec, but the height is always the fixed strip height,
        // whatever the spec says.
        setMeasuredDimension(width, mViewHeight);

        MeUI.measureExactly(mSeekView, width, 0);
        MeUI.measureExactly(mPlayButton, mButtonSize, mButtonSize);
        MeUI.measureExactly(mPauseButton, mButtonSize, mButtonSize);
        MeUI.measureExactly(mFloatButton, mFullbuttonSize, mFullbuttonSize);
        MeUI.measureExactly(mFullscreenButton, mFullbuttonSize, mFullbuttonSize);
    }

    /**
     * Showing with auto-hide after the drag ends restarts the countdown that was suspended by
     * onSeekStart.
     */
    public void onSeekFinish(int position) {
        setPosition(position);
        show(true);
        mParent.onSeekFinish(position);
    }

    public void onSeekRunning(int position) {
        setPosition(position);
        mParent.onSeekRunning(position);
    }

    public void onSeekStart(int position) {
        setPosition(position);
        // Shown without auto-hide so the bar cannot disappear while the user is still dragging.
        show(false);
        mParent.onSeekStart(position);
    }

    public void pause() {
        mParent.pause();
    }

    public void play() {
        mParent.play();
    }

    /**
     * The time text appears only when the player is prepared and the video is not a stream;
     * otherwise the placeholder is used.
     */
    public void setDuration(int duration) {
        mDuration = duration;

        if (isPrepared() && !isStreamVideo()) {
            mTimeText = MeVideoUtil.millisecondToTime(mPosition) + " / " + MeVideoUtil.millisecondToTime(mDuration);
        } else {
            mTimeText = UNKNOWN_TIME_TEXT;
        }

        mSeekView.setDuration(duration);
        invalidate();
    }

    /**
     * Shares setDuration's text rule; both setters also forward to the seek view and request a
     * redraw.
     */
    public void setPosition(int position) {
        mPosition = position;

        if (isPrepared() && !isStreamVideo()) {
            mTimeText = MeVideoUtil.millisecondToTime(mPosition) + " / " + MeVideoUtil.millisecondToTime(mDuration);
        } else {
            mTimeText = UNKNOWN_TIME_TEXT;
        }

        mSeekView.setPosition(position);
        invalidate();
    }

    //禁止触摸拖动进度
    public void setTouchMoveConsumed(boolean flag) {
        mParent.setTouchMoveConsumed(flag);
    }

    public void show(boolean hideLater) {

        // When the strip becomes visible, onClockTick refreshes the text at once instead of
        // waiting for the next clock tick.
        if (isHidden()) {
            setVisibility(VISIBLE);
            onClockTick();
        }

        MeVideoManager.getInstance().getVideoClock().addListener(this);

        // Any pending hide is dropped first, so each call restarts the timeout from now, or with
        // false leaves the strip up until hidden explicitly.
        mAutoHideHandler.removeMessages(HANDLER_MSG_WHAT);
        if (hideLater) {
            mAutoHideHandler.sendMessageDelayed(mAutoHideHandler.obtainMessage(HANDLER_MSG_WHAT), AUTO_HIDE_TIMEOUT);
        }
    }

    public void showFullScreenButton() {
        if (null != mFullscreenButton && mFullscreenButton.getVisibility() != View.VISIBLE) {
            mFullscreenButton.setVisibility(View.VISIBLE);
        }
    }

    public void showPauseButton() {
        mPauseButton.setVisibility(VISIBLE);
    }

    public void showPlayButton() {
        mPlayButton.setVisibility(VISIBLE);
    }
}
