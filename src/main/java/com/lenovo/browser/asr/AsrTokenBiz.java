/*
 * Caches and fetches speech-recognition access tokens, with one cache for logged-in users and one
 * for logged-out users. getSecurityToken checks the login state through LenovoIDSdkBiz and hands
 * back the cached token when isNeedGetToken allows it. Otherwise it requests a new token on
 * HiThreadManger at high priority. Logged-out users post the device id to the no-auth URL.
 * Logged-in users first obtain an ST from the account SDK and send it as a header. Results reach
 * the caller only through AsrTokenCallBack, and only the success paths update the cached fields.
 */
package com.lenovo.browser.asr;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.asr.net.AsrRequest;
import com.lenovo.browser.asr.net.HiCallBack;
import com.lenovo.browser.asr.net.HiHttp;
import com.lenovo.browser.asr.net.HiThreadManger;
import com.lenovo.browser.asr.net.LenovoIDSdkBiz;
import com.lenovo.browser.asr.net.Priority;
import com.lenovo.browser.asr.net.Response;
import com.lenovo.browser.asr.net.SecurityAsrTokenBean;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

import java.text.SimpleDateFormat;

public enum AsrTokenBiz {

    /**
     * Sole constant, used as the process-wide instance that holds both token caches.
     */
    INIT;

    public interface UserVoiceCallBack {

        void onBackVoiceId(String voiceId);
    }

    public final static String TAG = AsrTokenBiz.class.getSimpleName();

    /**
     * Logged-in token; an empty string means nothing is cached, which makes isNeedGetToken request
     * a new one.
     */
    private String accessToken = "";
    /**
     * Expiry text from the server, parsed with the pattern "yyyy-MM-dd HH:mm" in isNeedGetToken.
     */
    private String expiresInl;
    /**
     * SystemClock.elapsedRealtime() at the moment the logged-in token was stored.
     */
    private long lastTokenTime = 0;
    /**
     * Logged-out counterparts of the three fields above, filled only by getUnauthAIToken.
     */
    private String unauthAccessToken = "";
    private String unauthExpiresInl;
    private long unauthLastTokenTime = 0;
    /**
     * Last non-null value given to updateVoiceId.
     */
    private String  voiceId = "";

    /**
     * 获取领鹰授权的ST，然后使用ST去获取AI token
     */
    public void getSecurityToken(Context context, AsrTokenCallBack asrTokenCallBack) {
        // The login state picks both the cache that is checked and the request path used on a
        // miss.
        if (!LenovoIDSdkBiz.INIT.isLogin(context)) {
            Log.i(TAG, "getSecurityToken UnLogin " );
            if (!isNeedGetToken(context)) {
                // On a cache hit the callback runs synchronously on the caller's thread, before
                // getSecurityToken returns.
                asrTokenCallBack.onBackToken(unauthAccessToken);
                return;
            }
            // The device id from LeMachineHelper is the only identity sent on the logged-out path.
            getUnauthAIToken(LeMachineHelper.getDid(), asrTokenCallBack);
            return;
        }
        Log.i(TAG, "getSecurityToken Login " );
        if (!isNeedGetToken(context)) {
            asrTokenCallBack.onBackToken(accessToken);
            return;
        }

        Log.i(TAG, "getSecurityToken getStData start " );
        // The ST is requested for the same realm that getRealAIToken later sends as a header, and
        // the st received here is forwarded as is.
        LenovoIDSdkBiz.INIT.getStData(context, "realm.vendor.example", new OnAuthenListener() {
            @Override
            public void onFinished(boolean isSuccess, String st) {
                Log.i(TAG, "getSecurityToken getStData end " );
                getRealAIToken(st, asrTokenCallBack);
            }
        });
    }

