/*
 * Sends the login request for a LeUserInfoModel to the user login URL and reports start, success
 * or failure to a LeUserLoginListener. startLoginTask reuses a request still in flight instead of
 * starting a second one. The body is built only when the task is set up: for the Lenovo ID type it
 * carries an encrypted token and signature, and for other types it carries escaped plain fields.
 * The response's err_no decides between onLoginSuccess with the result object and onLoginFailed.
 */
package com.lenovo.browser.login;

import com.dalsanor.openssl.OpenCipher;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.utils.LeUriUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeUserLoginNet {
    public static final String JSON_ERR_NO = "err_no";
    /**
     * Placeholders in order: type, code, uid, nick_name, logo, secparm, timestamp, sign; the
     * account fields are JSON-escaped before being inserted.
     */
    private static final String LOGIN_BODY = "{\"type\":\"%s\",\"code\":\"%s\",\"uid\":\"%s\",\"nick_name\":\"%s\",\"logo\":\"%s\",\"secparm\":\"%s\",\"timestamp\":\"%s\",\"sign\":\"%s\"}";
    private LeHttpNet loginNet;
    private LeUserLoginListener mListener;

    public LeUserLoginNet(LeUserLoginListener leUserLoginListener) {
        this.mListener = leUserLoginListener;
    }

    /**
     * JSON-escapes a value for insertion between quotes in LOGIN_BODY. For example, a"b is quoted
     * to "a\"b", then the outer quotes are stripped to a\"b; a null value becomes the text null.
     */
    private static String escape(Object value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    public void startLoginTask(final LeUserInfoModel leUserInfoModel, final boolean needProgress) {
        // A finished request is detached and dropped. A running one is kept, and the caller only
        // gets onLoginStart again.
        if (this.loginNet != null) {
            if (!this.loginNet.isRequesting()) {
                this.loginNet.setListener(null);
                this.loginNet = null;
            } else if (this.mListener != null) {
                this.mListener.onLoginStart(needProgress);
                return;
            } else {
                return;
            }
        }
        this.loginNet = new LeHttpNet(LeUrlPublicPath.getInstance().getUserLoginUrl()) {
            protected void setupNetTask(LeNetTask leNetTask) {
                super.setupNetTask(leNetTask);
                Map hashMap = new HashMap();
                hashMap.put("Content-Type", "application/json");
                leNetTask.setRequestHeads(hashMap);
                try {
                    // The realm, empty luid and token go into this object, which is used only as
                    // the plaintext that OpenCipher encrypts into secparm.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("realm", leUserInfoModel.getUid());
                    jSONObject.put("luid", "");
                    jSONObject.put("st", leUserInfoModel.getCode());
                    String body;
                    if (leUserInfoModel.getType() == LeLoginManager.LENOVOCENTER) {
                        // Lenovo ID logins send the encrypted token and a signature instead of plain fields.
                        String empty = "";
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        String secparm = LeUriUtils.replaceBlank(OpenCipher.getInstance().getTokenResult(jSONObject.toString(), LeMainActivity.sInstance));
                        // The signature covers secparm followed by the timestamp, so the server
                        // can check both together.
                        String signResult = OpenCipher.getInstance().getSignResult(secparm + timestamp, LeMainActivity.sInstance);
                        // If either cipher call returns "error", the body still goes out with the
                        // type and timestamp, but with empty secparm and sign.
                        if ("error".equals(secparm) || "error".equals(signResult)) {
                            body = String.format(LeUserLoginNet.LOGIN_BODY, new Object[]{leUserInfoModel.getType(), empty, empty, empty, empty, empty, timestamp, empty});
                        } else {
                            body = String.format(LeUserLoginNet.LOGIN_BODY, new Object[]{leUserInfoModel.getType(), empty, empty, empty, empty, secparm, timestamp, signResult});
                        }
                    } else {
                        // Other login types send the escaped account fields in plain form, with
                        // secparm, timestamp and sign left empty.
                        body = String.format(LeUserLoginNet.LOGIN_BODY, new Object[]{leUserInfoModel.getType(), escape(leUserInfoModel.getCode()), escape(leUserInfoModel.getUid()), escape(leUserInfoModel.getNickname()), escape(leUserInfoModel.getLogo()), "", "", ""});
                    }
                    leNetTask.setRequestBody(body.getBytes());
                    // Length in bytes, not characters: a nickname of two Chinese characters adds 6
                    // bytes under Android's default UTF-8.
                    leNetTask.setBodyLenght(body.getBytes().length);
                    leNetTask.setNetMode((byte) 2);
                } catch (Exception e) {
                }
            }
        };
        this.loginNet.setListener(new LeHttpNet.LeHttpNetListener() {
            public void onReceiveSuccess(byte[] response) {
                try {
                    JSONObject jSONObject = new JSONObject(new String(response, "utf-8"));
                    // A non-zero err_no is reported as failure. For example,
                    // {"err_no":0,"result":{...}} passes only the inner result object to
                    // onLoginSuccess.
                    if (jSONObject.getInt(LeUserLoginNet.JSON_ERR_NO) != 0) {
                        if (LeUserLoginNet.this.mListener != null) {
                            LeUserLoginNet.this.mListener.onLoginFailed(needProgress);
                        }
                        return;
                    }
                    jSONObject = jSONObject.getJSONObject("result");
                    if (LeUserLoginNet.this.mListener != null) {
                        LeUserLoginNet.this.mListener.onLoginSuccess(jSONObject, needProgress);
                    }
                } catch (Exception e) {
                    if (LeUserLoginNet.this.mListener != null) {
                        LeUserLoginNet.this.mListener.onLoginFailed(needProgress);
                    }
                    LeLog.e(e);
                }
            }

            public void onRequestFail() {
                if (LeUserLoginNet.this.mListener != null) {
                    LeUserLoginNet.this.mListener.onLoginFailed(needProgress);
                }
            }

            public void onReceiveHeadSuccess() {
            }
        });
        // The request starts before onLoginStart is sent, so the listener is told only after the
        // request is underway.
        this.loginNet.forceStart(null, true, null);
        if (this.mListener != null) {
            this.mListener.onLoginStart(needProgress);
        }
    }
}
