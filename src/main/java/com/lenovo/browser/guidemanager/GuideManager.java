/*
 * Decides whether the browser should show one of its guide prompts: a dialog asking to turn on
 * push notifications, a dialog asking to make the app the default browser, or a system dialog for
 * adding a home-screen widget. Each check method reads the times of earlier prompts, from its own
 * preferences file and from LeGlobalSettings. It returns true when the caller may go on, or false
 * after it has put a prompt up. The single INIT constant holds at most one LeCommonImageDialog,
 * which new prompts, clearDialog and the dialog buttons dismiss and clear. The same preferences
 * file also keeps one-way flags for the widget guides and the default-browser setting.
 */
package com.lenovo.browser.guidemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeDeviceBiz;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeCommonImageDialog;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.WidgetInstallManager;
import com.lenovo.browser.utils.LeSystemUtils;

import java.util.Date;

/**
 * A single-constant enum, so INIT and its commonImageDialog field are shared across the whole
 * process.
 */
public enum GuideManager {
	INIT;

	/**
	 * Key names inside the guide_sp_file preferences file; the two time keys hold
	 * System.currentTimeMillis values and the other keys hold booleans.
	 */
	public class Path {
		private static final String GUIDE_SP_FILE_NAME = "guide_sp_file";
		private static final String PUSH_RECORD_NOTIFY_TIME = "push_notify_time";
		private static final String DEFAULT_BROWSER_RECORD_NOTIFY_TIME = "default_browser_notify_time";

		private static final String BOOKMARK_WIDGET_GUIDE = "bookmark_widget_guide";
		private static final String DOWNLOAD_WIDGET_GUIDE = "download_widget_guide";
		private static final String HISTORY_WIDGET_GUIDE = "history_widget_guide";
		private static final String SETTING_DEFAULT_GUIDE_FLAG = "setting_defualt_flag";

	}

	/**
	 * The push prompt calls onBack(true) when it skips itself for a version name and onBack(false)
	 * after either button; the default-browser prompt calls it only after its confirm button.
	 */
	public interface CallBack {
		void onBack(boolean isResetShow);
	}

	public static final String TAG = "GuideManager";


	/**
	 * The prompt dialog currently shown, or null; each show path dismisses any earlier one first,
	 * so two never stack.
	 */
	private LeCommonImageDialog commonImageDialog;

