/*
 * Draws a video progress bar with played, buffered and unbuffered segments and a round thumb, and
 * turns touches into seek calls on the owning LeVideoBottomView. Callers push state through
 * setPosition, setDuration and setBuffered, and each setter asks for a redraw. For stream videos,
 * as the parent reports, the bar is drawn fully unbuffered and touches go to the base View with no
 * seek. A press enlarges the thumb until the finger is lifted.
 */
package com.lenovo.browser.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.browser.core.ui.LeUI;

public class LeVideoSeekView extends View {

    // UI配置
    private static final int UI_VIEW_HEIGHT = 44;  // 控制条View高度
    private static final int UI_LINE_THICKNESS = 3;  // 进度条厚度
    private static final int UI_THUMB_DIAMETER      = 12;
    private static final int UI_THUMB_ENHANCED_DIAMETER = 24;  // 点击后增大时
    private static final int UI_UNBUFFERED_LINE_COLOR = 0x33FFFFFF;
    private static final int UI_THUMB_COLOR         = 0xFFFCFCFC;  // 默认亮色
    private static final int UI_THUMB_ENHANCED_COLOR = 0x9925A5F2;  // 缩放时叠加

    // 尺寸配置
    private int mViewHeight;
    private int mLineThickness;
    private int mThumbDiameter;
    private int mThumbEnhancedDiameter;

    // UI实体
    private Paint mPlayedLinePaint;
    private Paint mBufferedLinePaint;
    private Paint mUnbufferedLinePaint;
    private Paint mThumbPaint;
    private Paint mThumbEnhancedPaint;

    private LeVideoBottomView mParent;  // 父LeVideoBottomView，用于联动媒体控制

    private int mPosition;  // 当前播放进度时间
    private int mDuration;  // 当前视频总时间
    private int mBuffered;  // 当前已缓冲时长占总时间的百分比（不是时间！）
    private boolean mThumbNeedsEnhanced;  // 当前滑块是否处于按下状态放大响应区域

    public LeVideoSeekView(Context context, LeVideoBottomView parent) {
        super(context);
        mParent = parent;
        initResources();
        initViews();
    }

    /**
     * 初始化样式
     */
    private void initResources() {
        // The constants are converted once here through LeUI.getDensityDimen, and every later size
        // comes from these fields.
        mViewHeight = LeUI.getDensityDimen(getContext(), UI_VIEW_HEIGHT);
        mLineThickness = LeUI.getDensityDimen(getContext(), UI_LINE_THICKNESS);
        mThumbDiameter = LeUI.getDensityDimen(getContext(), UI_THUMB_DIAMETER);
        mThumbEnhancedDiameter = LeUI.getDensityDimen(getContext(), UI_THUMB_ENHANCED_DIAMETER);

        mPlayedLinePaint = new Paint();
        mPlayedLinePaint.setColor(Color.parseColor("#00AEF3"));
        mBufferedLinePaint = new Paint();
        mBufferedLinePaint.setColor(Color.parseColor("#80FFFFFF"));
        mUnbufferedLinePaint = new Paint();
        mUnbufferedLinePaint.setColor(UI_UNBUFFERED_LINE_COLOR);
        mThumbPaint = new Paint();
        mThumbPaint.setColor(UI_THUMB_COLOR);
        mThumbPaint.setAntiAlias(true);
        mThumbEnhancedPaint = new Paint();
        mThumbEnhancedPaint.setColor(UI_THUMB_ENHANCED_COLOR);
        mThumbEnhancedPaint.setAntiAlias(true);
    }

    private void initViews() {
        setBackgroundColor(Color.TRANSPARENT);
        setWillNotDraw(false);
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the view keeps
        // receiving the MOVE and UP events that drive the seek.
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getMeasuredWidth();
        // The line is inset on each side by half the difference between the two thumb diameters.
        // For example, 72 px and 36 px diameters give lineLeft = 18.
        int lineLeft = (mThumbEnhancedDiameter - mThumbDiameter) / 2;
        int lineRight = viewWidth - lineLeft;
        int lineTop = (mViewHeight - mLineThickness) / 2;
        int lineBottom = lineTop + mLineThickness;
        if (mParent.isStreamVideo()) {
            // 流媒体不显示已播放与真实缓冲进度，总是显示为全部未缓冲效果
            if (lineLeft < lineRight) {
                canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, mUnbufferedLinePaint);
            }
            return;
        }

