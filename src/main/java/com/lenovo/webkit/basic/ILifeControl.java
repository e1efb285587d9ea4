/*
 * Lifecycle of one web view: state save and restore, background switching, release, and its token.
 */
package com.lenovo.webkit.basic;

import android.os.Bundle;

public interface ILifeControl {
    void release();

    void restoreState(Bundle state);

    void saveState(Bundle state);

    void switchBackground();

    void switchForeground();

    int myToken();
}
