/*
 * Singleton pool with a sorting queue. execute wraps each Runnable in a Task that carries its
 * priority and an increasing sequence number.
 */
package com.lenovo.browser.version.download.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** Shared background pool; queued tasks run by priority, then in the order they came. */
public class ThreadManger {
    private static volatile ThreadManger sInstance;
    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mExecutor;

    private static final class Task implements Runnable, Comparable<Task> {
        final Priority priority;
        final long sequence;
        final Runnable runnable;

        Task(Priority priority, long sequence, Runnable runnable) {
            // A null priority counts as NORMAL.
            this.priority = priority == null ? Priority.NORMAL : priority;
            this.sequence = sequence;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task other) {
            // Example: NORMAL tasks numbered 5 and 7 run 5 first, and any waiting HIGH task runs
            // before both.
            int byPriority = priority.compareTo(other.priority);
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }

    private ThreadManger() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core and maximum size are equal and the queue is unbounded, so the pool stays at max(2,
        // CPU count) threads. The ordering matters only while all of them are busy.
        mExecutor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        // Idle threads end after 30 s, so an unused pool holds no threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadManger getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManger.class) {
                if (sInstance == null) sInstance = new ThreadManger();
            }
        }
        return sInstance;
    }

    public void execute(Priority priority, Runnable runnable) {
        mExecutor.execute(new Task(priority, mSequence.getAndIncrement(), runnable));
    }
}
