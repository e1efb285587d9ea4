/*
 * Handles app-store requests from web pages through JS bridge ids 10–13, which registerAppCallback
 * registers. Adding an app parses its JSON into AppInfo records, saves each one, inserts it on the
 * browser main page and notifies the current page. It then fetches the icon asynchronously, adds a
 * desktop shortcut when enabled and refreshes the home page. Starting an app parses its JSON and
 * dispatches on type on the UI thread. The weblite loader feeds loaded pages into the browser and
 * queues background updates. Static state shared across calls is sAppWeblite and the
 * ADD_TO_DESKTOP switch.
 */
package com.lenovo.browser.appstore;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeBrowserVersions;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.core.SafeAsyncTask;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.utils.ToastUtils;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.browser.explornic.LeJsInvoker;
import com.lenovo.browser.favorite.LeBookmarkAddView;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.global.LeLauncherHelper;
import com.lenovo.browser.home.right.main.LeMainPageItem;
import com.lenovo.browser.home.right.main.LeMainPageManager;
import com.lenovo.browser.lite.LeLiterActivity;
import com.lenovo.webkit.LeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.RequestResult;
import unnamed.IconFetcher;
import unnamed.OfflineLoader;
import unnamed.WebliteLoader;

public class LeAppManager extends LeBasicContainer {
	/**
	 * Action set on shortcut intents built by formDesktopInvokeIntent; it is derived from the
	 * package name.
	 */
	public static final String ACTION_LITE_LAUCHER = LeBrowserVersions.PKG_NAME + ".action.LITE_LAUNCHER";

	public static final String ASSERT_URL = "file:///android_asset/weblite/liteapp_domain/liteapp";
	public static final String LOCAL_URL = "file:///data/data/com.lenovo.browser/files/data/weblite/liteapp-host.example/liteapp";
	/**
	 * Set by loadAppWeblite. isLiteappUrl returns false until it is set, and the page-finished
	 * callback reads this field rather than a captured copy.
	 */
	private static AppWeblite.Loader sAppWeblite;

	/**
	 * Chooses desktop shortcuts over browser-home entries in genAllAppsData, startApp(String) and
	 * the icon-fetch callback. It is false as declared.
	 */
	private static boolean ADD_TO_DESKTOP = false;

	private static final boolean DEBUG = false;

	/**
	 * Adds every app parsed from the given json.
	 */
	private static void addApp(String json) {
		// A null list adds nothing. Each parsed entry goes through tryAddApp, which also skips
		// null entries.
		List<AppInfo> targetApp = AppJsonParser
				.parseApps(json);
		if (targetApp != null) {
			for (AppInfo curApp : targetApp) {
				LeAppManager.tryAddApp(curApp);
			}
		}
	}


	private static void addAppToBrowerHome(AppInfo app, String iconUrl,
			String appClazz) {
		LeMainPageManager.getInstance().insertMainPageApp(app.name,
				app.url, iconUrl, appClazz);
	}
		

	private static void addAppToDesktop(final AppInfo app) {
		// The shortcut is added only when the file at iconPath decodes to a bitmap; otherwise the
		// method does nothing.
		Bitmap target = BitmapUtils.loadBitmap(app.iconPath);
		if (target != null) {
			Intent invoker = formDesktopInvokeIntent(app);
			com.lenovo.browser.core.utils.ShortcutUtils.addShortcut(sActivity, app.name, target,
					invoker);
		}
	}

	private static void addAppToDesktop(final AppInfo app, Bitmap icon,
			Intent invoker) {
		// Used on the icon-fetch path and checks ADD_TO_DESKTOP itself, whereas the caller of the
		// one-argument overload checks the flag first.
		if (ADD_TO_DESKTOP) {
			com.lenovo.browser.core.utils.ShortcutUtils.addShortcut(sActivity, app.name,
					icon, invoker);
		}
	}

