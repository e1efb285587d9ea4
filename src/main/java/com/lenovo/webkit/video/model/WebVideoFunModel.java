/*
 * Holds one option string with a mutable selected flag. The value is fixed at construction;
 * whoever manages the list toggles the selection.
 */
package com.lenovo.webkit.video.model;

/**
 * One choice of the web video function list (a speed like "1.5x" or a scale like "75%") and
 * whether it is the current one.
 */
public class WebVideoFunModel {
    private final String value;
    private boolean select;

    public WebVideoFunModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
