/*
 * Immutable event-bus payload: both values are fixed in the constructor and only read through the
 * getters.
 */
package com.lenovo.browser.eventbusmessage;

/** Theme change request: state is the theme choice (1 default, 2 dark), oncrete whether it is applied at once. */
public class EventApplyThemeMessage {
    private final int state;
    private final boolean oncrete;

    public EventApplyThemeMessage(int state, boolean oncrete) {
        this.state = state;
        this.oncrete = oncrete;
    }

    public int getState() {
        return state;
    }

    public boolean isOncrete() {
        return oncrete;
    }
}
