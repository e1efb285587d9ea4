/*
 * Wraps a click listener so that only the first click after each quiet gap of LIMIT_TIME
 * milliseconds is passed on, and closer clicks are dropped.
 */
package com.lenovo.browser.utils;

import android.view.View;

import java.util.Calendar;

public class OnLimitClickHelper implements View.OnClickListener {
    private int LIMIT_TIME = 1000;
    private long lastClickTime = 0;
    private View.OnClickListener onClickListener;

    public OnLimitClickHelper(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater, and lastClickTime moves only on a passed click. With the
        // 1000 ms default, clicks at 5000, 5800 and 6001 pass, drop, then pass.
        if (timeInMillis - this.lastClickTime > this.LIMIT_TIME) {
            this.lastClickTime = timeInMillis;
            View.OnClickListener listener = this.onClickListener;
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    public OnLimitClickHelper(View.OnClickListener onClickListener, int limitTime) {
        this.onClickListener = onClickListener;
        this.LIMIT_TIME = limitTime;
    }
}
