/*
 * Sends the periodic anti-addiction report for a minor. startReport replaces any running
 * ReportPauseCount with a new one, and each of its ticks calls antiAddiction. antiAddiction posts
 * the signed age to the backend and, on a success code, broadcasts an intent limited to this
 * package that carries the status and message. Only one timer is held, in pauseCount, and
 * cancleReport stops it. The enum singleton INIT owns that state, so every caller shares it.
 */
package com.tencent.qqminisdk.lenovolib.userauth.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqminisdk.lenovolib.userauth.GDKParms;
import com.tencent.qqminisdk.lenovolib.userauth.LogUtil;
import com.tencent.qqminisdk.lenovolib.userauth.SDKUtility;
import com.tencent.qqminisdk.lenovolib.userauth.bean.FeadBackResult;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.HiCallBack;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.HiHttp;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.HttpParams;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.PauseCount;
import com.tencent.qqminisdk.lenovolib.userauth.httplib.Response;

public enum LoginOutBiz {
    INIT;

    public static final int LOGIN_ONLINE = 1;
    public static final int LOGIN_OFFLINE = 2;

    public static final int RESULT_LOGIN_LIMIT = 1;
    public static final int RESULT_LOGIN_VERIFY = 2;
    public static final int RESULT_LOGIN_ACTIVE = 3;// 主动登录

    public static final int RESULT_FEADBACK_NORMAL = 1;
    public static final int RESULT_FEADBACK_LIMIT = 2;

    /**
     * Server code for a successful report; any other code is only logged.
     */
    private final int RESULT_SUCCESS = 10000;

    private static final String TAG = "LoginOutBiz";
    /**
     * Report interval in seconds; startReport multiplies it by 1000, giving 60000 ms.
     */
    private int duration = 60;// 定时上报
    /**
     * When false, startReport only stops an existing timer and starts none.
     */
    private boolean enableReport = true;// 定时上报

    private void refreshSt(final Context context, Response response) {
    }

    private long sessionId = -1;// 本次登陆 id
    private String pi = null;
    private int logStatus = 0;

    private String st = "";

    /**
     * Does nothing without a network. Unlike the auth checks, the signed parameters here are only
     * age, appId and sign_type, with no nonce or timestamp.
     */
    private void antiAddiction(Context context, int age,  String st){
        if (SDKUtility.hasNetwork(context)) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("age", age+"");
            httpParams.put("appId", GDKParms.getSDKAppId(context));
            httpParams.put("sign_type", "RSA2");
            httpParams.put("sign", GDKParms.getSignStr(context, httpParams.httpParams));
            HiHttp.post(GDKParms.Api.preventAddiction(context))
                .headers("realm", SDKUtility.getAppID(context))
                .headers("token", st)
                    .params(httpParams)
                    .toJson()
                    .execute(new HiCallBack<FeadBackResult>(FeadBackResult.class) {
                        int code = 0;

                        @Override
                        public void onError(Response response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response response) {
                            super.onSuccess(response);
                            try {
                                if (response.body() != null
                                        && response.body() instanceof FeadBackResult) {
                                    FeadBackResult antiAddicationResult = (FeadBackResult) response.body();
                                    code = antiAddicationResult.code;
                                    Log.i(TAG, "get request code=" + code);
                                    // The intent is limited to this package, so only the app's own
                                    // receivers get it. status is the server's
                                    // preventAddictionType. For any type other than 1 an
                                    // antimessage extra is added, which falls back to the
                                    // top-level message when the data message is empty.
                                    if (RESULT_SUCCESS == antiAddicationResult.code) {
                                        Intent intent = new Intent("com.lenovogame.action.antiaddiction.status");
                                        intent.setPackage(context.getPackageName());
                                        intent.putExtra("status", antiAddicationResult.data.preventAddictionType);
                                        if (null != antiAddicationResult.data && 1 != antiAddicationResult.data.preventAddictionType) {
                                            String message = antiAddicationResult.data.preventAddictionMsg;
                                            intent.putExtra("antimessage",
                                                TextUtils.isEmpty(message) ? antiAddicationResult.message : message);
                                        }
                                        // A broadcast failure is ignored here and does not reach
                                        // the outer handler.
                                        try {
                                            Log.i(TAG,"sendbroadcast status="+antiAddicationResult.data.preventAddictionType);
                                            context.sendBroadcast(intent);
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        // A 401 code hands the response to refreshSt.
                                        if (code == 401) {
                                            refreshSt(context, response);
                                        }
                                        LogUtil.d(TAG, "doData onSuccess: " + response.body()
                                                + " code:" + antiAddicationResult.code);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    /**
     * Stops the current timer if one exists; the reference itself is kept.
     */
    public void cancleReport() {
        if (null != pauseCount) {
            pauseCount.cancel();
        }
    }

    private ReportPauseCount pauseCount = null;

    public void startReport(Context context, int age, String st) {
        if (!enableReport) {
            if (null != pauseCount) {
                pauseCount.cancel();
            }
            return;
        }
        // Cancelling first keeps at most one report timer alive when startReport is called again.
        cancleReport();

        // Passes Integer.MAX_VALUE as the count and duration * 1000 as the duration, so 60 seconds
        // becomes 60000 ms.
        pauseCount = new ReportPauseCount(context, Integer.MAX_VALUE, duration * 1000, true, age, st);
        pauseCount.start();
    }

    /**
     * Holds the context, age and token captured at start, so every tick repeats the same report.
     */
    private class ReportPauseCount extends PauseCount {
        private String mSt;
        private Context mContext;
        private int mAge;

        public ReportPauseCount(Context context, int count, long duration, boolean enableCountdown, int age, String st) {
            super(count, duration, enableCountdown);
            mContext = context;
            mAge = age;
            mSt = st;
        }

        @Override
        public void onTick(final int currCount) {
            LogUtil.d(TAG, "onTick currCount " + currCount);
            // Each tick sends one report unless the context is null.
            if (null != mContext) {
                antiAddiction(mContext, mAge, mSt);
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
