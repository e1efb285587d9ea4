/*
 * Runs the two-step bookmark sync and its UI. syncBookMarkData resets the outcome state and asks
 * LeUserSyncNet to download the cloud bookmarks. On success, LeBookmarkSyncProcess turns the
 * download into an array that is uploaded with the cloud version, and the upload result arrives in
 * onSyncBookMarkSuccess or onSyncBookMarkFailed. Dialog work is posted to a main-looper handler so
 * that the callbacks can come from any thread. mBookMarkSyncState records the latest outcome and
 * is read by showWaitingDialog and onSyncSuccess.
 */
package com.lenovo.browser.usercenter.sync;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.favorite.LeBookmarkSyncProcess;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import org.json.JSONArray;

public class LeUserSyncBridger extends LeBasicContainer implements LeUserSyncListener {
    /**
     * Bound to the main looper, so every posted dialog and toast action runs on the UI thread.
     */
    private Handler mHandler;
    private LeUserSyncNet mSyncNet;
    private LeDialog mWaitingDialog;

    private LeBookmarkSyncProcess mBookmarkSyncProcess;

    /**
     * Reset to 0 by every syncBookMarkData call; the callbacks set it to 1 or 2.
     */
    private int mBookMarkSyncState = 0;// 0 正常状态  1 同步失败 2 同步成功

    public LeUserSyncBridger() {
        mSyncNet = new LeUserSyncNet(this);
        mHandler = new Handler(Looper.getMainLooper());
        mBookmarkSyncProcess = new LeBookmarkSyncProcess();
    }

    public void clearBookmarkCachedValue() {
        if (mBookmarkSyncProcess != null) {
            mBookmarkSyncProcess.clearBookmarkCachedValue();
        }
    }

    /**
     * The cancel is posted, so it runs later on the main thread; synchronized only guards the act
     * of posting.
     */
    public synchronized void dismissWaitingDialog() {
        Log.i("CM", "dismissWaitingDialog");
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

    @Override
    public void onFetchBookMarkDataSuccess(String token, String result, long cloudVersion, final boolean showDialog) {
        try {
            // Any exception while processing, writing the timestamp or starting the upload is sent
            // down the failure path.
            JSONArray array = mBookmarkSyncProcess.process(result, cloudVersion);
            // The preference key is the account user name, so each account keeps its own last-sync
            // time as a string of milliseconds.
            String bookMarkKey = LenovoIDApi.getUserName(LeContextContainer.sContext);
            LeSharedPrefUnit syncBookMarkTimeUnit = new LeSharedPrefUnit(
                    LePrimitiveType.STRING, bookMarkKey, "");
            syncBookMarkTimeUnit.setValue(String.valueOf(System.currentTimeMillis()));
            mSyncNet.startUploadBookMarkTask(token, array, cloudVersion, showDialog);
        } catch (Exception e) {
            LeLog.e(e);
            onSyncBookMarkFailed(showDialog);
        }
    }

    @Override
    public void onSyncBookMarkFailed(boolean showDialog) {
        Log.i("CM", "书签同步失败");
        mBookMarkSyncState = 1;
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            dismissWaitingDialog();
        }
        if (showDialog) {
            LeControlCenter.getInstance().toast(R.string.bookmark_sync_failed);
        }
        // Bookmarks are refreshed even on failure so the views reload the local data.
        LeBookmarkManager.getInstance().refreshDataAsync();
    }

    @Override
    public void onSyncBookMarkSuccess(boolean showDialog) {
        mBookMarkSyncState = 2;
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            dismissWaitingDialog();
        }
        if (showDialog) {
            LeControlCenter.getInstance().toast(R.string.bookmark_sync_successed);
        }
        Log.i("CM", "书签同步成功");
        LeBookmarkManager.getInstance().refreshDataAsync();
        // Update markers are cleared only after the server has accepted the upload.
        LeBookmarkSqlOperator.getInstance().clearUpdateStates();
    }

    @Override
    public void onSyncFailed() {
    }

    @Override
    public void onSyncMainPageSuccess(boolean showDialog) {

    }

    @Override
    public void onSyncStart() {

    }

    @Override
    public void onSyncSuccess(boolean showDialog) {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            dismissWaitingDialog();
        }
        // The combined-sync toast appears only when the bookmark step has already reported
        // success.
        if (showDialog && mBookMarkSyncState == 2) {
            LeControlCenter.getInstance().toast(R.string.sync_successed);
        }

    }

    public void showShortToast(final String msg) {
        mHandler.post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeUtils.showToast(LeContextContainer.sContext, msg);
            }
        });
    }

    public void showWaitingDialog() {
        mHandler.post(new LeSafeRunnable() {

            @Override
            public void runSafely() {
                // Any earlier dialog is cancelled and dropped, so only one dialog is tracked at a
                // time.
                if (mWaitingDialog != null) {
                    if (mWaitingDialog.isShowing()) {
                        mWaitingDialog.cancel();
                    }
                    mWaitingDialog = null;
                }
                mWaitingDialog = new LeDialog(LeContextContainer.sContext);
                mWaitingDialog.setTag("setting_sync_waiting");
                LeDialogContent content = new LeFrameDialogContent(LeContextContainer.sContext);
                content.setTitle(R.string.common_prompt);
                content.setMessage(LeContextContainer.sContext.getString(R.string.bookmark_sync_waiting_text));
                content.setHasCancelButton(false);
                content.setHasOkButton(false);
                mWaitingDialog.setContentView(content);
                // This runnable is posted, so a failure may already have been recorded before it
                // runs; the dialog is then built but never shown.
                if (mBookMarkSyncState == 1) {// 已经收到失败状态
                    return;
                }
                mWaitingDialog.showWithAnim();

            }
        });
    }

    // 先下载书签数据，成功后再上传
    public void syncBookMarkData(String token, boolean showDialog, boolean showWaiting) {
        // Outcome state is reset before the download starts. The dialog appears only when both
        // showDialog and showWaiting are true.
        mBookMarkSyncState = 0;
        if (showDialog && showWaiting) {
            showWaitingDialog();
        }
        if (mSyncNet != null) {
            mSyncNet.startDownloadBookMarkTask(token, showDialog);
        }
    }

}
