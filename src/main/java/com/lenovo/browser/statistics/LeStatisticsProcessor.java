/*
 * Buffers statistics events and stores them in a Base64-encoded JSON file, with all work done on a
 * dedicated handler thread. The public record, save, upload and destroy calls post to that
 * thread's handler, so the pending list mList is only changed there. A save merges the pending
 * events into whatever the file already holds and clears the list on success. An upload is
 * attempted only when a minute has passed since the last stored upload time or the file exceeds
 * 5000 bytes. The instance is a lazily created singleton; destroy clears it, so the next
 * getInstance builds a fresh one with a new thread.
 */
package com.lenovo.browser.statistics;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeStatisticsProcessor extends LeContextContainer {

    private static final String LOG_TAG = "zyb_statistics";

    private static final String TAG = "statistics";

    private static final String DIR_STATISTICS = "goodboy";
    private static final String FILE_NAME = "justforbetterexperience";
    private static final String JSON_ARRAY = "array";
    private static final String JSON_DEVICE_KEY = "device";

    /**
     * Minimum gap between uploads, 60000 ms (one minute), measured against the time stored under
     * LAST_UPLOAD_TIME.
     */
    private static final long STATISTICS_UPLOAD_INTERVAL = 60000L;
    private static final String LAST_UPLOAD_TIME = "last_statistics_time";
    private static final long STATISTICS_UPLOAD_MAX_FILE_SIZE = 5000L;   // 上传文件大小最大为 5k

    private static LeStatisticsProcessor sInstance;

    /**
     * Events recorded since the last successful save; cleared after a save or upload succeeds.
     */
    private List<LeStatisticsEvent> mList;
    private LeStatisticsProcessThread mProcessThread = new LeStatisticsProcessThread(TAG);
    private Handler mProcessHandler;

    private String mFilePath;
    private String mCachePath;

    /**
     * The thread is started here so its handler can be fetched later. The path setup dereferences
     * sContext, so sContext must be set before the first getInstance.
     */
    private LeStatisticsProcessor() {
        mProcessThread.start();
        mList = new ArrayList<LeStatisticsEvent>();
        initFilepath();
        initCachePath();
    }

    private boolean checkCanUpload() {
        boolean canUpload = false;
        LeSharedPrefUnit timeUnit = new LeSharedPrefUnit(LePrimitiveType.LONG, LAST_UPLOAD_TIME, 0L);
        final long lastUploadTime = timeUnit.getLong();
        final long currentTime = System.currentTimeMillis();
        // With no stored time, the default 0 makes the difference large, so a first upload passes.
        // For example, a last upload at 1,000,000 and now 1,061,000 give 61,000 > 60000, which
        // allows it. Either test alone is enough.
        if (currentTime - lastUploadTime > STATISTICS_UPLOAD_INTERVAL) {
            canUpload = true;
            logEvents("upload time is more than one day!");
        }
        // 如果采集的数据大于5k，也可以上传
        File file = new File(mFilePath);
        // The file length is read on the caller's thread, not on the process thread.
        if (file.exists() && file.length() > STATISTICS_UPLOAD_MAX_FILE_SIZE) {
            canUpload = true;
            logEvents("upload file is bigger than max size!");
        }
        return canUpload;
    }

    /**
     * Returns the array stored under "array", creating and attaching an empty one if it is absent.
     */
    private JSONArray createJsonArray(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObj.optJSONArray(JSON_ARRAY);
            if (jsonArray == null) {
                jsonArray = new JSONArray();
                jsonObj.put(JSON_ARRAY, jsonArray);
            }
        } catch (Exception e) {
            LeLog.e(e);
        }
        return jsonArray;
    }

    // 这里创建的json可能来自文件，也可能全新的
    private JSONObject createJsonObject() {
        JSONObject jsonObj = null;
        File file = new File(mFilePath);
        try {
            if (file.exists()) {
                String strJson = readJsonFile();
                if (!TextUtils.isEmpty(strJson)) {
                    jsonObj = new JSONObject(strJson);
                }
            }
        } catch (Exception e) {
            LeLog.e(e);
        }

        // A missing, empty or unparseable file falls back to a new object, so the old file's
        // events are left out of the merged result.
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }
        // The device id is added only when absent, so a value read from the file is kept; a
        // failure to obtain it is ignored.
        if (jsonObj.opt(JSON_DEVICE_KEY) == null) {
            try {
                jsonObj.put(JSON_DEVICE_KEY, LeStatisticsInfo.getDeviceId(sContext));
            } catch (Exception e) {
            }
        }

        JSONArray eventsJsonArray = createJsonArray(jsonObj);
        // Pending events are appended after those already stored, each as [code, time, extra]. For
        // example, 2 stored and 3 pending give 5 entries.
        if (mList != null) {
            final int size = mList.size();
            for (int i = 0; i < size; i++) {
                LeStatisticsEvent event = mList.get(i);
                JSONArray json = doFormJsonObject(event);
                eventsJsonArray.put(json);
            }
        }

        return jsonObj;
    }

    private JSONArray doFormJsonObject(LeStatisticsEvent event) {
        JSONArray jArray = new JSONArray();
        jArray.put(event.mEventCode);
        jArray.put(event.mTime);
        jArray.put(event.mExtralInfo);
        return jArray;
    }

    private void doRecordEvent(int eventCode, String extralInfo, long time) {
        LeStatisticsEvent event = new LeStatisticsEvent();
        event.mEventCode = eventCode;
        event.mExtralInfo = extralInfo;
        event.mTime = time;

        mList.add(event);
    }

    /**
     * Returns false when there is nothing to save; returns true only when the file write succeeds.
     */
    private boolean doSaveEvents() {
        if (mList != null && mList.size() > 0) {
            JSONObject jsonObj = createJsonObject();
            return saveJsonFile(jsonObj);
        }
        return false;
    }

    public static LeStatisticsProcessor getInstance() {
        if (sInstance == null) {
            synchronized (LeStatisticsProcessor.class) {
                if (sInstance == null) {
                    sInstance = new LeStatisticsProcessor();
                }
            }
        }

        return sInstance;
    }

    /**
     * Builds cacheDir/DIR_STATISTICS/FILE_NAME. mkdir creates only the last directory and leaves
     * an existing one unchanged.
     */
    private void initCachePath() {
        Context context = sContext;
        File cacheFile = context.getCacheDir();
        String path = cacheFile.getAbsolutePath();
        mCachePath = path + File.separator + DIR_STATISTICS;
        File dir;
        dir = new File(mCachePath);
        dir.mkdir();
        mCachePath += File.separator + FILE_NAME;
    }

    /**
     * Same layout under the files directory; mFilePath is the file that save, upload and
     * checkCanUpload read, write and delete.
     */
    private void initFilepath() {
        Context context = sContext;
        File f = context.getFilesDir();
        String path = f.getAbsolutePath();
        mFilePath = path + File.separator + DIR_STATISTICS;

        File dir;
        dir = new File(mFilePath);
        dir.mkdir();
        mFilePath += File.separator + FILE_NAME;
    }

    public static void logEvents(String log) {
        LeLog.e(LOG_TAG + "  " + log);
    }

    /**
     * Returns null when decoding fails; LeEncryption also returns null for a null byte array.
     */
    private String readJsonFile() {
        byte[] bytes = LeFileHelper.readFile(mFilePath);
        String strJson = null;
        try {
            strJson = LeEncryption.decodeForPrivateFile(bytes);
            logEvents(" read json file : " + strJson);
        } catch (Exception e) {
            LeLog.e(e);
        }
        return strJson;
    }

    /**
     * Writes the Base64 text as bytes; returns false for a null object or when encoding gives
     * nothing.
     */
    private boolean saveJsonFile(JSONObject jsonObj) {
        if (jsonObj != null) {
            String content = jsonObj.toString();
            content = LeEncryption.encryptForPrivateFile(content);
            if (content != null) {
                byte[] bytes = null;
                if (!TextUtils.isEmpty(content)) {
                    bytes = content.getBytes();
                    return LeFileHelper.saveFile(bytes, mFilePath);
                }
            }
        }
        return false;
    }

    /**
     * Quitting is itself queued, so tasks posted earlier run before the thread stops; sInstance is
     * then cleared on the process thread.
     */
    public void destroy() {
        if (mProcessThread != null) {
            if (mProcessHandler == null) {
                mProcessHandler = mProcessThread.getHandler();
            }
            mProcessHandler.post(new Runnable() {
                @Override
                public void run() {
                    logEvents("begin quit");
                    mProcessThread.quit();
                    logEvents("quit ok!");
                    LeStatisticsProcessor.sInstance = null;
                }
            });
        }
    }

    public void recordAndSaveEvents(final int eventCode, final String extralInfo, final long time) {
        // The handler is fetched on first use and reused for later posts.
        if (mProcessHandler == null) {
            mProcessHandler = mProcessThread.getHandler();
        }

        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                doRecordEvent(eventCode, extralInfo, time);
                // The list is cleared only when the write succeeds, so a failed save keeps the
                // events for the next attempt.
                if (doSaveEvents()) {
                    mList.clear();
                }
            }
        });
    }

    /**
     * Only buffers the event; nothing reaches the file until a save runs.
     */
    public void recordEvent(final int eventCode, final String extralInfo, final long time) {
        if (mProcessHandler == null) {
            mProcessHandler = mProcessThread.getHandler();
        }

        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                doRecordEvent(eventCode, extralInfo, time);
            }
        });
    }

    public void saveEvents() {
        if (mProcessHandler == null) {
            mProcessHandler = mProcessThread.getHandler();
        }

        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same rule as in recordAndSaveEvents: clear only after a successful write.
                if (doSaveEvents()) {
                    mList.clear();
                }
            }
        });
    }

    public void uploadEvents() {
        if (mProcessHandler == null) {
            mProcessHandler = mProcessThread.getHandler();
        }

        // The time and size check runs synchronously before anything is posted; when it fails,
        // nothing is queued.
        if (!checkCanUpload()) {
            logEvents("not upload!");
            return;
        }
        logEvents("zyb: upload start");

        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                // On success, both the list and the file are dropped and the current time is
                // stored, which restarts the one-minute interval.
                if (doUploadEvents()) {
                    mList.clear();
                    LeFileHelper.deleteFile(new File(mFilePath));
                    LeSharedPrefUnit timeUnit = new LeSharedPrefUnit(LePrimitiveType.LONG, LAST_UPLOAD_TIME, 0L);
                    timeUnit.setValue(System.currentTimeMillis());
                    logEvents("upload success");
                }
            }
        });
    }

    // 上传功能未启用，始终返回失败
    private boolean doUploadEvents() {
        return false;
    }

    /**
     * Holds one event; doRecordEvent writes its fields and doFormJsonObject reads them in the
     * order code, time, extra.
     */
    public static class LeStatisticsEvent {
        public int mEventCode;
        public String mExtralInfo;
        public long mTime;
    }

}
