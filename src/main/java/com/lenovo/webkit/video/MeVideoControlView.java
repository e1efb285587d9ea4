/*
 * Overlays a video player with a big play button, a loading indicator, a seek-target indicator and
 * a bottom control bar, and turns taps on the video into control actions. Touch-down records
 * position and time, and touch-up checks for a tap and passes it to onClickAction. There, a first
 * tap schedules a delayed bottom-bar toggle, and a second tap soon after cancels that toggle and
 * switches between play and pause instead. Playback queries and commands go to the parent player
 * view, while its callbacks (onOpen, onPrepared, the seek callbacks, onComplete, onError) update
 * the subviews and the flags mIsInitState, mIsSeeking and mIsError. The view registers with the
 * shared video clock when built and is removed in hide(), and each tick syncs the play and pause
 * buttons with isPlaying.
 */
package com.lenovo.webkit.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lenovo.browser.R;
import com.lenovo.browser.ScreenUtils;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.webkit.utils.MeUI;

public class MeVideoControlView extends ViewGroup implements
		MeVideoClock.OnClockTickListener {

	/**
	 * The same code is used to post and to remove the delayed toggle, so a second tap can cancel
	 * exactly the pending single-tap message.
	 */
	private static final int HANDLER_MSG_WHAT = 1031;
	private final String TAG = "MeVideoManager";
	/**
	 * A touch counts as a tap only if the finger lifts within this many milliseconds of
	 * touch-down.
	 */
	private static final long SINGLE_CLICK_DURATION_THRESHOLD = 500;

	/**
	 * Maximum gap in milliseconds between two tap releases for a double tap, and also the delay
	 * before a single tap's toggle fires, so a possible second tap can still cancel it.
	 */
	private static final long DOUBLE_CLICK_TIMEGAP_THRESHOLD = 250;

	/**
	 * Maximum movement in pixels, checked on each axis separately, between down and up for a tap.
	 */
	private static final float CLICK_DISTANCE_THRESHOLD = 30;

	/**
	 * Raw values that initResources converts with MeUI.getDensityDimen before layout uses them.
	 */
	private static final int UI_CENTER_VIEW_MARGIN_BOTTOM_MIN = 118;
	private static final int UI_BIG_PLAY_BUTTON_SIZE = 62;
	private static final int UI_BACKGROUND_COLOR = 0xFF000000;

	private MeVideoPlayerView mParent;

	private MeSurfaceView mSurfaceView;
	private MeVideoLoadingView mLoadingView;
	private Button mBigPlayButton;
	private MeVideoSeekTargetView mSeekTargetView;
	private MeVideoBottomView mBottomView;

	private Handler mSingleClickHandler; // for single click hide or show
											// controller
	private boolean mPendingDoubleClick;

	private int mCenterViewMarginBottomMin;
	private int mBigPlayButtonSize;

	private float mTouchDownX;
	private float mTouchDownY;
	private long mTouchDownTimestamp;
	private long mTouchUpTimestampCurr;
	/**
	 * Release time of the last accepted tap; it is updated only after onClickAction, so
	 * onClickAction compares the current release against the previous tap.
	 */
	private long mTouchUpTimestampPrev;

	/**
	 * True until playback starts (onOpen, play, seekTo or a playing clock tick) and set back by
	 * onComplete; while it is true, single taps don't toggle the bottom bar and onLayout always
	 * centers the middle views.
	 */
	private boolean mIsInitState = true;
	private boolean mIsSeeking = false;
	private boolean mIsError = false;
	/**
	 * Cleared at the start of every dispatchTouchEvent, so it only reflects a setTouchMoveConsumed
	 * call made while the current event is handled.
	 */
	private boolean mTouchMoveConsumed;
	/**
	 * Last pointer position for popup-mode drag deltas, reset to the down position on each
	 * ACTION_DOWN.
	 */
	private float mTouchMoveX = 0;
	private float mTouchMoveY = 0;

	/**
	 * initViews must run before initListeners, because the listener setup needs mBigPlayButton to
	 * exist already.
	 */
	public MeVideoControlView(Context context, MeVideoPlayerView parent) {
		super(context);
		mParent = parent;

		initResources();
		initViews();
		initListeners();
		initHandler();

		setTag("ControlView");
	}

	private void initHandler() {
		// Bound to the main looper, so the delayed toggle touches the views on the UI thread.
		mSingleClickHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				toggleBottomView();
			}
		};
	}

	private void initListeners() {
		mBigPlayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				play();
			}
		});

		// From here on onClockTick runs on every clock tick until hide() removes this listener.
		MeVideoManager.getInstance().getVideoClock().addListener(this);
	}

	private void initResources() {
		mCenterViewMarginBottomMin = MeUI.getDensityDimen(getContext(),
				UI_CENTER_VIEW_MARGIN_BOTTOM_MIN);
		mBigPlayButtonSize = MeUI.getDensityDimen(getContext(),
				UI_BIG_PLAY_BUTTON_SIZE);
	}

	// add subviews
	private void initViews() {
		setBackgroundColor(Color.TRANSPARENT);
		setVisibility(View.VISIBLE);

		// The add order sets the drawing order, so the bottom bar, added last, draws above the
		// other subviews.
		mLoadingView = new MeVideoLoadingView(getContext(), this);
		addView(mLoadingView);

		mBigPlayButton = new Button(getContext());
		Log.e(TAG, "initViews set video_web_play_big");
		mBigPlayButton.setBackgroundResource(R.drawable.video_web_play_big);
		mBigPlayButton.setVisibility(View.VISIBLE);
		mBigPlayButton.setTag("mBigPlayButton");
		addView(mBigPlayButton);

		mSeekTargetView = new MeVideoSeekTargetView(getContext(), this);
		addView(mSeekTargetView);

		mBottomView = new MeVideoBottomView(getContext(), this);
		addView(mBottomView);
	}

	/**
	 * Only taps above the bottom bar, or any tap while the bar is not shown, count. For example,
	 * with a height of 400 and a bar of 60, only taps with y below 340 count while the bar is
	 * visible.
	 */
	private void onClickAction(MotionEvent ev) {

		if (ev.getY() < getMeasuredHeight() - mBottomView.getMeasuredHeight()
				|| !mBottomView.isShown()) {

			if (mPendingDoubleClick
					&& Math.abs(mTouchUpTimestampCurr - mTouchUpTimestampPrev) < DOUBLE_CLICK_TIMEGAP_THRESHOLD) {// double
																													// tap
																													// action.
				mSingleClickHandler.removeMessages(HANDLER_MSG_WHAT); // cancel
																		// single
																		// tap
																		// toggle
																		// bottom
																		// view.
				togglePlayState();
				// Reset so that a third quick tap starts a new single-tap cycle instead of another
				// double tap.
				mPendingDoubleClick = false;

			} else { // single tap action.
				mSingleClickHandler.removeMessages(HANDLER_MSG_WHAT);
				mSingleClickHandler
						.sendMessageDelayed(
								mSingleClickHandler.obtainMessage(HANDLER_MSG_WHAT),
								DOUBLE_CLICK_TIMEGAP_THRESHOLD);

				// Marks that the next tap, if released within the gap threshold, is a double tap.
				mPendingDoubleClick = true;
			}
		}
	}

	private void onTouchDownAction(MotionEvent ev) {
		mTouchDownX = ev.getX();
		mTouchDownY = ev.getY();
		mTouchDownTimestamp = System.currentTimeMillis();
	}

	/**
	 * Example: a down at (100,100) and an up at (120,110) after 200 ms is a tap, because both
	 * moves are under 30 and the time is under 500.
	 */
	private void onTouchUpAction(MotionEvent ev) {

		mTouchUpTimestampCurr = System.currentTimeMillis();

		// check touch up distance and duration
		if (Math.abs(mTouchDownX - ev.getX()) < CLICK_DISTANCE_THRESHOLD
				&& Math.abs(mTouchDownY - ev.getY()) < CLICK_DISTANCE_THRESHOLD) {
			if (Math.abs(mTouchUpTimestampCurr - mTouchDownTimestamp) < SINGLE_CLICK_DURATION_THRESHOLD) {
				onClickAction(ev);
				mTouchUpTimestampPrev = mTouchUpTimestampCurr;
			}

			// Every release inside the distance limit is turned into a cancel, even one too slow
			// to be a tap, before onTouchEvent forwards it to the parent.
			ev.setAction(MotionEvent.ACTION_CANCEL);// forward the tap as cancelled
		}
	}

	/**
	 * Does nothing before playback has started, before the player is prepared, or after
	 * completion, so the bar stays as those states left it.
	 */
	private void toggleBottomView() {
		if (mIsInitState) {
			return;
		}

		if (!isPrepared()) {
			return;
		}

		if (isComplete()) {
			return;
		}

		if (mBottomView.isHidden()) {
			mBottomView.show(true);
		} else {
			mBottomView.hide();
		}

		Log.i("MeVieoContorlView", "  mBottomView: " + mBottomView.isShown());
	}

	/**
	 * Ignored while unprepared, completed or seeking, so a double tap can't start playback during
	 * a seek.
	 */
	private void togglePlayState() {
		if (!isPrepared()) {
			return;
		}

		if (isComplete()) {
			return;
		}

		if (isSeeking()) {
			return;
		}

		if (isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Reset before any child or onTouchEvent sees the event.
		mTouchMoveConsumed = false;
		return super.dispatchTouchEvent(event);
	}

	public void downloadVideo() {
		mParent.downloadVideo();
	}

	public void enterFullscreen() {

		mLoadingView.hide();
	}

	public void forwardTouchEvent(MotionEvent event) {
		mParent.forwardTouchEvent(event);
	}

	public int getDuration() {
		return mParent.getDuration();
	}

	public int getPosition() {
		return mParent.getPosition();
	}

	public String getUrl() {
		return mParent.getUrl();
	}

	public void hide() {
		mLoadingView.hide();
		mBottomView.hide();
		MeVideoManager.getInstance().getVideoClock().removeListener(this);
	}

	public void hideBigPlayButton() {
		mBigPlayButton.setVisibility(View.INVISIBLE);
	}

	public void hideFullScreenButton() {
		if (mBottomView != null) {
			mBottomView.hideFullScreenButton();
		}
	}

	public boolean isComplete() {
		return mParent.isComplete();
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

	/**
	 * A duration of zero or below is treated as a stream.
	 */
	public boolean isStreamVideo() {
		return getDuration() <= 0;
	}

	public boolean isTouchMoveConsumed() {
		return mTouchMoveConsumed;
	}

	public void onBufferingUpdate(int percent) {
		mBottomView.onBufferingUpdate(percent);
	}

	@Override
	public void onClockTick() {
		if (isPlaying()) {
			mIsInitState = false;
			mBottomView.hidePlayButton();
			mBottomView.showPauseButton();
			hideBigPlayButton();
		} else {
			mBottomView.showPlayButton();
			mBottomView.hidePauseButton();

			// Keeps the big button hidden during an error or a seek, where the loading or
			// seek-target view takes the center.
			if (!mIsError && !mIsSeeking) {
				showBigPlayButton();
			}
		}
	}

	/**
	 * Returns to the initial state: black background, position 0, and the bar hidden until
	 * playback starts again.
	 */
	public void onComplete() {
		mIsInitState = true;
		setBackgroundColor(UI_BACKGROUND_COLOR);
		mLoadingView.hide();
		showBigPlayButton();

		mBottomView.showPlayButton();
		mBottomView.hidePauseButton();
		mBottomView.setPosition(0);
		mBottomView.hide();
		requestLayout();
	}

	/**
	 * Clears the seek flag and sets the error flag, which keeps pause and clock ticks from showing
	 * the big play button over the error shown in the loading view.
	 */
	public void onError(int error) {
		mIsSeeking = false;
		mIsError = true;
		setBackgroundColor(Color.TRANSPARENT);
		mLoadingView.onError(error);
	}

	/**
	 * Restores the controls from the playing flag it is given, and then hides the bar after
	 * completion or shows it otherwise.
	 */
	public void onExitFullscreen(boolean playing) {
		setBackgroundColor(Color.TRANSPARENT);

		if (playing) {
			hideBigPlayButton();
			mBottomView.hidePlayButton();
			mBottomView.showPauseButton();
			Log.e(TAG, "onExitFullscreen isPrepared()=" + isPrepared());
			if (!isPrepared()) {
				mLoadingView.show();
			} else {
				mLoadingView.hide();
			}
		} else {
			Log.e(TAG, "onExitFullscreen mIsError=" + mIsError);
			if (mIsError) {
				mLoadingView.show();
			} else {
				mLoadingView.hide();
				showBigPlayButton();
			}
			mBottomView.showPlayButton();
			mBottomView.hidePauseButton();
		}

		if (isComplete()) {
			mBottomView.hide();
		} else {
			mBottomView.show(playing);
		}
		mBottomView.onExitFullscreen();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		/* Center views. */

		int centerViewTop = height - mCenterViewMarginBottomMin;

		// a small view outside the init state places center views relative to the bottom margin.
		boolean smallVideoView = height < 2 * mCenterViewMarginBottomMin && !mIsInitState;

		// With a small view outside the init state, the centers rise to centerViewTop. For
		// example, if the margin is 236 px and the height is 400, then 400 < 472, centerViewTop is
		// 164, and a 124 px button gets y = 102 instead of 138.
		int x = (width - mBigPlayButton.getMeasuredWidth()) / 2;
		int y = (height - mBigPlayButton.getMeasuredHeight()) / 2;

		if (smallVideoView) {
			y = centerViewTop - mBigPlayButton.getMeasuredHeight() / 2;
		}

		MeUI.layoutAtPos(mBigPlayButton, x, y);

		x = (width - mLoadingView.getMeasuredWidth()) / 2;
		// Centered by the loading image size rather than the measured height of the loading view.
		y = (height - mLoadingView.getLoadingImageSize()) / 2;
		if (smallVideoView) {
			y = centerViewTop - mLoadingView.getLoadingImageSize() / 2;
		}
		MeUI.layoutAtPos(mLoadingView, x, y);

		x = (width - mSeekTargetView.getMeasuredWidth()) / 2;
		y = (height - mSeekTargetView.getMeasuredHeight()) / 2;
		if (smallVideoView) {
			y = centerViewTop - mSeekTargetView.getMeasuredHeight() / 2;
		}
		MeUI.layoutAtPos(mSeekTargetView, x, y);

		// The bottom bar is normally placed flush with the bottom edge; only landscape with a
		// non-negative stored position can raise it.
		int naviHeight = 0;
		int fullScreenHeight = LeUI.getScreenHeight(getContext());
		int bottomViewHeightTop = height - mBottomView.getMeasuredHeight();

		/* Bottom view. */
		int heightOffset = getResources().getDimensionPixelSize(
				R.dimen.pad_control_height)
				+ getResources().getDimensionPixelSize(R.dimen.pad_label_height);
		int voiceHeightPosition = MeVideoManager.voidePosition.getInt();

		int heightPositionTmp = 0;
		if (LeContextContainer.sContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (voiceHeightPosition < 0){
				MeUI.layoutAtPos(mBottomView, 0, bottomViewHeightTop);
			} else {
				if (ScreenUtils.isShowNavBar(LeContextContainer.sActivity)) {
					naviHeight = ScreenUtils.getNavigationBarHeight(LeContextContainer.sContext);
					heightPositionTmp = fullScreenHeight - heightOffset - naviHeight;
				} else {
					heightPositionTmp = fullScreenHeight - heightOffset;
				}

				// The bar is raised only when the screen height minus the offsets is less than
				// this view's height. For example, with a screen of 1080, an offset of 100, no nav
				// bar, a height of 1000, a bar of 80, a status bar of 24 and a position of 115,
				// the top is 920 - 80 - 24 - 100 = 716.
				if (heightPositionTmp < height) {
					if (ScreenUtils.isShowNavBar(LeContextContainer.sActivity)) {
						MeUI.layoutAtPos(mBottomView, 0,
								bottomViewHeightTop - (fullScreenHeight - height)
										- LeAndroidUtils.getStatusBarHeight() - (voiceHeightPosition - 15) - naviHeight);
					} else {
						MeUI.layoutAtPos(mBottomView, 0,
								bottomViewHeightTop - (fullScreenHeight - height)
										- LeAndroidUtils.getStatusBarHeight() - (voiceHeightPosition - 15));
					}
				} else {
					MeUI.layoutAtPos(mBottomView, 0, bottomViewHeightTop);
				}
			}
		} else {
			MeUI.layoutAtPos(mBottomView, 0, bottomViewHeightTop);
		}

		MeUI.layoutAtPos(mSurfaceView, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the specs give, whatever their mode, and sizes the bottom bar to the
		// full width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		MeUI.measureExactly(mBigPlayButton, mBigPlayButtonSize,
				mBigPlayButtonSize);
		MeUI.measureExactly(mLoadingView, 0, 0);
		MeUI.measureExactly(mSeekTargetView, 0, 0);
		MeUI.measureExactly(mBottomView, width, 0);
		MeUI.measureExactly(mSurfaceView, width, height);

		String msg = " VideoControlView width:" + width + " height:" + height;
	}

	/**
	 * Leaves the init state, clears any error, and shows the bar with the pause button as if
	 * playback had begun.
	 */
	public void onOpen() {
		mIsInitState = false;
		mIsError = false;
		setBackgroundColor(Color.TRANSPARENT);
		if (isPlaying()) {
			mLoadingView.hide();
		} else {
			mLoadingView.show();
		}

		mLoadingView.hide();
		hideBigPlayButton();

		mBottomView.hidePlayButton();
		mBottomView.showPauseButton();
		mBottomView.show(false);
		requestLayout();
	}

	/**
	 * Pauses this player when another one starts, but only if it is playing.
	 */
	public void onOtherPlayerPlay() {
		if (isPlaying()) {
			pause();
		}
	}

	/**
	 * Passes the duration to the bar and shows the bar only once playback has left the init state.
	 */
	public void onPrepared() {
		if (isPlaying()) {
			setBackgroundColor(Color.TRANSPARENT);
		}
		mLoadingView.hide();
		mBottomView.setDuration(getDuration());
		if (!mIsInitState) {
			mBottomView.show(true);
		}
	}

	public void onSeekComplete() {
		mIsSeeking = false;
		setBackgroundColor(Color.TRANSPARENT);
		mLoadingView.hide();
	}

	/**
	 * Shows the big button again if paused and shows the loading view; seekTo then hides the
	 * loading view again when not playing.
	 */
	public void onSeekFinish(int position) {
		mSeekTargetView.setTargetPosition(position);
		mSeekTargetView.hide();

		if (!isPlaying()) {
			mBigPlayButton.setVisibility(View.VISIBLE);
		}

		mLoadingView.show();
		seekTo(position);
	}

	public void onSeekRunning(int position) {
		mSeekTargetView.setTargetPosition(position);
	}

	/**
	 * Setting mIsSeeking here blocks double-tap toggling and keeps clock ticks from showing the
	 * big button during the drag.
	 */
	public void onSeekStart(int position) {
		mIsSeeking = true;
		mSeekTargetView.setTargetPosition(position);

		if (!isPlaying()) {
			mBigPlayButton.setVisibility(View.INVISIBLE);
		}
		mSeekTargetView.show();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Uses getAction rather than getActionMasked, so pointer-down and pointer-up events for
		// extra fingers fall through to the default case.
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onTouchDownAction(event);
			mTouchMoveX = mTouchDownX;
			mTouchMoveY = mTouchDownY;
			break;
		case MotionEvent.ACTION_MOVE:

			float x = event.getX();
			float y = event.getY();
			// In popup mode a drag moves the popup by the delta since the last move and is
			// consumed without forwarding. For example, from (50,50) to (53,48) this calls
			// requestScaleOrMoveBy(1, 3, -2).
			if (mParent.isInPopupMode()
					&& (x - mTouchMoveX != 0 || y - mTouchMoveY != 0)) {
				mParent.requestScaleOrMoveBy(1, x - mTouchMoveX, y
						- mTouchMoveY);

				mTouchMoveX = x;
				mTouchMoveY = y;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			onTouchUpAction(event);
			break;
		default:
			break;
		}

		// Every event not consumed above reaches the parent, including up events already rewritten
		// to cancel.
		forwardTouchEvent(event);
		return true;
	}

	/**
	 * Updates the controls first and then pauses the parent; the big button stays hidden while an
	 * error is shown.
	 */
	public void pause() {
		setBackgroundColor(Color.TRANSPARENT);
		mBottomView.showPlayButton();
		mBottomView.hidePauseButton();

		if (!mIsError) {
			showBigPlayButton();
		}
		mBottomView.show(false);
		requestLayout();

		mParent.pause();

	}

	/**
	 * Re-shows the bar only if it is already shown, so starting playback never reveals a hidden
	 * bar.
	 */
	public void play() {
		mIsInitState = false;
		setBackgroundColor(Color.TRANSPARENT);
		mBottomView.hidePlayButton();
		mBottomView.showPauseButton();
		hideBigPlayButton();
		if (mBottomView.isShown()) {
			mBottomView.show(true);
		}
		requestLayout();

		mParent.play();

	}

	/**
	 * Marks a seek as in progress until onSeekComplete or onError clears it.
	 */
	public void seekTo(int msec) {
		mIsInitState = false;
		mIsSeeking = true;

		if (isPlaying()) {
			mLoadingView.setLoadingText(getResources().getString(
					R.string.video_loading));
			mLoadingView.show();
		} else {
			mLoadingView.hide();
		}

		requestLayout();

		mParent.seekTo(msec);
	}

	public void setFloatViewStateListener(
			MeVideoManager.ManagerFloatViewListener floatViewListener) {

	}

	public void setFloatVideo() {
		mParent.getPlayerId();
	}

	/**
	 * Holds only until the next dispatchTouchEvent resets it.
	 */
	public void setTouchMoveConsumed(boolean consumed) {
		mTouchMoveConsumed = consumed;
	}

	public void showBigPlayButton() {
		mBigPlayButton.setVisibility(View.VISIBLE);
	}

	public void showFullScreenButton() {
		if (mBottomView != null) {
			mBottomView.showFullScreenButton();
		}
	}
}
