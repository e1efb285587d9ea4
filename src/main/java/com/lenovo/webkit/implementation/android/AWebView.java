/*
 * Wraps one system web view as a browser tab. It sets up chrome and view clients, adds the kernel
 * client when the environment provides one, and installs a process-wide handler for blob
 * downloads. It tracks page security from the loaded URLs, sub-resources and SSL errors, and tells
 * the popup listeners each time the state changes. A wait page and an error page are shown in the
 * parent view's popup layout, with TabState deciding when they may appear or go. Navigation
 * methods dismiss both overlays and reset TabState before they delegate, and release tears the
 * view down, destroying it 100 ms later on the UI thread.
 */
package com.lenovo.webkit.implementation.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.download.Helpers;
import com.lenovo.browser.download.LeDownloadNet;
import com.lenovo.browser.download.facade.LeDownloadFileHelper;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webcore.LenovoDownloadListener;
import com.lenovo.webcore.LenovoDownloadManager;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.LeMimeTypeMap;
import com.lenovo.webkit.basic.WebSettingManager;
import com.lenovo.webkit.clipboard.ClipMessageManager;
import com.lenovo.webkit.utils.SecurityState;
import com.lenovo.webkit.utils.UIUtils;
import com.lenovo.webkit.utils.WVLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the kernel view's download listener and passes each download start to the
 * ADownloadListener set by setDownloadListener.
 */
@SuppressLint("NewApi")
public class AWebView implements LenovoDownloadListener {

	private static String TAG = "AWebView";

	/* package */static final String ABOUT_BLANK = "about:blank";

	private AWebChromeClient mChromeClient;
	private AWebViewClient mViewClient;
	private ALenovoWebviewClient mLenovWebViewClient;
	/**
	 * Gets the downloads forwarded by onDownloadStart; while it is null, those downloads are
	 * dropped.
	 */
	private ADownloadListener mDownloadListener;
	private final ASysWebView mWebView;
	private final TabState mState;
	private final Context mContext;
	/**
	 * Hosts the popup layout where the wait and error pages are shown, and detaches the web view
	 * on release.
	 */
	private final AndroidView mParent;
	/**
	 * Removed by a touch through waitPageDismissAction, by force once progress passes 80, or
	 * otherwise only when TabState allows it.
	 */
	private final WaitPage mWaitPage;
	/**
	 * Built on the first error from the first popup listener that returns a view, then reused for
	 * later errors.
	 */
	private ErrorPage mErrorPage;
	/**
	 * Counts resource loads over the life of this view; TabState uses the count to decide if the
	 * wait page may go.
	 */
	private int mResourceCount;
	/**
	 * Kept in the order added; every caller walks it from the end, so the newest listener is asked
	 * first.
	 */
	private AWebViewPopupListener[] mPopListeners;
	private AWebSettings mWebSettings;
	/**
	 * mLastSecurityState is the last state sent to listeners; while it is null, the next check
	 * always notifies.
	 */
	private SecurityState mSecurityState, mLastSecurityState;
	/**
	 * Makes only the first AWebView, after start or after releseModule, initialise the cookie
	 * manager.
	 */
	private static boolean sFirstSetup = true;
	// Each blob download's details (url, save name and mime type; length), by the path its save is
	// handed, which onBlobDownloadCompleted reports back. Shared, as a newer tab's client may see
	// the completion; a later save to the same path replaces the entry.
	private static final Map<String, Object[]> sBlobDownloads = new HashMap<String, Object[]>();
	/**
	 * Raw screen position of the last ACTION_DOWN, passed to the link context menu; null until the
	 * first touch.
	 */
	private Point mDownPointer;
	private ErrorPageClickListener mErrorPageClickListener;
	private boolean mAutoTextfit = true;
	private boolean mScaleListener = false;
	private int mTopControlHeight = 0;
	private Object mProvider;

	/**
	 * Kernel view for mWebView, or null when the environment gives none.
	 */
	LenovoWebView mKernelWebView;

