/*
 * A single callback, onClose, with no arguments and no result.
 */
package com.lenovo.browser.survey;

/** Told when the user closes a survey bubble. */
public interface CloseCallback {
    void onClose();
}
