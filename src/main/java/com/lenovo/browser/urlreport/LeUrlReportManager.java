/*
 * Tracks the hosts to block in two tables, one filled by user reports and one from the server's
 * list, and answers isNeedLimit from both. addLocalLimitUrl writes the local table and submits the
 * report. getNetLimitUrlData downloads the server list, which comes back here through the listener
 * methods. The intercept-page and skip flags are plain fields; onRelaese drops the instance, so
 * the next getInstance starts with both flags false.
 */
package com.lenovo.browser.urlreport;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.database.LeUrlReportLocalSqlOperator;
import com.lenovo.browser.database.LeUrlReportNetSqlOperator;
import com.lenovo.browser.push.LeUrlPublicPath;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sites reported as unsuitable: the hosts the user reported (local table) and the hosts the server
 * distributes (net table). A page of such a host gets the intercept page, unless the user chose to
 * go on this time.
 */
public class LeUrlReportManager implements LeHttpNet.LeHttpNetListener {
    private static LeUrlReportManager sInstance;
    private boolean mShowInterceptPage;
    private boolean mSkipThisTime;
    private LeHttpNet mNetTask;

    public static synchronized LeUrlReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeUrlReportManager();
        }
        return sInstance;
    }

    /** Keeps the reported host locally and reports it, with the reason, to the server. */
    public void addLocalLimitUrl(String reason, String host) {
        if (!TextUtils.isEmpty(host)) {
            // The host is stored before the report is sent, so isNeedLimit limits it locally
            // whatever happens to the submission.
            LeUrlReportLocalSqlOperator.getInstance().insertOrUpdateLimitUrl(host);
            try {
                // Each report fires a fresh request with no listener, so its answer is ignored; a
                // null reason is sent as empty, for example url=a.com&reason=.
                new LeHttpNet(LeUrlPublicPath.getInstance().getSubmitLimitUrl()).forceStart("url=" + URLEncoder.encode(host, "UTF-8")
                        + "&reason=" + URLEncoder.encode(reason == null ? "" : reason, "UTF-8"), true, null);
            } catch (UnsupportedEncodingException e) {
                LeLog.e(e);
            }
        }
    }

    public void deleteLocalLimitUrl(String host) {
        if (!TextUtils.isEmpty(host)) {
            LeUrlReportLocalSqlOperator.getInstance().deleteSyncLimitUrl(host);
        }
    }

    public boolean isNeedLimit(String host) {
        // The skip flag bypasses both tables and stays set until setSkipThisTime is called again;
        // nothing here clears it.
        if (mSkipThisTime || TextUtils.isEmpty(host)) {
            return false;
        }
        return LeUrlReportLocalSqlOperator.getInstance().containSyncLimitUrl(host)
                || LeUrlReportNetSqlOperator.getInstance().containSyncLimitUrl(host);
    }

    public void setSkipThisTime(boolean skip) {
        mSkipThisTime = skip;
    }

    public boolean isShowInterceptPage() {
        return mShowInterceptPage;
    }

    public void setShowInterceptPage(boolean show) {
        mShowInterceptPage = show;
    }

    /** Fetches the server's list of limited hosts into the net table. */
    public void getNetLimitUrlData(Context context) {
        // One task is kept and reused, so later calls restart the same request with this manager
        // as its listener.
        if (mNetTask == null) {
            mNetTask = new LeHttpNet(LeUrlPublicPath.getInstance().getNetLimitUrl());
            mNetTask.setListener(this);
        }
        mNetTask.forceStart(null, true, null);
    }

    @Override
    public void onReceiveHeadSuccess() {
    }

    @Override
    public void onReceiveSuccess(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "utf-8"));
            JSONArray list = json.optJSONArray("data");
            // The list is read from "data" or, failing that, from "result"; with neither, the
            // answer is ignored.
            if (list == null) {
                list = json.optJSONArray("result");
            }
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                Object item = list.get(i);
                // Items may be objects with a "url" field or bare values: ["a.com",
                // {"url":"b.com"}] stores both hosts, and an object without "url" gives an empty
                // host that is skipped.
                String host = item instanceof JSONObject ? ((JSONObject) item).optString("url") : String.valueOf(item);
                if (!TextUtils.isEmpty(host)) {
                    LeUrlReportNetSqlOperator.getInstance().insertOrUpdateLimitUrl(host);
                }
            }
        } catch (Exception e) {
            // A bad item stops the loop, but the hosts stored before it stay in the table.
            LeLog.e("url report list: " + e);
        }
    }

    @Override
    public void onRequestFail() {
        LeLog.d("url report list request failed");
    }

    public void onRelaese() {
        if (mNetTask != null) {
            mNetTask.cancel();
        }
        sInstance = null;
    }
}
