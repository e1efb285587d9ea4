/*
 * Turns the page's real load progress into a smoothly rising progress value that it reports to a
 * listener. A Handler loop, started by MSG_START, ticks every 400 ms and raises the value by a
 * speed that drops once it passes the first section; the value never falls below the real progress
 * and never exceeds 97. When real progress reaches 100, the loop is cancelled, 100 is reported and
 * the state is reset through MSG_STOP. Speeds and the first-section limit are reset for each load:
 * faster on Wi-Fi or 3G, slower otherwise. The Handler is created with no Looper argument, so
 * construction must happen on a thread that has a Looper, and every tick runs on that thread.
 */
package com.lenovo.browser.explornic;

import android.os.Handler;
import android.os.Message;

import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.webkit.LeWebView;

public class LeProcessBarControl {
    public static final int FIRST_SECTION_MAX = 25;
    public static final int FIRST_SECTION_MAX_2G = 30;
    public static final int FAKE_PROGRESS_MAX = 97;
    public static final int FAST_VELOCITY = 12;
    public static final int SLOW_VELOCITY = 6;
    public static final int FAST_VELOCITY_2G = 4;
    public static final int SLOW_VELOCITY_2G = 2;
    protected static final int MSG_AUTO_INCREASE = 0;
    protected static final int MSG_START = 1;
    protected static final int MSG_STOP = 2;
    protected static final int MSG_AUTO_INCREASE_DELAY_TIME = 400;
    /**
     * The last web view passed to onRealProgressChanged; every listener notification is reported
     * against it.
     */
    LeWebView onProgressChangeView = null;
    private boolean isLoading;
    private Handler mHandler;
    private int mRealProgress;
    /**
     * The value returned by getProgress: the shown value at the last real update, 0 when a load
     * starts and 100 when it finishes.
     */
    private int mProgress;
    private int mFakeProgress;
    private LeProcessBarProcessChangedListener mListener;
    private int mFastBarSpeed;
    private int mSlowBarSpeed;
    private int mFirstSectionMax;

    private LeProcessBarControl() {
        initHandler();
    }

    /**
     * On Wi-Fi the ticks go 0, 12, 24, 36 (still the fast step, since 24 is not above 25), then
     * 42, 48 and so on in steps of 6 up to 97. If real progress is 50 when the shown value is 42,
     * the next tick gives 48, which is raised to 50. At 97 the value stops changing, even though
     * ticks keep coming while loading.
     */
    private void calcNewFakeProgress() {
        if (inIncreaseStage()) {
            mFakeProgress += getBarSpeed();
            if (mFakeProgress < mRealProgress) {
                mFakeProgress = mRealProgress;
            }
            if (mFakeProgress > FAKE_PROGRESS_MAX) {
                mFakeProgress = FAKE_PROGRESS_MAX;
            }
        }


    }

    private void clearMovingProgressBar() {
        // Dropping queued ticks first keeps a pending tick from reporting a value after the 0
        // below; the reset itself happens later, when MSG_STOP is handled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_STOP);
        notifyProgressChange(0);
    }

    public static LeProcessBarControl createProcessBarControl() {
        return new LeProcessBarControl();
    }

    private int getBarSpeed() {
        return mFakeProgress > mFirstSectionMax ? mSlowBarSpeed : mFastBarSpeed;
    }

    private boolean inIncreaseStage() {
        return mFakeProgress < FAKE_PROGRESS_MAX;
    }

    private void initHandler() {
        // A tick reschedules itself only while isLoading is true, so MSG_STOP ends the loop: it
        // removes queued messages and the reset clears isLoading. MSG_START does nothing while a
        // loop is already running, so only one chain of ticks ever exists.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AUTO_INCREASE:
                        if (isLoading) {
                            calcNewFakeProgress();
                            notifyProgressChange(mFakeProgress);
                            mHandler.sendEmptyMessageDelayed(MSG_AUTO_INCREASE, MSG_AUTO_INCREASE_DELAY_TIME);
                        }
                        break;

                    case MSG_START:
                        if (!isLoading) {
                            isLoading = true;
                            mHandler.sendEmptyMessage(MSG_AUTO_INCREASE);
                        }
                        break;
                    case MSG_STOP:
                        mHandler.removeCallbacksAndMessages(null);
                        resetProgressBar();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    private void resetProgressBar() {
        mRealProgress = 0;
        mFakeProgress = 0;
        isLoading = false;
        resetProgressBarSpeed();

    }

    private void resetProgressBarSpeed() {
        // Only Wi-Fi or 3G get speeds 12 and 6 with a first section of 25; every other network
        // gets 4 and 2 with 30.
        if (LeNetStatus.isWifi() || LeNetStatus.is3G()) {
            mFastBarSpeed = FAST_VELOCITY;
            mSlowBarSpeed = SLOW_VELOCITY;
            mFirstSectionMax = FIRST_SECTION_MAX;
        } else {
            mFastBarSpeed = FAST_VELOCITY_2G;
            mSlowBarSpeed = SLOW_VELOCITY_2G;
            mFirstSectionMax = FIRST_SECTION_MAX_2G;
        }
    }

    public int getFakeProgress() {
        return mFakeProgress;
    }

    public int getProgress() {
        return mProgress;
    }


    public void notifyProgressChange(int progress) {
        if (mListener != null) {
            mListener.onUIProcessChanged(onProgressChangeView, progress);
        }
    }

    /**
     * The real progress is stored first, so the next tick can pull the shown value up to it. When
     * a load is detected and no loop runs, 0 is reported, the speeds are chosen for the current
     * network and the loop starts. When progress reaches 100, queued ticks are removed first, so
     * that no tick can report a smaller value after the 100 that follows.
     */
    public void onRealProgressChanged(LeWebView webView, int progress) {
        onProgressChangeView = webView;
        setRealProgress(progress);
        mProgress = mFakeProgress;
        if (LeUtils.isLoading(progress) && !isLoading) {
            notifyProgressChange(0);
            resetProgressBarSpeed();
            mProgress = 0;
            mHandler.sendEmptyMessage(MSG_START);
        } else if (mRealProgress >= 100) {
            mProgress = 100;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MSG_STOP);
            notifyProgressChange(100);
        }
    }


    public void onRefresh() {
        notifyProgressChange(0);
    }

    public void onStop() {
        clearMovingProgressBar();
    }

    /**
     * Resets the state directly without clearing queued messages; a tick that is still queued
     * finds isLoading false and neither reports nor reschedules.
     */
    public void reset() {
        resetProgressBar();
    }


    public void setListener(LeProcessBarProcessChangedListener listener) {
        mListener = listener;
    }

    public void setRealProgress(int realProgress) {
        mRealProgress = realProgress;
    }

    public interface LeProcessBarProcessChangedListener {
        boolean onUIProcessChanged(LeWebView webView, int newProcess);
    }
}
