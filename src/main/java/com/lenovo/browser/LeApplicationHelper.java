/*
 * Holds static app-wide values: the package name, whether the device is a pad, and fixed mini-game
 * ids. init replaces PACKAGE with the context's package name when that name is non-empty, and
 * caches the pad check. Before init runs, isDevicePad returns false.
 */
package com.lenovo.browser;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.core.utils.LeMachineHelper;

public class LeApplicationHelper {
	/**
	 * Used as the default until init supplies a non-empty package name.
	 */
	public static String PACKAGE = "com.syteza.browser";
	private static boolean isPad;
	private static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static String QQGAME_AMS = "YOUR_QQGAME_AMS_ID";
	private static String QQGAME_CID = "YOUR_QQGAME_CHANNEL_ID";
	private static String QQGAME_CNAME = "YOUR_QQGAME_CHANNEL_NAME";
	
	public static String getWxId() {
		return WECHAT_APP_ID;
	}
	public static String getChannelID() {
		return QQGAME_CID;
	}
	public static String getChannelName() {
		return QQGAME_CNAME;
	}
	public static String getChannelAms() {
		return QQGAME_AMS;
	}
	public static void init(Context context){
		if (context == null)
			return;

		final String pkgName = context.getApplicationInfo().packageName;
		if(!TextUtils.isEmpty(pkgName))
			PACKAGE = pkgName;
		
		// Computed once in init and not refreshed afterwards.
		isPad = LeMachineHelper.isPad(context);
	}
	
	public static boolean isDevicePad(){
		return isPad;
	}
	
}
