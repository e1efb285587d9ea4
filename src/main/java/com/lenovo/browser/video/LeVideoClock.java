/*
 * Drives periodic callbacks to registered listeners on the main thread through a self-reposting
 * Handler message. Registering the first listener posts an immediate tick. Each handled tick posts
 * the next one after mInterval milliseconds and then notifies every listener in registration
 * order. Removing the last listener cancels the pending tick, so the clock idles while no one
 * listens.
 */
package com.lenovo.browser.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ticks listeners once a second (or at the given interval) on the main thread while any are registered.
 */
public class LeVideoClock {
    private static final int TICK_INTERVAL = 1000;

    private static final int CLOCK_TICK_MSG_WHAT = 1000;

    public interface OnClockTickListener {
        void onClockTick();
    }

    private List<OnClockTickListener> mListeners;
    private Handler mHandler;
    private final int mInterval;

    public LeVideoClock() {
        this(TICK_INTERVAL);
    }

    /** A clock ticking every interval milliseconds. */
    public LeVideoClock(int interval) {
        mInterval = interval;
        mListeners = new ArrayList<>();
        initHandler();
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The next tick is posted before listeners run, so a listener that stops the clock
                // during its callback also removes that pending tick.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(CLOCK_TICK_MSG_WHAT), mInterval);
                notifyListeners();
            }
        };
    }

    private void notifyListeners() {
        for (Iterator<OnClockTickListener> it = mListeners.iterator(); it.hasNext();) {
            OnClockTickListener listener = it.next();
            listener.onClockTick();
        }
    }

    private void start() {
        // Any pending tick is cleared first, so only one message chain is ever in flight.
        mHandler.removeMessages(CLOCK_TICK_MSG_WHAT);
        mHandler.sendMessage(mHandler.obtainMessage(CLOCK_TICK_MSG_WHAT));
    }

    private void stop() {
        mHandler.removeMessages(CLOCK_TICK_MSG_WHAT);
    }

    public void addListener (OnClockTickListener listener) {
        if (mListeners.contains(listener)) return;
        mListeners.add(listener);
        // Only the change from zero listeners to one starts the clock. Duplicates return early
        // above, so they never restart it.
        if (mListeners.size() == 1) start();
    }

    public void removeListener (OnClockTickListener listener) {
        mListeners.remove(listener);
        if (mListeners.size() == 0) stop();
    }
}
