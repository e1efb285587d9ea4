/*
 * Starts a HandlerThread in the constructor and posts every open, write and close to it. All file
 * work therefore runs off the caller's thread, in call order. The stream is only touched on that
 * thread. Failures are logged through ZInfoRecorder and otherwise swallowed.
 */
package com.lenovo.lcui.base.components;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes text to a file on its own thread (in the order given); stopWrite closes the file and the thread. */
public class IOHandler {
    private final HandlerThread mThread;
    private final Handler mHandler;
    private OutputStream mOut;

    public IOHandler(String threadName) {
        mThread = new HandlerThread(threadName);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public void initWriteFile(Context ctx, final File file) {
        mHandler.post(() -> {
            try {
                // FileOutputStream truncates an existing file, so each init starts the file
                // afresh.
                mOut = new FileOutputStream(file);
            } catch (IOException e) {
                ZInfoRecorder.e("IOHandler", "open " + file + ": " + e);
            }
        });
    }

    public void writeStr(final String text) {
        mHandler.post(() -> {
            // Writes before a successful open, after stopWrite, or with null text are dropped
            // silently.
            if (mOut == null || text == null) return;
            try {
                mOut.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                ZInfoRecorder.e("IOHandler", "write: " + e);
            }
        });
    }

    public void stopWrite() {
        mHandler.post(() -> {
            if (mOut != null) {
                try {
                    mOut.close();
                } catch (IOException e) {
                    ZInfoRecorder.e("IOHandler", "close: " + e);
                }
                mOut = null;
            }
            // quitSafely lets messages queued before it run, but anything posted later is never
            // handled, so the object cannot be reused after stopWrite.
            mThread.quitSafely();
        });
    }
}
