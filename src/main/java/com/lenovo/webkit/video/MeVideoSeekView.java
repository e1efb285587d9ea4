/*
 * Draws a seek bar with played, buffered and unbuffered segments and a round thumb, and turns
 * horizontal touches into seek positions for the parent bottom view. Duration, position and
 * buffered percent are pushed in by setters that each invalidate. onDraw derives every width from
 * those three values and the measured width. Touches are left to default View handling for stream
 * videos. Every other touch is reported to the parent as start, running or finish, and marks the
 * touch move as consumed.
 */
package com.lenovo.webkit.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.webkit.utils.MeUI;

public class MeVideoSeekView extends View {
	private final static int UI_VIEW_HEIGHT = 18;
	private final static int UI_LINE_THICKNESS = 2;
	private final static int UI_THUMB_DIAMETER = 9;
	private final static int UI_THUMB_ENHANCED_DIAMETER = 18;
	private final static int UI_THUMB_COLOR = 0xFFFCFCFC;
	private final static int UI_THUMB_ENHANCED_COLOR = 0x9925A5F2;
	
	private MeVideoBottomView mParent;
	
	private Paint mPlayedLinePaint;
	private Paint mBufferedLinePaint;
	private Paint mUnbufferedLinePaint;
	
	private Paint mThumbPaint;
	private Paint mThumbEnhancedPaint;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP. While set, onDraw adds a larger translucent
	 * halo behind the thumb.
	 */
	private boolean mThumbNeedsEnhanced;
	
	private int mViewHeight;
	private int mLineThickness;
	private int mThumbDiameter;
	private int mThumbEnhancedDiameter;
	
	private int mDuration;
	private int mPosition;
	/**
	 * A buffered amount in percent, 0 to 100, scaled against the full width in onDraw.
	 */
	private int mBuffered;
	
	public MeVideoSeekView(Context context, MeVideoBottomView parent) {
		super(context);
		
		mParent = parent;
		
		initResources();
		initViews();
	}
	
	private void initResources() {
		mViewHeight = MeUI.getDensityDimen(getContext(), UI_VIEW_HEIGHT);
		mLineThickness = MeUI.getDensityDimen(getContext(), UI_LINE_THICKNESS);
		mThumbDiameter = MeUI.getDensityDimen(getContext(), UI_THUMB_DIAMETER);
		mThumbEnhancedDiameter = MeUI.getDensityDimen(getContext(), UI_THUMB_ENHANCED_DIAMETER);
		
		mPlayedLinePaint = new Paint();
		mPlayedLinePaint.setColor(Color.parseColor("#ff579DFF"));
		
		mBufferedLinePaint = new Paint();
		mBufferedLinePaint.setColor(Color.parseColor("#ccffffff"));
		
		mUnbufferedLinePaint = new Paint();
		mUnbufferedLinePaint.setColor(Color.parseColor("#66000000"));
		
		mThumbPaint = new Paint();
		mThumbPaint.setColor(UI_THUMB_COLOR);
		mThumbPaint.setAntiAlias(true);

		mThumbEnhancedPaint = new Paint();
		mThumbEnhancedPaint.setColor(UI_THUMB_ENHANCED_COLOR);
		mThumbEnhancedPaint.setAntiAlias(true);
	}
	
	private void initViews() {
		setBackgroundColor(Color.TRANSPARENT);
		setVisibility(View.VISIBLE);
		setWillNotDraw(false);
		setClickable(true);
	}
	
	public int getLineThickness()
	{
		return mLineThickness;
	}
	
	public void onBufferingUpdate(int percent)
	{
		mBuffered = percent;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int actualWidth = getMeasuredWidth();
		// Centres the line vertically; for example, a height of 36 px and a thickness of 4 px give
		// the span 16 to 20.
		int actualTop = (mViewHeight - mLineThickness) / 2;
		int actualTopHeight = (mViewHeight + mLineThickness) / 2;
		
		// With no positive duration, only the plain unbuffered track is drawn and no thumb.
		if (mDuration <= 0) {
			if (actualWidth > 0) {
				canvas.drawRect(0, actualTop, actualWidth, actualTopHeight, mUnbufferedLinePaint);
			}
		} else {
			// Played width is proportional to the position; for example, width 1000, position
			// 30000 and duration 120000 give 250.
			int playWidth = (int) (actualWidth * (double) mPosition / (mDuration==0?1:mDuration));
			int bufferedWidth = (int) (actualWidth * (double) mBuffered / 100);
			// Buffered width is never less than played width, so the three segments meet without
			// gaps or overlap.
			bufferedWidth = Math.max(bufferedWidth, playWidth);
			
			if (playWidth > 0) {
				canvas.drawRect(0, actualTop, playWidth, actualTopHeight, mPlayedLinePaint);
			}
			if (playWidth < bufferedWidth) {
				canvas.drawRect(playWidth, actualTop, bufferedWidth, actualTopHeight, mBufferedLinePaint);
			}
			if (bufferedWidth < actualWidth) {
				canvas.drawRect(bufferedWidth, actualTop, actualWidth, actualTopHeight, mUnbufferedLinePaint);
			}
			
			// Insets the thumb centre by its radius so the circle stays inside the bar at both
			// ends. For example, an 18 px thumb at a quarter of width 1000 gives 9 + 982 * 0.25 =
			// 254.
			int centerX = (int) (mThumbDiameter/2 + (actualWidth - mThumbDiameter)* (double)mPosition/(mDuration==0?1:mDuration));
			int centerY = mViewHeight / 2;
			if (mThumbNeedsEnhanced) {
				canvas.drawCircle(centerX, centerY, mThumbEnhancedDiameter/2, mThumbEnhancedPaint);
			}
			canvas.drawCircle(centerX, centerY, mThumbDiameter/2, mThumbPaint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever width the spec gives; the height is always the fixed bar height.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = mViewHeight;
		setMeasuredDimension(width, height);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mParent.isStreamVideo()) {
			return super.onTouchEvent(event);
		}
		
		int actualWidth = getMeasuredWidth();
		float offsetX = event.getX() - 0;
		
		// Maps x to a position in proportion to the width, clamped to 0..duration; for example, x
		// 250 of 1000 with duration 120000 gives 30000. Touches past either edge snap to the ends.
		int step = (int) (offsetX / actualWidth * mDuration);
		step = Math.max(step, 0);
		step = Math.min(step, mDuration);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mThumbNeedsEnhanced = true;
			mParent.onSeekStart(step);
			break;
		case MotionEvent.ACTION_MOVE:
			mParent.onSeekRunning(step);
			break;
		case MotionEvent.ACTION_UP:
			mThumbNeedsEnhanced = false;
			mParent.onSeekFinish(step);
			break;
		default:
			break;
		}
		
		// Every handled action is marked as consumed, and returning true keeps the gesture's later
		// events coming here.
		mParent.setTouchMoveConsumed(true);
		
		return true;
	}

	public void setDuration(int duration) {
		mDuration = duration;
		invalidate();
	}
	
	public void setPosition(int position)
	{
		mPosition = position;
		invalidate();
	}
}
