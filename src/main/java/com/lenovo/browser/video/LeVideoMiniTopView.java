/*
 * A slim status strip laid over a video player that draws the clock as text and shows battery and
 * network icons to its left, and slides up out of view when hidden. The constructor sizes
 * everything, builds two icon views, registers Wi-Fi, battery and clock listeners with the
 * background task manager, and creates a main-looper handler. Each listener callback re-posts its
 * work to the UI thread before it touches views. show can queue a delayed message that hides the
 * strip only while the parent is playing. hide removes any queued message.
 */
package com.lenovo.browser.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.video.backgroundtask.LeUpdateTimeThread;

public class LeVideoMiniTopView extends ViewGroup {
	/** 自动消失的延迟 */
	private static final int AUTO_HIDE_TIMEOUT = 5000;

	/** 消息类型 */
	private static final int HANDLER_MSG_WHAT = 1004;

	/** 动画持续时间 */
	private static final int UI_ANIMATION_DURATION = 500;

	/** 电池图标的高和宽 */
	private static final int UI_BATTERY_IMAGE_SIZE = 16;

	/** 电池右侧空隙 */
	private static final int UI_BATTERY_MARGIN_RIGHT = 8;

	/** 信号强度右侧空隙 */
	private static final int UI_SIGNAL_MARGIN_RIGHT = 8;

	/** 高 */
	private static final int UI_VIEW_HEIGHT = 20;

	/** 信号强度的高和宽 */
	private static final int UI_SIGNAL_IMAGE_SIZE = 16;

	/** 背景色 */
	private static final int UI_VIEW_BACKGROUND_COLOR = 0xf2151515;

	/** 时间文字的右侧空隙 */
	private static final int UI_TIME_MARGIN_RIGHT = 16;

	/** 时间文字大小 */
	private static final int UI_TIME_TEXT_SIZE = 14;

	/** 文字颜色 */
	private static final int UI_TEXT_COLOR = 0xffd1d1d1;

	/** 是否使用WiFi */
	private boolean mHasWifi = LeNetStatus.isWifi();

	/** 信号强度广播监听器 */
	private LeWifiBroadcastReceiver.WifiListener mWifiListener;

	/** 时间文本 */
	private String mTime;

	/** 电池监听器 */
	private LeBatteryBroadcastReceiver.BatteryListener mBatteryListener;

	/** 自动消失的handler */
	private Handler mAutoHideHandler;

	/** 父容器 */
	private LeVideoLockView mParent;

	/** 动画 */
	private Animation mHideAnimation;

	/** 各种大小 */
	private int mTimeMarginRight;
	/**
	 * These hold pixel sizes that initResources derives from the dp constants above, and layout
	 * and measuring read them.
	 */
	private int mBatteryMarginRight;
	private int mSignalMarginRight;
	private int mSignalImageSize;
	private int mBatteryImageSize;
	private int mViewHeight;
	private ImageView mSignalImageView;
	private ImageView mBatteryImageView;

	/** 时间画笔 */
	private Paint mTimeTextPaint;

	/** 时间刷新监听器 */
	private LeUpdateTimeThread.UpdateTimeListener mUpdateTimeListener;

	/**
	 * mParent must be set before initViews, which reads the parent's URL. initViews must create
	 * the icon views before initListeners registers callbacks that change them. The handler must
	 * exist before show or hide is called.
	 */
	public LeVideoMiniTopView(Context context, LeVideoLockView parent) {
		super(context);
		mParent = parent;
		initResources();
		initViews();
		initListeners();
		initHandler();
	}

