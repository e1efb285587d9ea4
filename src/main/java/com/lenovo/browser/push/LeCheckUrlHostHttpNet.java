/*
 * Checks hosts against a remote service and keeps each answer in memory. checkUrlHostStatus sends
 * a request that carries the host as a query parameter. onParse reads result.status from the reply
 * and stores it in mTreeMap under the host read back from the request URL, then posts an event.
 * isSafeAddress reads that map, so it answers false for a host whose reply has not arrived yet.
 */
package com.lenovo.browser.push;

import android.net.Uri;

import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeUtils;

import java.util.TreeMap;

import org.json.JSONObject;

public class LeCheckUrlHostHttpNet extends LeHttpNet implements LeHttpNet.LeHttpNetListener {

	private static final String JASON_STATUS = "status";
	private static final String JASON_RESULT = "result";

	/**
	 * Maps each host to the last status the service returned for it; checking the same host again
	 * overwrites its entry.
	 */
	private TreeMap<String, Integer> mTreeMap = new TreeMap<String, Integer>();
	private boolean isSafeWeb; // 域名地址是否安全
	private String mVersion;
	
	public LeCheckUrlHostHttpNet(String serviceUrl) {
		super(serviceUrl);

		setToken(LeHttpNet.getDefalutToken());
		setListener(this);
	}

	private boolean parseFromServer(JSONObject jsonObj, String host) {
		try {
			JSONObject jsonRes = jsonObj.getJSONObject(JASON_RESULT);
			int status = jsonRes.getInt(JASON_STATUS);
			// host is the one its own request named, so a reply that comes after a later check
			// is still filed under its host.
			mTreeMap.put(host, status);
			
			// Runs only after the status is stored, so anything reacting to the event can already
			// read it through isSafeAddress.
			LeEventCenter.getInstance().broadcastEventDelayed(210, 50);
		} catch (Exception e) {
			LeLog.e(e);
		}
		return false;
	}
    
	public void checkUrlHostStatus(String host) {
		String servicePath = "&host=" + host;
		forceStart(servicePath, false, null);
	}

	/**
	 * Only a recorded status of exactly 1 counts. An empty host, an unchecked host or any other
	 * status gives false.
	 */
	public boolean isSafeAddress(String host) {
		if (LeUtils.isEmptyString(host)) {
			return false;
		}
		
		if (mTreeMap == null) {
			mTreeMap = new TreeMap<String, Integer>();
		}
		Integer value = mTreeMap.get(host);
		LeLog.d("CM isSafeAddress() host / status = " + host + " / " + value);
		
		return value != null && value == 1;
	}

	@Override
	protected boolean onParse(byte[] responseData, LeNetTask task) {
		try {
			JSONObject jsonObj = LeNetUtils.getJsonFromData(new String(responseData), getClass().getName());
			if (jsonObj != null) {
				parseFromServer(jsonObj, Uri.parse(task.getUrl()).getQueryParameter("host"));
			}
		} catch (Exception e) {
			LeLog.e(e);
		}
		return true;
	}

	@Override
	public void onReceiveSuccess(byte[] responseData) {

	}

	@Override
	public void onReceiveHeadSuccess() {

	}

	@Override
	public void onRequestFail() {
		
	}

}
