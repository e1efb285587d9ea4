/*
 * A base title bar listener whose callbacks all do nothing, so subclasses override only the ones
 * they need. It also offers two helpers built on the stored context: one hands a full-screen
 * feature view to the control center, and one toggles the soft keyboard.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.LeFeatureView;

public class LeTitlebarBridger implements LeTitlebarListener {

    protected Context mContext;

    public LeTitlebarBridger(Context context) {
        mContext = context;
    }

    @Override
    public void onReset(LeTitlebarView titlebar) {

    }

    @Override
    public void onSearchClick(String content) {

    }

    @Override
    public void onUrlInputClick(String content) {

    }

    @Override
    public void onQuickMenuButtonClick(int id, Object data) {

    }

    @Override
    public void onAddBookmark(String url, String title) {

    }

    @Override
    public void onStarClick(Point point) {

    }

    protected void showFeatureView(View vg, LeFeatureView.LeFeatureCallback fetureClock, View focusView) {
        LeControlCenter.getInstance().showFullScreenAvoidDuplicate(vg, fetureClock, focusView);
    }

    protected void showKeyBoard() {
        // toggleSoftInput flips the current state, so a call while the keyboard is showing hides
        // it. A show flag of 0 is a plain request, and HIDE_NOT_ALWAYS keeps a keyboard that was
        // opened with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
