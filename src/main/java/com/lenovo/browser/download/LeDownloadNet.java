/*
 * Runs the pre-start steps of one download on its own thread. From the response header info it
 * works out a file name and a destination, may ask a store lookup service about APK downloads, and
 * then either shows an option dialog or confirms straight away. The thread blocks twice on
 * mPendingLock: first until the lookup reports back, then until onDialogClosed is called from the
 * dialog side. A confirmed option reaches the caller through LeDownloadNetCallback only after
 * confirmOption has verified free space and the file info allows saving.
 */
package com.lenovo.browser.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.lenovo.browser.LeSharedPrefManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.download.facade.LeUserOptionDialog;

import java.io.File;
import java.net.URL;
import java.util.Collection;

public class LeDownloadNet extends Thread {
    /**
     * Each constructor argument is stored unchanged and read later on this thread by run and
     * preConnect.
     */
    private Context mContext = null;
    private DownloadManager.Request mRequest;
    private URL mUrl;
    private String mFileName;
    private Collection<Pair<String, String>> mRequestHeaders;
    private String mUserAgent;
    private boolean mShowOption;
    private LeDownloadNetCallback mCallback;
    /**
     * Header info passed to preConnect by run; mCallbackInfo is the object that copy is called on.
     */
    private DownloadThread.HeaderInfo mHeaderInfo;
    private DownloadThread.HeaderInfo mCallbackInfo;

    private LeUiProcessor mUiProcessor;
    /**
     * Shared monitor for both blocking waits: the store lookup in checkFromLestore and the option
     * dialog in userOption. onDialogClosed and the lookup listener notify on it.
     */
    private Object mPendingLock = new Object();
    /**
     * Set only by confirmOption after the space check passes. preConnect reads it and then clears
     * it, so a later call never reuses an old choice.
     */
    private LeUserOptionDialog.LeOptionInfo mConfirmedInfo;
    /**
     * Filled by the lookup listener in checkFromLestore and copied into the option info by
     * userOption; null means nothing to pass on.
     */
    private String lestoreSafeInfo = null;
    private String lestoreSafeDown = null;

    /**
     * Receives the confirmed option once the dialog flow ends and the file can be saved.
     */
    public interface LeDownloadNetCallback {
        public void onDialogClosed(LeUserOptionDialog.LeOptionInfo info);
    }

    /**
     * Carries the name-related response headers and the chosen destination that are used to build
     * the saved file. mContinious is set true in preConnect once an option is confirmed.
     */
    public static class LeFilenameInfo {
        public String mUrl;
        public String mHint;
        public String mContentDisposition;
        public String mContentLocation;
        public String mMimeType;
        public int mDestination;
        public long mContentLength;
        public boolean mContinious;
        public boolean mCouldSave;

        public LeFilenameInfo(String url, String hint, String contDis, String contLoc, String mimeType,
                int destination, long contentLength) {
            mUrl = url;
            mHint = hint;
            mContentDisposition = contDis;
            mContentLocation = contLoc;
            mMimeType = mimeType;
            mDestination = destination;
            mContentLength = contentLength;
        }

        /**
         * mHint holds the destination URI string in preConnect, so this returns its last path
         * segment.
         */
        public String getOriginalFileName() {
            return fetchNameFromPath(Uri.parse(mHint).getPath());
        }

        /**
         * Returns the text after the last separator, for example "/sdcard/Download/a.apk" gives
         * "a.apk". A path ending in a separator gives an empty string, a path with no separator is
         * returned unchanged, and null stays null.
         */
        public static String fetchNameFromPath(String pathName) {
            if (pathName != null) {
                int last = pathName.lastIndexOf(File.separator);
                if (last != -1) {
                    pathName = pathName.substring(last + 1, pathName.length());
                }
            }
            return pathName;
        }
    }

    public LeDownloadNet(Context context, DownloadManager.Request request, URL url, String fileName,
            Collection<Pair<String, String>> requestHeaders, String userAgent, boolean showOption,
            LeDownloadNetCallback callback, DownloadThread.HeaderInfo headerInfo,
            DownloadThread.HeaderInfo callbackInfo) {
        mContext = context;
        mRequest = request;
        mUrl = url;
        mFileName = fileName;
        mRequestHeaders = requestHeaders;
        mUserAgent = userAgent;
        mShowOption = showOption;
        mCallback = callback;
        mHeaderInfo = headerInfo;
        mCallbackInfo = callbackInfo;
        // The UI processor gets a reference to this thread so the dialog side can call back into
        // confirmOption and onDialogClosed.
        mUiProcessor = new LeUiProcessor(this);
    }

