/*
 * Wraps the Lenovo ID SDK in a single enum instance that logs in, reads the ST string for the app
 * realm and caches the account's id, name and UkiInfo. Login starts with doAutoLogin on the main
 * thread. Its quick-login result feeds initInfo, which looks up the account on a worker thread and
 * stores the UkiInfo when that callback fires. Several fields are shared by main-thread code,
 * worker threads and SDK callbacks: the cached account fields, and stDate, which holds the last ST
 * string and is read by isLogin. The login-status broadcast receiver runs auto login again on an
 * online status, and logs out and clears the caches on an offline one.
 */
package com.lenovo.browser.asr.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.asr.AsrTokenBiz;
import com.lenovo.lsf.lenovoid.AccountInfo;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.OnThirdLoginListener;
import com.lenovo.lsf.lenovoid.OnUkiInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.UkiInfo;

/**
 * INIT is the only constant, so every caller shares one instance and one set of cached fields.
 */
public enum LenovoIDSdkBiz {
    INIT;

    /**
     * getUserId, getUserInfo, init and the boolean getStData overload always use this realm;
     * doAutoLogin passes it on to the quick login.
     */
    public static final String REALM = "com.lenovo.menu_assistant";
    public static final String TAG = "LenovoIdBiz";

    public static final String LOGIN_LIMIT = "login_limit";

    public static final String LOGIN_LIMIT_APPEAL = "login_limit_appeal";

    private String lenovoId = "";
    private String userName = "";
    /**
     * Holds the last string an ST callback delivered, which is an SDK error code rather than a
     * ticket when quick login failed; clear() leaves it unchanged.
     */
    private String stDate;
    private UkiInfo mUkiInfo;
    private String idStr = "";
    /**
     * No-op listener passed to every SDK call here that accepts one, so picking a third-party
     * platform triggers nothing in this class.
     */
    OnThirdLoginListener onThirdLoginListener = new OnThirdLoginListener() {

        @Override
        public void chooseThridPlatform(String platform) {
        }
    };

    /**
     * The null checks only skip assignments, so afterwards id and name are always "" or null and
     * UkiInfo is null.
     */
    private void clear() {
        if (lenovoId != null) {
            lenovoId = "";
        }
        if (userName != null) {
            userName = "";
        }
        if (mUkiInfo != null) {
            mUkiInfo = null;
        }
    }

