/*
 * Lets components exchange events by int id without knowing each other. Observers are kept per id
 * in copy-on-write lists inside a SparseArray guarded by its own lock. dispatch fetches the list
 * under the lock and calls the observers outside it, so an observer may register or unregister
 * during delivery. Every observer call runs on the main thread.
 */
package com.lenovo.browser.center;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus keyed by int event ids. Observers register per id and get
 * onEventRecieved(id, data). A broadcast made on the main thread reaches every observer before it
 * returns; one made on another thread, or a delayed one, is posted to the main thread.
 */
public class LeEventCenter {

    public interface EventObserver {
        void onEventRecieved(int eventId, Object data);
    }

    public interface LeEventObserver extends EventObserver {
    }

    private static LeEventCenter sInstance;

    /**
     * Lists are never removed, even when empty, so an id keeps its entry once anything has
     * registered for it.
     */
    private final SparseArray<CopyOnWriteArrayList<EventObserver>> mObservers = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized LeEventCenter getInstance() {
        if (sInstance == null) {
            sInstance = new LeEventCenter();
        }
        return sInstance;
    }

    public void registerObserver(EventObserver observer, int eventId) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            CopyOnWriteArrayList<EventObserver> list = mObservers.get(eventId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mObservers.put(eventId, list);
            }
            // addIfAbsent keeps one entry per observer, so registering twice still gives one call
            // per event.
            list.addIfAbsent(observer);
        }
    }

    /**
     * An unknown observer or id is ignored.
     */
    public void unregisterObserver(EventObserver observer, int eventId) {
        synchronized (mObservers) {
            CopyOnWriteArrayList<EventObserver> list = mObservers.get(eventId);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    public void broadcastEvent(int eventId) {
        broadcastEvent(eventId, null);
    }

    public void broadcastEvent(final int eventId, final Object data) {
        // On the main thread delivery is synchronous, so every observer has run when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventId, data);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(eventId, data);
                }
            });
        }
    }

    public void broadcastEventDelayed(int eventId, long delay) {
        broadcastEventDelayed(eventId, null, delay);
    }

    /**
     * Always posted, even from the main thread, so a zero delay still runs after the current
     * message.
     */
    public void broadcastEventDelayed(final int eventId, final Object data, long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch(eventId, data);
            }
        }, delay);
    }

    private void dispatch(int eventId, Object data) {
        CopyOnWriteArrayList<EventObserver> list;
        synchronized (mObservers) {
            list = mObservers.get(eventId);
        }
        if (list == null) {
            return;
        }
        // Iterates a snapshot: observers added during this loop first receive the next event, and
        // removed ones still get this one.
        for (EventObserver observer : list) {
            observer.onEventRecieved(eventId, data);
        }
    }
}
