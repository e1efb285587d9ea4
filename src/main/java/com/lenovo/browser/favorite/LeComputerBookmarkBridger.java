/*
 * Coordinates one computer-bookmark download at a time and reports its outcome to a Messenger
 * supplied by the caller. syncBookMarkData either answers at once from the throttle in
 * LeComputerBookmarkProcess or starts a network task. That task's listener callbacks return to
 * onFetchBookMarkDataSuccess or onSyncBookMarkFailed, which clear the running flag, hand the data
 * to the process object and send a result code. The waiting dialog is shown and dismissed by
 * posting to a main-looper Handler, so dialog work runs on the UI thread whatever thread calls in.
 */
package com.lenovo.browser.favorite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;

public class LeComputerBookmarkBridger extends LeBasicContainer implements
        LeComputerBookmarkNet.LeComputerBookmarkNetListener {
    /**
     * Reset to 0 when a sync starts and set to 1 on failure; the posted show runnable checks it,
     * so a failure that arrives before the dialog is built stops the dialog from appearing.
     */
    private int mBookMarkSyncState = 0; // 0读初始值,1 读失败
    private Messenger mViewMessenger;
    /**
     * Prevents overlapping requests: set just before the network task starts and cleared in both
     * listener callbacks.
     */
    private boolean mRunning = false;

    private LeComputerBookmarkNet mSyncNet = new LeComputerBookmarkNet(this);
    private LeComputerBookmarkProcess mBookmarkSyncProcess;
    private LeDialog mWaitingDialog;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LeComputerBookmarkBridger() {
        mBookmarkSyncProcess = new LeComputerBookmarkProcess();
    }

    @Override
    public void onFetchBookMarkDataSuccess(String lenovoID, String bookData, long serverVersion) {
        // Cleared before processing, so a new sync can begin even if process throws.
        mRunning = false;
        try {
            mBookmarkSyncProcess.process(bookData, serverVersion);
            // Only reached when process does not throw; on an exception the caller is told of
            // failure below.
            callMessenger(1);
        } catch (Exception e) {
            LeLog.e(e);
            // Result codes sent in arg1: 1 after processing succeeds, -1 on any failure, 0 when
            // the throttle answers without contacting the network.
            callMessenger(-1);
        }
        dismissWaitingDialog();
    }

    @Override
    public void onSyncBookMarkFailed() {
        mBookMarkSyncState = 1;
        mRunning = false;
        dismissWaitingDialog();
        callMessenger(-1);
    }

    public void clearCachedValue() {
        if (mBookmarkSyncProcess != null) {
            mBookmarkSyncProcess.clearCachedValue();
        }
    }

    /**
     * @return true : 能获取数据或caller感兴趣callback返回状态  false :caller不感兴趣不会进行callback
     */
    public boolean syncBookMarkData(String lenovoID, Messenger messenger, boolean showWaitingDialog, boolean bForceSync) {
        // Cleared here so an earlier failure does not suppress this run's waiting dialog.
        mBookMarkSyncState = 0;
        if (mRunning) {
            // A rejected call keeps the earlier messenger, so only the first caller hears the
            // outcome of the running request.
            return false;
        }
        mViewMessenger = messenger;

        // Unless forced, a call made within 20 minutes of the last sync replies 0 right away and
        // returns true, with no dialog and no request.
        if(mBookmarkSyncProcess != null && !bForceSync && !mBookmarkSyncProcess.canRequestFormNetwork()) {
            callMessenger(0);
            return true;
        }

        if (showWaitingDialog) {
            showWaitingDialog();
        }

        if (mSyncNet != null) {
            mRunning = true;
            mSyncNet.startDownloadBookMarkTask(lenovoID);
            return true;
        }
        return false;
    }

    /**
     * Sends a message with what 1001 and the state in arg1; it does nothing when no messenger is
     * set, and send exceptions are caught here.
     */
    private void callMessenger(int state){
        try {
            if (mViewMessenger != null){
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.arg1 = state;
                mViewMessenger.send(msg);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void dismissWaitingDialog() {
        // Posted rather than run directly: Handler messages run in order, so a show runnable that
        // is already queued runs first and is then cancelled by this one.
        mHandler.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mWaitingDialog != null) {
                    mWaitingDialog.cancel();
                    mWaitingDialog = null;
                }
            }
        });
    }

    public void showWaitingDialog() {
        mHandler.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // Drops any earlier dialog before building a new one, so only one waiting dialog
                // is ever referenced.
                if (mWaitingDialog != null) {
                    if (mWaitingDialog.isShowing()) {
                        mWaitingDialog.cancel();
                    }
                    mWaitingDialog = null;
                }

                if(mBookMarkSyncState == 1) {
                    return;
                }

                mWaitingDialog = new LeDialog(LeContextContainer.sContext);
                mWaitingDialog.setTag("setting_sync_waiting");
                LeDialogContent dialogContent = new LeFrameDialogContent(LeContextContainer.sContext);
                dialogContent.setTitle(R.string.common_prompt);
                dialogContent.setMessage(LeContextContainer.sContext.getString(R.string.bookmark_sync_waiting_text));
                // No OK or cancel button is offered; the dialog is closed through
                // dismissWaitingDialog.
                dialogContent.setHasCancelButton(false);
                dialogContent.setHasOkButton(false);
                mWaitingDialog.setContentView(dialogContent);
                mWaitingDialog.showWithAnim();
            }
        });
    }
}
