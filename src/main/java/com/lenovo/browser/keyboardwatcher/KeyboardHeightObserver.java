/*
 * Callback contract with one method taking the new keyboard height and the screen orientation.
 */
package com.lenovo.browser.keyboardwatcher;

/** Told by KeyboardWatcher when the soft keyboard height changes (0 when it closes). */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