	private static void addCustomApp() {
		// Posted to the UI thread because it builds and shows a full-screen view. setData(null,
		// false) opens the bookmark-add view without prefilled data.
		LeControlCenter.getInstance().postToUiThread(
				new SafeRunnable() {
					@Override
					public void runSafely() {
						LeBookmarkAddView manageView = LeBookmarkManager.getInstance()
								.getBookmarkAddView();
						manageView.setData(null, false);
						LeControlCenter.getInstance().showFullScreen(manageView,
								manageView.getFullScreenParams());
					}
		});
	}

	public static void enterAppContainer(String url) {
		// The bridge handlers are registered right after navigation starts, so the loaded page can
		// query and add apps.
		LeControlCenter.getInstance().goUrl(url);
		registerAppCallback();
	}

	private static void fetchAppIcon(final AppInfo app,final Intent invoker) {
		IconFetcher fetcher = new IconFetcher(sContext, app.getIconDir(), app
				.getIconFileName(), app.iconUrl, DEBUG);
		// Only onFailed and onIconFetched act. onIconFetched adds the shortcut when enabled and
		// schedules a home-page refresh so the new icon is shown.
		fetcher.setCallback(new IconFetcher.Callback() {
			public void onFailed(byte reason) {
				Logger.logError("jdoe:Can't fetch image, add fail!");
			}

			public void onIconLoaded(Bitmap icon) {
			}

			public void onIconFetched(String iconUrl, Bitmap icon) {
				addAppToDesktop(app, icon, invoker);
				updateOnBrowserHome(app);
			}

			public void onIconUpdated(Bitmap icon) {
			}
		});
		fetcher.start();
	}

	private static AppInfo findAppInfo(String url) {
		List<AppInfo> appInfoList;
		AppInfo appInfo = null;

		if (url != null) {
			appInfoList = AppInfo.findByUrl(url);

			if (!ToastUtils.isEmpty(appInfoList)) {
				appInfo = appInfoList.get(0);
			} else {
				url += "/";
				appInfoList = AppInfo.findByUrl(url);
				if (!ToastUtils.isEmpty(appInfoList)) {
					appInfo = appInfoList.get(0);
				}
			}
		}

		return appInfo;
	}

	public static Intent formDesktopInvokeIntent(AppInfo app) {
		// Explicitly targets LeLiterActivity in this package. The app URL travels as the intent
		// data, where handleLaucher reads it back.
		Intent ret = new Intent();
		ret.setAction(ACTION_LITE_LAUCHER);
		ret.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bd = new Bundle();
		// A null url leaves the intent without data, so handleLaucher does nothing for it.
		if (app.url != null)
			ret.setData(Uri.parse(app.url));
		ret.putExtras(bd);
		ret.setComponent(new ComponentName(LeApplication.class
				.getPackage().getName(), LeLiterActivity.class.getName()));
		return ret;
	}