	public AWebView(Context contexts, AWebChromeClientListener chromeListener,
			AWebViewClientListener clienListener,
			AWebViewPopupListener popListener, boolean useSystemMenu,
			JavascriptInterfaceBundle bundle, AndroidView exploreView) {
		// checkThread only logs a wrong thread, so construction goes on anyway.
		checkThread();
		mContext = contexts;
		if (sFirstSetup) {
			sFirstSetup = false;
			AndroidCookieManager.init(contexts);
			WVLog.d("CSM createInstance");
		}
		// The new tab's state begins in its reset form, before any navigation.
		mState = new TabState(this).reset();
		this.mParent = exploreView;
		mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;
		mLastSecurityState = null;
		// waitPageDismissAction is a field initialiser, so it has already run and is non-null
		// here.
		mWaitPage = new WaitPage(contexts, waitPageDismissAction);

		mWebView = new ASysWebView(contexts, this);
		// This static call turns off remote content debugging for every WebView in the process.
		WebView.setWebContentsDebuggingEnabled(false);
		mChromeClient = new AWebChromeClient(this, chromeListener);
		mWebView.setWebChromeClient(mChromeClient);
		mViewClient = new AWebViewClient(this, clienListener);
		mWebView.setWebViewClient(mViewClient);

		// The long-click handler is installed only when the system menu is in use.
		if (useSystemMenu) {
			mWebView.setOnLongClickListener(new WebViewLongClickLisenter());
		}
		// The download client is process-wide; each AWebView installs its own, so the context it
		// uses is the newest tab's and a released tab is not kept by it.
		LenovoDownloadManager.getInstance().setClient(
				new LenovoDownloadManager.Client() {
					// Works out a save name and category path for the blob, records the download
					// and starts the save.
					@Override
					public void onBlobDownloadStart(
							ValueCallback<String> valueCallback,
							String url, String contentDisposition,
							String mimetype, long contentLength) {
						// url, save name, mime type of this blob download
						final String[] downloadInfos = new String[3];
						// Single-element holder for the length, kept with downloadInfos (below)
						// for onBlobDownloadCompleted to read.
						final Long[] size = new Long[1];
						downloadInfos[0] = url;
						downloadInfos[1] = contentDisposition;
						downloadInfos[2] = mimetype;
						size[0] = contentLength;
						if (mContext == null) {
							return;
						}

						String filename = null;
						if (!TextUtils.isEmpty(contentDisposition)) {
							filename = contentDisposition.replaceAll("/",
									"_").replaceAll("\\|", "_")
									.replaceAll(":", "_");
						} else if (TextUtils.isEmpty(url)) {
							filename = System.currentTimeMillis() + "";
						} else {
							filename = url.replaceAll("/", "_")
									.replaceAll("\\|", "_")
									.replaceAll(":", "_");
						}

						String suffix = "";
						if (!TextUtils.isEmpty(mimetype)) {
							suffix = LeMimeTypeMap
									.getExtensionFromMimeType(mimetype);
						}
						// Adds the extension only when the name has no dot; e.g. "https___x_y"
						// with a mime type that maps to png becomes "https___x_y.png".
						if (!filename.contains(".")
								&& !TextUtils.isEmpty(suffix)) {
							filename += ("." + suffix);
						}

						// When the category path is empty, it stays empty and the file name is not
						// joined to it.
						String descPath = LePathProcessor
								.getFullPathWithCategory(filename);
						if (!TextUtils.isEmpty(descPath)) {
							descPath = LeFileHelper.joinPath(descPath,
									filename);
						}
						LeDownloadNet.LeFilenameInfo info = new LeDownloadNet.LeFilenameInfo("",
								descPath, "", "", mimetype,
								4, contentLength);
						String name = Helpers.generateSaveFile(mContext,
								info, false);
						// The name chosen by generateSaveFile replaces the disposition as the save
						// name that the completion reads.
						if (!TextUtils.isEmpty(name)) {
							downloadInfos[1] = name;
						}
						// Keyed by descPath, the path given to startSaveBlob, so the completion
						// can look up its url, name, type and length.
						sBlobDownloads.put(descPath, new Object[] {downloadInfos, size});
						LeDownloadManager.getInstance().startSaveBlob(
								mContext, name, descPath, contentLength,
								valueCallback);
					}

					// Registers the finished blob under the category-free download directory,
					// shows a toast and logs a success event.
					@Override
					public void onBlobDownloadCompleted(String filePath) {
						// The download that the save at filePath belongs to.
						Object[] download = sBlobDownloads.get(filePath);
						String[] downloadInfos = (String[]) download[0];
						Long[] size = (Long[]) download[1];
						String fullPath = LePathProcessor
								.getFullPathWithoutCategory(contexts
										.getApplicationContext());
						LeDownloadFileHelper.makeSureDirectoryExist(fullPath);
						// Keeps only the part after the last '/', e.g. "/dir/a.png" gives "a.png",
						// and joins it to the download directory.
						int index = downloadInfos[1].lastIndexOf("/");
						String fileName = downloadInfos[1].substring(index + 1);
						String savePath = fullPath + File.separator + fileName;
						LeDownloadManager.getInstance().addBlobCompletedDownload(
								fileName, savePath, downloadInfos[2], size[0], "");
						if (mContext != null) {
							Toast.makeText(mContext,
									R.string.save_file_already,
									Toast.LENGTH_SHORT).show();
						}
						// Reports success ("1") with the mime type as the file type, and an empty
						// url and failure reason.
						ParamMap map = new ParamMap();
						map.put(1, "result", "1");
						map.put(2, "file_type", downloadInfos[2]);
						map.put(3, "url", "");
						map.put(4, "fail_reason", "");
						LeStatisticsManager.trackEvent("download_file",
								"state", "", 0, map);
					}
				});
		// With no kernel view, none of the kernel client, media delegate or download listener is
		// set.
		LenovoWebView lenovoWebView = LenovoEnvironment.getInstance()
				.getLenovoWebView(mWebView);
		if (lenovoWebView != null) {
			mLenovWebViewClient = new ALenovoWebviewClient(this, chromeListener);
			lenovoWebView.setLenovoWebViewClient(mLenovWebViewClient);
			lenovoWebView
					.setMediaPlayerDelegateClassName("com.lenovo.webkit.video.LeKernelMediaPlayerDelegate");
			lenovoWebView
					.setLenovoDownloadListener((LenovoDownloadListener) this);
		}
		// The settings object is shared; observing it keeps this view up to date, and release
		// removes the observer.
		mWebSettings = AWebSettings.getInstance(contexts);
		mWebSettings.addObserver(mWebView);

		// resumeTimers applies to all WebViews in the process, not just this one.
		mWebView.resumeTimers();
		// Picks the night-theme background colour when night mode is on, otherwise white, to match
		// the theme.
		if (WebSettingManager.getInstance().getNightTheme()) {
			mWebView.setBackgroundColor(0xFF27272B);
		} else {
			mWebView.setBackgroundColor(Color.WHITE);
		}
		addPopupListener(popListener);
		mWebSettings.setupDefaultSettings(mWebView);

		mErrorPageClickListener = new ErrorPageClickListener();

		mKernelWebView = LenovoEnvironment.getInstance().getLenovoWebView(
				mWebView);
	}

