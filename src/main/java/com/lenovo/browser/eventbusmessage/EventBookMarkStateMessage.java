/*
 * Immutable payload with one string state, read through getState.
 */
package com.lenovo.browser.eventbusmessage;

/** The bookmark table changed. */
public class EventBookMarkStateMessage {
    private final String state;

    public EventBookMarkStateMessage(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
