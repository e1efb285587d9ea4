/*
 * Samples the received-byte counter of one uid on the main looper each second and turns the change
 * into a whole KB/s figure for every listener. The tick runs only while at least one listener is
 * registered: the first addListener takes a baseline and schedules it, and removing the last
 * listener cancels it.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Measures the app's download speed (KB/s) once a second while someone listens, e.g. the video
 * loading view showing "loading 120KB/s".
 */
public class MeVideoSpeedMonitor {
    private static final long INTERVAL = 1000;

    public interface OnSpeedChangedListener {
        void onSpeedChanged(int speed);
    }

    private final int mUid;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<OnSpeedChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private long mLastBytes;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long bytes = rxBytes();
            // Example: readings of 2,000,000 then 2,150,000 bytes give 150000 / 1024 = 146 KB/s. A
            // counter that went down, such as dropping to the 0 fallback, is clamped to 0.
            int speed = (int) Math.max(0, (bytes - mLastBytes) / 1024);
            mLastBytes = bytes;
            for (OnSpeedChangedListener l : mListeners) l.onSpeedChanged(speed);
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public MeVideoSpeedMonitor(Context context) {
        // A null context falls back to the uid of the calling process.
        mUid = context == null ? android.os.Process.myUid() : context.getApplicationInfo().uid;
    }

    private long rxBytes() {
        long b = TrafficStats.getUidRxBytes(mUid);
        return b == TrafficStats.UNSUPPORTED ? 0 : b;
    }

    public void addListener(OnSpeedChangedListener listener) {
        if (mListeners.contains(listener)) return;
        mListeners.add(listener);
        if (mListeners.size() == 1) {
            // Takes a fresh baseline so the first value covers only the first second, not traffic
            // from before listening began.
            mLastBytes = rxBytes();
            mHandler.postDelayed(mTick, INTERVAL);
        }
    }

    public void removeListener(OnSpeedChangedListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            mHandler.removeCallbacks(mTick);
        }
    }
}
