/*
 * An empty frame layout with no behaviour of its own; subclasses or callers fill in the page
 * content.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A settings page that handles its own content: a self-handle item opens it as the second screen
 * of the settings gallery (LeSettingView.showSelfHandle), titled with the item's title.
 */
public class LeSelfHandleView extends FrameLayout {

    public LeSelfHandleView(Context context) {
        super(context);
    }
}
