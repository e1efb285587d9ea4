/*
 * Shows a spinning loading icon with a status line over the video, and reports download speed
 * while it is shown. show() only posts a delayed message, and showInternal does the real work when
 * it fires: it starts the spin, makes the view visible, registers with the speed monitor from
 * MeVideoManager and arms a repeating low-speed timer. Speed callbacks rewrite the text. hide()
 * and onError undo the registration and the timer, but onError leaves the view visible with static
 * error text. Both handlers run on the main looper and share one message code, while each
 * removeMessages call clears only its own handler's queue.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.webkit.utils.MeUI;

import java.util.Locale;

public class MeVideoLoadingView extends ViewGroup implements MeVideoSpeedMonitor.OnSpeedChangedListener{
	private final String TAG = "MeVideoLoadingView";
	
	private final static int UI_VIEW_WIDTH = 200;
	private final static int UI_VIEW_HEIGHT = 80;
	private final static int UI_IMAGE_SIZE = 62;
	private final static int UI_TEXT_COLOR = Color.WHITE;
	private final static int UI_TEXT_SIZE = 14;
	private final static int UI_ANIMATION_DURATION = 1000;
	
	private final static int MEDIA_ERROR_FORMAT = 0;
	private final static int MEDIA_ERROR_DECODE = 1;
	private final static int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 2;
	private final static int MEDIA_ERROR_INVALID_CODE = 3;
	
	private final static int HANDLER_MSG_WHAT = 1002;
	private final static int  SHOW_DELAYED_TIME = 500;
	/**
	 * A low-speed toast fires at most this many times per showInternal call, spaced
	 * LOW_SPEED_TIMEOUT ms apart.
	 */
	private final static int  LOW_SPEED_HINT_COUNT_LIMIT = 3;
	private final static int  LOW_SPEED_TIMEOUT = 10000;
	
	private Handler mDelayShowHandler;
	private Handler mSpeedTimeoutHandler;
	/**
	 * Reset to zero by showInternal, so each new show allows a fresh set of hints.
	 */
	private int mLowSpeedHintCount;
	
	private MeVideoControlView mParent;
	private ImageView mLoadingImageView;
	private TextView mLoadingTextView;
	private Animation mRotateAnimation;
	
	private int mViewWidth;
	private int mViewHeight;
	private int mImageSize;
	
	public MeVideoLoadingView(Context context, MeVideoControlView parent) {
		super(context);
		
		mParent = parent;
		
		initResources();
		initViews();
		initHandler();
	}
	
	/**
	 * The value is read as KB/s. A negative speed gives an empty suffix, so only the loading label
	 * is shown. For example, 800 gives "800KB/s", and 1536 gives 1536/1024 = 1.50, so "1.50MB/s".
	 */
	private String getSpeedDescription(int speed)
	{
		if (speed < 0) {
			return "";
		}
		
		if (speed < 1024) {
			return speed + "KB/s";
		}
		return String.format(Locale.getDefault(), "%.2fMB/s", (double)speed/1024);
	}
	
	private void initHandler() {
		mDelayShowHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            	showInternal();
            }
		};
		
		mSpeedTimeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            	// The handler re-posts itself until the count reaches the limit. Hints therefore
            	// come about 10, 20 and 30 s after showInternal. Speed updates never reset this
            	// timer. The count rises even when the parent is not playing and no toast is
            	// shown.
            	if ( mLowSpeedHintCount < LOW_SPEED_HINT_COUNT_LIMIT ) {
            		if ( mParent.isPlaying() ) {
            			Toast.makeText(getContext(), R.string.video_low_speed, Toast.LENGTH_SHORT).show();
            		}
            		++mLowSpeedHintCount;
            		
            		mSpeedTimeoutHandler.sendMessageDelayed(mSpeedTimeoutHandler.obtainMessage(HANDLER_MSG_WHAT), LOW_SPEED_TIMEOUT);
            	}
            }
		};
	}
	
	private void initResources() {
		mViewWidth = MeUI.getDensityDimen(getContext(), UI_VIEW_WIDTH);
		mViewHeight = MeUI.getDensityDimen(getContext(), UI_VIEW_HEIGHT);
		mImageSize = MeUI.getDensityDimen(getContext(), UI_IMAGE_SIZE);
		
		// Pivots at the icon's centre and turns 0 to 360 degrees once per second, linearly and
		// forever, so the spin has no pauses or easing.
		mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setDuration(UI_ANIMATION_DURATION);
	}
	
	private void initViews() {
		setBackgroundColor(Color.TRANSPARENT);
		// Starts INVISIBLE because showInternal and hideInternal act only on an exact INVISIBLE or
		// VISIBLE state.
		setVisibility(View.INVISIBLE);
		
		mLoadingImageView = new ImageView(getContext());
		mLoadingImageView.setImageResource(R.drawable.video_web_loading);
		addView(mLoadingImageView);
		
		mLoadingTextView = new TextView(getContext());
		mLoadingTextView.setText(R.string.video_opening);
		mLoadingTextView.setTextSize(UI_TEXT_SIZE);
		mLoadingTextView.setTextColor(UI_TEXT_COLOR);
		mLoadingTextView.setGravity(Gravity.CENTER);
		addView(mLoadingTextView);
	}
	
	private void showInternal()
	{
		// The spin starts only on the change from INVISIBLE, so a repeated show does not restart
		// the animation midway.
		if ( getVisibility() == View.INVISIBLE ) {
			mLoadingImageView.startAnimation(mRotateAnimation);
			setVisibility(View.VISIBLE);
		}
		
		MeVideoManager.getInstance().getVideoSpeedMonitor().addListener(this);
		// Clears any pending timeout before arming a new one, so repeated shows keep a single
		// timer chain.
		mSpeedTimeoutHandler.removeMessages(HANDLER_MSG_WHAT);
		mSpeedTimeoutHandler.sendMessageDelayed(mSpeedTimeoutHandler.obtainMessage(HANDLER_MSG_WHAT), LOW_SPEED_TIMEOUT);
		mLowSpeedHintCount = 0;
	}
	
	public int getLoadingImageSize()
	{
		return mImageSize;
	}
	
	/**
	 * Cancels a show that is still inside its 500 ms delay, so a quick show-then-hide never
	 * flashes the view.
	 */
	public void hide()
	{
		mDelayShowHandler.removeMessages(HANDLER_MSG_WHAT);
	    hideInternal(); 
	}
	
	/**
	 * Unlike hide(), this leaves any pending delayed show in place.
	 */
	public void hideInternal()
	{
		if ( getVisibility() == View.VISIBLE ) {
			mLoadingImageView.clearAnimation();
			setVisibility(View.INVISIBLE);
		}
		
		MeVideoManager.getInstance().getVideoSpeedMonitor().removeListener(this);
		mSpeedTimeoutHandler.removeMessages(HANDLER_MSG_WHAT);
	}
	
	/**
	 * Unregisters from the speed monitor so later speed callbacks cannot overwrite the error text.
	 */
	public void onError(int code)
	{
		mDelayShowHandler.removeMessages(HANDLER_MSG_WHAT);
		setLoadingText(getResources().getString(R.string.video_error));
		mLoadingImageView.clearAnimation();
		setVisibility(View.VISIBLE);
		
		MeVideoManager.getInstance().getVideoSpeedMonitor().removeListener(this);
		mSpeedTimeoutHandler.removeMessages(HANDLER_MSG_WHAT);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int leftInParent = 0;
		int topInParent = 0;
		
		leftInParent = ( mViewWidth - mImageSize ) / 2;
		topInParent = 0;
		MeUI.layoutAtPos(mLoadingImageView, leftInParent, topInParent);
		
		leftInParent = 0;
		topInParent = mImageSize;
		MeUI.layoutAtPos(mLoadingTextView, leftInParent, topInParent);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored and the size is always fixed. The text gets the
		// height left under the icon, 80 - 62 = 18 dp.
		setMeasuredDimension(mViewWidth, mViewHeight);
		
		MeUI.measureExactly(mLoadingImageView, mImageSize, mImageSize);
		
		MeUI.measureExactly(mLoadingTextView, mViewWidth, mViewHeight - mImageSize);
	}

	@Override
	public void onSpeedChanged(int speed) {
		setLoadingText(getResources().getString(R.string.video_loading) + getSpeedDescription(speed));
	}
	
	public void setLoadingText(String text)
	{
		mLoadingTextView.setText(text);
	}
	
	/**
	 * Debounces showing: each call restarts the 500 ms delay, so the view appears only if no
	 * hide() or onError comes first.
	 */
	public void show()
	{
		mDelayShowHandler.removeMessages(HANDLER_MSG_WHAT);
		mDelayShowHandler.sendMessageDelayed(mDelayShowHandler.obtainMessage(HANDLER_MSG_WHAT), SHOW_DELAYED_TIME);
	}

}
