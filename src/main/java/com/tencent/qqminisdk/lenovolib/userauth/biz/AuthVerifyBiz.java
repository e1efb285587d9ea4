/*
 * Talks to the real-name verification backend with signed HTTP calls. doCheckRealAuth and
 * doCheckRealAuthWithoutDialog ask whether the token st belongs to a verified account and report
 * its age, and doRegistRealAuth submits a name and ID number. Each request carries appId,
 * sign_type, a random nonce and a millisecond timestamp, then a sign computed from those entries.
 * When the login check reports an unverified account, doCheckRealAuth opens RegistRealAuthDialog.
 * A successful registration chains straight into doCheckRealAuthWithoutDialog, so the caller gets
 * the age from a fresh check. Results arrive as onBackSuccess(needauth, age) or onBackFailed(code,
 * message).
 */
package com.tencent.qqminisdk.lenovolib.userauth.biz;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.qqminisdk.lenovolib.userauth.GDKParms;
import com.tencent.qqminisdk.lenovolib.userauth.bean.RegistAuthResult;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.HiCallBack;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.HiHttp;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.HttpParams;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.Response;
import com.tencent.qqminisdk.lenovolib.userauth.listener.OnAuthVerifyListener;
import com.tencent.qqminisdk.lenovolib.userauth.listener.OnLoginAuthenListener;
import com.tencent.qqminisdk.lenovolib.userauth.ui.RegistRealAuthDialog;

import java.util.Random;

public enum AuthVerifyBiz {
    INIT;

    /**
     * CHECK_BY_LOGIN and VERIFY_AUTH_END share the value 1; only CHECK_BY_LOGIN is compared in
     * this file, in doCheckRealAuth.
     */
    public static final int CHECK_BY_LOGIN = 1;
    public static final int VERIFY_AUTH_END = 1;
    public static final int VERIFY_MINORS = 1001;

    /**
     * Response code that marks success; it counts as success only when the data field is also
     * non-null.
     */
    private static final int AUTH_RESULT_SUCCESS = 10000;

    private static final String TAG= "authverify";

    /**
     * Builds a string of length characters, each drawn from the 62 letters and digits. nextInt(62)
     * yields 0 to 61, so index 0 gives 'a' and 61 gives '9'. It is used for the 8-character nonce,
     * and length 0 returns an empty string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(62);
            sb.append(str.charAt(num));
        }
        return sb.toString();
    }

    /**
     * Shows the registration dialog and relays its outcome. Success passes through unchanged, and
     * any failure is reported with its code and the fixed message needauthfailed. An account
     * switch is forwarded only to listeners that also implement OnLoginAuthenListener.
     */
    private void intentRealAuthActivity(final Activity context, String st, String realm, boolean needUserForce,
            boolean isLogin, final OnAuthVerifyListener callBack) {
        new RegistRealAuthDialog(context, st, realm, needUserForce, isLogin, new OnLoginAuthenListener() {
            @Override
            public void onBackSuccess(boolean needauth, int age) {
                callBack.onBackSuccess(needauth, age);
            }

            @Override
            public void onBackFailed(int code, String message) {
                callBack.onBackFailed(code, "needauthfailed");
            }

            @Override
            public void onSwichAccount() {
                if (callBack instanceof OnLoginAuthenListener) {
                    ((OnLoginAuthenListener) callBack).onSwichAccount();
                }
            }
        }).showDialog();
    }

