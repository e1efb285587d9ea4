package com.lenovo.browser.download;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download service: on every start and every change of the download table it starts a
 * DownloadThread for each pending row (and, when a network is up, each row waiting for one), and
 * refreshes the notifications. It stops itself when nothing is left to run. Bound through
 * IDownloadService it reports its pid and takes the notification click intent.
 */
public class DownloadService extends Service {
    private static final int MAX_PARALLEL = 3;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_PARALLEL);
    private final Set<Long> mActive = new HashSet<>();
    private final Map<Long, DownloadInfo> mDownloads = new HashMap<>();
    private Handler mHandler;
    private DownloadNotifier mNotifier;
    private ContentObserver mObserver;
    private boolean mBound;

    private final IDownloadService.Stub mBinder = new IDownloadService.Stub() {
        @Override
        public void setNotificationIntent(Intent intent) {
            mNotifier.setNotificationClickIntent(intent);
        }

        @Override
        public int getDownloadServicePid() {
            return Process.myPid();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
        mNotifier = new DownloadNotifier(this);
        mObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                updateDownloads();
            }
        };
        getContentResolver().registerContentObserver(Downloads.Impl.CONTENT_URI, true, mObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        mBound = true;
        updateDownloads();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBound = false;
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateDownloads();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mObserver);
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    private void updateDownloads() {
        Cursor cursor = getContentResolver().query(Downloads.Impl.CONTENT_URI, null, null, null, null);
        if (cursor == null) return;
        boolean networkUp = DownloadReceiver.isNetworkAvailable(this);
        boolean anyRunning = false;
        List<DownloadInfo> all = new ArrayList<>();
        try {
            DownloadInfo.Reader reader = new DownloadInfo.Reader(getContentResolver(), cursor);
            Set<Long> seen = new HashSet<>();
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl._ID));
                DownloadInfo info = mDownloads.get(id);
                if (info == null) {
                    info = reader.newDownloadInfo(this);
                    mDownloads.put(id, info);
                } else {
                    reader.updateFromDatabase(info);
                }
                seen.add(id);
                if (info.isDeleteDbRecord()) continue;
                all.add(info);
                boolean wanted = info.mStatus == Downloads.Impl.STATUS_PENDING
                        || info.mStatus == Downloads.Impl.STATUS_RUNNING
                        || (networkUp && info.mStatus == Downloads.Impl.STATUS_WAITING_FOR_NETWORK);
                if (wanted) {
                    anyRunning = true;
                    startThread(id);
                }
            }
            mDownloads.keySet().retainAll(seen);
        } finally {
            cursor.close();
        }
        mNotifier.updateWith(all);
        if (!anyRunning && !mBound) {
            synchronized (mActive) {
                if (mActive.isEmpty()) stopSelf();
            }
        }
    }

    private void startThread(final long id) {
        synchronized (mActive) {
            if (!mActive.add(id)) return;
        }
        final DownloadThread thread = new DownloadThread(this, id, mNotifier);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    thread.run();
                } finally {
                    synchronized (mActive) {
                        mActive.remove(id);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDownloads();
                        }
                    });
                }
            }
        });
    }
}
