/*
 * Carries no data: getState always returns 0, because nothing assigns the private field.
 */
package com.lenovo.browser.eventbusmessage;

/** Enter split-screen search. The state stays 0: the request carries no choice. */
public class EventSplitScreenMessage {
    private int state;

    public int getState() {
        return state;
    }
}
