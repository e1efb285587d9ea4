/*
 * Shows the clipboard-access prompt and a follow-up toast, and uses one Handler to close each
 * after five seconds. showAccessDialog shows a ConfirmDialog and queues MSG_DIALOG. If the dialog
 * is still open when that message fires, the handler closes it, turns clipboard access off and
 * shows a toast offering to reopen it. The confirm button leads to showStillCloseDialog and the
 * cancel button only records that the setting was touched. showMessageToast replaces any open
 * toast and queues MSG_TOAST to close it. releaseCLipMessageManager drops pending messages and the
 * singleton.
 */
package com.lenovo.webkit.clipboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.ConfirmDialog;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.settinglite.childview.SettingPrivacyView;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.video.MeVideoManager;

public class ClipMessageManager {
    private static final int MSG_DIALOG = 1000;
    private static final int MSG_TOAST = MSG_DIALOG + 1;
    private static final int TIME_DELAY = 5000;
    private Handler mHandler;
    private ClipBoardToast mToast;
    private ConfirmDialog mDialog;
    private static ClipMessageManager mInstance;

    private ClipMessageManager() {
        // Handler(Callback) binds to the Looper of the constructing thread, so the first
        // getInstance call must run on a thread that has one.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DIALOG:
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // This runs only for a dialog nobody touched, because its dismiss listener
                        // removes the pending MSG_DIALOG. The timeout counts as a refusal, and the
                        // toast carries mToOpen.
                        LeGlobalSettings.SP_CLIPBOARD_OPEN.setValue(false);
                        LeGlobalSettings.SP_CLIPBOARD_MODIFY.setValue(true);
                        showMessageToast(LeMainActivity.sInstance.getResources().getString(R.string.forbid_web_visit_clip), LeMainActivity.sInstance.getResources().getString(R.string.to_open), mToOpen);
                        break;
                    case MSG_TOAST:
                        if (mToast != null && mToast.isShowing()) {
                            mToast.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static ClipMessageManager getInstance() {
        if (mInstance == null) {
            synchronized (ClipMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new ClipMessageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Pending timeouts are dropped and the next getInstance builds a new instance with a new
     * Handler. Any toast or dialog still open is not dismissed here.
     */
    public void releaseCLipMessageManager() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mInstance = null;
    }

    public void showAccessDialog(String text) {
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            return;

        }
        // The dialog is built once per instance, so text passed on later calls is not shown.
        if (mDialog == null) {
            mDialog = new ConfirmDialog(LeMainActivity.sInstance, text);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_DIALOG, TIME_DELAY);
            }
            // The listeners are set again on every show. Closing the dialog by any route cancels
            // the timeout.
            mDialog.setOnDismissListener(dialogInterface -> {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_DIALOG);
                }
            });
            mDialog.setConfirmListener(view -> {
                mDialog.dismiss();
                showStillCloseDialog(LeMainActivity.sInstance.getResources().getString(R.string.forbid_clip_board_or_not));
            });
            mDialog.setCancelListener(view -> {
                LeGlobalSettings.SP_CLIPBOARD_MODIFY.setValue(true);
                mDialog.dismiss();
            });
        }
    }

    /**
     * mNoMoreRemind defaults to 0 and mToOpen is 1. showMessageToast compares its argument only
     * with mNoMoreRemind, so any other value opens privacy settings.
     */
    public static int mToOpen = 1;
    public static int mNoMoreRemind;

    public void showMessageToast(String headText, String tip, final int text) {
        if (mToast != null && mToast.isShowing()) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_TOAST);
            }
            mToast.dismiss();
        }
        mToast = new ClipBoardToast(LeMainActivity.sInstance, headText, tip);
        mToast.setCanceledOnTouchOutside(false);
        mToast.show();
        if (mHandler != null) {
            // Clearing first keeps one pending MSG_TOAST, so each new toast gets a full five
            // seconds.
            mHandler.removeMessages(MSG_TOAST);
            mHandler.sendEmptyMessageDelayed(MSG_TOAST, TIME_DELAY);
        }
        mToast.setOperateListener(view -> {
            if (text == mNoMoreRemind) {
                //not remind again
                LeGlobalSettings.SP_CLIPBOARD_REMIND.setValue(false);
            } else {
                //go to privacy
                if (!MeVideoManager.getInstance().isInFullViewMode()) {
                    SettingPrivacyView view1 = new SettingPrivacyView(LeContextContainer.sContext);
                    LeThemeManager.changeTheme(view1);
                    LeControlCenter.getInstance().showFullScreen(view1, new LeFeatureView.LeThemeCallback() {
                        @Override
                        public boolean useConnectedAnim() {
                            return false;
                        }
                    });
                }
            }
            mToast.dismiss();
        });
    }


    //to show stillCloseDialog
    public void showStillCloseDialog(String text) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // This dialog is local and not tracked by the handler, so it has no timeout. Both buttons
        // mark the setting as modified, and only confirm disables clipboard access.
        ConfirmDialog stillCloseDialog = new ConfirmDialog(LeMainActivity.sInstance, text);
        stillCloseDialog.show();
        stillCloseDialog.setConfirmListener(view -> {
            stillCloseDialog.dismiss();
            LeGlobalSettings.SP_CLIPBOARD_MODIFY.setValue(true);
            LeGlobalSettings.SP_CLIPBOARD_OPEN.setValue(false);
            LeGlobalSettings.setEnableClipboard(false, true);
        });
        stillCloseDialog.setCancelListener(view -> {
            stillCloseDialog.dismiss();
            LeGlobalSettings.SP_CLIPBOARD_MODIFY.setValue(true);
        });
    }

}
