/*
 * Callback contract for phone menu clicks; the implementer gets everything needed to act in one
 * call, and isLarge lets one handler serve both menu modes.
 */
package com.lenovo.browser.homephone.menu;

import android.content.Context;
import android.view.View;

/**
 * Receives a click on a phone menu item: the view, its id, the context, and whether the menu is
 * shown in the large-screen (side panel) mode.
 */
public interface LeMenuListener {
    void onMenuItemClick(View view, int id, Context context, boolean isLarge);
}
