/*
 * A background thread calls its listener with the hour (0..23) and the minute, then sleeps until
 * the next minute starts, repeating until stopUpdate is called.
 */
package com.lenovo.browser.video.backgroundtask;

import java.util.Calendar;

/**
 * Reports the wall-clock hour and minute now and at every new minute, until stopped.
 */
public class LeUpdateTimeThread extends Thread {
    public interface UpdateTimeListener {
        void onTimeUpdated(int hour, int minute);
    }

    private final UpdateTimeListener mListener;
    private volatile boolean mRunning = true;

    public LeUpdateTimeThread(UpdateTimeListener listener) {
        super("LeUpdateTimeThread");
        mListener = listener;
    }

    public void stopUpdate() {
        mRunning = false;
        // Interrupting ends a sleep early, and run then returns at once.
        interrupt();
    }

    @Override
    public void run() {
        while (mRunning) {
            Calendar now = Calendar.getInstance();
            if (mListener != null) {
                // The listener runs on this thread, not on the UI thread.
                mListener.onTimeUpdated(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            }
            // At 10:15:42.300 it sleeps 60000 - 42300 = 17700 ms, waking just after 10:16:00.
            long toNextMinute = 60000 - (now.get(Calendar.SECOND) * 1000L + now.get(Calendar.MILLISECOND));
            try {
                Thread.sleep(toNextMinute);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
