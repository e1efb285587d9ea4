/*
 * Passes the state int unchanged from the constructor to getState.
 */
package com.lenovo.browser.eventbusmessage;

/** Pad login state change request. */
public class EventLoginoutMessage {
    private final int state;

    public EventLoginoutMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
