/*
 * Wraps three WeChat OAuth HTTP calls: exchanging an authorization code for a token, renewing that
 * token, and fetching the user profile. All three go through sendWXRequest, which posts a GET onto
 * the sub-thread handler via the host RequestProxy. It then parses the body as JSON and decides
 * success or failure from the errcode and errmsg fields. wxAuth writes the returned refresh_token
 * to private SharedPreferences, and wxRefreshToken reads it back from the same file and key, so
 * wxAuth must have succeeded before a refresh can work. Every callback is optional and is checked
 * for null before use.
 */
package com.tencent.qqmini.minigame.opensdk.wx;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmini.minigame.opensdk.proxy.IWXRequestListener;
import com.tencent.qqmini.sdk.core.manager.ThreadManager;
import com.tencent.qqmini.sdk.core.proxy.ProxyManager;
import com.tencent.qqmini.sdk.launcher.core.proxy.RequestProxy;
import com.tencent.qqmini.sdk.launcher.log.QMLog;

import java.util.List;
import java.util.Map;

import mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784oO6.ToastUtil;

import org.json.JSONObject;

/**
 * 微信授权请求
 */
public class WXHttpsRequest {

    /**
     * 获取微信用户的基本信息
     *
     * @param accessToken accessToken
     * @param openId openId
     * @param callback 回调
     */
    public static void getUserInfo(String accessToken, String openId, @Nullable IWXRequestListener callback) {
        // Placeholders are filled with String.replace, so accessToken and openId must be non-null,
        // since replace throws NullPointerException on a null replacement. They are inserted
        // without URL encoding.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=${ACCESS_TOKEN}&openid=${OPENID}"
                .replace("${ACCESS_TOKEN}", accessToken).replace("${OPENID}", openId);
        // On success this wrapper just passes the result on; its only change is to relabel
        // failures.
        sendWXRequest(url, new IWXRequestListener() {
            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    // Any lower-level failure, including a WeChat errcode, is reported under the
                    // fixed code -100090, with the original code and message kept only in the
                    // text.
                    callback.onRequestFailed(-100090,
                            "request call on failure code: " + errorCode + ", errorMsg:" + errorMsg);
                }
            }

            @Override
            public void onRequestSucceed(@Nullable JSONObject resultJSONObject) {
                if (callback != null) {
                    callback.onRequestSucceed(resultJSONObject);
                }
            }
        });
    }

    /**
     * 根据code换access_token。
     *
     * @param context context
     * @param appId appId
     * @param code code
     * @param secretKey secretKey
     * @param callback 回调
     */
    public static void wxAuth(Context context, String appId, String code, String secretKey,
            @Nullable IWXRequestListener callback) {
        // An empty or null code fails at once with -100090 and sends no request.
        if (TextUtils.isEmpty(code)) {
            if (callback != null) {
                callback.onRequestFailed(-100090, "code is empty");
            }
            return;
        }
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${APP_ID}&secret=${SECRET_KEY}&code=${CODE}&grant_type=authorization_code"
                .replace("${APP_ID}", appId)
                .replace("${SECRET_KEY}", secretKey)
                .replace("${CODE}", code);
        sendWXRequest(url, new IWXRequestListener() {
            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onRequestFailed(-100090,
                            "handleAuth failed code:" + errorCode + ", errorMsg:" + errorMsg);
                }
            }

            @Override
            public void onRequestSucceed(@Nullable JSONObject resultJSONObject) {
                // The token is stored before the caller is notified, so a callback that
                // immediately calls wxRefreshToken finds it. A response without refresh_token
                // stores an empty string, which wxRefreshToken treats as not yet authorized.
                if (resultJSONObject != null) {
                    // 将 refresh_token 持久化保存
                    context.getSharedPreferences("mini_game_sdk_demo", Context.MODE_PRIVATE)
                            .edit()
                            .putString("key_open_sdk_wx_refresh_token",
                                    resultJSONObject.optString("refresh_token", ""))
                            .apply();
                }
                if (callback != null) {
                    callback.onRequestSucceed(resultJSONObject);
                }
            }
        });
    }

    /**
     * 刷新或续期access_token使用
     *
     * @param context context
     * @param appId appId
     * @param callback 回调
     */
    public static void wxRefreshToken(Context context, String appId, @Nullable IWXRequestListener callback) {
        // 获取原有的 refresh_token
        String refreshToken = context.getSharedPreferences("mini_game_sdk_demo", Context.MODE_PRIVATE)
                .getString("key_open_sdk_wx_refresh_token", "");
        // With no stored token the user sees a toast and the caller gets -100090; no network call
        // is made.
        if (TextUtils.isEmpty(refreshToken)) {
            ToastUtil.showToast(context, "请先进行微信授权登录");
            if (callback != null) {
                callback.onRequestFailed(-100090, "请先进行微信授权登录");
            }
            return;
        }
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=${APP_ID}&grant_type=refresh_token&refresh_token=${REFRESH_TOKEN}"
                .replace("${APP_ID}", appId).replace("${REFRESH_TOKEN}", refreshToken);
        sendWXRequest(url, new IWXRequestListener() {
            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    // Unlike the other two wrappers, failures pass through with their original
                    // code and message, so a WeChat errcode reaches the caller unchanged.
                    callback.onRequestFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestSucceed(@Nullable JSONObject resultJSONObject) {
                Bundle resultBundle = new Bundle();
                if (resultJSONObject != null) {
                    resultBundle.putString("intent_key_wx_login_result", resultJSONObject.toString());
                }
                if (callback != null) {
                    callback.onRequestSucceed(resultJSONObject);
                }
            }
        });
    }

    /**
     * 发起微信网络请求
     *
     * @param url 请求链接
     * @param callback 回调
     */
    public static void sendWXRequest(String url, @Nullable IWXRequestListener callback) {
        // The request is issued from the sub-thread handler rather than the caller's thread, as a
        // GET with null body and header arguments.
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                ProxyManager.get(RequestProxy.class)
                        .request(url, null, null, "GET", 60, new RequestProxy.RequestListener() {
                            @Override
                            public void onRequestSucceed(int statusCode, byte[] responseBody,
                                    Map<String, List<String>> headers) {
                                int errorCode = 0;
                                String errorMsg = null;
                                JSONObject resultJSONObject = null;
                                try {
                                    // The body is decoded with the platform default charset. A
                                    // null body or non-JSON text throws here, is logged, and
                                    // leaves resultJSONObject null.
                                    String bodyStr = new String(responseBody);
                                    QMLog.d("WXHttpsRequest", "sendWXRequest response length:" + bodyStr.length());
                                    resultJSONObject = new JSONObject(bodyStr);
                                    // A missing errcode counts as 0, which the checks below treat
                                    // as success.
                                    errorCode = resultJSONObject.optInt("errcode", 0);
                                    errorMsg = resultJSONObject.optString("errmsg");
                                    QMLog.d("WXHttpsRequest",
                                            "sendWXRequest errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                                } catch (Throwable e) {
                                    QMLog.e("WXHttpsRequest", "sendWXRequest response get body string throw:", e);
                                }
                                // An unparseable body fails with -100090, and a nonzero errcode
                                // with a nonempty errmsg fails with that code. Everything else
                                // succeeds, including a nonzero errcode with an empty errmsg. For
                                // example {"errcode":5,"errmsg":"x"} fails with 5, while
                                // {"errcode":5} is passed on as success.
                                if (resultJSONObject == null) {
                                    if (callback != null) {
                                        callback.onRequestFailed(-100090,
                                                "wx response result format json is null");
                                    }
                                } else if (errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {
                                    if (callback != null) {
                                        callback.onRequestFailed(errorCode, errorMsg);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onRequestSucceed(resultJSONObject);
                                    }
                                }
                            }

                            // Headers are ignored; only the final body is inspected.
                            @Override
                            public void onRequestHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                            }

                            @Override
                            public void onRequestFailed(int errorCode, String errorMsg) {
                                // Transport failures from the proxy are likewise folded into
                                // -100090.
                                if (callback != null) {
                                    callback.onRequestFailed(-100090,
                                            "request call on failure code: " + errorCode + ", errorMsg:" + errorMsg);
                                }
                            }
                        });
            }
        });
    }
}