    @SuppressWarnings("unused")
    private void checkFromLestore(final String url, final int size, final String mimeType,
            final String name) {
        // Only APK downloads go on: the APK MIME type, or a generic octet-stream whose name ends
        // in ".apk". Anything else returns before any network lookup.
        boolean result = false;
        if (null == mimeType)
            return;
        boolean normalStore = mimeType.equals("application/vnd.android.package-archive");
        boolean lestoreStore = (mimeType.equals("application/octet-stream")
                && (null != name && name.endsWith(".apk")));
        result = normalStore || lestoreStore;
        if (!result)
            return;

        if (mShowOption) {
            boolean black = false;
            black = !checkOriginUrlToSafe(url);
            // A stored switch value of 0 turns the lookup off; 0 is also the default when the
            // preference is unset.
            int configSwitch = LeSharedPrefManager.getFactory().createCommonHelper()
                    .getInt(mContext, "pref_LeDownloadConfigTask_status", 0);
            if (configSwitch == 0) {
                return;
            }
            if (black) {
                return;
            }
            // A one-element array serves as a mutable flag the anonymous listener can set. The
            // wait loop checks it, so a callback that fires before the wait starts, or a spurious
            // wakeup, cannot leave the thread stuck or let it run on early.
            final boolean[] lookupDone = new boolean[1];
            new LeDownloadAMSTask(url, size, new LeDownloadAMSTask.LeDownloadAMSListener() {
                @Override
                public void onSuccess(LeDownloadAMSTask.AMSInfo info) {
                    // A null info leaves both fields as they were but still releases the waiting
                    // thread below.
                    if (info != null) {
                        // Status 3 keeps only the info string and clears the store link. Status 2
                        // keeps both. Any other status clears both. When present, the icon URL is
                        // appended as an "&icon=" parameter.
                        if (info.data_status == 3) {
                            if (info.data_appDownloadInfo != null
                                    && info.data_appDownloadInfo.length() > 0) {
                                lestoreSafeInfo = info.data_appDownloadInfo;
                                if (info.data_iconUrl != null && info.data_iconUrl.length() > 0) {
                                    lestoreSafeInfo = lestoreSafeInfo + "&icon="
                                            + info.data_iconUrl;
                                }
                            } else {
                                lestoreSafeInfo = null;
                            }
                            lestoreSafeDown = null;
                        } else if (info.data_status == 2) {
                            if (info.data_storeDownurl != null
                                    && info.data_storeDownurl.length() > 0) {
                                lestoreSafeDown = info.data_storeDownurl;
                            } else {
                                lestoreSafeDown = null;
                            }
                            if (info.data_appDownloadInfo != null
                                    && info.data_appDownloadInfo.length() > 0) {
                                lestoreSafeInfo = info.data_appDownloadInfo;
                                if (info.data_iconUrl != null && info.data_iconUrl.length() > 0) {
                                    lestoreSafeInfo = lestoreSafeInfo + "&icon="
                                            + info.data_iconUrl;
                                }
                            } else {
                                lestoreSafeInfo = null;
                            }
                        } else {
                            lestoreSafeInfo = null;
                            lestoreSafeDown = null;
                        }
                    }
                    synchronized (mPendingLock) {
                        lookupDone[0] = true;
                        mPendingLock.notifyAll();
                    }
                }

                @Override
                public void onFail() {
                    // A failed lookup clears both fields, so userOption falls back to the plain
                    // dialog.
                    lestoreSafeInfo = null;
                    lestoreSafeDown = null;
                    synchronized (mPendingLock) {
                        lookupDone[0] = true;
                        mPendingLock.notifyAll();
                    }
                }
            }).start();
            // Block this download thread until the store lookup reports back
            synchronized (mPendingLock) {
                while (!lookupDone[0]) {
                    try {
                        mPendingLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt stops the wait at once, and the fields keep whatever the
                        // listener has set by then.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns false, which checkFromLestore treats as a block, for a fixed list of store host
     * prefixes over http and https, and for null.
     */
    private boolean checkOriginUrlToSafe(String url) {
        if (url == null)
            return false;
        if (url.startsWith("http://3g.appmarket.example") || url.startsWith("http://www.appmarket.example")
                || url.startsWith("http://apk.appmarket.example")
                || url.startsWith("http://f.mb.appmarket.example")
                || url.startsWith("http://ams.appmarket.example")
                || url.startsWith("https://3g.appmarket.example")
                || url.startsWith("https://www.appmarket.example")
                || url.startsWith("https://apk.appmarket.example")
                || url.startsWith("https://f.mb.appmarket.example")
                || url.startsWith("https://ams.appmarket.example")
                || url.startsWith("http://app.vendorstore.example")
                || url.startsWith("https://app.vendorstore.example")) {
            return false;
        }
        if (url.contains("//")) {
            int start = url.indexOf("//"), end = -1;
            if (url.contains(".com"))
                end = url.indexOf(".com");
            else if (url.contains(".cn"))
                end = url.indexOf(".cn");
            if (start > 0 && end > start) {
                String keyword = url.substring(start, end);
                if (keyword.contains("appmarket"))
                    return false;
            }
        }
        return true;
    }

    /**
     * Builds the dialog data: a readable size, a bare file name and the default save folder.
     */
    private LeUserOptionDialog.LeOptionInfo generateOptionInfo(String filename, String url,
            DownloadThread.HeaderInfo hdrInfo) {
        String size = getFileSize(hdrInfo.mContentLength);
        if (filename != null) {
            int last = filename.lastIndexOf(File.separator);
            if (last != -1) {
                // A name that ends in a separator has nothing after it, so a unique name is
                // guessed from the URL and headers instead, the same as when the name is null.
                if (last + 1 < filename.length()) {
                    filename = filename.substring(last + 1, filename.length());
                } else {
                    filename = Helpers.guessUniqueFileName(url, hdrInfo.mContentDisposition,
                            hdrInfo.mMimeType);
                }
            }
        } else {
            filename = Helpers.guessUniqueFileName(url, hdrInfo.mContentDisposition,
                    hdrInfo.mMimeType);
        }
        String path = LePathProcessor.getFullPathWithoutCategory();
        return new LeUserOptionDialog.LeOptionInfo(size, filename, path, (int) hdrInfo.mContentLength);
    }

    private String getFileSize(long size) {
        // A zero or negative length shows the localized "unknown" label instead of a formatted
        // size.
        return size > 0 ? LeStringUtil.formatFileSize(size) : mContext
                .getString(R.string.common_unknown);
    }

    private void userOption(String filename, String url, DownloadThread.HeaderInfo hdrInfo,
            LeFilenameInfo filenameInfo) {
        final LeUserOptionDialog.LeOptionInfo optionInfo = generateOptionInfo(filename, url, hdrInfo);
        // The file info and request travel with the option so the dialog side can hand them back
        // through confirmOption.
        optionInfo.mFilenameInfo = filenameInfo;
        optionInfo.mRequest = mRequest;

        if (mShowOption) {
            if (null != lestoreSafeInfo) {
                optionInfo.mLestoreSafeInfo = lestoreSafeInfo;
            }
            if (null != lestoreSafeDown) {
                optionInfo.mLestoreSafeDown = lestoreSafeDown;
            }
            // When the lookup returned anything, the dialog type depends on whether a specific
            // store package is installed. With no lookup data, the regular dialog is shown.
            if (null != lestoreSafeDown || null != lestoreSafeInfo) {
                boolean hasStore = LeAndroidUtils.isInstalled("com.lenovo.leos.appstore.pad");
                if (hasStore) {
                    mUiProcessor.showOptionDialogFromDlThread(optionInfo);
                } else {
                    mUiProcessor.showOptionLeStoreSafeFormD1Thread(optionInfo);
                }
            } else {
                mUiProcessor.showOptionDialogFromDlThread(optionInfo);
            }
            // Block until the dialog is closed (see onDialogClosed)
            synchronized (mPendingLock) {
                // The loop ends after the first wakeup, whatever woke it, because the dialog side
                // signals only through onDialogClosed.
                boolean waiting = true;
                while (waiting) {
                    try {
                        mPendingLock.wait();
                        waiting = false;
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        } else {
            // With no dialog the option is confirmed at once, so mConfirmedInfo is set before this
            // returns if there is enough space.
            confirmOption(optionInfo);
        }
    }

    /**
     * Returns true and records the option only if the download manager accepts the content length
     * as fitting in free space. Otherwise it posts a toast to the UI thread, because Android only
     * shows toasts from a thread with a Looper.
     */
    public boolean confirmOption(LeUserOptionDialog.LeOptionInfo optionInfo) {
        boolean queuedToDownload = false;
        if (LeDownloadManager.getInstance().verifySpace(mContext,
                optionInfo.mFilenameInfo.mContentLength)) {
            mConfirmedInfo = optionInfo;
            queuedToDownload = true;
        } else {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {

                @Override
                public void runSafely() {
                    Toast.makeText(mContext, mContext.getString(R.string.download_no_space),
                            Toast.LENGTH_SHORT).show();
                }

            });
        }
        return queuedToDownload;
    }

    public URL getUrl() {
        return mUrl;
    }

    /**
     * Wakes the download thread blocked in userOption. Callers should call confirmOption first if
     * the user accepted, so mConfirmedInfo is set before preConnect reads it.
     */
    public void onDialogClosed() {
        synchronized (mPendingLock) {
            mPendingLock.notifyAll();
        }
    }

    /**
     * Main sequence: name the file, set the request destination, build the filename info and save
     * file, run the store lookup, ask the user, then pass on the confirmed option. The lookup and
     * the dialog step can each block this thread.
     */
    public void preConnect(Context context, URL url, String filename,
            Collection<Pair<String, String>> headers, String userAgent,
            DownloadThread.HeaderInfo headerInfo) {
        // The incoming headers are copied and hdrInfo is used from here on; the headerInfo
        // argument is not read again.
        final DownloadThread.HeaderInfo hdrInfo = mCallbackInfo.copy(headerInfo);
        if (filename != null) {
            filename = Helpers.getFilenameByMimeType(filename, hdrInfo.mMimeType);
        } else {
            filename = Helpers.guessFileName(url.toString(), hdrInfo.mContentDisposition,
                hdrInfo.mMimeType);
        }
        // If the destination cannot be set up, the method stops with no dialog, callback or toast.
        // A null name skips this check.
        if (filename != null && !LeDownloadManager.setupDestinationPath(mRequest, filename)) {
            return;
        }

        String name = hdrInfo.mContentDisposition;
        String loca = hdrInfo.mContentLocation;
        String mime = hdrInfo.mMimeType;
        long length = hdrInfo.mContentLength;

        // The destination URI string becomes the hint that getOriginalFileName parses.
        LeFilenameInfo filenameInfo = new LeFilenameInfo(url.toString(), mRequest
                .getDestinationUri().toString(), name, loca, mime, 4, length);
        filename = Helpers.generateSaveFile(context, filenameInfo, false);

        String mimeType = hdrInfo.mMimeType;
        int sizeType = (int) hdrInfo.mContentLength;
        checkFromLestore(url.toString(), sizeType, mimeType, filename);

        // Uses mUrl rather than the url argument; run passes the same value for both.
        userOption(filename, mUrl.toString(), hdrInfo, filenameInfo);

        if (mConfirmedInfo != null) {
            mConfirmedInfo.mFilenameInfo.mContinious = true;
            // mCouldSave is read from the confirmed file info. When it is false, the user sees the
            // no-space toast and the callback is not called.
            if (mConfirmedInfo.mFilenameInfo.mCouldSave) {
                if (!TextUtils.isEmpty(hdrInfo.mReferer)) {
                    mConfirmedInfo.setReferer(hdrInfo.mReferer);
                }
                if (!TextUtils.isEmpty(hdrInfo.mContentDisposition)) {
                    mConfirmedInfo.setContentDis(hdrInfo.mContentDisposition);
                }
                if (mCallback != null) {
                    mCallback.onDialogClosed(mConfirmedInfo);
                }
            } else {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {

                    @Override
                    public void runSafely() {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.download_no_space),
                                Toast.LENGTH_SHORT).show();
                    }

                });
            }
            // Cleared whichever branch ran, so an option is handed over at most once per
            // confirmation.
            mConfirmedInfo = null;
        }
    }

    @Override
    public void run() {
        // All the work happens in preConnect on this thread. No Runnable is passed to the
        // superclass, so super.run then does nothing.
        preConnect(mContext, mUrl, mFileName, mRequestHeaders, mUserAgent,
                mHeaderInfo);
        super.run();
    }

}
