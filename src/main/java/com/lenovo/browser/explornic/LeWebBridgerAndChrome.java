/*
 * Connects the engine's page, download, dialog and fullscreen callbacks for one browser tab to the
 * tab's LeExploreManager, the ad blocker, the download manager, pop-up menus and usage statistics.
 * setManager must be called before the page callbacks run, because nearly all of them dereference
 * mExploreManager without a null check. shouldOverrideUrlLoading, onPageStarted, onReceivedTitle,
 * onProgressChange and onPageFinish each forward to the manager with a LoadingProgress value and
 * inject element-hiding rules or cookies through AdTerminator. leWebPageBean tracks the visible
 * page's url, title, referrer and start time, so that a "stay" event is sent when the URL changes
 * or webBrowseStatistics runs. The long-press methods store the pressed URL and web view in fields
 * that the shared MenuItemClickListener reads later. onCreateWindow hands out a pooled web view
 * with an almost inert listener and keeps it until clearNewWindowWebView releases it.
 */
package com.lenovo.browser.explornic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.LeMainActivity;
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
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.explornic.LeExploreManager.ExploreCallback;
import com.lenovo.browser.explornic.LeExploreManager.LoadingProgress;
import com.lenovo.browser.favorite.LeHistoryManager;
import com.lenovo.browser.fileexplorer.LeFileExplorerManager;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.framework.ui.LeFramePopMenu;
import com.lenovo.browser.framework.ui.LeFramePopMenuItem;
import com.lenovo.browser.framework.ui.LeLongMessageDialogContent;
import com.lenovo.browser.framework.ui.LeSimpleDialog;
import com.lenovo.browser.framework.ui.LeSlideDialog;
import com.lenovo.browser.framework.ui.LeSlideDialogContent;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.pickimage.GalleryPicker;
import com.lenovo.browser.pickimage.ImageGallery;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.window.LeWindowModel;
import com.lenovo.browser.window.LeWindowWrapper;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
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
import com.lenovo.webkit.LeWebViewPool;
import com.lenovo.webkit.clipboard.ClipMessageManager;
import com.lenovo.webkit.video.MeVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most overrides first check LeSafeBox.isContextAlive(mContext) and return a neutral value (false,
 * null or nothing) once the context is gone, so no dialog or manager call is made for a dead
 * screen.
 */
@SuppressLint("NewApi")
public class LeWebBridgerAndChrome extends LeExplornicMainBridger {

    private static final String FILE_DIR = "/historyicon";
    private static final String CACHE_PATH = LeFileManager.getSdAppRoot() + FILE_DIR;
    /**
     * This is the directory generatePath returns: the images directory with "/historyicon"
     * appended. Both paths are computed once, when the class is loaded.
     */
    private static final String CACHE_PATH_BK = LeFileManager.getDirImages() + FILE_DIR;

    /**
     * One hour in milliseconds: 1 * 60 * 60 * 1000 = 3,600,000.
     */
    public static final long UPDATE_FORCE_LOC_TIMEOUT = 1 * 60 * 60 * 1000;
    /**
     * One minute in milliseconds: 60 * 1 * 1000 = 60,000.
     */
    public static final long UPDATE_LOC_TIMEOUT = 60 * 1 * 1000;
    public static long sUpdateTime;

    private static long sSaveBytes;

    /**
     * Set only by showPicItemLongCilckContextMenu. The SAVE_PIC, SHARE_PIC and SHIELD_AD menu
     * actions read it, so it is null until the first long press on a picture.
     */
    private WebView mActWebview;
    private Context mContext;
    /**
     * Becomes true on the first shouldOverrideUrlLoading and is never reset here. Until then, each
     * onPageStarted records its URL as mOriginUrl.
     */
    private boolean mJumped = false;
    private String mOriginUrl;
    /**
     * mUrl and mLastTime debounce onDownloadStart. mUrl starts as "" so that equals() can be
     * called on it before any download has been seen.
     */
    private String mUrl = "";
    private long mLastTime;
    /**
     * Assigned by setManager. Page callbacks, getContext and the menu actions all dereference it.
     */
    private LeExploreManager mExploreManager;

    /**
     * The view passed to the constructor. onDownloadStart reads its current URL to derive the
     * download referer.
     */
    private LeWebView mOuterView;
    /**
     * Created in the constructor. It holds the url, title, referrer URL and start time of the page
     * being timed for the stay statistics.
     */
    private LeWebPageBean leWebPageBean = null;

    /**
     * Both fields point at the pooled view returned by onCreateWindow. clearNewWindowWebView
     * detaches and releases the one held in mNewReleaseWebView.
     */
    private LeWebView mNewWindowWebView = null;
    private LeWebView mNewReleaseWebView = null;
    /**
     * Package-private so that ReleaseWebViewBridger can set it. Once it is true, that bridger
     * stops sending its release event. Nothing in this class resets it.
     */
    boolean mDealNewEvnet = false;
    private LeBlackListChecker mBlackListChecker;
    /**
     * Created lazily, the first time onPageStarted or SHIELD_AD needs to parse the JSON stored in
     * shared preferences.
     */
    private Gson gson = null;

    /**
     * Takes the context from the view and the checker from the blacklist singleton. The explore
     * manager is not known yet and must be supplied through setManager.
     */
    public LeWebBridgerAndChrome(LeWebView view) {
        super(view);
        mContext = view.getContext();
        mBlackListChecker = LeBlackListManager.getInstance().getBlackListChecker();
        leWebPageBean = new LeWebPageBean();
        mOuterView = view;

    }

    public static String generatePath() {
        return CACHE_PATH_BK;
    }

    /**
     * Case-insensitive prefix test. For example, "Video/MP4" and "audio/mpeg" give true,
     * "application/octet-stream" gives false, and null or "" gives false.
     */
    private boolean isVideoType(String contentType) {
        if (LeUtils.isEmptyString(contentType)) return false;

        return contentType.toLowerCase().startsWith("video")
                || contentType.toLowerCase().startsWith("audio");
    }

