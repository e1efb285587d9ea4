/*
 * Carries a drawer event as a type string, an integer state and whether it came from settings;
 * none of the fields have setters.
 */
package com.lenovo.browser.eventbusmessage;

public class EventDrawerMessage {

    private int state;
    private String type;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean inSetting = false;

    public EventDrawerMessage(String type, int state) {
        this.state = state;
        this.type = type;
    }

    public EventDrawerMessage(String type, int state, boolean isInSetting) {
        this.state = state;
        this.type = type;
        this.inSetting = isInSetting;
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public boolean isInSetting() {
        return inSetting;
    }
}
