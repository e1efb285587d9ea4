/*
 * Runs one download on Downer's executor. execute rejects bad input, disallowed mobile data, or a
 * file that already matches, and otherwise submits itself. run then streams the body into the
 * storage file, saves a resume record in DownerRepository as it goes, verifies the checksum and
 * reports the result. Callbacks reach the main thread through mMain. Make all settings with the
 * setters before execute, because run reads them later on a pool thread.
 */
package com.lenovo.browser.version.download.downer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.version.download.Downer;
import com.lenovo.browser.version.download.DownerException;
import com.lenovo.browser.version.download.DownerUtil;
import com.lenovo.browser.version.download.model.DownerBuffer;
import com.lenovo.browser.version.download.model.DownerRepository;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One update download: built with the setters, started by execute. It fetches the URL with
 * OkHttp into the storage file (continuing a partial file when Downer supports ranges), reports
 * progress, checks the SHA-256 or MD5 given, and installs the APK when asked to.
 */
public class DownerRequest implements Runnable {
    private static final String CHANNEL_ID = "downer";
    /**
     * Each request takes the next value, so concurrent downloads post separate notifications.
     */
    private static final AtomicInteger sNextNotifyId = new AtomicInteger(0x5D0000);
    private static OkHttpClient sClient;

    /**
     * Fixed for this request, so progress updates replace one notification and stop can cancel it.
     */
    public final int NOTIFY_ID = sNextNotifyId.incrementAndGet();
    private final Object mMob;
    private final Downer mDowner;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Context mContext;
    private DownerCallBack<Object> mCallBack;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private Bitmap mIcon;
    private File mStorage;
    private String mSha256;
    private String mMd5;
    private boolean mOverride;
    private boolean mAutoInstall;
    private boolean mNotify;
    private boolean mAllow4G = true;
    /**
     * Volatile because cancle runs on another thread than the read loop that checks it.
     */
    private volatile boolean mCancelled;

    /**
     * Override, auto-install and notify are copied here, so later changes on Downer do not reach
     * this request; this request's own setters change them for it alone.
     */
    public DownerRequest(Object mob, Downer downer) {
        mMob = mob;
        mDowner = downer;
        mOverride = downer.isOverride();
        mAutoInstall = downer.isAutoInstallEnabled();
        mNotify = downer.isNotify();
    }

    public DownerRequest setUrl(String url) {
        mUrl = url;
        return this;
    }

    public DownerRequest setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DownerRequest setDescription(String description) {
        mDescription = description;
        return this;
    }

    public DownerRequest setIcon(Bitmap icon) {
        mIcon = icon;
        return this;
    }

    public DownerRequest setStorage(File storage) {
        mStorage = storage;
        return this;
    }

    public DownerRequest setSha256(String sha256) {
        mSha256 = sha256;
        return this;
    }

    public DownerRequest setMd5(String md5) {
        mMd5 = md5;
        return this;
    }

    public DownerRequest setOverride(boolean override) {
        mOverride = override;
        return this;
    }

    public DownerRequest setAutoInstallEnabled(boolean autoInstall) {
        mAutoInstall = autoInstall;
        return this;
    }

    public DownerRequest needNotify(boolean notify) {
        mNotify = notify;
        return this;
    }

    /** Whether the download may use mobile data. */
    public DownerRequest allow4G(boolean allow) {
        mAllow4G = allow;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    @SuppressWarnings("unchecked")
    public void execute(Context context, DownerCallBack callBack) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCallBack = callBack;
        // Every rejection here ends in onStop through stop, and the request is never submitted.
        if (TextUtils.isEmpty(mUrl) || mStorage == null) {
            stop(new DownerException("No URL or storage file"));
            return;
        }
        if (!mAllow4G && isMobileNetwork()) {
            stop(new DownerException("Mobile data is not allowed for this download"));
            return;
        }
        // An existing file counts as done only when a hash was given and matches. Without a hash,
        // or with override set, the file is downloaded again.
        if (!mOverride && mStorage.exists()
                && (!TextUtils.isEmpty(mSha256) || !TextUtils.isEmpty(mMd5)) && checksumMatches()) {
            complete();
            return;
        }
        if (!mDowner.submit(mUrl, this)) {
            stop(new DownerException("Already downloading " + mUrl));
        }
    }

    /** Stops the download; the callback gets onStop. */
    public void cancle() {
        mCancelled = true;
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private boolean checksumMatches() {
        // SHA-256 wins when both hashes are set, and an unhashable file gives a mismatch. With no
        // hash the result is true, so run accepts any complete file.
        if (!TextUtils.isEmpty(mSha256)) return mSha256.equalsIgnoreCase(DownerUtil.digest(mStorage, "SHA-256"));
        if (!TextUtils.isEmpty(mMd5)) return mMd5.equalsIgnoreCase(DownerUtil.digest(mStorage, "MD5"));
        return true;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) sClient = new OkHttpClient();
        return sClient;
    }

