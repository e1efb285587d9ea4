/*
 * Receives the results of user-id network requests and drives the sync UI: a waiting dialog and
 * short toasts, all posted to the main looper. A token from syncData or onFinished goes to
 * onReceiveUserInfo, which either asks UserIdNet for user info or, when the flow started from
 * settings, opens a SyncView full screen. After login, fetchServerData leads to
 * onFetchServerDataSuccessed, which merges bookmarks through BookmarkSyncProcess and uploads the
 * result. isShowDialog and mWaitingDialog are shared across these callbacks; each sync outcome
 * closes the dialog and resets isShowDialog to true.
 */
package com.lenovo.browser.userid;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.core.AppContextHolder;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.core.utils.ToastUtils;
import com.lenovo.browser.favorite.BookmarkSyncHelper;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.favorite.BookmarkSyncProcess;
import com.lenovo.browser.home.right.main.MainpageSyncProcess;
import com.lenovo.browser.settinglite.SyncView;

import org.json.JSONObject;

import unnamed.MessageDialog;
import unnamed.WaitingDialog;

/**
 * 
 * @Description:userid网络请求的结果回调，负责展示等待框和提示，服务器数据在 onFetchServerDataSuccessed 中交给 BookmarkSyncProcess 处理。
 */
public class LeUserIdBridger extends LeBasicContainer implements
        UserIdListener {

    /**
     * Set per request by syncData; the success and failure toasts appear only while it is true,
     * and each outcome resets it so one silent sync does not silence the next.
     */
    private boolean isShowDialog = true;
    /**
     * Read and replaced only inside runnables posted to mHandler, so creating and cancelling run
     * on the main thread in post order.
     */
    private WaitingDialog mWaitingDialog;
    private UserIdNet mLeUserIdNet = new UserIdNet(this);
    /**
     * Bound to the main looper so the dialog and toast methods can be called from the background
     * tasks in LeUserIdManager.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private BookmarkSyncProcess mBookmarkSyncProcess = new BookmarkSyncProcess();
    private MainpageSyncProcess mMainpageSyncProcess = new MainpageSyncProcess();

    public void dismissWaitingDialog() {
        mHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // The dismiss may run when no dialog exists, or twice; nulling the field lets the
                // next showWaitingDialog or onSyncStart build a fresh dialog.
                if (mWaitingDialog != null) {
                    mWaitingDialog.cancel();
                    mWaitingDialog = null;
                }
            }
        });
    }

    @Override
    public void onFetchServerDataSuccessed(UserIdInfo modle,String localString, long time) {
        // If process throws, the exception is only logged and upload still runs with whatever keys
        // were added, e.g. "{}" when the bookmark step failed first.
        JSONObject jsonMain = new JSONObject();
        try {
            jsonMain.put("bookmark", mBookmarkSyncProcess.process(localString,time));
            // The same time value given to process is sent as the version.
            jsonMain.put("version", time);
        } catch (Exception e) {
            Logger.logException(e);
        }
        mLeUserIdNet.upload(modle, jsonMain.toString());
    }
    
    @Override
    public void onFinished(boolean success, String token) {
        // Token callbacks from the account SDK always show the dialog and toasts, unlike the
        // silent syncs started through syncUserData and trySync.
        isShowDialog = true;
        syncData(success, token, true);
    }

    public void onLoginStart() {
        showWaitingDialog();
    }

    public void onLoginSuccess(UserIdInfo modle) {
        mLeUserIdNet.fetchServerData(modle);
    }

    public void onReceiveUserInfo(String token) {
        // When the flow started from settings, the user-info request is skipped and the sync
        // screen is shown instead.
        if (!LeUserIdManager.getInstance().isFromSetting()) {
            mLeUserIdNet.requestUserInfo(token);
        } else {
            mHandler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    // The view is built on the main thread; clearing the settings flag sends the
                    // next token down the requestUserInfo path.
                    SyncView syncView = new SyncView(AppContextHolder.sContext);
                    LeUserIdManager.getInstance().setSyncView(syncView);
                    LeUserIdManager.getInstance().setFromSetting(false);
                    LeControlCenter.getInstance().showFullScreen(syncView, new LeFeatureView.LeDefaultCallback());
                }
            });

        }
    }

    public void onShowLoginView() {
        dismissWaitingDialog();
    }

    @Override
    public void onSyncFailed() {
        Logger.debug("syncdev", "同步失败");
        // Without a context the failure string cannot be loaded, so nothing is dismissed or reset.
        if (sContext == null) {
            return;
        }

        dismissWaitingDialog();
        if (isShowDialog) {
            showShortToast(sContext.getString(R.string.bookmark_sync_failed));
        }
        isShowDialog = true;
    }

    public void onSyncStart() {
        // Keeps an already visible dialog instead of rebuilding it.
        if (mWaitingDialog == null || !mWaitingDialog.isShowing()) {
            showWaitingDialog();
        }
    }

    @Override
    public void onSyncSuccess() {
        Logger.debug("syncdev", "同步成功");
        // Refreshes bookmarks, notifies the sync helper and records the sync time before closing
        // the dialog.
        LeBookmarkManager.getInstance().refreshDataAsync();
        BookmarkSyncHelper.getInstance().onSyncFinished();
        LeUserIdManager.getInstance().updateSyncTime();
        dismissWaitingDialog();
        if (isShowDialog) {
            showShortToast(sContext.getString(R.string.bookmark_sync_successed));
        }
        isShowDialog = true;
    }

    public void showShortToast(final String data) {
        mHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {
                ToastUtils.show(AppContextHolder.sContext, data);
            }
        });

    }

    public void showWaitingDialog() {
        mHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Any earlier dialog is cancelled and dropped, so at most one waiting dialog is
                // kept in the field.
                if (mWaitingDialog != null) {
                    if (mWaitingDialog.isShowing()) {
                        mWaitingDialog.cancel();
                    }
                    mWaitingDialog = null;
                }
                mWaitingDialog = new WaitingDialog(AppContextHolder.sContext);
                mWaitingDialog.setTag("setting_sync_waiting");
                // The content has neither an OK nor a cancel button, so closing it is left to
                // dismissWaitingDialog.
                MessageDialog messageDialog = new MessageDialog(
                        AppContextHolder.sContext);
                messageDialog.setTitle(R.string.common_prompt);
                messageDialog.setMessage(AppContextHolder.sContext
                        .getString(R.string.bookmark_sync_waiting_text));
                messageDialog.setHasCancelButton(false);
                messageDialog.setHasOkButton(false);
                mWaitingDialog.setContentView(messageDialog);
                mWaitingDialog.showWithAnim();
            }
        });
    }

    /**
     * Synchronized because the background tasks in LeUserIdManager may call it concurrently; when
     * success is false, only isShowDialog changes.
     */
    public synchronized void syncData(boolean success, String token,
            boolean showDialog) {
        isShowDialog = showDialog;
        if (success) {
            onReceiveUserInfo(token);
            // In the settings path, both posted runnables run in order: the SyncView opens, then
            // the waiting dialog.
            if (showDialog) {
                showWaitingDialog();
            }
        }
    }
}
