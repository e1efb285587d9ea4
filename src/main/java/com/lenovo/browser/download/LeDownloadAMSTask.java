/*
 * Posts details of an APK download to a fixed endpoint and hands the parsed reply to a listener.
 * The details are the installed version of a fixed app-store package, this app's own package and
 * version, and the APK's URL and size. The constructor makes the task its own HTTP listener and
 * keeps the caller's listener. start sends the request, setupNetTask attaches the JSON body built
 * by getBody, and onParse fills the shared AMSInfo from the reply. The success callback then
 * passes AMSInfo on, and the failure callback passes nothing. Building the body dereferences
 * LeMainActivity.sInstance, so that instance must be set before the request is set up.
 */
package com.lenovo.browser.download;

import android.content.pm.PackageManager;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeAndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeDownloadAMSTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {

	private static final String URL = "https://ams.appstore.example/ams/api/checkappstore";
	private static final String JSON_KEY_STORE_PN = "store_pn";
	private static final String JSON_KEY_STORE_VC = "store_vc";
	private static final String JSON_KEY_B_PN = "b_pn";
	private static final String JSON_KEY_B_VC = "b_vc";
	private static final String JSON_KEY_SRC_URL = "src_url";
	private static final String JSON_KEY_SRC_REF = "src_ref";
	private static final String JSON_KEY_SRC_SIZE = "src_size";

	private static final String RESPONSE_JSON_KEY_STATUS = "status";
	private static final String RESPONSE_JSON_KEY_MSG = "msg";
	private static final String RESPONSE_JSON_KEY_CODE = "code";
	private static final String RESPONSE_JSON_KEY_DATA = "data";
	private static final String RESPONSE_JSON_KEY_SUCCESS = "success";
	private static final String RESPONSE_JSON_KEY_STORE_DOWN_URL = "storeDownurl";
	private static final String RESPONSE_JSON_KEY_APP_DOWNLOAD_INFO = "appDownloadInfo";
	private static final String RESPONSE_JSON_KEY_APP_ICON_URL = "iconUrl";

	private LeDownloadAMSListener mAMSListener;

	/**应用下载地址*/
	private String mApkUrl;
	/**应用包大小*/
	private int mApkSize;

	/**
	 * Single result object that onParse fills and the success callback hands to the listener; an
	 * optional field missing from the reply keeps its earlier value.
	 */
	private AMSInfo mAMSInfo = new AMSInfo();

	public LeDownloadAMSTask(String apkUrl, int apkSize, LeDownloadAMSListener listener) {
		// setListener(this) routes the request outcome to this class's callbacks, which forward it
		// to mAMSListener when one was given.
		super(URL, null, null);
		this.setListener(this);
		mApkUrl = apkUrl;
		mApkSize = apkSize;
		mAMSListener = listener;
	}

	private String getBody() {
		JSONObject bodyJSON = new JSONObject();
		try {
			String myselfPN = LeMainActivity.sInstance.getPackageName();
			PackageManager pm = LeMainActivity.sInstance.getPackageManager();
			bodyJSON.put(JSON_KEY_STORE_PN, "com.lenovo.leos.appstore");
			// The store version code is 0 when that package is not installed.
			bodyJSON.put(JSON_KEY_STORE_VC,
					LeAndroidUtils.isInstalled("com.lenovo.leos.appstore")
							? LeAndroidUtils.getPackageVersionCode("com.lenovo.leos.appstore") : 0);
			bodyJSON.put(JSON_KEY_B_PN, myselfPN);
			// If this lookup throws NameNotFoundException, the remaining puts are skipped: the
			// body is still returned, with the earlier keys but without src_url and src_size.
			bodyJSON.put(JSON_KEY_B_VC, pm.getPackageInfo(myselfPN, 0).versionCode);
			bodyJSON.put(JSON_KEY_SRC_URL, mApkUrl);
			bodyJSON.put(JSON_KEY_SRC_SIZE, mApkSize);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new StringBuilder().append("get store param:").append(bodyJSON.toString());
		return bodyJSON.toString();
	}

	@Override
	protected boolean onParse(LeNetTask task, String content, boolean isFromCache, boolean isNewContent) {
		new StringBuilder().append("get store return:").append(content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// getBoolean, getJSONObject, getInt and getString throw when a key is missing or has
			// an unusable type, so a missing required field makes onParse return false. Fields set
			// before the failing key keep their new values; only iconUrl is optional.
			mAMSInfo.success = jsonObject.getBoolean(RESPONSE_JSON_KEY_SUCCESS);
			JSONObject dataObject = jsonObject.getJSONObject(RESPONSE_JSON_KEY_DATA);
			mAMSInfo.data_status = dataObject.getInt(RESPONSE_JSON_KEY_STATUS);
			mAMSInfo.data_storeDownurl = dataObject.getString(RESPONSE_JSON_KEY_STORE_DOWN_URL);
			mAMSInfo.data_appDownloadInfo = dataObject.getString(RESPONSE_JSON_KEY_APP_DOWNLOAD_INFO);
			if (dataObject.has(RESPONSE_JSON_KEY_APP_ICON_URL)) {
				mAMSInfo.data_iconUrl = dataObject.getString(RESPONSE_JSON_KEY_APP_ICON_URL);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onReqeustSuccess(LeNetTask task) {
		if (mAMSListener != null) {
			mAMSListener.onSuccess(mAMSInfo);
		}
	}

	@Override
	public void onRequestFail(LeNetTask task) {
		if (mAMSListener != null) {
			mAMSListener.onFail();
		}
	}

	@Override
	public void onCacheLoadFail() {}

	@Override
	public void onCacheLoadSuccess() {}

	@Override
	protected boolean setupNetTask(LeNetTask task) {
		// The body length is taken from the encoded byte array rather than the string, because the
		// two differ for multi-byte characters; getBytes uses the platform default charset.
		task.setNetMode((byte) 2);
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Content-Type", "application/json");
		task.setRequestHeads(heads);
		byte[] data = getBody().getBytes();
		task.setRequestBody(data);
		task.setBodyLenght(data.length);
		return true;
	}

	public void start() {
		forceUpdateIgnoreCache("", false, null);
	}

	public interface LeDownloadAMSListener {
		void onSuccess(AMSInfo amsInfo);
		void onFail();
	}

	/**
	 * Plain holder of the reply fields; data_iconUrl stays null unless a reply carries iconUrl.
	 */
	public class AMSInfo {

		public boolean success;
		public int code;
		public String msg;

		public int data_status;
		public String data_storeDownurl;
		public String data_appDownloadInfo;
		public String data_iconUrl;

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("success:" + success);
			sb.append(", code:" + code);
			sb.append(", msg:" + msg);
			sb.append(", data_status:" + data_status);
			sb.append(", data_storeDownurl:" + data_storeDownurl);
			sb.append(", data_appDownloadInfo:" + data_appDownloadInfo);
			sb.append(", data_iconUrl:" + data_iconUrl);
			sb.append("}");
			return sb.toString();
		}
	}
}