    /**
     * Runs on a HIGH-priority worker. lenovoId is replaced only by a non-empty id, so a failed
     * lookup keeps the previous id, while userName comes from the cache-first getUserName.
     */
    private void initInfo(final Context context, final String st) {
        HiThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                AccountInfo accountInfo = getUserId(context, st);
                if (accountInfo != null) {
                    String idStr = accountInfo.getUserId();
                    userName = getUserName(context);
                    Log.i(TAG, "user id is empty?" + TextUtils.isEmpty(idStr));
                    if (!TextUtils.isEmpty(idStr)) {
                        lenovoId = idStr;
                    }
                }

                // Runs even when the account lookup returned null; mUkiInfo is set only when the
                // SDK calls back, so getUkiInfo can return null until then.
                getUserInfo(context, new OnUkiInfoListener() {
                    @Override
                    public void onResult(UkiInfo ukiInfo) {
                        mUkiInfo = ukiInfo;
                    }
                });
            }
        });
    }

    /**
     * Posts the quick login to the main looper, so it may be started from any thread. On a
     * non-empty ST the callback gets (true, st) after initInfo is queued; otherwise it gets the
     * failure pair unchanged.
     */
    public void doAutoLogin(final Context activity, final OnAuthenListener callback, final String loginType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                OnAuthenListener stListener = new OnAuthenListener() {
                    @Override
                    public void onFinished(boolean success, final String st) {
                        stDate = st;
                        // With a null callback this returns before initInfo, so the cached account
                        // data is not refreshed; the receiver passes a non-null no-op listener, so
                        // its logins do refresh it.
                        if (callback == null) {
                            return;
                        }
                        // Failure or an empty ST is passed through as received, e.g. (false,
                        // errorCode) from getStDataByQuickLogin.
                        if (!(success && !TextUtils.isEmpty(st))) {
                            callback.onFinished(success, st);
                        } else {
                            Log.i(TAG, "login success " + loginType);
                            initInfo(activity, st);
                            callback.onFinished(true, st);
                        }
                    }
                };

                INIT.getStDataByQuickLogin(activity, REALM, stListener);
            }
        });

    }

    /**
     * Starts the SDK request on a worker thread, stores the result string in stDate and forwards
     * it; iAuthResult must not be null.
     */
    public void getStData(final Context context, final String realm, final OnAuthenListener iAuthResult) {
        HiThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                LenovoIDApi.getStData(context, realm, new OnAuthenListener() {
                    @Override
                    public void onFinished(boolean success, String st) {
                        stDate = st;
                        iAuthResult.onFinished(success, st);
                    }
                }, onThirdLoginListener);
            }
        });
    }

    public void getStDataByQuickLogin(Context context, String realm, final OnAuthenListener listener) {
        LenovoIDApi.getStDataInfoEx(context, realm, new OnSTInfoListener() {
            @Override
            public void onFinished(STInfo stInfo) {
                // On failure the error code takes the ST's place in the second argument, so
                // listeners must check success before treating that string as a ticket.
                final boolean hasSt = stInfo.isStinfo();
                listener.onFinished(hasSt, hasSt ? stInfo.getSt() : stInfo.getErrorCode());


            }
        }, onThirdLoginListener);
    }

    public UkiInfo getUkiInfo() {
        return mUkiInfo;
    }

    public AccountInfo getUserId(Context context, String st) {
        return LenovoIDApi.getUserId(context, st, REALM);
    }


    public void getUserInfo(Context context, final OnUkiInfoListener listener) {
        LenovoIDApi.getUkiInfo(context, new OnUkiInfoListener() {
            @Override
            public void onResult(UkiInfo ukiInfo) {
                listener.onResult(ukiInfo);
            }
        }, REALM);
    }

    /**
     * Asks the SDK only while the cached name is empty or null; once set, it is returned until
     * clear() runs.
     */
    public String getUserName(Context context) {
        if (TextUtils.isEmpty(userName)) {
            userName = LenovoIDApi.getUserName(context);
        }
        return userName;
    }

    public void init(Context context) {
        LenovoIDApi.init(context, REALM, null);
    }

    /**
     * Logged in means the SDK reports ONLINE and the stored ST string does not start with "USS-".
     * For example, ONLINE with stDate "USS-x" gives false, and ONLINE with a null or empty stDate
     * gives true.
     */
    public boolean isLogin(Context context) {
        boolean online = (LenovoIDApi.getStatus(context) == LOGIN_STATUS.ONLINE);
        if (online && !TextUtils.isEmpty(stDate)) {
            if (stDate.startsWith("USS-")) {
                return false;
            }
        }
        return online;
    }

    /**
     * On a worker thread, fetches an ST with the cache cleared, then the account for reamID, and
     * reports once from that thread: (false, message) on an SDK error, (true, "verified"), (false,
     * "unVerified"), or (false, "false") when no account info came back.
     */
    public void issVerified(final Context context, final String reamID, final OnAuthenListener onAuthenListener) {
        HiThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                String st = LenovoIDApi.getStData(context, reamID, true);
                AccountInfo accountInfo = LenovoIDApi.getAccountInfo(context, st, reamID);
                if (accountInfo != null) {
                    if (accountInfo.getErrorMessage() != null) {
                        onAuthenListener.onFinished(false, accountInfo.getErrorMessage());
                        new StringBuilder().append("issVerified error:").append(accountInfo.getErrorMessage());
                    } else if (accountInfo.isVerified()) {
                        onAuthenListener.onFinished(true, "verified");
                    } else {
                        onAuthenListener.onFinished(false, "unVerified");
                    }
                } else {
                    onAuthenListener.onFinished(false, "false");
                }
            }
        });
    }

    /**
     * Logs out on a worker thread and hands the SDK's boolean to the listener on the main thread,
     * with an empty string; listener may be null.
     */
    public void setLogout(final Context context, final OnAuthenListener listener) {
        HiThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                final boolean loggedOut = LenovoIDApi.setLogout(context);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinished(loggedOut, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * initInfo runs whatever success reports, using whatever string the SDK returned.
     */
    public void syncUserInfo(final Context context) {
        getStData(context, REALM, new OnAuthenListener() {
            @Override
            public void onFinished(boolean success, String st) {
                initInfo(context, st);
            }
        });
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered with
     * that Context; the catch prints it and returns.
     */
    public void unregisterLoginReceiver(Activity activity) {
        try {
            if (loginStatusReceiver != null) {
                activity.unregisterReceiver(loginStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous fetch for REALM; unlike the listener overload, it does not update stDate.
     */
    public String getStData(Context context, boolean clearCache) {
        return LenovoIDApi.getStData(context, REALM, clearCache);

    }

    /**
     * The three status actions are handled the same way, and any other action falls through the
     * switch untouched.
     */
    private final BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            new StringBuilder().append("loginStatusReceiver action:").append(action);
            switch (intent.getAction()) {
                case "com.lenovo.lsf.sdk.LENOVOUSER_STATUS":
                case "com.lenovo.lsf.action.LENOVOUSER_STATUS":
                case "android.intent.action.LENOVOUSER_STATUS":
                    String status = intent.getStringExtra("status");
                    Log.i(TAG, "from intent get status value:" + status);
                    // ONLINE starts a fresh auto login; the listener is a no-op but non-null, so
                    // doAutoLogin goes on to initInfo.
                    if (TextUtils.equals(LenovoIDApi.LENOVOUSER_ONLINE, status)) {
                        //登录
                        doAutoLogin(context, new OnAuthenListener() {
                            @Override
                            public void onFinished(boolean success, String st) {
                            }
                        }, "1");
                    } else if (TextUtils.equals(LenovoIDApi.LENOVOUSER_OFFLINE,
                            status)) {
                        //退出登录
                        LenovoIDSdkBiz.INIT.setLogout(context, null);
                        // setLogout runs on a worker thread, so these two clears can complete
                        // before the SDK logout does.
                        AsrTokenBiz.INIT.clear();
                        LenovoIDSdkBiz.INIT.clear();
                    }
                    break;
            }
        }
    };

}
