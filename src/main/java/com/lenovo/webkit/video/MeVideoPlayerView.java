/*
 * A transparent view group that hosts a control view over a web page's video area. It also passes
 * playback queries and commands to a LeMediaPlayer, which is looked up once from MeVideoManager by
 * player id. Player contract events go to the control view, and onOpen and onError are filtered by
 * the prepared state. Size and position live in mLocation, which initLocation, relocate and shift
 * write and onMeasure reads. None of those setters requests a new layout. Every player query
 * returns 0 or false when no player was found.
 */
package com.lenovo.webkit.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lenovo.browser.video.VideoPlayerViewContract;
import com.lenovo.webkit.utils.MeUI;

public class MeVideoPlayerView extends ViewGroup implements VideoPlayerViewContract, VideoPlayerViewContract.VideoEventListener {
	private final String TAG = "MeVideoManager";

	/**
	 * The static field holds the control view of the most recently created player view, which
	 * getVideoControlView returns. Each instance uses its own control view.
	 */
	private static MeVideoControlView sLastControlView;
	private MeVideoControlView mControlView;

	private ViewGroup mContainer;
	private WebView mWebView;
	private RectF mLocation;
	private String mPlayerId;
	private boolean mIsInPopupMode;
	private static final float SMOOTH_RELOCATE_THRESHOLD = 60;
	private boolean mIsInFloatViewMode = false;
	private boolean mInit = false;
    /**
     * Resolved once in the constructor and may be null, which is why every player call checks it
     * first.
     */
    private LeMediaPlayer mMecuryPlayer;
	public MeVideoPlayerView(ViewGroup container, WebView web, int width,
			int height, String playerId) {
		super(container.getContext());
		mContainer = container;
		mWebView = web;
		mPlayerId = playerId;
		mLocation = new RectF();
		mIsInPopupMode = false;
		mIsInFloatViewMode = false;

		mMecuryPlayer = MeVideoManager.getInstance().getMediaPlayerFromPlayerid(mPlayerId);

		initViews();
	}

	/**
	 * Returns the control view of the newest instance, or null before any instance exists.
	 */
	public static MeVideoControlView getVideoControlView() {
		if (null != sLastControlView) {
			return sLastControlView;
		} else {
			return null;
		}
	}

