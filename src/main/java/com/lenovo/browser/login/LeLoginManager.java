/*
 * Drives Lenovo ID sign-in for the browser through LenovoIDApi and keeps the outcome in one shared
 * manager. On success, each Activity-based login method first gets a token for the fixed realm. An
 * AsyncTask then stores the token and looks up the user id. Back on the main thread it stores the
 * id, records a statistics event, passes a LeUserInfoModel to the static listener through login()
 * and puts the token into a session cookie. The token and user id persist in shared preferences
 * under two keys, which the cached-value methods read and clear. onRelease clears the static
 * instance and listener, so login() does nothing until getInstance() builds a new manager.
 */
package com.lenovo.browser.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.AccountInfo;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import com.lenovo.lsf.lenovoid.OnUkiInfoListener;
import com.lenovo.lsf.lenovoid.UkiInfo;

public class LeLoginManager extends LeBasicManager {
    public static final String ACTION_LENOVOUSER_STATUS = "android.intent.action.LENOVOUSER_STATUS";
    /**
     * Used as the model's type for Lenovo ID logins, and LeUserLoginNet compares against it to
     * choose the encrypted request body.
     */
    static final String LENOVOCENTER = "5";
    private static final String LENOVOID = "4";
    public static final String LOGCENTER_STATUS = "com.browser.lenovocenter.status";
    public static final String REALM_STRING = "supernote.lenovo.com";
    /**
     * Static, so every instance shares it; it changes only through setListener and onRelease.
     */
    private static LeLoginBridger mListener = null;
    private static LeLoginManager sInstance;
    /**
     * Preference key names; the getters and clearers below use the same keys the login callbacks
     * write to.
     */
    private String SHAREPREF_USERID = "lsf_userid";
    private String SHAREPREF_USERID_TOKEN = "lsf_userid_token";

