/*
 * Wraps the user home window for the window manager. Release is a no-op and canGoBack is always
 * false, while a back press asks the user home view whether its fragment handled going back.
 * switchToHome jumps the window manager straight to home and clears the model's new flag.
 */
package com.lenovo.browser.usercenter;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowModel;
import com.lenovo.browser.window.LeWindowWrapper;

public class LeUserHomeWrapper extends LeWindowWrapper {
    public LeUserHomeWrapper(LeWindow window, LeWindowModel model) {
        super(window, model);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    public LeUserHomeWindow getUserHomeWindow() {
        return (LeUserHomeWindow) mWindow;
    }

    @Override
    public boolean goBack(Boolean directToCover, boolean showAnim, boolean realCall) {
        // Both goBack and the result are false when the window or its user home view is missing;
        // otherwise the fragment's checkGoBack result is returned.
        LeUserHomeWindow lenovoSearchEngineWindow = (LeUserHomeWindow) getWindow();
        boolean ret = false;
        if (lenovoSearchEngineWindow != null) {
            LeUserHomeView userHomeView = lenovoSearchEngineWindow.getUserHomeView();
            if (userHomeView!=null) ret =userHomeView.canGoback();
        }
        return ret;
    }

    @Override
    public boolean onBackPressed() {
        return goBack(false, false);
    }

    public void switchToHome(boolean animation) {
        LeControlCenter.getInstance().getWindowManager()
                .changeDirectToHome(animation);
        // Clears the new flag only when it is set and a model exists.
        if (getModel() != null) {
            if (getModel().getNewFlag()) {
                getModel().setNewFlag(false);
            }
        }

    }
}
