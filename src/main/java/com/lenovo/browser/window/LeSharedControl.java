/*
 * A view that can be moved from one window to another: moveToWindow detaches it from its parent,
 * adds it to the new window, records that window, then calls the empty reset hook.
 */
package com.lenovo.browser.window;

import android.content.Context;

import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;

public class LeSharedControl extends LeView {
    protected LeWindow mWindow;

    public LeSharedControl(Context context) {
        super(context);
    }

    public boolean moveToWindow(LeWindow window) {
        if (window  == null) {
            return false;
        }

        LeUI.removeFromParent(this);
        window.addView(this);
        mWindow = window;
        reset();
        return true;
    }

    public void reset() {

    }
}
