/*
 * Stand-in for the thread helper of the QQ mini-game SDK (com.tencent.qqmini, not served by any registry): one background thread with a Handler.
 */
package com.tencent.qqmini.sdk.core.manager;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadManager {
    private static Handler sSubHandler;

    public static synchronized Handler getSubThreadHandler() {
        if (sSubHandler == null) {
            HandlerThread thread = new HandlerThread("qqmini-sub");
            thread.start();
            sSubHandler = new Handler(thread.getLooper());
        }
        return sSubHandler;
    }
}
