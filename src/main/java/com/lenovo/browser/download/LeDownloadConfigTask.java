/*
 * Fetches the download-intercept configuration from a URL supplied by LeUrlPublicPath. It saves
 * the result's url, svc and status values in common shared preferences under the three public
 * keys, where other code can read them. Only onParse does real work; the request and cache
 * callbacks are empty. start calls forceUpdateIgnoreCache with null, false and null.
 */
package com.lenovo.browser.download;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeSharedPrefManager;
import com.lenovo.browser.core.data.LeSpHelper;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;

import org.json.JSONException;
import org.json.JSONObject;

public class LeDownloadConfigTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
	public static final String SP_DOWNLOAD_INTERCEPT_URL = "pref_LeDownloadConfigTask_url";
	public static final String SP_DOWNLOAD_INTERCEPT_SVC = "pref_LeDownloadConfigTask_svc";
	public static final String SP_DOWNLOAD_INTERCEPT_STATUS = "pref_LeDownloadConfigTask_status";

	//json key/values
	private static final String JSON_FIELD_URL = "url";
	private static final String JSON_FIELD_SVC = "svc";
	private static final String JSON_FIELD_STATUS = "status";
	private static final String JSON_FIELD_RESULT = "result";
	private static final String JSON_FIELD_ERROR_NUMBER = "err_no";
	private static final String ERROR_NUMBER_SUCCESS = "0";

	public LeDownloadConfigTask() {
		super(LeUrlPublicPath.getInstance().getDonloadnterceptConfigUrl(), null, null);
	}

	@Override
	protected boolean onParse(LeNetTask task, String content, boolean isFromCache, boolean isNewContent) {

		//parse json.
		try {
			JSONObject json = new JSONObject(content);
			JSONObject subJson = null;
			String url = null;
			String svc = null;
			int status = 0;
			// Values are saved only when err_no is present and reads as the string "0" and a
			// result object exists. getString turns a numeric err_no of 0 into "0", so that form
			// also matches.
			if (json.has(JSON_FIELD_ERROR_NUMBER) //yes = no error
					&& json.getString(JSON_FIELD_ERROR_NUMBER).equals(ERROR_NUMBER_SUCCESS)
					&& json.has(JSON_FIELD_RESULT)) {

				subJson = json.getJSONObject(JSON_FIELD_RESULT);

				if(null != (subJson)) {
					//url
					url = subJson.getString(JSON_FIELD_URL);
					//svc
					svc = subJson.getString(JSON_FIELD_SVC);
					//status
					status = subJson.getInt(JSON_FIELD_STATUS);
					// All three fields are read before anything is written, so a missing or
					// mistyped field throws first and leaves the previously saved configuration
					// intact. Saving uses LeMainActivity.sInstance as the context.
					LeSpHelper sp = LeSharedPrefManager.getFactory().createCommonHelper();
					sp.putString(LeMainActivity.sInstance,SP_DOWNLOAD_INTERCEPT_URL, url);
					sp.putString(LeMainActivity.sInstance,SP_DOWNLOAD_INTERCEPT_SVC, svc);
					sp.putInt(LeMainActivity.sInstance,SP_DOWNLOAD_INTERCEPT_STATUS, status);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException exx) {
			exx.printStackTrace();
		}
		// Returns false on every path, including after a successful save.
		return false;
	}

	@Override
	public void onReqeustSuccess(LeNetTask task) {
	}

	@Override
	public void onRequestFail(LeNetTask task) {
	}

	@Override
	public void onCacheLoadFail() {}

	@Override
	public void onCacheLoadSuccess() {}

	public void start() {
		this.forceUpdateIgnoreCache(null,false,null);
	}
}
