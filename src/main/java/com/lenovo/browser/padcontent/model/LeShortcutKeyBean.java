/*
 * Immutable pair of display strings for one shortcut row; both are set in the constructor and only
 * read afterwards.
 */
package com.lenovo.browser.padcontent.model;

/**
 * One keyboard shortcut of the pad shortcut help: what it does and its key combination.
 */
public class LeShortcutKeyBean {
    private final String name;
    private final String shortcut;

    public LeShortcutKeyBean(String name, String shortcut) {
        this.name = name;
        this.shortcut = shortcut;
    }

    public String getName() {
        return name;
    }

    public String getShortcut() {
        return shortcut;
    }
}
