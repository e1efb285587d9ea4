/*
 * Static registry of started activities, held weakly so that registering one does not keep it in
 * memory once it is otherwise gone. Late callbacks call isContextAlive before touching a context.
 * That check first unwraps ContextWrappers down to an Activity, then requires the activity to be
 * registered and neither finishing nor destroyed. Every method is synchronized on the class
 * because the backing WeakHashMap set is not thread-safe.
 */
package com.lenovo.browser.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps track of the activities between their start (onCreate) and stop (finish), for late callbacks. */
public final class LeSafeBox {
    private static final Set<Activity> sAlive = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private LeSafeBox() {
    }

    public static synchronized void start(Activity activity) {
        if (activity != null) sAlive.add(activity);
    }

    public static synchronized void stop(Activity activity) {
        if (activity != null) sAlive.remove(activity);
    }

    /** False for a null context and for an activity that was stopped, is finishing or destroyed. */
    public static synchronized boolean isContextAlive(Context context) {
        // Unwraps wrappers until an Activity or a non-wrapper is reached; a null or
        // self-referencing base stops the loop so it cannot spin forever.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return sAlive.contains(activity) && !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an activity, such as the application context, always counts as
        // alive.
        return true;
    }
}
