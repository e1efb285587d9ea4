/*
 * Runs the browser's download feature through one lazily created manager. It starts downloads
 * after connectivity, storage-permission and mobile-data checks, tracks the download provider's
 * rows, and handles completion, retry, pause, resume, deletion and opening of files. A new
 * download goes from the public download methods into downloadEntry, which builds a
 * DownloadManager.Request and hands it to LeDownloadNet; only that callback, after the user
 * confirms the name, calls enqueueDownload. Each reload goes through loadItemModel: a background
 * task merges provider rows into the id-keyed mLocalDownloads map, then the UI thread copies them
 * newest first into the static list model that LeDownloadView shows. The constructor runs
 * initLocalDownload, which sets mDownloadManager before other calls use it, and onRelease undoes
 * that setup and clears the singleton so the next getInstance rebuilds it.
 */
package com.lenovo.browser.download.facade;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.LeSharedPrefManager;
import com.lenovo.browser.LeSystemManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeThreadTask;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.DownloadDrmHelper;
import com.lenovo.browser.download.DownloadInfo;
import com.lenovo.browser.download.DownloadManager;
import com.lenovo.browser.download.DownloadNotifier;
import com.lenovo.browser.download.DownloadReceiver;
import com.lenovo.browser.download.DownloadService;
import com.lenovo.browser.download.DownloadThread;
import com.lenovo.browser.download.Downloads;
import com.lenovo.browser.download.Helpers;
import com.lenovo.browser.download.IDownloadService;
import com.lenovo.browser.download.LeDownloadAMSTask;
import com.lenovo.browser.download.LeDownloadConfigTask;
import com.lenovo.browser.download.LeDownloadNet;
import com.lenovo.browser.download.OpenHelper;
import com.lenovo.browser.eventbusmessage.EventNotifySSLMessage;
import com.lenovo.browser.eventbusmessage.EventUrlMessage;
import com.lenovo.browser.eventbusmessage.EventWidgetMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.framework.ui.LeLongMessageDialog;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.pdfviewer.DocFileBiz;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.basic.UserAgentItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Constructed with super(true) on LeBasicManager; the instance's lifetime follows that base
 * class's reuse() check and this class's onRelease hook.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LeDownloadManager extends LeBasicManager {

    /**
     * Lower-case extensions that isWebPage compares against after lowering the input's extension;
     * a downloaded text/html file opens in a tab only when its local URI ends in one of these.
     */
    private static final List<String> WEB_PAGE_EXTENSIONS = Arrays.asList("html", "htm", "xhtml", "php", "aspx", "mht", "wml", "xml");

    /**
     * Singleton slot, written under the class lock in getInstance and set back to null in
     * onRelease, so the next getInstance builds a fresh manager.
     */
    private static LeDownloadManager sInstance;

    public static final String DOWNLOAD_INFO_PKG_KEY = "download_info_pkg";
    public static final String DOWNLOAD_INFO_FILE_KEY = "download_info_file";

    public static final String DOWNLOAD_SCHEME = "download://";

    public static final int SYS_DOWNLOAD_SDK_VERSION = 14;

    /**
     * Holds every download row seen in the provider, keyed by download id; the TreeMap keeps ids
     * ascending, which addLocalDownloadToView reverses. prepareLocalDownloads only adds or updates
     * entries, so rows removed from the database stay here until clearLocalDownloadRecord drops
     * them.
     */
    private TreeMap<Long, DownloadInfo> mLocalDownloads = new TreeMap<>();

    /**
     * Static list model shown by LeDownloadView and also read by the static
     * isCanCloseDownloadService. initDownloadList creates it lazily and onRelease sets it to null,
     * so code that touches it has to allow for null.
     */
    private static LeListViewModel<DownloadInfo> mLocalDownloadList;

    private DownloadManager mDownloadManager;
    private DownloadReceiver mDownloadReceiver;

    /**
     * Content observer that initLocalDownload registers on the download provider URI and onRelease
     * unregisters.
     */
    private LeDownloadObserver mDownloadObserver;

    //Notifier
    private static DownloadNotifier mNotifier;

    /**
     * Binder proxy to the download service, set in onServiceConnected and cleared in
     * onServiceDisconnected.
     */
    private IDownloadService mServiceInterface = null;
    private ServiceConnection mServiceConnection = null;
    /**
     * Process id of the download service, read once per connection. -1 means unknown, and
     * killDownloadService then does nothing. It is static so the static kill method can reach it.
     */
    private static int mDownloadServicePid = -1;

    /**
     * Single view instance reused by initView and initViewWithParent and dropped in onRelease.
     */
    private LeDownloadView mDownloadView;

    /**
     * Last id passed to connectionResetRestartDownload. It starts at -1, so the first real id
     * always triggers a retry.
     */
    private long mConnectionResetDownLoadId = -1;

    public static final String ACTION_NOTIFICATION_CLICKED = DownloadNotifier.ACTION_NOTIFICATION_CLICKED;
    /**
     * URL and size supplied through setSafeDownloadUrl and setSafeDownloadSize and used up by
     * checkSafeLeStore, which resets both once its task is started.
     */
    private String mSafeDownloadUrl = "";
    private int mSafeSize = 0;

    /**
     * Set true on the UI thread after a reload finishes and reset in onRelease; it is
     * package-private so other download classes can read it.
     */
    static boolean sDataLoaded;

    /**
     * Reads the slot under the class lock; unlike getInstance it never creates an instance.
     */
    public static synchronized boolean hasInstance() {
        return sInstance != null;
    }

    /**
     * Starts DownloadService with the application-wide context, so it works without an instance of
     * this manager. SecurityException and any other failure are only logged.
     */
    public static synchronized void resumeDownload() {
        try {
            Intent downService = new Intent(LeContextContainer.sContext, DownloadService.class);
            LeContextContainer.sContext.startService(downService);
        } catch (SecurityException e) {
            LeLog.e("zyb download resume Service error!");
            LeLog.e(e);
        } catch (Exception e) {
            LeLog.e("zyb download resume all exception!");
            LeLog.e(e);
        }

    }

    /**
     * Private so that instances come only from getInstance. init registers the observer, receiver,
     * service binding and event observer before the object is returned.
     */
    private LeDownloadManager() {
        super(true);
        init();
    }

    /**
     * Double-checked creation: an existing instance whose reuse() returns true comes back without
     * locking. Otherwise the class lock is taken and a new manager is built only when sInstance is
     * null, so after onRelease clears it the next call creates and initializes a fresh one.
     */
    public static LeDownloadManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeDownloadManager.class) {
            if (sInstance == null) {
                sInstance = new LeDownloadManager();
            }
        }
        return sInstance;
    }

    /**
     * Starts a new LeDownloadConfigTask on every call; nothing here waits for its result.
     */
    public static void getIterceptConfig() {
        new LeDownloadConfigTask().start();
    }

    /**
     * Order matters: the observer must exist before initLocalDownload hands it to
     * registerContentObserver, and the event observer is registered last.
     */
    private void init() {
        
        mDownloadObserver = new LeDownloadObserver(null);

        initLocalDownload();

        registerEvent();
    }

    /**
     * Creates the shared list only once. Both view getters and loadItemModel call this first
     * because LeDownloadView and addLocalDownloadToView need a non-null list.
     */
    private void initDownloadList() {
        if (null == mLocalDownloadList) {
            mLocalDownloadList = new LeListViewModel<>();
        }
    }

    /**
     * On first use, creates the view bound to the shared list; later calls only refresh the
     * free-space display of the existing view.
     */
    private LeDownloadView initView() {
        if (null == mDownloadView) {
            mDownloadView = new LeDownloadView(LeContextContainer.sContext,
                    null,
                    mLocalDownloadList);
        } else {
            mDownloadView.updateAvailableSpace();
        }
        return mDownloadView;
    }

    /**
     * Reuses the view like initView. On reuse it also calls exitManageStatus, refreshes the space
     * display and moves the view under the new parent, so a view handed to a second container
     * starts in its normal state.
     */
    private LeDownloadView initViewWithParent(ViewGroup parent) {
        if (null == mDownloadView) {
            mDownloadView = new LeDownloadView(LeContextContainer.sContext,
                    null,
                    mLocalDownloadList,
                    parent);
        } else {
            mDownloadView.exitManageStatus();
            mDownloadView.updateAvailableSpace();
            mDownloadView.setParent(parent);
        }
        return mDownloadView;
    }

    private void addDownloadToView() {
        addLocalDownloadToView();
    }

    /**
     * Runs on the UI thread from loadItemModel's second stage and rebuilds the shared list from
     * mLocalDownloads; it does nothing once the list has been released.
     */
    private void addLocalDownloadToView() {
        if (mLocalDownloadList == null) {
            return;
        }
        // Copies the keys in ascending id order, as the TreeMap yields them.
        List<Long> downloadIds = new ArrayList<>(mLocalDownloads.keySet());

        // newest first, skipping entries whose db record was deleted
        ArrayList<Long> sortedIds = new ArrayList<>();
        // Inserting each kept id at index 0 reverses the ascending order. For example, ids {3, 5,
        // 9} with 5 flagged as a deleted record give [9, 3].
        for (long downloadId : downloadIds) {
            DownloadInfo info = mLocalDownloads.get(downloadId);
            if (info != null && !info.isDeleteDbRecord()) {
                sortedIds.add(0, downloadId);
            }
        }

        // A full rebuild happens only when the count changed. With an equal count the list keeps
        // its DownloadInfo objects, which prepareLocalDownloads updates in place, so refresh() is
        // enough to redraw new progress and status.
        if (sortedIds.size() != mLocalDownloadList.getSize()) {
            mLocalDownloadList.clear();
            for (long id : sortedIds) {
                DownloadInfo info = mLocalDownloads.get(id);
                if (info != null) {
                    mLocalDownloadList.add(info);
                }
            }
        } else {
            mLocalDownloadList.refresh();
        }
    }

    public void clearDownloadRecord() {
        clearLocalDownloadRecord();
    }

    /**
     * Clears every download currently shown in the list model. The ids come from
     * mLocalDownloadList rather than the map, so entries already filtered out as deleted records
     * are not touched.
     */
    private void clearLocalDownloadRecord() {
        long[] ids = getAllLocalDownloadItemId();
        if (ids != null && ids.length != 0) {
            try {
                notifyDelete(ids);
                if (mDownloadManager != null) {
                    mDownloadManager.removeDbRecord(ids);
                }
                if (mLocalDownloads != null) {
                    // Drops each id from the map and cancels its completion notification, whether
                    // or not the map held the id.
                    for (long id : ids) {
                        DownloadInfo info = mLocalDownloads.get(id);
                        if (info != null) {
                            if (mLocalDownloads != null) {
                                mLocalDownloads.remove(id);
                            }
                        }
                        removeCompleteNotification(id);
                    }
                }
            } catch (IllegalArgumentException ex) {
                LeLog.w("input param 'ids' can't be null");
            }

            // Cancels the ongoing-downloads notification 600 ms later on the UI thread, after the
            // record removals above.
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    removeDownloadingNotification();
                }
            }, 600);
        }
    }


    /**
     * Delegates to the static DownloadManager method and returns its result unchanged.
     */
    public int updateFileNameByLocalDownload(long id, String name, String fullPathWithoutFileName) {
        return DownloadManager.updateFileNameByLocalDownload(id, name, fullPathWithoutFileName);
    }


    /**
     * Removes only database records and leaves files on disk. Null or empty ids return at once.
     * loadItemModel then reloads in the background, so the list changes after this method returns,
     * not before.
     */
    public synchronized void deleteDownloadDbRecord(long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        try {
            notifyDelete(ids);
            mDownloadManager.removeDbRecord(ids);
            loadItemModel(null);
        } catch (IllegalArgumentException ex) {
            LeLog.w("input param 'ids' can't be null");
        }
    }

    public synchronized void deleteDownloadRecord(long... ids) {
        deleteDownloadDbRecord(ids);
    }

    public synchronized void deleteDownloadWithFiles(long... ids) {
        deleteLocalDownloadWithFiles(ids);
    }


    /**
     * Calls the manager's remove() and schedules a reload; the retry methods use it to drop the
     * old entry before they queue the replacement download.
     */
    public void deleteLocalDownload(long... ids) {
        mDownloadManager.remove(ids);
        loadItemModel(null);
    }

    /**
     * remove() goes first, then the files are deleted by path. The paths come from
     * mLocalDownloads, which still holds each id at this point because the background reload only
     * adds or updates map entries.
     */
    public synchronized void deleteLocalDownloadWithFiles(long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        try {
            mDownloadManager.remove(ids);
            loadItemModel(null);
            notifyDeleteAndDeleteLocal(ids);
        } catch (IllegalArgumentException ex) {
            LeLog.w("input param 'ids' can't be null");
        }
    }

    /**
     * Snapshot of ids in list order, newest first; returns null when the list model was never
     * created or has been released.
     */
    private long[] getAllLocalDownloadItemId() {
        if (mLocalDownloadList == null) {
            return null;
        }
        int size = mLocalDownloadList.getSize();
        long[] reslut = new long[size];
        for (int i = 0; i < size; i++) {
            reslut[i] = mLocalDownloadList.get(i).mId;
        }
        return reslut;
    }

    public long[] getAllDownloadItemId() {
        return getAllLocalDownloadItemId();
    }

    public void onDownladingClicked(Context context, Intent intent) {
        showDownloadView();
    }

    /**
     * Bytes still required by downloads that can continue, as reported by the application-context
     * DownloadManager; verifySpace passes this number to Helpers.verifySpace together with the
     * requested length.
     */
    public long getDownloadingSpace() {
        return DownloadManager.getInstance(LeContextContainer.sContext.getApplicationContext()).getContinueRequireBytes();
    }

    /**
     * Handles a completion broadcast. The id comes from extra_download_id and is 0 when the extra
     * is missing. Processing stops early for an SSL-stopped download, a missing manager, a file
     * with no view intent or a missing name, and a failure event is logged for the middle two.
     * Otherwise it logs completion and success, and tries to install APK files.
     */
    public void onDownloadCompleted(Context context, Intent intent) {
        long id = intent.getLongExtra("extra_download_id", 0);
        String mimeType = "";
        // The local DownloadManager declared in this try block exists only inside it; the status
        // check below reads the field instead, which initLocalDownload sets.
        try {
            DownloadManager mDownloadManager = DownloadManager.getInstance(context);
            mimeType = mDownloadManager.getMimeTypeForDownloadedFile(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 499: download stopped by an SSL error
        if (mDownloadManager != null && mDownloadManager.getStatusById(id) == 499) {
            EventBus.getDefault().post(new EventNotifySSLMessage(id));
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        if (downloadManager == null) {
            ParamMap downloadFailedParamMap = new ParamMap();
            downloadFailedParamMap.put(1, "result", "0");
            downloadFailedParamMap.put(2, "file_type", mimeType);
            downloadFailedParamMap.put(3, "url", "");
            downloadFailedParamMap.put(4, "fail_reason", "downManager is null");
            LeStatisticsManager.trackEvent("download_file", "state", "", 0, downloadFailedParamMap);
            return;
        }
        String filename = downloadManager.getFileName(id);
        String srcUri = downloadManager.getUri(id);
        // A null intent means no view intent could be built for the file. That is reported as a
        // failure, and the source URL is added to the event only when UE_SWITCH is on.
        Intent intentOpenfile = OpenHelper.buildViewIntent(context, id);
        if (intentOpenfile == null) {
            ParamMap downloadFailedParamMap = new ParamMap();
            downloadFailedParamMap.put(1, "result", "0");
            downloadFailedParamMap.put(2, "file_type", mimeType);
            if (LeGlobalSettings.UE_SWITCH.getBoolean()) {
                downloadFailedParamMap.put(3, "url", srcUri);
            }
            downloadFailedParamMap.put(4, "fail_reason", "apk Intent is null");
            LeStatisticsManager.trackEvent("download_file", "state", "", 0, downloadFailedParamMap);
            return;
        }
        // A missing file name ends handling silently after the intent check, so no success event
        // is logged.
        if (filename == null) {
            return;
        }
        ParamMap downloadCompleteParamMap = new ParamMap();
        downloadCompleteParamMap.put(2, "type", mimeType);
        downloadCompleteParamMap.put(3, "url", srcUri);
        LeStatisticsManager.trackEvent("download_complete", "download", filename, 0, downloadCompleteParamMap);

        ParamMap downloadSuccessParamMap = new ParamMap();
        downloadSuccessParamMap.put(1, "result", "1");
        downloadSuccessParamMap.put(2, "file_type", mimeType);
        downloadSuccessParamMap.put(3, "url", "");
        downloadSuccessParamMap.put(4, "fail_reason", "");
        LeStatisticsManager.trackEvent("download_file", "state", "", 0, downloadSuccessParamMap);
        // The extension check ignores case, so 'Game.APK' qualifies; the intent's type must then
        // be the package-archive type or the generic octet-stream type.
        String name = filename.toLowerCase();
        if (name.endsWith(".apk")) {
            LeLog.d("LeDownloadManager getType: " + intentOpenfile.getType());
            if (("application/vnd.android.package-archive".equals(intentOpenfile.getType())
                    || "application/octet-stream".equals(intentOpenfile.getType()))) {
                // Parses the downloaded package file; a file that cannot be parsed gets no install
                // attempt and no package event.
                PackageInfo pi = LeAndroidUtils.getApkInfo(LeContextContainer.sContext, filename);
                if (pi != null) {
                    LeSystemManager.LeInstallInfo installInfo = new LeSystemManager.LeInstallInfo(filename, pi.packageName,
                            srcUri);
                    // Broadcasts the install info as event 104 before installation is attempted.
                    LeEventCenter.getInstance().broadcastEvent(104, installInfo);
                    // When invokeInstall returns false, a toast naming the completed file is shown
                    // instead.
                    if (!LeSystemManager.invokeInstall(installInfo)) {
                        String message = filename + LeContextContainer.sContext.getString(R.string.download_completed);
                        Toast.makeText(LeContextContainer.sContext, message, Toast.LENGTH_SHORT).show();
                    }
                    ParamMap downloadApkParamMap = new ParamMap();
                    downloadApkParamMap.put(1, "package", pi.packageName);
                    downloadApkParamMap.put(2, "type", mimeType);
                    downloadApkParamMap.put(3, "url", srcUri);
                    LeStatisticsManager.trackEvent("download_down", "download", null, 0, downloadApkParamMap);
                }
            }

        }

    }


    public boolean isOnExternalStorage(String uri) {
        if (uri == null) {
            return false;
        }
        Uri androidUri = Uri.parse(uri);
        if (androidUri.getScheme() == null) {
            return false;
        }
        if (androidUri.getScheme().equals("file")) {
            String path = androidUri.getPath();
            if (path.startsWith(Helpers.getExternalStorageRootPath(null, path))) {
                return true;
            }
        }
        return false;
    }

    public void startDownload(String srcUri) {
        startDownload(srcUri, "gt.apk", "gt", "gt description");
    }

    private void prepareDownloads() {
        prepareLocalDownloads();
    }

    /**
     * Runs on a background thread from loadItemModel. It queries every row of the download
     * provider and merges them into mLocalDownloads: existing entries are refreshed in place
     * through the reader, and unseen ids get a new DownloadInfo. A null cursor leaves the map
     * unchanged.
     */
    private void prepareLocalDownloads() {
        ContentResolver resolver = LeContextContainer.sApplication.getContentResolver();
        Cursor cursor = resolver.query(Downloads.Impl.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                DownloadInfo.Reader reader = new DownloadInfo.Reader(resolver, cursor);
                // getColumnIndexOrThrow throws when the _id column is absent; the catch below then
                // closes the cursor, and the merge ends with whatever had been read so far.
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    DownloadInfo download = mLocalDownloads.get(id);
                    if (download != null) {
                        reader.updateFromDatabase(download);
                    } else {
                        DownloadInfo newDownload = reader.newDownloadInfo(LeContextContainer.sApplication);
                        // A null from newDownloadInfo skips the row, and the next reload tries it
                        // again.
                        if (newDownload != null) {
                            mLocalDownloads.put(newDownload.mId, newDownload);
                        }
                    }
                }
                // The cursor is closed on both the normal and the exception path; any exception
                // ends the merge without being reported.
                cursor.close();
            } catch (Exception ex) {
                cursor.close();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startDownload(String srcUri, String fileName, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(srcUri));
        request.setDestinationInExternalPublicDir("downloadtest", fileName);
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(1);
        request.setAllowedNetworkTypes(2);
        request.setMimeType("application/com.trinea.download.file");
    }

    public void pauseDownload(long id) {
        pauseLocalDownload(id);
    }

    /**
     * Pauses several ids in one call; any exception from the manager is swallowed, so callers
     * never see a failure.
     */
    public synchronized void pauseDownloadItems(long... ids) {
        try {
            mDownloadManager.pauseDownload(ids);
        } catch (Exception e) {
        }
    }


    /**
     * Single-id pause; like pauseDownloadItems, it ignores any exception.
     */
    public void pauseLocalDownload(long id) {
        try {
            mDownloadManager.pauseDownload(id);
        } catch (Exception e) {
        }
    }


    /**
     * Pauses every unfinished download 2000 ms later on a newly started HandlerThread, so the loop
     * runs off the UI thread. The list is read when the task runs, so downloads added during the
     * delay are included, and a released list makes the task do nothing.
     */
    public synchronized void pauseAllDownload() {
        HandlerThread thread = new HandlerThread("handler_pause_download");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.postDelayed(new LeSafeRunnable() {

            @Override
            public void runSafely() {
                if (mLocalDownloadList == null) {
                    return;
                }
                for (int i = 0; i < mLocalDownloadList.getSize(); i++) {
                    DownloadInfo download = mLocalDownloadList.get(i);
                    // skip successful (200) and already paused (193) downloads
                    if (download.mStatus != 200 && 193 != download.mStatus) {
                        pauseLocalDownload(download.mId);
                    }
                }
            }
        }, 2000);
    }

    public void resumeDownload(long id) {
        resumeLocalDownload(id);
    }


    /**
     * Resumes only when the manager reports that the download can continue from where it stopped,
     * a flag set from the filename info at enqueue time. Otherwise it asks the user whether to
     * start over.
     */
    public void resumeLocalDownload(long id) {
        if (mDownloadManager.getAllowResume(id)) {
            mDownloadManager.resumeDownload(id);
        } else {
            showRestartDialog(id);
        }
    }

    /**
     * Both restart methods rebuild the download from its stored data through retryLocalDownload;
     * the flag only decides whether the new request ignores SSL errors.
     */
    public void restartDownloadIgnoreSSL(final long id) {
        retryLocalDownload(id, true);
    }

    public void restartDownload(final long id) {
        retryLocalDownload(id, false);
    }

    /**
     * Recreates a download after a connection reset. It reads the URL, type, length and name from
     * the old record, deletes that record, then starts a fresh download with an empty referer and
     * an empty user agent, which addHeader replaces with the default agent.
     */
    public synchronized void retryConnectionResetDownload(long id) {
        LeLog.i("ConnectionResetDownload", "retryConnectionResetDownload:" + id);
        String uri = mDownloadManager.getUri(id);
        String mimeType = mDownloadManager.getMimeTypeForDownloadedFile(id);
        long length = mDownloadManager.getContentLength(id);

        // Falls back to the stored hint when no local file name exists, and URL-decodes it; for
        // example, 'my%20file.zip' becomes 'my file.zip'.
        String fileName = mDownloadManager.getFileName(id);
        if(TextUtils.isEmpty(fileName)) {
            fileName = mDownloadManager.getHintString(id);
            if (!TextUtils.isEmpty(fileName)) {
                fileName = Uri.decode(fileName);
            }
        }
        // A timestamp goes in only when the name contains '/'. '/sdcard/Download/app.apk' becomes
        // 'app' + currentTimeMillis + '.apk', a different name from the old file. A name without a
        // slash, such as the decoded hint 'my file.zip', gives extTemp 0 and keeps its name, and a
        // dotless name or one starting with '.' gets no timestamp.
        if (fileName != null) {
            int extTemp = fileName.lastIndexOf('/') + 1;
            if (extTemp > 0) {
                fileName = fileName.substring(extTemp);
                try {
                    int pointPos = fileName.lastIndexOf(".");
                    if (pointPos > 0) {
                        StringBuilder builder = new StringBuilder(fileName);
                        builder.insert(pointPos, System.currentTimeMillis());
                        fileName = builder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The old record is removed before the new download starts. download() below then goes
        // through the network and permission checks and the option dialog again.
        deleteLocalDownload(id);
        download(uri, fileName, "", "", mimeType, length, "",false);
    }

    /**
     * Handles the name the same way as retryConnectionResetDownload but keeps the stored referer.
     * Without isIgnoreSSl the new download shows the downloading toast; with it, the ignore-SSL
     * path is taken with showToast false.
     */
    public synchronized void retryLocalDownload(final long id, boolean isIgnoreSSl) {
        String uri = mDownloadManager.getUri(id);
        String mimeType = mDownloadManager.getMimeTypeForDownloadedFile(id);
        long length = mDownloadManager.getContentLength(id);
        String fileName = mDownloadManager.getFileName(id);
        String referer = mDownloadManager.getReferer(id);
        if(TextUtils.isEmpty(fileName)) {
            fileName = mDownloadManager.getHintString(id);
            if (!TextUtils.isEmpty(fileName)) {
                fileName = Uri.decode(fileName);
            }
        }
        if (fileName != null) {
            int extTemp = fileName.lastIndexOf('/') + 1;
            if (extTemp > 0) {
                fileName = fileName.substring(extTemp);
                try {
                    int pointPos = fileName.lastIndexOf(".");
                    if (pointPos > 0) {
                        StringBuilder builder = new StringBuilder(fileName);
                        builder.insert(pointPos, System.currentTimeMillis());
                        fileName = builder.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        deleteLocalDownload(id);

        if (!isIgnoreSSl) {
            download(uri, fileName, "", "", mimeType, length, referer, false);
        } else {
            downloadIgnoreSSLWithoutCallback(uri, fileName, "", "", mimeType, length, referer, false, false, null);
        }
    }

    /**
     * Restarts the existing record in place through the manager, without creating a new id.
     */
    public void restartLocalDownload(final long id) {
        mDownloadManager.restartDownload(id);
    }


    /**
     * Tears down what init set up: the shared list, the view, the receiver, the observer and the
     * service binding, ignoring unbind failures. Resetting sInstance makes the next getInstance
     * build and initialize a new manager.
     */
    @Override
    protected boolean onRelease() {
        LeLog.e("gyy:download recycle");
        if (mLocalDownloadList != null) {
            mLocalDownloadList.clear();
            mLocalDownloadList = null;
        }
        mDownloadView = null;
        unregisterLocalDownloadRecevier();
        if (mDownloadObserver != null) {
            unregisterContentObserver();
            mDownloadObserver = null;
        }
        if (mServiceConnection != null) {
            try {
                LeContextContainer.sApplication.unbindService(mServiceConnection);
            } catch(Exception e) {
            }
        }
        sDataLoaded = false;
        sInstance = null;
        return true;
    }


    /**
     * Returns the map entry, which can be missing or stale until loadItemModel has merged the
     * provider rows.
     */
    public DownloadInfo getDownloadInfo(long downloadId) {
        if (mLocalDownloads == null) {
            return null;
        }
        return mLocalDownloads.get(downloadId);
    }

    private Intent buildNotificationClickIntent() {
        Intent intent = new Intent(ACTION_NOTIFICATION_CLICKED);
        intent.setClassName(LeApplicationHelper.PACKAGE, BrowserActivity.class.getName());
        return intent;
    }

    /**
     * Takes the MIME type from the file name through MimeHelper and ignores the stored type.
     */
    private static Intent buildViewIntentByFilename(Context context, DownloadInfo info) {
        String defalutMimeType = MimeHelper.getInstance().getDefalutMimeType(info.getFilename());
        return buildViewIntent(context, defalutMimeType, info);
    }

    /**
     * Uses the stored MIME type, passed through DownloadDrmHelper with the file; with no info or
     * an empty file name the type stays the empty string.
     */
    private static Intent buildViewIntentByMimeType(Context context, DownloadInfo info) {
        String mimetype = "";
        if (info != null && !TextUtils.isEmpty(info.getFilename())) {
            mimetype = DownloadDrmHelper.getOriginalMimeType(context, new File(info.getFilename()), info.mMimeType);
        }
        return buildViewIntent(context, mimetype, info);
    }

    /**
     * When info is present, the data URI is the FileProvider content URI for info.getFilename()
     * under the app's provider authority, so the receiving app reads the file through the
     * read-permission grant rather than a file path. getUriForFile throws IllegalArgumentException
     * for files outside the provider's configured paths, and the callers' general catch blocks
     * then show a toast. With null info, both the data and originating URIs are null.
     */
    private static Intent buildViewIntent(Context context, String mimetype, DownloadInfo info) {
        Uri localDownloadFileUri = null;
        Uri srcUri = null;
        if (info != null) {
            String localUri = info.mLocalUri;
            localDownloadFileUri = localUri != null ? Uri.parse(localUri) : null;
            File file = new File(info.getFilename());
            Uri fileUri = FileProvider.getUriForFile(context, "com.lenovo.browser.fileprovider", file);
            localDownloadFileUri = fileUri;
            srcUri = info.mUri != null ? Uri.parse(info.mUri) : null;
        }
        // Changes a generic binary type to the package-archive type for names ending in .apk
        // (case-sensitive), so an installer can match the intent.
        if (mimetype.equals("application/octet-stream") && info != null &&
                info.getFilename().endsWith(".apk")) {
            mimetype = "application/vnd.android.package-archive";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any existing flags, so the read grant is the only flag on the intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(localDownloadFileUri, mimetype);
        intent.putExtra(Intent.EXTRA_ORIGINATING_URI, srcUri);
        LeControlCenter.getInstance().tagIntent(intent);
        return intent;
    }

    /**
     * Returns the view-downloads intent only when some activity can handle it, otherwise null, so
     * callers can skip startActivity.
     */
    public static Intent couldShowDownloadView(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (LeAndroidUtils.couldHandleIntent(context, intent)) {
            return intent;
        }
        return null;
    }

    public void switchToSystemActivity(Context context) {
        Intent intent = couldShowDownloadView(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    /**
     * On a mobile connection the download waits for the positive button of the traffic-warning
     * dialog; nothing else starts it. downloadEntry receives a null cookie on both branches and
     * then looks up the cookie for srcUri itself, and SSL errors are not ignored on this path.
     */
    private synchronized void downQuestNet(final String srcUri,
                              final String lefaultFileName,
                              final String userAgent,
                              final String contentDisposition,
                              final String mimetype,
                              final long contentLength,
                              final String cookie,
                              final String referer,
                              final boolean isFromEbook,
                              final boolean showToast,
                              final LeDownloadCallback callback) {
        if (isMobileNetwork(LeContextContainer.sContext)) {
            final String title = LeContextContainer.sContext.getString(R.string.download_traffic_tips_title);
            String content = LeContextContainer.sContext.getString(R.string.download_traffic_tips_msg);
            final LeLongMessageDialog dialog = new LeLongMessageDialog(LeContextContainer.sContext, title, content);
            dialog.setOnClickListener(new LeLongMessageDialog.OnClickListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    downloadEntry(srcUri, lefaultFileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, isFromEbook, showToast, false, callback);
                }
            });
            dialog.showWithAnim();
        } else {
            downloadEntry(srcUri, lefaultFileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, isFromEbook, showToast, false, callback);
        }
    }


    /**
     * Short form that shows the downloading toast and has no callback.
     */
    public void download(String srcUri, String lefaultFileName, String userAgent,
                         String contentDisposition, String mimetype, long contentLength, String referer, boolean isFromEbook) {
        downloadWithoutCallback(srcUri, lefaultFileName, userAgent, contentDisposition, mimetype, contentLength, referer, isFromEbook, true, null);
    }

    public void download(String srcUri, String lefaultFileName, String userAgent,
                         String contentDisposition, String mimetype, long contentLength, String referer, boolean isFromEbook, boolean showToast, LeDownloadCallback callback) {
        downloadWithoutCallback(srcUri, lefaultFileName, userAgent, contentDisposition, mimetype, contentLength, referer, isFromEbook, showToast, callback);
    }

    public void downloadImage(final String srcUri, final String inReferer) {
        String lefaultFileName = srcUri;
        String mimeType = "image/*";
        String referer = "";
        if (TextUtils.isEmpty(inReferer) || (!inReferer.contains("pic.sogou.com") && !inReferer.contains("m.duitang.com") && !inReferer.contains("www.duitang.com"))) {
            referer = inReferer;
        }
        download(srcUri, null, "", lefaultFileName, mimeType, -1, referer, false);
    }

    /**
     * Requires network and a live LeMainActivity.sInstance, which is used for strings and the
     * permission dialog. From API 33 hasStoragePermission stays PERMISSION_GRANTED.
     * dialogShow is forwarded in the isFromEbook position.
     */
    public void downloadWithoutCallback(final String srcUri, final String fileName,
                                        final String userAgent, final String contentDisposition, final String mimetype, final long contentLength, final String referer, final boolean dialogShow, final boolean showToast, final LeDownloadCallback callback) {
        // With no connection the user gets a toast and nothing is queued for later.
        boolean netConnected = LeNetStatus.isNetConnected(LeContextContainer.sContext);
        if (!netConnected) {
            Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            return;
        }
        Context context = LeMainActivity.sInstance;
        String title = context.getString(R.string.permission_storage_title);
        String content = context.getString(R.string.permission_storage_des);
        int hasStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // no storage permission check on API 33 and above
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Any other result asks the user, and cancelling drops the download.
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            downQuestNet(srcUri, fileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, dialogShow, showToast, callback);
        }
        else{
            // Only the granted callback of processPermission starts the download; cancelling the
            // dialog drops it.
            LePermissionManager.getInstance().showPermissionDialog(context, title, content, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnGrantedPermission() {
                            downQuestNet(srcUri, fileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, dialogShow, showToast, callback);
                        }
                    });
                }

                @Override
                public void doCancel() {

                }
            });
        }
    }


    /**
     * Returns the text after the last dot, or an empty string when there is no dot. It works on
     * paths and URLs alike: 'a/b.PDF' gives 'PDF', and 'x.com/page.html?id=1' gives 'html?id=1'.
     */
    private String getFileExtension(String fileName) {
        String extension = "";
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex != -1) {
            extension = fileName.substring(lastDotIndex + 1);
        }
        return extension;
    }

    /**
     * Unlike downloadWithoutCallback, there is no connectivity check or mobile-data prompt. It
     * always uses the browser's user agent, the package-archive type, unknown length (-1), an
     * empty referer and the toast. The given cookie is used as is, and a null cookie makes
     * downloadEntry look one up. showPpeference goes into the isFromEbook position.
     */
    public void downloadApk(final String url, final String fileName, final String cookie, boolean showPpeference, final LeDownloadCallback callback) {
        Context context = LeMainActivity.sInstance;
        String title = context.getString(R.string.permission_storage_title);
        String content = context.getString(R.string.permission_storage_des);
        int hasStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // no storage permission check on API 33 and above
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            downloadEntry(url, fileName, LeFrgExploreManager.getUASafely(), "", "application/vnd.android.package-archive", -1, cookie, "", showPpeference, true, false, callback);
        }
        else{
            LePermissionManager.getInstance().showPermissionDialog(context, title, content, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnGrantedPermission() {
                            downloadEntry(url, fileName, LeFrgExploreManager.getUASafely(), "", "application/vnd.android.package-archive", -1, cookie, "", showPpeference, true, false, callback);
                        }
                    });
                }

                @Override
                public void doCancel() {

                }
            });
        }
    }

    /**
     * True only when the active network is connected and is one of the mobile types; Wi-Fi,
     * Ethernet or no network give false.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager connectMgr = LeAndroidUtils.getConnectivityManager(context);
        NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
        if (null != mobNetInfo && mobNetInfo.isConnected()) {
            switch (mobNetInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Shared end point of the download paths. It returns early when the CTA dialog takes over or
     * the URI cannot form a Request, fills in headers and a first destination, then hands the
     * request to LeDownloadNet. Enqueueing happens later, in the callback after the user confirms,
     * so returning from this method does not mean a download has started.
     */
    final synchronized void downloadEntry(final String srcUri,
                                          final String fileName,
                                          final String userAgent,
                                          final String contentDisposition,
                                          final String mimetype,
                                          final long contentLength,
                                          final String cookie,
                                          final String referer,
                                          final boolean isFromEbook,
                                          final boolean showToast,
                                          boolean ignoreSsl,
                                          final LeDownloadCallback callback) {
        LeLog.d("LeDownloadManager downloadEntry mimetype: " + mimetype);
        // When changeCtaDialog returns true, the download is dropped without any event or toast.
        if (LeCtaManager.changeCtaDialog()) {
            return;
        }
        final DownloadManager.Request request = createRequest(srcUri);
        if (request == null) {
            ParamMap downloadFailedParamMap = new ParamMap();
            downloadFailedParamMap.put(1, "result", "0");
            downloadFailedParamMap.put(2, "file_type", mimetype);
            if (LeGlobalSettings.UE_SWITCH.getBoolean()) {
                downloadFailedParamMap.put(3, "url", srcUri);
            }
            downloadFailedParamMap.put(4, "fail_reason", "request is null");
            LeStatisticsManager.trackEvent("download_file", "state", "", 0, downloadFailedParamMap);
            return;
        }
        request.setNotificationVisibility(0);
        request.setNotificationVisibility(1);
        // ignoreSsl only sets the request flag; false leaves the request's default in place.
        if (ignoreSsl) {
            request.setIgnoreSSL(true);
        }

        request.allowScanningByMediaScanner();
        request.setDescription(srcUri);
        if ("image/*".equals(mimetype)) {
            request.setMimeType(null);
        } else {
            request.setMimeType(mimetype);
        }
        // A null cookie means the browser's cookie for the URL is looked up; an empty string is
        // kept and sent as an empty Cookie header.
        String cookieString = cookie == null ? LeFrgExploreManager.getCookie(srcUri) : cookie;
        addHeader(request, cookieString, referer, userAgent);
        // Plain http URLs get an explicit Host header taken from the parsed host; parse failures
        // are ignored, and https requests get no Host header here.
        if (!TextUtils.isEmpty(srcUri) && srcUri.startsWith("http://")) {
            try {
                Uri url = Uri.parse(srcUri);
                if (url != null) {
                    String host = url.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        request.addRequestHeader("Host", host);
                    }
                }
            } catch (Exception e) {
            }

        }

        // Sets a first destination from the given or guessed name; confirmDownloadPath later
        // overwrites it with the name the user confirms.
        preSetupDownloadPath(request, srcUri, fileName, contentDisposition, mimetype);

        // A malformed URL leaves url null, and the method then ends without a dialog, event or
        // toast.
        URL url = null;
        try {
            url = new URL(srcUri);
        } catch (final MalformedURLException e) {
        }

        if (url != null) {
            // Two separate HeaderInfo objects start with the same four values, so a change
            // LeDownloadNet makes to one leaves the other holding the original values.
            DownloadThread.HeaderInfo originHeaderInfo = new DownloadThread.HeaderInfo();
            originHeaderInfo.mContentDisposition = contentDisposition;
            originHeaderInfo.mMimeType = mimetype;
            originHeaderInfo.mContentLength = contentLength;
            originHeaderInfo.mReferer = referer;

            final DownloadThread.HeaderInfo headerInfo = new DownloadThread.HeaderInfo();

            headerInfo.mContentDisposition = contentDisposition;
            headerInfo.mMimeType = mimetype;
            headerInfo.mContentLength = contentLength;
            headerInfo.mReferer = referer;

            final LeDownloadNet downloadNet = new LeDownloadNet(
                    LeContextContainer.sContext,
                    request, url,
                    fileName,
                    request.getRequestHeader(),
                    userAgent,
                    isFromEbook,
                    new LeDownloadNet.LeDownloadNetCallback() {
                        @Override
                        public void onDialogClosed(LeUserOptionDialog.LeOptionInfo optionInfo) {
                            // Enqueues only when the user's file name leads to a usable directory.
                            // If checkSpace fails, nothing is queued, the callback is not called
                            // and no start event is logged.
                            if (confirmDownloadPath(request, optionInfo)) {
                                // The callback receives the new id, which is 0 when the manager or
                                // the option info was missing.
                                long downloadId = enqueueDownload(request, optionInfo, showToast);
                                if (callback != null) {
                                    callback.onRealDownload(downloadId);
                                }
                                ParamMap downloadStartParamMap = new ParamMap();
                                downloadStartParamMap.put(2, "type", mimetype);
                                downloadStartParamMap.put(3, "url", srcUri);
                                LeStatisticsManager.trackEvent("download_start", "download", srcUri, 0, downloadStartParamMap);
                            }

                        }
                    },
                    headerInfo, originHeaderInfo);
            downloadNet.start();

        }

    }

    /**
     * Null or empty URLs are ignored. Otherwise the URL is posted on the event bus with type 2,
     * and the input is hidden.
     */
    public void goUrl(String url) {
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        EventBus.getDefault().post(new EventUrlMessage(url, 2));
        LeControlCenter.getInstance().hideInput();
    }


    /**
     * Runs the same checks as downloadWithoutCallback, but every path sets ignoreSsl. When
     * permission is already granted the download starts at once without the mobile-data prompt;
     * the prompt appears only when permission is granted through the dialog.
     */
    public void downloadIgnoreSSLWithoutCallback(final String srcUri, final String fileName, final String userAgent,
                                                 final String contentDisposition, final String mimetype, final long contentLength, final String referer, final boolean dialogShow, final boolean showToast, final LeDownloadCallback callback) {
        boolean netConnected = LeNetStatus.isNetConnected(LeContextContainer.sContext);
        if (!netConnected) {
            Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            return;
        }
        Context context = LeMainActivity.sInstance;
        String title = context.getString(R.string.permission_storage_title);
        String content = context.getString(R.string.permission_storage_des);
        int hasStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // no storage permission check on API 33 and above
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            downloadEntry(srcUri, fileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, dialogShow, showToast, true, callback);
        }
        else{
            LePermissionManager.getInstance().showPermissionDialog(context, title, content, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnGrantedPermission() {
                            if (isMobileNetwork(LeContextContainer.sContext)) {
                                final String title = LeContextContainer.sContext.getString(R.string.download_traffic_tips_title);
                                String content = LeContextContainer.sContext.getString(R.string.download_traffic_tips_msg);
                                final LeLongMessageDialog dialog = new LeLongMessageDialog(LeContextContainer.sContext, title, content);
                                dialog.setOnClickListener(new LeLongMessageDialog.OnClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        dialog.dismiss();
                                        downloadEntry(srcUri, fileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, dialogShow, showToast, true, callback);
                                    }
                                });
                                dialog.showWithAnim();
                            } else {
                                downloadEntry(srcUri, fileName, userAgent, contentDisposition, mimetype, contentLength, null, referer, dialogShow, showToast, true, callback);
                            }
                        }
                    });
                }

                @Override
                public void doCancel() {

                }
            });
        }

    }


    /**
     * Receives the download id once the user has confirmed the option dialog and the request has
     * been enqueued.
     */
    public interface LeDownloadCallback {
        void onRealDownload(long downloadId);
    }

    /**
     * Any exception from the Request constructor becomes an unsupported-URL toast and a null
     * return, which downloadEntry records as a failure.
     */
    private DownloadManager.Request createRequest(String url) {
        try {
            return new DownloadManager.Request(Uri.parse(url));
        } catch (final Exception e) {
            Toast.makeText(LeContextContainer.sContext, R.string.download_url_unsupport, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Guesses a name only when none is given. For a generic binary type, the request's type is
     * narrowed to image/<ext> when the guessed extension occurs in any MimeHelper image type
     * entry; for example, 'photo.png' with octet-stream becomes image/png if an entry contains
     * 'png'. The test is a substring match, so several entries can match and set the same type
     * more than once.
     */
    public static void preSetupDownloadPath(DownloadManager.Request request, String srcUri, String lefaultFileName, String contentDisposition, String mimetype) {
        if (lefaultFileName == null) {
            lefaultFileName = Helpers.guessFileName(srcUri, contentDisposition, mimetype);
            if (!TextUtils.isEmpty(lefaultFileName)) {
                int extTemp = lefaultFileName.lastIndexOf('.');
                if (extTemp > 0) {
                    String currentExt = lefaultFileName.substring(extTemp + 1);
                    if (mimetype != null && mimetype.equals("application/octet-stream") && !TextUtils.isEmpty(currentExt)) {
                        for (String ext : MimeHelper.mImageType) {
                            if (ext.contains(currentExt)) {
                                request.setMimeType("image/" + currentExt);
                            }
                        }
                    }
                }
            }

        }
        setupDestinationPath(request, lefaultFileName);
    }

    public static boolean setupDestinationPath(DownloadManager.Request request, String fileName) {
        if (TextUtils.equals(request.getMineType(), "application/vnd.android.package") && !fileName.contains(".apk")) {
            fileName = fileName + ".apk";
        }
        String directory = LePathProcessor.getFullPathWithCategory(fileName);
        if (checkSpace(directory)) {
            String path = LeFileHelper.joinPath(directory, fileName);
            request.setDestinationUri(Uri.fromFile(new File(path)));
            return true;
        }
        return false;
    }

    /**
     * Requires external storage. A plain file sitting at the directory path is deleted so that the
     * directory can be made, and success means the directory exists afterwards. Failure posts a
     * toast to the UI thread, which lets this run on any thread.
     */
    private static boolean checkSpace(String directory) {
        boolean result = false;
        if (LeAndroidUtils.checkHasExternalStorage(LeContextContainer.sContext)) {
            File f = new File(directory);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            if (f.exists() || f.mkdirs()) {
                result = true;
            }
        }

        if (!result) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.download_sdcard_busy_dlg_title),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        return result;
    }

    /**
     * Recomputes the destination from the file name the user confirmed in the option dialog.
     */
    private static boolean confirmDownloadPath(DownloadManager.Request request, LeUserOptionDialog.LeOptionInfo optionInfo) {
        return setupDestinationPath(request, optionInfo.mFileName);
    }

    /**
     * Returns 0 when no manager or option info exists. The toast and the list reload run in every
     * case, even when nothing was enqueued.
     */
    private long enqueueDownload(DownloadManager.Request request, LeUserOptionDialog.LeOptionInfo optionInfo, boolean showToast) {
        long id = 0;
        if (mDownloadManager != null && optionInfo != null) {
            if (!TextUtils.isEmpty(optionInfo.mReferer)) {
                request.setReferer(optionInfo.mReferer);
            }
            // enqueue inserts the record and returns its id; setNoIntegrity and setAllowResume
            // then change that same record, so they must come after it.
            id = mDownloadManager.enqueue(request);
            mDownloadManager.setNoIntegrity(id);
            LeDownloadNet.LeFilenameInfo mFilenameInfo = optionInfo.mFilenameInfo;
            if (mFilenameInfo != null) {
                // The resume flag comes from the filename info; when that info is missing, the
                // manager's default stays.
                boolean isContinuous = mFilenameInfo.mContinious;
                mDownloadManager.setAllowResume(id, isContinuous);
            }
        }
        showDownloadingToast(showToast);
        loadItemModelAsync();
        return id;
    }

    /**
     * Shows a floating view on the main looper and hides it 3000 ms later. Both runnables capture
     * the same toast object, so the hide removes the view that was shown.
     */
    private void showDownloadingToast(boolean showToast) {
        if (showToast) {
            final LeDownloadingToast mToast = new LeDownloadingToast(LeContextContainer.sContext);
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeControlCenter.getInstance().showFloatView(mToast, mToast.createFloatCallback());
                }
            });
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeControlCenter.getInstance().hideFloatView(mToast);
                }
            }, 3000);
        }
    }

    /**
     * A null cookie or referer adds no header, but empty strings are sent as empty headers. A null
     * or empty user agent falls back to UserAgentItem.getUserAgentManually().
     */
    private void addHeader(DownloadManager.Request request, String cookie, String referer, String userAgent) {
        if (cookie != null) {
            request.addRequestHeader("Cookie", cookie);
        }
        if (referer != null) {
            request.addRequestHeader("Referer", referer);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            request.addRequestHeader("User-Agent", userAgent);
        } else {
            request.addRequestHeader("User-Agent", UserAgentItem.getUserAgentManually());
        }
    }

    /**
     * Turns the AIDL interface name into an explicit intent, because bindService rejects implicit
     * service intents on current Android. Any exception is printed, so init continues without a
     * binding.
     */
    private void bindDownloadService() {
        Intent ITHIS = new Intent(IDownloadService.class.getName());
        Intent intt = createExplicitFromImplicitIntent(LeContextContainer.sContext, ITHIS);
        try {
            LeContextContainer.sApplication.bindService(intt, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for an event carrying a package name. It starts LeDownloadAMSTask only for the single
     * store package compared here, and only when a safe URL is pending, the package is installed,
     * and its version code is at least the stored minimum (0 when nothing is stored). On success,
     * the returned info goes into a deep link that is opened with ACTION_VIEW, and failures are
     * only logged or ignored. The pending URL and size are cleared right after the task starts,
     * whatever its outcome.
     */
    private void checkSafeLeStore(String packageName) {
        if (packageName.equals("com.lenovo.leos.appstore")) {
            if (LeContextContainer.sContext == null) {
                return;
            }
            String sSafeLeStoreVerCode =
                    LeSharedPrefManager.getFactory().createCommonHelper().getString(
                            LeContextContainer.sContext,
                            "pref_LeDownloadConfigTask_svc",
                            "");
            int safeVER = 0;
            if (sSafeLeStoreVerCode != null && sSafeLeStoreVerCode.length() > 0) {
                safeVER = Integer.valueOf(sSafeLeStoreVerCode);
            }
            if (LeAndroidUtils.isInstalled(packageName) &&
                    mSafeDownloadUrl != null && mSafeDownloadUrl.length() > 0 &&
                    LeAndroidUtils.getPackageVersionCode("com.lenovo.leos.appstore") >= safeVER) {
                new LeDownloadAMSTask(mSafeDownloadUrl, mSafeSize, new LeDownloadAMSTask.LeDownloadAMSListener() {
                    @Override
                    public void onFail() {
                        Log.i("Test", " ams failed");
                    }

                    @Override
                    public void onSuccess(LeDownloadAMSTask.AMSInfo appDownloadInfo) {
                        if (appDownloadInfo != null && appDownloadInfo.data_appDownloadInfo != null) {
                            try {
                                String appDLInfo = appDownloadInfo.data_appDownloadInfo;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // Uri.encode escapes the info so it stays a single query value.
                                String dlUrl = "leapp://ptn/url_dl.do?appdlinfo=" + Uri.encode(appDLInfo);
                                intent.setData(Uri.parse(dlUrl));
                                LeContextContainer.sContext.startActivity(intent);

                                LeStatisticsManager.trackEvent("safe_callstore_afterinstall", "safeaction", null, 0);

                            } catch (Exception e) {
                            }
                        }
                    }
                }).start();
                mSafeDownloadUrl = "";
                mSafeSize = 0;
            }
        }
    }

    /**
     * The connection and manager fields are created only once. Each call, however, registers the
     * content observer again, replaces the receiver and binds once more.
     */
    public void initLocalDownload() {
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The pid is fetched once per connection and kept after a disconnect; a
                    // RemoteException leaves the earlier value in place.
                    mServiceInterface = IDownloadService.Stub.asInterface(service);
                    try {
                        mDownloadServicePid = mServiceInterface
                                .getDownloadServicePid();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        LeLog.e(e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mServiceInterface = null;
                }
            };
        }

        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance(LeContextContainer.sApplication);
        }
        LeContextContainer.sApplication.getContentResolver().
                registerContentObserver(DownloadManager.CONTENT_URI, true, mDownloadObserver);
        registerLocalDownloadReceiver();

        try {
            bindDownloadService();
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    /**
     * Unregisters any previous receiver first, so repeated calls do not register twice. If
     * unregistering throws, the field stays non-null, and the old receiver is kept without a new
     * registration. The receiver listens for connectivity changes and the wake-up action.
     */
    private void registerLocalDownloadReceiver() {
        if (mDownloadReceiver != null) {
            try {
                if (LeContextContainer.sContext != null) {
                    LeContextContainer.sContext.unregisterReceiver(mDownloadReceiver);
                }
                mDownloadReceiver = null;
            } catch (Exception e) {

            }

        }

        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("android.gt.intent.action.DOWNLOAD_WAKEUP");
            if (LeContextContainer.sContext != null) {
                LeContextContainer.sContext.registerReceiver(mDownloadReceiver, intentFilter);
            }

        }

    }

    public static boolean isCompleted(int status) {
        return Downloads.Impl.isStatusCompleted(status);
    }

    // running (192) and visible (0) or visible-notify-completed (1)
    private static boolean isActiveAndVisible(DownloadInfo info) {
        return (info.mStatus == 192 &&
                (info.mVisibility == 0 || info.mVisibility == 1));
    }

    /**
     * True when every listed download has status 200 or 193; an empty or released list also gives
     * true, since 0 equals 0.
     */
    public static boolean isCanCloseDownloadService() {
        int size = mLocalDownloadList != null ? mLocalDownloadList.getSize() : 0;
        int count = 0;
        for (int i = 0; i < size; i++) {
            int status = mLocalDownloadList.get(i).mStatus;
            // successful (200) or paused (193)
            if (200 == status || 193 == status) {
                count++;
            }
        }
        return count == size;
    }

    /**
     * Kills the service process only when its pid was learned through the binder.
     */
    public static void killDownloadService() {
        LeLog.i("CM killDownloadService mPid = " + mDownloadServicePid);
        if (mDownloadServicePid != -1) {
            android.os.Process.killProcess(mDownloadServicePid);
        }
    }

    //EventHandler
    private void registerEvent() {
        // One observer handles three event ids. 200 reapplies the theme and forces a relayout of
        // the view. 106 passes a package-name string to checkSafeLeStore. 5300 marks the widget
        // installed for type-1 messages and logs a statistic only while the view is visible. The
        // view-related events are ignored until the view exists.
        LeEventCenter.LeEventObserver observer = new LeEventCenter.LeEventObserver() {
            @Override
            public void onEventRecieved(int id, Object object) {
                switch (id) {
                    case 200:
                        if (null != mDownloadView) {
                            LeThemeManager.changeTheme(mDownloadView);
                            LeUI.forceChildrenRelayoutRecursively(mDownloadView);
                        }
                        break;
                    case 106:
                        if (object != null && object instanceof String) {
                            checkSafeLeStore((String)object);
                        }
                        break;
                    case 5300:
                        if (object instanceof EventWidgetMessage) {
                            EventWidgetMessage msg = (EventWidgetMessage) object;
                            if (msg.getType() == 1 && mDownloadView != null) {
                                mDownloadView.setWidgetInstalled();
                                if (mDownloadView.getWindowVisibility() == View.VISIBLE) {
                                    LeStatisticsManager.trackEvent("download_page_add_widget", "success", "", 0, null);
                                }
                            }
                        }
                        break;
                }
            }
        };

        LeEventCenter.getInstance().registerObserver(observer, 200);
        LeEventCenter.getInstance().registerObserver(observer, 106);
        LeEventCenter.getInstance().registerObserver(observer, 5300);
    }

    /**
     * Returns null unless exactly one service matches, so zero or several matches give no explicit
     * intent. The result is a copy of the implicit intent with the matching component set.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resInfo = context.getPackageManager().
                queryIntentServices(implicitIntent, 0);
        if (resInfo == null || resInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resInfo.get(0);
        ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);

        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }

    private void unregisterContentObserver() {
        try {
            LeContextContainer.sApplication.getContentResolver().unregisterContentObserver(mDownloadObserver);
        } catch (Exception e) {

        }
    }

    /**
     * Failure to unregister is ignored, but the field is always cleared, so a later registration
     * creates a new receiver.
     */
    public void unregisterLocalDownloadRecevier() {
        if (mDownloadReceiver != null) {
            try {
                LeContextContainer.sContext.unregisterReceiver(mDownloadReceiver);
            } catch (Exception e) {
            }
            mDownloadReceiver = null;
        }
    }

    /**
     * Stops DownloadService and unbinds; only IllegalArgumentException, which unbindService raises
     * for a connection that is not bound, is caught.
     */
    private void unbindLocalDownloadService() {
        try {
            Intent downService = new Intent(LeContextContainer.sContext, DownloadService.class);
            LeContextContainer.sApplication.stopService(downService);
            if (mServiceConnection != null) {
                LeContextContainer.sApplication.unbindService(mServiceConnection);
            }
        } catch (IllegalArgumentException ex) {
            LeLog.w("CM Service not registered");
        }
    }

    private void notifyDelete(long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        List<Long> idList = new ArrayList<Long>();
        for (long id : ids) {
            idList.add(id);
        }
    }

    /**
     * Deletes each id's file when the path names a regular file; directories and missing paths are
     * skipped. Each id has to be present in mLocalDownloads, because get() returns null for an
     * unknown id.
     */
    private void notifyDeleteAndDeleteLocal(long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        List<Long> idList = new ArrayList<Long>();
        for (long id : ids) {
            idList.add(id);
        }
        for (int i = 0; i < idList.size(); i++) {
            final String filepath = mLocalDownloads.get(idList.get(i)).getFilename();
            if (!TextUtils.isEmpty(filepath)) {
                File f = new File(filepath);
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }

        }
    }


    public DownloadManager getSysDownloadManager() {
        return mDownloadManager;
    }

    public LeDownloadView getView() {
        return mDownloadView;
    }

    public void showDownloadView() {
    }

    public void showDownloadDrawer() {
        initDownloadList();
    }

    private String getUnknownErrorMessage() {
        return LeContextContainer.sContext.getString(R.string.dialog_failed_body);
    }

    /**
     * Maps a manager status code to a user message. The external flag picks the shared-storage
     * wording for 1006 and allows the file-exists message for 1009. Any unlisted code, and 1009
     * with external false, gets the generic failure text.
     */
    public String getErrorMessage(int status, boolean external) {
        String message;
        switch (status) {
            case 1006:
                if (external) {
                    message = LeContextContainer.sContext.getString(R.string.dialog_insufficient_space_on_external);
                } else {
                    message = LeContextContainer.sContext.getString(R.string.dialog_insufficient_space_on_cache);
                }
                break;

            case 1008:
                message = LeContextContainer.sContext.getString(R.string.dialog_cannot_resume);
                break;
            case 1009:
                if (external) {
                    message =
                            LeContextContainer.sContext.getString(R.string.dialog_file_already_exists);
                } else {
                    message = getUnknownErrorMessage();
                }
                break;
            case 1007:
                message = LeContextContainer.sContext.getString(R.string.dialog_media_not_found);
                break;
            default:
                message = getUnknownErrorMessage();
                break;
        }

        return message;
    }

    /**
     * Shows the save dialog for a blob. The suggested name is cut to its last path segment, so
     * 'dir/a.png' becomes 'a.png'; a null name becomes the current time in milliseconds.
     */
    public void showOptionDialogWithCallback(Context context, String fileSize, String fileName,
                                             String path, int length, final ValueCallback callback) {
        final LeUserOptionDialog.LeOptionInfo optionInfo = new LeUserOptionDialog.LeOptionInfo(fileSize, fileName, path, length);
        @SuppressWarnings("restriction") final LeUserOptionDialog dialog = new LeUserOptionDialog(context, optionInfo, new LeSafeRunnable() {
            @Override
            public void runSafely() {
            }
        });
        @SuppressWarnings("restriction") final LeUserOptionDialog.LeUserOptionContent content = dialog.new LeUserOptionContent(context, false);
        content.setTitle(R.string.down_file_name_title);
        content.setLabel1(context.getString(R.string.download_file_size) + fileSize);
        if (fileName != null) {
            int lastSeparator = fileName.lastIndexOf(File.separator);
            // The pre-increment steps past the separator, and the length check keeps a trailing
            // separator such as 'dir/' from leaving an empty name.
            if (lastSeparator != -1 && ++lastSeparator < fileName.length()) {
                fileName = fileName.substring(lastSeparator, fileName.length());
            }
        } else {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        content.getEditText1().setText(fileName);
        content.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // path is checked against the external storage root; an empty root or a path
                // outside it blocks saving and shows a toast.
                String canonicalPath = path;
                String externalPath = Helpers.getExternalStorageRootPath(context, canonicalPath);
                LeLog.i("CM download files: canonicalPath and externalPath is: " + canonicalPath + " / " + externalPath);
                if (externalPath.equals("") || !canonicalPath.startsWith(externalPath)) {
                    Toast.makeText(context, "当前存储位置不可用，请在浏览器设置中切换下载路径。", Toast.LENGTH_SHORT).show();
                } else {
                    String name = content.getEditText1().getText().toString();
                    String filenameSuffix = Helpers.getFilenameSuffix(name);
                    // When getFilenameSuffix returns the whole name, the base name counts as empty
                    // and the name is rejected.
                    if (filenameSuffix.equals(name)) {
                        Toast.makeText(context, R.string.download_filename_empty, Toast.LENGTH_SHORT).show();
                    } else if (LeFileHelper.isIllegalFilename(name)) {
                        Toast.makeText(context, R.string.fileexplorer_filename_illegal, Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirmed name and the second field are stored on optionInfo, while
                        // the callback receives the original path argument.
                        optionInfo.mFileName = name;
                        optionInfo.mPath = content.getEditText2().getText().toString();
                        callback.onReceiveValue(path);
                        dialog.dismiss();
                        Toast.makeText(context, R.string.download_begin, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        content.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.showWithAnim();
    }

    public LeDownloadView getDownloadView() {
        initDownloadList();
        return initView();
    }

    public LeDownloadView getDownloadViewWithParent(ViewGroup parent) {
        initDownloadList();
        return initViewWithParent(parent);
    }

    public void setSafeDownloadUrl(String safeDownloadUrl) {
        mSafeDownloadUrl = safeDownloadUrl;
    }

    public void setSafeDownloadSize(int size) {
        mSafeSize = size;
    }

    /**
     * Posts loadItemModel to the main looper, so callers on any thread get the reload scheduled
     * from the UI thread; the lock is held only while posting.
     */
    public synchronized void loadItemModelAsync() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LeLog.d("LeUpdateManager loadItemModelAsync");
                loadItemModel(null);
            }
        });
    }

    /**
     * Reloads in two stages: prepareDownloads runs as a background task, and its afterRun posts
     * the list rebuild and view updates to the UI thread, so mLocalDownloadList is changed only
     * there. The callback then runs on the UI thread, once per call.
     */
    public synchronized void loadItemModel(final LoadModelSuccessCallback callback) {
        initDownloadList();
        LeControlCenter.getInstance().postToBackground(new LeThreadTask(false) {
            @Override
            public void runSafely() {
                prepareDownloads();
            }

            @Override
            public void afterRun() {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        addDownloadToView();
                        sDataLoaded = true;
                        if (null != mDownloadView) {
                            LeUI.forceChildrenInvalidateRecursively(mDownloadView);
                            mDownloadView.updateClearButtonState();
                            mDownloadView.updateDeleteButtonState();
                            mDownloadView.updateSelectAllButton();
                            mDownloadView.checkSpecialFileInDownloadList();
                        }
                        if (callback != null) {
                            callback.loadModelSuccess();
                        }
                    }
                });
            }

        });
    }

    /**
     * The dialog is built on the calling thread and shown on the UI thread through
     * LeMainActivity.sInstance; with no activity it is never shown. OK restarts the download
     * through restartFromOuterProcess.
     */
    private void showRestartDialog(final long downloadId) {

        final LeDialog dialog = new LeDialog(LeContextContainer.sContext);
        LeFrameDialogContent content = new LeFrameDialogContent(LeContextContainer.sContext);
        content.setTitle(R.string.common_prompt);
        content.setMessage(LeContextContainer.sContext.getString(R.string.download_no_continious_restart));
        content.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadManager.restartFromOuterProcess(downloadId);
                dialog.dismiss();
            }
        });
        content.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        Activity activity = LeMainActivity.sInstance;
        if (activity != null) {
            activity.runOnUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    dialog.showWithAnim();
                }
            });
        }
    }


    /**
     * True when at least 3 downloads count as running and visible by isActiveAndVisible; for
     * example, 2 running plus 5 paused gives false.
     */
    public boolean isDownloadLimit() {
        int count = 0;
        for (int i = 0; i < mLocalDownloadList.getSize(); i++) {
            if (isActiveAndVisible(mLocalDownloadList.get(i))) {
                count++;
            }
        }
        if (count >= 3) {
            return true;
        }
        return false;
    }

    /**
     * Either the package-archive type or a name ending in .apk in any case qualifies; a null name
     * with another type gives false.
     */
    public static boolean isApk(DownloadInfo download) {
        if ("application/vnd.android.package-archive".equals(download.mMimeType)) {
            return true;
        }
        if (download.getFilename() != null && download.getFilename().toLowerCase().endsWith(".apk")) {
            return true;
        }
        return false;
    }


    /**
     * Compares the lowered text after the last dot, so 'page.HTM' matches, while 'page.html?x=1'
     * and names without a dot do not.
     */
    public boolean isWebPage(String url) {
        String fileExtension = getFileExtension(url);
        return WEB_PAGE_EXTENSIONS.contains(fileExtension.toLowerCase());
    }

    /**
     * Chooses how to open a finished download by its stored MIME type. Web pages open in the
     * browser and PDFs in the built-in viewer. Anything else goes through a view intent typed from
     * the file name, falling back to the stored type when no activity handles it.
     */
    public void openByFilename(Context context, DownloadInfo downloadDispInfo) {
        addStatistics("download_open", downloadDispInfo.getFilename());
        String fileMimeType = downloadDispInfo.mMimeType;
        String downloadLocalUrl = downloadDispInfo.mLocalUri;
        if(TextUtils.isEmpty(downloadLocalUrl)) {
            downloadLocalUrl = "";
        }
        if (fileMimeType != null && fileMimeType.equals("text/html") && !TextUtils.isEmpty(downloadLocalUrl) && isWebPage(downloadLocalUrl)) {
            LeControlCenter.getInstance().backFullScreen();
            if (downloadLocalUrl.startsWith("http") || downloadLocalUrl.startsWith("file://")) {
                goUrl(downloadLocalUrl);
            }
        } else if (fileMimeType != null && fileMimeType.equals("application/pdf")) {
            String filePath = downloadDispInfo.getFilename();
            if (!TextUtils.isEmpty(filePath)) {
                DocFileBiz.INIT.showWithPath(context, filePath);
            }
        } else if(fileMimeType != null && fileMimeType.equals("application/octet-stream")) {
            boolean isVisible = false;
            String filePath = downloadDispInfo.getFilename();
            if (!TextUtils.isEmpty(filePath)) {
                String fileExtension = getFileExtension(filePath);
                if (!TextUtils.isEmpty(fileExtension)) {
                    if (fileExtension.equalsIgnoreCase("pdf")) {
                        DocFileBiz.INIT.showWithPath(context, filePath);
                        isVisible = true;
                    }
                }
            }
            if (!isVisible) {
                try {
                    context.startActivity(buildViewIntentByFilename(context, downloadDispInfo));
                } catch (ActivityNotFoundException ex) {
                    openByMimeType(context, downloadDispInfo);
                } catch (SecurityException ex) {
                    Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                    context.startActivity(
                            buildViewIntentByFilename(context, downloadDispInfo));
            } catch (ActivityNotFoundException ex) {
                openByMimeType(context, downloadDispInfo);
            } catch(SecurityException ex) {
                Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_SHORT).show();
            } catch(Exception ex){
                Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs only the 'pdf' and 'txt' extensions, matched case-sensitively: 'a.txt' is logged, but
     * 'a.TXT' and names without a dot are not.
     */
    private void addStatistics(String event, String flilename) {
        int lastDotIndex = flilename.lastIndexOf(".");
        if (lastDotIndex < 0) {
            return;
        }
        String fileType = flilename.substring(lastDotIndex + 1, flilename.length());
        switch (fileType) {
            case "pdf":
            case "txt":
                sendStatistics(event, fileType);
                break;
        }
    }

    /**
     * Last-resort opener; any failure, including a missing handler, shows the no-application
     * toast.
     */
    public static void openByMimeType(Context context, DownloadInfo downloadDispInfo) {
        try {
            Intent buildViewIntentByMimeType = buildViewIntentByMimeType(context, downloadDispInfo);
            context.startActivity(buildViewIntentByMimeType);
        } catch (Exception e) {
            Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns silently when no main activity exists. With storage permission, which always counts
     * as granted on API 33 and above, the save dialog appears at once; otherwise it appears only
     * after a grant through the permission dialog.
     */
    public void startSaveBlob(final Context context, final String suggestName, final String tag, final long length, final ValueCallback webCallback) {
        LeMainActivity activity = LeMainActivity.sInstance;
        if (activity == null) {
            return;
        }
        String title = context.getString(R.string.permission_storage_title);
        String content = context.getString(R.string.permission_storage_des);
        int hasStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // no storage permission check on API 33 and above
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            showSaveDialog(context, suggestName, tag, length, webCallback);
        }
        else{
            LePermissionManager.getInstance().showPermissionDialog(activity, title, content, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnGrantedPermission() {
                            showSaveDialog(context, suggestName, tag, length, webCallback);
                        }
                    });
                }

                @Override
                public void doCancel() {

                }
            });
        }
    }

    /**
     * Makes sure the download directory exists before the dialog. The size shows formatted when
     * length > 0, otherwise the unknown text. length is cast to int for the dialog, so values
     * above Integer.MAX_VALUE wrap. tag goes into the path position, so it is what the OK button
     * checks against the storage root and hands to webCallback.
     */
    private void showSaveDialog(Context context, String suggestName, String tag, long length, ValueCallback webCallback) {
        Context applicationContext = context.getApplicationContext();
        final String path = LePathProcessor.getFullPathWithoutCategory(applicationContext);
        LeDownloadFileHelper.makeSureDirectoryExist(path);

        String unknownSize = context.getString(R.string.common_unknown);
        String formattedLength = length > 0 ? LeStringUtil.formatFileSize(length) : unknownSize;
        showOptionDialogWithCallback(context, formattedLength, suggestName, tag, (int) length, webCallback);
    }

    public boolean verifySpace(Context ctx, long length) {
        return Helpers.verifySpace(ctx, length, getDownloadingSpace());
    }

    /**
     * Registers a file that is already written with the manager; it does nothing while
     * mDownloadManager is null.
     */
    public void addBlobCompletedDownload(String suggestName, String name, String type, long length, String filename) {
        if (mDownloadManager != null) {
            mDownloadManager.addCompletedDownload(suggestName, name, true, type, name, length, false, filename);
        }
    }

    /**
     * Works like addBlobCompletedDownload but uses a fixed text/html type and passes path for both
     * path arguments.
     */
    public void addCompletedDownload(String title, String path, long length, String filename) {
        if (mDownloadManager != null) {
            mDownloadManager.addCompletedDownload(title, path, true, "text/html", path, length, false, filename);
        }
    }

    /**
     * Uses the same permission flow as startSaveBlob; without a main activity nothing is saved and
     * no toast appears.
     */
    public void saveImageFromData(final Context context, final String imageData) {
        Activity activity = LeMainActivity.sInstance;
        if (activity == null) {
            return;
        }
        String title = context.getString(R.string.permission_storage_title);
        String content = context.getString(R.string.permission_storage_des);
        int hasStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // no storage permission check on API 33 and above
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            saveImage(context, imageData);
        }
        else{
            LePermissionManager.getInstance().showPermissionDialog(activity, title, content, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnGrantedPermission() {
                            saveImage(context, imageData);
                        }
                    });
                }

                @Override
                public void doCancel() {

                }
            });
        }
    }

    /**
     * The file name is a fixed prefix plus the local time to the second and .jpg, so two saves
     * within the same second get the same path. Decoding and JPEG writing run on a high-priority
     * pool thread, and the result is reported on the main thread, where a success is also recorded
     * as a completed download with the file's size.
     */
    private void saveImage(final Context context, final String imageData) {
        Date nowTime = new Date();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String fileSuffix = ".jpg";
        final String filename = "图片_" + formater.format(nowTime) + fileSuffix;
        Context applicationContext = context.getApplicationContext();
        String path = LePathProcessor.getFullPathWithoutCategory(applicationContext);
        LeDownloadFileHelper.makeSureDirectoryExist(path);
        final String path2File = path + File.separator + filename;
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                Bitmap bimap = LeBitmapUtil.stringtoBitmap(imageData);
                // A string that does not decode to a bitmap counts as a failure without touching
                // the disk.
                final boolean fResult =  bimap != null ? LeUtils.saveJPEGBitmap(bimap, path2File) : false;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fResult) {
                            File file = new File(path2File);
                            getInstance().addCompletedDownload(filename, path2File, file.length(), "");
                            Context toastContext = LeContextContainer.sContext;
                            if (toastContext != null) {
                                Toast.makeText(toastContext, R.string.save_file_already, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Context toastContext = LeContextContainer.sContext;
                            if (toastContext != null) {
                                Toast.makeText(toastContext, R.string.download_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * OK cancels the old completion notification and restarts the download with SSL errors
     * ignored. Cancel also cancels the notification, then deletes the record and its file.
     * Floating views are cleared before the dialog shows.
     */
    public void showSSLErrorDialog(Context context, long id) {
        final LeDialog popupDialog = new LeDialog(context);
        final LeFrameDialogContent content = new LeFrameDialogContent(context);
        content.setMessage(R.string.download_ssl_continue);
        content.setTitle(R.string.ssl_warning);
        content.setPositiveButtonText(R.string.ssl_continue);

        content.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove old notification
                removeCompleteNotificationById(context, id);
                LeDownloadManager.getInstance().restartDownloadIgnoreSSL(id);
                popupDialog.dismiss();
            }
        });

        content.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove old notification
                removeCompleteNotificationById(context, id);
                LeDownloadManager.getInstance().deleteDownloadWithFiles(id);
                popupDialog.dismiss();
            }
        });
        LeControlCenter.getInstance().ClearFloatView();
        popupDialog.setContentView(content);
        popupDialog.showWithAnim();
    }

    /**
     * Cancels by the tag 'complete' and the id cast to int, the same key
     * removeCompleteNotification uses; errors are ignored.
     */
    private void removeCompleteNotificationById(Context context, long id) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel("complete", (int) id);
        } catch (Exception e) {

        }
    }

    private void removeCompleteNotification(long id) {
        NotificationManager notificationManager = (NotificationManager) LeContextContainer.sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("complete", (int) id);
    }

    /**
     * Cancels the 'active' notification, which has a constant id.
     */
    private void removeDownloadingNotification() {
        NotificationManager notificationManager = (NotificationManager) LeContextContainer.sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("active", 201412);
    }

    /**
     * Skips a repeat of the immediately preceding id: calls with 7, 7 retry once, while 7, 8, 7
     * retry three times. The id is recorded even when the retry is skipped.
     */
    public void connectionResetRestartDownload(long downloadId) {
        LeLog.i("ConnectionResetDownload", "connectionResetRestartDownload:" + downloadId);
        if (downloadId != mConnectionResetDownLoadId) {
            LeDownloadManager.getInstance().retryConnectionResetDownload(downloadId);
        }
        mConnectionResetDownLoadId = downloadId;
        LeLog.i("ConnectionResetDownload", "connectionResetRestartDownload  mConnectionResetDownLoadId:" + downloadId);
    }

    /**
     * Sends one download event with the file type as its first parameter.
     */
    private void  sendStatistics(String event_name, String type) {
        ParamMap downloadCompleteParamMap = new ParamMap();
        downloadCompleteParamMap.put(1, "download_type", type);
        LeStatisticsManager.trackEvent(event_name, "download", null, 0, downloadCompleteParamMap);
    }

    /**
     * Called on the UI thread after loadItemModel has rebuilt the list and refreshed the view.
     */
    public interface LoadModelSuccessCallback {
        void loadModelSuccess();
    }
}
