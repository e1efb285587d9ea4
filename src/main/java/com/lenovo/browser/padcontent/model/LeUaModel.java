/*
 * Row model for the UA chooser. Name and value are fixed; the selection flag is the only mutable
 * state, so changing the choice means updating the flags of the rows.
 */
package com.lenovo.browser.padcontent.model;

/**
 * One entry of the pad user-agent chooser: shown name, the UA value it stands for, and whether it
 * is the current one.
 */
public class LeUaModel {
    /**
     * Not final, unlike the other two fields, because setUa_selected changes it.
     */
    private boolean ua_selected;
    private final String ua_name;
    private final String current_ua;

    public LeUaModel(boolean ua_selected, String ua_name, String current_ua) {
        this.ua_selected = ua_selected;
        this.ua_name = ua_name;
        this.current_ua = current_ua;
    }

    public boolean isUa_selected() {
        return ua_selected;
    }

    public void setUa_selected(boolean ua_selected) {
        this.ua_selected = ua_selected;
    }

    public String getUa_name() {
        return ua_name;
    }

    public String getCurrent_ua() {
        return current_ua;
    }
}
