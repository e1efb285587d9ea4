/*
 * One shared instance holds the bar view passed to initTopDelegate, and every call does nothing
 * until then. Offsets are clamped to the bar's height. The settings switch gates only the scroll
 * callback; the forced and reset calls always apply.
 */
package com.lenovo.browser.topcontrol;

import android.view.View;

import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.webkit.LeWebView;

/**
 * Slides the top bar out of view while a page scrolls down and back when it scrolls up
 * ("top control"), following the offsets the web view reports.
 */
public class LeTopControlManager {
    private static LeTopControlManager sInstance;
    private View mTopView;

    public static synchronized LeTopControlManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeTopControlManager();
        }
        return sInstance;
    }

    public void initTopDelegate(View topView) {
        mTopView = topView;
    }

    /** scrollY: how far the bar is pushed up, as a negative offset (0 = fully shown). */
    public void onActivityTitleScrollYChanged(float scrollY) {
        if (LeGlobalSettings.isEnableTopControl()) {
            forceScrollYChanged(scrollY);
        }
    }

    public void forceScrollYChanged(float scrollY) {
        if (mTopView == null) {
            return;
        }
        // Clamps to the range from minus the height to 0: with a 120 px bar, -200 gives -120, 30
        // gives 0 and -50 stays -50.
        float min = -mTopView.getHeight();
        mTopView.setTranslationY(Math.max(min, Math.min(0, scrollY)));
    }

    /** Shows the bar again and puts the web view's own top controls back to their start state. */
    public void checkAndresetTopControl(LeWebView webView) {
        forceScrollYChanged(0);
        if (webView != null) {
            webView.resetControlState();
        }
    }

    public void onActivityResumeCheckTopControlState() {
        // Turning the feature off while the bar was hidden would leave it off screen, so resuming
        // shows it again.
        if (!LeGlobalSettings.isEnableTopControl()) {
            forceScrollYChanged(0);
        }
    }
}
