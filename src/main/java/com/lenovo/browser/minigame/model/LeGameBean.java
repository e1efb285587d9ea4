/*
 * Read-only game record set by parsing; when the reply leaves fields out, state stays 0 and the
 * strings stay null.
 */
package com.lenovo.browser.minigame.model;

import java.io.Serializable;

/** A mini game (Gson by field name): applet id, name, icon and its state (3 = ready to play). */
public class LeGameBean implements Serializable {
    private String appId;
    private String appName;
    private String icon;
    private int state;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public int getState() {
        return state;
    }
}
