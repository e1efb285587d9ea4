/*
 * Implementers get four independent notifications; nothing here fixes their order or thread.
 */
package com.lenovo.browser.asr.view;

/** State of a voice input view: recognised text changed, timed out, started, stopped. */
public interface OnInputStateChanged {
    void onContentChanged(String text);

    void onTimeOut(int time);

    void onStart();

    void onStop();
}
