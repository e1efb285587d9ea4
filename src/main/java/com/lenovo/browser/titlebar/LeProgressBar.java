/*
 * Draws the title bar's loading bar: a thin stripe whose length follows page progress and whose
 * gradient slides sideways while loading. The outer view is 2dp plus one pixel tall and holds one
 * content view that is one ribbon width wider and laid out one ribbon width to the left, so the
 * gradient can shift without its start showing. setProgress feeds in real progress, and the
 * content keeps its own fake progress, scaled so 10000 is full, which onDraw advances by elapsed
 * time before scheduling the next frame 10 ms later. Start, stop and stripe animation run as
 * messages on a main-looper handler, and stopping fades the stripe out before hiding it.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeProgressBar extends LeViewGroup {
    
    private static final boolean STOPING_OPTIMAZATION = true;
    private static final boolean DEBUG_LOG = false;
    
    private static final int UI_SPEED = 5;
    private static final int UI_HEIGHT = 2;
    private static final int UI_RIBBON_WIDTH = 200;

    /**
     * Progress values of 0 to 100 are multiplied by this, so fake progress runs from 0 to
     * MAX_PROGRESS.
     */
    public static final int DILUTION_FACTOR = 100;
    
    public static final int STOPING_INCRESMENT = 800; //800
    public static final int STOPING_INCRESMENT_VELOCITY = 400;
    
    public static final int MAX_PROGRESS = 10000;
    public static final int FAKE_PROGRESS_MAX = 97;
    
    /**
     * Velocities are in percent per second; resolveVelocity turns 80 into 8 fake units per ms.
     */
    public static final int SLOW_VELOCITY = 80;
    public static final int FAST_VELOCITY = 100;
    public static final int SLOW_VELOCITY_2G = 30;
    public static final int FAST_VELOCITY_2G = 50;

    public static final int FIRST_SECTION_MAX = 35;
    public static final int FIRST_SECTION_MAX_2G = 30;
    
    public static final int LAST_VELOCITY = 170;
    public static final long UNINITIALED = -1;
    private static final int REFRESH_DELAY = 10;
    
    private LeProgressBarContent mBarContent;
    private int mSpeed;
    private int mRibbonWidth;

    public LeProgressBar(Context context) {
        super(context);
        
        setTag("titlebar_progressbar");
        setWillNotDraw(false);
        initResources();
        // initResources must run first, because the content's constructor builds its gradient from
        // mRibbonWidth.
        initViews();
    }

    private void initResources() {
        mRibbonWidth = LeUI.getDensityDimen(getContext(), UI_RIBBON_WIDTH);
        mSpeed = LeUI.getDensityDimen(getContext(), UI_SPEED);
    }
    
    private void initViews() {
        mBarContent = new LeProgressBarContent(getContext());
        addView(mBarContent);
    }

    public void onHighSpeedNetwork() {
        if (mBarContent != null) {
            mBarContent.onHighSpeedNetwork();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placing the wider content at minus one ribbon width hides its leftmost ribbon width;
        // calculateProgressWidth relies on this offset.
        LeUI.layoutViewAtPos(mBarContent, -mRibbonWidth, 0);
    }

    public void onLowSpeedNetwork() {
        if (mBarContent != null) {
            mBarContent.onLowSpeedNetwrok();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = LeUI.getDensityDimen(getContext(), UI_HEIGHT) + 1;
        setMeasuredDimension(width, height);
        
        LeUI.measureExactly(mBarContent, width + mRibbonWidth, height);
    }

    public void resetProgressBarContent() {
        mBarContent.stopMoving();
    }

    public void setProgress(int progress) {
        DEBUG_LOG("progress:" + progress);
        if (LeUtils.isLoading(progress)) {
            mBarContent.startMoving();
        } else {
            mBarContent.stopMoving();
        }
        mBarContent.updateProgress(progress);
    }

    public void jumpToProgress(int progressIndex) {
        
    }
    
    public class LeProgressBarContent extends LeView {

        protected static final int MSG_STOP_DELAY_TIME = 100;
        protected static final int MSG_STOP_DELAY_TIME_OPT = 500;

        protected static final int MSG_AUTO_INCREASE = 0;

        protected static final int MSG_START = 1;

        protected static final int MSG_STOP = 2;

        protected static final int MSG_AUTO_INCREASE_DELAY_TIME = 40;

        protected static final int ALPHA_TRANSPARENT = 0;

        protected static final int ALPHA_DECRE_RATE = 25;

        protected static final int ALPHA_OPAQUE = 255;

        private Paint mPaint;

        private Rect mRect;

        private int mRealProgress = 0;

        private int mFakeProgress;

        private int mFakeProgressMax;
        
        private float mSlowVelocity;
        private float mFastVelocity;

        private int mFirstSectionMax;

        private boolean isLoading;

        private long mLastUpdateTime;

        private int mStartX = 0;

        private int mAlpha = ALPHA_OPAQUE;

        private boolean isStoping;
        /**
         * startMoving and stopMoving drop everything this handler has queued before posting their
         * own message, which also ends a running MSG_AUTO_INCREASE chain.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START:
                        DEBUG_LOG("MSG_START in, isLoading: " + isLoading);
                        if (!isLoading) {
                            isLoading = true;
                            DEBUG_LOG("MSG_START");
                            // reset clears mLastUpdateTime, so the time must be set after it; a
                            // real time is what lets isIncreaseStage start the per-frame growth.
                            reset();
                            mLastUpdateTime = System.currentTimeMillis();
                            setVisibility(VISIBLE);
                            mHandler.sendEmptyMessage(MSG_AUTO_INCREASE);
                        }
                        break;
                    case MSG_STOP:
                        DEBUG_LOG("MSG_STOP");
                        updateProgress(0);
                        isLoading = false;
                        setVisibility(GONE);
                        break;
                    case MSG_AUTO_INCREASE:
                        // The mirrored half-ribbon gradient repeats every ribbon width, so
                        // wrapping here is seamless: with a 10 px step and a 400 px ribbon the
                        // offset runs 0, 10, ..., 390, 0.
                        mStartX = (mStartX + mSpeed) % mRibbonWidth;
                        DEBUG_LOG("MSG_AUTO_INCREASE mStartX: " + mStartX + ", mSpeed: " + mSpeed + ", mRibbon: "
                                + mRibbonWidth);
                        invalidate();
                        // Reposts every 40 ms only while loading, so MSG_STOP clearing isLoading
                        // ends the chain.
                        if (isLoading) {
                            mHandler.sendEmptyMessageDelayed(MSG_AUTO_INCREASE, MSG_AUTO_INCREASE_DELAY_TIME);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        };

        public LeProgressBarContent(Context context) {
            super(context);
            setWillNotDraw(false);
            initResources();
            onThemeChanged();
        }

        /**
         * Gives the rect width in translated coordinates so its right edge lands at the progress
         * fraction of the bar. With a 1000 px bar, a 200 px ribbon, fake 5000 and offset 50: 200 +
         * 500 - (50 - 200) = 850, drawn from -150, so it ends at 700 in the content, which is 500
         * in the bar, the halfway point.
         */
        private int calculateProgressWidth() {
            return mRibbonWidth
                    + (getMeasuredWidth() - mRibbonWidth)
                            * mFakeProgress
                            / DILUTION_FACTOR
                            / DILUTION_FACTOR
                    - (mStartX - mRibbonWidth);
        }
        
        /**
         * Below a threshold (real progress if it has passed the first section, otherwise the first
         * section, 3500 on fast networks), growth is linear at the fast velocity. Above the
         * threshold, the slow velocity is scaled by the remaining fraction: slow 8, fake 5000 and
         * 10 ms give 8 * 0.5 * 10 = 40 units. While stopping, growth is a fixed 400 per frame
         * instead.
         */
        private void doIncreaseStageIncreasement() {
            int incre;
            long now = System.currentTimeMillis();

            int resolvedRealProgress = resolveProgress(mRealProgress);
            int section = resolvedRealProgress > mFirstSectionMax ? resolveProgress(mRealProgress) : mFirstSectionMax;
            
            if (isStoping) {
                incre = STOPING_INCRESMENT_VELOCITY;
            } else {
                incre = mFakeProgress >= section ? (int) (mSlowVelocity * ((MAX_PROGRESS - (mFakeProgress * 1.0d))
                        / MAX_PROGRESS) * (now - mLastUpdateTime)) : (int) (mFastVelocity * (now - mLastUpdateTime));
            }
            mFakeProgress += incre;
            DEBUG_LOG("doIncreaseStageIncreasement incre:" + incre + ", mFake: " + mFakeProgress);
            mFakeProgress = Math.min(mFakeProgress, MAX_PROGRESS);

            // A step that truncates to 0 keeps the old time, so elapsed time keeps adding up until
            // it is large enough to move the bar.
            if (incre != 0) {
                mLastUpdateTime = now;
            }
        }

        private void drawContent(Canvas canvas) {
            canvas.translate(mStartX - mRibbonWidth, 0);

            int w = calculateProgressWidth();
            mRect.set(0, 0, w, getMeasuredHeight());
            // While stopping, each frame lowers alpha by 25: 255, 230, ..., 5, then below zero on
            // the eleventh frame, where alpha is pinned at 0 and MSG_STOP is sent. The delayed
            // MSG_STOP from stopMoving may arrive first.
            if (isStoping && (mAlpha -= ALPHA_DECRE_RATE) < 0) {
                mAlpha = ALPHA_TRANSPARENT;
                mHandler.sendEmptyMessage(MSG_STOP);
            }
            mPaint.setAlpha(mAlpha);
            
            DEBUG_LOG("isStoping:" + isStoping + ", mAlpha: " + mAlpha + " ,draw width: " + w + ", measured: "
                    + getMeasuredWidth() + ", mStartX: " + mStartX + ", mRibbonWidth:" + mRibbonWidth);
            canvas.drawRect(mRect, mPaint);
        }

        private void initResources() {
            mPaint = new Paint();
            mRect = new Rect();

            mFakeProgressMax = resolveProgress(FAKE_PROGRESS_MAX);
            mFirstSectionMax = resolveProgress(FIRST_SECTION_MAX);
            
            mSlowVelocity = resolveVelocity(SLOW_VELOCITY);
            mFastVelocity = resolveVelocity(FAST_VELOCITY);
            
            mLastUpdateTime = UNINITIALED;
        }

        private boolean isIncreaseStage() {
            return mLastUpdateTime != UNINITIALED && mFakeProgress < mFakeProgressMax;
        }

        /**
         * Runs from onDraw, so each frame schedules the next while the time is set; growth only
         * happens below 9700, but frames go on above it so the fade can still run.
         */
        private void requestInvalidate() {
            if (isIncreaseStage()) {
                doIncreaseStageIncreasement();
                postInvalidateDelayed(REFRESH_DELAY);
            } else if (mLastUpdateTime != UNINITIALED) {
                postInvalidateDelayed(REFRESH_DELAY);
            }
        }

        private void reset() {
            isStoping = false;
            mAlpha = ALPHA_OPAQUE;
            mFakeProgress = mRealProgress = 0;
            mLastUpdateTime = UNINITIALED;

            // Wi-Fi and 3G use the high-speed profile, and any other state uses the slower 2G
            // profile (first section 3000, velocities 3 and 5 units per ms).
            if (LeNetStatus.isWifi() || LeNetStatus.is3G()) {
                onHighSpeedNetwork();
            } else {
                onLowSpeedNetwork();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            requestInvalidate();
            drawContent(canvas);
            canvas.restore();
        }

        public void onHighSpeedNetwork() {
            mFirstSectionMax = resolveProgress(FIRST_SECTION_MAX);
            mSlowVelocity = resolveVelocity(SLOW_VELOCITY);
            mFastVelocity = resolveVelocity(FAST_VELOCITY);
        }
        
        public void onLowSpeedNetwrok() {
            mFirstSectionMax = resolveProgress(FIRST_SECTION_MAX_2G);
            mSlowVelocity = resolveVelocity(SLOW_VELOCITY_2G);
            mFastVelocity = resolveVelocity(FAST_VELOCITY_2G);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), LeUI.getDensityDimen(getContext(), UI_HEIGHT)
                    + 1);
        }

        @Override
        public void onThemeChanged() {
            int start = LeThemeOldApi.getTitlebarProgressColor();
            int end = LeThemeOldApi.getTitlebarProgressSecondColor();
            LinearGradient gradient = new LinearGradient(0, 0, mRibbonWidth / 2f, 0, start, end,
                    Shader.TileMode.MIRROR);

            mPaint.setShader(gradient);
        }

        /**
         * Clearing the queue first drops a pending delayed MSG_STOP, so it cannot hide the bar
         * after a restart.
         */
        public void startMoving() {
            DEBUG_LOG("startMoving");
            if (!isLoading) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(MSG_START);
            }
        }

        /**
         * Hides the bar 500 ms later. Setting isStoping switches growth to 400 units per frame and
         * starts the fade in drawContent.
         */
        public void stopMoving() {
            DEBUG_LOG("stopMoving");
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MSG_STOP, MSG_STOP_DELAY_TIME_OPT);
            isStoping = true;
        }

        /**
         * A drop in real progress clears isLoading, so a later startMoving can restart. While the
         * bar is hidden, only the value is recorded. Otherwise a higher value jumps fake progress
         * to it, so 50 becomes 5000; while stopping, each such call instead adds 800.
         */
        public void updateProgress(int progress) {
            if (mRealProgress > progress) {
                isLoading = false;
            }
            mRealProgress = progress;
            if (getVisibility() == GONE) {
                return;
            }
            if (resolveProgress(progress) > mFakeProgress) {
                setVisibility(VISIBLE);
                mFakeProgress = isStoping ? mFakeProgress + STOPING_INCRESMENT : resolveProgress(progress);
                DEBUG_LOG("updateProgress mFakeProgress: " + mFakeProgress);
                invalidate();
            }
        }

        private int resolveProgress(int progress) {
            return progress * DILUTION_FACTOR;
        }
        
        private float resolveVelocity(int progress) {
            return (progress * DILUTION_FACTOR) / 1000f;
        }
    }

    static void DEBUG_LOG(String str) {
    }
}