	private static String genAllAppsData() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		List<AppInfo> list = AppInfo.query(AppInfo.class, null);
		if (ADD_TO_DESKTOP) {
			// only apps that have a desktop shortcut
			if (list != null)
				for (AppInfo curApp : list)
					if (LeLauncherHelper.existsShortcut(curApp.shortcutId))
						apps.add(curApp);
		} else {
			// Browser-home mode maps each main-page item back to its saved AppInfo by URL. Items
			// with no match are dropped, so the output order follows the main page.
			List<LeMainPageItem> mainPageApps = LeMainPageManager.getInstance()
					.getAppList();
			if (mainPageApps != null) {
				for (LeMainPageItem curApp : mainPageApps) {
					AppInfo matchingApp = findAppInfo(curApp
							.getUrl());
					if (matchingApp != null)
						apps.add(matchingApp);
				}
			}
		}
		return AppJsonParser.appsToJson(apps, true);
	}

	/**
	 * Test data for web page
	 */
	private static String genTestData() {
		// Builds one fixed "lpk" app and serializes it with the false flag, unlike genAllAppsData.
		AppInfo app = new AppInfo();
		app.type = "lpk";
		app.key = "123456";
		app.name = "绿茶的凤凰";
		app.id = "0";
		app.url = "http://i.ifeng.com/mil/mili?vt=5&ch=360_h5js";
		app.iconUrl = "http://p0.qhimg.com/d/_reader/laicon/t019e2ea7dfbbcf25a0.png";

		List<AppInfo> apps = new ArrayList<AppInfo>();
		apps.add(app);
		return AppJsonParser.appsToJson(apps, false);
	}

	/**
	 * Opens the intent's data URI as a URL. A null intent, missing data or an empty string is
	 * ignored.
	 */
	public static void handleLaucher(final Intent laucher) {
		if (laucher != null) {
			Uri data = laucher.getData();
			String url = null;
			if (data != null) {// Pinned web app
				url = data.toString();
				if (!ToastUtils.isEmpty(url)) {
					LeControlCenter.getInstance().goUrl(url);
				}
			}
		}
	}

	public static boolean isLiteappUrl(String currUrl) {
		// Returns false before loadAppWeblite has created a loader.
		if (sAppWeblite == null)
			return false;

		return sAppWeblite.isLiteappUrl(currUrl);
	}

	private static void loadAppWeblite(final String url) {
		// Replaces any earlier loader. The listener routes URLs to a new window and raw data into
		// the current explore view.
		sAppWeblite = new AppWeblite.Loader(
				sContext, url);
		sAppWeblite.setListener(new WebliteLoader.Listener() {
			public void onLoadStart() {

			}

			public void onFailed(RequestResult reason) {
			}

			public void onLoadUrl(String url) {
				LeControlCenter.getInstance().goUrlInNewWindow(url);
			}


			// After handing the data to the browser, the listener queues update(true) immediately
			// and update(false) once the page finishes loading.
			public void onLoadData(String baseUrl, String data,
					String mime, String encoding, String history) {
				LeControlCenter.getInstance().loadDataWithBaseUrl(baseUrl, data,
						mime, encoding, history, new LeExploreManager.LoadListener() {

							@Override
							public void onLoadFinished() {
								LeAppManager.updateAppWeblite(sAppWeblite, false);

							}

							@Override
							public void onStateChanged(LeWebView webview, int status) {
							}

							@Override
							public void onExploreCreated(LeExploreManager explore) {
							}
				});				
				LeAppManager.updateAppWeblite(sAppWeblite, true);
			}
		});
		// The bridge handlers are registered before start(), so pages the loader opens can call
		// them.
		registerAppCallback();
		sAppWeblite.start();
	}

	private static void notifyWebpage(final AppInfo app) {
		// The wrapper is captured before posting, so the notification goes to the page that was
		// current when the app was added. Nothing is sent when there is none.
		final LeExploreManager wrapper = LeControlCenter
				.getInstance().getCurrentExploreWrapper();

		if(wrapper != null) {
			LeControlCenter.getInstance().postToUiThread(
					new SafeRunnable() {
						@Override
						public void runSafely() {
							String data = AppJsonParser.appToJson(app, true);
							if (data != null){
								LeJsInvoker.notifyAppAdded(
										wrapper.getExploreView(),
										data, DEBUG);
							}
						}
			});
		}
	}

	public static void registerAppCallback() {
		LeJsCallbacker.Callback callback = new LeJsCallbacker.Callback() {
			public String onWebpageEvent(LeWebView view,
					int pid, String data) {
				// Ids other than 10 and unknown ids return an empty string; only id 10 returns the
				// JSON list of apps.
				String ret = "";
				switch (pid) {
					case 10:
						ret = genAllAppsData();
						break;
					case 11:// Add app
						addApp(data);
						break;
					case 12:// Start app
						startApp(data);
						break;
					case 13:// Add custom app
						addCustomApp();
						break;
					}
				return ret;
			}
		};

		// The same handler instance serves all four ids and branches on pid.
		LeJsCallbacker.getInstance().register(10, callback);
		LeJsCallbacker.getInstance().register(11, callback);
		LeJsCallbacker.getInstance().register(12, callback);
		LeJsCallbacker.getInstance().register(13, callback);
	}

	private static void startAndroidApp(final AppInfo app) {
	}

	/**
	 * Dispatches on type: "lpk" opens in the lite launcher and "apk" goes to startAndroidApp. A
	 * null app or any other type is ignored.
	 */
	private static void startApp(AppInfo app) {
		if(app != null) {
			if ("lpk".equals(app.type)) {
				startLiteApp(app);
			} else if ("apk".equals(app.type)) {
				startAndroidApp(app);
			}				
		}
	}

	private static void startApp(final String json) {
		// parseApp may yield null; the posted startApp(AppInfo) tolerates that.
		final AppInfo app = AppJsonParser
				.parseApp(json);

		if (ADD_TO_DESKTOP) {
			addAppToDesktop(app);
		}

		LeControlCenter.getInstance().postToUiThread(
			new SafeRunnable() {
				@Override
				public void runSafely() {
					// Resolves to the AppInfo overload, not this String one.
					startApp(app);
			}
		});
	}

	private static void startLiteApp(final AppInfo curApp) {
		// Falls back to loading the URL in the current browser when launchLiter returns false.
		if(!LeControlCenter.getInstance().launchLiter(sBasicActivity, curApp.url, curApp.name)) {
			LeControlCenter.getInstance().goUrl(curApp.url);
		}
	}

	private static void testOffline() {
		// The offline cache path is <filesDir>/data/offline.
		String path = sContext.getFilesDir()
				.getAbsolutePath()
				+ File.separator
				+ "data" + File.separator + "offline";
		OfflineLoader client = new OfflineLoader(sContext, path,
				"http://re.m.taobao.com/tssearch?ttid=YOUR_TTID&refpid=YOUR_REFPID&pagetype=5");

		client.setListener(new OfflineLoader.Listener() {
			public void onLoadStart() {
			}

			public void onFailed(RequestResult reason) {
			}

			public void onLoadUrl(String url) {
			}

			public void onLoadData(String url, String data, String mime,
					String encoding, String history) {
			}
		});
		client.start();
	}

	private static void tryAddApp(final AppInfo curApp) {
		if (curApp != null) {
			// Order matters: the record is saved with its shortcut id before it is inserted on the
			// home page and the page is notified. The icon fetch runs last and completes
			// asynchronously through its callback.
			Intent invoker = formDesktopInvokeIntent(curApp);
			curApp.shortcutId = AppInfo
					.createShortcutId(curApp);
			AppInfo.save(curApp);
			addAppToBrowerHome(curApp, curApp.iconUrl,
					curApp.iconPath);
			notifyWebpage(curApp);
			fetchAppIcon(curApp, invoker);
		}
	}

	private static void updateAppWeblite(final AppWeblite.Loader weblite, final boolean online) {
		// weblite.update runs on the task's background thread, keeping it off the UI thread. The
		// superclass result is returned unchanged.
		new SafeAsyncTask() {
			@Override
			protected String doInBackgroundSafely(String... params) {
				weblite.update(online);
				return super.doInBackgroundSafely(params);
			}
		}.execute(new String[0]);
	}

	private static void updateOnBrowserHome(final AppInfo targetApp) {
		// The main-page refresh runs on the UI thread 500 ms after the icon arrives.
		long delay = 500L;
		LeControlCenter.getInstance().postToUiThread(
			new SafeRunnable() {
				@Override
				public void runSafely() {
					LeMainPageManager.getInstance()
						.refreshDataSync();
				}
			}, delay);
	}
}
