/*
 * Passes the state int unchanged from the constructor to getState, with no check.
 */
package com.lenovo.browser.eventbusmessage;

/** Phone login state change request. */
public class EventPhoneLoginoutMessage {
    private final int state;

    public EventPhoneLoginoutMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
