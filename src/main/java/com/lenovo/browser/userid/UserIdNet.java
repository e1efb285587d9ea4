/*
 * Holds one listener and routes every network outcome to it through the inner Listener, which
 * checks the reply code before calling the step-specific onResult. A missing endpoint or account
 * fails at once with onSyncFailed, before any request. requestUserInfo makes no request; it pairs
 * the token with the stored user name and passes both to LeUserIdManager.
 */
package com.lenovo.browser.userid;

import android.text.TextUtils;

import com.lenovo.browser.core.AppContextHolder;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bookmark sync of the signed-in account against the bookmark-sync endpoint: requestUserInfo turns the
 * token into the current user, fetchServerData downloads the stored data ({"code":"0","result":"{..,
 * "version":n}"}), upload posts the merged data back. Outcomes go to the UserIdListener.
 */
public class UserIdNet {
    private static final String RESULT_SUCCESS_CODE = "0";
    private final UserIdListener mListener;

    public UserIdNet(UserIdListener listener) {
        mListener = listener;
    }

    public void requestUserInfo(String token) {
        UserIdInfo info = new UserIdInfo(token,
                LeUserIdManager.getInstance().getUserName(AppContextHolder.sContext));
        JSONObject json = new JSONObject();
        try {
            // A null user name leaves the object empty, because org.json's put drops a key whose
            // value is null.
            json.put("userName", info.userName);
        } catch (Exception e) {
            LeLog.e(e);
        }
        LeUserIdManager.getInstance().onReceiveNoteUserInfo(info, json);
    }

    public void fetchServerData(final UserIdInfo info) {
        String url = LeUrlPublicPath.getInstance().getBookmarkSyncUrl();
        if (TextUtils.isEmpty(url) || info == null) {
            mListener.onSyncFailed();
            return;
        }
        // The token goes in the query string of the sync URL, and the reply is read by the
        // Listener below.
        LeHttpNet net = new LeHttpNet(url + "?token=" + info.token) {
            @Override
            protected void setupNetTask(LeNetTask netTask) {
                super.setupNetTask(netTask);
                netTask.setNetMode((byte) 1);
            }
        };
        net.setListener(new Listener() {
            @Override
            void onResult(JSONObject reply) throws Exception {
                // "result" holds the stored data as a JSON string, which is parsed a second time
                // for its version: "{\"version\":7}" gives 7, no version gives 0, and text that is
                // not JSON throws into onSyncFailed.
                String data = reply.optString("result");
                long version = new JSONObject(data).optLong("version");
                // The raw result text, not the parsed object, goes to the listener along with the
                // version.
                mListener.onFetchServerDataSuccessed(info, data, version);
            }
        });
        net.forceStart(null, true, null);
    }

    public void upload(UserIdInfo info, String json) {
        String url = LeUrlPublicPath.getInstance().getBookmarkSyncUrl();
        if (TextUtils.isEmpty(url) || info == null) {
            mListener.onSyncFailed();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("token", info.token);
            // The data is put as a string, so the server receives it escaped inside the outer
            // object, for example {"token":"t","data":"{\"a\":1}"}.
            body.put("data", json);
        } catch (Exception e) {
            LeLog.e(e);
        }
        // Computed once, outside setupNetTask, so the body and its declared length come from the
        // same bytes.
        final byte[] bytes = body.toString().getBytes();
        LeHttpNet net = new LeHttpNet(url) {
            @Override
            protected void setupNetTask(LeNetTask netTask) {
                super.setupNetTask(netTask);
                Map<String, String> heads = new HashMap<String, String>();
                heads.put("Content-Type", "application/json");
                netTask.setRequestHeads(heads);
                netTask.setRequestBody(bytes);
                netTask.setBodyLenght(bytes.length);
                netTask.setNetMode((byte) 2);
            }
        };
        net.setListener(new Listener() {
            @Override
            void onResult(JSONObject reply) {
                // Any reply with code "0" counts as success; the rest of the reply is not read.
                mListener.onSyncSuccess();
            }
        });
        net.forceStart(null, true, null);
    }

    /** Accepts {"code":"0",...}; anything else, a parse error or a failed request is onSyncFailed. */
    private abstract class Listener implements LeHttpNet.LeHttpNetListener {
        /**
         * Runs only after the code check; an exception it throws is caught in onReceiveSuccess and
         * reported as onSyncFailed.
         */
        abstract void onResult(JSONObject reply) throws Exception;

        @Override
        public void onReceiveHeadSuccess() {
        }

        @Override
        public void onReceiveSuccess(byte[] data) {
            try {
                JSONObject reply = new JSONObject(new String(data, "utf-8"));
                // optString also turns a numeric code into text, so {"code":0} passes as well as
                // {"code":"0"}; a missing code gives "" and fails.
                if (RESULT_SUCCESS_CODE.equals(reply.optString("code"))) {
                    onResult(reply);
                } else {
                    mListener.onSyncFailed();
                }
            } catch (Exception e) {
                LeLog.e(e);
                mListener.onSyncFailed();
            }
        }

        @Override
        public void onRequestFail() {
            mListener.onSyncFailed();
        }
    }
}
