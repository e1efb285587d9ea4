/*
 * Downloads the url_issue data into the link store. The reply's result is a JSON object that maps
 * module keys to arrays of items with an id, a link and an optional value. Each item becomes a
 * model tagged with its module key and is upserted through LeUrlPublishSqlOperator. Only after
 * that write does the reply's version become the stored old version for url_issue, which makes
 * isNeedUpdate false once it matches the new version. After each reply the public-path data is
 * reloaded.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.utils.LeUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeUrlPublishHttpNet extends LeHttpNet implements LeHttpNet.LeHttpNetListener {

	private static final String JASON_VERSION = "version";
	private static final String JASON_ERR_RESULT = "result";

	private static final String JASON_ID = "id";
	private static final String JASON_LINK = "link";
	private static final String JASON_VALUE = "value";
	
	/**
	 * Bundled asset in the same reply format, read by writeAccessDataToDataBase.
	 */
	private static final String ASSERT_FILE = "url_issue.dat";
	
	public static final String UVK_URL_ISSUE = "url_issue";
	
	private static final int K_LENGTH = 1024;
	
	/**
	 * Set by forceUpdateWhenSwitchingServer and kept in these fields, so later replies on the same
	 * object run them again.
	 */
	private LeSafeRunnable mSuccessCallback;
	private LeSafeRunnable mFailCallback;

	public LeUrlPublishHttpNet() {
		super(LeUrlPublicPath.getInstance().getUrlPublishUrl());
		setToken(getDefalutToken());
		setListener(this);
	}

	/**
	 * Returns true only when result is non-empty and converts to a list. Otherwise the stored old
	 * version is unchanged, so isNeedUpdate keeps reporting an update and the next update call
	 * fetches again.
	 */
	private boolean parseFromServer(JSONObject jsonObj) {
		try {
			if (jsonObj.has(JASON_ERR_RESULT)) {
				String result = jsonObj.getString(JASON_ERR_RESULT);
				if (!LeUtils.isEmptyString(result)) {
					JSONObject jResult = new JSONObject(result);
					if (writeResultJsonToDataBase(jResult)) {
						if (jsonObj.has(JASON_VERSION)) {
							String version = jsonObj.getString(JASON_VERSION);
							LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(UVK_URL_ISSUE, version);
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			LeLog.e(e);
		}
		return false;
	}

	/**
	 * One malformed item, such as one missing id or link, makes the method return null, so nothing
	 * from the reply is written. An empty object gives an empty list, which still counts as
	 * success.
	 */
	private List<LeUrlPublishSqlModel> convertResultJsonToModelList(JSONObject json){
		try {
			Iterator<?> keyIterator = json.keys();
			List<LeUrlPublishSqlModel> models = new ArrayList<LeUrlPublishSqlModel>();
			while(keyIterator.hasNext()) {
				String moduleKey = keyIterator.next().toString();
				JSONArray jUrls = new JSONArray(json.getString(moduleKey));
				
				int len = jUrls.length();
				for (int i = 0; i < len; i++) {
					JSONObject urlItem = jUrls.getJSONObject(i);
					LeUrlPublishSqlModel model = convertUrlItemToModel(urlItem);
					if (model != null) {
						model.setModuleKey(moduleKey);
						models.add(model);
					}
				}
			}
			return models;
		} catch (Exception e) {
			LeLog.e(e);
		}
		return null;
	}
	
	private LeUrlPublishSqlModel convertUrlItemToModel(JSONObject jUrlItem) throws JSONException {
		LeUrlPublishSqlModel model = new LeUrlPublishSqlModel();
		model.setDetailKey(jUrlItem.getString(JASON_ID));
		model.setLink(jUrlItem.getString(JASON_LINK));
		if (jUrlItem.has(JASON_VALUE)) {
			model.setValue(jUrlItem.getString(JASON_VALUE));
		}
		return model;
	}
	
	/**
	 * True whenever conversion produced a list; insertOrUpdateUrls logs its own failures and does
	 * not report them here.
	 */
	private boolean writeResultJsonToDataBase(JSONObject json) {
		List<LeUrlPublishSqlModel> list = convertResultJsonToModelList(json);
		if (list != null) {
			LeUrlPublishSqlOperator.getInstance().insertOrUpdateUrls(list);
			return true;
		}
		return false;
	}

	/**
	 * Skips the request when the stored old and new versions of url_issue match.
	 */
	public void update() {
		if (LeUnifyVersionSqlOperator.getInstance().isNeedUpdate(UVK_URL_ISSUE)) {
			forceUpdate();
		}
	}
	
	public void forceUpdate() {
		String oldVersion = LeUnifyVersionSqlOperator.getInstance().getOldVersion(UVK_URL_ISSUE);
		String servicePath = "&version=" + oldVersion;
		forceStart(servicePath, true, null);
	}
	
	/**
	 * Sends version 0 instead of the stored version.
	 */
	public void forceUpdateWhenSwitchingServer(LeSafeRunnable success, LeSafeRunnable fail) {
		mSuccessCallback = success;
		mFailCallback = fail;
		String servicePath = "&version=0";
		forceStart(servicePath, true, null);
	}

	@Override
	public void onReceiveSuccess(byte[] responseData) {
		try {
			JSONObject jsonObj = LeNetUtils.getJsonFromData(new String(
					responseData), getClass().getName());
			if (jsonObj != null) {
				parseFromServer(jsonObj);
			}

			// Runs for any reply that did not throw, even when getJsonFromData returned null or
			// nothing was written.
			if (mSuccessCallback != null) {
				mSuccessCallback.runSafely();
			}

			LeUrlPublicPath.getInstance().addCallBack(new LePathLoadSuccessCallback());
			LeUrlPublicPath.getInstance().loadData();
		} catch (Exception e) {
			if (mFailCallback != null) {
				mFailCallback.runSafely();
			}
			LeLog.e(e);
		}
	}

	@Override
	public void onReceiveHeadSuccess() {

	}

	/**
	 * On failure only the fail callback runs; the public-path reload is not started.
	 */
	@Override
	public void onRequestFail() {
		if (mFailCallback != null) {
			mFailCallback.runSafely();
		}
	}
    
    /**
     * Example: asset version "3" against no stored row ("0") gives 0 < 3, so the asset is applied,
     * while a stored "3" or higher leaves it unused. If the asset's version is not a number,
     * asserV stays 0 and the asset is never applied.
     */
    public void writeAccessDataToDataBase() {
        try {

	        InputStream inStream = LeContextContainer.sContext.getAssets().open(ASSERT_FILE);
            if (inStream == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream out = new DataOutputStream(baos);
	        byte[] b = new byte[K_LENGTH];
	        int len = 0;
	        while ((len = inStream.read(b)) != -1) {
		        out.write(b,0,len);
	        }

	        JSONObject jsonObj;
			// Decoded as UTF-8 and checked by getJsonFromData, so the asset must carry err_no 0
			// like a server reply.
			jsonObj = LeNetUtils.getJsonFromData(new String(baos.toByteArray(),"utf-8"), getClass().getName());
		
			if (jsonObj == null || !jsonObj.has(JASON_VERSION)) {
				return;
			}
			
			int asserV = 0;
			int oldV = 0;
			try {
				asserV = Integer.parseInt(jsonObj.getString(JASON_VERSION));
				oldV = Integer.parseInt(LeUnifyVersionSqlOperator.getInstance().getOldVersion(UVK_URL_ISSUE));
			} catch (Exception e) {
				// non-numeric versions keep the values parsed so far
			}
			
			if (oldV < asserV) {
				parseFromServer(jsonObj);
			}
			
		} catch (Exception e) {
			LeLog.e(e);
		}
       
        
    }
}
