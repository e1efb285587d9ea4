/*
 * Keeps the browser's signed-in user state: the account's JSON profile and sync token are stored
 * in shared preferences, a profile model is rebuilt from that JSON on each read, and nickname and
 * avatar are loaded into an in-memory model through the login manager. Bookmark sync runs through
 * one lazily created LeUserSyncBridger and starts only when a non-empty stored token exists, so
 * setUserInfo must have saved a token first. Account status strings route either to a login or to
 * the sign-out cleanup, which wipes the token, the profile, cached login values and the local
 * bookmark store.
 */
package com.lenovo.browser.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserInfo;
import com.lenovo.browser.login.LeUserInfoModel;
import com.lenovo.browser.login.LeUserUkInfoListener;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.usercenter.sync.LeUserSyncBridger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeUserCenterManager extends LeBasicManager {
	public final static int ID_JOB = 4098;
	public final static String AVATAR_FILE_NAME = "avatar.png";
	private static LeUserCenterManager sInstance;
	/**
	 * In-memory model filled by setUserInfo and loadUserInfo; it is separate from the preference
	 * copy that getUserInfo parses on every call.
	 */
	private LeUserInfoModel mUserInfo;

	/**
	 * Created by the first sync call; before that, the clear methods skip clearing its cached
	 * bookmark values.
	 */
	private LeUserSyncBridger mSyncBridger;

	/**
	 * Holds the whole JSON object last passed to setUserInfo; it is set to null on sign-out.
	 */
	public static LeSharedPrefUnit USER_INFO = new LeSharedPrefUnit(
			LePrimitiveType.STRING, "user_info", null);
	public static LeSharedPrefUnit USER_INFO_TOKEN = new LeSharedPrefUnit(
			LePrimitiveType.STRING, "user_info_token", null);

	public static boolean checkPackageIsInstall(Context context,
			String packageName) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> ps = pm.getInstalledPackages(0);
		// Linear scan over every installed package with a case-insensitive name match; an empty
		// list gives false.
		for (int i = 0; i < ps.size(); i++) {
			if (ps.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	// 单例
	public static LeUserCenterManager getInstance() {
		// Locking on the class lets concurrent first calls build only one instance; after
		// onRelease clears sInstance, the next call builds a fresh one.
		synchronized (LeUserCenterManager.class) {
			if (sInstance == null) {
				sInstance = new LeUserCenterManager();
			}

			return sInstance;
		}
	}

	private void getUkiInfo(final LeUserInfoModel userInfo) {
		// Without a main activity nothing is loaded, and the model keeps whatever values it
		// already had.
		if (LeMainActivity.sInstance != null) {
			LeLoginManager.getInstance().getUkiInfo(LeMainActivity.sInstance,
					new LeUserUkInfoListener() {

						@Override
						public void onResult(Bitmap bitmap, String nickName) {
							if (!TextUtils.isEmpty(nickName)) {
								userInfo.setNickname(nickName);
							} else {
								String userName = LenovoIDApi
										.getUserName(LeMainActivity.sInstance);
								if (!TextUtils.isEmpty(userName)) {
									userInfo.setNickname(userName);
								} else {
									userInfo.setNickname("没有昵称");
								}
							}
							userInfo.setAvatarBitmap(bitmap);
						}
					});
		}

	}

	public static boolean isLsfInstall(Context context, String packageName) {
		return checkPackageIsInstall(context, packageName);
	}

	private LeUserInfoModel parseUserInfoFromShared() {
		LeUserInfoModel userInfo = null;
		try {
			// An empty or missing stored string returns null; malformed JSON returns the empty
			// LeUserInfo already created here, because the exception comes after it.
			if (!TextUtils.isEmpty(USER_INFO.getString())) {
				userInfo = new LeUserInfo();
				JSONObject job = new JSONObject(USER_INFO.getString());
				// Absent keys are skipped, so those fields keep the model's defaults.
				if (job.has("nick_name")) {
					userInfo.setNickname(job.getString("nick_name"));
				}
				if (job.has("avatar")) {
					userInfo.setAvatarUrl(job.getString("avatar"));
				}
				if (job.has("type")) {
					userInfo.setType(job.optString("type"));
				}
				if (job.has("token")) {
					userInfo.setToken(job.optString("token"));
				}
				if (job.has("passport")) {
					userInfo.setPassport(job.optString("passport"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	private void setUserInfoWhenLogOut(String string) {
		USER_INFO.setValue(string);
	}

	public void clearBookmarkData() {
		LeBookmarkManager.getInstance().clearDatabases();
		if (mSyncBridger != null) {
			mSyncBridger.clearBookmarkCachedValue();
		}
		LeBookmarkManager.getInstance().refreshDataAsync();
	}

	public void clearLocalBookmarkVersionValue() {
		// 清空xml 存储的书签版本号
		LeSharedPrefUnit syncBookmarkVersionUnit = new LeSharedPrefUnit(
				LePrimitiveType.LONG, "sync_bookmark_version_new", 0l);
		syncBookmarkVersionUnit.setValue(0l);
	}

	public LeUserInfoModel getUserInfo() {
		// Parses on every call and returns a new object each time, so a write made by setUserInfo
		// is visible immediately.
		return parseUserInfoFromShared();
	}

	/**
	 * The cast holds because parseUserInfoFromShared only ever builds a LeUserInfo; a null result
	 * passes through unchanged.
	 */
	public LeUserInfo getUserInfoNew() { return (LeUserInfo) getUserInfo(); }

	public String getUserInfoToken() {
		return USER_INFO_TOKEN.getString();
	}

	public LeUserInfoModel getUserUkiInfo() {
		// May be null until setUserInfo or loadUserInfo has run.
		return mUserInfo;
	}

	public boolean isLogined(Context context) {
		return LeLoginManager.getInstance().checkLenovoLogin(context);
	}

	public boolean isLogined() { return isLogined(LeContextContainer.sContext); }

	public boolean isLoginedByContext(Context context) {
		return LeLoginManager.getInstance().checkAccountLogin(context);
	}

	public void loadUserInfo(Context context) {
		if (isLogined(context)) {
			if (mUserInfo == null) {
				mUserInfo = new LeUserInfoModel();
			}
			if (mUserInfo != null) {
				getUkiInfo(mUserInfo);
			}
		}
	}

	public void loginOutLenovo(Context context) {
		// While the account is still signed in, sign-out is left to the login manager; otherwise
		// local state is cleared here and the full-screen view is closed.
		if (LeLoginManager.getInstance().checkLenovoLogin(context)) {
			LeLoginManager.getInstance().loginOutLenovoId(context);
		} else {
			setUserInfoNullWhenlogout();
			LeControlCenter.getInstance().backFullScreen();
		}
	}

	public void loginOutLenovo() { loginOutLenovo(LeContextContainer.sContext); }

	@Override
	protected boolean onRelease() {
		sInstance = null;
		return true;
	}

	public void setUserInfo(JSONObject obj) {
		// A null object is ignored. If a JSONException occurs partway, the fields already set stay
		// set and USER_INFO is not written.
		if (obj != null) {
			try {
				if (mUserInfo == null) {
					mUserInfo = new LeUserInfoModel();
				}
				if (obj.has("nick_name")) {
					mUserInfo.setNickname(obj.getString("nick_name"));
				}
				if (obj.has("avatar")) {
					mUserInfo.setAvatarUrl(obj.getString("avatar"));
				}
				if (obj.has("passport")) {
					mUserInfo.setPassport(obj.getString("passport"));
				}
				if (obj.has("token")) {
					// The token goes into its own preference so that the sync methods can read it
					// without parsing the profile JSON.
					USER_INFO_TOKEN.setValue(obj.getString("token"));
				}
				USER_INFO.setValue(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setUserInfoNullWhenlogout() {
		// Only preference and login-manager state is cleared here; the bookmark database is
		// cleared by updateWhenLoginOut.
		setUserInfoToken(null);
		setUserInfoWhenLogOut(null);
		clearLocalBookmarkVersionValue();
		LeLoginManager.getInstance().clearCachedlsfID();
		LeLoginManager.getInstance().clearCachedlsfToken();
	}

	public void setUserInfoToken(String token) {
		if (USER_INFO_TOKEN != null) {
			USER_INFO_TOKEN.setValue(token);
		}
	}

	public void showUserCenterStatistics(Context context) {
		ParamMap map = new ParamMap();
		map.put(1, "login_state", isLogined(context) ? "yes" : "no");
		LeStatisticsManager
				.trackEvent("user_center", "click", null, 0, map);
	}

	public void startSyncBookMarksData(boolean showDialog) {
		// The bridger is created even when the method then returns early because there is no
		// token.
		if (mSyncBridger == null) {
			mSyncBridger = new LeUserSyncBridger();
		}
		String token = getUserInfoToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}
		mSyncBridger.syncBookMarkData(token, showDialog, true);

	}

	public void startSyncData(boolean showDialog) {
		if (mSyncBridger == null) {
			mSyncBridger = new LeUserSyncBridger();
		}
		String token = getUserInfoToken();
		Log.i("CM", "startSyncData hasToken = " + !TextUtils.isEmpty(token));
		// The waiting dialog is shown by this method itself, so syncBookMarkData gets showWaiting
		// false to avoid building a second dialog.
		if (showDialog) {
			mSyncBridger.showWaitingDialog();
		}
		if (!TextUtils.isEmpty(token)) {
			mSyncBridger.syncBookMarkData(token, showDialog, false);
		}
	}

	public void updateWhenLenovoStatusChanged(String status) {
		// Only the two known status values act; any other value does nothing.
		if (status.equals(LenovoIDApi.LENOVOUSER_ONLINE)) {
			LeMainActivity.mLeLoginBroadcastState.setValue(true);
			LeLoginManager
					.getInstance()
					.loginByLenovoId(LeContextContainer.sActivity, false);
		} else if (status.equals(LenovoIDApi.LENOVOUSER_OFFLINE)) {
			// 广播登出状态
			try {
				Intent intent = new Intent("com.browser.lenovocenter.status");
				intent.putExtra("status", "off");
				// Broadcast errors are swallowed so that the sign-out cleanup below still runs.
				LeContextContainer.sContext.sendBroadcast(intent);
			} catch (Exception e) {
			}
			updateWhenLoginOut();
		}
	}

	public void updateWhenLoginOut() {
		// Preferences are cleared first, then the local bookmark database and the bridger cache,
		// and the async refresh makes the bookmark views reload from the now-empty store.
		setUserInfoNullWhenlogout();
		LeBookmarkManager.getInstance().clearDatabases();
		if (mSyncBridger != null) {
			mSyncBridger.clearBookmarkCachedValue();
		}
		LeBookmarkManager.getInstance().refreshDataAsync();
	}
}