    /**
     * Double-checked creation under the class lock. When reuse() returns false the lock is taken,
     * but a new manager is built only if sInstance is null, so an existing one is still returned.
     */
    public static LeLoginManager getInstance() {
        LeBasicManager leBasicManager = sInstance;
        if (leBasicManager == null || !leBasicManager.reuse()) {
            synchronized (LeLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LeLoginManager();
                    sInstance.setListener(new LeLoginBridger());
                }
            }
        }
        return sInstance;
    }

    public void setListener(LeLoginBridger leLoginBridger) {
        mListener = leLoginBridger;
    }

    /**
     * Does nothing unless both the instance and the listener are set, so calls made after
     * onRelease are silently dropped.
     */
    public static void login(LeUserInfoModel leUserInfoModel, boolean needProgress) {
        if (!(sInstance == null || mListener == null)) {
            mListener.login(leUserInfoModel, needProgress);
        }
    }

    private void onGetAccountsPermissionDenied() {
        Toast.makeText(LeContextContainer.sContext, "使用账号的权限未授权，将无法进行账号登录和同步", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same check as checkLenovoLogin: true only when the SDK reports ONLINE, so any other status
     * counts as logged out.
     */
    public boolean checkAccountLogin(Context context) {
        return LenovoIDApi.getStatus(context) == LOGIN_STATUS.ONLINE;
    }

    public boolean checkLenovoLogin(Context context) {
        return LenovoIDApi.getStatus(context) == LOGIN_STATUS.ONLINE;
    }

    /**
     * Uses the global context so callers without a Context can still ask.
     */
    public boolean checkLenovoLogin() { return checkLenovoLogin(LeContextContainer.sContext); }

    /**
     * Relies on LeContextContainer.sActivity being set; the SDK receives it as the Activity to log
     * in from.
     */
    public void loginByLenovoId(boolean needProgress) { loginByLenovoId(LeContextContainer.sActivity, needProgress); }

    public void loginWithLenovoId(boolean needProgress) { loginByLenovoId(needProgress); }

    public void loginByLenovoId(Activity activity, final boolean needProgress) {
        final Context context = activity;
        // The realm literal has the same value as REALM_STRING, and the later getUserId call uses
        // it too, so the token and the id lookup stay in one realm.
        LenovoIDApi.getStData(
                activity,
                "supernote.lenovo.com",
                new OnAuthenListener() {
                    @Override
                    public void onFinished(boolean stat, final String tokenStr) {
                        String errMsg = "";
                        if (stat) {
                            final LeUserInfoModel leUserInfoModel = new LeUserInfoModel();
                            leUserInfoModel.setType(LeLoginManager.LENOVOCENTER);
                            leUserInfoModel.setCode(tokenStr);
                            leUserInfoModel.setUid(LeLoginManager.REALM_STRING);
                            // Runs before the user id is known, straight after the token arrives.
                            LeBookmarkManager.getInstance().refreshDataSync();
                            new AsyncTask<Void, Void, AccountInfo>() {

                                @Override
                                protected AccountInfo doInBackground(Void... voidArr) {
                                    new LeSharedPrefUnit(LePrimitiveType.STRING,
                                            LeLoginManager.this.SHAREPREF_USERID_TOKEN,
                                            "").setValue(tokenStr);
                                    return LenovoIDApi.getUserId(context, tokenStr, "supernote.lenovo.com");
                                }

                                @Override
                                protected void onPostExecute(AccountInfo accountInfo) {
                                    // onPostExecute runs on the main thread. The id is stored
                                    // before login() so that anything the listener triggers can
                                    // already read it through getCachedlsfID.
                                    String userId = accountInfo.getUserId();
                                    new LeSharedPrefUnit(LePrimitiveType.STRING, LeLoginManager.this.SHAREPREF_USERID, "").setValue(userId);
                                    ParamMap leSDKUserParamMap = new ParamMap();
                                    leSDKUserParamMap.put(1, "ts", userId);
                                    LeStatisticsManager.trackEvent("in", "loginfo", "", 0, leSDKUserParamMap);
                                    leUserInfoModel.setlUid(userId);
                                    // The listener gets the model with type, token, realm and user
                                    // id all filled. The cookie is written only after that.
                                    LeLoginManager.login(leUserInfoModel, needProgress);
                                    LeLoginManager.this.syncCookieToUrls(context, tokenStr);
                                }
                            }.execute(new Void[0]);
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("get LenovoId token errMsg = ");
                        if (tokenStr != null) {
                            errMsg = tokenStr;
                        }
                        stringBuilder.append(errMsg);
                    }
                },
                null);
    }

    /**
     * Same flow as loginByLenovoId(Activity, boolean), plus an event broadcast once the user id is
     * stored.
     */
    public void loginByLenovoIdAndEvent(Activity activity, final boolean needProgress) {
        final Context context = activity;
        LenovoIDApi.getStData(
                activity,
                "supernote.lenovo.com",
                new OnAuthenListener() {
                    @Override
                    public void onFinished(boolean stat, final String tokenStr) {
                        String errMsg = "";
                        if (stat) {
                            final LeUserInfoModel leUserInfoModel = new LeUserInfoModel();
                            leUserInfoModel.setType(LeLoginManager.LENOVOCENTER);
                            leUserInfoModel.setCode(tokenStr);
                            leUserInfoModel.setUid(LeLoginManager.REALM_STRING);
                            LeBookmarkManager.getInstance().refreshDataSync();
                            new AsyncTask<Void, Void, AccountInfo>() {

                                @Override
                                protected AccountInfo doInBackground(Void... voidArr) {
                                    new LeSharedPrefUnit(LePrimitiveType.STRING,
                                            LeLoginManager.this.SHAREPREF_USERID_TOKEN,
                                            "").setValue(tokenStr);
                                    return LenovoIDApi.getUserId(context, tokenStr, "supernote.lenovo.com");
                                }

                                @Override
                                protected void onPostExecute(AccountInfo accountInfo) {
                                    String userId = accountInfo.getUserId();
                                    new LeSharedPrefUnit(LePrimitiveType.STRING, LeLoginManager.this.SHAREPREF_USERID, "").setValue(userId);
                                    // Broadcast after the id is persisted and before login(), so
                                    // receivers see the new cached id.
                                    LeEventCenter.getInstance().broadcastEvent(305);
                                    ParamMap leSDKUserParamMap = new ParamMap();
                                    leSDKUserParamMap.put(1, "ts", userId);
                                    LeStatisticsManager.trackEvent("in", "loginfo", "", 0, leSDKUserParamMap);
                                    leUserInfoModel.setlUid(userId);
                                    LeLoginManager.login(leUserInfoModel, needProgress);
                                    LeLoginManager.this.syncCookieToUrls(context, tokenStr);
                                }
                            }.execute(new Void[0]);
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("get LenovoId token errMsg = ");
                        if (tokenStr != null) {
                            errMsg = tokenStr;
                        }
                        stringBuilder.append(errMsg);
                    }
                },
                null);
    }

    /**
     * Same flow, but reports to leTokenCallBack and always calls login() without progress UI.
     */
    public void loginByLenovoIdCallBack(Activity activity, final LeTokenCallBack leTokenCallBack) {
        final Context context = activity;
        LenovoIDApi.getStData(
                activity,
                "supernote.lenovo.com",
                new OnAuthenListener() {
                    @Override
                    public void onFinished(boolean stat, final String tokenStr) {
                        String errMsg = "";
                        if (stat) {
                            final LeUserInfoModel leUserInfoModel = new LeUserInfoModel();
                            leUserInfoModel.setType(LeLoginManager.LENOVOCENTER);
                            leUserInfoModel.setCode(tokenStr);
                            leUserInfoModel.setUid(LeLoginManager.REALM_STRING);
                            LeBookmarkManager.getInstance().refreshDataSync();
                            new AsyncTask<Void, Void, AccountInfo>() {

                                @Override
                                protected AccountInfo doInBackground(Void... voidArr) {
                                    new LeSharedPrefUnit(LePrimitiveType.STRING,
                                            LeLoginManager.this.SHAREPREF_USERID_TOKEN,
                                            "").setValue(tokenStr);
                                    return LenovoIDApi.getUserId(context, tokenStr, "supernote.lenovo.com");
                                }

                                @Override
                                protected void onPostExecute(AccountInfo accountInfo) {
                                    String userId = accountInfo.getUserId();
                                    new LeSharedPrefUnit(LePrimitiveType.STRING, LeLoginManager.this.SHAREPREF_USERID, "").setValue(userId);
                                    // The caller learns of success with the token before login()
                                    // and the cookie write run.
                                    leTokenCallBack.onResult(true, tokenStr);
                                    ParamMap leSDKUserParamMap = new ParamMap();
                                    leSDKUserParamMap.put(1, "ts", userId);
                                    LeStatisticsManager.trackEvent("in", "loginfo", "", 0, leSDKUserParamMap);
                                    leUserInfoModel.setlUid(userId);
                                    LeLoginManager.login(leUserInfoModel, false);
                                    LeLoginManager.this.syncCookieToUrls(context, tokenStr);
                                }
                            }.execute(new Void[0]);
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("get LenovoId token errMsg = ");
                        if (tokenStr != null) {
                            errMsg = tokenStr;
                        }
                        stringBuilder.append(errMsg);
                        // Passes the raw tokenStr, not errMsg, so the callback may receive null.
                        leTokenCallBack.onResult(false, tokenStr);
                    }
                },
                null);
    }

    /**
     * The logout listener is registered before the account page opens, so a logout done on that
     * page triggers updateWhenLoginOut.
     */
    public void loginOutLenovoId(Context context) {
        LenovoIDApi.setLogoutFinishListener(new OnLogoutFinishListener() {
            public void onLogoutFinish() {
                LeUserCenterManager.getInstance().updateWhenLoginOut();
            }
        });
        showAccountPage(context);
    }

    public void showAccountPage(Context context) {
        LenovoIDApi.showAccountPage(context, REALM_STRING, null);
    }

    /**
     * Clears the statics so later static login() calls become no-ops, and returns true.
     */
    protected boolean onRelease() {
        LeLog.e("CM:LoginManager recycle");
        mListener = null;
        sInstance = null;
        return true;
    }

    /**
     * Returns "" both when nothing was stored and after clearCachedlsfID, so callers cannot tell
     * those cases apart.
     */
    public String getCachedlsfID() {
        return new LeSharedPrefUnit(LePrimitiveType.STRING, this.SHAREPREF_USERID, "").getString();
    }

    public void clearCachedlsfID() {
        new LeSharedPrefUnit(LePrimitiveType.STRING, this.SHAREPREF_USERID, "").setValue("");
    }

    /**
     * Holds the token written in doInBackground during login, or "" if none.
     */
    public String getCachedlsfToken() {
        return new LeSharedPrefUnit(LePrimitiveType.STRING, this.SHAREPREF_USERID_TOKEN, "").getString();
    }

    public void clearCachedlsfToken() {
        new LeSharedPrefUnit(LePrimitiveType.STRING, this.SHAREPREF_USERID_TOKEN, "").setValue("");
    }

    /**
     * The listener is called only when context is non-null and the result has an empty error code.
     * It then runs on the main looper with zero delay; in every other case it is never called.
     */
    public void getUkiInfo(final Context context, final LeUserUkInfoListener leUserUkInfoListener) {
        LenovoIDApi.getUkiInfo(context, new OnUkiInfoListener() {
            public void onResult(final UkiInfo ukiInfo) {
                if (context != null) {
                    LeThreadCore.getInstance().postOnMainLooper(new LeSafeRunnable() {

                        public void runSafely() {
                            if (TextUtils.isEmpty(ukiInfo.getErrorcode())) {
                                String alias = ukiInfo.getAlias();
                                leUserUkInfoListener.onResult(ukiInfo.getAvatar(), alias);
                            }
                        }
                    }, 0);
                }
            }
        }, "supernote.lenovo.com");
    }

    // Replaces the session cookies with one carrying the login token for the lenovo.com.cn domain.
    private void syncCookieToUrls(Context context, String token) {
        CookieManager instance = CookieManager.getInstance();
        // Removes every session cookie, not just lenovo.com.cn ones. The new cookie sets no
        // expiry, so it is also a session cookie and the next login's removal clears it.
        instance.removeSessionCookies(null);
        instance.setCookie("lenovo.com.cn", "random=" + token + ";Domain=.lenovo.com.cn;Path = /");
        // Writes the cookie store to persistent storage now instead of waiting for the periodic
        // sync.
        instance.flush();
    }

    /**
     * Must run before the other LenovoIDApi calls here. The logout listener is registered only
     * when isLsfInstall returns false for com.lenovo.lsf.
     */
    public void initLenovoID(Activity activity) {
        LenovoIDApi.init(activity, "", null);
        if (!LeUserCenterManager.isLsfInstall(activity, "com.lenovo.lsf")) {
            LenovoIDApi.setLogoutFinishListener(new OnLogoutFinishListener() {
                public void onLogoutFinish() {
                    LeUserCenterManager.getInstance().updateWhenLoginOut();
                }
            });
        }
    }
}