    /**
     * The fourth argument is true exactly when no fullscreen-video callback is held, meaning
     * mFullVideocallback is null.
     */
    private final void changeBars(LeWebView webView, String url, String title) {
        boolean inFullVideo = mFullVideocallback == null;
        mExploreManager.onSwitchWebView(webView, url, title, inFullVideo);
    }

    /**
     * Shows a full-screen picker. When the picker supplies its gallery view, that view is shown in
     * portrait full screen with a listener that delivers the chosen image as a file Uri.
     * mImageCallbackState is cleared before the picker opens and set when an image is picked. If
     * the picker exits with no pick, beforeViewExit reports null, so the page's file chooser is
     * always completed. The method always returns null; the result travels only through
     * uploadFile.
     */
    private Uri showPickImage(final LeUpdateFileValueCallback uploadFile) {

        GalleryPicker picker = new GalleryPicker(mContext, null);
        picker.setListener(new GalleryPicker.PickImageListener() {
            @Override
            public void showImageGalleryView(final View view) {

                ImageGallery.ImageSelectGalleryListener callback = new ImageGallery.ImageSelectGalleryListener() {

                    @Override
                    public void onSelectImageUri(String path) {
                        Uri filepath = Uri.fromFile(new File(path));
                        uploadFile.onFileSelected(filepath);
                        // Records that a file was delivered, so the picker's beforeViewExit does
                        // not overwrite the result with null.
                        setImageCallbackState(true);
                    }

                    @Override
                    public void onSelectEnd() {
                        // Leaving full screen is posted with an 80 ms delay after the selection
                        // ends.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeControlCenter.getInstance().exitFullScreen();
                            }
                        }, 80);
                    }

                    @Override
                    public void onThemeChanged() {
                        LeTheme.setFeatureWallpaper(view);
                    }
                };
                // The cast relies on the picker always passing an ImageGallery; any other view
                // type throws ClassCastException here.
                ImageGallery gallery = (ImageGallery) view;
                gallery.setSelectListener(callback);
                gallery.onThemeChanged();
                LeControlCenter.getInstance().showPortaitFullScreen(view, new LeFeatureView.LeDefaultCallback() {
                    @Override
                    public void beforeViewExit(View exitView) {
                    }

                    @Override
                    public boolean useConnectedAnim() {
                        return true;
                    }
                });
            }
        });
        // Reset before the picker is shown, so that a pick from an earlier upload cannot suppress
        // the null reported for this one.
        setImageCallbackState(false);
        LeControlCenter.getInstance().showFullScreen(picker, new LeFeatureView.LeDefaultCallback() {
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

    /**
     * Asks whether to upload from photos or from files. The positive button goes to showPickImage.
     * The negative button opens the file explorer in mode 2 at the path from LePathProcessor, and
     * the explorer reports the chosen file in the bundle. Dismissing the dialog reports null to
     * uploadFile.
     */
    private void showSelectTypeDialog(final LeUpdateFileValueCallback uploadFile) {
        final LeSlideDialog dialog = new LeSlideDialog(mContext);
        LeSlideDialogContent content = new LeSlideDialogContent(mContext);
        content.setTitle(R.string.select_type_title);
        content.setPositiveButtonText(R.string.all_photo);
        content.setNegativeButtonText(R.string.select_type_file);
        content.setPositiveButtonTextColor(LeTheme.getColor("FrameDialogContent_CancelButton_TextColor"));
        content.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPickImage(uploadFile);

            }
        });
        content.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LeFileExplorerManager.startMe(2, LePathProcessor.getFullPathWithoutCategory(),
                        new LeFileExplorerManager.LeFileExplorerCallback() {

                            @Override
                            public void onCallback(Bundle bundle) {
                                String file = bundle.getString("RESULT_FILE");
                                // A missing or empty RESULT_FILE is reported as null, which
                                // cancels the upload instead of leaving the page waiting.
                                if (!TextUtils.isEmpty(file)) {
                                    Uri filepath = Uri.fromFile(new File(file));
                                    uploadFile.onFileSelected(filepath);
                                } else {
                                    uploadFile.onFileSelected(null);
                                }
                            }
                        });
            }
        });
        dialog.setDismissListener(new LeSlideDialog.onDismissCallbackListener() {
            @Override
            public void onDismiss() {
                uploadFile.onFileSelected(null);
            }
        });
        dialog.setContentView(content);
        dialog.showWithAnim();
    }


    @Override
    public boolean shouldOverrideUrlLoading(LeWebView view, String url) {

        // A blacklisted URL loads the bundled error page into the same view and returns true, so
        // the engine does not load the original URL.
        if (mBlackListChecker.contains(url)) {
            view.loadUrl("file:///android_res/raw/loaderror.html");
            return true;
        }
        // Set before the context check, so a later onPageStarted stops overwriting mOriginUrl even
        // when this call returns early.
        mJumped = true;
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        String pageTitle = view.getCurrTitle();
        LeLog.e(view.getDescript() + " override url" + ":" + url);

        // URLs the browser handles internally are consumed here, with no bar or statistics update.
        if (LeExploreManager.handleBuildInUrl(view, url)) {
            return true;
        }
        // Updates the title bar first, then notifies the manager and counts the page view.
        // Element-hide cookies go to the current explore window's view, which is not necessarily
        // the view passed in. Returning false lets the engine load the URL itself.
        changeBars(view, url, pageTitle);

        mExploreManager.onStart(view, url, ExploreCallback.SHOULDOVERRIDELOADING);
        LeStatisticsManager.countPv(url, true);

        if (mExploreManager.getExploreView() != null) {
            AdTerminator.getInstance().injectElemHideCookies(mExploreManager.getExploreWindow()
                    .getExploreView(), url);
        }
        return false;
    }

    /**
     * Runs in this order: site-specific shield rules, stay statistics for the previous page, the
     * context check, then the manager callbacks. The shield rules are looked up by the domain of
     * view.getCurrUrl(), not of the url parameter.
     */
    @Override
    public void onPageStarted(LeWebView view, String url) {

        // Each page start overwrites "shield_ad_key" with the current domain.
        LeSharedPrefUnit shieldAndKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_key", "");
        String domain = Utils.getDomain(view.getCurrUrl());
        shieldAndKey.setValue(domain);
        LeSharedPrefUnit shieldAndList = new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "");
        if (gson == null) gson = new Gson();
        // "shield_ad_list" is the JSON array that the SHIELD_AD menu action appends to. An empty
        // or unparsed value leaves logList null, which the next check skips.
        List<ShieldAdModel> logList = gson.fromJson(shieldAndList.getString(), new TypeToken<List<ShieldAdModel>>() {
        }.getType());
        if (logList != null && logList.size() > 0) {
            for (int i = 0;i < logList.size();i++) {
                // Every saved rule whose url equals the domain is injected, so a domain with
                // several saved rules gets all of them.
                if (domain.equals(logList.get(i).getUrl())) {
                    AdTerminator.getInstance().injectElemHideRuleCSS(view, view.getCurrUrl(), logList.get(i).getNodeRule(), logList.get(i).getFramePath());
                }
            }
        }

        if (leWebPageBean != null) {
            String oldUrl = leWebPageBean.getUrl();
            // Only a change of URL ends the timed page. A repeated start for the same URL keeps
            // the current start time and referrer.
            if (!oldUrl.equals(url)) {
                String oldTitle = leWebPageBean.getTitle();
                long startTime = leWebPageBean.getStartTime();
                // A start time of 0 means no page is being timed (webBrowseStatistics resets it to
                // 0). UE_SWITCH decides whether anything is reported.
                if (startTime != 0 && LeGlobalSettings.UE_SWITCH.getBoolean()) {
                    ParamMap para = new ParamMap();
                    para.put(1, "u_id", LeMachineHelper.getUID());
                    if (!TextUtils.isEmpty(oldUrl)) {
                        // Only the host is reported. A parse failure just leaves out the url
                        // field.
                        try {
                            Uri uri = Uri.parse(oldUrl);
                            String host = uri.getHost();
                            para.put(2, "url", host);
                        } catch (Exception e) {
                        }
                    }
                    para.put(3, "title", oldTitle);
                    // Both times are epoch milliseconds as strings. For example, start_time "1000"
                    // and end_time "61000" mean the page stayed 60,000 ms.
                    para.put(4, "start_time", String.valueOf(startTime));
                    para.put(5, "end_time", String.valueOf(System.currentTimeMillis()));
                    String referUrl = leWebPageBean.getReferUrl();
                    if (!TextUtils.isEmpty(referUrl)) {
                        try {
                            Uri uri = Uri.parse(referUrl);
                            String referHost = uri.getHost();
                            // The referrer's host is sent as the extra key "preserve10".
                            para.putExtra("preserve10", referHost);
                        } catch (Exception e) {
                        }
                    }
                    LeStatisticsManager.trackEvent("web_scanner", "stay", null, 0, para);
                }
                // The new page is timed from now, and the old URL becomes its referrer. For
                // example, going from page A to page B stores referUrl A and url B.
                leWebPageBean.setStartTime(System.currentTimeMillis());
                leWebPageBean.setReferUrl(oldUrl);
                leWebPageBean.setUrl(url);
            }
        }
        // The context check comes after the statistics, so the timing bookkeeping happens even for
        // a dead context.
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        // mOriginUrl keeps updating only while no override has happened, so it holds the last URL
        // started before the first override.
        if (!mJumped) {
            mOriginUrl = url;
        }
        mExploreManager.onPageStarted(url);
        mExploreManager.onCallback(mExploreManager.getExploreView(), url, LoadingProgress.START.value,
                ExploreCallback.ONPAGESTART);

        // As in shouldOverrideUrlLoading, cookies are injected into the explore window's current
        // view only when the manager has one.
        LeWebView webView = mExploreManager.getExploreView();
        if (webView != null)
            AdTerminator.getInstance().injectElemHideCookies(mExploreManager
                    .getExploreWindow().getExploreView(), url);
    }

    /**
     * Records the final URL in the page bean, since a redirect can end on a different URL than the
     * one started. It then reports FINISH to the manager and clears the typed-URL flag, so a title
     * that arrives later does not rename the typed-URL entry. Push tracking receives the bean's
     * url and title.
     */
    @Override
    public void onPageFinish(LeWebView view, String url) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        if (leWebPageBean != null) {
            leWebPageBean.setUrl(url);
        }
        mExploreManager.onPageFinish(view, url);
        mExploreManager.onCallback(view, url, LoadingProgress.FINISH.value, ExploreCallback.ONPAGEFINISH);
        mExploreManager.belongToInputUrl(false);
        PushIntentBiz.INIT.trackEvent(leWebPageBean.getUrl(), leWebPageBean.getTitle());
    }

    /**
     * A null URL is ignored, and an empty title is replaced by the URL's host before the history
     * entry is added.
     */
    private void saveHistory(String url, String title) {
        if (url == null) {
            return;
        }
        if (LeUtils.isEmptyString(title)) {
            title = LeUriUtils.getHost(url);
        }
        LeHistoryManager.getInstance().addHistory(title, url);
    }

    private void sendNewWindwoEvent(LeWebView webView, String currentUrl, boolean refresh) {
    }

    final void sendReleaseNewWindowEvent(String url, String originUrl) {
    }

    private void saveHistoryIcon(final String url, final Bitmap bitmap) {
    }

    /**
     * Acts only for windows whose model reports isAutoCreated. If the explore view has no back
     * history, it calls goBack(false, false, true) and returns true. In every other case it does
     * nothing and returns false.
     */
    private boolean shouldGoBackWhileDownload(String downloadUrl) {
        if (mExploreManager == null)
            return false;

        LeWindowModel model = mExploreManager.getModel();
        if (model == null || !model.isAutoCreated()) {
            return false;
        }

        LeWebView view = mExploreManager.getExploreWindow().getExploreView();
        if (view != null && !view.canGoBack()) {
            mExploreManager.goBack(false, false, true);
            return true;
        }
        return false;
    }

    /**
     * Drops a repeat of the same URL within 1500 ms. For example, calls at t=10,000 and t=11,200
     * for the same URL: the second is dropped (1,200 < 1,500), while one at t=11,600 proceeds.
     * mLastTime is updated only for calls that proceed, so the window is measured from the last
     * accepted download.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        if (url == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (mUrl.equals(url) && currentTime - mLastTime < 1500L) {
            return;
        }

        String referer = "";
        if (mOuterView != null) {
            String webRulerUrl = mOuterView.getCurrUrl();
            if (!TextUtils.isEmpty(webRulerUrl)) {
                if (webRulerUrl.contains("aliyundrive")) {
                    int end = webRulerUrl.indexOf(".com/");
                    if (end != -1) {
                        referer = webRulerUrl.substring(0, end + 5);
                    }
                }
                if (TextUtils.isEmpty(referer)) {
                    referer = webRulerUrl;
                }
                if (webRulerUrl.contains("yhdm16.com")) {
                    referer = "";
                } else if (webRulerUrl.contains("pic.sogou.com")) {
                    referer = "";
                }
            }
        }
        mLastTime = currentTime;
        mUrl = url;
        // strip non-breaking spaces from the mime type
        final String trimType = (mimetype != null && mimetype.length() > 0)
                ? mimetype.replaceAll("\\u00A0+", "") : mimetype;
        // Video and audio types get a dialog offering to play or download. Any other type is
        // downloaded straight away.
        if (isVideoType(trimType)) {
            String title = getContext().getString(R.string.common_prompt);
            String msg = getContext().getString(R.string.download_video_msg);
            final LeDialog dialog = new LeDialog(getContext());
            LeFrameDialogContent content = new LeFrameDialogContent(getContext());
            content.setTitle(title);
            content.setMessage(msg);
            content.setPositiveButtonText(R.string.download_play);
            content.getOkButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent playVideo = new Intent(Intent.ACTION_VIEW);
                    String contentType = trimType.toLowerCase().startsWith("video") ? "video/*"
                            : "audio/*";

                    playVideo.setDataAndType(Uri.parse(url), contentType);
                    // If no activity can play the intent, the exception is swallowed and nothing
                    // else happens.
                    try {
                        mContext.startActivity(playVideo);
                    } catch (Exception e) {
                    }
                }
            });
            content.setNegativeButtonText(R.string.download);
            // referer is reassigned above, so it is not effectively final. It is copied into a
            // final local so the click listener can capture it.
            final String finalReferer = referer;
            content.getCancelButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LeDownloadManager.getInstance().download(url, null, userAgent,
                            contentDisposition, trimType, contentLength, finalReferer, true);
                }
            });
            dialog.setContentView(content);
            dialog.showWithAnim();
        } else {
            LeDownloadManager.getInstance().download(url, null, userAgent, contentDisposition,
                    trimType, contentLength, referer, true);
        }

        // Runs right after dispatch, even while the video dialog is still open, so an auto-created
        // window can be stepped back before the user chooses.
        shouldGoBackWhileDownload(url);
        MeVideoManager.getInstance().relocateMediaPlayer();
    }

    /**
     * One listener instance serves every pop-up menu. It acts on the URL and web view held in the
     * fields at the moment an item is clicked.
     */
    private MenuItemClickListener mDismissListener = new MenuItemClickListener();
    /**
     * These constants are both the pop-up menu item ids and the cases of MenuItemClickListener's
     * switch.
     */
    private static final int OPEN_IN_NEW_WINDOW = 1;
    private static final int COPY_LINK = 2;
    private static final int SAVE_TO_BOOKMARK = 3;
    private static final int SAVE_PIC = 4;
    private static final int OPEN_IN_BACKGROUND = 5;
    private static final int SHARE_PIC = 7;
    private static final int SHIELD_AD = 8;
    /**
     * Set by both long-press menus. Opening in a new or background window clears it; copy and save
     * leave it in place.
     */
    private String mPressedUrl;

    /**
     * Dispatches on the item id only; the position argument is not used.
     */
    private class MenuItemClickListener implements LePopMenu.LePopMenuClickListener {

        @Override
        public void onPopMenuItemClick(int position, int id) {
            switch (id) {
                case OPEN_IN_NEW_WINDOW: {
                    if (mPressedUrl != null) {
                        // If no new window can be opened, the URL is simply dropped.
                        LeExploreManager explore = LeWindowWrapper.sWindowManager.openNewExploreWindow();
                        if (explore != null) {
                            explore.loadUrl(mPressedUrl);
                        }
                        mPressedUrl = null;
                    }
                }
                break;
                case COPY_LINK: {
                    if (mPressedUrl != null) {
                        // Uses the older text ClipboardManager obtained from the window's context,
                        // then marks the URL as used.
                        ClipboardManager clipboard = (ClipboardManager) mExploreManager.getWindow()
                                .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(mPressedUrl);
                        LeAndroidUtils.markeUrlUsed(mPressedUrl);
                    }
                }
                break;
                case OPEN_IN_BACKGROUND: {
                    if (mPressedUrl != null) {
                        LeWindowWrapper.sWindowManager.openBackgroundExploreWindow(mPressedUrl, true);
                        mPressedUrl = null;
                    }
                }
                break;
                case SAVE_PIC: {
                    // A URL that does not start with "http" is passed as data to
                    // saveImageFromData, as long as a web view is known. Otherwise the image is
                    // downloaded with the current page URL.
                    if (mPressedUrl != null && !mPressedUrl.startsWith("http") && mActWebview != null) {
                        Context ctx = mActWebview.getContext();
                        LeDownloadManager.getInstance().saveImageFromData(ctx, mPressedUrl);
                    } else {
                        LeDownloadManager.getInstance().downloadImage(mPressedUrl, mExploreManager.getCurrentUrl());
                    }
                    LeStatisticsManager.noParamAndLabelStatistics("press_pic_save", "in_page", "log");
                }
                break;
                case SHARE_PIC: {
                    if (mActWebview != null) {
                        // The engine-side web view shares the image asynchronously. Nothing is
                        // shared if it cannot be found or if the Uri it returns is null.
                        LenovoWebView webview = LenovoEnvironment.getInstance().getLenovoWebView(mActWebview);
                        if (null != webview) {
                            webview.shareImage(new ValueCallback<Uri>() {
                                @Override
                                public void onReceiveValue(Uri uri) {
                                    if (null != uri) {
                                        LeShareManager.getInstance().shareImage(mActWebview.getTitle(), mActWebview.getUrl(), uri);
                                        LeStatisticsManager.noParamAndLabelStatistics("category_share", "click", "log");
                                    }
                                }
                            });
                        }
                    }
                }
                break;
                case SHIELD_AD: {
                    // Reads the ShieldAdModel stored under "save_web_img", appends it to the
                    // "shield_ad_list" JSON that onPageStarted applies per domain, and injects its
                    // rule into the current page at once. Entries are not checked for duplicates,
                    // so shielding the same element twice stores it twice.
                    LeSharedPrefUnit save_web_img = new LeSharedPrefUnit(LePrimitiveType.STRING, "save_web_img", "");
                    if (gson == null) gson = new Gson();
                    ShieldAdModel model = gson.fromJson(save_web_img.getString(), new TypeToken<ShieldAdModel>() {
                    }.getType());
                    if (model != null) {
                        LeSharedPrefUnit shieldAd = new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "");
                        List<ShieldAdModel> logList = gson.fromJson(shieldAd.getString(), new TypeToken<List<ShieldAdModel>>() {
                        }.getType());
                        if (logList == null) logList = new ArrayList<>();
                        logList.add(model);
                        shieldAd.setValue(gson.toJson(logList));

                        // The script template is read from assets once and cached in a static
                        // field. If it is empty, the method returns after the rule has already
                        // been saved, skipping only the live injection and the statistics.
                        if (ElemHideHelper.sCSSHideRuleJsCache == null)
                            ElemHideHelper.sCSSHideRuleJsCache = LeFileHelper.getFromAsset(mActWebview.getContext(), "adterminator/appendHideRule");
                        if (TextUtils.isEmpty(ElemHideHelper.sCSSHideRuleJsCache)) return;
                        // String.format fills the template's placeholders in order, with the node
                        // rule first and the frame path second.
                        String js = String.format(ElemHideHelper.sCSSHideRuleJsCache, model.getNodeRule(), model.getFramePath());
                        mActWebview.evaluateJavascript(js, null);
                        LeStatisticsManager.noParamAndLabelStatistics("press_pic_shield", "in_page", "log");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a menu whose items appear in list order, with matching ids and titles. Lists that are
     * null or of unequal size are logged and no menu is shown.
     */
    private void showPopMenu(final List<Integer> menuItems, final List<Integer> menuTitle, Point point) {
        if (menuItems == null || menuTitle == null || menuItems.size() != menuTitle.size()) {
            LeLog.e("argument illegale", new Exception().fillInStackTrace());
            return;
        }
        LePopMenu menu = new LeFramePopMenu(mExploreManager.getExploreWindow().getContext());
        menu.setPopMenuClickListener(mDismissListener);
        for (int i = 0, size = menuItems.size(); i < size; ++i) {
            LeFramePopMenuItem menuItem = new LeFramePopMenuItem(mExploreManager
                    .getExploreWindow().getContext());
            menuItem.setId(menuItems.get(i));
            menuItem.setTitle(menuTitle.get(i));
            menu.addPopMenuItem(menuItem);
        }
        LeControlCenter.getInstance().showPopMenu(menu, null);
    }

    /**
     * Array form of the same menu builder, with the same size check.
     */
    private void showPopMenu(final int menuItems[], final int menuTitle[], Point point) {
        if (menuItems == null || menuTitle == null || menuItems.length != menuTitle.length) {
            LeLog.e("argument illegale", new Exception().fillInStackTrace());
            return;
        }
        LePopMenu menu = new LeFramePopMenu(mExploreManager.getExploreWindow().getContext());
        menu.setPopMenuClickListener(mDismissListener);
        for (int i = 0, size = menuItems.length; i < size; ++i) {
            LeFramePopMenuItem menuItem = new LeFramePopMenuItem(mExploreManager
                    .getExploreWindow().getContext());
            menuItem.setId(menuItems[i]);
            menuItem.setTitle(menuTitle[i]);
            menu.addPopMenuItem(menuItem);
        }
        LeControlCenter.getInstance().showPopMenu(menu, null);
    }

    /**
     * Stores the link so the menu action can use it, and always offers the same three items: new
     * window, background window and copy link.
     */
    @Override
    public boolean showLinkItemLongClickContextMenu(String url, Point point) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        mPressedUrl = url;
        int menuItems[] = { OPEN_IN_NEW_WINDOW, OPEN_IN_BACKGROUND,
                COPY_LINK };
        int menuTitles[] = { R.string.open_in_new_window, R.string.open_in_background,
                R.string.copy_link };
        showPopMenu(menuItems, menuTitles, point);
        return true;
    }


    @Override
    public boolean showPicItemLongCilckContextMenu(String url, Point point, WebView webview) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) return false;
        if (url.startsWith("file://")) return false;
        mPressedUrl = url;
        mActWebview = webview;
        WebView.HitTestResult result = mActWebview.getHitTestResult();
        boolean isParent = result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true);
        boolean adShow = sharedPrefUnit.getBoolean();
        boolean isShareFind = LeShareManager.getInstance().checkSharePackage() && isParent;
        String webHost = Utils.getDomain(webview.getUrl());
        boolean isFind = !AdTerminator.mDefaultMatcher.isWhiteList(webHost) && adShow;
        boolean isOpenNew = TextUtils.isEmpty(mPressedUrl) || mPressedUrl.startsWith("http");
        List<Integer> menuItems = new ArrayList<>();
        List<Integer> menuTitles = new ArrayList<>();
        menuItems.add(SAVE_PIC);
        menuTitles.add(R.string.save_pic);
        if (isShareFind) {
            menuItems.add(SHARE_PIC);
            menuTitles.add(R.string.share_pic);
        }
        if (isOpenNew) {
            menuItems.add(OPEN_IN_NEW_WINDOW);
            menuTitles.add(R.string.open_in_new_window);
        }
        if (isFind) {
            menuItems.add(SHIELD_AD);
            menuTitles.add(R.string.shield_ad);
        }
        showPopMenu(menuItems, menuTitles, point);
        LeStatisticsManager.noParamAndLabelStatistics("press_pic", "in_page", "log");
        return true;
    }

    @Override
    public boolean showBlankLongClickContextMenu() {
        return false;
    }

    /**
     * Always returns null. The chosen file reaches the page only through uploadFile, from the
     * dialog flow.
     */
    @Override
    public Uri onSelectLocalFile(LeUpdateFileValueCallback uploadFile) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }
        showSelectTypeDialog(uploadFile);
        return null;
    }

    /**
     * Held only while web video is in fullscreen, between switchWebVideoFullscreenStatus(true,
     * ...) and either leaving fullscreen or exitWebCustomViewState.
     */
    private LeIHook<Object> mFullVideocallback = null;

    /**
     * True once the gallery has delivered an image for the current upload. showPickImage reads it
     * to decide whether to report null when the picker exits.
     */
    private boolean mImageCallbackState = false;

    private void setImageCallbackState(boolean flag) {
        mImageCallbackState = flag;
    }

    @Override
    public void onHideCustomView() {
        switchWebVideoFullscreenStatus(false, null, null);
    }

    /**
     * Does nothing when the inherited mWebView is null. Entering fullscreen stores the engine's
     * callback before handing the view to the video manager. Leaving drops the callback without
     * calling done.
     */
    private void switchWebVideoFullscreenStatus(boolean isInFullscreen, View view,
                                                LeIHook<Object> callback) {
        if (mWebView == null) {
            return;
        }
        if (isInFullscreen) {
            mFullVideocallback = callback;
            MeVideoManager.getInstance().onShowCustomView(view, mWebView.getCurrUrl(), mWebView);
        } else {
            if (mFullVideocallback != null) {
                mFullVideocallback = null;
            }
            MeVideoManager.getInstance().onHideCustomView();
        }
    }

    /**
     * Calls done(null) on the stored callback and clears it, so repeated calls after the first do
     * nothing.
     */
    public void exitWebCustomViewState() {
        if (mFullVideocallback != null) {
            mFullVideocallback.done(null);
            mFullVideocallback = null;
        }
    }

    /**
     * Records the error code and returns null, so no custom error view replaces the engine's own.
     */
    @Override
    public View onGetErrorPage(Context context, int errorCode) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }
        LeStatisticsManager.trackEvent("page_error", "error", null, errorCode);
        return null;
    }

    @Override
    public void onReceivedError(LeWebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * The bean title is set before the context check, so the statistics keep the title even when
     * the context is gone. After the check it injects ad-hiding CSS and an error handler, notifies
     * the manager with AFTERSTART, adds a history entry and may name the typed-URL entry.
     */
    @Override
    public void onReceivedTitle(LeWebView view, String title) {
        if (leWebPageBean != null) {
            leWebPageBean.setTitle(title);
        }

        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }

        if (view != null) {
            AdTerminator.getInstance().injectElemHideCSS(view, view.getCurrUrl());
            AdTerminator.getInstance().injectOnErrorHandler(view);
        }

        mExploreManager.onReceivedTitle(view, title);
        mExploreManager.onCallback(view, view.getCurrUrl(), LoadingProgress.AFTERSTART.value,
                ExploreCallback.ONRECIEVETITLE);

        saveHistory(view.getCurrUrl(), title);
        updateInputUrlTitle(title);
    }

    /**
     * Skipped in private browsing, and skipped unless the load came from a typed URL. The flag is
     * cleared before the empty-title check, so only the first title after typing is considered. A
     * background task then sets the title of the first row from LeInputUrl.queryAll, but only if
     * that row has no title yet.
     */
    private void updateInputUrlTitle(final String title) {
        if (LeExploreManager.getPrivateBrowsingEnableSafely()) {
            return;
        }
        if (!mExploreManager.isBelongToInputUrl()) {
            return;
        }

        mExploreManager.belongToInputUrl(false);
        if (LeUtils.isEmptyString(title)) {
            return;
        }

        new LeSafeTask() {

            @Override
            protected String doInBackgroundSafely(String... params) {
                List<LeInputUrl> inputUrls = LeInputUrl.queryAll();
                if (LeUtils.isEmptyCollection(inputUrls)) {
                    return null;
                }
                LeInputUrl inputUrl = inputUrls.get(0);
                if (TextUtils.isEmpty(inputUrl.mInputUrlTitle)) {
                    inputUrl.mInputUrlTitle = title;
                    LeSqliteEntity.update(inputUrl);
                }
                return null;
            }

            @Override
            protected void onPostExecuteSafely(String result) {
            }

            @Override
            protected void onPreExecuteSafely() {
            }

            @Override
            protected void onProgressUpdateSafely(Integer... values) {
            }
        }.start();
    }

    /**
     * On KitKat and later the reported progress is raised by one. For example, 99 becomes 100 and
     * 100 becomes 101. The manager's progress call receives a null view.
     */
    @Override
    public void onProgressChange(LeWebView view, int newProgress) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }

        int progrs = newProgress;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            progrs = newProgress + 1;

        mExploreManager.onProgressChanged(null, progrs);
        mExploreManager.onCallback(view, view.getCurrUrl(), progrs,
                ExploreCallback.ONPROGRESSCHANGED);
    }

    @Override
    public void onReceivedIcon(LeWebView view, Bitmap icon) {
        saveHistoryIcon(view.getCurrUrl(), icon);
    }

    /**
     * Always returns true, reporting the custom view as handled after switching into fullscreen.
     */
    @Override
    public boolean onShowCustomView(View view, LeIHook<Object> callback) {
        switchWebVideoFullscreenStatus(true, view, callback);
        return true;
    }


    /**
     * Shows the message left-aligned in a long-message dialog with only an OK button. The OK
     * button dismisses the dialog and confirms the result.
     */
    @Override
    public boolean onJsAlert(String url, String message, final LeJsResult result) {
        final String title = getContext().getString(R.string.js_alert_title);
        final LeDialog dialog = new LeDialog(getContext());
        LeDialogContent content = new LeLongMessageDialogContent(getContext());
        content.setTitle(title);
        content.getMessageView().setGravity(Gravity.LEFT);
        content.getMessageView().setText(message);
        content.setHasCancelButton(false);
        content.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                result.confirm();
            }
        });
        content.setHasCancelButton(false);
        dialog.setContentView(content);
        dialog.show();
        return true;
    }

    /**
     * Both the negative button and dismissal cancel the result; only the positive button confirms
     * it.
     */
    @Override
    public boolean onJsConfirm(String url, String message,
                               final LeJsConfirmResult dialogResult) {
        LeSimpleDialog dialog = new LeSimpleDialog(getContext(), message);
        dialog.setOnClickListener(new LeSimpleDialog.OnClickListener() {

            @Override
            public void onNegativeClick() {
                dialogResult.cancel();
            }

            @Override
            public void onDismiss() {
                dialogResult.cancel();
            }

            @Override
            public void onPositiveClick() {
                dialogResult.confirm();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * A listener attached to the view gets the first chance. If it handles the prompt, the result
     * is confirmed with "" and true is returned. Otherwise LeJsCallbacker maps the prompt to a
     * page event and its return value is passed back.
     */
    @Override
    public boolean onJsPrompt(LeWebView view, String url, String message,
                              String defaultValue, LeJsPromptResult jsPromptResult) {
        if (view != null) {
            LeWebViewAndChromeClientListener listener = view.getExtraListener();
            if (listener != null
                    && listener.onJsPrompt(view, url, message, defaultValue, jsPromptResult)) {
                jsPromptResult.confirm("");
                return true;
            }
        }
        return LeJsCallbacker.getInstance().mapToWebpageEvent(view, message, jsPromptResult);
    }

    /**
     * On Android M and later the runtime-permission outcome answers the engine, with retain set to
     * false so the engine does not remember the choice. Older versions show the browser's own
     * prompt. Once the context check passes, the method returns true.
     */
    @Override
    public boolean onGeolocationPermissionsShowPrompt(final String origin,
                                                      final GeolocationPermissions.Callback callback) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LePermissionManager.getInstance().processPermission(5, new LePermissionManager.LePermissionProcessor() {
                @Override
                public void doOnDeniedPermission() {
                    callback.invoke(origin, false, false);
                }

                @Override
                public void doOnGrantedPermission() {
                    callback.invoke(origin, true, false);
                }
            });
        } else {
            LeExploreManager.showGeolocationPermissionsShowPrompt(mContext, origin, callback);
        }
        return true;
    }

    /**
     * Shows the remember-password dialog, which receives the engine's callback to answer with.
     */
    @Override
    public void onPromptUserToSavePassword(ValueCallback<Integer> resumeMsg) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
        LeRememberPasswordDialog dialog = new LeRememberPasswordDialog(mContext);
        dialog.setCallback(resumeMsg);
        dialog.showWithAnim();
    }

    /**
     * Consumes only URLs that handleBuildInUrl handles; every other URL is left to the engine.
     */
    @Override
    public boolean onInterceptUrlLoading(LeWebView view, String url) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        if (LeExploreManager.handleBuildInUrl(view, url)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTraffic(String pageUrl, int type, int addSize) {
    }

    /**
     * Forwards the focus change to the assist container and always returns true.
     */
    @Override
    public boolean onEditableFocusedNodeChanged() {
        LeControlCenter.getInstance().getRootView().getAssistContainer()
                .onEditableFocusedNodeChanged();
        return true;
    }

    /**
     * Uses the explore window's context, which can differ from mContext (the view's context). The
     * dialogs and menus are built with it.
     */
    private Context getContext() {
        return mExploreManager.getWindow().getContext();
    }

    /**
     * Applies only on KitKat and later. Fullscreen adds immersive sticky flags that hide the
     * status and navigation bars. Leaving fullscreen removes the fullscreen and the two navigation
     * flags, but leaves IMMERSIVE_STICKY and LAYOUT_FULLSCREEN as they were.
     */
    public void setSystemUiVisibility(boolean isFullscreen) {
        View v = LeMainActivity.sInstance.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = v.getSystemUiVisibility();
            if (isFullscreen) {
                // immersive fullscreen: hide status and navigation bars
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            v.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns false whether or not the context is alive.
     */
    @Override
    public boolean shouldOverrideMultiView(String url) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return false;
        }
        return false;
    }

    @Override
    public void onSecurityStateChange(LeSecurityState state) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return;
        }
    }

    @Override
    public void onLoadResource(LeWebView view, String url) {

    }

    /**
     * Moves the title bar by the content offset minus the title bar height. For example, with a
     * title bar 144 px high, a content offset of 144 gives 0 (bar fully shown) and 0 gives -144
     * (bar scrolled away).
     */
    @Override
    public void onOffsetsForFullscreenChanged(float topControlsOffsetYPix,
                                              float topContentOffsetYPix, float contentOffsetYPix, float overdrawBottomHeightPix) {
        Log.i("AwTopControl", "offset topControlsOffsetYPix:" + topControlsOffsetYPix
                + " contentOffsetYPix:" + contentOffsetYPix);

        if (null != LeControlCenter.getInstance().getTitlebarView()) {
            float offset = contentOffsetYPix
                    - LeDimen.getTitlebarHeight(LeContextContainer.sContext);
            LeControlCenter.getInstance().getTitlebarView().onScrollYChanged(offset);
        }
    }

    /**
     * While SP_CLIPBOARD_MODIFY is false, an access dialog asks for a choice. When
     * SP_CLIPBOARD_OPEN is true, a "page read clipboard" toast with a no-more-remind action
     * appears, but only if reminders are on. When it is false, a "blocked" toast with an open
     * action appears, unless video is in full view mode.
     */
    @Override
    public void onClipboardAccessed(String content) {

        if (LeGlobalSettings.SP_CLIPBOARD_MODIFY.getBoolean()) {
            if (LeGlobalSettings.SP_CLIPBOARD_OPEN.getBoolean()) {
                if (LeGlobalSettings.SP_CLIPBOARD_REMIND.getBoolean()) {
                    ClipMessageManager.getInstance().showMessageToast(mContext.getResources().getString(R.string.web_visiting_clip),
                            mContext.getResources().getString(R.string.no_more_remind),
                            ClipMessageManager.mNoMoreRemind);
                }
            } else {
                if (!MeVideoManager.getInstance().isInFullViewMode()) {
                    ClipMessageManager.getInstance().showMessageToast(mContext.getResources().getString(R.string.forbid_web_visit_clip),
                            mContext.getResources().getString(R.string.to_open),
                            ClipMessageManager.mToOpen);
                }
            }
        } else {
            ClipMessageManager.getInstance().showAccessDialog(mContext.getResources().getString(R.string.set_clip_board_or_not));
        }

    }

    /**
     * Must be called before the page callbacks, getContext or the menu actions run.
     */
    public void setManager(LeExploreManager manager) {
        mExploreManager = manager;
    }

    /**
     * Delegates to the listener attached to the view. null lets the engine load the resource
     * normally.
     */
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
    public void onUpdateWebViewInfo() {

    }

    /**
     * Sends the stay event for the current page if timing is running and UE_SWITCH is on. It then
     * resets the bean whether or not anything was sent. With start time 0 and url "", the next
     * onPageStarted sends nothing and starts a fresh timing.
     */
    public void webBrowseStatistics() {
        if (leWebPageBean != null) {
            long startTime = leWebPageBean.getStartTime();
            if (startTime != 0) {
                if (LeGlobalSettings.UE_SWITCH.getBoolean()) {
                    ParamMap para = new ParamMap();
                    para.put(1, "u_id", LeMachineHelper.getUID());
                    String url = leWebPageBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Uri uri = Uri.parse(url);
                            String host = uri.getHost();
                            para.put(2, "url", host);
                        } catch (Exception e) {
                        }
                    }
                    para.put(3, "title", leWebPageBean.getTitle());
                    para.put(4, "start_time", String.valueOf(startTime));
                    para.put(5, "end_time", String.valueOf(System.currentTimeMillis()));
                    String referUrl = leWebPageBean.getReferUrl();
                    if (!TextUtils.isEmpty(referUrl)) {
                        try {
                            Uri uri = Uri.parse(referUrl);
                            String referHost = uri.getHost();
                            para.putExtra("preserve10", referHost);
                        } catch (Exception e) {
                        }
                    }
                    LeStatisticsManager.trackEvent("web_scanner", "stay", null, 0, para);
                }
            }
            leWebPageBean.setStartTime(0);
            leWebPageBean.setEndTime(0);
            leWebPageBean.setUrl("");
            leWebPageBean.setTitle("");
            leWebPageBean.setReferUrl("");
        }


    }

    /**
     * Stores the url and title, with null or empty titles stored as "". Timing starts only if it
     * is not already running, so repeated calls keep the original start time.
     */
    public void setWebBrowseMsg(String url, String title) {
        if (leWebPageBean != null) {
            leWebPageBean.setUrl(url);
            leWebPageBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
            if (leWebPageBean.getStartTime() == 0) {
                leWebPageBean.setStartTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Injects locally stored element-hiding rules once the page has first painted.
     */
    @Override
    public void onDidFirstPaint(LeWebView webView) {
        if (webView != null) {
            AdTerminator.getInstance().injectElemHideLocals(webView, webView.getCurrUrl());
        }
    }

    /**
     * Passes the ad blocker's decision for this request straight back to the engine.
     */
    @Override
    public boolean shouldInterceptRequest(String requestUrl, String srcUrl, int resourceType, boolean isInterceptForPopup) {
        return AdTerminator.getInstance().onBeforeURLRequest(requestUrl, srcUrl, resourceType, isInterceptForPopup);
    }

    /**
     * Releases any previous pop-up view, then takes one from the pool and remembers it for
     * clearNewWindowWebView. Its listener swallows titles, progress, page events, fullscreen,
     * prompts and downloads. It also consumes any non-empty URL that does not start with "http",
     * while http URLs follow the base class's handling. The pooled view is returned to the engine
     * as the new window.
     */
    @Override
    public LeWebView onCreateWindow(boolean isDialog, String userGesture) {
        if (!LeSafeBox.isContextAlive(mContext)) {
            return null;
        }

        // Captured before clearNewWindowWebView, so it comes from this tab's view rather than from
        // any previous pop-up.
        String currentUrl = (mWebView != null) ? mWebView.getCurrUrl() : "";
        // Releasing first means at most one pooled pop-up view is held by this bridger at a time.
        clearNewWindowWebView();
        mNewWindowWebView = LeWebViewPool.getInstance().getAvailableWebView(mContext);
        mNewReleaseWebView = mNewWindowWebView;
        mNewWindowWebView.setListener(new LeExplornicMainBridger(mNewWindowWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
                String originUrl = view.getCurrUrl();

                if ((!TextUtils.isEmpty(url)) && (!url.startsWith("http"))) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedTitle(LeWebView view, String title) {
            }

            @Override
            public void onProgressChange(LeWebView view, int newProgress) {
            }

            @Override
            public View onGetErrorPage(Context context, int errorCode) {
                return null;
            }

            @Override
            public boolean onShowCustomView(View view, LeIHook<Object> callback) {
                return true;
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onPageStarted(LeWebView view, String url) {

            }

            @Override
            public void onPageFinish(LeWebView view, String url) {

            }

            @Override
            public void onDidFirstPaint(LeWebView webView) {

            }

            @Override
            public boolean onJsPrompt(LeWebView view, String url, String message,
                                      String defaultValue, LeJsPromptResult jsPromptResult) {
                return true;
            }

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
            }
        });
        sendNewWindwoEvent(mNewWindowWebView, currentUrl, true);
        return mNewWindowWebView;
    }

    @Override
    public void onCloseWindow() {

    }

    /**
     * Detaches and then releases the held view, and nulls the field so that repeated calls do
     * nothing.
     */
    public void clearNewWindowWebView() {
        if (mNewReleaseWebView != null) {
            mNewReleaseWebView.dettach();
            mNewReleaseWebView.release();
            mNewReleaseWebView = null;
        }
    }
}
