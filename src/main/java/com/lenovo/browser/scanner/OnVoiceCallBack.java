/*
 * Listener the voice input dialog calls with its result and with its visibility changes.
 */
package com.lenovo.browser.scanner;

/** Events of the voice input dialog: recognised text, shown, dismissed. */
public interface OnVoiceCallBack {
    void getVoice(String words);

    void isShowing();

    void disMiss();
}