        // A duration of 0 is replaced by 1 to avoid dividing by zero. For example, a width of 1000
        // gives a 964 px span, and position 30000 of 120000 gives 18 + 241 = 259.
        int playedLineRight = (int) (lineLeft + (lineRight - lineLeft) * ((double) mPosition) / (mDuration == 0 ? 1 : mDuration));
        // The buffered end is never left of the played end. For example, 20% buffered gives 210,
        // which is raised to 259, so no buffered segment is drawn.
        int bufferedLineRight = Math.max(
                (int) (lineLeft + (lineRight - lineLeft) * mBuffered / 100d),
                playedLineRight);

        // Each segment is drawn only when its width is positive, so an empty segment draws
        // nothing.
        if (lineLeft < playedLineRight) {
            canvas.drawRect(lineLeft, lineTop, playedLineRight, lineBottom, mPlayedLinePaint);
        }
        if (playedLineRight < bufferedLineRight) {
            canvas.drawRect(playedLineRight, lineTop, bufferedLineRight, lineBottom, mBufferedLinePaint);
        }
        if (bufferedLineRight < lineRight) {
            canvas.drawRect(bufferedLineRight, lineTop, lineRight, lineBottom, mUnbufferedLinePaint);
        }

        // The thumb centre runs from the enlarged radius to the width minus that radius, so the
        // enlarged circle stays inside the view. For example, 36 + 928 × 0.25 = 268.
        int thumbX = (int) (mThumbEnhancedDiameter / 2 + (viewWidth - mThumbEnhancedDiameter)
                * ((double) mPosition) / (mDuration == 0 ? 1 : mDuration));  // 单位像素
        int thumbY = mViewHeight / 2;  // 单位像素
        if (mThumbNeedsEnhanced) {
            // The translucent enlarged circle is drawn first so the normal thumb paints over its
            // centre.
            canvas.drawCircle(thumbX, thumbY, mThumbEnhancedDiameter / 2, mThumbEnhancedPaint);
        }
        canvas.drawCircle(thumbX, thumbY, mThumbDiameter / 2, mThumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always the fixed density-scaled height, whatever the height spec allows.
        setMeasuredDimension(viewWidth, mViewHeight);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mParent.isStreamVideo()) {
            // 流媒体不允许点击进度条
            return super.onTouchEvent(event);
        }

        // 转换真实坐标位置到时间轴上的正确坐标，以免左右边缘的不匹配的问题
        int lineLeft = (mThumbEnhancedDiameter - mThumbDiameter) / 2;
        // This is the same span onDraw uses. A touch at x = 500 on that 964 px line with a
        // duration of 120000 maps to (482 / 964) × 120000 = 60000, clamped to 0..duration.
        int lineWidth = getMeasuredWidth() - (mThumbEnhancedDiameter - mThumbDiameter);
        int targetPosition = Math.min(Math.max(
                (int) ((event.getX() - lineLeft) / lineWidth * mDuration), 0), mDuration);
        // The enlarged flag is set before onSeekStart and cleared after onSeekFinish, so the thumb
        // stays enlarged throughout the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mThumbNeedsEnhanced = true;
                mParent.onSeekStart(targetPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                mParent.onSeekRunning(targetPosition);
                break;
            case MotionEvent.ACTION_UP:
                mParent.onSeekFinish(targetPosition);
                mThumbNeedsEnhanced = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A percentage from 0 to 100, not a time.
     */
    public void setBuffered(int buffered) {
        mBuffered = buffered;
        invalidate();
    }

    public void setDuration(int duration) {
        mDuration = duration;
        invalidate();
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }
}
