/*
 * Holds a helper that changes the system UI flags on an activity's decor view.
 */
package com.tordarix.mediapick.utils;

import android.app.Activity;
import android.view.View;

public class MediaUtils {
    /** Lays the activity's content out behind the status bar (the screen then draws its own title bar). */
    public static void fullScreen(Activity activity) {
        // LAYOUT_STABLE keeps the content insets fixed while system bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
