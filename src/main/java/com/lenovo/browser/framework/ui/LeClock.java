/*
 * Shows the current system time as centred text in a small movable button at the top-right corner,
 * and repaints it once a minute while running. A Handler drives the refresh loop with three
 * message codes: 0 starts the loop, 1 redraws and schedules the next 1 a minute later, and 2 sets
 * a flag so the pending 1 ends the loop. start and stop also toggle visibility.
 * createFloatCallback places the clock inside a float view.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import com.lenovo.browser.core.ui.LeMovableButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.LeFloatView;
import com.lenovo.browser.theme.LeTheme;

public class LeClock extends LeMovableButton {

    /**
     * One minute in milliseconds between redraws.
     */
    private static final int SLEEP_TIME_INTERVAL = 1000 * 60;

    private static final int UI_CLOCK_WIDTH = 50;
    private static final int UI_CLOCK_HEIGHT = 30;
    private static final int UI_TITLE = 16;

    /**
     * Size of the area returned by getActiveRect, in density-independent units.
     */
    private static final int ACTIVE_RECT_WIDTH = 60;
    private static final int ACTIVE_RECT_HEIGHT = 60;

    private Paint mTextPaint;

    private Handler mHandler;

    public LeClock(Context context) {
        super(context, getActiveRect(context));
        init();
        applyTheme();
    }

    private void applyTheme() {
        mTextPaint.setColor(LeTheme.getColor("LeClock_TextColor"));
        mTextPaint.setTextSize(LeUI.getDensityDimen(getContext(), UI_TITLE));
    }

    /**
     * Returns the top-right square of the screen, ACTIVE_RECT_WIDTH by ACTIVE_RECT_HEIGHT in
     * pixels, which the constructor passes to the superclass.
     */
    public static Rect getActiveRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Rect(dm.widthPixels - LeUI.getDensityDimen(context, ACTIVE_RECT_WIDTH), 0,
                dm.widthPixels, LeUI.getDensityDimen(context, ACTIVE_RECT_HEIGHT));
    }

    private void init() {
        mTextPaint = new Paint();

        // The no-argument Handler binds to the looper of the thread running init, so messages are
        // handled there.
        mHandler = new Handler() {
            private boolean stop = false;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Dropping queued messages of the same code keeps a single refresh chain, so
                    // repeated start calls do not stack loops.
                    removeMessages(0);
                    stop = false;
                    sendEmptyMessage(1);
                }
                if (msg.what == 1) {
                    removeMessages(1);
                    // After code 2 sets the flag, the already queued 1 arrives, skips the redraw
                    // and does not reschedule, ending the chain.
                    if (!stop) {
                        refresh();
                        sendMessageDelayed(obtainMessage(1), SLEEP_TIME_INTERVAL);
                    }
                }
                if (msg.what == 2) {
                    removeMessages(2);
                    stop = true;
                }
            }
        };
    }

    private void refresh() {
        invalidate();
    }

    public LeFloatView.LeFloatCallback createFloatCallback() {
        return new LeFloatView.LeFloatCallback() {

            @Override
            public Animation getAnimation(LeFloatView view) {
                return null;
            }

            @Override
            public int getLayoutX(LeFloatView view) {
                // Aligns the clock's right edge with the float view's right edge, at the top.
                return view.getMeasuredWidth() - LeClock.this.getMeasuredWidth();
            }

            @Override
            public int getLayoutY(LeFloatView view) {
                return 0;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The time is read at every draw, so each one-minute invalidate shows the current value.
        String time = LeAndroidUtils.getSystemTime();
        int y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mTextPaint);
        int x = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mTextPaint, time);
        canvas.drawText(time, x, y, mTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed at 50 by 30 density-independent units, ignoring the parent's specs.
        setMeasuredDimension(LeUI.getDensityDimen(getContext(), UI_CLOCK_WIDTH),
                LeUI.getDensityDimen(getContext(), UI_CLOCK_HEIGHT));
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void start() {
        setVisibility(View.VISIBLE);
        invalidate();
        mHandler.sendEmptyMessage(0);
    }

    public void stop() {
        setVisibility(View.GONE);
        mHandler.sendEmptyMessage(2);
    }

}
