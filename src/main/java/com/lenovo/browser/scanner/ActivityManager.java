/*
 * Keeps a static registry of flow activities under the class lock. Activities register themselves
 * with addActivity; clearActivity only forgets them, while finishAll finishes them and then
 * forgets them.
 */
package com.lenovo.browser.scanner;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities of the camera / picture-search flow, so the flow can close all of them. */
public final class ActivityManager {
    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized void addActivity(Activity activity) {
        // Null and already registered activities are ignored, so each activity appears at most
        // once.
        if (activity != null && !sActivities.contains(activity)) sActivities.add(activity);
    }

    /** Forgets the activities (they are finishing by themselves). */
    public static synchronized void clearActivity() {
        sActivities.clear();
    }

    /** Finishes every activity of the flow. */
    public static synchronized void finishAll() {
        // Iterates over a copy, so the list can change during finishing without disturbing the
        // loop.
        for (Activity a : new ArrayList<>(sActivities)) {
            if (!a.isFinishing()) a.finish();
        }
        sActivities.clear();
    }
}
