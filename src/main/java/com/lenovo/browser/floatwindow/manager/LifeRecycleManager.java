/*
 * Lazily created singleton that registers itself as the Application's activity lifecycle callback
 * on the first getInstance. It counts started activities: the count going from 0 to 1 tells
 * listeners onForeground, and going back to 0 tells them onBackground. It also keeps a weak
 * reference to the last resumed activity, so it never keeps one alive. Listeners sit in a
 * copy-on-write list, so one may add a listener while another is being notified.
 */
package com.lenovo.browser.floatwindow.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lenovo.browser.core.LeContextContainer;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: which one is on top, and when the app goes to the background
 * (no activity started) or comes back.
 */
public class LifeRecycleManager implements Application.ActivityLifecycleCallbacks {
    public interface StateListener {
        void onBackground();

        void onForeground();
    }

    private static LifeRecycleManager sInstance;
    private final CopyOnWriteArrayList<StateListener> mListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> mTopActivity;
    private int mStarted;

    public static synchronized LifeRecycleManager getInstance() {
        if (sInstance == null) {
            sInstance = new LifeRecycleManager();
            // Registration needs the application context. If sContext is not set on the first
            // call, no lifecycle callbacks ever arrive, the count stays 0 and listeners never hear
            // anything.
            if (LeContextContainer.sContext != null
                    && LeContextContainer.sContext.getApplicationContext() instanceof Application) {
                ((Application) LeContextContainer.sContext.getApplicationContext()).registerActivityLifecycleCallbacks(sInstance);
            }
        }
        return sInstance;
    }

    public void addStateListener(StateListener listener) {
        // A listener added twice is stored once, so it is told once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** The resumed activity, else the browser's current one. */
    public Activity getTopActivity() {
        Activity top = mTopActivity == null ? null : mTopActivity.get();
        return top != null ? top : LeContextContainer.sActivity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count. For example, A started takes 0 to 1 and fires
        // onForeground, then B started takes 1 to 2 and stays silent.
        if (mStarted++ == 0) {
            for (StateListener l : mListeners) l.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a counted
        // start, such as an activity started before registration. Only the stop that reaches 0
        // fires onBackground.
        if (mStarted > 0 && --mStarted == 0) {
            for (StateListener l : mListeners) l.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume replaces the reference, so the last resumed activity stays "top" even after
        // it pauses.
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the remembered one. getTopActivity then
        // falls back to LeContextContainer.sActivity.
        if (mTopActivity != null && mTopActivity.get() == activity) {
            mTopActivity = null;
        }
    }
}
