/*
 * Connects LeUserLoginNet to the user interface by acting as its login listener. When needProgress
 * is set, login start shows a blocking waiting dialog and either outcome dismisses it. A failure
 * then shows a toast and broadcasts status "off". A success always stores the user info, then
 * after 500 ms starts data sync and broadcasts status "on". All dialog, toast and broadcast work
 * is posted to the main-looper handler, so the callbacks may arrive on any thread.
 */
package com.lenovo.browser.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.usercenter.LeUserCenterManager;

import org.json.JSONObject;

public class LeLoginBridger extends LeBasicContainer implements LeUserLoginListener{

    private LeUserLoginNet mLoginNet;
    private LeDialog mWaitingDialog;
    /**
     * Bound to the main looper so dialog and toast work runs on the UI thread whatever thread the
     * callbacks use.
     */
    private Handler mHandler;
    public LeLoginBridger() {
        super();
        mLoginNet = new LeUserLoginNet(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posted, so it runs after any showWaitingDialog posted earlier and closes the dialog that
     * call created.
     */
    public void dismissWaitingDialog() {
        mHandler.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (null != mWaitingDialog) {
                    mWaitingDialog.cancel();
                    mWaitingDialog = null;
                }
            }
        });
    }
    
    /**
     * needProgress travels through the network task and comes back in each callback, which decides
     * whether any dialog or toast appears.
     */
    public void login(LeUserInfoModel record, boolean needProgress) {
        mLoginNet.startLoginTask(record, needProgress);
    }
    
    
    
    @Override
    public void onLoginFailed(boolean needProgress) {
        // Without needProgress, a failure is silent and sends no status broadcast.
        if (needProgress) {
            dismissWaitingDialog();
            mHandler.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    Toast.makeText(LeContextContainer.sContext, "登录失败", Toast.LENGTH_SHORT).show();
                    try {
                        // Tells other components that login is off. Any exception from sending is
                        // swallowed so that it cannot escape the posted runnable.
                        Intent statusIntent=new Intent("com.browser.lenovocenter.status");
                        statusIntent.putExtra("status", "off");
                        LeContextContainer.sContext.sendBroadcast(statusIntent);
                    }catch (Exception e) {
                        
                    }
                }
            });
        }
    }

    @Override
    public void onLoginStart(boolean needProgress) {
        if (needProgress) {
            showWaitingDialog();
        }
    }

    @Override
    public void onLoginSuccess(JSONObject userInfo, boolean needProgress) {
        // The user info is stored right away on the callback's thread, whether or not a dialog was
        // shown.
        LeUserCenterManager.getInstance().setUserInfo(userInfo);
        if (needProgress) {
            dismissWaitingDialog();
        }        

        // The sync and the "on" broadcast wait 500 ms, after the dismissal that was posted just
        // before.
        mHandler.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeUserCenterManager.getInstance().startSyncData(false);
                try {
                    Intent statusIntent=new Intent("com.browser.lenovocenter.status");
                    statusIntent.putExtra("status", "on");
                    LeContextContainer.sContext.sendBroadcast(statusIntent);
                }catch (Exception e) {
                    
                }
            }
        }, 500L);
    }
    
    
    /**
     * Replaces any existing dialog so that at most one waiting dialog is tracked. It has neither
     * OK nor cancel button, so it is closed through dismissWaitingDialog.
     */
    public void showWaitingDialog() {
        mHandler.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // The old dialog is cancelled only if it is still showing, but the reference is
                // dropped in either case.
                if (mWaitingDialog != null) {
                    if (mWaitingDialog.isShowing()) {
                        mWaitingDialog.cancel();
                    }
                    mWaitingDialog = null;
                }

                mWaitingDialog = new LeDialog(LeContextContainer.sContext);
                mWaitingDialog.setTag("setting_sync_waiting");
                LeDialogContent waitingDialogContent = new LeFrameDialogContent(
                        LeContextContainer.sContext);
                waitingDialogContent.setTitle(R.string.common_prompt);
                waitingDialogContent.setMessage("正在登录中...");
                

                waitingDialogContent.setHasCancelButton(false);
                waitingDialogContent.setHasOkButton(false);
                mWaitingDialog.setContentView(waitingDialogContent);
                mWaitingDialog.showWithAnim();
            }
        });
    }
}
