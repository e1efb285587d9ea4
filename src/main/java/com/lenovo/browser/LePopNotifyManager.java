/*
 * Asks the user before opening a deep link and remembers schemas the user cancelled, so the prompt
 * is not shown for them again. A single shared instance holds that list, capped at 100 entries
 * with the oldest dropped first. release() clears the list and drops the instance.
 */
package com.lenovo.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.browser.core.ui.LeCommonHorizonDialog;

import java.util.ArrayList;

public class LePopNotifyManager extends LeBasicManager {
	private final static String TAG = "LePopNotifyManager";

	private ArrayList<String> mSchemaCancelList;
	private int mCancelListMax = 100;
	private static LePopNotifyManager sInstance = null;	
	
	private LePopNotifyManager() {
		mSchemaCancelList = new ArrayList<String>();
	}
	
	/**
	 * A non-null instance is returned whether or not reuse() passes; a new one is created only
	 * when none exists, using a double-checked lock.
	 */
	public static LePopNotifyManager getInstance() {
		if (sInstance != null && sInstance.reuse()) {
			return sInstance;
		}

		if (sInstance == null) {
			synchronized (LePopNotifyManager.class) {
				if (sInstance == null) {
					sInstance = new LePopNotifyManager();
				}
			}
		}

		return sInstance;
	}
	
	public void release() {
		if (mSchemaCancelList != null) {
			mSchemaCancelList.clear();
		}
		sInstance = null;			
	}
	
	public void showDeeplinkDialog(final Context context, final Intent intent, String btnStr, String Schema) {
		// A schema the user cancelled earlier suppresses the dialog completely.
		if (mSchemaCancelList != null && mSchemaCancelList.contains(Schema)) {
			return;
		}
		
		String scheme = context.getResources().getString(R.string.dialog_scheme_msg);
		String showMsg;
		if (btnStr != null && btnStr.length() > 0) {
			// With a button label, the message is the localized text followed by ":" and the
			// label; without one it is the text alone.
			showMsg = scheme + ":" +btnStr;
		} else {
			showMsg = scheme;
		}
		
		Dialog dialog = new LeCommonHorizonDialog(context, new LeCommonHorizonDialog.Bulider()
				.content(showMsg)
				.extra(Schema)
				.autoDiss(5)
				.showIcon(false)
				.cancle(context.getString(R.string.common_cancel),new LeCommonHorizonDialog.ButtonListener() {
					
					@Override
					public void onClick(String extra) {
						if (mSchemaCancelList == null) {
							return;
						}
						// At 100 entries the oldest is removed first, even if the new extra is
						// then skipped as empty or a duplicate.
						if (mSchemaCancelList.size() == mCancelListMax) {
							mSchemaCancelList.remove(0);
						}
						if (!TextUtils.isEmpty(extra) && !mSchemaCancelList.contains(extra)) {
							mSchemaCancelList.add(extra);
						}
					}
				}).confirm(context.getString(R.string.common_open),new LeCommonHorizonDialog.ButtonListener() {
					
					@Override
					public void onClick(String extra) {	
						// Any exception from launching the intent is caught, so a missing target
						// activity does not crash the click handler.
						try {
							context.startActivity(intent);
						} catch (Exception e) {
							String errorMsg = "deeplink call startActivity, ex=" + e.toString();
						}
					}
				}));
		
		dialog.show();
		// Applied after show; taps outside the dialog then no longer dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}
	 
}
