/*
 * Each run claims one download row by switching it to running, streams the HTTP body into the
 * row's file, and writes progress and the final status back to that row. run loads the row and
 * claims it only from pending, running or waiting-for-network, and only while it is not deleted,
 * then calls transfer. Every later row write goes through update with onlyWhileRunning. Once the
 * row's status changes or deleted is set elsewhere, such a write matches nothing, and transfer
 * returns STATUS_RUNNING as a quiet stop. Exceptions become an SSL, data or waiting-for-network
 * status, and the shared OkHttp client is built once under the class lock.
 */
package com.lenovo.browser.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one download row through OkHttp into its file: resumes with a Range request when the row
 * allows it and bytes are on disk, writes progress to the row about twice a second, and stops when
 * the row leaves the running state (paused or removed). The final status goes to the row, and a
 * finished download is announced with android.intent.action.DOWNLOAD_COMPLETE.
 */
public class DownloadThread implements Runnable {
    private static final String TAG = "DownloadThread";
    /**
     * Minimum gap between progress writes and speed reports: with 500 ms a transfer reports at
     * most about twice a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;
    /**
     * Base client shared by all download threads; it is created lazily in client(), which is
     * static synchronized, so every access holds the class lock.
     */
    private static OkHttpClient sClient;

    /** Response headers that decide a download's name, type and size. */
    public static class HeaderInfo {
        public String mContentDisposition;
        public String mContentLocation;
        public String mMimeType;
        public String mReferer;
        public String mETag;
        public long mContentLength;

        /** Takes over the values of from and returns this object. */
        public HeaderInfo copy(HeaderInfo from) {
            // A null source leaves every field as it was; returning this lets callers write new
            // HeaderInfo().copy(old).
            if (from != null) {
                mContentDisposition = from.mContentDisposition;
                mContentLocation = from.mContentLocation;
                mMimeType = from.mMimeType;
                mReferer = from.mReferer;
                mETag = from.mETag;
                mContentLength = from.mContentLength;
            }
            return this;
        }
    }

    private final Context mContext;
    private final long mId;
    private final DownloadNotifier mNotifier;

    public DownloadThread(Context context, long id, DownloadNotifier notifier) {
        // Only the application context is kept, so the thread holds no reference to a
        // shorter-lived caller context such as an activity.
        mContext = context.getApplicationContext();
        mId = id;
        mNotifier = notifier;
    }

