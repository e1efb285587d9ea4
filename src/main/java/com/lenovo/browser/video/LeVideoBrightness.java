/*
 * Reads and sets the brightness of one activity's window on a 0–1 scale. When the window has no
 * override, it falls back to the system setting. Restoring passes -1 so the window follows the
 * system again. Errors are logged and leave the result at its last value.
 */
package com.lenovo.browser.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.lenovo.browser.core.LeLog;

public class LeVideoBrightness {

    private Activity mActivity;

    public LeVideoBrightness(Activity ctx) {
        mActivity = ctx;
    }

    public float getCurrentBrightness() {
        float brightess = 0;
        try {
            brightess = mActivity.getWindow().getAttributes().screenBrightness;// 获取当前画面亮度
            // A negative window value means no override, so the system setting is read instead;
            // for example, 128 becomes about 0.5 below.
            if (brightess < 0) {
                brightess = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);// 获取系统亮度
            }
            if (brightess > 1) {
                brightess /= 255.0f;
            }
        } catch (Exception e) {
            LeLog.e(e);
        }
        return brightess;
    }

    public void restoreBrowserBrightness() {
        setBrightness(-1);
    }

    public void setBrightness(float brightness) {
        // Only the upper bound is clamped, so -1 still reaches the window as "no override".
        float result = Math.min(1, brightness);
        try {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.screenBrightness = result; // 设置当前画面亮度
            mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            LeLog.e(e);
        }
    }
}
