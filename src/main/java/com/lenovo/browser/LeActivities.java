/*
 * Tells whether an activity class name belongs to a fixed list of the app's own activities, which
 * holds only LeMainActivity. It applies that test to the component LeAndroidUtils reports as the
 * next activity.
 */
package com.lenovo.browser;

import android.content.ComponentName;
import android.content.Context;

import com.lenovo.browser.core.utils.LeAndroidUtils;

public class LeActivities {
    private static final String[] ALL_ACTIVITIES;

    static  {
        ALL_ACTIVITIES = new String[]{
                LeMainActivity.class.getName()
        };
    }

    /**
     * Uses an exact, case-sensitive match on the full class name; a null name returns false
     * because equals(null) is false.
     */
    public static boolean isBrotherActivity(String className) {
        for (String act:ALL_ACTIVITIES) {
            if (act.equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNextBrother(Context context) {
        ComponentName name = LeAndroidUtils.getNextActivity(context);
        // With no next activity known, the answer is false.
        if (name != null) {
            String className = name.getClassName();
            return isBrotherActivity(className);
        } else {
            return false;
        }
    }
}
