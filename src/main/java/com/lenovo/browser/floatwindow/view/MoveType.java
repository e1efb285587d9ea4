package com.lenovo.browser.floatwindow.view;

/**
 * How a floating window may be moved.
 */
public class MoveType {
    /** The window's own view moves it (free drag). */
    public static final int DEFAULT = 0;
    /** The window stays where it is put. */
    public static final int INACTIVE = 1;
}
