/*
 * One callback, onNewTheme, taking no arguments and returning nothing.
 */
package com.lenovo.browser.theme;

/** Hears that LeThemeManager has loaded a new theme. */
public interface LeThemeListener {
    void onNewTheme();
}
