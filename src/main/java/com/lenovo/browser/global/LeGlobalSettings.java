/*
 * Holds the browser's global settings: persisted preference units, each with a key, a type and a
 * default, plus a few flags kept only in memory, and helpers that push stored values into the web
 * view controller. The content colour override comes from one stored index: zero turns it off, and
 * any other value is turned into background and border colours by the theme API. The default
 * search engine is read from the address engine model while holding the manager's lock. Empty
 * display names are filled from string resources, and the stored engine index is reset to the
 * model's default when it is unset or out of range. isAISearchEngine uses that same lookup.
 */
package com.lenovo.browser.global;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.searchengine.LeSearchEngine;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.searchengine.LeSearchEngineModel;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.webkit.LeWebViewController;

import java.util.List;

public class LeGlobalSettings {
	public static final int MAX_SEARCH_WORD = 300;
	private static boolean sBgDataEnabled;

	public static final LeSharedPrefUnit SP_CLIPBOARD_MODIFY = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_modify_clipboard", false);
	public static final LeSharedPrefUnit SP_CLIPBOARD_OPEN = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_clipboard_open", true);// 打开是否转向剪切板
	public static final LeSharedPrefUnit SP_CLIPBOARD_REMIND = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_clipboard_remind", true);// 打开URL不再提醒
	public static final LeSharedPrefUnit NIGHT_MODE_SP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_night_mode", false);
	public static final LeSharedPrefUnit EXIT_CLEAR_RECORD = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_exit_clear_record", false);
	public static final LeSharedPrefUnit EXIT_NOT_REMIND = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_exit_not_remind", false);
	public static final LeSharedPrefUnit PV_COUNT_SP = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "pv_count", 0);// 原始PV
	public static final LeSharedPrefUnit GESTURE_ENABLE_SP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "gesture_enabled", true);

	public static final LeMPSharedPrefUnit USE_XUNLEI_DOWNLOAD = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "use_xunlei_download", "1");

	public static final LeSharedPrefUnit AUTO_WIFI_DOWNLOAD_UPDATE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "auto_wifi_download_update", true);

	public static final LeSharedPrefUnit UE_SWITCH = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "ue_switch", true);// 改进计划开关

	// 用户授权设置
	public static final LeSharedPrefUnit IS_SHOW_AUTHORITY_DIALOG = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_show_authority_dialog", true);
	public static final LeSharedPrefUnit IS_NO_LONGER_REMIND = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_no_longer_remind", true);
	public static final LeSharedPrefUnit AUTHORITY_DIALOG_CHECKBOX_STATE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "authority_dialog_checkbox_state",
			true);

	public static final LeSharedPrefUnit IS_FIRST_START = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_first_start", true);// 是否第一次启动
	public static final LeSharedPrefUnit MY_CENTER_SWITCH = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "my_center", true);// 程序中心开关

	public static final LeSharedPrefUnit WEBVIEW_TOP_CONTROL = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_topcontrol_switch", true);

	/**
	 * Index into the address search engine list. The value -1 means none is chosen yet, which
	 * makes defaultEngine fall back to the model's default.
	 */
	public static final LeSharedPrefUnit SP_ENGINE = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "setting_searchengine", -1);// 搜索引擎

	public static final LeSharedPrefUnit SEARCH_ENGINE_ID = new LeSharedPrefUnit(LePrimitiveType.STRING, "setting_search_engine_id", "");// 搜索引擎

	/**
	 * A stored value of zero turns the content colour override off; any other value is passed to
	 * the theme API to get the colours.
	 */
	public static final LeSharedPrefUnit WEBVIEW_BG_COLOR_ID = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "webview_bg_color_id", 0);// 不强制颜色

	public static final LeSharedPrefUnit SP_TEXT_SIZE = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "setting_textsize", 1); // 默认是正常的
	public final static int mTextSizeSmall = 75;
	public final static int mTextSizeNormal = 100;
	public final static int mTextSizeLarge = 130;

	public static final LeSharedPrefUnit DEPTH_ANSWER_SWITCH = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "depth_answer_switch", false);// 深度回答总开关

	/**
	 * The default depends on the device: 1 on a pad and 0 otherwise.
	 */
	public static final LeSharedPrefUnit SP_WEB_MODE = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "setting_ua_new", LeApplicationHelper.isDevicePad() ? 1 : 0);// 默认是混合模式0

	public static final LeSharedPrefUnit WEBVIEW_DONT_TRACK = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_donttrack", true);

	public final static LeSharedPrefUnit SP_AUTO_TRANSLATE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "auto_translate", false);// 自动翻译开关

	public final static LeSharedPrefUnit SP_FIRST_TRANS = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "first_translate", true);
	public final static LeSharedPrefUnit SP_OPEN_TRANS = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "open_translate", true);

	public static final LeSharedPrefUnit SPFirstTranslate = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "first_translate", true);// 第一次使用翻译
	public static final LeSharedPrefUnit SP_CHANGE_UA = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "has_change_ua", false);
	public static final LeSharedPrefUnit SP_SPEEDY_OPERATE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "speedy_operte_state", false);
	public static final LeSharedPrefUnit SP_CLICK_WEBSITE = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "website_click", 0);
	public static final LeSharedPrefUnit SP_RESULT_PAGE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "result_page", false);

	public static final LeSharedPrefUnit SP_CLEAR_DATE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "clear_date", true); // 数据清除的 编辑状态

	/**
	 * Request time stamps stored as longs, where 0L means no request has been recorded.
	 */
	public static final LeSharedPrefUnit SP_WIDGET_CORE_TIME = new LeSharedPrefUnit(LePrimitiveType.LONG, "widget_core_time", 0L); // 我的核心app,和接口请求时间
	public static final LeSharedPrefUnit SP_WIDGET_WEB_TIME = new LeSharedPrefUnit(LePrimitiveType.LONG, "widget_web_time", 0L); // 我的网址接口请求时间
	public static final LeSharedPrefUnit SP_WIDGET_HOT_TIME = new LeSharedPrefUnit(LePrimitiveType.LONG, "widget_hot_time", 0L); // 热闻接口请求时间

	public static final LeSharedPrefUnit SP_ONLY_USE_BASE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "only_use_base", false);
	// 视频浮窗是否显示
	public static final LeSharedPrefUnit SP_VIDEO_FLOAT_IS_SHOWING = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "mvideo_float_is_showing", false);
	public static final LeSharedPrefUnit SP_PHONE_FULL_SCREEN_MODE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "phone_full_screen_mode", false);

	public static final LeSharedPrefUnit SP_BOOKMARK_INSERT = new LeSharedPrefUnit(LePrimitiveType.STRING, "bookmark_insert", "");
	public static final LeSharedPrefUnit SP_AI_AUTH = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "ai_auth", false);
	public static final LeSharedPrefUnit SP_AIGC_TOKEN = new LeSharedPrefUnit(LePrimitiveType.STRING, "aigc_token", "");
	public static final LeSharedPrefUnit SP_IS_USER_CHANGE_HOME_SITE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_user_change_home_site", false);
	public static final LeSharedPrefUnit SP_IS_FIRST_HOME_AI_SEARCH_VERSION_MODE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_first_home_ai_search_version", true);
	public static final LeSharedPrefUnit SP_IS_FIRST_HOME_360_SEARCH_VERSION_MODE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_first_home_360_search_version", true);
	public static final LeSharedPrefUnit SP_WEB_STACK_VERSION = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_stack_list", "0");
	public static final LeSharedPrefUnit SP_VIDEO_MUTE_FIRST = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_video_mute_first", true);
	public static final LeSharedPrefUnit SP_VIDEO_MUTE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_video_mute", true);
	public static final LeSharedPrefUnit SP_AI_BUBBLE_GUIDE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ai_bubble_switch", true);

	/**
	 * Kept only in memory, not saved to preferences, so it starts false in each new process.
	 */
	private static boolean browserActivityCreate = false; // 浏览器Activity是否已创建

	/**
	 * Kept only in memory; it is 0 until setBrowserStartTime is called.
	 */
	private static long browserStartTime = 0; // 启动开始时间记录

	public static final LeSharedPrefUnit SP_ALIAS_ICON = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "alias_icon", 0);
	/**
	 * pdf预览图标引导
	 */
	public static final LeSharedPrefUnit SP_PDF_VIEW = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "pdf_guide", false);

	/**
	 * True for any non-zero stored index. For example, 0 gives false and 2 gives true.
	 */
	public static boolean isEnableOverrideColor() {
		return WEBVIEW_BG_COLOR_ID.getInt() != 0;
	}

	public static int getWebViewThemeBgColor() {
		return LeThemeOldApi.getWebviewBgColor(WEBVIEW_BG_COLOR_ID.getInt());
	}

	public static int getWebViewThemeBorderColor() {
		return LeThemeOldApi.getWebviewBorderColor(WEBVIEW_BG_COLOR_ID.getInt());
	}

	/** Applies the stored "do not track" switch (default on) to the web views. */
	public static void setWebviewDontTrack() {
		LeWebViewController.setDonttrack(WEBVIEW_DONT_TRACK.getBoolean(), true);
	}

	/**
	 * Sends the enabled flag and both theme colours in one call. The colours are looked up even
	 * when the override is off.
	 */
	public static void setOverrideWebContentsColor() {
		LeWebViewController.setOverrideWebContentsColorsEnabled(isEnableOverrideColor(), getWebViewThemeBgColor(), getWebViewThemeBorderColor());
	}

	/**
	 * Only saves the index; the web views keep their current colours until
	 * setOverrideWebContentsColor is called.
	 */
	public static void setOverrideWebContentsColorIndex(int index) {
		if (WEBVIEW_BG_COLOR_ID != null) {
			WEBVIEW_BG_COLOR_ID.setValue(index);
		}
	}

	public static void setEnableClipboard(boolean enable, boolean hasToastHint) {
		LeWebViewController.setEnableClipboard(enable, hasToastHint);
	}

	public static boolean isEnableTopControl() {
		return WEBVIEW_TOP_CONTROL.getBoolean();
	}

	/**
	 * 获取缺省搜索引擎
	 */
	public static LeSearchEngine getDefaultEngine() {
		// the served list is rebuilt under the address lock (LeBaseAddressSearchEngineHttpTask.parseFromServer)
		synchronized (LeSearchEngineManager.getInstance().getAddressLock()) {
			// Holding the lock keeps the list from being rebuilt between the index check and the
			// lookup in defaultEngine.
			return defaultEngine();
		}
	}

	/**
	 * Returns the engine at the stored index, or the model's default when that index cannot be
	 * used, and saves the default's index for later calls.
	 */
	private static LeSearchEngine defaultEngine() {
		LeSearchEngineModel model = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
		List<LeSearchEngine> list = model.getSearchEngineList();
		// Fills missing names in place on the engine objects, so callers get entries with names
		// set.
		LeGlobalSettings.setEngineName(list);
		LeSearchEngine defaultEngine = model.getDefaultSearchEngine();

		// Falls back when the stored index is -1, is past the end of the list, or points to a null
		// entry. For example, index 5 with three entries falls back, while index 1 with a non-null
		// entry returns list.get(1). If the default is not in the list, indexOf gives -1, which is
		// stored, so the next call falls back again.
		if (SP_ENGINE.getInt() == -1 || list.size() <= SP_ENGINE.getInt() || list.get(SP_ENGINE.getInt()) == null) {
			int index = list.indexOf(defaultEngine);
			SP_ENGINE.setValue(index);
			return defaultEngine;
		}

		return list.get(SP_ENGINE.getInt());
	}

	/**
	 * Does nothing for a null list. Null entries, entries that already have a name, entries with
	 * no name resource and calls made before a context is set are all skipped.
	 */
	private static void setEngineName(List<LeSearchEngine> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (null != list.get(i) && TextUtils.isEmpty(list.get(i).getName()) && list.get(i).getNameResId() != null && LeContextContainer.sContext != null) {
				// Turns the resource id into text using the shared application context.
				String name = LeContextContainer.sContext.getString(list.get(i).getNameResId());
				list.get(i).setName(name);
			}
		}
	}

	public static boolean isBgDataEnabled() {
		return true;
	}

	public static void setBgDataEnabled(boolean bgDataEnabled) {
		if (bgDataEnabled) {
			sBgDataEnabled = true;
		} else {
			sBgDataEnabled = false;
		}
	}

	public static void setBrowserActivityCreate(boolean create) {
		browserActivityCreate = create;
	}

	public static boolean isBrowserActivityCreate() {
		return browserActivityCreate;
	}

	public static void setBrowserStartTime(long startTime) {
		browserStartTime = startTime;
	}

	public static long getBrowserStartTime() {
		return browserStartTime;
	}

	/**
	 * Gives false when no engine is found, when its description id is not "search_ai", or when the
	 * lookup throws. A null description id throws inside the try block and also gives false.
	 */
	public static boolean isAISearchEngine() {
		boolean isAISearchEngine = false;
		try {
			LeSearchEngine leSearchEngine = getDefaultEngine();
			if (leSearchEngine != null && leSearchEngine.getDescID().equals("search_ai")) {
				isAISearchEngine = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAISearchEngine;
	}
}
