/*
 * Immutable payload with one int state code, read through getState.
 */
package com.lenovo.browser.eventbusmessage;

/** Navigation bar change request with a state code. */
public class EventChangeNavbar {
    private final int state;

    public EventChangeNavbar(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
