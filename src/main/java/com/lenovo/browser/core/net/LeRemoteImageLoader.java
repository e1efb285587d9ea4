/*
 * Loads one picture, preferring a file at dir/name and falling back to a download. load runs on
 * LeHttpNet.EXECUTOR. Unless forceRemote is set, it decodes the file first; otherwise it fetches
 * the bytes with LeNetTask, decodes them, reports the picture and then writes the raw bytes to the
 * file. Each run ends in onCacheLoaded, onException or onRemoteLoaded, and onRemoteLoaded may be
 * followed by onCacheSaved. mBitmap holds the last decoded picture until deleteImage.
 */
package com.lenovo.browser.core.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.browser.core.LeLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Loads a picture that lives on a server and is kept in a local file (dir/name): the file when it
 * is there (unless forceRemote), else the download, which is then saved. Answers come on a
 * background thread.
 */
public class LeRemoteImageLoader {
    /**
     * Reason codes passed to onException: no URL, no data from the network, or bytes that would
     * not decode.
     */
    public static final byte REASON_NO_URL = 1;
    public static final byte REASON_NET = 2;
    public static final byte REASON_DECODE = 3;

    public interface LeRemoteImageLoaderListener {
        void onCacheLoaded(Bitmap bitmap);

        void onCacheSaved(String url, Bitmap bitmap);

        void onRemoteLoaded(Bitmap bitmap);

        void onException(byte reason);
    }

    private final String mDir;
    private final String mName;
    private final String mUrl;
    private final boolean mForceRemote;
    private LeRemoteImageLoaderListener mListener;
    private Bitmap mBitmap;

    public LeRemoteImageLoader(Context context, String dir, String name, String url, boolean forceRemote) {
        mDir = dir;
        mName = name;
        mUrl = url;
        mForceRemote = forceRemote;
    }

    public void setListener(LeRemoteImageLoaderListener listener) {
        mListener = listener;
    }

    /**
     * Null when dir or name is missing; then nothing is read or saved, and every load downloads.
     */
    private File cacheFile() {
        return mDir == null || mName == null ? null : new File(mDir, mName);
    }

    public void loadRemoteImage() {
        LeHttpNet.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        LeRemoteImageLoaderListener l = mListener;
        File file = cacheFile();
        // A file that exists but does not decode falls through to the download, which then
        // overwrites it.
        if (!mForceRemote && file != null && file.isFile()) {
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            if (bm != null) {
                mBitmap = bm;
                if (l != null) l.onCacheLoaded(bm);
                return;
            }
        }
        if (mUrl == null || mUrl.length() == 0) {
            if (l != null) l.onException(REASON_NO_URL);
            return;
        }
        byte[] data;
        try {
            // A non-2xx answer gives null and an exception is logged; both end as REASON_NET.
            data = new LeNetTask(mUrl).execute();
        } catch (Throwable t) {
            LeLog.w("LeRemoteImageLoader", mUrl + ": " + t);
            data = null;
        }
        if (data == null) {
            if (l != null) l.onException(REASON_NET);
            return;
        }
        // Decoding comes before saving, so bytes that are not a picture are never written to the
        // file.
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bm == null) {
            if (l != null) l.onException(REASON_DECODE);
            return;
        }
        mBitmap = bm;
        // Reported before the save, so the listener gets the picture even when writing the file
        // fails.
        if (l != null) l.onRemoteLoaded(bm);
        if (file != null) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            // The downloaded bytes are stored as they came, not re-encoded; onCacheSaved fires
            // only after they were all written.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                if (l != null) l.onCacheSaved(mUrl, bm);
            } catch (Exception e) {
                LeLog.e(e);
            }
        }
    }

    /** Lets go of the loaded picture (the file stays). */
    public void deleteImage() {
        // The file stays, and any Bitmap already handed to the listener is unaffected.
        mBitmap = null;
    }
}
