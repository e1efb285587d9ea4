/*
 * Immutable payload of two flags, the state and whether the home search box must change style,
 * both fixed in the constructor.
 */
package com.lenovo.browser.eventbusmessage;

/** A search engine was chosen; changeHomeSearchView tells the home search box must switch style. */
public class EventChooseEngineMessage {
    private final boolean state;
    private final boolean changeHomeSearchView;

    public EventChooseEngineMessage(boolean state, boolean changeHomeSearchView) {
        this.state = state;
        this.changeHomeSearchView = changeHomeSearchView;
    }

    public boolean getState() {
        return state;
    }

    public boolean isChangeHomeSearchView() {
        return changeHomeSearchView;
    }
}
