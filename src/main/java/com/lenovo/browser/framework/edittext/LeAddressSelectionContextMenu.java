/*
 * Adds no behaviour of its own to LeSelectionContextMenu. The edit text becomes the anchor view
 * that all menu positions are relative to.
 */
package com.lenovo.browser.framework.edittext;

/**
 * Selection menu of the address bar's edit text (adds "paste and go" to the usual actions).
 */
public class LeAddressSelectionContextMenu extends LeSelectionContextMenu {

    public LeAddressSelectionContextMenu(LeEditText editText) {
        super(editText);
    }
}
