/*
 * Turns the launcher's left-screen show and hide broadcasts into a boolean callback on one
 * listener: show passes true and hide passes false. A broadcast is dropped without effect if its
 * action is empty, if it carries any other action, or if it arrives while no listener is set.
 */
package com.syteza.browser.slablaunchercard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class cardReceiver extends BroadcastReceiver {
    private launcherLeftScreenListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (mListener != null) {
                if (action.equals("zui.intent.action.LEFTSCREEN_SHOW")) {
                    mListener.onScreenStatus(true);
                } else if (action.equals("zui.intent.action.LEFTSCREEN_HIDE")) {
                    mListener.onScreenStatus(false);
                }
            }

        }
    }


    /**
     * Replaces the single listener; passing null makes later broadcasts no-ops without
     * unregistering the receiver.
     */
    public void setListener(launcherLeftScreenListener listener) {
        mListener = listener;
    }

    public interface launcherLeftScreenListener {
        /**
         *
         * @param status true:显示 false:隐藏
         */
        void onScreenStatus(boolean status);
    }

}
