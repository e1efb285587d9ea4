/*
 * Draws a 270° arc that turns once a second while running. startAnimation records the start time
 * and shows the view; each onDraw computes the angle from the elapsed time and, while running,
 * asks for another frame. stopAnimation clears the flag and hides the view, which ends the frame
 * loop. The default size is a 24dp square.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A turning arc that shows work in progress: shown and turning from startAnimation(), gone after stopAnimation(). */
public class LeLoadingView extends View implements LeThemable {
    private static final int UI_SIZE = 24;
    private static final long TURN_MS = 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mRunning;
    private long mStart;

    public LeLoadingView(Context context) {
        this(context, null);
    }

    public LeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(LeUI.getDensityDimen(context, 2));
        mPaint.setColor(0xFF3A7CF2);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startAnimation() {
        mRunning = true;
        // A restart resets the start time, so the arc begins again from 0°.
        mStart = SystemClock.uptimeMillis();
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stopAnimation() {
        mRunning = false;
        // the callers only start and stop it: a stopped loader is gone, as startAnimation shows it
        setVisibility(GONE);
    }

    public boolean isAnimating() {
        return mRunning;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = LeUI.getDensityDimen(getContext(), UI_SIZE);
        // 24dp when unconstrained; resolveSize caps it under AT_MOST or replaces it under EXACTLY.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        // The stroke is subtracted so half of it on each side stays inside the view: a 48px view
        // with a 4px stroke draws a 44px square from 2 to 46.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left, top, left + size, top + size);
        // The angle comes from elapsed time, not a frame count, so dropped frames do not slow the
        // turn: 250 ms gives 250 * 360 / 1000 = 90°; a stopped view draws at 0°.
        float angle = mRunning ? (SystemClock.uptimeMillis() - mStart) % TURN_MS * 360f / TURN_MS : 0;
        canvas.drawArc(mRect, angle, 270, false, mPaint);
        // Schedules the next frame in step with the display; the loop goes on only while this view
        // keeps being drawn and mRunning is true.
        if (mRunning) postInvalidateOnAnimation();
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
