/*
 * Reads channel values from the application's manifest metadata through LeAndroidUtils, passes
 * debug checks through to it, and keeps a cached MD5 of the package name.
 */
package com.lenovo.browser.global;

import android.app.Activity;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeStringUtil;

public class LeManifestHelper extends LeContextContainer {

	private static final String SUS_CHANNEL_NAME = "SUS_CHANNEL";
	private static final String CHANNEL_VALUE_PRELOAD = "preload";
	private static final String BUSINESS_CHANNEL_NAME = "lenovo:channel";
	private static final String CHANNEL_VALUE_PUBLIC = "public";
	
	private static String mPackageNameMd5;
	
	private LeManifestHelper() {
	}

	/**
	 * True only when the upgrade channel equals "preload". A missing value gives false.
	 */
	public static boolean isPreloadVersion() {
		String value = getUpgradeChannel();
		if (value == null) {
			return false;
		} else {
			return value.equals(CHANNEL_VALUE_PRELOAD);
		}
	}
	
	public static String getUpgradeChannel() {
		return LeAndroidUtils.getApplicationValue(SUS_CHANNEL_NAME);
	}
	
	public static String getBusinessChannel() {
		return LeAndroidUtils.getApplicationValue(BUSINESS_CHANNEL_NAME);
	}
	
	public static boolean isDebuggable() {
		return LeAndroidUtils.isDebuggable();
	}
	
	public static boolean isDebuggable(Activity activity) {
		return LeAndroidUtils.isDebuggable(activity);
	}
	
	public static String getPackageNameMD5(){
		// Worked out from the inherited package name on the first call, then reused for every
		// later call.
		if(mPackageNameMd5 == null){
			mPackageNameMd5 = LeStringUtil.md5(sPackageName);
		}
		
		return mPackageNameMd5;
	}
}
