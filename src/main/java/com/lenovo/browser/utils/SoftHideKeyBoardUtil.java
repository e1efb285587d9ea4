/*
 * Forwards assistActivity unchanged to the padcontent class of the same name, so both behave the
 * same for any activity.
 */
package com.lenovo.browser.utils;

import android.app.Activity;

/**
 * Makes an activity's content shrink above the soft keyboard where adjustResize has no effect
 * (full screen / translucent status bar); the work is padcontent.utils.SoftHideKeyBoardUtil's.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        com.lenovo.browser.padcontent.utils.SoftHideKeyBoardUtil.assistActivity(activity);
    }
}
