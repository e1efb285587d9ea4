/*
 * Checks a server for a newer app package, keeps the returned update description in preferences,
 * and runs the dialogs that download and install it. A reply arrives in onReceiveSuccess, which
 * pulls out the "data" field and passes it to onResponse. onResponse parses the field into
 * LeUpdateInfo and records the strategy id, prompt type and size. It then shows either a closable
 * update dialog (type "2") or a non-cancelable forced dialog (type "3"). Downloads go through
 * Downer into a Download folder under the app's external files directory, named from the app name
 * plus the strategy id. A downloaded file is compared with the server's SHA-256 before install and
 * after a stopped download, and is deleted on mismatch.
 */
package com.lenovo.browser.version;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.eventbusmessage.EventUpdataTagStateMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeWaitingDialog;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.version.download.Downer;
import com.lenovo.browser.version.download.DownerException;
import com.lenovo.browser.version.download.DownerUtil;
import com.lenovo.browser.version.download.downer.DownerCallBack;
import com.lenovo.browser.version.download.downer.DownerRequest;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as the listener of its own LeCheckUpdateTask, so request results come back through
 * onReceiveSuccess and onRequestFail.
 */
public class LeCheckUpdateManager extends LeBasicManager implements LeHttpNet.LeHttpNetListener {
    /**
     * JSON_DATA and JSON_ERROR are read from the outer reply envelope; the remaining keys are read
     * from the update object carried inside "data".
     */
    private static final String JSON_DATA = "data";
    private static final String JSON_ERROR = "err_no";
    private static final String JSON_RELEASE_PROMPT_TYPE = "releasePromptType";
    private static final String JSON_RELEASE_CONTENT = "releaseContent";
    private static final String JSON_MD5 = "md5Sum";
    private static final String JSON_SHA256 = "sha256";
    private static final String JSON_PERSONAL_THRESHOLD = "personalThreshold";
    private static final String JSON_RELEASE_TITLE = "releaseTitle";
    private static final String JSON_DISPLAY_VERSION = "displayVersion";
    private static final String JSON_RELEASE_URI = "releaseUri";
    private static final String JSON_RELEASEL_STRATEGY_ID = "strategyId";
    private static final String JSON_RELEASEL_SIZE = "releaseSize";
    private static final String TAG = "LeCheckUpdateManager";
    /**
     * Created lazily by getInstance and set back to null by both onRelease and release.
     */
    private static LeCheckUpdateManager sInstance;
    /**
     * Strategy id of the latest parsed response. It is the numeric suffix of the expected APK file
     * name, and onResponse stores it in sCheckUpdateStratrgyIdSP only after it has been compared
     * with the previously stored response.
     */
    private int mNewstrategyId;
    private LeSharedPrefUnit sNewDownloadFileSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "update_download_filename", ""); //下载的文件名称
    public LeMPSharedPrefUnit sCheckUpdateDownloadSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "check_update_download", "");
    /**
     * Strategy id of the last accepted response, or 0 after resetAllSP. deleteUpdateDownload uses
     * it to find the file to delete, and onResponse compares an incoming id against it to decide
     * whether to clear the red-dot flag.
     */
    public LeMPSharedPrefUnit sCheckUpdateStratrgyIdSP = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "check_update_Stratrgy_id", 0);//版本id
    public LeMPSharedPrefUnit sOldStratrgyIdSP = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "check_update_old_Stratrgy_id", 0);//版本id
    /**
     * Raw "data" JSON of the last accepted response. deleteDamageAPK, onResponse and
     * checkCurrenVersion each reparse it, and an empty value means nothing is stored.
     */
    public LeSharedPrefUnit sCheckUpdateInfoJson = new LeSharedPrefUnit(LePrimitiveType.STRING, "check_update_info", "");//返回version的信息，即带有url等
    /**
     * Written from releaseSize on every parsed response and reset to 0 by resetAllSP; nothing in
     * this class reads it back.
     */
    public LeMPSharedPrefUnit sCheckUpdateAPKSizeSP = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "check_update_apk_size", 0);//pkg包的大小
    /**
     * Only overwritten when the response carries a non-empty prompt type, so an earlier type
     * survives a reply that omits it.
     */
    public LeMPSharedPrefUnit sCheckUpdatePromptTypeSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "check_update_prompt_type", "");//记录服务器返回时的类型
    public LeSharedPrefUnit sReleasePromptType = new LeSharedPrefUnit(LePrimitiveType.STRING, "relsease_prompt_type", "");
    /**
     * Built by showDownLoadProgressDialog. The download callbacks dismiss it for prompt type "3"
     * only while it is showing.
     */
    private Dialog downLoadProgressDialog;
    /**
     * Static flag with default 1. A type "2" response with a strategy id different from the stored
     * one sets it to 0, and resetAllSP sets it back to 1, logging the disappear statistics first
     * when it was 0.
     */
    public static LeMPSharedPrefUnit showRedDotSP = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "show_red_dot_type", 1);
    /**
     * Created on the first request with this manager as its listener, then reused, so the check
     * URL is fixed at first use.
     */
    private LeCheckUpdateTask mPadCheckUpdateTask;
    private LeWaitingDialog mWaitingDialog;
    private LeDialog promptDialog = null;
    /**
     * Last response parsed by onResponse. The download callbacks read releasePromptType from this
     * field.
     */
    private LeUpdateInfo mUpdateInfo;
    private static final int DOWNLOAD_WORK = 1;
    /**
     * tv_progress and pb are bound in showDownLoadProgressDialog before the download starts. The
     * handler and onComplete write into them.
     */
    private TextView tv_progress;
    private ProgressBar pb;
    /**
     * True after manualCheckUpdate and false after checkUpdate. It selects source label "2" or "1"
     * in statistics, makes a type "2" response always show its dialog, and enables the "already
     * latest" toast on an empty reply.
     */
    private boolean manualUpdate = false;
    /**
     * apk_size and download_progress are filled by onProgress and read by the handler; both are
     * floats so the percentage is computed without integer truncation.
     */
    private float apk_size = 0;
    private float download_progress = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager.
     * onProgress posts DOWNLOAD_WORK here so widget updates run on that thread instead of the
     * download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == DOWNLOAD_WORK){
                pb.setMax((int)apk_size);
                pb.setProgress((int)download_progress);
                // For example, apk_size 20000000 and download_progress 5000000 give
                // 5000000*100/20000000 = 25, shown as "25%". onProgress only posts when both
                // values are non-zero.
                float percent = download_progress*100/apk_size;
                tv_progress.setText((int)percent+"%");
            }
        }
    };

    /**
     * Turns each byte into two lowercase hex digits. The mask b & 0xff maps a negative byte such
     * as -1 to 255, giving "ff". A 32-byte SHA-256 digest becomes 64 characters.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(String.format("%02x", b & 0xff));
        }
        return result.toString();
    }


    /**
     * Streams the file through SHA-256 in 4096-byte blocks and returns the lowercase hex digest.
     * Any I/O or algorithm failure is thrown on unchecked through rethrowUnchecked, so callers see
     * it in their catch (Exception) blocks.
     */
    private String calculateSHA256(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // try-with-resources closes the stream even when a read throws.
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, bytesRead);
                }
            }
            byte[] hashBytes = digest.digest();
            return bytesToHex(hashBytes);
        } catch (Throwable throwable) {
            // Written as a throw so the compiler accepts that this path returns nothing;
            // rethrowUnchecked itself never returns normally.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Deletes the downloaded APK for the given info when its hash differs from the server's. This
     * only happens when the info's strategy id equals that of the stored response JSON. In
     * onResponse the stored JSON is still the previous one, so a match there means the server sent
     * the same strategy id again.
     */
    private void deleteDamageAPK(LeUpdateInfo mUpdateInfo) {
        try {
            LeUpdateInfo leUpdateInfo = LeCheckUpdateManager.LeUpdateInfo.parse(sCheckUpdateInfoJson.getString());
            if (leUpdateInfo != null) {
                if (mUpdateInfo.strategyId == leUpdateInfo.strategyId) {
                    File appFile = new File(appPath(DownerUtil.getAppName(LeContextContainer.sContext) + mUpdateInfo.strategyId));
                    if (appFile.exists()) {
                        String updateSha256 = calculateSHA256(appFile);
                        String serverSha256 = mUpdateInfo.sha256;
                        // When either hash is empty the file is kept, because there is nothing to
                        // compare.
                        if (!TextUtils.isEmpty(updateSha256) && !TextUtils.isEmpty(serverSha256)) {
                            // Compared case-insensitively so a server digest in upper-case hex
                            // still matches the lowercase output of bytesToHex.
                            if (!updateSha256.toLowerCase().equals(serverSha256.toLowerCase())) {
                                appFile.delete();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Throws the given Throwable as-is. The cast to the type parameter T is unchecked, so a
     * checked exception passes without a throws clause. The RuntimeException return type only lets
     * callers write "throw rethrowUnchecked(...)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Plain holder for the update object. Keys missing from the JSON leave Java defaults: null
     * strings and 0 ints.
     */
    public static class LeUpdateInfo {
        protected int personalThreshold;
        protected String releaseContent;
        protected String releasePromptType;
        protected String releaseTitle;
        protected String releaseUri;
        protected String sha256;
        protected String md5Sum;
        protected String displayVersion;
        protected int releaseSize;
        protected int strategyId;

        /**
         * Copies only the keys that are present. optInt yields 0 for a value that cannot be read
         * as a number, so a bad strategyId becomes 0.
         */
        private static void info(JSONObject jsonObject, LeUpdateInfo updateInfo) {
            if (jsonObject.has(JSON_PERSONAL_THRESHOLD)) {
                updateInfo.personalThreshold = jsonObject.optInt(JSON_PERSONAL_THRESHOLD);
            }
            if (jsonObject.has(JSON_RELEASE_CONTENT)) {
                updateInfo.releaseContent = jsonObject.optString(JSON_RELEASE_CONTENT);
            }
            if (jsonObject.has(JSON_RELEASE_PROMPT_TYPE)) {
                updateInfo.releasePromptType = jsonObject.optString(JSON_RELEASE_PROMPT_TYPE);
            }
            if (jsonObject.has(JSON_RELEASE_TITLE)) {
                updateInfo.releaseTitle = jsonObject.optString(JSON_RELEASE_TITLE);
            }
            if (jsonObject.has(JSON_RELEASE_URI)) {
                updateInfo.releaseUri = jsonObject.optString(JSON_RELEASE_URI);
            }
            if (jsonObject.has(JSON_MD5)) {
                updateInfo.md5Sum = jsonObject.optString(JSON_MD5);
            }
            if (jsonObject.has(JSON_SHA256)) {
                updateInfo.sha256 = jsonObject.optString(JSON_SHA256);
            }
            if (jsonObject.has(JSON_DISPLAY_VERSION)) {
                updateInfo.displayVersion = jsonObject.optString(JSON_DISPLAY_VERSION);
            }
            if (jsonObject.has(JSON_RELEASEL_STRATEGY_ID)){
                updateInfo.strategyId = jsonObject.optInt(JSON_RELEASEL_STRATEGY_ID);
            }
            if (jsonObject.has(JSON_RELEASEL_SIZE)){
                updateInfo.releaseSize = jsonObject.optInt(JSON_RELEASEL_SIZE);
            }
        }

        /**
         * Null input gives null, and malformed JSON is logged and gives null. "{}" yields an
         * object with every field at its default. For example,
         * {"strategyId":7,"releasePromptType":"2"} gives strategyId 7, prompt type "2", and null
         * or 0 elsewhere.
         */
        public static LeUpdateInfo parse(String resp) {
            if (resp == null) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(resp);
                LeUpdateInfo updateInfo = new LeUpdateInfo();
                if (jsonObject.length() != 0) {
                    info(jsonObject, updateInfo);
                }
                return updateInfo;
            } catch (Exception e) {
                LeLog.i(TAG,"parse info:"+e.toString());
                return null;
            }
        }

        public String getDisplayVersion() {
            return displayVersion;
        }

        public String getMd5Sum() {
            return md5Sum;
        }

        public int getPersonalThreshold() {
            return personalThreshold;
        }

        public String getReleaseContent() {
            return releaseContent;
        }

        public String getReleasePromptType() {
            return releasePromptType;
        }

        public int getReleaseSize() {
            return releaseSize;
        }

        public String getReleaseTitle() {
            return releaseTitle;
        }

        public String getReleaseUri() {
            return releaseUri;
        }

        public String getSha256() {
            return sha256;
        }

        public int getStrategyId(){
            return strategyId;
        }

        public void setDisplayVersion(String displayVersion) {
            this.displayVersion = displayVersion;
        }

        public void setMd5Sum(String md5Sum) {
            this.md5Sum = md5Sum;
        }

        public void setPersonalThreshold(int personalThreshold) {
            this.personalThreshold = personalThreshold;
        }

        public void setReleaseContent(String releaseContent) {
            this.releaseContent = releaseContent;
        }

        public void setReleasePromptType(String releasePromptType) {
            this.releasePromptType = releasePromptType;
        }

        public void setReleaseSize(int releaseSize) {
            this.releaseSize = releaseSize;
        }

        public void setReleaseTitle(String releaseTitle) {
            this.releaseTitle = releaseTitle;
        }

        public void setReleaseUri(String releaseUri) {
            this.releaseUri = releaseUri;
        }

        public void setSha256(String sha256) {
            this.sha256 = sha256;
        }

        public void setStrategyId(int strategyId) {
            this.strategyId = strategyId;
        }
    }

    /**
     * Resolves the Download folder under the app's external files directory and creates it if
     * missing. Any exception along the way returns null.
     */
    private static String downloadPath() {
        File file;
        try {
            file = new File(LeContextContainer.sContext.getExternalFilesDir(null) + "/Download");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the full APK path and appends ".apk" only when it is missing. For example, "name12"
     * becomes "<download dir>/name12.apk", and "name12.apk" is kept as is. Null or empty input
     * returns "" without touching the download folder.
     */
    public String appPath(String fileName) {
        String apkName;
        if (fileName != null && fileName.length() > 0) {
            if (fileName.endsWith(".apk")) {
                apkName = fileName;
            } else {
                apkName = fileName + ".apk";
            }
            return downloadPath() + File.separator + apkName;
        }
        return "";
    }

    /**
     * Removes the APK named after the stored strategy id. It has to run before that id is reset,
     * which is why resetAllSP calls it first.
     */
    private void deleteUpdateDownload() {
        try {
            String appPath = appPath(DownerUtil.getAppName(LeContextContainer.sContext) + sCheckUpdateStratrgyIdSP.getInt());
            File appFile = new File(appPath);
            if (appFile.exists() && appFile.isFile()) {
                appFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a Downer download of releaseUri into the same strategy-id-based path that installApk
     * and checkAlreadyAPK look at. setOverride(true) and the expected SHA-256 are passed to
     * Downer. Results come back through the DownerCallBack below.
     */
    private void downloadUpdatePkg(LeUpdateInfo updateInfo, boolean autoInstall, boolean needNotify, boolean unused, boolean allow4G) {
        Downer.downLoad(new Object())
                .setIcon(BitmapFactory.decodeResource(LeContextContainer.sContext.getResources(), R.drawable.ic_launcher_browser_icon))
                .setTitle(LeContextContainer.sContext.getString(R.string.update_notify_title))
                .setDescription(LeContextContainer.sContext.getString(R.string.update_notify_desc))
                .setOverride(true)
                .setUrl(updateInfo.releaseUri)
                .setAutoInstallEnabled(autoInstall)
                .setStorage(new File(appPath(DownerUtil.getAppName(LeContextContainer.sContext) + updateInfo.strategyId)))
                .needNotify(needNotify)
                .setSha256(updateInfo.sha256)
                .allow4G(allow4G)
                .execute(LeContextContainer.sContext, new DownerCallBack() {
                    @Override
                    public void onComplete(Object mob) {
                        LeLog.i(TAG,"onCompleteonComplete");
                        if ("3".equals(mUpdateInfo.releasePromptType)){
                            tv_progress.setText("100%");
                            if (downLoadProgressDialog != null && downLoadProgressDialog.isShowing()) {
                                downLoadProgressDialog.dismiss();
                            // This call sits inside the isShowing check, so the install-mode
                            // forced dialog appears only if the progress dialog was still on
                            // screen.
                            showForceDownloadDialog(true,updateInfo);
                            }
                            LeStatisticsManager.noParamAndLabelStatistics("pkg_download_success","mandatory_update","pv");
                        }
                        if ("2".equals(mUpdateInfo.releasePromptType)) {
                            LeStatisticsManager.oneParamAndLableStatistics("pkg_download_success","optional_update","pv","source",manualUpdate?"2":"1");
                        }
                    }

                    @Override
                    public void onCompleteInstall(Object mob) {
                    LeLog.i(TAG, "onCompleteInstall is Complete Install");
                    }

                    @Override
                    public void onConnected(DownerRequest downerRequest) {

                    }

                    @Override
                    public void onProgress(long curent, long url) {
                       LeLog.i(TAG,"onProgress Max:"+curent);
                        if ("3".equals(mUpdateInfo.releasePromptType)) {
                            apk_size = curent;
                            download_progress = url;
                            if (apk_size != 0 && download_progress != 0) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_WORK;
                                handler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onStop(Object mob, DownerException exception) {
                         LeLog.i(TAG, "onStoponStop");
                        if (!LeNetStatus.isNetworkUp()) {
                          onNoNetwork();
                        }
                        deleteDamageAPK(mUpdateInfo);
                        if ("3".equals(mUpdateInfo.releasePromptType) && downLoadProgressDialog != null && downLoadProgressDialog.isShowing()) {
                            downLoadProgressDialog.dismiss();
                            showForceDownloadDialog(false,updateInfo);
                        }
                        if ("2".equals(mUpdateInfo.releasePromptType) && Downer.init().isDownning(mUpdateInfo.getReleaseUri())) {
                            DownerRequest request = Downer.init()
                                    .getDownerRequest(mUpdateInfo.getReleaseUri());
                            if (request != null) {
                                request.cancle();
                                NotificationManager downerNotificationManager = (NotificationManager) LeContextContainer.sContext
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                downerNotificationManager.cancel(request.NOTIFY_ID);
                            }
                        }
                    }
                });

    }

    /**
     * The fast path returns the existing instance without locking when reuse() approves it.
     * Otherwise the synchronized block creates one only if none exists, so a non-null instance
     * whose reuse() returns false is still returned.
     */
    public static LeCheckUpdateManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeCheckUpdateManager.class) {
            if (sInstance == null) {
                sInstance = new LeCheckUpdateManager();
            }
            return sInstance;
        }
    }

    /**
     * Hashes the downloaded file again before installing. On a match, the path is handed to
     * DownerUtil.installApk. On a mismatch, the file is deleted and a damage toast is shown. A
     * missing file or an empty hash does nothing. Exceptions, including those from hashing, are
     * only printed.
     */
    private void installApk(LeUpdateInfo updateInfo) {
        try {
            File appFile = new File(appPath(DownerUtil.getAppName(LeContextContainer.sContext) + updateInfo.strategyId));
            if (appFile.exists()) {
                String updateSha256 = calculateSHA256(appFile);
                String serverSha256 = updateInfo.sha256;
                if (TextUtils.isEmpty(updateSha256) || TextUtils.isEmpty(serverSha256)) {
                    return;
                }
                if (updateSha256.toLowerCase().equals(serverSha256.toLowerCase())) {
                    DownerUtil.installApk(LeContextContainer.sContext, appPath(DownerUtil.getAppName(LeContextContainer.sContext) + updateInfo.strategyId));
                } else {
                    LeLog.i(TAG,"installApk appFile.delete()");
                    appFile.delete();
                    Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.update_damage_toast), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the stored yyyy-MM-dd string with today's date. The first call on a new day stores
     * today and returns true, and later calls that day return false. Any exception returns true.
     * commit() writes synchronously, so a second call right after already sees today's date.
     */
    public static boolean isTodayFirstStartApp(Context context) {
        try {
            SharedPreferences startAppSP = context.getSharedPreferences("NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);
            String oldDate = startAppSP.getString("startAppTime", "2020-01-08");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String newDate = simpleDateFormat.format(new Date());
            if (TextUtils.isEmpty(newDate) || TextUtils.isEmpty(oldDate) || oldDate.equals(newDate)) {
                return false;
            }
            startAppSP.edit().putString("startAppTime", newDate).commit();
            return true;
        } catch (Exception e) {
            LeLog.i(TAG,"是否为今日首次启动APP,获取异常："+e.toString());
            return true;
        }
    }

    /**
     * True only when the network is up and it is Wi-Fi. Callers use it to choose between starting
     * the download directly and asking about mobile data first.
     */
    private boolean isWifi() {
        if (!LeNetStatus.isNetworkUp() || !LeNetStatus.isWifi()) {
            return false;
        }
        return true;
    }

    /**
     * Posts the bad-network toast to the main looper, so it can be called from download callbacks
     * as well as from UI code.
     */
    private void onNoNetwork() {
        new Handler(Looper.getMainLooper()).post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.common_bad_network),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the "data" string from the reply. It stores type and size, drops a damaged earlier
     * download, and picks the dialog for the prompt type. Only after that does it persist the new
     * strategy id and JSON, because the comparisons here need the previous values.
     */
    private void onResponse(String string) {
        Log.i("LeCheckUpdateManager", "onResponse data" + string);
        // An empty string or the literal text "null" means no update is offered.
        if (!TextUtils.isEmpty(string) && !"null".equals(string)) {
            mUpdateInfo = LeUpdateInfo.parse(string);
            if (mUpdateInfo != null) {
               mNewstrategyId = mUpdateInfo.strategyId;
               if (!TextUtils.isEmpty(mUpdateInfo.releasePromptType)){
                   sCheckUpdatePromptTypeSP.setValue(mUpdateInfo.releasePromptType);
               }
               sCheckUpdateAPKSizeSP.setValue(mUpdateInfo.releaseSize);
               // Skips the damage check while Downer is still fetching this URI, since hashing a
               // file that is being written would delete it.
               if (!TextUtils.isEmpty(mUpdateInfo.getReleaseUri()) && !Downer.init().isDownning(mUpdateInfo.getReleaseUri())) {
                 deleteDamageAPK(mUpdateInfo);
               }
               // Type "2" is the closable update dialog. A manual check always shows it. An
               // automatic check shows it when nothing is stored, when the stored JSON cannot be
               // parsed, or when the new id is larger. For example, stored id 12 and new id 12
               // show nothing, while new id 13 shows the dialog.
               if ("2".equals(mUpdateInfo.releasePromptType)){
                   if (mUpdateInfo.getStrategyId() != sCheckUpdateStratrgyIdSP.getInt()){
                       // A strategy id different from the stored one clears the red-dot flag, and
                       // the event below tells listeners to refresh.
                       showRedDotSP.setValue(0);
                   }
                   if (manualUpdate){
                      showUpdateDialog(checkAlreadyAPK(mNewstrategyId),mUpdateInfo);
                   }else {
                     if(!TextUtils.isEmpty(sCheckUpdateInfoJson.getString())){
                       LeUpdateInfo updateInfo = LeUpdateInfo.parse(sCheckUpdateInfoJson.getString());
                       if (updateInfo != null){
                          if (mNewstrategyId > updateInfo.strategyId){
                            showUpdateDialog(checkAlreadyAPK(mNewstrategyId),mUpdateInfo);
                         }
                       }else {
                         showUpdateDialog(checkAlreadyAPK(mNewstrategyId),mUpdateInfo);
                       }
                    }else {
                      showUpdateDialog(checkAlreadyAPK(mNewstrategyId),mUpdateInfo);
                    }
                   }
                   EventBus.getDefault().post(new EventUpdataTagStateMessage("change"));
               } else if ("3".equals(mUpdateInfo.releasePromptType)){
                   // Type "3" always shows the forced dialog, in install mode if the APK for the
                   // new id already exists.
                   showForceDownloadDialog(checkAlreadyAPK(mNewstrategyId), mUpdateInfo);
               }
             // Stored here for any parsed response, including prompt types other than "2" and "3".
             sCheckUpdateStratrgyIdSP.setValue(mNewstrategyId);
             sCheckUpdateInfoJson.setValue(string);
            }

        } else if (manualUpdate){
            LeControlCenter.getInstance()
                    .settingToast(LeContextContainer.sContext.getString(R.string.update_already_latest));
        }
    }

    /**
     * Runs on the UI thread. It inflates the non-cancelable progress dialog, applies theme
     * colours, binds tv_progress and pb, and then starts the download. The download is set to
     * auto-install, with no notification, and is allowed on mobile data.
     */
    private void showDownLoadProgressDialog(LeUpdateInfo mUpdateInfo) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LayoutInflater inflater = (LayoutInflater) LeContextContainer.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                downLoadProgressDialog = new Dialog(LeContextContainer.sContext, R.style.ChooseDialog);
                View v = inflater.inflate(R.layout.dialog_update_progress, null);
                downLoadProgressDialog.setContentView(v);
                Window dialogWindow = downLoadProgressDialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                int width = LeContextContainer.sContext.getResources().getDimensionPixelSize(R.dimen.update_width);
                layoutParams.width = width;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(layoutParams);
                LinearLayout ll_dialog = (LinearLayout) downLoadProgressDialog.findViewById(R.id.ll_dialog);
                TextView tv_title = (TextView) downLoadProgressDialog.findViewById(R.id.tv_title);
                TextView tv_update_remind = (TextView) downLoadProgressDialog.findViewById(R.id.tv_update_remind);
                TextView tv_download_txt = (TextView) downLoadProgressDialog.findViewById(R.id.tv_download_txt);
                tv_progress = (TextView) downLoadProgressDialog.findViewById(R.id.tv_progress);
                pb = (ProgressBar) downLoadProgressDialog.findViewById(R.id.down_pb);
                // The default theme uses the light background and text colours; any other theme
                // uses the dark variants.
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round));
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_download_txt.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_progress.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_ok));
                }else {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round_dark));
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_download_txt.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_progress.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.update_dialog_progress_dark));
                }

                // Started after tv_progress and pb are assigned, because progress messages and
                // onComplete write into those widgets.
                downloadUpdatePkg(mUpdateInfo,true,false,false,true);
                downLoadProgressDialog.setCanceledOnTouchOutside(false);
                downLoadProgressDialog.setCancelable(false);
                downLoadProgressDialog.show();
            }
        });
    }

    /**
     * Shows the non-cancelable dialog for a type "3" update. If the APK is already present, the
     * button installs it and the dialog stays open. Otherwise it checks the network, logs the
     * click, closes the dialog, and either starts the progress download on Wi-Fi or asks about
     * mobile data with the force flag set.
     */
    private void showForceDownloadDialog(boolean checkAlreadyAPK, LeUpdateInfo mUpdateInfo) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LayoutInflater inflater = (LayoutInflater) LeContextContainer.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Dialog dialog = new Dialog(LeContextContainer.sContext, R.style.ChooseDialog);
                View v = inflater.inflate(R.layout.dialog_force_download, null);
                dialog.setContentView(v);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                int width = LeContextContainer.sContext.getResources().getDimensionPixelSize(R.dimen.update_width);
                layoutParams.width = width;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(layoutParams);
                LinearLayout ll_dialog = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_update_remind = (TextView) dialog.findViewById(R.id.tv_update_remind);
                TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
                if(checkAlreadyAPK){
                    tv_ok.setText(LeContextContainer.sContext.getString(R.string.update_txt_install));
                    tv_update_remind.setText(LeContextContainer.sContext.getString(R.string.update_force));
                } else {
                    tv_ok.setText(LeContextContainer.sContext.getString(R.string.update_txt_update));
                    tv_update_remind.setText(LeContextContainer.sContext.getString(R.string.update_force_update));
                }
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round));
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                }else {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round_dark));
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                }

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkAlreadyAPK){
                          installApk(mUpdateInfo);
                        } else {
                           // When offline, the dialog stays open after the toast, so the user can
                           // try again.
                           if (!LeNetStatus.isNetworkUp()){
                              onNoNetwork();
                              return;
                            }
                            LeStatisticsManager.noParamAndLabelStatistics("update_click","mandatory_update","click");
                            dialog.dismiss();
                            if (isWifi()){
                                showDownLoadProgressDialog(mUpdateInfo);
                            } else {
                                showTrafficTipsDialog(mUpdateInfo,true);
                               }
                         }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                LeStatisticsManager.noParamAndLabelStatistics("pop_show","mandatory_update","pv");
            }
        });
    }

    /**
     * Asks before downloading over a non-Wi-Fi connection. When isForceDownload is true, declining
     * exits the main activity and accepting opens the progress dialog. Otherwise declining just
     * closes, and accepting starts a background download with a notification.
     */
    private void showTrafficTipsDialog(LeUpdateInfo mUpdateInfo, boolean isForceDownload) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LayoutInflater inflater = (LayoutInflater) LeContextContainer.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Dialog dialog = new Dialog(LeContextContainer.sContext, R.style.ChooseDialog);
                View v = inflater.inflate(R.layout.dialog_traffic_tips, null);
                dialog.setContentView(v);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                int width = LeContextContainer.sContext.getResources().getDimensionPixelSize(R.dimen.update_width);
                layoutParams.width = width;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(layoutParams);
                LinearLayout ll_dialog = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_update_remind = (TextView) dialog.findViewById(R.id.tv_update_remind);
                TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round));
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_cancel.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_update_cancel));
                    tv_cancel.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.text_content));
                    tv_ok.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_update_ok));
                    tv_ok.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_ok));
                }else {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round_dark));
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_cancel.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_update_cancel_dark));
                    tv_cancel.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.text_content_night));
                    tv_ok.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_update_ok_dark));
                    tv_ok.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_ok));
                }
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (isForceDownload){
                         // A forced update cannot be skipped, so refusing mobile data closes the
                         // app through the main activity.
                         LeMainActivity.sInstance.exit(false);
                        }
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                       // The dialog is already dismissed here, so when offline the user only sees
                       // the toast and has to start over.
                       if (!LeNetStatus.isNetworkUp()){
                           onNoNetwork();
                           return;
                       }
                      if (isForceDownload){
                         showDownLoadProgressDialog(mUpdateInfo);
                      }else {
                         downloadUpdatePkg(mUpdateInfo,true,true,true, true);
                       }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Shows the closable dialog for a type "2" update, with the release notes as its body. The
     * button text and title switch between install and update depending on whether the APK is
     * already present. Clicks and impressions are logged with the manual or automatic source
     * label.
     */
    private void showUpdateDialog(boolean checkAlreadyAPK, LeUpdateInfo mUpdateInfo) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LayoutInflater inflater = (LayoutInflater) LeContextContainer.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Dialog dialog = new Dialog(LeContextContainer.sContext, R.style.ChooseDialog);
                View v = inflater.inflate(R.layout.dialog_update, null);
                dialog.setContentView(v);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                int width = LeContextContainer.sContext.getResources().getDimensionPixelSize(R.dimen.update_width);
                layoutParams.width = width;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(layoutParams);
                LinearLayout ll_dialog = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
                FrameLayout fl_close = (FrameLayout) dialog.findViewById(R.id.fl_close);
                ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
                ImageView iv_top_icon = (ImageView) dialog.findViewById(R.id.iv_top_icon);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_update_remind = (TextView) dialog.findViewById(R.id.tv_update_remind);
                TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
                TextView tv_update_remind_title = (TextView) dialog.findViewById(R.id.tv_update_remind_title);
                FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) ll_dialog.getLayoutParams();
                int ideaWidth = LeContextContainer.sContext.getResources().getDimensionPixelSize(R.dimen.update_width);
                int screentWidth = ScreenUtil.getScreenWidth(LeContextContainer.sContext);
                // Narrows the dialog to the screen when the preferred width is wider. For example,
                // a 400 px update_width on a 360 px screen becomes 360.
                if (ideaWidth > screentWidth){
                    dialogParams.width = screentWidth;
                }
                ll_dialog.setLayoutParams(dialogParams);
                if (checkAlreadyAPK){
                  tv_ok.setText(LeContextContainer.sContext.getString(R.string.update_txt_install));
                  tv_title.setText(LeContextContainer.sContext.getString(R.string.update_title_apk));
                }else {
                    tv_ok.setText(LeContextContainer.sContext.getString(R.string.update_txt_update));
                    tv_title.setText(LeContextContainer.sContext.getString(R.string.update_title));
                }
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round));
                    iv_close.setImageResource(R.drawable.update_close);
                    iv_top_icon.setBackgroundResource(R.drawable.icon_update_top);
                    iv_top_icon.setAlpha(1.0f);
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.pad_search_txt));
                    tv_update_remind_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_windows_text_color));
                }else {
                    ll_dialog.setBackground(ContextCompat.getDrawable(LeContextContainer.sContext, R.drawable.bg_round_dark));
                    iv_close.setImageResource(R.drawable.update_close_dark);
                    iv_top_icon.setBackgroundResource(R.drawable.icon_update_top_dark);
                    iv_top_icon.setAlpha(0.4f);
                    tv_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                    tv_update_remind.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.toolbar_text));
                    tv_update_remind_title.setTextColor(ContextCompat.getColor(LeContextContainer.sContext, R.color.label_guide_title_dark));
                }
                tv_update_remind.setText(mUpdateInfo.releaseContent);

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the network check, so being offline only
                        // produces a toast.
                        dialog.dismiss();
                        if (checkAlreadyAPK){
                            installApk(mUpdateInfo);
                        }else {
                           if (!LeNetStatus.isNetworkUp()){
                            onNoNetwork();
                            return;
                            }
                          if(isWifi()){
                              // On Wi-Fi, the download starts straight away with a notification
                              // and auto-install. Unlike the forced flow, no progress dialog is
                              // shown.
                              downloadUpdatePkg(mUpdateInfo,true,true,false, true);
                          }else {
                              showTrafficTipsDialog(mUpdateInfo,false);
                          }
                          LeStatisticsManager.oneParamAndLableStatistics("update_click","optional_update","click","source",manualUpdate?"2":"1");
                        }
                    }
                });

                fl_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LeStatisticsManager.oneParamAndLableStatistics("notyet_update_click","optional_update","click","source",manualUpdate?"2":"1");
                        dialog.dismiss();

                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                LeStatisticsManager.oneParamAndLableStatistics("pop_show","optional_update","pv","source",manualUpdate?"2":"1");
            }
        });
    }

    /**
     * True only when a file exists at the expected path for this strategy id. The hash is not
     * checked here; installApk does that before installing. Errors are logged and give false.
     */
    public boolean checkAlreadyAPK(int newId) {
        boolean already = false;
        try {
            String mAppPath = appPath(DownerUtil.getAppName(LeContextContainer.sContext) + newId);
            LeLog.i(TAG,"appPath:"+mAppPath);
            if (mAppPath != null && mAppPath.length() > 0) {
                if (new File(mAppPath).exists()) {
                    already = true;
                }
            }
        } catch (Exception e) {
            LeLog.e("LePadUpdateManager check already got error: " + e.getMessage());
            e.printStackTrace();
        }
        return already;
    }

    /**
     * Resets all stored update state in several cases. These are: no stored display version (or
     * the text "null"), an empty installed version name, part lists of different lengths, an
     * exception, or LeAndroidUtils.compareTo returning true for stored versus installed parts. For
     * example, installed "5.2.1_x" gives parts 5, 2, 1. Against stored "5.2.1" the lengths match
     * and compareTo decides.
     */
    public void checkCurrenVersion() {
        try {
            String oldApkVersion = "";
                if (!TextUtils.isEmpty(sCheckUpdateInfoJson.getString())){

                    LeUpdateInfo updateInfo = LeUpdateInfo.parse(sCheckUpdateInfoJson.getString());
                    if (updateInfo != null){
                        oldApkVersion = updateInfo.getDisplayVersion();
                    }

                }

            Log.i("checkCurrenVersion", "oldVersion:" + oldApkVersion);
            if (TextUtils.isEmpty(oldApkVersion) || "null".equals(oldApkVersion)) {
                resetAllSP();
                return;
            }
            String versionName = LeAndroidUtils.getPackageVersionName(LeApplication.sInstance);
            if (!TextUtils.isEmpty(versionName)) {
                // Only the part before the first underscore is compared, and it is split on
                // literal dots.
                String versionArr[] = versionName.split("_");
                String appCurrentVersion = versionArr[0];
                Log.i("checkCurrenVersion", "appCurrentVersion:" + appCurrentVersion);
                String appParts[] = appCurrentVersion.split("\\.");
                String oldParts[] = oldApkVersion.split("\\.");
                if (appParts == null || oldParts == null) {
                    resetAllSP();
                    return;
                }
                if (appParts.length != oldParts.length) {
                    resetAllSP();
                    return;
                }
                if (LeAndroidUtils.compareTo(oldParts, appParts)) {
                    resetAllSP();
                }
            } else {
                resetAllSP();
            }
        } catch (Exception e) {
            resetAllSP();
            e.printStackTrace();
        }
    }

    /**
     * Automatic check: clears manualUpdate so an empty reply stays silent and the optional dialog
     * follows the strategy-id rule.
     */
    public void checkUpdate() {
        Log.i("BXBX","LeCheckUpdateManager.getInstance().checkUpdate()");
        manualUpdate = false;
        doRequestFromServer();
    }

    /**
     * Creates the check task once and restarts it on every call, with this manager receiving the
     * result.
     */
    public void doRequestFromServer() {
        if (mPadCheckUpdateTask == null){
            mPadCheckUpdateTask = new LeCheckUpdateTask(LeUrlPublicPath.getInstance().getCheckUpdateUrl());
            mPadCheckUpdateTask.setListener(this);
        }
        mPadCheckUpdateTask.forceStart(null,false,null);
    }

    /**
     * Offline manual checks only show a toast. No request is made and manualUpdate keeps its
     * previous value.
     */
    public void manualCheckUpdate() {
        if (!LeNetStatus.isNetworkUp()){
           onNoNetwork();
           return;
        }
        manualUpdate = true;
        doRequestFromServer();
    }

    @Override
    public void onReceiveHeadSuccess() {

    }

    /**
     * Decodes the body with the platform default charset and extracts "data". Invalid JSON or a
     * missing key leaves "", which onResponse treats as no update.
     */
    @Override
    public void onReceiveSuccess(byte[] buffer) {
        String dataString = "";
            String responseString = new String(buffer);
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has(JSON_DATA)) {
                    dataString = jsonObject.optString(JSON_DATA);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            onResponse(dataString);
    }

    @Override
    protected boolean onRelease() {
        mWaitingDialog = null;
        sInstance = null;
        return false;
    }

    @Override
    public void onRequestFail() {
        LeLog.i(TAG,"onRequestFail()");
        EventBus.getDefault().post(new EventUpdataTagStateMessage("change"));
    }

    /**
     * Returns false when err_no is non-zero or "data" is absent. A missing err_no reads as 0
     * through optInt. When "data" is empty or "null", all stored state is reset but the result is
     * still true.
     */
    public boolean parseFromServer(JSONObject result) {
        LeLog.i(TAG,"parseFromServer:"+result);
        if (result.optInt(JSON_ERROR) != 0) {
            return false;
        }

        if (result.has(JSON_DATA)) {
            String data = result.optString(JSON_DATA);
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                resetAllSP();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Clears the waiting-dialog reference and the singleton without going through LeBasicManager.
     */
    public void release() {
        mWaitingDialog = null;
        sInstance = null;
    }

    /**
     * Deletes the stored APK first, because the deletion looks it up by the strategy id cleared
     * below. Then it empties the stored response, type, size and id. If the red-dot flag was 0,
     * the disappear statistics are logged before it is set back to 1, and listeners are told to
     * refresh.
     */
    public void resetAllSP() {
        deleteUpdateDownload();
        sCheckUpdateInfoJson.setValue("");
        sCheckUpdatePromptTypeSP.setValue("");
        sCheckUpdateAPKSizeSP.setValue(0);
        sCheckUpdateStratrgyIdSP.setValue(0);
        if(showRedDotSP.getInt() == 0){
            LeStatisticsManager.noParamAndLabelStatistics("check_redPoint_disappear","update_check","pv");
            LeStatisticsManager.noParamAndLabelStatistics("setting_redPoint_disappear","update_check","pv");
        }
        showRedDotSP.setValue(1);
        EventBus.getDefault().post(new EventUpdataTagStateMessage("change"));
    }
}
