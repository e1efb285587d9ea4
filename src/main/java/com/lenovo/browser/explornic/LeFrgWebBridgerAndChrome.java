/*
 * Connects the web engine's page and chrome callbacks for one tab to the browser's UI, history,
 * statistics, download, permission and ad-blocking managers. Page loads go onPageStarted, then
 * onProgressChange and onReceivedTitle, then onPageFinish, and each step is forwarded to the
 * LeFrgExploreManager set through setManager, so that manager must be set before any load begins.
 * Long-press handlers store the pressed URL and web view in fields, and the later menu clicks read
 * them back. leWebPageBean tracks the visible page so onPageStarted and webBrowseStatistics can
 * report how long it stayed open. mNewWindowWebView and mNewReleaseWebView hold the two kinds of
 * web view that onCreateWindow hands out.
 */
package com.lenovo.browser.explornic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.adterminator.AdTerminator;
import com.lenovo.browser.adterminator.ElemHideHelper;
import com.lenovo.browser.adterminator.ShieldAdModel;
import com.lenovo.browser.adterminator.Utils;
import com.lenovo.browser.blacklist.LeBlackListChecker;
import com.lenovo.browser.blacklist.LeBlackListManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.sqlite.LeSqliteEntity;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.eventbusmessage.EventCloseWindowMessage;
import com.lenovo.browser.eventbusmessage.EventFullScreenChangeViewMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenMainUrlMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenWebUrlMessage;
import com.lenovo.browser.eventbusmessage.EventVideoMuteMessage;
import com.lenovo.browser.eventbusmessage.EventWebNewWindowWithRerfererMessage;
import com.lenovo.browser.fileexplorer.LeFileExplorerManager;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFramePopMenu;
import com.lenovo.browser.framework.ui.LeFramePopMenuItem;
import com.lenovo.browser.framework.ui.LeLongMessageDialogContent;
import com.lenovo.browser.framework.ui.LeSimpleDialog;
import com.lenovo.browser.framework.ui.WebLongPicAdapter;
import com.lenovo.browser.framework.ui.WebLongPicBean;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.history.LeNewHistoryManager;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.webstack.LeCheckStrategyManager;
import com.lenovo.browser.pickimage.GalleryPicker;
import com.lenovo.browser.pickimage.ImageGallery;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.scanner.CropSearchActivity;
import com.lenovo.browser.settinglite.LeSettingWebPmManager;
import com.lenovo.browser.settinglite.model.LeWebPermissionItemModel;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.browser.widget.LeNormalBottomDialog;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.LeIHook;
import com.lenovo.webkit.LeJsConfirmResult;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.LeSecurityState;
import com.lenovo.webkit.LeUpdateFileValueCallback;
import com.lenovo.webkit.LeWebResourceResponse;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientListener;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.LeWebViewLocation;
import com.lenovo.webkit.LeWebViewPool;
import com.lenovo.webkit.basic.WebSettingManager;
import com.lenovo.webkit.clipboard.ClipMessageManager;
import com.lenovo.webkit.video.MeVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 同时继承了WebChromeClient和WebViewClient的相关回调。
 */

@SuppressLint("NewApi")
public class LeFrgWebBridgerAndChrome extends LeExplornicMainBridger {
    public static final long UPDATE_LOC_TIMEOUT = 1000 * 60;
    /**
     * One hour in milliseconds (1000 * 3600 = 3,600,000). onPageFinish forces a location refresh
     * at most once per this interval when SPDY is enabled.
     */
    public static final long UPDATE_FORCE_LOC_TIMEOUT = 1000 * 3600;
    /**
     * Static, so the hourly location throttle is shared by every tab in the process, not kept per
     * instance. Starting at 0 means the first qualifying page finish after process start always
     * forces a refresh.
     */
    public static long sUpdateTime = 0;
    private static final String FILE_DIR = "/historyicon";
    private static final String CACHE_PATH = LeFileManager.getSdAppRoot() + FILE_DIR;
    /**
     * Computed once when the class loads: the images directory plus "/historyicon". This is what
     * generatePath returns.
     */
    private static final String CACHE_PATH_BK = LeFileManager.getDirImages() + FILE_DIR;
    /**
     * Menu item ids shared by the link popup (MenuItemClickListener) and the image popup
     * (showWebLongPicMenuPop). Both switch on these values, so each must stay distinct.
     */
    private static final int OPEN_IN_NEW_WINDOW = 1;
    private static final int COPY_LINK = 2;
    private static final int SAVE_TO_BOOKMARK = 3;
    private static final int SAVE_PIC = 4;
    private static final int OPEN_IN_BACKGROUND = 5;
    private static final int SHARE_PIC = 7;
    private static final int SHIELD_AD = 8;
    private static final int AI_PIC = 9;
    public final String HOME_URL = "about:blank";
    private Context mContext;
    /**
     * Fetched once in the constructor. shouldOverrideUrlLoading checks every navigated URL against
     * it before anything else outside split-screen handling.
     */
    private LeBlackListChecker mBlackListChecker;
    /**
     * Becomes true on the first navigation that reaches the override path. From then on
     * onPageStarted stops overwriting mOriginUrl, so mOriginUrl keeps the URL of the pages started
     * before any in-page jump.
     */
    private boolean mJumped = false;
    private LeFrgExploreManager mExploreManager;
    /**
     * Together with mLastTime, this debounces downloads. A second onDownloadStart for the same URL
     * within 1500 ms of the last accepted one is dropped. The initial "" matches no real URL.
     */
    private String mUrl = "";
    /**
     * Written by both long-press handlers and read by the menu clicks. The open-in-window actions
     * null it after use, so a repeated tap on a stale menu opens nothing.
     */
    private String mPressedUrl;
    private long mLastTime;
    /**
     * The platform WebView of the last image long-press. Saving data images, sharing and the
     * immediate ad-rule injection all act on it.
     */
    private WebView mActWebview;
    private LeWebPageBean leWebPageBean = null;// 上报浏览器使用任务时用
    /**
     * Created lazily on first use by onPageStarted or the menu handlers, then reused.
     */
    private Gson gson = null;
    /**
     * Set from elapsedRealtime when a non-blank page starts. onPageFinish reports only when it is
     * above 0 and then sets it to -1 while the statistics switch is on, so one start yields at
     * most one load-time event.
     */
    private long mPageStartTime;//开始加载时的时间戳
    /**
     * The pooled view returned by onCreateWindow when a new tab is allowed. The upper layer
     * receives it through the delayed new-window event.
     */
    private LeWebView mNewWindowWebView = null;
    /**
     * A hidden helper view used when no new tab may be added. It never really navigates and only
     * catches the first URL the page tries to open. At most one is kept, and the previous one is
     * detached and released before a new one is made.
     */
    private LeWebView mNewReleaseWebView = null;
    private String mOriginUrl;
    /**
     * 当前是否有完整url，有则处理，不再处理中间状态的newWindwo事件
     */
    private boolean mDealNewEvnet;
    /**
     * The image long-press popup that is currently shown. Any item click in it dismisses this
     * instance.
     */
    private PopupWindow picMenuPop = null;
    //选择文件对话框中是否已点击了某项功能
    private boolean isOnClickFun = false;
    /**
     * False only while the camera permission dialog of goCamera is pending. The chooser's dismiss
     * listener then skips its null callback, and the permission outcome answers the upload
     * instead.
     */
    private boolean hasPermission = true;
    /**
     * Reset to false just before the gallery opens and set to true once an image is delivered.
     * When the gallery closes with it still false, the upload callback gets null.
     */
    private boolean mImageCallbackState = false;

    // 首次收到全屏偏移回调时，若顶栏偏移为负则忽略该次回调
    private boolean isFirst = true;

    /**
     * Returns the precomputed icon cache directory under the images folder, not the SD-app-root
     * variant.
     */
    public static String generatePath() {
        return CACHE_PATH_BK;
    }

    /**
     * The base bridger is bound to the inner refreshable LeWebView. The pull-to-refresh wrapper is
     * kept separately so refresh completion, the error flag and the enabled state can be driven
     * from callbacks.
     */
    public LeFrgWebBridgerAndChrome(PullToRefreshWebView outerView) {
        super(outerView.getRefreshableView());
        mContext = outerView.getContext();
        mBlackListChecker = LeBlackListManager.getInstance().getBlackListChecker();
        leWebPageBean = new LeWebPageBean();
        this.mOuterView = outerView;
    }

    /**
     * Must be called before any page callback. onPageStarted, onPageFinish, onProgressChange,
     * onReceivedTitle and shouldOverrideUrlLoading call the manager without a null check.
     */
    public void setManager(LeFrgExploreManager manager) {
        mExploreManager = manager;
    }

    /**
     * Cleared by release(). The delayed new-window runnables and most callbacks test it for null,
     * so events arriving after release are dropped.
     */
    PullToRefreshWebView mOuterView;

    private Context getContext() {
        return mContext;
    }

    @Override
    public boolean handleContextMenu(LenovoContextMenuParams params) {
        if (null == params
                || TextUtils.isEmpty(params.selectionText())) {
            return false;
        }
        LeMainManager.getInstance().showMenuPop(getContext(), params.selectionText(), params.selectionRect());
        return true;
    }

