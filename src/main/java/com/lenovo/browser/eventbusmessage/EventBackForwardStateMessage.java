/*
 * Immutable payload: one string state, fixed in the constructor and read through getState.
 */
package com.lenovo.browser.eventbusmessage;

/** A page finished loading outside split screen, so back/forward buttons need a refresh. */
public class EventBackForwardStateMessage {
    private final String state;

    public EventBackForwardStateMessage(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
