/*
 * Keeps the local URL blacklist in step with a server. loadData sends the last stored version to
 * the network task, and the reply arrives in onReceiveSuccess. There the entries are sorted into
 * additions and deletions, applied through the checker, and the new version is stored. The match
 * callback wired in the constructor shows a dialog without a cancel button whenever a checked URL
 * is listed.
 */
package com.lenovo.browser.blacklist;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.framework.ui.LeSimpleDialog;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LeBlackListManager extends LeBasicContainer implements LeHttpNet.LeHttpNetListener {
	
	/** SharedPreference for storing version number of black list */
	private static final LeSharedPrefUnit BLACK_LIST_VERSION_SP
			= new LeSharedPrefUnit(LePrimitiveType.LONG, "black_list_version", 0L);
	
	/** Json data format */
	private static final int JSON_OPERATION_ADD = 0;
	private static final int JSON_OPERATION_DELETE = 1;
	private static final String JSON_ERROR_NO = "err_no";
	private static final String JSON_RESULT = "result";
	private static final String JSON_URL = "url";
	private static final String JSON_OPERATION = "operation";
	private static final String JSON_VERSION = "version";
	private static final int JSON_ERROR_NO_SUCCESS = 0;
	
	private static volatile LeBlackListManager sInstance;
	private LeBlackListNetTask mBlackListNetTask;
	private LeBlackListChecker mBlackListChecker = new LeBlackListChecker();
	private LeSimpleDialog mDialog;
	
	private LeBlackListManager() {
		// Initialize modal dialog for black list
		mDialog = new LeSimpleDialog(
				LeContextContainer.sContext, 
				LeContextContainer.sContext.getString(R.string.black_list_msg)); 
		mDialog.setHasCancelButton(false);
		
		// Set callback for black list match
		mBlackListChecker.setMatchInterceptor(new LeBlackListChecker.BlackListMatchInterceptor() {
			@Override
			public void onBlackListMatch() {
				mDialog.show();
			}
		});
		
		// Initialize network task for obtaining black list data
		mBlackListNetTask = new LeBlackListNetTask(LeUrlPublicPath.getInstance().getBlackListUrl());
		// Registers this manager for the reply callbacks handled below.
		mBlackListNetTask.setListener(this);
	}
	
	public static LeBlackListManager getInstance() {
		if (sInstance == null) {
			synchronized (LeBlackListManager.class) {
				if (sInstance == null)
					sInstance = new LeBlackListManager();
			}
		}
		return sInstance;
	}
	
	/**
	 * Get the black list checker
	 */
	public LeBlackListChecker getBlackListChecker() {
		return mBlackListChecker;
	}
	
	/**
	 * Access black list data
	 */
	public void loadData() {
		// The version is 0 until a successful update, and only onReceiveSuccess advances it.
		long version = BLACK_LIST_VERSION_SP.getLong();
        mBlackListNetTask.start(version);
	}

	@Override
	public void onReceiveSuccess(byte[] data) {
		try {
			String jsonRawString = new String(data, "utf-8");
			JSONObject jsonTotal = new JSONObject(jsonRawString);
			
			int errorNo = jsonTotal.getInt(JSON_ERROR_NO);
			// A nonzero err_no leaves both the list and the stored version untouched.
			if (errorNo == JSON_ERROR_NO_SUCCESS) {
				JSONArray urlListArray = jsonTotal.getJSONArray(JSON_RESULT);
				// An empty result array also skips the version write, so the next request repeats
				// the same version.
				if (urlListArray.length() > 0) {
					List<String> toAddedUrls = new ArrayList<String>();
					List<String> toDeletedUrls = new ArrayList<String>();
					int size = urlListArray.length();
					for (int i = 0; i != size; ++i) {
						JSONObject entry = urlListArray.getJSONObject(i);
						String url = entry.getString(JSON_URL);
						int operation = entry.getInt(JSON_OPERATION);
						// Operation 0 adds and 1 deletes; any other code is logged and that entry
						// skipped, while the rest of the batch still applies.
						switch (operation) {
						case JSON_OPERATION_ADD:
							toAddedUrls.add(url);
							break;
						case JSON_OPERATION_DELETE:
							toDeletedUrls.add(url);
							break;
						default:
							LeLog.e("blacklist_dev", "BlackListTask Wrong Operation : " + operation);
							break;
						}
					}
					
					// Update black list
					mBlackListChecker.addUrls(toAddedUrls);
					mBlackListChecker.deleteUrls(toDeletedUrls);

					// Save the black list version
					long version = jsonTotal.getLong(JSON_VERSION);
					BLACK_LIST_VERSION_SP.setValue(version);
				}
			} else {
				LeLog.e("blacklist_dev", "BlackListTask Wrong Error No : " + errorNo);
			}
		} catch (Exception exception) {
			// A bad charset, malformed JSON or a missing key ends up here and is only logged.
			LeLog.e("blacklist_dev", exception.toString());
		}
	}

	@Override
	public void onReceiveHeadSuccess() {
		
	}
	
	@Override
	public void onRequestFail() {
		// The stored version is unchanged, so the next loadData asks again from the same version.
		LeLog.d("blacklist_dev", "" + "LeBlackListNetTask onRequestFail");
	}
}