	/**
	 * Grows the array by one copy on each add. A null listener is ignored, and adding the same
	 * listener twice appends it twice.
	 */
	private void addPopupListener(AWebViewPopupListener l) {
		if (l == null) {
			return;
		}

		if (mPopListeners == null) {
			mPopListeners = new AWebViewPopupListener[1];
			mPopListeners[0] = l;
		} else {
			int length = mPopListeners.length;
			AWebViewPopupListener[] newListeners = new AWebViewPopupListener[length + 1];
			System.arraycopy(mPopListeners, 0, newListeners, 0, length);
			newListeners[length] = l;
			mPopListeners = newListeners;
		}
	}

	private boolean canGoBackOrForward(int steps) {

		return mWebView.canGoBackOrForward(steps);
	}

	/**
	 * Offers the link context menu for anchor hits whose target is not a javascript URL. The first
	 * listener, newest first, that shows a menu consumes the long click.
	 */
	private class WebViewLongClickLisenter implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			if (v != mWebView) {
				return false;
			}
			try {
				WebView.HitTestResult htr = mWebView.getHitTestResult();

				if (htr.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
					WVLog.d("hit link");
					String aim = htr.getExtra();
					if (aim.toLowerCase().startsWith("javascript")) {
						return false;
					}

					for (int i = mPopListeners.length - 1; i >= 0; i--) {
						if (mPopListeners[i].showLinkItemLongClickContextMenu(
								htr.getExtra(), mDownPointer)) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				// Any exception during the hit test or the listener calls is logged, and the click
				// is left unhandled.
				WVLog.d("long click exception:" + e.toString());
				return false;
			}
			return false;
		}

	}

