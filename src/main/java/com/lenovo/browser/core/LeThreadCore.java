/*
 * Lazy singleton holding the app's shared places to run code: a handler on the main looper, a
 * background HandlerThread that is created on first use and quit by recycle, a cached pool for
 * parallel LeThreadTasks, and a single-thread executor for tasks that must not overlap. Pool and
 * queue threads are daemons, so they never keep the process alive. Tasks reach the executors
 * wrapped in a Runnable that calls LeThreadTask.execute, which sets and restores the thread
 * priority around the task's body.
 */
package com.lenovo.browser.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's threads: the main looper, one extra looper thread, a pool and a one-by-one queue. */
public final class LeThreadCore {
    private static LeThreadCore sInstance;

    /**
     * Built from the main looper rather than the current thread's looper, so the singleton can be
     * created from any thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first postOnOtherLooper and again after recycle; created and cleared under
     * the instance lock.
     */
    private Handler mOtherHandler;
    private final ExecutorService mPool;
    private final ExecutorService mOrdered;

    private LeThreadCore() {
        // Shared by both executors, so worker names are numbered across the pool and the ordered
        // queue together.
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "LeThreadCore-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
        mPool = Executors.newCachedThreadPool(factory);
        // One worker thread with an unbounded queue, so tasks run in submission order and never
        // overlap.
        mOrdered = Executors.newSingleThreadExecutor(factory);
    }

    /**
     * Synchronized on the class so that concurrent first calls create only one instance.
     */
    public static synchronized LeThreadCore getInstance() {
        if (sInstance == null) {
            sInstance = new LeThreadCore();
        }
        return sInstance;
    }

    public void postOnMainLooper(Runnable runnable, long delay) {
        mMainHandler.postDelayed(runnable, delay);
    }

    /** Runs on the one extra looper thread of the app, after delay milliseconds. */
    public void postOnOtherLooper(Runnable runnable, long delay) {
        synchronized (this) {
            if (mOtherHandler == null) {
                HandlerThread thread = new HandlerThread("LeOtherLooper", Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                mOtherHandler = new Handler(thread.getLooper());
            }
        }
        mOtherHandler.postDelayed(runnable, delay);
    }

    /** Ends the extra looper thread; the next postOnOtherLooper starts a new one. */
    public void recycle() {
        synchronized (this) {
            if (mOtherHandler != null) {
                // quitSafely lets messages that are already due run and drops the delayed ones
                // that are still pending.
                mOtherHandler.getLooper().quitSafely();
                mOtherHandler = null;
            }
        }
    }

    public void runAsBackgroundPriority(final LeThreadTask task) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    public void runAsDefaultPriority(final LeThreadTask task) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    /** The tasks given here run one after another, in the order given. */
    public void runInOrderAsDefaultPriority(final LeThreadTask task) {
        mOrdered.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }
}
