/*
 * Carries a full-screen flag, with an optional View and an orientation-disable flag read through
 * getDisableOri.
 */
package com.lenovo.browser.eventbusmessage;

import android.view.View;

public class EventWebVideoMessage {
    boolean isFullScreen;
    private boolean mDisableOri = false;
    private View view;

    /**
     * Leaves view null and mDisableOri false.
     */
    public EventWebVideoMessage(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    public EventWebVideoMessage(boolean fullScreen, View view, boolean disableOri) {
        this.isFullScreen = fullScreen;
        this.view = view;
        this.mDisableOri = disableOri;
    }
    public boolean getDisableOri()
    {
        return mDisableOri;
    }
    public boolean getFullState()
    {
        return isFullScreen;
    }

    public View getView() {
        return view;
    }
}
