/*
 * Bridges the recognition engine to the voice dialog UI. startListener restarts WithAIAsrBiz and
 * wraps each engine event in a Runnable that reads the current UI callback only when it runs.
 * Events raised after clearCallBack, or before initWithAi, are therefore dropped. Events from
 * other threads are posted to the main thread, and events already on it run at once.
 */
package com.lenovo.browser.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Voice input session of the voice dialog: startListener starts recording plus recognition
 * (WithAIAsrBiz) and hands its events, on the main thread, to the callback set by initWithAi.
 */
public enum WithAIBiz {
    INIT;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because engine threads and the main thread both touch it. Each runnable copies it
     * to a local, so the null check and the call see the same value.
     */
    private volatile AIAsrUICallback mCallBack;

    /**
     * The context is not kept; only the callback is stored, and it replaces any earlier one.
     */
    public void initWithAi(Context context, AIAsrUICallback callBack) {
        mCallBack = callBack;
    }

    public void startListener(Context context) {
        // A running session is stopped first, so the new session does not run alongside an old
        // one.
        if (WithAIAsrBiz.INIT.isAsrStart()) {
            WithAIAsrBiz.INIT.stop();
        }
        WithAIAsrBiz.INIT.startAsr(context, new WithAIAsrBiz.AIAsrCallback() {
            @Override
            public void onStartRecord() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AIAsrUICallback cb = mCallBack;
                        if (cb != null) {
                            cb.onStartRecord();
                        }
                    }
                });
            }

            @Override
            public void onAsrResult(final String result) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AIAsrUICallback cb = mCallBack;
                        if (cb != null) {
                            cb.onAsrResult(result);
                        }
                    }
                });
            }

            @Override
            public void onAsrVolume(final int percent) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AIAsrUICallback cb = mCallBack;
                        if (cb != null) {
                            cb.onAsrVolume(percent);
                        }
                    }
                });
            }

            @Override
            public void onAsrEnd(final String result) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AIAsrUICallback cb = mCallBack;
                        if (cb != null) {
                            cb.onAsrEnd(result);
                        }
                    }
                });
            }

            @Override
            public void onCloseAsr() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AIAsrUICallback cb = mCallBack;
                        if (cb != null) {
                            cb.onCloseAsr();
                        }
                    }
                });
            }
        });
    }

    public void stopAsr() {
        WithAIAsrBiz.INIT.stop();
    }

    /**
     * Only detaches the UI: recognition keeps running until stopAsr, and its queued events find no
     * callback.
     */
    public void clearCallBack() {
        mCallBack = null;
    }

    /**
     * Runs inline when already on the main thread and otherwise queues to the main looper, so the
     * UI callback always runs on the main thread.
     */
    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}