    @Override
    public int onBFCachePolicyRequested(String url) {
        int type = LeCheckStrategyManager.getInstance().getBackCacheType(url);
        switch (type) {
            case 0:
                Log.i("onBFCachePolicyRequested", "默认网页url=" + url);
                break;
            case 1:
                Log.i("onBFCachePolicyRequested", "黑名单url=" + url);
                break;
            case 2:
                Log.i("onBFCachePolicyRequested", "白名单url=" + url);
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public void onClipboardAccessed(String url) {
        if (LeGlobalSettings.SP_CLIPBOARD_MODIFY.getBoolean()) {
            if (LeGlobalSettings.SP_CLIPBOARD_OPEN.getBoolean()) {
                if (LeGlobalSettings.SP_CLIPBOARD_REMIND.getBoolean()) {
                    ClipMessageManager.getInstance().showMessageToast(
                            mContext.getResources().getString(R.string.web_visiting_clip),
                            mContext.getResources().getString(R.string.no_more_remind),
                            ClipMessageManager.mNoMoreRemind);
                }
            } else if (!MeVideoManager.getInstance().isInFullViewMode()) {
                ClipMessageManager.getInstance().showMessageToast(
                        mContext.getResources().getString(R.string.forbid_web_visit_clip),
                        mContext.getResources().getString(R.string.to_open),
                        ClipMessageManager.mToOpen);
            }
        } else {
            ClipMessageManager.getInstance().showAccessDialog(
                    mContext.getResources().getString(R.string.set_clip_board_or_not));
        }
    }

    @Override
    public void onCloseWindow() {
        // Without a bound web view there is nothing to close, so the request is ignored. Otherwise
        // the close is broadcast with this tab's view for a subscriber to act on.
        if (mWebView != null) {
            EventBus.getDefault().post(
                    new EventCloseWindowMessage(mWebView));
            Log.i("TEST", "webview onCloseWindow");
        }
    }

    @Override
    public LeWebView onCreateWindow(boolean isUserGesture, String url) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }

        String oldUrl = "";
        if (mWebView != null)
            oldUrl = mWebView.getCurrUrl();

        boolean isAllowToAddNew = true;

        LeMainActivity act = LeMainActivity.sInstance;
        if (act != null) {
            // Split screen never gets a new tab. The page's target URL is captured by the helper
            // view and routed to the other pane instead.
            if (!LeSplitScreenManager.getInstance().getSplitScreenState()) {
                int labelNumberStatus = LeHomeManager.getInstance().getLabelNumberIsMax();
                if (labelNumberStatus < 0) {
                    return null;
                }
                isAllowToAddNew = (labelNumberStatus != 1);
            } else {
                isAllowToAddNew = false;
            }
        }

        if (isAllowToAddNew) {//在非分屏状态下，最大条数未满
            // Taken from the shared pool and given the current top-control height so its layout
            // matches existing tabs before anything renders.
            mNewWindowWebView = LeWebViewPool.getInstance().getAvailableWebView(mContext);
            mNewWindowWebView.setTopControlHeight(WebSettingManager.getInstance().getTopControlHeight());
            // A minimal listener for the new view: non-http links are swallowed, prompts and
            // custom views are absorbed, there is no error page, and the progress, title and
            // download callbacks do nothing.
            mNewWindowWebView.setListener(new LeExplornicMainBridger(mNewWindowWebView) {

                @Override
                public boolean shouldOverrideUrlLoading(LeWebView view,
                                                        String url) {
                    String currUrl = view.getCurrUrl();
                    // Returning true stops the load. Any non-empty URL not starting with "http" is
                    // dropped, such as an app intent scheme, while http and https URLs, and empty
                    // ones, go through the base handling.
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        // 拦截非http的链接
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public View onGetErrorPage(Context context, int errorCode) {
                    return null;
                }

                @Override
                public boolean onJsPrompt(LeWebView view, String url, String message, String defaultValue,
                                          LeJsPromptResult result) {
                    // Reports the prompt as handled without touching result, so pages in this view
                    // get no prompt dialog.
                    return true;
                }

                @Override
                public boolean onShowCustomView(View view, LeIHook<Object> callback) {
                    return true;
                }

                @Override
                public void onHideCustomView() {

                }

                @Override
                public void onPageStarted(LeWebView leWebView, String url) {

                }

                @Override
                public void onPageFinish(LeWebView leWebView, String url) {
                }

                @Override
                public void onProgressChange(LeWebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(LeWebView view, String title) {

                }

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            String referer, long contentLength) {

                }

                @Override
                public void onDidFirstPaint(LeWebView view) {
                    // do nothing
                }
            });
            // The view is returned to the engine at once, but the event announcing it is posted
            // 100 ms later on this thread's looper.
            sendNewWindwoEvent(mNewWindowWebView, oldUrl, isAllowToAddNew);
            return mNewWindowWebView;
        } else {

            // Only one helper may exist, so any earlier one is torn down before a replacement is
            // pooled.
            if (mNewReleaseWebView != null) {
                mNewReleaseWebView.dettach();
                mNewReleaseWebView.release();
                mNewReleaseWebView = null;
            }
            mNewReleaseWebView = LeWebViewPool.getInstance().getAvailableWebView(mContext);
            // Cleared for each new helper. Whichever of onPageStarted or shouldOverrideUrlLoading
            // first sees a URL sets it and sends the single release event.
            mDealNewEvnet = false;
            // Captured as a final copy so the anonymous listener can pass the opener page's URL
            // along as the referrer.
            final String originUrl = oldUrl;
            mNewReleaseWebView.setListener(new LeExplornicMainBridger(mNewReleaseWebView) {

                @Override
                public void onPageStarted(LeWebView leWebView, String url) {
                    Log.i("NEW", "ReleaseWebView onPageStarted:" + mDealNewEvnet);
                    // The URL may appear first as a page start or as an override. This check makes
                    // sure only the first of them is forwarded.
                    if (!mDealNewEvnet) {

                        mDealNewEvnet = true;
                        sendReleaseNewWindowEvent(url, originUrl);
                    }
                }

                @Override
                public void onPageFinish(LeWebView leWebView, String url) {
                }

                @Override
                public View onGetErrorPage(Context context, int errorCode) {
                    return null;
                }

                @Override
                public boolean onJsPrompt(LeWebView view, String url, String message, String defaultValue,
                                          LeJsPromptResult result) {
                    return true;
                }

                @Override
                public boolean onShowCustomView(View view, LeIHook<Object> callback) {
                    return true;
                }

                @Override
                public void onHideCustomView() {
                }

                @Override
                public void onProgressChange(LeWebView view, int progress) {

                }

                @Override
                public void onReceivedTitle(LeWebView view, String title) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(LeWebView view,
                                                        String url) {
                    Log.i("NEW", "ReleaseWebView shouldOverrideUrlLoading:");
                    if (!mDealNewEvnet) {
                        mDealNewEvnet = true;
                        sendReleaseNewWindowEvent(url, originUrl);
                    }
                    // Always true, so the helper never loads anything itself. It exists only to
                    // learn the URL, which is forwarded once.
                    return true;
                }

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            String referer, long contentLength) {

                }

                @Override
                public void onDidFirstPaint(LeWebView view) {
                    // do nothing
                }
            });
            return mNewReleaseWebView;
        }
    }