    /**
     * This thread's row, e.g. id 42 appends /42 to CONTENT_URI; every query and update in this
     * class targets only that row.
     */
    private Uri rowUri() {
        return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, mId);
    }

    private DownloadInfo load() {
        Cursor c = mContext.getContentResolver().query(rowUri(), null, null, null, null);
        if (c == null) return null;
        try {
            // Returns null when the row no longer exists, which makes run exit without any write;
            // the cursor is closed on every path.
            return c.moveToFirst() ? new DownloadInfo.Reader(mContext.getContentResolver(), c).newDownloadInfo(mContext) : null;
        } finally {
            c.close();
        }
    }

    /**
     * With onlyWhileRunning the write also requires status RUNNING and deleted 0, so a result of 0
     * means the row was paused, finished or removed since the last write, and callers treat that
     * as a stop signal. Without the flag the row is updated unconditionally.
     */
    private int update(ContentValues values, boolean onlyWhileRunning) {
        return mContext.getContentResolver().update(rowUri(), values,
                onlyWhileRunning ? Downloads.Impl.COLUMN_STATUS + " = " + Downloads.Impl.STATUS_RUNNING
                        + " AND " + Downloads.Impl.COLUMN_DELETED + " = 0" : null, null);
    }

    /**
     * The first call creates the shared client. With ignoreSSL a new client is derived from it
     * with its own socket factory and hostname verifier; if building that throws, the shared
     * client is returned instead.
     */
    private static synchronized OkHttpClient client(boolean ignoreSSL) {
        if (sClient == null) sClient = new OkHttpClient();
        if (!ignoreSSL) return sClient;
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[] {trustAll}, new SecureRandom());
            return sClient.newBuilder().sslSocketFactory(ssl.getSocketFactory(), trustAll)
                    .hostnameVerifier((host, session) -> true).build();
        } catch (Exception e) {
            return sClient;
        }
    }

    @Override
    public void run() {
        // A row that is gone leaves nothing to download.
        DownloadInfo info = load();
        if (info == null) return;
        ContentValues running = new ContentValues();
        running.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_RUNNING);
        // The claim is a conditional update: it only succeeds for a non-deleted row in pending,
        // running or waiting-for-network, so a row paused, completed or removed meanwhile is left
        // alone and the thread ends.
        if (mContext.getContentResolver().update(rowUri(), running, Downloads.Impl.COLUMN_DELETED + " = 0 AND "
                + Downloads.Impl.COLUMN_STATUS + " IN (" + Downloads.Impl.STATUS_PENDING + ","
                + Downloads.Impl.STATUS_RUNNING + "," + Downloads.Impl.STATUS_WAITING_FOR_NETWORK + ")", null) == 0) {
            return;
        }
        int status;
        String error = null;
        try {
            status = transfer(info);
        } catch (SSLException e) {
            status = Downloads.Impl.STATUS_SSL_ERROR;
            error = e.toString();
        } catch (IOException e) {
            error = e.toString();
            // String.valueOf turns a null message into the text "null" instead of throwing.
            if (String.valueOf(e.getMessage()).toLowerCase().contains("connection reset")) {
                Intent reset = new Intent("com.syteza.browser.DOWNLOAD_CONNECTION_RESET");
                reset.setPackage(mContext.getPackageName());
                reset.putExtra("extra_download_id", mId);
                mContext.sendBroadcast(reset);
            }
            // A failure while connected counts as a data error (495); without a connection the row
            // goes to waiting-for-network (195), which the claim at the top of run accepts again.
            status = isNetworkAvailable() ? Downloads.Impl.STATUS_HTTP_DATA_ERROR
                    : Downloads.Impl.STATUS_WAITING_FOR_NETWORK;
        }
        // The shown speed drops to 0 whatever the outcome.
        if (mNotifier != null) mNotifier.notifyDownloadSpeed(mId, 0);
        if (status == Downloads.Impl.STATUS_RUNNING) return; // left the running state: paused or removed
        ContentValues done = new ContentValues();
        done.put(Downloads.Impl.COLUMN_STATUS, status);
        if (error != null) done.put(Downloads.Impl.COLUMN_ERROR_MSG, error);
        // The final status is written only while the row is still running and not deleted. The
        // broadcast goes out only when that write reached the row and the status is 2xx, 4xx or
        // 5xx, so waiting-for-network is stored without a broadcast.
        if (update(done, true) > 0 && Downloads.Impl.isStatusCompleted(status)) {
            LeLog.i(TAG, "download " + mId + " finished with status " + status);
            Intent complete = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
            complete.setPackage(mContext.getPackageName());
            complete.putExtra("extra_download_id", mId);
            mContext.sendBroadcast(complete);
        }
    }

    /**
     * True only when an active network exists and reports connected; a missing ConnectivityManager
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Returns the final status, or STATUS_RUNNING when the row stopped running meanwhile. */
    private int transfer(DownloadInfo info) throws IOException {
        // Without a file name there is nowhere to write, so this fails as a file error before any
        // request is made.
        if (TextUtils.isEmpty(info.mFileName)) return Downloads.Impl.STATUS_FILE_ERROR;
        File file = new File(info.mFileName);
        // Bytes on disk count only when the row allows resuming; otherwise the download starts at
        // 0, and setLength below truncates the old file.
        long have = file.exists() && info.mAllowResume ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(info.mUri);
        if (info.mHeaders != null) {
            // Stored headers are one "Name: value" per line. A line without a colon, or with the
            // colon first, is skipped, and both sides are trimmed, so "Cookie : a=b" sends Cookie
            // with a=b.
            for (String line : info.mHeaders.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) request.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        // The row's referer is added only if the stored headers don't already carry one; the check
        // is a plain substring match on "Referer:".
        if (!TextUtils.isEmpty(info.mReferer) && (info.mHeaders == null || !info.mHeaders.contains("Referer:"))) {
            request.addHeader("Referer", info.mReferer);
        }
        // With 1,000 bytes on disk this sends Range bytes=1000-; with a stored ETag, If-Range lets
        // the server answer 200 with the whole file when the entity changed.
        if (have > 0) {
            request.addHeader("Range", "bytes=" + have + "-");
            if (info.mETag != null) request.addHeader("If-Range", info.mETag);
        }
        try (Response response = client(info.mIgnoreSSL).newCall(request.build()).execute()) {
            int code = response.code();
            // A 416 with every expected byte already on disk, e.g. have and mTotalBytes both
            // 5,000, means the file is complete.
            if (code == 416 && have > 0 && have == info.mTotalBytes) return Downloads.Impl.STATUS_SUCCESS;
            if (code != 200 && code != 206) {
                // Other 4xx and 5xx codes become the status itself, so a 404 ends the row with
                // status 404; any other code, such as 204, becomes STATUS_UNHANDLED_HTTP_CODE.
                return code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE;
            }
            // A 200 carries the full body even after a Range request, so writing restarts at
            // offset 0.
            if (code == 200) have = 0;
            ResponseBody body = response.body();
            long length = body.contentLength();
            // Total is known only when the body length is: a 206 with 4,000 bytes left after 1,000
            // on disk gives 5,000. An unknown length gives -1, which skips both the space check
            // and the final size check.
            long total = length < 0 ? -1 : have + length;
            // Only the bytes still to come need room, here total - have.
            if (total > 0 && !Helpers.verifySpace(mContext, total - have, 0)) {
                return Downloads.Impl.STATUS_INSUFFICIENT_SPACE_ERROR;
            }
            ContentValues start = new ContentValues();
            start.put(Downloads.Impl.COLUMN_TOTAL_BYTES, total);
            start.put(Downloads.Impl.COLUMN_CURRENT_BYTES, have);
            start.put(Downloads.Impl.COLUMN_ETAG, response.header("ETag"));
            if (TextUtils.isEmpty(info.mMimeType) && body.contentType() != null) {
                start.put(Downloads.Impl.COLUMN_MIME_TYPE, body.contentType().type() + "/" + body.contentType().subtype());
            }
            // If the row stopped running before the first write, the file is never opened.
            if (update(start, true) == 0) return Downloads.Impl.STATUS_RUNNING;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) return Downloads.Impl.STATUS_FILE_ERROR;
            byte[] buffer = new byte[16 * 1024];
            long lastTime = System.currentTimeMillis();
            long lastBytes = have;
            // Try-with-resources closes stream and file on every exit, including the early return
            // from the progress check.
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength(have) drops every byte past the resume point (all of them after a
                // 200), so old data cannot remain beyond the new end.
                out.setLength(have);
                out.seek(have);
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    have += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        // Speed is bytes per second over the last interval: 800,000 bytes in 500
                        // ms reports 1,600,000.
                        if (mNotifier != null) mNotifier.notifyDownloadSpeed(mId, (have - lastBytes) * 1000 / (now - lastTime));
                        ContentValues progress = new ContentValues();
                        progress.put(Downloads.Impl.COLUMN_CURRENT_BYTES, have);
                        // A 0 here means the row was paused or removed mid-transfer;
                        // STATUS_RUNNING tells run to leave the row untouched.
                        if (update(progress, true) == 0) return Downloads.Impl.STATUS_RUNNING;
                        lastTime = now;
                        lastBytes = have;
                    }
                }
            }
            // A body that ended short of the announced total, e.g. 4,500 of 5,000, is a data
            // error; the partial bytes stay on disk for a later resume.
            if (total > 0 && have != total) return Downloads.Impl.STATUS_HTTP_DATA_ERROR;
            ContentValues end = new ContentValues();
            end.put(Downloads.Impl.COLUMN_CURRENT_BYTES, have);
            // TOTAL_BYTES becomes the bytes actually written, which also fills it in when the
            // length was unknown (-1).
            end.put(Downloads.Impl.COLUMN_TOTAL_BYTES, have);
            // Success is returned only if this last write still found the row running.
            return update(end, true) == 0 ? Downloads.Impl.STATUS_RUNNING : Downloads.Impl.STATUS_SUCCESS;
        }
    }
}
