/*
 * Routes incoming broadcasts by action string to the browser's download, package, network, account
 * and device-ID handlers. While the main activity is not alive, only the OAID action is handled
 * and every other non-empty action is dropped. A connectivity change that reports a network
 * triggers event 6000 and then also takes the shared network-change path with Wi-Fi state changes.
 * That path calls LeNetworkManager and posts event 115. The other actions are matched in a single
 * if/else chain.
 */
package com.lenovo.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.asr.AsrTokenBiz;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.usercenter.LeUserCenterManager;

public class LeBrowserReceiver extends BroadcastReceiver {
    private static final String ACTION_LENOVOUSER_STATUS = "android.intent.action.LENOVOUSER_STATUS";
    private static final String PACKAGE_PREFIX = "package:";

    /**
     * Custom action that carries the id of a download whose connection was reset, so that download
     * can be restarted.
     */
    public static final String DOWNLOAD_CONNECTION_RESET = "com.syteza.browser.DOWNLOAD_CONNECTION_RESET";

    /**
     * Action that delivers the device OAID. It is the one action still handled when the main
     * activity is gone.
     */
    public static final String RECEIVER_OAID = "android.intent.action.BROWSER_GET_OAID";
    public static final String PERMISSION_RECEIVER_OAID = "com.lenovo.permissions.RECEIVER_OAID";

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.i("MiitHelper", " browser receiver:" + intent.toString());
        // This gate lets an empty action through, but the empty check below then ignores that
        // intent.
        if (!LeSafeBox.isContextAlive(LeMainActivity.sInstance) && !TextUtils.isEmpty(action)) {
            if (!action.equals(RECEIVER_OAID)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(action)) {
            // Event 6000 fires only when a network is available, and this check is separate from
            // the chain below. So a connectivity change with a network posts 6000 and also reaches
            // the else branch that posts 115.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") && !LeNetWorkUitls.isNoNet(context)) {
                LeEventCenter.getInstance().broadcastEvent(6000, intent);
            }
            if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE") && !"android.net.wifi.STATE_CHANGE".equals(action)) {
                if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                    LeDownloadManager.getInstance().onDownloadCompleted(context, intent);
                } else if (action.equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {
                    LeDownloadManager.getInstance().onDownladingClicked(context, intent);
                } else if (action.equals("android.intent.action.PACKAGE_ADDED") || action.equals("android.intent.action.PACKAGE_REPLACED")) {
                    String packageName = intent.getDataString();
                    if (packageName != null) {
                        // Package data arrives as a URI string such as "package:com.example.app",
                        // and stripping the scheme leaves the bare package name that listeners of
                        // events 106 and 107 receive.
                        packageName = packageName.replace("package:", "");
                        LeEventCenter.getInstance().broadcastEvent(106, packageName);
                    }
                } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                    String packageName = intent.getDataString();
                    if (packageName != null) {
                        packageName=packageName.replace("package:", "");
                        LeEventCenter.getInstance().broadcastEvent(107, packageName);
                    }
                } else if (action.equals(ACTION_LENOVOUSER_STATUS) || action.equals("com.lenovo.lsf.sdk.LENOVOUSER_STATUS")) {
                    // An account status change is passed to the user center and the AI manager,
                    // and the cached ASR token is cleared so it is not reused across accounts.
                    String status = intent.getExtras().getString("status");
                    LeUserCenterManager.getInstance().updateWhenLenovoStatusChanged(status);
                    LeAiManager.getInstance().logOut(status);
                    AsrTokenBiz.INIT.clear();
                } else if (action.equals(RECEIVER_OAID)) {
                    String oaid = intent.getStringExtra("sp_device_oaid");
                    LeDeviceBiz.INIT.doRemoteOaidResult(oaid);
                } else if (action.equals(DOWNLOAD_CONNECTION_RESET)) {
                    // Bundle.getLong returns 0 when the extra is absent.
                    long downloadID = intent.getExtras().getLong("extra_download_id");
                    LeDownloadManager.getInstance().connectionResetRestartDownload(downloadID);
                }
            } else {
                LeNetworkManager.onNetworkChanged();
                LeEventCenter.getInstance().broadcastEvent(115, intent);
            }
        }
    }
}