    /**
     * 检查账号实名认证信息
     *  @param context
     * @param st
     * @param checkType
     * @param callBack
     */
    public void doCheckRealAuth(final Activity context, final String st, final int checkType,
            final OnAuthVerifyListener callBack) {
        // Exceptions thrown while building or sending the request are only printed, and the
        // callback is then never invoked.
        try {
            HttpParams httpParams = new HttpParams();
            httpParams.put("appId", GDKParms.getSDKAppId(context));
            httpParams.put("sign_type", "RSA2");
            httpParams.put("nonce", getRandomString(8));
            httpParams.put("timestamp", "" + System.currentTimeMillis());
            // sign is added last, so the map handed to getSignStr holds only the four entries
            // above.
            httpParams.put("sign", GDKParms.getSignStr(context, httpParams.httpParams));
            final boolean isMLogin;
            // isMLogin is true only for CHECK_BY_LOGIN, and it sets the dialog's login mode.
            if (checkType == CHECK_BY_LOGIN) {
                isMLogin = true;
            } else {
                isMLogin = false;
            }
            HiHttp.get(GDKParms.Api.getCheckRealAuthUrl(context))
                .headers("realm", "dta-flashgame.lenovo.com.cn")
                .headers("token", st)
                    .params(httpParams)
                    .execute(new HiCallBack<RegistAuthResult>(RegistAuthResult.class) {
                        // Holds the last code parsed by this callback. onError reports it, so an
                        // error before any parse reports 0 with an empty message.
                        int code = 0;

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                            if (callBack != null) {
                                callBack.onBackFailed(code, "");
                            }

                        }

                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                            // A null body, or a body of another type, invokes no callback at all.
                            if (response.body() != null
                                    && response.body() instanceof RegistAuthResult) {
                                RegistAuthResult authResult = (RegistAuthResult) response.body();
                                code = authResult.code;
                                Log.i("LoginOutBiz","doCheckRealAuth code="+code + " "+ authResult.message);
                                // Code 10000 with data succeeds with needauth true and the
                                // server's age. Code 20001 with no data opens the registration
                                // dialog, which then answers the callback. Any other combination,
                                // such as 10000 without data, fails with the server's code and
                                // message.
                                if (AUTH_RESULT_SUCCESS == code && null != authResult.data) {
                                    if (null != callBack) {
                                        callBack.onBackSuccess(true, authResult.data.age);
                                    }
                                    return;
                                }else if (authResult.code==20001 && authResult.data==null) {
                                    // needUserForce is false here, and the realm matches the
                                    // header sent with the check.
                                    intentRealAuthActivity(context, st, "dta-flashgame.lenovo.com.cn", false,
                                            isMLogin, callBack);
                                    return;
                                }
                                if (null != callBack) {
                                    callBack.onBackFailed(authResult.code, authResult.message);
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查账号实名认证信息
     *
     * @param context
     * @param st
     * @param callBack
     */
    public void doCheckRealAuthWithoutDialog(final Context context, final String st, int checkType,
        final OnAuthVerifyListener callBack) {
        // Sends the same signed query as doCheckRealAuth but never opens a dialog. An unverified
        // account (code 20001) is reported through onBackFailed like any other non-success code,
        // which is why a plain Context is enough here.
        try {
            HttpParams httpParams = new HttpParams();
            httpParams.put("appId", GDKParms.getSDKAppId(context));
            httpParams.put("sign_type", "RSA2");
            httpParams.put("nonce", getRandomString(8));
            httpParams.put("timestamp", "" + System.currentTimeMillis());
            httpParams.put("sign", GDKParms.getSignStr(context, httpParams.httpParams));
            HiHttp.get(GDKParms.Api.getCheckRealAuthUrl(context))
                .headers("realm", "dta-flashgame.lenovo.com.cn")
                    .headers("token", st)
                    .params(httpParams)
                    .execute(new HiCallBack<RegistAuthResult>(RegistAuthResult.class) {
                        int code = 0;

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                            if (callBack != null) {
                                callBack.onBackFailed(code, "");
                            }

                        }

                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                            if (response.body() != null
                                    && response.body() instanceof RegistAuthResult) {
                                RegistAuthResult authResult = (RegistAuthResult) response.body();
                                code = authResult.code;
                                if (AUTH_RESULT_SUCCESS == code && null != authResult.data) {
                                    if (null != callBack) {
                                        callBack.onBackSuccess(true, authResult.data.age);
                                    }
                                    return;
                                }
                                if (null != callBack) {
                                    callBack.onBackFailed(authResult.code, authResult.message);
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交认证信息
     *
     * @param context
     * @param st
     * @param callBack
     */
    public void doRegistRealAuth(final Context context, final String st, String idNumber,
        String name, String realm, final OnAuthVerifyListener callBack) {
        // name 名字
        // idNumber 号码
        HttpParams httpParams = new HttpParams();
        // idNumber and name are put before signing, so the map given to getSignStr holds them too.
        // Unlike the checks, this method has no try/catch, so exceptions reach the caller.
        httpParams.put("appId", GDKParms.getSDKAppId(context));
        httpParams.put("idNumber", idNumber);
        httpParams.put("name", name);
        httpParams.put("sign_type", "RSA2");
        httpParams.put("nonce", getRandomString(8));
        httpParams.put("timestamp", "" + System.currentTimeMillis());
        httpParams.put("sign", GDKParms.getSignStr(context, httpParams.httpParams));
        // Parameters are sent as a JSON POST body via toJson, and realm comes from the caller
        // instead of being fixed.
        HiHttp.post(GDKParms.Api.submitVerifyAuthUrl(context))
            .headers("realm", realm)
            .headers("token", st)
                .params(httpParams)
                .toJson()
                .execute(new HiCallBack<RegistAuthResult>(RegistAuthResult.class) {
                    int code = 0;
                    // Defaults that onError reports when no response has been parsed: code 0 and
                    // message error.
                    String message = "error";

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        if (callBack != null) {
                            callBack.onBackFailed(code, message);
                        }

                    }

                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        if (response.body() != null
                                && response.body() instanceof RegistAuthResult) {
                            RegistAuthResult registAuthResult = (RegistAuthResult) response.body();
                            code = registAuthResult.code;
                            message = registAuthResult.message;
                            // A registration success with data does not answer the caller
                            // directly. It runs doCheckRealAuthWithoutDialog with the same st and
                            // listener, so the caller's onBackSuccess carries the age from that
                            // check. With a null callBack nothing is reported.
                            if (AUTH_RESULT_SUCCESS == code && null != registAuthResult.data) {
                                if (null != callBack) {
                                    doCheckRealAuthWithoutDialog(context, st, AuthVerifyBiz.CHECK_BY_LOGIN, callBack);
                                    return;
                                }
                            }
                            if (null != callBack) {
                                callBack.onBackFailed(code, message);
                            }

                        }
                    }
                });
    }

}
