/*
 * Checks a server for a newer browser build, then downloads, verifies and installs it. The server
 * reply is vetted and stored by parseFromServer as a raw JSON string. onReceiveSuccess or
 * manualCheckUpdate re-parse that string into LeUpdateInfo, and allowUpdate gates it. onResponse
 * then picks a path on the main thread: a prompt dialog, a silent Wi-Fi download, or a mobile-data
 * reminder. mAutoCheck marks whether the current flow is automatic or user-triggered; only
 * user-triggered flows show waiting dialogs and toasts. Preferences hold the cached reply, the
 * highest seen version code and the user's cancel count across runs.
 */
package com.lenovo.browser.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeLongMessageDialogContent;
import com.lenovo.browser.framework.ui.LeWaitingDialog;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.download.Downer;
import com.lenovo.browser.version.download.DownerException;
import com.lenovo.browser.version.download.DownerUtil;
import com.lenovo.browser.version.download.downer.DownerCallBack;
import com.lenovo.browser.version.download.downer.DownerRequest;
import com.lenovo.bspatch.MD5GEN;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LeUpdateManager extends LeBasicManager implements LeHttpNet.LeHttpNetListener {
	
	private static final String TAG = "LeUpdateManager";
	/**
	 * Computed once at class load from LeContextContainer.sContext, so that context must already
	 * be set before this class is first touched.
	 */
	private static final String EXTERNAL_DOWNLOAD_PATH;

	static {
		EXTERNAL_DOWNLOAD_PATH = LeAndroidUtils.getExternalStorageAbsolutePath(LeContextContainer.sContext) + "/Download";
	}	
	
	/**
	 * Keys of the server reply. The envelope carries err_no and result.info, and info is itself a
	 * JSON string keyed by package name.
	 */
	private static final String JSON_ERROR 				= "err_no";
	private static final String JSON_RESULT				= "result";
	private static final String JSON_INFO 				= "info";
	private static final String JSON_LENOVO 			= "com.lenovo.browser";
	private static final String JSON_ZUI 				= "com.syteza.browser";
	private static final String JSON_VER_CODE 			= "verCode";
	private static final String JSON_VER_NAME 			= "verName";
	private static final String JSON_MAX_ALLOW_VER_CODE = "maxAllowVerCode";
	private static final String JSON_MIN_ALLOW_VER_CODE = "minAllowVerCode";
	private static final String JSON_MAX_CANCEL_TIMES	= "maxCancelTimes";
	private static final String JSON_PKG_NAME 			= "pkgName";
	private static final String JSON_PKG_SIZE 			= "pkgSize";
	private static final String JSON_UPDATE_INFO		= "updateInfo";
	private static final String JSON_UPDATE_TITLE	 	= "updateTitle";
	private static final String JSON_UPDATE_DESC 		= "updateDesc";
	private static final String JSON_DOWNLOAD_URL 		= "downloadUrl";
	private static final String JSON_MD5_KEY			= "key";
	
	/**
	 * Update offer parsed from the cached info string. Fields a key does not supply keep their
	 * default (0 or null), except the allowed-version bounds, which info always overwrites.
	 */
	static class LeUpdateInfo {
		protected int mVersionCode;
		protected int mSize;
		protected int maxCancelTimes;
		protected int minAllowVerCode;
		protected int maxAllowVerCode;
		protected String mVersionName;
		protected String mUpdateTitle;
		protected String mUpdateDesc;
		protected String appName;

		protected String mDownloadUrl;
		protected String md5Key;//MD5
		
		/**
		 * Decodes with the platform default charset through the one-argument URLDecoder.decode.
		 */
		private static String getDecodeString(String str) {
			 return URLDecoder.decode(str);
		}
		
		/**
		 * Copies each present key into updateInfo. Called once per package object, so a later call
		 * overwrites only the keys it contains. Min and max are the exception: they reset to 0
		 * when absent.
		 */
		private static void info(JSONObject info, LeUpdateInfo updateInfo) {
			if (info.has(JSON_DOWNLOAD_URL)) {
				updateInfo.mDownloadUrl = info.optString(JSON_DOWNLOAD_URL);
			}
			if (info.has(JSON_MD5_KEY)) {
				updateInfo.md5Key = info.optString(JSON_MD5_KEY);
			}
			// Resetting to 0 means a second package object without bounds wipes the first object's
			// bounds instead of keeping them.
			if (info.has(JSON_MAX_ALLOW_VER_CODE)) {
				updateInfo.maxAllowVerCode = info.optInt(JSON_MAX_ALLOW_VER_CODE);
			}else{
				updateInfo.maxAllowVerCode = 0;
			}
			if (info.has(JSON_MIN_ALLOW_VER_CODE)) {
				updateInfo.minAllowVerCode = info.optInt(JSON_MIN_ALLOW_VER_CODE);
			}else{
				updateInfo.minAllowVerCode = 0;
			}
			if (info.has(JSON_MAX_CANCEL_TIMES)) {
				updateInfo.maxCancelTimes = info.optInt(JSON_MAX_CANCEL_TIMES);
			}
			if(info.has(JSON_PKG_NAME)){
				updateInfo.appName = info.optString(JSON_PKG_NAME);
			}
			if (info.has(JSON_PKG_SIZE)) {
				updateInfo.mSize = info.optInt(JSON_PKG_SIZE);
			}		
			if (info.has(JSON_VER_NAME)) {
				updateInfo.mVersionName = info.optString(JSON_VER_NAME);
			}
			// optJSONObject returns null if updateInfo is present but not an object; the has()
			// calls below would then throw, and parse catches that and returns null.
			if(info.has(JSON_UPDATE_INFO)){
				JSONObject updateJson = info.optJSONObject(JSON_UPDATE_INFO);
				if(updateJson.has(JSON_UPDATE_TITLE)){
					updateInfo.mUpdateTitle = updateJson.optString(JSON_UPDATE_TITLE);
				}
				if(updateJson.has(JSON_UPDATE_DESC)){
					updateInfo.mUpdateDesc = updateJson.optString(JSON_UPDATE_DESC);
				}			
			}
			if(info.has(JSON_VER_CODE)){
				updateInfo.mVersionCode = info.optInt(JSON_VER_CODE);
			}
			
			// an unset max, or one below min, falls back to the offered version code
			if(updateInfo.maxAllowVerCode <= 0 || updateInfo.maxAllowVerCode < updateInfo.minAllowVerCode ){
				updateInfo.maxAllowVerCode = updateInfo.mVersionCode;
			}
		}
		
		/**
		 * Returns null for null input or any parse failure, including a missing nested object that
		 * makes info() throw. An object with neither package key yields an LeUpdateInfo with all
		 * defaults.
		 */
		public static LeUpdateInfo parse(String content) {
			if (content == null) {
				return null;
			}			
			try {
				JSONObject obj 					= new JSONObject(content);		
				LeUpdateInfo updateInfo 		= new LeUpdateInfo();			
				// JSON_ZUI is applied first and the other package key second, so where both
				// objects carry a field, the second one wins.
				if(obj.has(JSON_ZUI)){
					JSONObject info = obj.optJSONObject(JSON_ZUI);					
					if(info.length() != 0){
						info(info,updateInfo);
					}
				}
				if(obj.has(JSON_LENOVO)){
					JSONObject info = obj.optJSONObject(JSON_LENOVO);
					if(info.length() != 0){
						info(info,updateInfo);
					}
				}
				return updateInfo;
			} catch (Exception e) {
				Log.i(TAG, "parse info:" + e.toString());
				return null;
			}
		}	
	}

	private static LeUpdateManager sInstance;	
	public LeMPSharedPrefUnit sNewDownloadLinkSP;
	/**
	 * Raw info JSON string that passed parseFromServer's checks. Empty means no cached offer;
	 * manualCheckUpdate and manualForceUpdate then go back to the server.
	 */
	public LeSharedPrefUnit sDownLoadJson;
	/**
	 * Highest server version code seen so far. It is raised only when a reply offers a larger one,
	 * and promptUpdateIfNecessary compares it against the installed build.
	 */
	public LeSharedPrefUnit mLeVersionCodePair;
	/**
	 * True when the latest server reply raised the stored version code. This lets an automatic
	 * check run even after the user has used up their cancels.
	 */
	public LeSharedPrefUnit mLeVersionCodeIsUpdatePair;
	
	/**
	 * Last offer parsed by onResponse or manualForceUpdate. The dialogs, download and
	 * wait-for-Wi-Fi observer all read it later.
	 */
	public LeUpdateInfo mUpdateInfo;

	private LeVerifyVersionTask mVerifyVersionTask;
	private LeWaitingDialog mWaitingDialog;
	private LeSharedPrefUnit sNewLastUpdateTimeSP;
	private LeSharedPrefUnit sNewDownloadFileSP;
	/**
	 * Server cap on cancels, set from maxCancelTimes.
	 */
	private LeSharedPrefUnit sMaxCancelTimes;
	/**
	 * Times the user dismissed the prompt during automatic checks. onReceiveSuccess compares it
	 * with sMaxCancelTimes.
	 */
	private LeSharedPrefUnit sLocalCancelTimes;

	private boolean isStartVersionUpdateFlag = false;
	/**
	 * Set when the user picks waiting for Wi-Fi in the data-use dialog; the network observer
	 * starts the download only while it is true.
	 */
	private boolean mWifiWaitChecking;
	private LeDialog flowDialog;
	private LeDialog promptDialog;
	/**
	 * True for checkUpdate flows, false for manual ones. UI feedback such as the waiting dialog,
	 * no-network toasts and "already latest" toasts appears only when false.
	 */
	private boolean mAutoCheck;

	
	/**
	 * Loads the preference-backed units and builds the Wi-Fi observer. The observer is not
	 * registered here; only the data-use dialog's wait button registers it.
	 */
	private LeUpdateManager() {
		sNewLastUpdateTimeSP 		  = new LeSharedPrefUnit(LePrimitiveType.STRING, "update_last_time", "");
		sNewDownloadFileSP 			  = new LeSharedPrefUnit(LePrimitiveType.STRING,     "update_download_filename", "");
		sNewDownloadLinkSP 			  = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "update_download_link", "");
		sDownLoadJson 				  = new LeSharedPrefUnit(LePrimitiveType.STRING, "update_download_json", "");
		sMaxCancelTimes 			  = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "max_cancel_times", 0);
		sLocalCancelTimes		      = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "local_max_cancel_times", 0);
		mLeVersionCodePair            = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "version_code", 0);
		mLeVersionCodeIsUpdatePair    = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "version_code_is_update", false);
		mWifiWaitChecking = false;
		flowDialog = null;
		promptDialog = null;
		mAutoCheck = true;
		mWifiWaitChecking = false;
		// mNetObserver has no field initializer, so it is always null at this point and the
		// observer is always created.
		if (mNetObserver == null) {
			mNetObserver = new LeEventCenter.LeEventObserver() {
				@Override
				public void onEventRecieved(int what,Object arg) {
					// 115: network state event
					if (what == 115 && LeNetStatus.isWifi()) {
						if (mWifiWaitChecking) {
							mWifiWaitChecking = false;
							if (mUpdateInfo != null) {
								if(mNetObserver != null){
									LeEventCenter.getInstance().unregisterObserver(mNetObserver,115);
									mNetObserver = null;
								}
								// Unregisters itself before downloading, so reaching Wi-Fi starts
								// at most one download. The call auto-installs and notifies, with
								// mobile data not allowed.
								downloadUpdatePkg(mUpdateInfo,true,true,false,false);
							}
						}
					}
				}
			};
		}
	}
	


	/**
	 * Builds a new instance only when sInstance is null, which release and onRelease cause. An
	 * existing instance is returned whether or not reuse() succeeds.
	 */
	public static LeUpdateManager getInstance() {
		if (sInstance != null && sInstance.reuse()) {
			return sInstance;
		}
		if (sInstance == null) {
			synchronized(LeUpdateManager.class) {
				if (sInstance == null) {
					sInstance = new LeUpdateManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Validates a raw server reply and caches it. It returns false on a non-zero err_no, a missing
	 * result or info, no package object, or a version check failure; failures also clear all
	 * cached state through resetAllSP. An empty info string returns true without storing anything.
	 */
	public boolean parseFromServer(JSONObject json) throws JSONException {
		Log.i(TAG, "parseFromServer:" + json);
		if (json.optInt(JSON_ERROR) != 0) {
			return false;
		}

		if (json.has(JSON_RESULT)) {
			JSONObject result = json.optJSONObject(JSON_RESULT);
			if (result.has(JSON_INFO)) {
				String content = result.optString(JSON_INFO);
				if(!TextUtils.isEmpty(content)){
					// info holds JSON text, not an object, so it is parsed a second time here.
					// Unlike LeUpdateInfo.parse, only one package object is used: JSON_ZUI, else
					// the other key.
					JSONObject jsonObj = new JSONObject(content);
					JSONObject info = jsonObj.optJSONObject(JSON_ZUI);
					if (info == null) {
						info = jsonObj.optJSONObject(JSON_LENOVO);
					}
					if (info == null) {
						return false;
					}
					
					// Example: stored 120, reply 125 → flag true and 125 stored. Reply 120 again →
					// flag false and 120 kept.
					if (info.has(JSON_VER_CODE)) {
						int verCodeNow = info.optInt(JSON_VER_CODE);
						int oldverCode  = mLeVersionCodePair.getInt();
						if(verCodeNow <= oldverCode){
							mLeVersionCodeIsUpdatePair.setValue(false);
						}else{
							mLeVersionCodeIsUpdatePair.setValue(true);
							mLeVersionCodePair.setValue(info.optInt(JSON_VER_CODE));
						}
						// Rejects the offer unless it is strictly newer than the installed build.
						// This runs after the stored code and flag are updated, and resetAllSP
						// then zeroes both.
						if(!verifyVerCode(verCodeNow)){
							resetAllSP();
							return false;
						}
					}
					
					// Passes only when the installed version code is strictly below
					// maxAllowVerCode.
					if(info.has(JSON_MAX_ALLOW_VER_CODE)){
						if(!verifyMaxAllowVerCode(info.optInt(JSON_MAX_ALLOW_VER_CODE))){
							resetAllSP();
							return false;
						}
					}
					
					// Passes only when the installed version code is strictly above
					// minAllowVerCode.
					if(info.has(JSON_MIN_ALLOW_VER_CODE)){	
						if(!verifyMinAllowVerCode(info.optInt(JSON_MIN_ALLOW_VER_CODE))){
							resetAllSP();
							return false;
						}
					}		
					// Stores the unparsed info string, which onReceiveSuccess and the manual
					// checks later feed to LeUpdateInfo.parse.
					sDownLoadJson.setValue(content);
					if(info.has(JSON_DOWNLOAD_URL)){
						String downloadUrl = info.optString(JSON_DOWNLOAD_URL);
						sNewDownloadLinkSP.setValue(downloadUrl);			
					}
					
					if(info.has(JSON_MAX_CANCEL_TIMES)){
						int maxCancelTimes = info.optInt(JSON_MAX_CANCEL_TIMES);
						sMaxCancelTimes.setValue(maxCancelTimes);					
					}
					
					if(info.has(JSON_PKG_NAME)){
						String pkgName = info.optString(JSON_PKG_NAME);
						sNewDownloadFileSP.setValue(pkgName);
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the installed version code is strictly less than verCode. A lookup failure
	 * yields false.
	 */
	private boolean verifyVerCode(int verCode) {
		try {
			PackageInfo info=LeContextContainer.sContext.getApplicationContext().getPackageManager().getPackageInfo(LeContextContainer.sContext.getPackageName(), 16384);
			if (info.versionCode < verCode)
				return true;
			
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True only when the installed build is newer than minVerCode; false if the package lookup
	 * fails.
	 */
	private boolean verifyMinAllowVerCode(int minVerCode) {
		try {
			PackageInfo info = LeContextContainer.sContext.getApplicationContext().getPackageManager().getPackageInfo(LeContextContainer.sContext.getPackageName(), 16384);
			if (info.versionCode > minVerCode){
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True only when the installed build is older than maxVerCode; false if the package lookup
	 * fails.
	 */
	private boolean verifyMaxAllowVerCode(int maxVerCode) {
		try {
			PackageInfo info = LeContextContainer.sContext.getApplicationContext().getPackageManager().getPackageInfo(LeContextContainer.sContext.getPackageName(), 16384);
			if (info.versionCode < maxVerCode){
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Reads the archive at the path derived from mUpdateInfo.appName, not the apkPath argument. It
	 * returns true only when that archive's version code exceeds the installed one. A null
	 * mUpdateInfo, an empty or out-of-folder path, an unreadable archive or any exception gives
	 * false.
	 */
	private boolean verifyAPK(String apkPath) {
		try {
			if(mUpdateInfo != null){		
				String appPath = appPath(mUpdateInfo.appName);
				Log.i(TAG, "appPath:" + appPath);
				if(appPath == null || appPath.length() <= 0){
					return false;
				}
				
				File fd    = new File(appPath);
				if(fd.exists()){
					String fileMD5 = MD5GEN.getFileMD5(fd);
					LeLog.d("LeUpdateManager queryDirectly fileMD5 B: " + fileMD5);
				}					
				String pn = LeContextContainer.sContext.getPackageName();
				PackageManager pm = LeContextContainer.sContext.getPackageManager();
				PackageInfo newPackage       = pm.getPackageArchiveInfo(appPath, 16384);
				PackageInfo oldPackage       = pm.getPackageInfo(pn,16384);
				
				if (newPackage != null && oldPackage != null ) {
					LeLog.d("LeUpdateManager verifyAPK newPackage versionCode: " + newPackage.versionCode);
					return newPackage.versionCode > oldPackage.versionCode;
				}
			}	
		} catch (Exception e) {
			LeLog.e("LeUpdateManager verifyAPK got error: " + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Scans the shared Download directory for names starting with this app's package name. It
	 * returns the first entry for which verifyAPK passes, or "" when none does or the directory is
	 * missing.
	 */
	private String verifyStorageAPK() {
		File downloads = new File(EXTERNAL_DOWNLOAD_PATH);
		if (downloads.isDirectory()) {
			String[] names = downloads.list();
			String pn = LeContextContainer.sContext.getPackageName();
			for (String name : names) {
				if (name.startsWith(pn)) {
					String apkPath = downloads + "/" + name;
					if (verifyAPK(apkPath)) {
						return apkPath;
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Listener for event 115. It is registered only from showFlowReminderDialog and unregistered
	 * by itself, release or onRelease.
	 */
	LeEventCenter.LeEventObserver mNetObserver;
	

	
	private void initStatistics(String actionType){
		LeStatisticsManager.trackEvent(actionType, "update", null, 0);
	}
	
	/**
	 * Creates the version task lazily with this manager as its listener, so replies arrive through
	 * onReceiveSuccess or onRequestFail.
	 */
	public void doRequestFromServer() {
		if (mVerifyVersionTask == null) {
			mVerifyVersionTask = new LeVerifyVersionTask(this);
			mVerifyVersionTask.setListener(this);
		}
		mVerifyVersionTask.request();
	}
	
	/**
	 * Allows one check per local calendar day. The first call on a new date stores that date and
	 * returns true; later calls that day return false.
	 */
	private boolean shouldServiceCheck() {
		String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		String lastDate = sNewLastUpdateTimeSP.getString();		
		if (!todayDate.equals(lastDate)) {
			sNewLastUpdateTimeSP.setValue(todayDate);
			return true;
		}		
		return false;	
	}

	private boolean isWifiDownloadOpen() {
		return LeGlobalSettings.AUTO_WIFI_DOWNLOAD_UPDATE.getBoolean();
	}
	
	/**
	 * Returns the text after the last separator, e.g. "/a/b.apk" → "b.apk". It returns null for a
	 * null path or one without a separator.
	 */
	private String getPackageFileName(String path) {
		if (path != null) {
			int index = path.lastIndexOf(File.separator);
			if (index != -1) {
				return path.substring(index + 1, path.length());
			}
		}
		return null;
	}
	
	/**
	 * Deletes the APK named by the stored package name. An empty name makes appPath return "",
	 * which names no existing file, so nothing is deleted.
	 */
	private void deleteUpdateDownload() {
		try{
			String path = appPath(sNewDownloadFileSP.getString());
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			return;
		}catch(Exception e){
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * Posts to the main looper because it may run from a network callback thread. Automatic checks
	 * stay silent.
	 */
	private void onNoNetwork() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				if (!mAutoCheck) {
					dismissWaitingDialog();
					LeControlCenter.getInstance().toast(LeContextContainer.sContext.getString(R.string.common_bad_network));
				}
			}
		});
	}
	
	/**
	 * The dialog is built once and reused; later calls only show it again.
	 */
	private void showWaitingDialog() {
		if (mWaitingDialog == null) {
			mWaitingDialog = new LeWaitingDialog(LeContextContainer.sContext);
			mWaitingDialog.setMessage(LeContextContainer.sContext.getString(R.string.update_querying));
			mWaitingDialog.setCancelable(true);
			mWaitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mWaitingDialog.cancel();
				}
			});
		}
		mWaitingDialog.show();
	}
	
	private void dismissWaitingDialog() {
		if (mWaitingDialog != null) {
			mWaitingDialog.cancel();
		}
	}
	
	/**
	 * True only when the APK for mUpdateInfo.appName exists and its archive version code equals
	 * versionCode exactly. Any other case, or an exception, gives false, which sends callers to
	 * download instead of install.
	 */
	private  boolean checkAlreadyAPK(int versionCode){
		try {
			
			if(mUpdateInfo == null){	
				return false;
			}
			
			String appPath = appPath(mUpdateInfo.appName);
			Log.i(TAG, "appPath:" + appPath);
			if(appPath == null || appPath.length() <= 0){
				return false;
			}
			
			File fd    = new File(appPath);	
			if(!fd.exists()){
				return false;
			}				
			PackageManager pm = LeContextContainer.sContext.getPackageManager();
			PackageInfo newPackage       = pm.getPackageArchiveInfo(appPath, 16384);
			
			if (newPackage != null){
				Log.i(TAG, "LeUpdateManager check already");
				if(newPackage.versionCode == versionCode){
					return true;
				}							
			}	
			return false;
		} catch (Exception e) {
			LeLog.e("LeUpdateManager check already got error: " + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Ensures the app's external files Download folder exists and returns its absolute path. It
	 * returns null if that throws.
	 */
	private static String downloadPath(){
		File installDir = null;
		try{
			installDir = new File(LeContextContainer.sContext.getExternalFilesDir(null) + "/Download");
			if(!installDir.exists()){
				installDir.mkdirs();
			}
			return installDir.getAbsolutePath();
		}catch(Exception e){
			
		}
		return null;
	}
	
	/**
	 * Maps a package name to an APK under downloadPath, adding ".apk" when missing, e.g. "browser"
	 * → ".../Download/browser.apk". It returns "" for a null or empty name, or when the canonical
	 * path leaves the folder, such as a name containing "../".
	 */
	private String appPath(String appName){
		if(appName != null && appName.length() > 0){
			String folder = downloadPath();
			String path;
			if(appName.endsWith(".apk")){
				path = folder + File.separator + appName ;
			}else {
				path = folder + File.separator + appName + ".apk";
			}
			return isInsideFolder(folder, path) ? path : "";
		}
		return "";
	}
	
	/**
	 * The trailing separator stops a sibling such as ".../DownloadX/a.apk" from matching the
	 * ".../Download" prefix. An IOException during canonicalisation counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String path){
		try {
			String base = new File(String.valueOf(folder)).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	private boolean isWifi(){
		return  LeNetStatus.isNetworkUp() && LeNetStatus.isWifi();
	}
	/**
	 * Starts a Downer job that overwrites any existing file at appPath and checks against md5Key.
	 * autoInstall and notify pass straight through, and isOrigin4G sets allow4G. isAutoWifiOpen
	 * marks the silent Wi-Fi path, which prompts once the download finishes.
	 */
	private void downloadUpdatePkg(final LeUpdateInfo updateBrowserInfo,boolean autoInstall,boolean notify,final boolean isAutoWifiOpen,boolean isOrigin4G) {
		Downer.downLoad(new Object())
		.setIcon(BitmapFactory.decodeResource(LeContextContainer.sContext.getResources(), R.drawable.ic_launcher_browser_icon))
		.setTitle("浏览器")
		.setDescription("更新浏览器")
		.setOverride(true)
		.setUrl(updateBrowserInfo.mDownloadUrl)
		.setAutoInstallEnabled(autoInstall)
		.setStorage(new File(appPath(updateBrowserInfo.appName)))
		.needNotify(notify)
		.setMd5(updateBrowserInfo.md5Key)
		.allow4G(isOrigin4G)
		.execute(LeContextContainer.sContext, new DownerCallBack<Object>() {
		
		@Override
		public void onStop(Object result, DownerException e) {
			
		}
		
		@Override
		public void onProgress(long current, long total) {
			
		}
		
		@Override
		public void onCompleteInstall(Object result) {
			Log.i("HiDower", "MainActivity:  onCompleteInstall is Complete Install");		
			
		}
		
		@Override
		public void onConnected(DownerRequest request) {
			
		}
		
		// On the silent Wi-Fi path, nothing prompted before the download, so the prompt is shown
		// now, with verifyAPK telling it whether a newer APK is on disk.
		@Override
		public void onComplete(Object result) {
			if(isAutoWifiOpen){
				beforepromptUpdateIfNecessary();
			}
			LeStatisticsManager.trackEvent("download_complete", "update", null, 0);
		}
		
	});
		
	}


	/**
	 * Passes null because verifyAPK derives its path from mUpdateInfo.
	 */
	private void beforepromptUpdateIfNecessary() {		
		promptUpdateIfNecessary(verifyAPK(null));		
	}
	
	/**
	 * A manual check with no local APK needs the network, so it bails out with a toast when
	 * offline. Installing an already downloaded APK does not.
	 */
	private void promptUpdateIfNecessary(boolean hasDownload) {
		Log.i(TAG, "promptUpdateIfNecessary come");
		if(!mAutoCheck && !hasDownload){
			if(!LeNetStatus.isNetworkUp()){
				onNoNetwork();
				return;
			}
		}
		// Decides on the stored highest version code, not mUpdateInfo. Example: stored 125,
		// installed 120 → prompt; stored 120 → "already latest" toast for manual checks only.
		if (verifyVerCode(mLeVersionCodePair.getInt())) {
			showPromptDialog(hasDownload);
		} else {
			if (!mAutoCheck) {
				Context context = LeContextContainer.sContext;
				String text = context.getResources().getString(R.string.update_already_latest);
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Parses the cached info string and, if allowUpdate accepts it, picks the next step on the
	 * main thread. A rejected offer only closes the waiting dialog of a manual check.
	 */
	private void onResponse(String response) {
		Log.i(TAG, "onResponse come");
		mUpdateInfo = LeUpdateInfo.parse(response);
		if(allowUpdate(mUpdateInfo)){
			
			// Captured before posting so the runnable compares against this reply's version even
			// if mUpdateInfo is replaced meanwhile.
			final int responseVersionCode = mUpdateInfo.mVersionCode;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new LeSafeRunnable() {
				@Override
				public void runSafely() {
					if (!mAutoCheck) {
						dismissWaitingDialog();
						promptUpdateIfNecessary(checkAlreadyAPK(responseVersionCode));
					} else {
						// With Wi-Fi auto-download enabled and on Wi-Fi, an APK already on disk
						// with this exact version is offered for install. Otherwise it downloads
						// silently, without auto-install or a notification, and onComplete prompts
						// afterwards.
						if (isWifiDownloadOpen() && isWifi()) {
							if(checkAlreadyAPK(responseVersionCode)){
								promptUpdateIfNecessary(true);
							} else {
								Log.i(TAG, "wifi autodownload mUpdateInfo.pkgName:" + mUpdateInfo.appName +  "   mUpdateInfo.mDownloadUrl:" + mUpdateInfo.mDownloadUrl);
								downloadUpdatePkg(mUpdateInfo,false,false,true,true);
							}
							return;
						}
						beforepromptUpdateIfNecessary();
					}
				}
			});
		}else if(!mAutoCheck){
			dismissWaitingDialog();
		}
		
	}

	/**
	 * Requires min < offered version and min < installed < max. Example: min 100, max missing (so
	 * set to offered 120), installed 110 → true; installed 120 → false. An installed code of 0, or
	 * a failed lookup, also gives false.
	 */
	private boolean allowUpdate(LeUpdateInfo updateBrowserInfo){
		
		int maxVerCode   = updateBrowserInfo.maxAllowVerCode;
		int minVerCode   = updateBrowserInfo.minAllowVerCode;
		if(minVerCode >= updateBrowserInfo.mVersionCode){
			return false;
		}
		
		int localVersion = 0;
		try {
			PackageInfo info = LeContextContainer.sContext.getApplicationContext().getPackageManager().getPackageInfo(LeContextContainer.sContext.getPackageName(), 16384);
			localVersion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(localVersion == 0){
			Log.i(TAG, "localVersion==0");
			return false;
		}else if(localVersion <= minVerCode || localVersion >= maxVerCode){
			return false;
		}
		return true;
	}
	
	@Override
	public void onReceiveSuccess(byte[] data) {
		String response = sDownLoadJson.getString();
		Log.i(TAG, "onReceiveSuccess:" + response);	
		
		if(response != null && response.length() > 0){
			if (mAutoCheck) {
				int maxCancelTimes = sMaxCancelTimes.getInt();
				int localCancelTimes =  sLocalCancelTimes.getInt();
				boolean codeIsUpdate = mLeVersionCodeIsUpdatePair.getBoolean(); 
				// Example: max 3, local 3, no new version → the automatic check stops here. Local
				// 2, or a raised version code, → it continues. Manual checks always continue.
				if(localCancelTimes == maxCancelTimes&&!codeIsUpdate){		
					//smart unupdate	
				}else{
					onResponse(response);
				}
				
			} else {
				onResponse(response);
			}
		}
		
		
	}

	@Override
	public void onReceiveHeadSuccess() {
		
	}
	
	@Override
	public void onRequestFail() {
		Log.i(TAG, "onRequestFail()");
		if (!mAutoCheck) {
			if(LeNetStatus.isNetworkUp()){
				dismissWaitingDialog();
				LeControlCenter.getInstance().toast(LeContextContainer.sContext.getString(R.string.update_already_latest));
			}else{
				onNoNetwork();
			}
		}
	}

	/**
	 * Clears the dialog reference, stops any Wi-Fi wait and drops the singleton, so the next
	 * getInstance builds a new manager.
	 */
	public void release() {
		mWaitingDialog = null;
		mWifiWaitChecking = false;
		if(mNetObserver != null){
			LeEventCenter.getInstance().unregisterObserver(mNetObserver,115);
			mNetObserver = null;
		}
		sInstance = null;
	}
	
	@Override
	protected boolean onRelease() {
		mWaitingDialog = null;
		mWifiWaitChecking = false;
		if(mNetObserver != null){
			LeEventCenter.getInstance().unregisterObserver(mNetObserver,115);
			mNetObserver = null;
		}
		sInstance = null;
		return false;
	
	}
	
	// automatic check: always asks the server
	public void checkUpdate() {
		mAutoCheck = true;
		doRequestFromServer();
	}
	
	// user-triggered check: uses the cached update info if present, otherwise asks the server
	public void manualCheckUpdate() {
		mAutoCheck = false;
		showWaitingDialog();
		String downjson = sDownLoadJson.getString();
		if(downjson.isEmpty()){
			doRequestFromServer();
		}else{
			onResponse(downjson);
		}
				
	}
	
	/**
	 * Works from the cached info string, or requests the server when none is cached. An accepted
	 * offer gets a single-action dialog. The button installs a matching downloaded APK, or
	 * downloads: directly on Wi-Fi, otherwise after the data-use dialog.
	 */
	public void manualForceUpdate() {
		String downjson = sDownLoadJson.getString();
		if(downjson.isEmpty()){
			doRequestFromServer();
		}else{
			mUpdateInfo = LeUpdateInfo.parse(downjson);
			if(allowUpdate(mUpdateInfo)){
				final int responseVersionCode = mUpdateInfo.mVersionCode;
				if(mUpdateInfo == null){
					return;
				}
				Log.i(TAG, "LeUpdateManager showPromptDialog");
				promptDialog = new LeDialog(LeContextContainer.sContext);
				String content = LeContextContainer.sContext.getResources().getString(R.string.update_force);					
				LeUpgredDialogContent dialogContent = new LeUpgredDialogContent(LeContextContainer.sContext,true, false);
				dialogContent.setTitle("重要更新");
				dialogContent.setTitleDrawable(LeContextContainer.sContext.getResources().getDrawable(R.drawable.force_upgrde_title_bg));
				dialogContent.setMessage(content);
				LeTextButton okButton = (LeTextButton) dialogContent.getOkButton();			
				
				dialogContent.setPositiveButtonText("立即更新");
			
				okButton.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {						
						promptDialog.dismiss();
						boolean hasDownload = checkAlreadyAPK(responseVersionCode);
						if(hasDownload){
							initStatistics("install_button_ok");
						}else{
							initStatistics("download_button_ok");
						}
					
						if(hasDownload){
							File file = new File(appPath(mUpdateInfo.appName));
							if(file.exists()){
								String fileMD5 = MD5GEN.getFileMD5(file);
								//服务器的MD5
								String md5 = mUpdateInfo.md5Key;
								// Installs only when the file's MD5 and the server key are both
								// non-empty and equal ignoring case. On a mismatch the click does
								// nothing more.
								if(!TextUtils.isEmpty(fileMD5) && !TextUtils.isEmpty(md5)){
									if(fileMD5.toLowerCase().equals(md5.toLowerCase())){
										DownerUtil.installApk(LeContextContainer.sContext,appPath(mUpdateInfo.appName));
									}
								}
							}
						}else{
							if (isWifi()) {
								downloadUpdatePkg(mUpdateInfo,true,true,false,true);
							} else {
								showFlowReminderDialog();							
							}
						}
					}
				});		
				promptDialog.setContentView(dialogContent);
				promptDialog.showWithAnim();
			}
		}
	}

	



	/**
	 * Asks before downloading over mobile data, showing mUpdateInfo.mSize formatted as a file
	 * size. Confirming downloads with mobile data allowed; waiting defers the download to the
	 * Wi-Fi observer.
	 */
	private void showFlowReminderDialog() {
		
		Log.i(TAG, "showFlowReminderDialog");
		if (mUpdateInfo == null) return;
		
		flowDialog = new LeDialog(LeContextContainer.sContext);
		String content = "当前处于移动流量,继续操作将消耗您" + Formatter.formatFileSize(LeContextContainer.sContext,mUpdateInfo.mSize) + "流量";		
		LeLongMessageDialogContent dialogContent = new LeLongMessageDialogContent(LeContextContainer.sContext);
		dialogContent.setTitle("流量提示");
		dialogContent.setMessage(content);
		dialogContent.getMessageView().setGravity(Gravity.LEFT);
		LeTextButton okButton = dialogContent.getOkButton();
		okButton.setText("立即下载");
		
		okButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				flowDialog.dismiss();					
				downloadUpdatePkg(mUpdateInfo,true,true,false,true);
			}
		});
		// wifi wait checking
		LeTextButton cancelButton = dialogContent.getCancelButton();
		cancelButton.setText("等待WLAN");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				flowDialog.dismiss();
				// The flag must be set before registering, because the observer ignores Wi-Fi
				// events while it is false.
				mWifiWaitChecking   = true;
				if(mNetObserver != null){
					LeEventCenter.getInstance().registerObserver(mNetObserver,115);
				}
				
			}
		});
		
		dialogContent.getMessageView().setGravity(Gravity.LEFT);
		flowDialog.setContentView(dialogContent);
		flowDialog.showWithAnim();
	}
	
	
	
	/**
	 * Builds the upgrade dialog. The title is fixed when an APK is ready and taken from the server
	 * otherwise. The message is the formatted version and size, followed by the server
	 * description. Each button click and each showing is reported to statistics.
	 */
	private void showPromptDialog(boolean hasDownload) {
		if (mUpdateInfo == null) return;
		final boolean hasDownloadApk = hasDownload;
		Log.i(TAG, "LeUpdateManager showPromptDialog");
		promptDialog = new LeDialog(LeContextContainer.sContext);
		String title = hasDownload ? "检测到已准备好新的安装包" : mUpdateInfo.mUpdateTitle;
		String updateMessage = LeContextContainer.sContext.getResources().getString(R.string.update_message, mUpdateInfo.mVersionName, Formatter.formatFileSize(LeContextContainer.sContext,mUpdateInfo.mSize));
		String content = updateMessage + mUpdateInfo.mUpdateDesc;
		
		LeUpgredDialogContent dialogContent = new LeUpgredDialogContent(LeContextContainer.sContext,true, true);
		dialogContent.setTitle(title);
		dialogContent.setTitleDrawable(LeContextContainer.sContext.getResources().getDrawable(R.drawable.upgrde_title_bg));
		dialogContent.setMessage(content);
		LeTextButton okButton = (LeTextButton) dialogContent.getOkButton();
		
		if (hasDownload) {
			dialogContent.setPositiveButtonText("立即安装");
		} else {
			dialogContent.setPositiveButtonText("立即升级");
		}
	
		okButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				promptDialog.dismiss();
				if (hasDownloadApk) {
					initStatistics("install_button_ok");
				} else {
					initStatistics("download_button_ok");
				}			
				if (hasDownloadApk) {
					// Same install rule as the forced dialog: the file must exist and its MD5 must
					// match the server key ignoring case.
					File file = new File(appPath(mUpdateInfo.appName));
					if(file.exists()){
						String fileMD5 = MD5GEN.getFileMD5(file);
						//服务器的MD5
						String md5 = mUpdateInfo.md5Key;
						if(!TextUtils.isEmpty(fileMD5) && !TextUtils.isEmpty(md5)){
							if(fileMD5.toLowerCase().equals(md5.toLowerCase())){
								DownerUtil.installApk(LeContextContainer.sContext,appPath(mUpdateInfo.appName));
							}
						}
					}
				} else {
					if (isWifi()) {
						downloadUpdatePkg(mUpdateInfo,true,true,false,true);
					} else {
						showFlowReminderDialog();							
					}		
				}
				
			}
		});
		if (hasDownload) {
			dialogContent.setNegativeButtonText("下次再说");
		} else {
			dialogContent.setNegativeButtonText("暂不升级");
		}
		
		LeTextButton cancelButton = (LeTextButton) dialogContent.getCancelButton();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Only automatic-check cancels count toward the limit onReceiveSuccess enforces;
				// declining a manual check leaves the count unchanged.
				if(mAutoCheck){
					int cancelTimes = sLocalCancelTimes.getInt();
					++cancelTimes;
					sLocalCancelTimes.setValue(cancelTimes);
				}
				promptDialog.dismiss();
				if (hasDownloadApk) {
					initStatistics("install_button_no");
				} else {
					initStatistics("download_button_no");
				}
				
			}
		});
		
		promptDialog.setContentView(dialogContent);
		promptDialog.showWithAnim();
		if (hasDownload) {
			initStatistics("install_dialog_show");
		} else {
			initStatistics("download_dialog_show");
		}
	}
	
	public void dismissPromptDialog() {
		if (promptDialog != null && promptDialog.isShowing()) {
			promptDialog.dismiss();
		}
	}
	
	public void dismissFolwReminder() {
		if (flowDialog != null && flowDialog.isShowing()) {
			flowDialog.dismiss();
		}
	}	
	
	/**
	 * Clears every cached update value so a rejected or stale offer leaves nothing behind.
	 */
	public void resetAllSP(){
		// Runs first because it looks up the file through sNewDownloadFileSP, which is cleared
		// just below.
		deleteUpdateDownload();
		sNewDownloadLinkSP.setMultiProValue(LeContextContainer.sApplication, "");
		sNewDownloadFileSP.setValue("");
		sDownLoadJson.setValue("");
		sMaxCancelTimes.setValue(0);
		sLocalCancelTimes.setValue(0);
		sNewLastUpdateTimeSP.setValue("");
		mLeVersionCodeIsUpdatePair.setValue(false);
		mLeVersionCodePair.setValue(0);
	}
		
}