	private void initViews() {
		setBackgroundColor(Color.TRANSPARENT);
		setVisibility(View.VISIBLE);

		mControlView = new MeVideoControlView(getContext(), this);
		sLastControlView = mControlView;

		addView(mControlView);
		// Touches on this view go to the control view, and its return value decides whether the
		// event is consumed.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mControlView.onTouchEvent(event);
			}
		});
	}

	/**
	 * Hides the controls before this view is detached from its container.
	 */
	public void dismiss() {
		mControlView.hide();

		mContainer.removeView(this);
		MeVideoManager.voidePosition.setValue(150);
	}

	@SuppressLint("NewApi")
	public void forwardTouchEvent(MotionEvent event) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			event.setLocation(event.getRawX() - mContainer.getX(),
					event.getRawY() - mContainer.getY());
		}
	}

	public void downloadVideo() {
	}

	public void enterFullscreen() {
	}

	public ViewGroup getContainer() {
		return mContainer;
	}

	@Override
	public int getDuration() {
		if (null != mMecuryPlayer) {
			return (int) mMecuryPlayer.mediaGetCurrentVideoInfo().duration;
		} else {
			return 0;
		}
	}

	public RectF getLocation() {
		return mLocation;
	}

	@Override
	public String getPlayerId() {
		return mPlayerId;
	}

	@Override
	public String getUrl() {
		return "";
	}

	@Override
	public int getPosition() {
		if (null != mMecuryPlayer) {
			return (int) mMecuryPlayer.mediaGetCurrentVideoInfo().position;
		} else {
			return 0;
		}
	}

	public WebView getWebView() {
		return mWebView;
	}

	
	/**
	 * True only once initLocation has run; relocate does not set it.
	 */
	public boolean hasInitLocation(){
		return mInit;
	}
	
	public void hideFullScreenButton() {
		if (null != mControlView) {
			mControlView.hideFullScreenButton();
		}
	}

	/**
	 * The arguments are origin plus size, stored as edges; for example, (10, 20, 300, 150) becomes
	 * left 10, top 20, right 310, bottom 170.
	 */
	public void initLocation(float left, float top, float width, float height) {
		mInit = true;
		mLocation.set(left, top, left + width, top + height);
	}

	@Override
	public boolean isComplete() {
		boolean isComplete = false;
		if (null != mMecuryPlayer) {
			LeMediaPlayer.PlayerState status = mMecuryPlayer.mediaGetCurrentPlayerState();
			if (status == LeMediaPlayer.PlayerState.STATE_END
					|| status == LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED) {
				isComplete = true;
			}
		}
		return isComplete;
	}

	public boolean isInFloatViewMode() {
		return mIsInFloatViewMode;
	}

	public boolean isInPopupMode() {
		return mIsInPopupMode;
	}

	@Override
	public boolean isPlaying() {
		if (null != mMecuryPlayer) {
			return mMecuryPlayer.mediaGetCurrentPlayerState() == LeMediaPlayer.PlayerState.STATE_STARTED;
		} else {
			return false;
		}
	}

	@Override
	public boolean isPrepared() {
		boolean isPrepared = false;
		if (null != mMecuryPlayer) {
			LeMediaPlayer.PlayerState status = mMecuryPlayer.mediaGetCurrentPlayerState();
			// Counts every state from PREPARED onward as prepared, including stopped and ended.
			if (status == LeMediaPlayer.PlayerState.STATE_PREPARED
					|| status == LeMediaPlayer.PlayerState.STATE_STARTED
					|| status == LeMediaPlayer.PlayerState.STATE_PAUSED
					|| status == LeMediaPlayer.PlayerState.STATE_STOPED
					|| status == LeMediaPlayer.PlayerState.STATE_END 
					|| status == LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED ) {
				isPrepared = true;
			}
		}
		return isPrepared;
	}

	public boolean isTouchMoveConsumed() {
		return mControlView.isTouchMoveConsumed();
	}

	@Override
	public void onBufferingUpdate(int percent) {
		mControlView.onBufferingUpdate(percent);
	}

	@Override
	public void onComplete() {
		mControlView.onComplete();
	}

	@Override
	public void onError(int code) {
		// Errors that arrive before the player is prepared are not passed to the control view.
		if (isPrepared()) {
			mControlView.onError(code);
		}
	}

	public void onExitFullscreen(boolean falling) {
		mControlView.onExitFullscreen(falling);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		MeUI.layoutAtPos(mControlView, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from mLocation and is truncated to whole pixels, whatever the parent
		// offers; for example, 320.7 x 180.4 becomes 320 x 180.
		int actualWidth = (int) mLocation.width();
		int actualHeight = (int) mLocation.height();
		setMeasuredDimension(actualWidth, actualHeight);

		MeUI.measureExactly(mControlView, actualWidth, actualHeight);
		String log = " mControlView width:" + actualWidth + " height:"
				+ actualHeight;
	}

	@Override
	public void onOpen() {
		// Once the player is prepared, a later open event is not passed on.
		if (!isPrepared()) {
			mControlView.onOpen();
		}
	}

	public void onOtherPlayerPlay() {
		mControlView.onOtherPlayerPlay();
	}

	@Override
	public void onPrepared() {
		mControlView.onPrepared();
	}

	@Override
	public void onSeekComplete() {
		mControlView.onSeekComplete();
	}

	@Override
	public void pause() {
		if (null != mMecuryPlayer) {
			mMecuryPlayer.mediaPause(true);
		}
	}

	public void pauseByControlView() {
		mControlView.pause();
		
	}

	@Override
	public void play() {
		if (null != mMecuryPlayer) {
			Log.i(TAG, "MeVideoManager play mediaPlay");
			mMecuryPlayer.mediaPlay(true);
		}
	}

	public void relocate(float left, float top, float width, float height) {
		// Same edge conversion as initLocation, but it leaves the hasInitLocation flag unchanged.
		mLocation.set(left, top, left + width, top + height);
	}

	public void requestScaleOrMoveBy(float scale, float dx, float dy) {
	}

	public void resetVideoPositionStatusToNormal() {
		requestScaleOrMoveBy(0, 0, 0);
	}

	@Override
	public void seekTo(int position) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取手机的连接服务管理器，这里是连接管理器类
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (null != activeNetInfo) {
			if (activeNetInfo.isAvailable()
					&& !activeNetInfo.isConnected())

			{
				return;
			}
		}
	}

	public void setControlViewVisibility(int visibility) {
		mControlView.setVisibility(visibility);
	}

	public void setFloatViewStateListener(MeVideoManager.ManagerFloatViewListener listener) {
		if (null != mControlView) {
			mControlView.setFloatViewStateListener(listener);
		}
	}

	public void setIsInFloatViewMode(boolean isFloatViewMode) {
		synchronized (MeVideoPlayerView.class) {
			mIsInFloatViewMode = isFloatViewMode;
		}
	}

	public void setIsInPopupMode(boolean showPopwindow) {
		mIsInPopupMode = showPopwindow;

	}

     public void setTextToNormalVideoPosition() {
         requestScaleOrMoveBy(-1, 0, 0);
     }

	public void shift(float dx, float dy) {
		// Moves the rectangle against the given delta and keeps its size; for example, shift(10,
		// -5) moves left 100 and top 200 to 90 and 205.
		mLocation.offset(-dx, -dy);
	}

	public void showFullScreenButton() {
		if (null != mControlView) {
			mControlView.showFullScreenButton();
		}
	}

	@Override
	public VideoEventListener getVideoEventListener() {
		return this;
	}

}
