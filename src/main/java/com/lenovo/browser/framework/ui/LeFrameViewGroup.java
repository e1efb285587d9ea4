/*
 * Adds nothing to LeViewGroup but its constructor, so all behaviour comes from LeViewGroup and
 * from the classes extending this one.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;

import com.lenovo.browser.core.ui.LeViewGroup;

/**
 * Base of the framework's hand-laid-out views: a themable LeViewGroup (LeThemeManager walks the
 * tree and calls onThemeChanged); subclasses measure and place their children themselves.
 */
public class LeFrameViewGroup extends LeViewGroup {

    public LeFrameViewGroup(Context context) {
        super(context);
    }
}
