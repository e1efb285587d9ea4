/*
 * Draws a fixed-size round download control: a pause icon while running or a start icon while
 * paused, centred, plus a clockwise arc from twelve o'clock whose sweep follows the progress
 * value. start and pause only flip the running flag and redraw, and setProgress clamps the value
 * and redraws. Line and arc colours and both icons come from the theme and are reloaded when it
 * changes.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeResources;
import com.lenovo.browser.theme.LeTheme;

public class LeCircleProgressButton extends LeViewGroup {
    /**
     * Lowest value setProgress keeps; any progress of zero or below draws no arc.
     */
    public static final int PROGRESS_UNSPECIFIED = -1;
    public static final int MAX_PROGRESS = 100;

    /**
     * Arc radius in pixels, from 15 density-independent units in initResources.
     */
    protected float mRadius;
    private Paint mLinePaint;
    private Paint mProgressPaint;

    protected int mProgress;
    protected boolean mRunning = true;

    private int mWidth;
    private int mHeight;

    private Drawable mStartDrawable;
    private Drawable mPauseDrawable;

    public LeCircleProgressButton(Context context) {
        this(context, null);
    }

    public LeCircleProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeCircleProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default, so without this neither the icons nor the arc would
        // appear.
        setWillNotDraw(false);
        initResources();
        applyTheme();
    }

    private void applyTheme() {
        mLinePaint.setColor(LeTheme.getColor("CircleProgressButton_LineColor"));
        mProgressPaint.setColor(LeTheme.getColor("CircleProgressButton_ProgressLineColor"));
        mStartDrawable = LeResources.getInstance().getDrawable(getResources(), "download_start");
        mPauseDrawable = LeResources.getInstance().getDrawable(getResources(), "download_pause");
    }

    private void initResources() {
        mRadius = LeUI.getDensityDimen(getContext(), 15);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // Arc stroke is 1.5 density-independent units wide.
        mProgressPaint.setStrokeWidth(1.5f * LeUI.getDensityDimen(getContext(), 1));
        // Both sides use the button height, so the control is square.
        mWidth = LeDimen.getButtonHeight();
        mHeight = LeDimen.getButtonHeight();
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean ismRunning() {
        return mRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制按钮
        if (mRunning) {
            if (mPauseDrawable != null) {
                int x = (this.getMeasuredWidth() - mPauseDrawable.getIntrinsicWidth()) / 2;
                int y = (this.getMeasuredHeight() - mPauseDrawable.getIntrinsicHeight()) / 2;
                LeUI.drawDrawable(canvas, mPauseDrawable, x, y);
            }
        } else {
            if (mStartDrawable != null) {
                int x = (this.getMeasuredWidth() - mStartDrawable.getIntrinsicWidth()) / 2;
                int y = (this.getMeasuredHeight() - mStartDrawable.getIntrinsicHeight()) / 2;
                LeUI.drawDrawable(canvas, mStartDrawable, x, y);
            }
        }
        //绘制弧度
        if (mProgress > 0) {
            int cx = this.getMeasuredWidth() / 2;
            int cy = this.getMeasuredHeight() / 2;
            // The oval is the square of side 2*mRadius centred on the view; right and bottom
            // reduce to cx+mRadius and cy+mRadius.
            RectF oval = new RectF();
            oval.left = cx - mRadius;
            oval.top = cy - mRadius;
            oval.right = cx - mRadius + 2 * mRadius;
            oval.bottom = cy - mRadius + 2 * mRadius;
            // Starts at -90 degrees (the top) and sweeps progress/100 of a full turn: progress 25
            // gives 90 degrees, a quarter circle ending at three o'clock.
            canvas.drawArc(oval, -90, (mProgress * 1.0f / MAX_PROGRESS) * 360, false, mProgressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and reports the square size set in initResources.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void pause() {
        mRunning = false;
        invalidate();
    }

    public void setProgress(int progress) {
        int max = MAX_PROGRESS;
        // Clamps into the range -1 to 100: 150 becomes 100 and -5 becomes -1.
        progress = Math.min(max, progress);
        progress = Math.max(PROGRESS_UNSPECIFIED, progress);
        mProgress = progress;
        invalidate();
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

}
