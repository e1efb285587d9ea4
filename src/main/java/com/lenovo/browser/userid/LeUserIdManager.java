/*
 * Singleton around the LenovoIDApi account SDK that reads the token and user name, shows the login
 * page and starts syncs through its LeUserIdBridger listener. The token and user name are read
 * only when permission 13 is granted; otherwise they are null. Background tasks get a token and
 * pass it to the listener through onFinished or syncData. With no token, a permission-gated SDK
 * request is made with the listener as callback. inAccountPage marks that the account page was
 * opened, and updateUsername uses it to refresh the SyncView once. LAST_SYNC_TIME stores the last
 * sync time in milliseconds; updateSyncTime writes it and getLastSyncTime formats it.
 */
package com.lenovo.browser.userid;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.BaseAsyncTask;
import com.lenovo.browser.core.DataType;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.SafeAsyncTask;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.core.utils.ToastUtils;
import com.lenovo.browser.settinglite.SyncView;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.PrefItem;

public class LeUserIdManager extends LeBasicManager {
	

    /**
     * Realm passed to every LenovoIDApi token and account-page call in this class.
     */
    public static final String REALM_STRING = "sync-realm.example";
    //上次同步的时间
    public static final PrefItem LAST_SYNC_TIME = new PrefItem(DataType.LONG,
            "bookmark_sync_supernote_last_time", 0L);

    /**
     * Set when user info arrives in onReceiveNoteUserInfo and passed on to the bridger's
     * onLoginSuccess.
     */
    private UserIdInfo mCurrentUser;
    /**
     * While true, the bridger opens the SyncView instead of requesting user info, then resets this
     * flag to false.
     */
    private boolean  isFromSetting = false;
    private LeUserIdBridger mListener;// 服务器网络请求回调
    /**
     * One-shot: cleared after it receives a user name in checkLogin, or by removeLoginListener.
     */
    private LoginCallback mLoginListener;
    private SyncView mSyncView;
    /**
     * Set when the login page is requested; updateUsername refreshes the SyncView once and clears
     * it.
     */
    private boolean inAccountPage = false;
    private static LeUserIdManager sInstance;
    /**
     * Initialises the SDK with the main activity, so LeMainActivity.sMainActivity must be set
     * before the first getInstance.
     */
    private LeUserIdManager() {
        LenovoIDApi.init(LeMainActivity.sMainActivity, null, null);
    }

    public static LeUserIdManager getInstance() {
        // When sInstance exists, the same instance is returned whatever reuse() says; a new one is
        // built only after onRelease clears sInstance.
        if (sInstance == null || !sInstance.reuse()) {
            if (sInstance == null) {
                synchronized (LeUserIdManager.class) {
                    // Double-checked creation; the bridger is attached as listener as soon as the
                    // instance exists.
                    if (sInstance == null) {
                        sInstance = new LeUserIdManager();
                        sInstance.setListener(new LeUserIdBridger());
                    }
                }
            }
        }

        return sInstance;
    }
    

	private void onGetAccountsPermissionDenied() {
        ToastUtils.show(sContext, "使用通讯录的权限未授权，将无法进行账号登录和同步");
    }

    /**
     * Does nothing before the singleton exists.
     */
    public static void updateUsername() {
        if (sInstance != null) {
            sInstance.checkLogin();// 检查是否已登录
            if(sInstance.mSyncView != null && sInstance.inAccountPage){
            	sInstance.mSyncView.refreshUserName();
            	sInstance.inAccountPage = false;
            }
        }
    }

    /**
     * 检查是否登录成功
     */
    public boolean checkLogin() {
        // Returns true only when a name exists and a login callback was waiting; e.g. after
        // login(cb) with a name present, cb gets the name, is dropped, and the result is true. A
        // logged-in user with no waiting callback yields false.
        String data = getUserName(sContext);
        boolean isLogin = false;
        if (!TextUtils.isEmpty(data) && mLoginListener != null) {
            mLoginListener.onUserNameReceived(data);
            mLoginListener = null;
            isLogin = true;

        }
        return isLogin;
    }

    public String getLastSyncTime(Context context) {
        long lastSyncTime = LAST_SYNC_TIME.getLong();
        // 0 is the preference default and means no sync yet, giving an empty string; any other
        // value is formatted as a date.
        return lastSyncTime != 0 ? DateFormat.getDateInstance().format(new Date(lastSyncTime)) : "";
    }

    /**
     * 获取token
     */
    public String getToken(Context context, boolean reset) {
        String string = null;
        // Without the permission, the SDK is not called and null is returned.
        boolean hasSelfPermission = LePermissionManager.getInstance().checkSelfPermission(13);
        if (hasSelfPermission) {
            string = LenovoIDApi.getStData(
                    LeMainActivity.sMainActivity,
                    REALM_STRING, reset);
        }
        return string;
    }


    /**
     * 获取用户名，需要注意的是：这里用户名有可能为空
     */
    public String getUserName(Context context) {
        String string = null;
        // Null when permission 13 is not granted or the SDK has no name.
        if (LePermissionManager.getInstance().checkSelfPermission(13)) {
            string = LenovoIDApi.getUserName(LeMainActivity.sMainActivity);
        }
        return string;
    }

    public boolean isFromSetting() {
        return isFromSetting;
    }

