/*
 * Fetches the per-key version list and starts the follow-up updates. forceUpdate sends the stored
 * unify_version, which is "0" if none is stored. onReceiveSuccess parses result as a JSON array of
 * key/version pairs and writes each one as that key's new version. It then stores the reply's own
 * version as the old version for unify_version and schedules the bridger. New versions are written
 * here, while each consumer writes its old version only after its own fetch, which is what lets
 * isNeedUpdate spot stale data.
 */
package com.lenovo.browser.push;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.utils.LeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeUnifyVersionHttpNet extends LeHttpNet implements LeHttpNet.LeHttpNetListener {

	private static final String JASON_ERR_RESULT = "result";
	private static final String JASON_VERSION = "version";
	private static final String JASON_KEY = "key";
	
	public static final String UVK_UNIFY_VERSION = "unify_version";
	
	public LeUnifyVersionHttpNet() {
		super(LeUrlPublicPath.getInstance().getUnifyVerionUrl());
		setToken(LeHttpNet.getDefalutToken());
		setListener(this);
	}
	
	/**
	 * Any item missing key or version throws JSONException, which drops the whole list.
	 * onReceiveSuccess catches it, so nothing is written.
	 */
	private List<LeUnifyVersionModel> convertResultToModels(JSONArray jsonResult) throws JSONException {
		List<LeUnifyVersionModel> mv = new ArrayList<LeUnifyVersionModel>();
		int len = jsonResult.length();
		for (int i = 0; i < len; i++) {
			JSONObject itme = jsonResult.getJSONObject(i);
			LeUnifyVersionModel model = new LeUnifyVersionModel();
			model.setKey(itme.getString(JASON_KEY));
			model.setVersion(itme.getString(JASON_VERSION));
			mv.add(model);
		}
		return mv;
	}
	
	/**
	 * Posting to the main looper runs the bridger on the main thread, where
	 * LeUnifyVersionSqlOperator.getInstance returns its shared instance.
	 */
	private void immediateUpdate() {
		Handler mHandler = new Handler(Looper.getMainLooper()); 
		//核心是使用handler.postDelayed方法  
		mHandler.postDelayed(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				LePublishBridger bridger = LePublishManger.getInstance().getBridger();
				if (bridger != null) {
					bridger.immediateUpdate();
				}
			}
		},500);
	}
	
	public void forceUpdate() {
		String oldVersion = LeUnifyVersionSqlOperator.getInstance().getOldVersion(UVK_UNIFY_VERSION);
		String servicePath = "&version=" + oldVersion;
		forceStart(servicePath, true, null);
	}
	
	/**
	 * Unlike LeUrlPublishHttpNet.update, there is no version check here, so every call sends a
	 * request.
	 */
	public void update() {
		forceUpdate();
	}

	@Override
	public void onReceiveSuccess(byte[] responseData) {
		try {
			JSONObject jsonObj = LeNetUtils.getJsonFromData(new String(responseData), this.getClass().getName());
			
			if (jsonObj != null && jsonObj.has(JASON_ERR_RESULT)) {
				String newVersion = jsonObj.getString(JASON_ERR_RESULT);
				
				if (!LeUtils.isEmptyString(newVersion)) {
					List<LeUnifyVersionModel> list = convertResultToModels(new JSONArray(newVersion));
					LeUnifyVersionSqlOperator.getInstance().insertOrUpdateBatch(list);
					
					if (jsonObj.has(JASON_VERSION)) {
						String version = jsonObj.getString(JASON_VERSION);
						LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(UVK_UNIFY_VERSION, version);
					}

					immediateUpdate();
				}
			}
		} catch (Exception e) {
			LeLog.e(e);
		}
	}

	@Override
	public void onReceiveHeadSuccess() {

	}

	@Override
	public void onRequestFail() {

	}

}
