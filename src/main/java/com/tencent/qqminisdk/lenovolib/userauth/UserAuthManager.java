/*
 * Runs the login-time real-name check as an enum singleton. verification asks AuthVerifyBiz to
 * check the token st, then turns the age it gets back into an OnAuthenListener.onFinished result.
 * For users under 18 it also starts the periodic anti-addiction report in LoginOutBiz, which keeps
 * running until that class cancels it.
 */
package com.tencent.qqminisdk.lenovolib.userauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.qqminisdk.lenovolib.userauth.biz.AuthVerifyBiz;
import com.tencent.qqminisdk.lenovolib.userauth.biz.LimitLoginBiz;
import com.tencent.qqminisdk.lenovolib.userauth.biz.LoginOutBiz;
import com.tencent.qqminisdk.lenovolib.userauth.listener.OnAuthenListener;
import com.tencent.qqminisdk.lenovolib.userauth.listener.OnLoginAuthenListener;
import com.tencent.qqminisdk.lenovolib.userauth.ui.StartGameLoadDialog;

public enum UserAuthManager {
    INIT;

    private static final String TAG = "UserAuthManager";

    public boolean isActivite() {
        return true;
    }

    private static boolean isLimitLoginTime = true;

    public static boolean isLimitLoginTime() {
        return isLimitLoginTime;
    }

    public static Context mAppContext;

    /**
     * Swaps the stored context for its application context on each call and returns it; returns
     * null while mAppContext has not been set.
     */
    public static Context AppContext() {
        if (null != mAppContext) {
            mAppContext = mAppContext.getApplicationContext();
        }
        return mAppContext;
    }

    /**
     * 返回登录状态
     * onFinish
     * onError
     *
     * @param st
     */
    public void verification(final Activity context, final String st, final OnAuthenListener callback) {
        // CHECK_BY_LOGIN makes the check open the real-name dialog in login mode when the account
        // is not yet verified.
        AuthVerifyBiz.INIT.doCheckRealAuth(context, st, AuthVerifyBiz.CHECK_BY_LOGIN, new OnLoginAuthenListener() {

            @Override
            public void onBackFailed(int code, String message) {
                LogUtil.d("verification", "--onBackFailed:code:" + code + " message:" + message);
                dismissLoading();

                if (callback != null) {
                    callback.onFinished(false, message);

                }

            }

            @Override
            public void onSwichAccount() {
                dismissLoading();
            }

            @Override
            public void onBackSuccess(boolean needauth, int age) {
                dismissLoading();
                // needauth true means the check succeeded. needauth false with an age of 0 or less
                // finishes with closeAuth, and needauth false with a positive age produces no
                // callback at all.
                if (needauth) {
                    doLoginSuccess(context, st, true, age, callback);
                } else if (!needauth && age <= 0) {
                    callback.onFinished(false, "closeAuth");
                }

            }
        });
    }

    private void doLoginSuccess(final Activity context, final String st, boolean isNeedAuth, int age,
        OnAuthenListener callback) {
        LogUtil.d(TAG, "doLoginSuccess age=" + age);
        if (callback != null) {
            // Age 17 finishes with antiaddiction and starts the report timer; age 18 or more
            // finishes with success. When callback is null nothing happens, and no report is
            // started either.
            if (age < 18) {
                callback.onFinished(true, "antiaddiction");
                LogUtil.d(TAG, "doLoginSuccess start report=" + age);
                LoginOutBiz.INIT.startReport(context, age, st);
            } else {
                callback.onFinished(true, "success");
            }
        }
    }

    private StartGameLoadDialog mLoadDialog;

    private void dismissLoading() {
        if (null != mLoadDialog) {
            LogUtil.d(TAG, "dismissLoading");
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }

    /**
     * 限制在特定时间区间内的登录请求
     *
     * @param context
     * @param callback
     */
    private void limitLogin(final Context context, String st, final OnAuthenListener callback) {
        LimitLoginBiz.INIT.limitLogin(context, st);
        if (callback != null) {
            callback.onFinished(false, st);
        }
    }

}