    /**
     * Posts the device id as JSON parameters from a background task, then maps the response onto
     * exactly one AsrTokenCallBack call.
     */
    private void getUnauthAIToken(String did, final AsrTokenCallBack asrTokenCallBack) {
        HiThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "getSecurityToken tokenRequest start " );
                HiHttp.post(Constants.APP_NOAUTH_TOKEN_URL)
                        .params(AsrRequest.buildUnauthTokenParams(did))
                        .toJson()
                        .execute(new HiCallBack<SecurityAsrTokenBean>(SecurityAsrTokenBean.class) {
                            @Override
                            public void onError(Response response) {
                                super.onError(response);
                                asrTokenCallBack.onBackError("");
                            }

                            @Override
                            public void onSuccess(Response response) {
                                super.onSuccess(response);
                                try {
                                    Log.i(TAG, "getSecurityToken tokenRequest end " );
                                    if (response.body() != null && response.body() instanceof SecurityAsrTokenBean) {
                                        SecurityAsrTokenBean securityAsrTokenBean = (SecurityAsrTokenBean) response.body();
                                        // Code 10000 with a non-empty data.accessToken stores the
                                        // token, its expiry and the receive time. Code 4031 maps
                                        // to "login_limit" and 4032 to "login_limit_appeal". For
                                        // example, code 10000 with an empty accessToken falls
                                        // through to onBackError("").
                                        if (securityAsrTokenBean.code == 10000) {
                                            if (securityAsrTokenBean.data != null) {
                                                // The token is assigned before the emptiness check,
                                                // so an empty reply also clears the cached value.
                                                unauthAccessToken = securityAsrTokenBean.data.accessToken;
                                                if (!TextUtils.isEmpty(unauthAccessToken)) {
                                                    unauthExpiresInl = securityAsrTokenBean.data.expires;
                                                    unauthLastTokenTime = SystemClock.elapsedRealtime();
                                                    asrTokenCallBack.onBackToken(unauthAccessToken);
                                                    return;
                                                }
                                            }
                                        } else if (securityAsrTokenBean.code == 4031) {
                                            asrTokenCallBack.onBackError("login_limit");
                                            return;
                                        } else if (securityAsrTokenBean.code == 4032) {
                                            asrTokenCallBack.onBackError("login_limit_appeal");
                                            return;
                                        }

                                    }
                                    // Reached for a null or unexpected body, a missing token, or
                                    // any other code.
                                    asrTokenCallBack.onBackError("");
                                } catch (Exception e) {
                                    // Any exception while reading the body still ends in one
                                    // onBackError("") call, so the caller is not left waiting.
                                    e.printStackTrace();
                                    asrTokenCallBack.onBackError("");
                                }
                            }
                        });

            }
        });
    }

    /**
     * Same response handling as getUnauthAIToken, but it sends no body parameters, authenticates
     * with the realm and token headers, and writes the logged-in fields.
     */
    private void getRealAIToken(String st, final AsrTokenCallBack asrTokenCallBack) {

        HiThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "getSecurityToken tokenRequest start " );
                HiHttp.post(Constants.ASR_TOKEN_URL).headers("realm", "realm.vendor.example")
                        .headers("token", st).toJson()
                        .execute(new HiCallBack<SecurityAsrTokenBean>(SecurityAsrTokenBean.class) {
                            @Override
                            public void onError(Response response) {
                                super.onError(response);
                                asrTokenCallBack.onBackError("");
                            }

                            @Override
                            public void onSuccess(Response response) {
                                super.onSuccess(response);
                                try {
                                    Log.i(TAG, "getSecurityToken tokenRequest end " );
                                    if (response.body() != null && response.body() instanceof SecurityAsrTokenBean) {
                                        SecurityAsrTokenBean securityAsrTokenBean = (SecurityAsrTokenBean) response.body();
                                        if (securityAsrTokenBean.code == 10000) {
                                            if (securityAsrTokenBean.data != null) {
                                                accessToken = securityAsrTokenBean.data.accessToken;
                                                if (!TextUtils.isEmpty(accessToken)) {
                                                    expiresInl = securityAsrTokenBean.data.expires;
                                                    lastTokenTime = SystemClock.elapsedRealtime();
                                                    asrTokenCallBack.onBackToken(accessToken);
                                                    return;
                                                }
                                            }
                                        } else if (securityAsrTokenBean.code == 4031) {
                                            asrTokenCallBack.onBackError("login_limit");
                                            return;
                                        } else if (securityAsrTokenBean.code == 4032) {
                                            asrTokenCallBack.onBackError("login_limit_appeal");
                                            return;
                                        }

                                    }
                                    asrTokenCallBack.onBackError("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    asrTokenCallBack.onBackError("");
                                }
                            }
                        });

            }
        });

    }

    /**
     * Returns true when the cache for the current login state is empty or judged stale; otherwise
     * the cached token is reused.
     */
    private boolean isNeedGetToken(Context context) {
        if (LenovoIDSdkBiz.INIT.isLogin(context)) {
            if (TextUtils.isEmpty(accessToken)) {
                return true;
            }
            long tokenAge = SystemClock.elapsedRealtime() - lastTokenTime;
                  try {
                      // 3 * 60 * 10000 is 1,800,000 ms (30 minutes). It is added to the time since
                      // the token was stored, and the sum is compared with the expiry parsed as
                      // epoch milliseconds in the default time zone.
                      if (tokenAge + 3 * 60 * 10000 > new SimpleDateFormat(("yyyy-MM-dd HH:mm")).parse(expiresInl).getTime()) {
                          return true;
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
            return false;
        }
        // Logged-out branch, using the same rule on the anonymous fields.
        if (TextUtils.isEmpty(unauthAccessToken)) {
            return true;
        }
        long tokenAge = SystemClock.elapsedRealtime() - unauthLastTokenTime;
        try {
            if (tokenAge + 3 * 60 * 10000 > new SimpleDateFormat(("yyyy-MM-dd HH:mm")).parse(unauthExpiresInl).getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null argument is ignored and keeps the previous id; an empty string is stored.
     */
    public void updateVoiceId(String voiceId) {
        if (voiceId != null) {
            this.voiceId = voiceId;
        }
    }

    /**
     * Resets only the logged-in fields, so the next logged-in request fetches a new token, while a
     * cached logged-out token survives.
     */
    public void clear() {
        expiresInl = "";
        lastTokenTime = 0;
        accessToken = "";
    }

    /**
     * onBackError receives "login_limit", "login_limit_appeal", or an empty string for every other
     * failure.
     */
    public interface AsrTokenCallBack {
        void onBackToken(String token);

        void onBackError(String errorCode);

    }
}
