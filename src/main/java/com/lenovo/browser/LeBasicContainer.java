/*
 * Keeps the static context fields of its base in step with the application and the activity in
 * front, so a subclass can reach a context without holding one.
 */
package com.lenovo.browser;

import android.app.Activity;
import android.app.Application;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.net.LeHttpNet;

/**
 * Holds the application and the activity in front for the managers and bridgers that extend it.
 * notifyAppStart runs once in the main process and installs the app's request parameters and auth cookie
 * (LeNetworkManager) for LeHttpNet; each activity switches itself in when it comes to
 * the front and recycles itself when it is destroyed, after which the context falls back to the
 * application.
 */
public class LeBasicContainer extends LeContextContainer {

    /**
     * The last activity handed to switchActivity; only this one can be recycled.
     */
    public static Activity sBasicActivity;

    public static void notifyAppStart(Application application) {
        sApplication = application;
        sContext = application;
        sPackageName = application.getPackageName();
        LeHttpNet.setUrlProcessor(LeNetworkManager.createUrlProcessor());
    }

    public static void switchActivity(Activity activity) {
        sBasicActivity = activity;
        sActivity = activity;
        sContext = activity;
    }

    public static void recycleBasicContext(Activity activity) {
        // A late destroy of an older activity is ignored, so it cannot clear the newer one.
        if (sBasicActivity != activity) {
            return;
        }
        sBasicActivity = null;
        if (sActivity == activity) {
            sActivity = null;
        }
        // Falling back to the application keeps sContext set, as long as notifyAppStart has run.
        if (sContext == activity) {
            sContext = sApplication;
        }
    }
}
