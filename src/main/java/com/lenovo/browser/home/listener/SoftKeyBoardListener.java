/*
 * Keeps the keyboard watcher reachable under this package; the private constructor means no
 * instance of this subclass can be created.
 */
package com.lenovo.browser.home.listener;

/**
 * The soft-keyboard watcher under its home.listener name (survey/SurveyDialog); the watcher itself
 * is padcontent.listener.SoftKeyBoardListener.
 */
public class SoftKeyBoardListener extends com.lenovo.browser.padcontent.listener.SoftKeyBoardListener {
    private SoftKeyBoardListener() {
    }
}