    /**
     * 当web得到onCreateWindow，向之发送事件
     *
     * @param newWindowWebview
     * @param oldUrl
     */
    private void sendNewWindwoEvent(final LeWebView newWindowWebview,
                                    final String oldUrl, final boolean isAllowToAddNew) {
        // Looper.myLooper() must be non-null, so callers have to be on a looper thread. Posting
        // 100 ms later lets the engine finish attaching the returned view before the upper layer
        // acts on it. If release() has already nulled mOuterView, the event is dropped.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOuterView != null) {
                    LeWebView webView = mOuterView.getRefreshableView();
                    EventBus.getDefault().post(
                            new EventWebNewWindowWithRerfererMessage(
                                    webView,
                                    newWindowWebview, oldUrl, isAllowToAddNew));
                }
            }
        }, 100);
    }

    /**
     * 新建窗口失败，在新的WebViewClient中获取地址，让上层新开个标签或者分屏加载
     *
     * @param realurl
     * @param oldUrl
     */
    private void sendReleaseNewWindowEvent(String realurl, final String oldUrl) {
        // Only http: and https: URLs are forwarded, after a 300 ms delay. Empty URLs and other
        // schemes are ignored, for example "javascript:" or "about:blank".
        if (TextUtils.isEmpty(realurl)) return;
        if (realurl.startsWith("http:") || realurl.startsWith("https:")) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOuterView != null) {

                        View webView = mOuterView.getRefreshableView();
                        // Three routes: the split-screen pad view posts the URL back to itself as
                        // a web-URL message. Any other view in split screen sends it to the main
                        // pane together with the opener URL. Outside split screen it becomes a
                        // new-window-with-referrer event.
                        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                            if (webView.getId() == R.id.mSplitScreenWebViewPad) {
                                EventBus.getDefault().post(new EventSplitScreenWebUrlMessage(mOuterView.getRefreshableView(), realurl, true));
                            } else {
                                //分屏状态
                                EventBus.getDefault().post(new EventSplitScreenMainUrlMessage(realurl, oldUrl));
                            }
                        } else {
                            EventBus.getDefault().post(
                                    new EventWebNewWindowWithRerfererMessage(
                                            mOuterView.getRefreshableView(), realurl, oldUrl));
                        }
                    }
                }
            }, 300);

        }

    }

    /**
     * Detaches and releases the hidden helper from onCreateWindow. After the first call the field
     * is null, so repeated calls do nothing.
     */
    public void clearNewWindowWebView() {
        if (mNewReleaseWebView != null) {
            mNewReleaseWebView.dettach();
            mNewReleaseWebView.release();
            mNewReleaseWebView = null;
        }
    }

    /**
     * Completes the stored fullscreen-video hook with null and drops it. A second call finds null
     * and does nothing, and onHideCustomView does not call done on it.
     */
    public void exitWebCustomViewState() {//退出带有视频的web状态
        if (mFullVideocallback != null) {
            mFullVideocallback.done(null);
            mFullVideocallback = null;
        }
    }

    @Override
    public void onDidFirstPaint(LeWebView view) {
        if (view != null) {
            AdTerminator.getInstance().injectElemHideLocals(view,
                    view.getCurrUrl());
        }
    }

    /**
     * If the camera permission is already granted, the camera opens straight away and the click
     * counts as handled. Otherwise hasPermission goes false so the chooser's dismiss does not
     * answer the upload. Every path then settles the upload: denial or cancel send null, and a
     * grant opens the camera. intValue is the chooser's type, 1 for images or 2 for video.
     */
    private void goCamera(final LeUpdateFileValueCallback uploadFile, final int intValue) {
        if (ContextCompat.checkSelfPermission(LeMainActivity.sInstance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
            isOnClickFun = true;
            LeMainActivity.sInstance.goCamera(uploadFile, intValue);
        } else {
            isOnClickFun = false;
            hasPermission = false;
            LePermissionManager.getInstance().showPermissionDialog(LeMainActivity.sInstance,
                    LeMainActivity.sInstance.getString(R.string.permission_camera_title),
                    LeMainActivity.sInstance.getString(R.string.permission_camera_des),
                    new LePermissionManager.AcionListener() {
                        @Override
                        public void doAction() {
                            LePermissionManager.getInstance().processPermission
                                    (9, new LePermissionManager.LePermissionProcessor() {
                                        @Override
                                        public void doOnDeniedPermission() {
                                            super.doOnDeniedPermission();
                                            hasPermission = true;
                                            uploadFile.onFileSelected(null);
                                        }

                                        @Override
                                        public void doOnGrantedPermission() {
                                            hasPermission = true;
                                            LeMainActivity.sInstance.goCamera(uploadFile, intValue);
                                        }
                                    });
                        }

                        @Override
                        public void doCancel() {
                            uploadFile.onFileSelected(null);
                            hasPermission = true;
                        }
                    });
        }
    }

    @Override
    public void onDownloadStart(String url, String referer,
                                String userAgent, String mimetype, String contentDisposition,
                                long contentLength) {
        Log.i("onDownloadStartReferer", "onDownloadStart : " + referer);
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        if (url == null)
            return;
        long now = System.currentTimeMillis();
        if (mUrl.equals(url) && now - mLastTime < 1500) {
            return;
        }
        String currUrl = referer;
        if (null != mOuterView) {
            currUrl = mOuterView.getRefreshableView() == null ? "" : mOuterView.getRefreshableView().getCurrUrl();
            if (!TextUtils.isEmpty(currUrl) && currUrl.contains("aliyundrive")) {
                int i = currUrl.indexOf(".com/");
                if (i != -1) {
                    referer = currUrl.substring(0, i + 5);
                }
            }
            if (!referer.equals("about:client")) {
                currUrl = referer;
            }

        }

        // The debounce state changes only after a download passes the checks, so a dropped
        // duplicate does not extend the 1500 ms window.
        mLastTime = now;
        mUrl = url;
        if (null != contentDisposition && contentDisposition.length() > 0) {
            contentDisposition = contentDisposition.replaceAll("\\u00A0+", "");
        }
        Log.i("onDownloadStartReferer", " referrerName : " + currUrl);
        LeDownloadManager.getInstance().download(url, null, userAgent,
                mimetype, contentDisposition, contentLength, currUrl, true);
        shouldGoBackWhileDownload(url);
        MeVideoManager.getInstance().relocateMediaPlayer();
    }

    /**
     * @param url 当前点击的链接地址
     * @return 是否自动返回上一页
     */
    private boolean shouldGoBackWhileDownload(final String url) {
        return false;
    }

    @Override
    public boolean onGeolocationPermissionsShowPrompt(String origin,
                                                      GeolocationPermissions.Callback callback) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        LeSharedPrefUnit unit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                "setting_web_premission_location_sw", true);
        if (unit.getBoolean()) {

            // The dialog title falls back to a generic string when the origin is empty or fails to
            // parse. In that case mHost stays "", so the lookup uses an empty host and no decision
            // is saved.
            String mDomain = mContext.getString(R.string.web_permission_title);
            String mHost = "";
            if (!TextUtils.isEmpty(origin)) {
                try {
                    Uri uri = Uri.parse(origin);
                    mDomain = uri.getHost();
                    mHost = uri.getHost();
                } catch (Exception e) {
                }
            }
            LeWebPermissionItemModel webPermissionItemModel = LeSettingWebPmManager.getInstance().getHostIsInList(mContext, mHost,
                    3);

            if (null != webPermissionItemModel) {
                if (webPermissionItemModel.getmState() == 1) {
                    callback.invoke(origin, true, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                } else {
                    callback.invoke(origin, false, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                }
            } else {//弹出对话框
                final String host = mHost;
                String des = mContext.getString(R.string.permission_location_webpage_des);

                // The app already holds location permission, so only the site decision is needed.
                // Allow saves state 1 and Cancel saves state 0 for the host, and both answer the
                // callback on the UI thread.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LePermissionManager.getInstance().showWebPermissionDialog(mContext, mDomain, des, 3, new LePermissionManager.AcionListener() {
                        @Override
                        public void doAction() {
                            LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(host)) {
                                        LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(1, host), 3);
                                    }
                                    callback.invoke(origin, true, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                                }
                            });
                        }

                        @Override
                        public void doCancel() {
                            LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(host)) {
                                        LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, host), 3);
                                    }
                                    callback.invoke(origin, false, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                                }
                            });
                        }
                    });
                } else {
                    final String finalMHost = mHost;
                    // The app lacks location permission, so Allow goes on to the system permission
                    // request. A system denial saves state 0 for the host, and a grant allows this
                    // request. Cancel on the site dialog saves state 0 and denies.
                    LePermissionManager.getInstance().showWebPermissionDialog(mContext, mDomain, des, 3, new LePermissionManager.AcionListener() {
                        @Override
                        public void doAction() {
                            LePermissionManager.getInstance().processPermission
                                    (5, new LePermissionManager.LePermissionProcessor() {
                                        @Override
                                        public void doOnDeniedPermission() {
                                            if (!TextUtils.isEmpty(finalMHost)) {
                                                LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, finalMHost), 3);
                                            }
                                            callback.invoke(origin, false, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                                        }

                                        @Override
                                        public void doOnGrantedPermission() {
                                            callback.invoke(origin, true, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                                        }
                                    });
                        }

                        @Override
                        public void doCancel() {
                            LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(finalMHost)) {
                                        LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, finalMHost), 3);
                                    }
                                    callback.invoke(origin, false, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
                                }
                            });
                        }
                    });
                }
            }
        } else {
            callback.invoke(origin, false, ActivityCompat.shouldShowRequestPermissionRationale(LeContextContainer.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION));
        }
        return true;
    }

    @Override
    public View onGetErrorPage(Context context, int errorCode) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }

        LeStatisticsManager.trackEvent("page_error",
                "error", null, errorCode);
        return null;
    }

    @Override
    public void onHideCustomView() {
        switchWebVideoFullscreenStatus(false, null, null);
    }

    @Override
    public boolean onInterceptUrlLoading(LeWebView view, String url) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }

        if (LeFrgExploreManager.handleBuildInUrl(view, url))
            return true;
        else
            return false;
    }

    @Override
    public boolean onJsAlert(String url, String message, final LeJsResult result) {
        String title = getContext().getString(R.string.js_alert_title);
        final LeDialog dialog = new LeDialog(getContext());
        LeDialogContent content = new LeLongMessageDialogContent(getContext());
        content.setTitle(title);
        content.getMessageView().setGravity(Gravity.LEFT);
        content.getMessageView().setText(message);
        content.setHasCancelButton(false);
        content.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
                dialog.dismiss();
            }
        });
        content.setHasCancelButton(false);
        dialog.setContentView(content);
        dialog.show();
        return true;

    }

    @Override
    public boolean onJsConfirm(String url, String message, final LeJsConfirmResult dialogResult) {
        String popUpMsg = message;
        LeSimpleDialog dialog = new LeSimpleDialog(getContext(), popUpMsg);
        dialog.setOnClickListener(new LeSimpleDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                dialogResult.confirm();
            }

            @Override
            public void onNegativeClick() {
                dialogResult.cancel();
            }

            @Override
            public void onDismiss() {
                dialogResult.cancel();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(LeWebView view, String url, String message, String defaultValue,
                              LeJsPromptResult result) {
        if (view != null) {
            LeWebViewAndChromeClientListener listener = view.getExtraListener();
            if (listener != null && listener.onJsPrompt(view, url, message, defaultValue, result)) {
                result.confirm("");
                return true;
            }
            if (LeJsCallbacker.getInstance().mapToWebpageEvent(view, message, result)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMediaMutedPlaying() {
        if (LeGlobalSettings.SP_VIDEO_MUTE_FIRST.getBoolean())
            EventBus.getDefault().post(new EventVideoMuteMessage());
    }

    @Override
    public void onOffsetsForFullscreenChanged(float topControlsOffsetYPix,
                                              float topControlsOffsetXPix, float contentOffsetYPix,
                                              float contentOffsetXPix) {
        Log.i("AwTopControl", "offset" + " topControlsOffsetYPix:"
                + topControlsOffsetYPix + " contentOffsetYPix:" + contentOffsetYPix);

        if (contentOffsetYPix == 0 && topControlsOffsetYPix == 0) {

        } else {
            if (isFirst) {
                isFirst = false;
                if (topControlsOffsetYPix < 0)
                    return;
            }
            int topControlsHeight = WebSettingManager.getInstance().getTopControlHeight();
            float realScroll = contentOffsetYPix - topControlsHeight;
            Log.i("AwTopControl", "realScroll:" + realScroll + "   contentOffsetYPix:" + contentOffsetYPix + "    topControlsHeight:" + topControlsHeight);
            LeTopControlManager.getInstance().onActivityTitleScrollYChanged(realScroll);
        }
    }

    @Override
    public void onPageFinish(LeWebView leWebView, String url) {
        /**
         * 上报页面加载时长
         */
        if (!"about:blank".equals(leWebView.getCurrUrl())) {
            // Load time is reported for every non-blank page, even before the context check.
            // Example: start at elapsed 1000 and finish at 1450 gives "450ms" with the page URL as
            // host. The reset to -1 makes a second finish for the same start report nothing.
            if (LeGlobalSettings.UE_SWITCH.getBoolean()) {
                if (mPageStartTime > 0) {
                    long current = SystemClock.elapsedRealtime();
                    long startTime = mPageStartTime;
                    long stayTime = current - startTime;
                    StringBuilder builder = new StringBuilder();
                    builder.append("finish ");
                    builder.append(",").append("page loading time").append(stayTime);
                    ParamMap map = new ParamMap();
                    map.put(1, "time", stayTime + "ms");
                    map.put(2, "host", leWebView.getCurrUrl());
                    LeStatisticsManager.trackEvent("page_loading_time", "show", "", 0, map);
                }
                mPageStartTime = -1;
            }
        }
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
            //分屏下让 m.bilibili.com 页面中的链接以新窗口方式打开
            Uri uri = Uri.parse(url);
            String domin = uri.getHost();
            if (!TextUtils.isEmpty(domin)) {
                if (domin.equals("m.bilibili.com")) {
                    // For one specific mobile host in split screen, a script is defined that sets
                    // target="_blank" on every anchor and repeats this once the page scrolls past
                    // 55 px. The second loadUrl runs next() so the anchors change at once.
                    leWebView.loadUrl("javascript: function next(){window.onscroll = function(e){var e =e || window.event;var scrolltop=document.documentElement.scrollTop||document.body.scrollTop;if(scrolltop>55){invorkA();}};var hrefs=document.getElementsByTagName(\"a\");\n" + "invorkA();" + "}function invorkA(){var hrefs=document.getElementsByTagName(\"a\");\n" + "for(var i=0;i<hrefs.length;i++){var a=document.getElementsByTagName(\"a\")[i];a.setAttribute(\"target\",\"_blank\");a.onclick=function(e){};}}");
                    leWebView.loadUrl("javascript:" + "next()");
                }
            }

            // In split screen, a page finishing in the main split view counts as a right-pane
            // open.
            if (leWebView.getId() == R.id.mSSMainWebView) {//右屏
                LeStatisticsManager.noParamStatistics("right_open_web", "open");
            }
        }
        if (leWebPageBean != null) {
            leWebPageBean.setUrl(url);
        }
        // Both manager calls need a non-null mExploreManager. The first passes the bound view, and
        // the callback passes the view that finished along with the FINISH progress value.
        mExploreManager.onPageFinish(mWebView, url);
        mExploreManager.onCallback(leWebView, url,
                LeFrgExploreManager.LoadingProgress.FINISH.value,
                LeFrgExploreManager.ExploreCallback.ONPAGEFINISH);
        // Example of the hourly throttle: the last force at T skips finishes before T + 3,600,000
        // ms. The first finish after that forces location and moves sUpdateTime to now.
        if (LeWebViewController.getEnableSpdy() == true) {
            Date now = Calendar.getInstance().getTime();
            if (now.getTime() > sUpdateTime + UPDATE_FORCE_LOC_TIMEOUT) {
                sUpdateTime = now.getTime();
                LeWebViewLocation.forceLocation();
            }
        }
        // A finished load ends any pull-to-refresh spinner, the same as progress above 95 in
        // onProgressChange.
        if (null != mOuterView) {
            mOuterView.onRefreshComplete();
        }
        // Pages on the assistant hosts get told that the native side is ready as soon as they
        // finish loading.
        if (!TextUtils.isEmpty(url) && (url.contains("assistant-test.example") || url.contains("assistant.example"))) {
            leWebView.loadUrl("javascript:nativeInitedNotify('true')");
            Log.i("LeFrgWebBridgerAndChrome", "finish and nativeInitedNotify");
        }

    }

    @Override
    public void onPageLanguageDetected(String lang) {
        if (mExploreManager != null) {
            mExploreManager.onPageLanguageDetected(lang);
        }
    }

    @Override
    public void onPageStarted(LeWebView leWebView, String url) {
        if (!"about:blank".equals(leWebView.getCurrUrl())) {
            mPageStartTime = SystemClock.elapsedRealtime();
            StringBuilder builder = new StringBuilder();
            builder.append("start ").append("time").append(mPageStartTime);

        }
        EventBus.getDefault().post(new EventFullScreenChangeViewMessage(LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()));
        LeSharedPrefUnit unit = new LeSharedPrefUnit(LePrimitiveType.STRING,
                "shield_ad_key", "");
        // The domain comes from the view's current URL, not from the url parameter. It is stored
        // where other code can read the domain of the page being shown.
        String shieldHost = Utils.getDomain(leWebView.getCurrUrl());
        unit.setValue(shieldHost);

        LeSharedPrefUnit unit1 = new LeSharedPrefUnit(LePrimitiveType.STRING,
                "shield_ad_list", "");


        if (null == gson) {
            gson = new Gson();
        }
        // Gson gives null for the default empty string, so the list is used only when it parsed
        // and has entries. Every saved entry whose URL equals this domain is injected as a CSS
        // hide rule with its own frame path.
        List<ShieldAdModel> shieldAdModels = gson.fromJson(unit1
                .getString(), new TypeToken<List<ShieldAdModel>>() {
        }.getType());
        if (null != shieldAdModels && shieldAdModels.size() > 0) {
            for (int i = 0; i < shieldAdModels.size(); i++) {
                if (shieldHost.equals(shieldAdModels.get(i).getUrl())) {
                    AdTerminator.getInstance()
                            .injectElemHideRuleCSS(
                                    leWebView,
                                    leWebView.getCurrUrl(),
                                    shieldAdModels.get(i).getNodeRule(),
                                    shieldAdModels.get(i).getFramePath());
                }
            }
        }


        /**
         * 上报浏览器使用时长，切换前要保存一下，获取时长等数据
         */
        if (leWebPageBean != null) {
            String lastUrl = leWebPageBean.getUrl();
            // Nothing changes when the same URL starts again, for example on reload. Example: the
            // bean holds A started at t0 and B starts. If the statistics switch is on, A's host,
            // title and [t0, now] are reported with its referrer's host. The bean then becomes URL
            // B, referrer A, start now. A start time of 0 skips the report but still rolls the
            // bean.
            if (!lastUrl.equals(url)) {
                String lastTitle = leWebPageBean.getTitle();
                long lastTime = leWebPageBean.getStartTime();
                if (lastTime != 0) {
                    if (LeGlobalSettings.UE_SWITCH.getBoolean()) {
                        long currentTime = System.currentTimeMillis();
                        ParamMap map = new ParamMap();
                        map.put(1, "u_id", LeMachineHelper.getUID());
                        if (!TextUtils.isEmpty(lastUrl) && !lastUrl.startsWith("about")) {
                            try {
                                Uri uri = Uri.parse(lastUrl);
                                String host = uri.getHost();
                                map.put(2, "url", host);
                            } catch (Exception e) {
                            }
                        }
                        map.put(3, "title", lastTitle);
                        map.put(4, "start_time", String.valueOf(lastTime));
                        map.put(5, "end_time", String.valueOf(currentTime));
                        String referUrl = leWebPageBean.getReferUrl();
                        if (!TextUtils.isEmpty(referUrl) && !referUrl.startsWith("about")) {
                            try {
                                Uri uri = Uri.parse(referUrl);
                                String host = uri.getHost();
                                map.putExtra("preserve10", host);
                            } catch (Exception e) {
                            }
                        }
                        LeStatisticsManager.trackEventForPerserve10("web_scanner", "stay", null, 0, map);
                    }
                }
                leWebPageBean.setStartTime(System.currentTimeMillis());
                leWebPageBean.setReferUrl(lastUrl);
                leWebPageBean.setUrl(url);
            }
        }
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        // mOriginUrl follows every page start until the first overridden navigation sets mJumped.
        if (!mJumped) {
            mOriginUrl = url;
        }
        mExploreManager.onPageStarted(mWebView, url);
        mExploreManager.onCallback(mWebView, url, LeFrgExploreManager.LoadingProgress.START.value,
                LeFrgExploreManager.ExploreCallback.ONPAGESTART);
        if (mWebView != null) {
            AdTerminator.getInstance()
                    .injectElemHideCookies(mWebView, url);
        }
        LeSplitScreenManager.getInstance().getSplitScreenState();
        if (mOuterView != null) {
            // Clears the flag that onReceivedError sets, so each new load starts without the
            // previous page's error state.
            mOuterView.setReceivedError(false);
        }
    }

    @Override
    public void onProgressChange(LeWebView view, int progress) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }

        progress += 1;
        mExploreManager.onProgressChanged(null, progress);
        mExploreManager.onCallback(view, view.getCurrUrl(), progress,
                LeFrgExploreManager.ExploreCallback.ONPROGRESSCHANGED);

        LePhoneHomeViewManager.getInstance().visableRefresh(view, progress > 95);

        if (progress > 95 && null != mOuterView) {
            mOuterView.onRefreshComplete();
        }

    }

    @Override
    public void onPromptUserToSavePassword(ValueCallback<Integer> callback) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        LeRememberPasswordDialog dialog = new LeRememberPasswordDialog(
                mContext);
        dialog.setCallback(callback);
        dialog.showWithAnim();
    }

    @Override
    public void onReceivedError(LeWebView leWebView, int errorCode, String description, String failingUrl) {
        // The base handling runs first, then the wrapper is marked as errored until the next
        // onPageStarted clears it.
        super.onReceivedError(leWebView, errorCode, description, failingUrl);
        if (mOuterView != null) {
            mOuterView.setReceivedError(true);
        }
    }

    @Override
    public void onReceivedIcon(LeWebView view, Bitmap icon) {
        if (view == null)
            return;
        String currUrl = view.getCurrUrl();
        String iconData = "";
        if (icon != null && icon.getWidth() > 5 && icon.getHeight() > 5) {
            iconData = LeBitmapUtil.bitmapToBase64(icon);
        }
        saveHistory(currUrl, view.getCurrTitle(), iconData, false);
    }

    @Override
    public void onSecurityStateChange(LeSecurityState stateparams) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
    }

    @Override
    public void onReceivedTitle(LeWebView view, String title) {
        if (leWebPageBean != null) {
            leWebPageBean.setTitle(title);
        }
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        if (view != null) {
            AdTerminator.getInstance().injectElemHideCSS(
                    view,
                    view.getCurrUrl());
            AdTerminator.getInstance().injectOnErrorHandler(view);
            mExploreManager.onReceivedTitle(view, title);
            mExploreManager.onCallback(view, view.getCurrUrl(),
                    LeFrgExploreManager.LoadingProgress.AFTERSTART.value,
                    LeFrgExploreManager.ExploreCallback.ONRECIEVETITLE);

            String url = view.getCurrUrl();
            saveHistory(url, title, "", true);
            updateInputUrlTitle(title);
            PushIntentBiz.INIT.trackEvent(url, title);
        }

    }

    @Override
    public void onRestoredFromBFCache(String url) {
        LeStatisticsManager.noParamAndLabelStatistics("return_cache", "browser_core", null);
        Log.i("onRestoredFromBFCache", "url=" + url);
    }

    /**
     * History is skipped for a null URL, the two fixed portal and assistant pages, base-only mode,
     * and, when an AI engine is the default, URLs starting with that engine's desktop or phone
     * address. Otherwise an empty title is replaced by the URL's host before the entry is added or
     * updated.
     */
    private void saveHistory(String url, String title, String iconData, boolean fromTitle) {
        if (url == null)
            return;
        if (url.equals("https://portal.example/SplitScreen/")) {
            return;
        }

        if (url.equals("https://assistant.example/")) {
            return;
        }

        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            // 只用基础功能
            return;
        }
        String defaultAddress = LeGlobalSettings.getDefaultEngine().getUrl();
        String wapDefaultAddress = LeGlobalSettings.getDefaultEngine().getmPhoneUrl();
        boolean type = LeGlobalSettings.isAISearchEngine();
        if (type && (url.startsWith(defaultAddress) || url.startsWith(wapDefaultAddress))) {
            //指定AI开头的搜索链接没有必要记录到历史记录里面
        } else {
            if (LeUtils.isEmptyString(title)) {
                title = LeUriUtils.getHost(url);
            }
            LeNewHistoryManager.getInstance().addOrUpdateHistory(title, url, iconData, fromTitle);
        }
    }

    @Override
    public void onScrollChanged(LeWebView webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(webView, scrollX, scrollY, oldScrollX, oldScrollY);
        if (oldScrollY == 0 && scrollY > 0) {
            if (mOuterView != null)
                mOuterView.setEnabled(false);
        } else if (scrollY == 0 && oldScrollY > 0) {
            if (mOuterView != null)
                mOuterView.setEnabled(true);
        }
    }

    @Override
    public Uri onSelectLocalFile(LeUpdateFileValueCallback uploadFile, WebChromeClient.FileChooserParams fileParams) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }
        showSelectTypeDialog(uploadFile, fileParams);
        return null;
    }

    /**
     * Opens the file explorer at the download path without category. An empty or missing
     * RESULT_FILE counts as cancellation and answers the upload with null, so the page is never
     * left waiting.
     */
    private void goFile(final LeUpdateFileValueCallback uploadFile) {
        LeFileExplorerManager.startMe(
                2,
                LePathProcessor.getFullPathWithoutCategory(),
                new LeFileExplorerManager.LeFileExplorerCallback() {

                    @Override
                    public void onCallback(Bundle bundle) {
                        String resultPath = bundle
                                .getString("RESULT_FILE");
                        Uri uri;
                        if (!TextUtils.isEmpty(resultPath)) {
                            uri = Uri.fromFile(new File(resultPath));
                            uploadFile.onFileSelected(uri);
                        } else {
                            uploadFile.onFileSelected(null);
                        }
                    }
                });
    }

    private boolean isVideoType(String mimeType) {
        return !LeUtils.isEmptyString(mimeType)
                && (mimeType.toLowerCase().startsWith("video") || mimeType.toLowerCase().startsWith("audio"));
    }

    @Override
    public boolean onEditableFocusedNodeChanged() {
        return true;
    }

    @Override
    public void onLoadResource(LeWebView view, String url) {

    }

    @Override
    public void onTraffic(String url, int sent, int received) {

    }

    @Override
    public void onUpdateWebViewInfo() {

    }

    @Override
    public boolean showBlankLongClickContextMenu() {
        return false;
    }

    @Override
    public void release() {
        mExploreManager = null;
        if (mOuterView != null)
            mOuterView = null;
    }

    @Override
    public void onSelectionEvent(int eventType) {
        if (eventType == 3) {
            LeMainManager.getInstance().hideMenuPop();
        }
    }

    /**
     * @param view          包含控件的视图view
     * @param customViewObj 包含视频区域的实例，回调中使用
     * @return
     */
    @Override
    public boolean onShowCustomView(View view, LeIHook<Object> customViewObj) {
        switchWebVideoFullscreenStatus(true, view, customViewObj);
        return true;
    }

    /**
     * The engine's hook from onShowCustomView. onHideCustomView drops it without completing it,
     * while exitWebCustomViewState completes it with null.
     */
    private LeIHook<Object> mFullVideocallback = null;

    /**
     * Does nothing when no web view is bound. Entering stores the hook and hands the view, the
     * current URL and the web view to the video manager. Leaving clears the hook before the video
     * manager hides its view.
     */
    private void switchWebVideoFullscreenStatus(boolean entered, View view, LeIHook<Object> customViewObj) {
        if (null != mWebView) {
            if (entered) {
                mFullVideocallback = customViewObj;
                View videoView = view;
                String url = mWebView.getCurrUrl();
                MeVideoManager.getInstance().onShowCustomView(videoView, url, mWebView);
            } else {
                if (null != mFullVideocallback) {
                    mFullVideocallback = null;
                }
                MeVideoManager.getInstance().onHideCustomView();
            }
        }
    }

    @Override
    public LeWebResourceResponse shouldInterceptRequest(LeWebView view, String url) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }
        if (view != null) {
            LeWebViewAndChromeClientListener listener = view.getExtraListener();
            if (listener != null) {
                return listener.shouldInterceptRequest(view, url);
            }
        }
        return null;
    }

    @Override
    public boolean shouldInterceptRequest(String onlineUrl, String lastUrl,
                                          int useBlockCount, boolean isWebSuspended) {
        return AdTerminator.getInstance().onBeforeURLRequest(onlineUrl,
                lastUrl,
                useBlockCount,
                isWebSuspended);
    }

    @Override
    public boolean shouldOverrideMultiView(String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
            //分屏状态

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)
                    || (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http"))) {
                return true;
            }
            if (LeSplitScreenManager.getInstance().isSplitScreenWhite(uri, url)) {

            } else {
                // A link tapped in the split-screen pad view is opened in the main pane, and the
                // pad stays on its page.
                if (view.getId() == R.id.mSplitScreenWebViewPad) {
                    LeStatisticsManager.noParamAndLabelStatistics("left_content_click", "split_screen", "click");
                    EventBus.getDefault().post(new EventSplitScreenMainUrlMessage(url, ""));
                    return true;
                }
            }

        }

        if (mBlackListChecker.contains(url)) {
            // A blacklisted target is replaced by the bundled error page. True means the original
            // URL is never loaded.
            view.loadUrl("file:///android_res/raw/loaderror.html");
            if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                //分屏状态
                LeSplitScreenManager.onClickUaOrRefresh = false;
            }
            return true;
        }
        // Set before the context check, so even a navigation refused for a dead context freezes
        // mOriginUrl.
        mJumped = true;
        if (!LeSafeBox.isContextAlive(mContext)) {
            if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                //分屏状态
                LeSplitScreenManager.onClickUaOrRefresh = false;
            }
            return false;
        }
        LeLog.e(view.getDescript() + " override url:" + url);
        if (LeFrgExploreManager.handleBuildInUrl(view, url)) {
            if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                //分屏状态
                LeSplitScreenManager.onClickUaOrRefresh = false;
            }
            return true;
        }
        changeBars(view, url, view.getCurrTitle());
        mExploreManager.onStart(view, url);
        LeStatisticsManager.countPv(url, true);
        AdTerminator.getInstance().injectElemHideCookies(view, url);
        return false;
    }

    /**
     * Handles the link long-press menu built by showPopMenu. Its cases mirror the image menu
     * handler in showWebLongPicMenuPop, so a change to one action usually has to be made in both
     * places.
     */
    private class MenuItemClickListener implements
            LePopMenu.LePopMenuClickListener {

        @Override
        public void onPopMenuItemClick(int position, int id) {
            switch (id) {
                case OPEN_IN_NEW_WINDOW:
                    if (mPressedUrl != null) {
                        LeControlCenter.getInstance().openNewExplore(
                                mPressedUrl, 1);
                        mPressedUrl = null;
                    }
                    break;
                case OPEN_IN_BACKGROUND:
                    if (mPressedUrl != null) {
                        LeControlCenter.getInstance().openNewExplore(
                                mPressedUrl, 0);
                        mPressedUrl = null;
                    }
                    break;
                case COPY_LINK:

                    if (mPressedUrl != null) {
                        ClipboardManager cmb = (ClipboardManager) mContext
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mPressedUrl);
                        LeAndroidUtils.markeUrlUsed(mPressedUrl);
                    }
                    break;
                case SAVE_PIC:
                    // Nothing is saved without a bound web view, because its URL is the download
                    // referrer.
                    if (mWebView == null)
                        return;
                    // Non-http sources, such as inline data images, are decoded locally through
                    // the pressed view's context. http(s) images are downloaded with the current
                    // page URL as the referrer.
                    if (mPressedUrl != null && !mPressedUrl.startsWith("http") && mActWebview != null) {
                        LeDownloadManager.getInstance().saveImageFromData(mActWebview.getContext(), mPressedUrl);
                    } else {
                        String referer = mWebView.getCurrUrl();
                        LeDownloadManager.getInstance().downloadImage(
                                mPressedUrl, referer);
                    }

                    break;
                case SHARE_PIC:
                    if (mActWebview != null) {

                        LenovoWebView lenovoWebView = LenovoEnvironment
                                .getInstance().getLenovoWebView(
                                        mActWebview);
                        if (lenovoWebView != null) {
                            // The engine returns the image asynchronously. Sharing happens only if
                            // a URI arrives, and it uses the pressed view's title and URL.
                            lenovoWebView.shareImage(new ValueCallback<Uri>() {
                                @Override
                                public void onReceiveValue(Uri value) {
                                    if (null != value) {
                                        LeShareManager.getInstance().shareImage(mActWebview.getTitle(), mActWebview.getUrl(), value);
                                    }
                                }
                            });
                        }
                    }
                    break;
                case SHIELD_AD:
                    // Reads the rule the image long-press stored, appends it to the persisted list
                    // that onPageStarted replays for matching domains, and then injects it at
                    // once. The JS template is loaded from assets once and cached in a static
                    // field shared with the ad code.
                    LeSharedPrefUnit unit = new LeSharedPrefUnit(
                            LePrimitiveType.STRING, "save_web_img", "");
                    if (null == gson) {
                        gson = new Gson();
                    }
                    ShieldAdModel saveModel = gson.fromJson(
                            unit.getString(),
                            new TypeToken<ShieldAdModel>() {
                            }.getType());


                    LeSharedPrefUnit unit1 = new LeSharedPrefUnit(
                            LePrimitiveType.STRING,
                            "shield_ad_list", "");
                    List<ShieldAdModel> shieldAdModels = gson
                            .fromJson(
                                    unit1.getString(),
                                    new TypeToken<List<ShieldAdModel>>() {
                                    }.getType());
                    if (null == shieldAdModels) {
                        shieldAdModels = new ArrayList<>();
                    }
                    shieldAdModels.add(saveModel);
                    unit1.setValue(gson.toJson(shieldAdModels));


                    if (ElemHideHelper.sCSSHideRuleJsCache == null) {
                        ElemHideHelper.sCSSHideRuleJsCache = LeFileHelper
                                .getFromAsset(
                                        mActWebview.getContext(),
                                        "adterminator/appendHideRule");
                    }
                    // With no template, the injection is skipped, but the rule was already saved,
                    // so it takes effect on the next page start.
                    if (TextUtils.isEmpty(ElemHideHelper.sCSSHideRuleJsCache)) {
                        return;
                    }
                    String globalHideJS = String
                            .format(ElemHideHelper.sCSSHideRuleJsCache,
                                    saveModel.getNodeRule(), saveModel
                                            .getFramePath());
                    mActWebview.evaluateJavascript(globalHideJS, null);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hiding ORs in five flags, including immersive-sticky. Showing clears only hide-navigation,
     * layout-hide-navigation and fullscreen. Example: after a hide and then a show,
     * LAYOUT_FULLSCREEN and IMMERSIVE_STICKY stay set.
     */
    public void setSystemUiVisibility(boolean hasHidedBars) {
        View decorView = LeMainActivity.sInstance.getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (hasHidedBars) {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = uiOptions & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions = uiOptions & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions = uiOptions & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(uiOptions);

    }

    @Override
    public boolean showLinkItemLongClickContextMenu(String pressedUrl,
                                                    Point popupLocation) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        if (mOuterView != null) {
            LeWebView webView = mOuterView.getRefreshableView();
            if (webView != null) {
                WebView webView1 = (WebView) webView.getRealWebview();
                if (webView1 != null) {
                    LenovoWebView lenovoWebView = LenovoEnvironment
                            .getInstance().getLenovoWebView(webView1);
                    if (lenovoWebView != null) {
                        lenovoWebView.hidePopupsAndClearSelection();
                    }
                }
            }
        }
        mPressedUrl = pressedUrl;
        if (!LeSplitScreenManager.getInstance().getSplitScreenState()) {
            showPopMenu(new int[]{OPEN_IN_NEW_WINDOW, OPEN_IN_BACKGROUND,
                            COPY_LINK},
                    new int[]{R.string.open_in_new_window,
                            R.string.open_in_background, R.string.copy_link},
                    popupLocation);
        }
        return true;
    }

    @Override
    public boolean showPicItemLongCilckContextMenu(String pressedUrl, Point popupLocation, WebView webView) {
        boolean value = LeCtaManager.changeCtaDialog();
        if (value) return false;

        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }

        if (TextUtils.isEmpty(pressedUrl)) {
            return false;
        }

        if (pressedUrl.startsWith("file://")) {
            return false;
        }

        if (webView != null) {
            LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
            if (lenovoWebView != null) {
                lenovoWebView.hidePopupsAndClearSelection();
            }
        }

        mPressedUrl = pressedUrl;
        mActWebview = webView;

        boolean hasImage = false;
        boolean showOpenNew = true;
        boolean isHitTest = false;

        if (webView != null) {
            // Only image and image-anchor hit types count as a real image, and that gates the
            // share item.
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                isHitTest = true;

            }
            // The long-pressed image, which the menu's "block this ad" reads back (SHIELD_AD).
            if (null == gson) {
                gson = new Gson();
            }
            // The stored rule is the page domain with a selector matching this exact src and frame
            // path "0". Each long-press overwrites the previous one.
            new LeSharedPrefUnit(LePrimitiveType.STRING, "save_web_img", "").setValue(gson.toJson(
                    new ShieldAdModel(Utils.getDomain(webView.getUrl()), "img[src='" + pressedUrl + "']", "0")));
        }

        LeSharedPrefUnit Shield_ad = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true);
        boolean adSwtch = Shield_ad.getBoolean();
        boolean delAdShow = true;
        boolean isInstallInstallApk = LeShareManager.getInstance().checkSharePackage();
        if (isInstallInstallApk) {
            hasImage = true;
        }
        // Share needs both a share target reported by the share manager and an image hit. Either
        // one alone leaves the item out.
        hasImage = hasImage && isHitTest;
        // The block-ad item is hidden on whitelisted domains or when the ad setting is off.
        // Without a web view it stays enabled.
        if (webView != null) {
            String url = Utils.getDomain(webView.getUrl());
            if (AdTerminator.mDefaultMatcher.isWhiteList(url)) {
                delAdShow = false;
            }
            if (!adSwtch) {
                delAdShow = false;
            }
        }
        // The URL is known to be non-empty here, so only non-http sources such as data images lose
        // the open-in-new-window item.
        if (!TextUtils.isEmpty(mPressedUrl) && !mPressedUrl.startsWith("http")) {
            showOpenNew = false;
        }
        // Image search and save are always listed, followed by share, open-new and block-ad when
        // allowed. Example: a data image on a non-whitelisted page, with ads blocking on and no
        // share target, lists search, save and block-ad.
        List<WebLongPicBean> data = new ArrayList<WebLongPicBean>();
        WebLongPicBean picBean = new WebLongPicBean(AI_PIC, "web_pic_search", mContext.getString(R.string.ai_pic));
        WebLongPicBean downloadBean = new WebLongPicBean(SAVE_PIC, "web_pic_download", mContext.getString(R.string.save_pic));
        WebLongPicBean shareBean = new WebLongPicBean(SHARE_PIC, "web_pic_share", mContext.getString(R.string.share_pic));
        WebLongPicBean openNewBean = new WebLongPicBean(OPEN_IN_NEW_WINDOW, "web_pic_newwindow", mContext.getString(R.string.open_in_new_window));
        WebLongPicBean shieldBean = new WebLongPicBean(SHIELD_AD, "web_pic_adfilter", mContext.getString(R.string.shield_ad));
        data.add(picBean);
        data.add(downloadBean);
        if (hasImage) {
            data.add(shareBean);
        }
        if (showOpenNew) {
            data.add(openNewBean);
        }
        if (delAdShow) {
            data.add(shieldBean);
        }

        if (!LeSplitScreenManager.getInstance().getSplitScreenState()) {
            showWebLongPicMenuPop(mContext, data);
        }
        return true;
    }

    /** Records the page now shown (LeExploreFrg tells it when a tab comes back to front). */
    public void setWebBrowseMsg(String url, String title) {
        if (leWebPageBean != null) {
            leWebPageBean.setUrl(url);
            leWebPageBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
            if (leWebPageBean.getStartTime() == 0) {
                leWebPageBean.setStartTime(System.currentTimeMillis());
            }
        }
    }

    public void webBrowseStatistics() {
        /**
         * 上报浏览器使用时长，关闭前要保存一下，获取时长等数据
         */
        if (leWebPageBean != null) {
            // If an interval is running and statistics are on, the visible page's host, title,
            // start, end and referrer host are reported. The bean is then reset to zeros and empty
            // strings whether or not a report was sent, so the next setWebBrowseMsg or
            // onPageStarted starts a fresh interval.
            long lastTime = leWebPageBean.getStartTime();
            if (lastTime != 0) {
                if (LeGlobalSettings.UE_SWITCH.getBoolean()) {
                    long currentTime = System.currentTimeMillis();
                    ParamMap map = new ParamMap();
                    map.put(1, "u_id", LeMachineHelper.getUID());
                    String url = leWebPageBean.getUrl();
                    if (!TextUtils.isEmpty(url) && !url.startsWith("about")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String host = uri.getHost();
                            map.put(2, "url", host);
                        } catch (Exception e) {
                        }
                    }
                    map.put(3, "title", leWebPageBean.getTitle());
                    map.put(4, "start_time", String.valueOf(leWebPageBean.getStartTime()));
                    map.put(5, "end_time", String.valueOf(currentTime));
                    String referUrl = leWebPageBean.getReferUrl();
                    if (!TextUtils.isEmpty(referUrl) && !referUrl.startsWith("about")) {
                        try {
                            Uri uri = Uri.parse(referUrl);
                            String host = uri.getHost();
                            map.putExtra("preserve10", host);
                        } catch (Exception e) {
                        }
                    }
                    LeStatisticsManager.trackEventForPerserve10("web_scanner", "stay", null, 0, map);
                }
            }
            leWebPageBean.setStartTime(0);
            leWebPageBean.setEndTime(0);
            leWebPageBean.setUrl("");
            leWebPageBean.setTitle("");
            leWebPageBean.setReferUrl("");
        }
    }

    private void changeBars(LeWebView view, String url, String title) {
    }

    private void saveHistoryIcon(String url, Bitmap icon) {
    }


    /**
     * The ids and titles arrays are parallel and must be the same length. A mismatch or a null
     * only logs and shows nothing. Every item is routed through the shared mDismissListener.
     */
    private void showPopMenu(int[] ids, int[] titles, Point point) {
        if (ids == null || titles == null || ids.length != titles.length) {
            LeLog.e("argument illegale", new Exception().fillInStackTrace());
            return;
        }

        LePopMenu popMenu = new LeFramePopMenu(mContext);
        popMenu.setPopMenuClickListener(mDismissListener);
        for (int i = 0; i < ids.length; i++) {
            LeFramePopMenuItem item = new LeFramePopMenuItem(mContext);
            item.setId(ids[i]);
            item.setTitle(titles[i]);
            popMenu.addPopMenuItem(item);
        }

        LeControlCenter.getInstance().showPopMenu(popMenu, null);
    }

    /**
     * List version of the same builder, with the same rule: the two lists must be the same size,
     * and the click handling is shared.
     */
    private void showPopMenu(List<Integer> ids, List<Integer> titles, Point point) {
        if (ids == null || titles == null || ids.size() != titles.size()) {
            LeLog.e("argument illegale", new Exception().fillInStackTrace());
            return;
        }

        LePopMenu popMenu = new LeFramePopMenu(mContext);
        popMenu.setPopMenuClickListener(mDismissListener);
        for (int i = 0; i < ids.size(); i++) {
            LeFramePopMenuItem item = new LeFramePopMenuItem(mContext);
            item.setId(ids.get(i));
            item.setTitle(titles.get(i));
            popMenu.addPopMenuItem(item);
        }

        LeControlCenter.getInstance().showPopMenu(popMenu, null);
    }

    /**
     * Order matters: the selected flag is cleared before the gallery opens so an earlier pick
     * cannot suppress the cancel path. Picking an image delivers its file URI and sets the flag.
     * On exit an unset flag sends null. Always returns null.
     */
    private Uri showPickImage(final LeUpdateFileValueCallback uploadFile) {
        GalleryPicker mBing = new GalleryPicker(mContext, null);
        GalleryPicker.PickImageListener bingImageListener = new GalleryPicker.PickImageListener() {
            @Override
            public void showImageGalleryView(View layout) {
                final View bingImageGallery = layout;
                ImageGallery.ImageSelectGalleryListener selectGalleryListener = new ImageGallery.ImageSelectGalleryListener() {
                    @Override
                    public void onSelectImageUri(String path) {
                        Uri uri = Uri.fromFile(new File(path));
                        uploadFile.onFileSelected(uri);
                        setImageCallbackState(true);
                    }

                    @Override
                    public void onSelectEnd() {
                        // The gallery is left 80 ms later on the UI thread once selection ends.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeControlCenter.getInstance().exitFullScreen();
                            }
                        }, 80);
                    }

                    @Override
                    public void onThemeChanged() {
                        LeTheme.setFeatureWallpaper(bingImageGallery);
                    }
                };
                ImageGallery sel = (ImageGallery) bingImageGallery;
                sel.setSelectListener(selectGalleryListener);
                sel.onThemeChanged();
                LeControlCenter.getInstance().showPortaitFullScreen(bingImageGallery, new LeFeatureView.LeDefaultCallback() {
                    @Override
                    public boolean useConnectedAnim() {
                        return true;
                    }

                    @Override
                    public void beforeViewExit(View view) {

                    }
                });
            }
        };
        mBing.setListener(bingImageListener);
        setImageCallbackState(false);
        LeControlCenter.getInstance().showFullScreen(mBing, new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }

            @Override
            public void beforeViewExit(View view) {
                if (!mImageCallbackState) {
                    uploadFile.onFileSelected(null);
                }
            }
        });

        return null;
    }

    private void showSelectTypeDialog(final LeUpdateFileValueCallback uploadFile, WebChromeClient.FileChooserParams params) {
        int filetype = 0;
        String[] acceptTypes = params.getAcceptTypes();
        List<String> functionItem = new ArrayList<String>();
        if (acceptTypes != null) {
            if (acceptTypes.length == 1 && acceptTypes[0].contains("image")) {
                filetype = 1;
                functionItem.add(getContext().getString(R.string.select_type_camera));
            } else if (acceptTypes.length == 1 && acceptTypes[0].contains("video")) {
                filetype = 2;
                functionItem.add(getContext().getString(R.string.select_type_camera));
            } else if (acceptTypes.length > 1) {
                // With several types, the last match wins: ["image/png", "video/mp4"] gives 2, but
                // ["video/mp4", "image/png"] gives 1. An empty array leaves type 0.
                for (int i = 0; i < acceptTypes.length; i++) {
                    if (acceptTypes[i].contains("image") || acceptTypes[i].contains("jpg") || acceptTypes[i].contains("jpeg") || acceptTypes[i].contains("png") || acceptTypes[i].contains("gif")) {
                        filetype = 1;
                    }
                    if (acceptTypes[i].contains("video")) {
                        filetype = 2;
                    }
                }
                if (filetype != 0) {
                    functionItem.add(getContext().getString(R.string.select_type_camera));
                }
            }
        }
        final int popType = filetype;
        functionItem.add(getContext().getString(R.string.all_photo));
        functionItem.add(getContext().getString(R.string.select_type_file));
        LeNormalBottomDialog dialog = LeHomeManager.getInstance().showFunDialog(getContext(), functionItem);
        if (null != dialog) {
            dialog.setChooseCallBack(new LeNormalBottomDialog.clickCallBack() {
                @Override
                public void onClickItem(String text, int position) {
                    switch (position) {
                        case 0:
                            if (popType == 0) {
                                isOnClickFun = true;
                                showPickImage(uploadFile);
                            } else {
                                goCamera(uploadFile, popType);
                            }
                            break;
                        case 1:
                            isOnClickFun = true;
                            if (popType == 0) {
                                goFile(uploadFile);
                            } else {
                                showPickImage(uploadFile);
                            }
                            break;
                        case 2:
                            if (popType != 0) {
                                isOnClickFun = true;
                                goFile(uploadFile);
                            }
                            break;
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // While the camera permission flow is pending, the dismissal leaves the upload
                    // to that flow. Otherwise a dismissal with no function chosen answers null,
                    // and the click flag is reset for the next chooser. The navigation bar is
                    // restored in every case.
                    if (hasPermission) {
                        if (!isOnClickFun) {
                            uploadFile.onFileSelected(null);
                        }
                        isOnClickFun = false;
                    }
                    LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 1);
                }
            });
            dialog.show();
        }

    }

    /**
     * One listener instance serves every link popup. It reads mPressedUrl at click time rather
     * than a value captured when the menu was built.
     */
    private MenuItemClickListener mDismissListener = new MenuItemClickListener();

    /**
     * Builds the image long-press popup from the given items. Clicks are dispatched by menu id,
     * and the popup is dismissed afterwards. It appears at the last touch point, shifted up and
     * left by dimen_15. Example: a touch at (400, 900) with dimen_15 = 30 places it at (370, 870).
     */
    public void showWebLongPicMenuPop(Context context, List<WebLongPicBean> listData) {
        View picMenu = LayoutInflater.from(context).inflate(R.layout.web_long_pic_menu_layout, null);
        ListView lvWebPic = picMenu.findViewById(R.id.lv_web_pic_long);
        lvWebPic.setBackground(ResourcesUtils.getDrawableByName(context, "web_pic_menu_bg"));
        WebLongPicAdapter menuAdapter = new WebLongPicAdapter(context, listData, new WebLongPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WebLongPicBean data) {
                switch (data.getPicMenuId()) {
                    case AI_PIC://识图
                        // Starts the crop-search screen with the pressed image URL and the fixed
                        // source value "3".
                        Intent intent = new Intent(getContext(), CropSearchActivity.class);
                        intent.putExtra("pic", mPressedUrl);
                        intent.putExtra("source", "3");
                        getContext().startActivity(intent);
                        break;
                    case SAVE_PIC://保存图片
                        if (mWebView != null) {
                            if (mPressedUrl != null && !mPressedUrl.startsWith("http") && mActWebview != null) {
                                LeDownloadManager.getInstance().saveImageFromData(mActWebview.getContext(), mPressedUrl);
                            } else {
                                String referer = mWebView.getCurrUrl();
                                LeDownloadManager.getInstance().downloadImage(
                                        mPressedUrl, referer);
                            }
                        }
                        break;
                    case COPY_LINK://复制链接
                        if (mPressedUrl != null) {
                            ClipboardManager cmb = (ClipboardManager) mContext
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(mPressedUrl);
                            LeAndroidUtils.markeUrlUsed(mPressedUrl);
                        }
                        break;
                    case SHARE_PIC://分享图片
                        if (mActWebview != null) {
                            LenovoWebView lenovoWebView = LenovoEnvironment
                                    .getInstance().getLenovoWebView(
                                            mActWebview);
                            if (lenovoWebView != null) {
                                lenovoWebView.shareImage(new ValueCallback<Uri>() {
                                    @Override
                                    public void onReceiveValue(Uri value) {
                                        if (null != value) {
                                            LeShareManager.getInstance().shareImage(mActWebview.getTitle(), mActWebview.getUrl(), value);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    case OPEN_IN_NEW_WINDOW://新建窗口
                        if (mPressedUrl != null) {
                            LeControlCenter.getInstance().openNewExplore(
                                    mPressedUrl, 1);
                            mPressedUrl = null;
                        }
                        break;
                    case OPEN_IN_BACKGROUND://后台打开
                        if (mPressedUrl != null) {
                            LeControlCenter.getInstance().openNewExplore(
                                    mPressedUrl, 0);
                            mPressedUrl = null;
                        }
                        break;
                    case SHIELD_AD://屏蔽广告
                        LeSharedPrefUnit unit = new LeSharedPrefUnit(
                                LePrimitiveType.STRING, "save_web_img", "");
                        if (null == gson) {
                            gson = new Gson();
                        }
                        ShieldAdModel saveModel = gson.fromJson(
                                unit.getString(),
                                new TypeToken<ShieldAdModel>() {
                                }.getType());

                        LeSharedPrefUnit unit1 = new LeSharedPrefUnit(
                                LePrimitiveType.STRING,
                                "shield_ad_list", "");
                        List<ShieldAdModel> shieldAdModels = gson
                                .fromJson(
                                        unit1.getString(),
                                        new TypeToken<List<ShieldAdModel>>() {
                                        }.getType());
                        if (null == shieldAdModels) {
                            shieldAdModels = new ArrayList<>();
                        }
                        shieldAdModels.add(saveModel);
                        unit1.setValue(gson.toJson(shieldAdModels));

                        if (ElemHideHelper.sCSSHideRuleJsCache == null) {
                            ElemHideHelper.sCSSHideRuleJsCache = LeFileHelper
                                    .getFromAsset(
                                            mActWebview.getContext(),
                                            "adterminator/appendHideRule");
                        }
                        // An unavailable template means the rule is saved for later pages but not
                        // applied to the current one.
                        if (TextUtils.isEmpty(ElemHideHelper.sCSSHideRuleJsCache)) {
                            return;
                        }
                        String globalHideJS = String
                                .format(ElemHideHelper.sCSSHideRuleJsCache,
                                        saveModel.getNodeRule(), saveModel
                                                .getFramePath());
                        mActWebview.evaluateJavascript(globalHideJS, null);
                        break;
                    default:
                        break;
                }
                // The popup closes after the click's action has run.
                if (null != picMenuPop) {
                    picMenuPop.dismiss();
                }
            }
        });
        lvWebPic.setAdapter(menuAdapter);

        picMenuPop = LeMainManager.getInstance().buildWebLongPicPop(context);
        picMenuPop.setContentView(picMenu);
        // Setting a background drawable, together with outside touches, lets a tap outside the
        // popup dismiss it.
        picMenuPop.setBackgroundDrawable(new BitmapDrawable());
        picMenuPop.setOutsideTouchable(true);
        picMenuPop.setAnimationStyle(R.style.popwin_anim_style);
        int dimen15 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15);
        Point downPoint = LeControlCenter.getInstance().getPopupView().mLastDownPoint;
        int x = downPoint.x - dimen15;
        int y = downPoint.y - dimen15;
        picMenuPop.showAtLocation(LeMainActivity.sInstance.getContentView(), Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Written only by showPickImage and its selection listener. The exit callback reads it to
     * decide whether to send a null upload.
     */
    private void setImageCallbackState(boolean state) {
        mImageCallbackState = state;
    }

    /**
     * Skipped in private browsing or when the title is empty. In the background, the first entry
     * returned by queryAll gets this title only if it has none, so an existing title is never
     * overwritten.
     */
    private void updateInputUrlTitle(final String title) {
        if (LeFrgExploreManager.getPrivateBrowsingEnableSafely()) {
            return;
        }

        if (LeUtils.isEmptyString(title)) {
            return;
        }

        new LeSafeTask() {
            @Override
            protected void onPreExecuteSafely() {

            }

            @Override
            protected String doInBackgroundSafely(String... params) {
                List<LeInputUrl> urls = LeInputUrl.queryAll();
                if (!LeUtils.isEmptyCollection(urls)) {
                    LeInputUrl inputUrl = urls.get(0);
                    if (TextUtils.isEmpty(inputUrl.mInputUrlTitle)) {
                        inputUrl.mInputUrlTitle = title;
                        LeSqliteEntity.update(inputUrl);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecuteSafely(String result) {

            }

            @Override
            protected void onProgressUpdateSafely(Integer... values) {

            }
        }.start();
    }
}
