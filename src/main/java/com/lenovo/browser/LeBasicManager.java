/*
 * A manager goes from live to released and, when onRelease agrees, on to destroyed. Destroyed is
 * final and takes the manager off the shared list; reuse() can only undo the released state.
 */
package com.lenovo.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the singleton managers. Every manager is tracked from its construction. eagerRecycle
 * (forced exit) releases the managers built as eager (the default); lazyRecycle (activity
 * destroyed) releases all that are left. onRelease returning true means the manager is gone (it
 * has cleared its singleton); returning false keeps it, and the next reuse() calls onReuse to
 * bring it back. reuse() answers whether the instance may still be used.
 */
public abstract class LeBasicManager extends LeBasicContainer {

    /**
     * Guarded by its own monitor; recycle walks a copy, so onRelease may add or remove managers
     * meanwhile.
     */
    private static final List<LeBasicManager> sManagers = new ArrayList<>();

    private final boolean mLazy;
    private boolean mReleased;
    /**
     * Set only when onRelease returned true, and never cleared, so such an instance stays
     * unusable.
     */
    private boolean mDestroyed;

    public LeBasicManager() {
        this(false);
    }

    public LeBasicManager(boolean lazy) {
        mLazy = lazy;
        synchronized (sManagers) {
            sManagers.add(this);
        }
    }

    public static void eagerRecycle() {
        recycle(false);
    }

    public static void lazyRecycle() {
        recycle(true);
    }

    private static void recycle(boolean includeLazy) {
        List<LeBasicManager> managers;
        synchronized (sManagers) {
            managers = new ArrayList<>(sManagers);
        }
        for (LeBasicManager manager : managers) {
            // Eager recycling skips managers built with lazy set to true; lazy recycling releases
            // them all.
            if (!manager.mLazy || includeLazy) {
                manager.release();
            }
        }
    }

    private void release() {
        // A second release before reuse does nothing, so onRelease runs once per cycle.
        if (mReleased) {
            return;
        }
        mReleased = true;
        if (onRelease()) {
            mDestroyed = true;
            synchronized (sManagers) {
                sManagers.remove(this);
            }
        }
    }

    public synchronized boolean reuse() {
        if (mDestroyed) {
            return false;
        }
        if (mReleased) {
            mReleased = false;
            onReuse();
        }
        return true;
    }

    protected boolean onRelease() {
        return true;
    }

    protected void onReuse() {
    }
}
