/*
 * View side of one web view: its Android view, real view, content height, scale, and attach and
 * detach.
 */
package com.lenovo.webkit.basic;

import android.content.Context;
import android.view.View;

public interface IUIComponent {
    View getAndroidView(Context ctx);

    View getRealView();

    int getContentHeight();

    float getScale();

    void attach();

    void detach();
}