	private void initHandler() {
		mAutoHideHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// While playback is paused, the timeout does nothing and the strip stays visible
				// until show or hide is called again.
				if (mParent.isPlaying()) {
					hide();
				}
			};
		};
	}

	private void initListeners() {
		mWifiListener = new LeWifiBroadcastReceiver.WifiListener() {

			@Override
			public void onWifiNoConnection() {
				LeControlCenter.getInstance().postToUiThread(
						new LeSafeRunnable() {

							@Override
							public void runSafely() {
								// For a local file the signal slot shows the sd icon, and losing
								// Wi-Fi triggers no dialog and no pause.
								if (LeVideoUtil.isFileScheme(mParent.getUrl())) {
									mSignalImageView.setVisibility(VISIBLE);
									mSignalImageView
											.setImageResource(R.drawable.video_signal_sd);
								} else {
									// mHasWifi makes the dialog and pause happen once per drop
									// from Wi-Fi. Later no-connection callbacks return here until
									// onWifiChanged sets the flag back to true.
									if (!mHasWifi) {
										return;
									}
									mHasWifi = false;
									// The button's listener is empty, so pressing it only closes
									// the dialog.
									new AlertDialog.Builder(getContext())
											.setTitle(
													R.string.video_traffic_dialog_title)
											.setMessage(
													R.string.video_traffic_dialog_message)
											.setPositiveButton(
													R.string.video_traffic_dialog_button,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).create().show();
									// Playback is paused whether or not the user answers the
									// dialog. The icon then shows the mobile-data image if any
									// network is up, or is hidden if none is.
									mParent.pause();
									if (LeNetStatus.isNetworkUp()) {
										mSignalImageView
												.setVisibility(VISIBLE);
										mSignalImageView
												.setImageResource(R.drawable.video_signal_3g);
									} else {
										mSignalImageView.setVisibility(INVISIBLE);
									}
								}
							}
						});
			}

			@Override
			public void onWifiChanged(final String SSID, final int signalLevel) {
				LeControlCenter.getInstance().postToUiThread(
						new LeSafeRunnable() {

							@Override
							public void runSafely() {
								// Level updates are ignored for local files and whenever the
								// active network is not Wi-Fi.
								if (LeVideoUtil.isFileScheme(mParent.getUrl())) {
									return;
								}
								if (!LeNetStatus.isWifi()) {
									return;
								}
								mHasWifi = true;
								mSignalImageView.setVisibility(VISIBLE);
								// Levels 0 to 3 map to icons 1 to 4. Any other level leaves the
								// previous image in place but still makes the view visible.
								switch (signalLevel) {
								case 0:
									mSignalImageView
											.setImageResource(R.drawable.video_signal_1);
									break;
								case 1:
									mSignalImageView
											.setImageResource(R.drawable.video_signal_2);
									break;
								case 2:
									mSignalImageView
											.setImageResource(R.drawable.video_signal_3);
									break;
								case 3:
									mSignalImageView
											.setImageResource(R.drawable.video_signal_4);
									break;
								}
							}
						});
			}
		};
		mBatteryListener = new LeBatteryBroadcastReceiver.BatteryListener() {

			@Override
			public void onBatteryChanged(final int batteryLevel) {
				LeControlCenter.getInstance().postToUiThread(
						new LeSafeRunnable() {

							@Override
							public void runSafely() {
								// Integer division buckets the level by 25. For example, 60 gives
								// 2 and video_battery_2, and 0 to 24 gives battery_0. A level of
								// 100 gives 4, which matches no case, so the icon stays as it was
								// (initially battery_3).
								switch (batteryLevel / 25) {
								case 0:
									mBatteryImageView
											.setImageResource(R.drawable.video_battery_0);
									break;
								case 1:
									mBatteryImageView
											.setImageResource(R.drawable.video_battery_1);
									break;
								case 2:
									mBatteryImageView
											.setImageResource(R.drawable.video_battery_2);
									break;
								case 3:
									mBatteryImageView
											.setImageResource(R.drawable.video_battery_3);
									break;
								}
							}
						});
			}
		};
		mUpdateTimeListener = new LeUpdateTimeThread.UpdateTimeListener() {

			@Override
			public void onTimeUpdated(final int hour, final int minite) {
				LeControlCenter.getInstance().postToUiThread(
						new LeSafeRunnable() {

							@Override
							public void runSafely() {
								// For example, hour 9 and minute 5 become "09:05". invalidate
								// makes onDraw repaint the text.
								mTime = String.format("%02d:%02d", hour, minite);
								invalidate();
							}
						});
			}
		};
		// Registration happens from the constructor, so every new instance registers its own three
		// listeners.
		LeVideoBackgroundTaskManager.getInstance().startWifiBroadcastReceiver(
				mWifiListener);
		LeVideoBackgroundTaskManager.getInstance()
				.startBatteryBroadcastReceiver(mBatteryListener);
		LeVideoBackgroundTaskManager.getInstance().startUpdateTimeThread(
				mUpdateTimeListener);
	}

	private void initResources() {
		// Each dp constant is scaled through LeUI.getDensityDimen so sizes follow screen density.
		mViewHeight = LeUI.getDensityDimen(getContext(), UI_VIEW_HEIGHT);
		mTimeMarginRight = LeUI.getDensityDimen(getContext(),
				UI_TIME_MARGIN_RIGHT);
		mBatteryMarginRight = LeUI.getDensityDimen(getContext(),
				UI_BATTERY_MARGIN_RIGHT);
		mSignalMarginRight = LeUI.getDensityDimen(getContext(),
				UI_SIGNAL_MARGIN_RIGHT);
		mSignalImageSize = LeUI.getDensityDimen(getContext(),
				UI_SIGNAL_IMAGE_SIZE);
		mBatteryImageSize = LeUI.getDensityDimen(getContext(),
				UI_BATTERY_IMAGE_SIZE);
		mTimeTextPaint = new Paint();
		mTimeTextPaint.setTextSize(LeUI.getDensityDimen(getContext(),
				UI_TIME_TEXT_SIZE));
		mTimeTextPaint.setColor(UI_TEXT_COLOR);
		mTimeTextPaint.setAntiAlias(true);
		// The animation moves the strip from its place to minus its own height on the Y axis, so
		// it slides up out of view over 500 ms.
		mHideAnimation = new TranslateAnimation(0, 0, 0, -mViewHeight);
		mHideAnimation.setDuration(UI_ANIMATION_DURATION);
	}

	private void initViews() {
		setBackgroundColor(UI_VIEW_BACKGROUND_COLOR);
		setVisibility(VISIBLE);
		// A ViewGroup skips onDraw by default. Without this call the clock text would never be
		// painted.
		setWillNotDraw(false);
		// This placeholder is shown until the first clock update arrives.
		mTime = "00:00";

		mBatteryImageView = new ImageView(getContext());
		mBatteryImageView.setImageResource(R.drawable.video_battery_3);
		mBatteryImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(mBatteryImageView);

		mSignalImageView = new ImageView(getContext());
		mSignalImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The initial icon follows the same rules as the listeners: sd for files, full Wi-Fi bars,
		// mobile data, or hidden with no image when there is no network.
		if (LeVideoUtil.isFileScheme(mParent.getUrl())) {
			this.mSignalImageView.setImageResource(R.drawable.video_signal_sd);
		} else {
			if (LeNetStatus.isWifi()) {
				mSignalImageView.setImageResource(R.drawable.video_signal_4);
				mHasWifi = true;
			} else {
				if (LeNetStatus.isNetworkUp()) {
					mSignalImageView.setImageResource(R.drawable.video_signal_3g);
					mHasWifi = false;
				} else {
					mSignalImageView.setVisibility(INVISIBLE);
					mHasWifi =false;
				}
			}
		}
		addView(mSignalImageView);
	}

	public void hide() {
		// The slide animation runs only when the strip is currently visible, so repeated calls do
		// not replay it.
		if (getVisibility() == VISIBLE) {
			startAnimation(mHideAnimation);
			setVisibility(INVISIBLE);
		}
		// The pending auto-hide message is cleared even when already hidden, so an old timer
		// cannot fire after an explicit hide.
		mAutoHideHandler.removeMessages(HANDLER_MSG_WHAT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = mViewHeight;
		// The text is right-aligned. For example, a width of 1080 px, a 48 px margin and 120 px of
		// text give x = 912. The baseline comes from LeTextUtil so the text sits centered in the
		// strip height.
		int textWidth = (int) mTimeTextPaint.measureText(mTime);
		int l = width - mTimeMarginRight - textWidth;
		int t = LeTextUtil.calcYWhenAlignCenter(height, mTimeTextPaint);
		canvas.drawText(mTime, l, t, mTimeTextPaint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 布局各个ImageView
		int width = getMeasuredWidth();
		int height = mViewHeight;
		int textWidth = (int) mTimeTextPaint.measureText(mTime);
		// right is where the clock text starts, and the icons are stacked leftward from it. In dp,
		// a width of 360, a margin of 16 and text 40 wide give right 304. The battery then spans
		// 280 to 296 and the signal icon spans 256 to 272.
		int right = width - mTimeMarginRight - textWidth;

		// 电池
		int currentRight = right - mBatteryMarginRight;
		int currentLeft = currentRight - mBatteryImageSize;
		// This centers each icon vertically. With a height of 20 and icons of 16, the top is
		// (20-16)/2 = 2.
		int currentTop = (height - mBatteryImageSize) / 2;
		LeUI.layoutViewAtPos(mBatteryImageView, currentLeft, currentTop);

		// 信号强度
		currentRight = currentLeft - mSignalMarginRight;
		currentLeft = currentRight - mSignalImageSize;
		currentTop = (height - mSignalImageSize) / 2;
		LeUI.layoutViewAtPos(mSignalImageView, currentLeft, currentTop);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the spec whatever its mode, and heightMeasureSpec is ignored, so the
		// strip is always mViewHeight tall.
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = mViewHeight;
		setMeasuredDimension(width, height);
		// Both icons are measured to their fixed square size so that onLayout can place them by
		// position alone.
		LeUI.measureExactly(mBatteryImageView, mBatteryImageSize,
				mBatteryImageSize);
		LeUI.measureExactly(mSignalImageView, mSignalImageSize,
				mSignalImageSize);
	}

	public void show(boolean autoHide) {
		// Only INVISIBLE is switched to VISIBLE. A strip set to GONE elsewhere stays gone.
		if (getVisibility() == INVISIBLE) {
			setVisibility(VISIBLE);
		}
		// Clearing before re-sending restarts the five-second countdown, so repeated show(true)
		// calls keep pushing the hide back.
		mAutoHideHandler.removeMessages(HANDLER_MSG_WHAT);
		if (autoHide) {
			mAutoHideHandler.sendMessageDelayed(
					mAutoHideHandler.obtainMessage(HANDLER_MSG_WHAT),
					AUTO_HIDE_TIMEOUT);
		}
	}
}