    @Override
    public void run() {
        DownerRepository repository = DownerRepository.getInstance(mContext);
        try {
            long start = 0;
            DownerBuffer buffer = mDowner.isSupportRange() ? repository.getUpgradeBuffer(mUrl) : null;
            if (buffer != null && mStorage.exists()) {
                start = Math.min(mStorage.length(), buffer.getBufferLength());
            } else if (mStorage.exists()) {
                mStorage.delete();
            }
            Request.Builder request = new Request.Builder().url(mUrl);
            if (start > 0) request.addHeader("Range", "bytes=" + start + "-");
            try (Response response = client().newCall(request.build()).execute()) {
                if (response.code() != 200 && response.code() != 206) {
                    throw new DownerException("HTTP " + response.code() + " for " + mUrl);
                }
                // A 200 means the whole file came despite any Range, so writing restarts at byte
                // 0.
                if (response.code() == 200) start = 0;
                long length = response.body().contentLength();
                // contentLength is -1 when the server sends no length. total is then 0, progress
                // shows 0%, and the length check after the loop is skipped.
                final long total = length < 0 ? 0 : start + length;
                mMain.post(() -> mCallBack.onConnected(this));
                File parent = mStorage.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                long have = start;
                long lastReport = 0;
                byte[] bytes = new byte[16 * 1024];
                try (InputStream in = response.body().byteStream();
                        RandomAccessFile out = new RandomAccessFile(mStorage, "rw")) {
                    // Truncates anything past the resume point (all of it after a 200) before
                    // writing continues at have.
                    out.setLength(have);
                    out.seek(have);
                    int n;
                    while ((n = in.read(bytes)) != -1) {
                        if (mCancelled) throw new DownerException("Cancelled");
                        out.write(bytes, 0, n);
                        have += n;
                        long now = System.currentTimeMillis();
                        // Reports and record saves are throttled to once per 300 ms; lastReport
                        // starts at 0, so the first chunk reports at once.
                        if (now - lastReport >= 300) {
                            lastReport = now;
                            progress(total, have);
                            if (mDowner.isSupportRange()) saveBuffer(repository, total, have);
                        }
                    }
                }
                // A final report, so the last count arrives even inside a 300 ms window.
                progress(total, have);
                // Example: total 10000 with have 9000 throws, and the catch records the 9000 bytes
                // for resuming.
                if (total > 0 && have != total) throw new DownerException("Incomplete download of " + mUrl);
            }
            if (!checksumMatches()) {
                // The failed file is deleted so the next run starts from zero. With no file left,
                // the catch saves no new record.
                mStorage.delete();
                throw new DownerException("Checksum mismatch for " + mUrl);
            }
            if (mDowner.isAutoclean()) {
                saveBuffer(repository, 0, 0);
            }
            complete();
        } catch (DownerException e) {
            // On failure the bytes on disk are recorded with total 0, so the next run can resume
            // from that length.
            if (mDowner.isSupportRange() && mStorage.exists()) saveBuffer(repository, 0, mStorage.length());
            stop(e);
        } catch (IOException | RuntimeException e) {
            if (mDowner.isSupportRange() && mStorage.exists()) saveBuffer(repository, 0, mStorage.length());
            stop(new DownerException(String.valueOf(e.getMessage()), e));
        } finally {
            // Runs on every outcome, so the URL leaves Downer's running map and can be submitted
            // again.
            mDowner.finished(mUrl, this);
        }
    }

    private void saveBuffer(DownerRepository repository, long total, long have) {
        DownerBuffer buffer = new DownerBuffer();
        buffer.setDownloadUrl(mUrl);
        buffer.setFileMd5(mMd5);
        buffer.setFileLength(total);
        buffer.setBufferLength(have);
        buffer.setBufferParts(new ArrayList<DownerBuffer.BufferPart>());
        buffer.setLastModified(System.currentTimeMillis());
        repository.setUpgradeBuffer(buffer);
    }

    /**
     * Example: have 2500 of total 10000 gives 25%, and total 0 gives 0. The notification is
     * updated on the calling thread, the callback on the main thread.
     */
    private void progress(final long total, final long have) {
        mMain.post(() -> mCallBack.onProgress(total, have));
        if (mNotify) notifyProgress(total <= 0 ? 0 : (int) (have * 100 / total), false);
    }

    private void complete() {
        // onCompleteInstall follows the installer launch, not a finished install.
        mMain.post(() -> {
            if (mNotify) notifyProgress(100, true);
            mCallBack.onComplete(mMob);
            if (mAutoInstall) {
                DownerUtil.installApk(mContext, mStorage.getPath());
                mCallBack.onCompleteInstall(mMob);
            }
        });
    }

    private void stop(final DownerException e) {
        mMain.post(() -> {
            if (mNotify) {
                NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) nm.cancel(NOTIFY_ID);
            }
            mCallBack.onStop(mMob, e);
        });
    }

    private void notifyProgress(int percent, boolean done) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        // Android O and later needs a channel; it is created once, and low importance keeps
        // updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // When done, the bar is removed (max 0), the text shows the description and the
        // notification becomes dismissible. setOnlyAlertOnce stops an alert on every percent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(mIcon)
                .setContentTitle(mTitle)
                .setContentText(done ? mDescription : percent + "%")
                .setOnlyAlertOnce(true)
                .setOngoing(!done)
                .setProgress(done ? 0 : 100, percent, false);
        nm.notify(NOTIFY_ID, builder.build());
    }
}