	/**
	 * Only logs calls made off the main looper; it never throws or stops the caller.
	 */
	private static void checkThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			WVLog.etrack("Error: A WebView method was called on thread '"
					+ Thread.currentThread().getName() + "'. "
					+ "All WebView methods must be called on the UI thread. "
					+ "Future versions of WebView may not support use on other threads.");
		}

	}

	/**
	 * Detect and trigger notifications for security state change.
	 */
	private final void detectSecurityStateChange() {
		// Notifies only when the state differs from the one last sent, so repeated probes with the
		// same result stay silent.
		if (mLastSecurityState == null
				|| mLastSecurityState != mSecurityState) {
			mLastSecurityState = mSecurityState;
			WVLog.d("security detectSecurityStateChange "
					+ mLastSecurityState.toString());
			if (mPopListeners != null) {
				for (int i = mPopListeners.length - 1; i >= 0; i--) {
					mPopListeners[i].onSecurityStateChange(mLastSecurityState);
				}
			}
		}
	}

	/**
	 * Dismisses the error and wait pages and resets TabState before moving, so the old page's
	 * overlays don't carry over.
	 */
	private void goBackOrForward(int steps) {
		checkThread();
		if (mErrorPage != null) {
			mErrorPage.handleDismiss(mParent.getPopLayout());
		}
		mParent.dismissPopView(mWaitPage);
		mState.reset();
		mWebView.goBackOrForward(steps);
	}

	public static void releseModule() {
		// The next AWebView built will initialise the cookie manager again.
		sFirstSetup = true;
	}

	private final Runnable waitPageDismissAction = new Runnable() {
		@Override
		public void run() {
			removeWaitPage(" by WaitPage touchEvent", true);
		}
	};

	/**
	 * With force set, the TabState check is skipped; either way the state records that the wait
	 * page was dismissed.
	 */
	private void removeWaitPage(String from, boolean force) {
		if (force || mState.couldRemoveWaitPage(mResourceCount)) {
			mState.setDismissWaitPage();
			mParent.dismissPopView(mWaitPage);
			WVLog.d(3, from + " remove WaitPage count: "
					+ mResourceCount);
		}
	}

	public final void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public final void addPopupViewListener(AWebViewPopupListener l) {
		addPopupListener(l);
	}

	public AndroidView asExploreView() {
		return mParent;
	}

	public final View asView() {
		return mWebView;
	}

	public final ViewGroup asViewGroup() {
		return mWebView;
	}

	public boolean canGoBack() {
		return canGoBackOrForward(-1);
	}

	public boolean canGoForward() {
		return canGoBackOrForward(1);
	}

	/**
	 * Only records the press position and marks a page click on ACTION_DOWN; the event is not
	 * passed on.
	 */
	public void dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mState.dump();
			mState.setPageClick();
			if (mDownPointer == null) {
				mDownPointer = new Point();
			}
			mDownPointer.set((int) event.getRawX(), (int) event.getRawY());
		}
	}

	public final void evaluateJavascript(String script,
			ValueCallback<String> resultCallback) {

		mWebView.evaluateJavascript(script, resultCallback);
	}

	// The world id is ignored; the script runs in the main world.
	public final void evaluateJavascriptInIsolatedWorld(String script,
			ValueCallback<String> resultCallback, int id_of_world) {
		mWebView.evaluateJavascript(script, resultCallback);
	}

	public String getCurrTitle() {

		return mWebView.getTitle();
	}

	public String getCurrUrl() {

		return mWebView.getUrl();
	}

	public AWebSettings getLeWebSettings() {
		return mWebSettings;
	}

	public int getProgress() {

		return mWebView.getProgress();
	}

	public WebView getRealWebView() {

		return mWebView;
	}

	public TabState getState() {
		return mState;
	}

	public int getTopControlHeight() {
		return mTopControlHeight;
	}

	/**
	 * Reads a touch-mode field from mProvider by reflection. It returns 7 when mProvider is null,
	 * the class or field is missing, or any exception is thrown.
	 */
	public int getTouchMode() {
		int mode = 7;
		try {
			if (mProvider != null) {
				Class clz = Class.forName("android.webkit.WebViewClassic");
				if (clz != null) {

					Field field = clz.getDeclaredField("mTouchMode");
					if (field != null) {
						field.setAccessible(true);
						Object value = field.get(mProvider);
						if (value != null && value instanceof Integer) {
							mode = (Integer) value;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return mode;
	}

	public void goBack() {
		goBackOrForward(-1);
	}

	public void goForward() {
		goBackOrForward(1);
	}

	public void loadUrl(String url) {
		checkThread();
		// The view client may take the URL over, and then nothing else happens.
		if (mViewClient.onInterceptUrlLoading(null, url)) {
			return;
		}

		// javascript: URLs run in the current page, so its overlays and TabState are kept.
		if (!url.startsWith("javascript:")) {
			if (mErrorPage != null) {
				mErrorPage.handleDismiss(mParent.getPopLayout());
			}
			mParent.dismissPopView(mWaitPage);
			mState.reset();
		}
		// The state is probed before loading, so listeners see the new URL's scheme first.
		probeSecurityState(url);
		mWebView.loadUrl(url);
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, String referer,
			long contentLength) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadStart(url, userAgent,
					contentDisposition, mimetype, referer, contentLength);
		}
	}

	public void onLoadResource() {
		// Counted before the non-forced removal, so TabState judges it with the new count.
		mResourceCount++;
		removeWaitPage("onLoadResource");
	}

	public void onScrollChanged(int currentX, int currentY,
			int previousX, int previousY) {
		if (mChromeClient != null) {
			mChromeClient
					.onScrollChanged(currentX, currentY, previousX, previousY);
		}

	}

	public void pageFinished() {
		// Removal is tried before the finish is recorded, so TabState decides with the state as it
		// was before the finish.
		removeWaitPage("PageFinish");
		mState.setPageFinish();
	}

	public void postUrl(String url, byte[] postData) {
		checkThread();
		mWebView.postUrl(url, postData);
	}

	protected void probeResourceContentSecurityState(String resourceUrl) {
		if ((resourceUrl != null)
				&& (resourceUrl.length() > 0)
				&& (mSecurityState != SecurityState.SECURITY_STATE_MIXED)) {
			if (mSecurityState == SecurityState.SECURITY_STATE_SECURE) {
				if (!(URLUtil.isHttpsUrl(resourceUrl)
						|| URLUtil.isDataUrl(resourceUrl) || URLUtil
							.isAboutUrl(resourceUrl))) {
					mSecurityState = SecurityState.SECURITY_STATE_MIXED;
				}
			}
			detectSecurityStateChange();
		}
	}

	// ------------------------------------------------------------
	// Security State processing
	// ------------------------------------------------------------

	protected void probeSecurityState(String url) {
		// Only http and https set the state; other schemes such as about:blank keep the previous
		// one.
		if (URLUtil.isHttpsUrl(url)) {
			mSecurityState = SecurityState.SECURITY_STATE_SECURE;
		} else if (URLUtil.isHttpUrl(url)) {
			mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;
		}
		detectSecurityStateChange();
	}

	public void progressChange(int newProgress) {

		// Strictly above 80: progress 81 forces the wait page off, 80 does not.
		if (newProgress > 80) {
			removeWaitPage("progressChange > 80", true);
		}
	}

	public void receivedError(WebView webview, int errorCode,
			String description, String failingUrl) {

		// The error page is made at most once per view, by the newest listener that returns a
		// view.
		if (mErrorPage == null && mPopListeners != null) {
			for (int i = mPopListeners.length - 1; i >= 0; i--) {
				View errorPageView = mPopListeners[i].onGetErrorPage(mContext,
						mErrorPageClickListener, errorCode);
				if (errorPageView != null) {
					mErrorPage = new ErrorPage(mContext, errorPageView);
					break;
				}
			}
		}

		mState.setDismissWaitPage();
		mParent.dismissPopView(mWaitPage);

		// The error page shows only when TabState allows it and a view was supplied; the finish is
		// recorded in any case.
		if (mState.couldShowErrorPage()) {
			WVLog.d(3, " receivedError show error page");
			mState.setShowErrorPage();
			if (mErrorPage != null) {
				mErrorPage.handShow(mParent.getPopLayout());
			}
		}

		mState.setErrorFinished();

	}

	public void pageStart() {
	}

	public boolean isReady() {
		return true;
	}

	public void shouldOverrideUrl() {
	}

	public void receivedTitle() {
		showWaitPage("receivedTitle");
	}

	private void showWaitPage(String from) {
	}

	private void removeWaitPage(String from) {
		removeWaitPage(from, false);

	}

	/**
	 * Detaches the clients, pauses, blanks the page and removes the settings observer and the
	 * view, in that order. The view is destroyed 100 ms later on the UI thread, and any exception
	 * from destroy is ignored.
	 */
	public void release() {
		mChromeClient.clean();
		mViewClient.clean();
		if (mLenovWebViewClient != null) {
			mLenovWebViewClient.clean();
		}
		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);
		mWebView.onPause();
		mWebView.loadUrl(ABOUT_BLANK);
		mWebSettings.removeObserver(mWebView);

		if (mWebView.getParent() != null) {
			mParent.removeView(mWebView);
		}
		// Called after the chrome client was cleaned and unset, so pending JS confirm dialogs are
		// still blocked.
		mChromeClient.blockAllJsConfirm();

		ClipMessageManager.getInstance().releaseCLipMessageManager();
		UIUtils.postToUiThread(new Runnable() {

			@Override
			public void run() {

				WVLog.d("destroy webview !");
				try {
					mWebView.destroy();
				} catch (Exception e) {
				}
			}

		}, 100L);

	}

	/**
	 * The error page is dismissed only while the view has a current URL.
	 */
	public void reload() {
		mState.reset();
		if (mErrorPage != null) {
			if (mWebView.getUrl() != null) {
				mErrorPage.handleDismiss(mParent.getPopLayout());
			}
		}
		mParent.dismissPopView(mWaitPage);
		mWebView.reload();
	}

	/**
	 * Any exception or error from the removal is ignored.
	 */
	public final void removeJavascriptInterface(String name) {
		try {
			mWebView.removeJavascriptInterface(name);
		} catch (Exception e) {
		} catch (Error e) {

		}

	}

	public void saveWebArchive(String filename, ValueCallback<String> callback) {
		checkThread();
		// With autoname false, filename is used as the full archive path.
		mWebView.saveWebArchive(filename, false, callback);
	}

	public final void setChromeListener(AWebChromeClientListener l) {
		mChromeClient.setChromeListener(l);
	}

	public void setDownloadListener(ADownloadListener listener) {
		mDownloadListener = listener;
	}

	public final void setLenovoWebviewClientListener(AWebChromeClientListener l) {
		if (mLenovWebViewClient != null) {
			mLenovWebViewClient.setChromeListener(l);
		}
	}

	public void setTopControlHeight(int height) {
		mTopControlHeight = height;
	}

	public final void setViewClientListener(AWebViewClientListener l) {
		mViewClient.setClientListener(l);
	}

	/**
	 * A certificate error on the main page's URL marks BAD_CERTIFICATE; on another URL it lowers
	 * SECURE to MIXED. If the lookup throws, the state is unchanged, but listeners are still
	 * checked.
	 */
	protected void sslError(SslError error) {
		try {
			if (error.getUrl().equals(mWebView.getUrl())) {
				mSecurityState = SecurityState.SECURITY_STATE_BAD_CERTIFICATE;
			} else {
				if (mSecurityState == SecurityState.SECURITY_STATE_SECURE) {
					mSecurityState = SecurityState.SECURITY_STATE_MIXED;
				}
			}
		} catch (Exception e) {
		}
		detectSecurityStateChange();
	}

	public void stopLoading() {
		mWebView.stopLoading();
	}

	/**
	 * Load the given URL with the specified additional HTTP headers.
	 * 
	 * @param url
	 *            The URL of the resource to load.
	 * @param additionalHttpHeaders
	 *            The additional headers to be used in the HTTP request for this
	 *            URL, specified as a map from name to value.
	 */
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		checkThread();
		if (mViewClient.onInterceptUrlLoading(null, url)) {
			return;
		}
		if (!url.startsWith("javascript:")) {
			if (mErrorPage != null) {
				mErrorPage.handleDismiss(mParent.getPopLayout());
			}
			mParent.dismissPopView(mWaitPage);
			mState.reset();
		}
		// force utf-8 text encoding for this server
		if (url.startsWith("http://203.0.113.132:8090")) {
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		}
		probeSecurityState(url);
		mWebView.loadUrl(url, additionalHttpHeaders);
	}

	/**
	 * Pairs an object with the name to expose it under to JavaScript.
	 */
	public static class JavascriptInterfaceBundle {
		Object mObject;
		String mInterfact;

		public JavascriptInterfaceBundle(Object object, String interfact) {
			mObject = object;
			mInterfact = interfact;
		}
	}

	/**
	 * Button 1 reloads and button 2 goes back; any other value does nothing.
	 */
	private class ErrorPageClickListener implements AWebViewPopupListener.ErrorPageClickListener {

		@Override
		public void onClick(int button) {

			switch (button) {
			case 1:
				reload();
				break;
			case 2:
				goBack();
				break;
			}
		}
	}

}