	/**
	 * Whether a push or default-browser prompt was shown, or a widget time was recorded, today.
	 * **/
	private boolean checkNotifyTimeInCurrentData() {
		// Any of the five timestamps whose daysBetween value against now is zero or less sets the
		// result. A missing preference reads as 0 and is compared like any other time. The push,
		// default-browser and widget checks all call this, so a prompt recorded today on one path
		// holds back the others.
		boolean isTodayShow = false;
		Context applicationContext = LeApplication.sInstance;
		// With no application context nothing is read and the method reports false.
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			long currTime = System.currentTimeMillis();

			long readPushTime = sB.getLong(Path.PUSH_RECORD_NOTIFY_TIME, 0);
			long readDefaultTime = sB.getLong(Path.DEFAULT_BROWSER_RECORD_NOTIFY_TIME, 0);

			long timeWebWidget = LeGlobalSettings.SP_WIDGET_WEB_TIME.getLong();
			long timeCoreWidget = LeGlobalSettings.SP_WIDGET_CORE_TIME.getLong();
			long timeHotWidget = LeGlobalSettings.SP_WIDGET_HOT_TIME.getLong();

			if (LeDeviceBiz.INIT.daysBetween(new Date(readPushTime), new Date(currTime)) <= 0) {
				isTodayShow = true;
			}
			if (LeDeviceBiz.INIT.daysBetween(new Date(readDefaultTime), new Date(currTime)) <= 0) {
				isTodayShow = true;
			}

			if (LeDeviceBiz.INIT.daysBetween(new Date(timeHotWidget), new Date(currTime)) <= 0) {
				isTodayShow = true;
			}
			if (LeDeviceBiz.INIT.daysBetween(new Date(timeCoreWidget), new Date(currTime)) <= 0) {
				isTodayShow = true;
			}
			if (LeDeviceBiz.INIT.daysBetween(new Date(timeWebWidget), new Date(currTime)) <= 0) {
				isTodayShow = true;
			}
		}
		return isTodayShow;
	}

	/**
	 * Returns 0 when there is no application context or when no time has been stored yet.
	 */
	private long readDefaultNotifyTime() {
		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			return sB.getLong(Path.DEFAULT_BROWSER_RECORD_NOTIFY_TIME, 0);
		}
		return 0;
	}

	/**
	 * Unlike readDefaultNotifyTime, this reads LeApplication.sInstance without a null check, so
	 * the application object must already exist.
	 */
	private long readPushNotifyTime() {
		Context applicationContext = LeApplication.sInstance;
		SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sB.getLong(Path.PUSH_RECORD_NOTIFY_TIME, 0);
	}

	/**
	 * Stamps the current time under the default-browser key; commit returns only after the write
	 * is done.
	 */
	private void saveDefaultNotifyTime() {

		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sB.edit();
			edit.putLong(Path.DEFAULT_BROWSER_RECORD_NOTIFY_TIME, System.currentTimeMillis());
			edit.commit();
		}

	}

	private void savePushNotifyTime() {

		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sB.edit();
			edit.putLong(Path.PUSH_RECORD_NOTIFY_TIME, System.currentTimeMillis());
			edit.commit();
		}
	}

	/**
	 * Sets a flag that only readSettingDefaultFlag reads; nothing in this class clears it.
	 */
	public void SaveSettingDefaultFlag() {
		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sB.edit();
			edit.putBoolean(Path.SETTING_DEFAULT_GUIDE_FLAG, true);
			edit.commit();
		}
	}

	/**
	 * Lets the shown dialog restyle itself after a theme change; does nothing when no dialog is
	 * up.
	 */
	public void changeDialogTheme() {
		if (commonImageDialog != null) {
			commonImageDialog.applyTheme();
		}
	}

	/**
	 * Returns false only when it has just launched the system widget dialog for index 0, and every
	 * other branch returns true so the caller carries on. The dialog is requested only when
	 * isWidgetTimeValid(0) holds, isAddedWeb is false and no prompt was recorded today.
	 */
	public boolean checkCommonUrlWidgetEnabled(Context context) {

		boolean allResume = false;


		WidgetInstallManager manager = WidgetInstallManager.getInstance(context);
		if (manager.isWidgetTimeValid(0)) {
			if (!manager.isAddedWeb(context)) {
				if (!checkNotifyTimeInCurrentData()) {
					manager.showLaunchSystemDialog(0, true);
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
		// Reached only after showLaunchSystemDialog, so allResume is still false.
		return allResume;
	}


	public boolean checkDefaultBrowser(final Context context, final CallBack callBack) {
		long readDefaultBrowser = readDefaultNotifyTime();
		long currTime = System.currentTimeMillis();
		int betweens = LeDeviceBiz.INIT.daysBetween(new Date(readDefaultBrowser), new Date(currTime));
		Log.i(TAG, "checkNotificationEnabled lastTime:" + readDefaultBrowser + "  currTime:" + currTime + "  betweens:" + betweens);
		// Ten-day cool-down: a daysBetween value of 10 still returns true, while 11 goes on to the
		// further checks.
		if (betweens <= 10) {
			return true;
		} else {

			if (checkNotifyTimeInCurrentData()) {
				return true;
			} else {
				// Already set as the default browser, so no dialog is shown and no new time is
				// stored.
				if (LeSystemUtils.isLenovoBrowserForDefault(context.getApplicationContext())) {
					return true;
				} else {
					// The time is saved before the dialog appears, so the ten-day cool-down starts
					// even if the user closes it without choosing.
					saveDefaultNotifyTime();
					if (commonImageDialog != null) {
						commonImageDialog.dismiss();
						commonImageDialog = null;
					}

					// Close only records a statistics event, while confirm opens the system
					// default-app settings and then calls the callback with false. Both buttons
					// clear the shared field so the next prompt starts fresh.
					commonImageDialog = new LeCommonImageDialog(context, new LeCommonImageDialog.Bulider()
							.title(context.getString(R.string.guide_default_browser_dialog_title))
							.content(context.getString(R.string.guide_default_browser_dialog_content))
							.setDrawable(R.drawable.default_browser_notify)
							.cancle(new LeCommonImageDialog.ButtonListener() {
								@Override
								public void onClick() {
									LeStatisticsManager.trackEvent("setting_default_guide", "close", null, 0);

									commonImageDialog.dismiss();
									commonImageDialog = null;
								}
							}).confirm(context.getString(R.string.default_browser_set_dlg_next), new LeCommonImageDialog.ButtonListener() {
								@Override
								public void onClick() {
									LeSystemUtils.displayDefaultSetting(context);
									LeStatisticsManager.trackEvent("setting_default_guide", "click", null, 0);
									if (callBack != null) {
										callBack.onBack(false);
									}
									commonImageDialog.dismiss();
									commonImageDialog = null;
								}
							}));
					commonImageDialog.show();
					// Touching outside does not close the prompt, so the user has to pick one of
					// the two buttons.
					commonImageDialog.setCanceledOnTouchOutside(false);
					LeStatisticsManager.trackEvent("setting_default_guide", "show", null, 0);
					// False tells the caller that a prompt is now on screen.
					return false;

				}
			}
		}
	}


	/**
	 * Same decision as checkCommonUrlWidgetEnabled but with index 2 and isAddedHot; allResume
	 * starts true and becomes false only when the dialog is launched.
	 */
	public boolean checkHotWidgetEnabled(Context context) {
		boolean allResume = true;


		WidgetInstallManager manager = WidgetInstallManager.getInstance(context);
		if (manager.isWidgetTimeValid(2)) {

			if (!manager.isAddedHot(context)) {
				if (!checkNotifyTimeInCurrentData()) {
					allResume = false;
					Log.i("BXBX", "checkHotWidget manager.isWidgetTimeValid(2)  isContinue = false");
					manager.showLaunchSystemDialog(2, true);
				}

			}
		}

		Log.i("BXBX", "checkHotWidget isContinue : " + allResume);
		return allResume;
	}

	public boolean checkNotificationEnabled(final Context context, final CallBack callBack) {

		long readPushTime = readPushNotifyTime();
		long currTime = System.currentTimeMillis();

		String versionTag = LeUtils.getPackageVerName(context);
		// For a version name containing public, the prompt is skipped: the callback gets true and
		// the method returns before any time check. callBack must be non-null on this path and in
		// both button handlers.
		if (!TextUtils.isEmpty(versionTag) && versionTag.contains("public")) {
			callBack.onBack(true);
			return true;
		}


		int betweens = LeDeviceBiz.INIT.daysBetween(new Date(readPushTime), new Date(currTime));
		Log.i(TAG, "checkNotificationEnabled lastTime:" + readPushTime + "  currTime:" + currTime + "  betweens:" + betweens);
		// Seven-day cool-down: a daysBetween value of 7 returns true, while 8 goes on.
		if (betweens <= 7) {
			return true;
		} else {
			if (checkNotifyTimeInCurrentData()) {
				return true;
			} else {
				// The prompt shows when system notifications are off for the app or when the
				// stored push state is anything other than 1, for example 2 after an earlier
				// close.
				if (!isNotificationEnabled(context) || PushIntentBiz.INIT.getPushState() != 1) {
					if (commonImageDialog != null) {
						commonImageDialog.dismiss();
						commonImageDialog = null;
					}

					commonImageDialog = new LeCommonImageDialog(context, new LeCommonImageDialog.Bulider()
							.title(context.getString(R.string.push_dialog_title))
							.content(context.getString(R.string.push_dialog_content))
							.setDrawable(R.drawable.push_switch_notify)
							.cancle(new LeCommonImageDialog.ButtonListener() {
								@Override
								public void onClick() {
									// Closing stores push state 2, which keeps the state check
									// above true on the next run.
									PushIntentBiz.INIT.savePushState(2);
									commonImageDialog.dismiss();
									commonImageDialog = null;
									callBack.onBack(false);

									LeStatisticsManager.trackEvent("push_guide_close", "click", null, 0);

								}
							}).confirm(context.getString(R.string.push_dialog_goset), new LeCommonImageDialog.ButtonListener() {
								@Override
								public void onClick() {
									// Opens system settings only while notifications are still
									// off; otherwise a toast says they are already on.
									if (!isNotificationEnabled(context)) {
										intentNotifySetting(context);
									} else {
										Toast.makeText(context, context.getString(R.string.push_state_open), Toast.LENGTH_LONG).show();
									}
									// Confirm stores push state 1 and turns on the in-app notify
									// setting whichever branch ran above.
									PushIntentBiz.INIT.savePushState(1);
									LeSettingManager.getInstance().setNotifyEnable(true);
									commonImageDialog.dismiss();
									commonImageDialog = null;
									callBack.onBack(false);

									LeStatisticsManager.trackEvent("push_guide_open", "click", null, 0);

								}
							}));
					commonImageDialog.show();
					commonImageDialog.setCanceledOnTouchOutside(false);
					// Unlike the default-browser path, the push time is saved after the dialog is
					// shown.
					savePushNotifyTime();

					LeStatisticsManager.trackEvent("push_guide", "show", null, 0);

					return false;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * Does nothing when no dialog is shown.
	 */
	public void clearDialog() {
		if (commonImageDialog != null) {
			commonImageDialog.dismiss();
			commonImageDialog = null;
		}
	}

	// 跳通知设置
	public void intentNotifySetting(Context context) {
		// Tries three intents in turn: the app's notification settings page with its package name
		// and uid as extras, then the app details page, then the general settings screen. Each
		// later step runs only if the one before it threw.
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
			intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
			context.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				context.startActivity(intent);

			} catch (Exception fallbackException) {
				// This last attempt is not wrapped in a try, so an exception here reaches the
				// caller.
				context.startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		}
	}

	/**
	 * A check with no dialog: true when the index-1 widget time is valid, the core widget is not
	 * added and no prompt was recorded today. Because of the && order,
	 * checkNotifyTimeInCurrentData runs only when the first two tests hold.
	 */
	public boolean isCoreWidgetNeedToast(Context context) {
		WidgetInstallManager manager = WidgetInstallManager.getInstance(context);

		return manager.isWidgetTimeValid(1) && !manager.isAddedCore(context) && !checkNotifyTimeInCurrentData();

	}

	/**
	 * Any exception from the compat query is logged and reported as notifications off, which makes
	 * the push prompt eligible.
	 */
	public boolean isNotificationEnabled(Context context) {
		boolean isOpened = false;
		try {
			isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpened;
	}

	/**
	 * Same test as isCoreWidgetNeedToast, using index 0 and isAddedWeb.
	 */
	public boolean isWebWidgetNeedToast(Context context) {
		WidgetInstallManager manager = WidgetInstallManager.getInstance(context);
		return manager.isWidgetTimeValid(0) && !manager.isAddedWeb(context) && !checkNotifyTimeInCurrentData();

	}

	/**
	 * These guide flags read true until the matching saveClose method writes false; like
	 * readPushNotifyTime, these reads have no context null check.
	 */
	public boolean readBookmarkWidget() {
		Context applicationContext = LeApplication.sInstance;
		SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sB.getBoolean(Path.BOOKMARK_WIDGET_GUIDE, true);
	}

	public boolean readDownloadWidget() {
		Context applicationContext = LeApplication.sInstance;
		SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sB.getBoolean(Path.DOWNLOAD_WIDGET_GUIDE, true);
	}

	public boolean readHistoryWidget() {
		Context applicationContext = LeApplication.sInstance;
		SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sB.getBoolean(Path.HISTORY_WIDGET_GUIDE, true);
	}

	/**
	 * Reads false until SaveSettingDefaultFlag runs; with no application context it returns true.
	 */
	public boolean readSettingDefaultFlag() {
		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			return sB.getBoolean(Path.SETTING_DEFAULT_GUIDE_FLAG, false);
		} else {
			return true;
		}
	}

	/**
	 * One-way switch: it stores false, so readBookmarkWidget reports the guide as closed from then
	 * on; the download and history methods below work the same way.
	 */
	public void saveCloseBookmarkWidget() {
		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sB.edit();
			edit.putBoolean(Path.BOOKMARK_WIDGET_GUIDE, false);
			edit.commit();
		}
	}

	public void saveCloseDownloadWidget() {
		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sB.edit();
			edit.putBoolean(Path.DOWNLOAD_WIDGET_GUIDE, false);
			edit.commit();
		}
	}

	public void saveCloseHistoryWidget() {
		Context applicationContext = LeApplication.sInstance;
		if (applicationContext != null) {
			SharedPreferences sB = applicationContext.getSharedPreferences(Path.GUIDE_SP_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sB.edit();
			edit.putBoolean(Path.HISTORY_WIDGET_GUIDE, false);
			edit.commit();
		}
	}

}
