/*
 * Passes one string, unchecked, from the constructor to getState.
 */
package com.lenovo.browser.eventbusmessage;

/** The update tag state changed. */
public class EventUpdataTagStateMessage {
    private final String state;

    public EventUpdataTagStateMessage(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
