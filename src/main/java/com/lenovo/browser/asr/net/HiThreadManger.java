/*
 * Runs HTTP work on a shared pool fed from a priority queue. execute wraps each runnable in a Task
 * carrying its priority and an increasing sequence number. Task.compareTo orders by Priority and
 * then by sequence, so waiting HIGH work overtakes NORMAL work, and work of equal priority keeps
 * first-come order.
 */
package com.lenovo.browser.asr.net;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** Worker pool of the HTTP client: queued work runs by Priority, then in arrival order. */
public class HiThreadManger {
    private static final HiThreadManger sInstance = new HiThreadManger();
    private final AtomicLong mSeq = new AtomicLong();
    private final ThreadPoolExecutor mExecutor;

    private HiThreadManger() {
        // Core and maximum sizes are both 4, so with an unbounded queue extra work waits instead
        // of adding threads. Idle threads, core ones included, exit after 30 s.
        mExecutor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static HiThreadManger getInstance() {
        return sInstance;
    }

    public void execute(Priority priority, Runnable runnable) {
        // A null priority is treated as NORMAL. Priority only reorders waiting work and never
        // interrupts a running task.
        mExecutor.execute(new Task(priority == null ? Priority.NORMAL : priority, mSeq.incrementAndGet(), runnable));
    }

    private static class Task implements Runnable, Comparable<Task> {
        final Priority priority;
        final long seq;
        final Runnable runnable;

        Task(Priority priority, long seq, Runnable runnable) {
            this.priority = priority;
            this.seq = seq;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task o) {
            int c = priority.compareTo(o.priority);
            // Enum compareTo uses declaration order, so HIGH sorts before LOW; the sequence breaks
            // ties, for example seq 3 before seq 7.
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }
}