    /**
     * 登录：先检查是否已经登录，如果没有登录则弹出登录窗口
     */
    public void login(LoginCallback listener) {
        this.mLoginListener = listener;
        // Opens the account page only when checkLogin did not consume the callback.
        if (!checkLogin()) {// 如果没有登录，则跳转到用户登录界面
            showAccountPage(sContext);
        }
    }

    /**
     * 
     * @param forceRefresh 是否强制刷新Token
     */
    public void loginAndSync(Context context, final boolean forceRefresh) {
        // The token lookup may block, so it runs in a background task.
        SafeAsyncTask<String, String, String> asyncTask = new SafeAsyncTask<String, String, String>() {

            @Override
            protected String doInBackgroundSafely(String... params) {
                String token = getToken(context, forceRefresh);
                Logger.trace("iddev over synce context: " + String.valueOf(context));
                Logger.trace("iddev over synce token received: " + (token != null));
                // No token: the waiting dialog is dismissed, and after the permission is granted,
                // the SDK is asked for a token with the bridger as its callback.
                if(token == null){
                	inAccountPage = true;
                    if (mListener != null) {
                        mListener.onShowLoginView();
                    }

                    LePermissionManager.getInstance().processPermission(
                            13,
                            new LePermissionManager.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    LenovoIDApi.getStData(
                                            LeMainActivity.sMainActivity,
                                            REALM_STRING, mListener,
                                            forceRefresh);
                                }

                                @Override
                                public void onDenied() {
                                    onGetAccountsPermissionDenied();
                                }
                            });
                }else{
                	  if (mListener != null) {
                          // The token is already present, so onFinished shows the waiting dialog
                          // and continues the sync.
                          mListener.onFinished(true, token);
                      }
                }
                return super.doInBackgroundSafely(params);
            }
        };
        asyncTask.executeSafely();
    }

    public void onLogout() {
        if (mSyncView != null) {
            mSyncView.onLogout();
        }
    }

    protected void onReceiveNoteUserInfo(UserIdInfo modle, JSONObject jsonModel) {
        mCurrentUser = modle;
        // Both modle and jsonModel are dereferenced here, so neither may be null.
        Logger.log("iddev JsonModel " + jsonModel.toString() + "\n userid modle  " + modle.toString());
        // mListener is used without a null check; it is set in getInstance before any caller can
        // reach this.
        mListener.onLoginSuccess(mCurrentUser);
    }
    


    @Override
    protected boolean onRelease() {
        // Clearing the singleton makes the next getInstance re-initialise the SDK and create a new
        // bridger.
        sInstance = null;
        return super.onRelease();
    }

    public void removeLoginListener() {
        mLoginListener = null;
    }

    public void setFromSetting(boolean isFromSetting) {
        this.isFromSetting = isFromSetting;
    }

    public void setListener(LeUserIdBridger listener){
    	mListener = listener;
    }
    
    public void setSyncView(SyncView view) {
        mSyncView = view;
    }
    /**
     * 显示登录页面
     */
    public void showAccountPage(Context context) {
    	// Set before the permission result, so it stays true even when the permission is denied.
    	inAccountPage = true;
        LePermissionManager.getInstance().processPermission(
                13,
                new LePermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LenovoIDApi.showAccountPage(LeMainActivity.sMainActivity, REALM_STRING);
                    }

                    @Override
                    public void onDenied() {
                        onGetAccountsPermissionDenied();
                    }
                });
    }

    

    /**
     * 开始同步
     */
    public void syncUserData(final Context context, final String token) {
        SafeAsyncTask<String, String, String> asyncTask = new SafeAsyncTask<String, String, String>() {

            @Override
            protected String doInBackgroundSafely(String... params) {
                // showDialog is false, so this sync runs without the waiting dialog or toasts.
                if (token != null && mListener!= null) {
                        Logger.trace("iddev over synce token received");
                        mListener.syncData(true,token, false);
                    
                }
                return super.doInBackgroundSafely(params);
            }
        };
        asyncTask.executeSafely();
    }

    /**
     * 尝试开始同步，token为空时，不做任何操作
     */
    public void trySync(final Context context, final boolean reset) {
        // Same silent sync as syncUserData, but it looks up the token itself in the background and
        // does nothing when the token is null.
        new BaseAsyncTask<String, String, String>() {

            @Override
            protected String runInBackground(String... params) {
                Logger.log("syncdev startTrySync");
                String token = getToken(context, reset);
                if (token != null && mListener != null) {
                    mListener.syncData(true,token, false);
                }
                Logger.log("syncdev trySync finished");
                return null;
            }

            @Override
            protected void onStart() {

            }

            @Override
            protected void onFinish(String result) {

            }

            @Override
            protected void onProgress(Integer... values) {

            }
        }.start();
    }

    /**
     * 更新同步的时间
     */
    public void updateSyncTime() {
        // Posted to the UI thread after 100 ms; stores the current time, then updates the sync
        // screen if one is set.
        LeControlCenter.getInstance().postToUiThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                LAST_SYNC_TIME.setValue(System.currentTimeMillis());
                if (mSyncView != null) {
                    mSyncView.refreshSyncTime();
                }
            }
        }, 100L);
    }

    /**
     * Receives the user name once checkLogin finds the user logged in.
     */
    public interface LoginCallback {
        void onUserNameReceived(String userName);
    }

}
