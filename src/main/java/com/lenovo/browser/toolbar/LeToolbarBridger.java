/*
 * A base toolbar listener that stores the context. It acts only on button id 4, opening the
 * multi-window view, and its helper is reused by the home and explore subclasses.
 */
package com.lenovo.browser.toolbar;

import android.content.Context;
import android.content.res.Configuration;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.window.LeMultiWinFrg;

public class LeToolbarBridger implements LeToolbarListener {

    protected Context mContext;

    public LeToolbarBridger(Context context) {
        mContext = context;
    }

    @Override
    public void onReset(LeToolbarView toolbar) {
    }

    @Override
    public void onToolbarButtonClick(LeToolbarButton button, int id) {
        switch (id) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 4: // multi window
                showMultiWinView();
                break;
        }

    }

    /**
     * On a wisdom screen or in landscape, the request goes through the control view's multi-window
     * handler. Otherwise it builds the multi-window fragment into the fl_video_details container
     * and registers that fragment with the control center.
     */
    protected void showMultiWinView() {
        if (LeSystemUtils.isWisdomScreen(mContext)) {
            LeControlCenter.getInstance().getControlView().onMultiWinButtonClick();
        } else {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LeControlCenter.getInstance().getControlView().onMultiWinButtonClick();
            } else {
                LeMultiWinFrg mMultiWinFrg = LeMultiWinFrg.buildAddFragment(mContext, R.id.fl_video_details);
                LeControlCenter.getInstance().setLeMultiWinFrg(mMultiWinFrg);
            }
        }
    }
}
