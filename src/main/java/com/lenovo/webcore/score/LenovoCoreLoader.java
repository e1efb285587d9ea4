/*
 * Singleton, created on first use, that copies the bundled web core APK into the app_webview
 * folder and reports where it lives. In the main process, init copies the APK from assets when it
 * is present there, and getCoreApkPath builds the path and saves it in preferences. Other
 * processes skip the copy and read the saved path, so the main process must have resolved the path
 * before they ask for it.
 */
package com.lenovo.webcore.score;

import android.content.Context;
import android.util.Log;

import com.lenovo.webcore.config.LenovoFileHelper;
import com.lenovo.webcore.utils.GlobalStatics;
import com.lenovo.webcore.utils.LenovoPreferences;
import com.lenovo.webcore.utils.LenovoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LenovoCoreLoader {
    private static final String TAG = "WebCoreLoader";
    public static final String CORE_APK_NAME = "LenovoWebView.apk";
    private static final String CORE_SO_NAME = "libwebviewchromium.so";

    private String mCoreApkPath;

    private static LenovoCoreLoader sInstance;

    private LenovoCoreLoader() {
    }

    public static LenovoCoreLoader getInstance() {
        if (sInstance == null) {
            sInstance = new LenovoCoreLoader();
        }
        return sInstance;
    }

    public boolean init() {
        if (!GlobalStatics.isMainProcess()) {
            // Other processes report success without copying, because they use the files the main
            // process placed.
            return true;
        }
        if (LenovoUtils.isFileExistInAssets("", CORE_APK_NAME)) {
            return copyCoreFiles(GlobalStatics.getAppContext());
        }
        return false;
    }

    public String getCoreApkPath() {
        // Reuse the path found by an earlier call instead of touching preferences again.
        if (mCoreApkPath != null) {
            return mCoreApkPath;
        }

        if (GlobalStatics.isMainProcess()) {
            File targetDir = LenovoFileHelper.getFixedCoreDir();
            mCoreApkPath = new File(targetDir, CORE_APK_NAME).getAbsolutePath();
            LenovoPreferences.putStringVaule(CORE_APK_NAME, mCoreApkPath);
        } else {
            // Gives an empty string when the main process has not saved a path yet;
            // WebCoreLauncher treats an empty path as failure.
            mCoreApkPath = LenovoPreferences.getStringValue(CORE_APK_NAME, "");
        }

        return mCoreApkPath;
    }

    public String getCoreResDir() {
        Context context = GlobalStatics.getAppContext();
        return context.getApplicationInfo().nativeLibraryDir;
    }

    private boolean copyCoreFiles(Context context) {
        File targetDir = LenovoFileHelper.getFixedCoreDir();
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                return false;
            }
        }

        File webApk = new File(targetDir, LenovoCoreLoader.CORE_APK_NAME);
        String fileMD5Code = null;
        String localMd5 = LenovoPreferences.getInstance().getString("web_core_apk_md5", null);
        try {
            InputStream is = context.getAssets().open(LenovoCoreLoader.CORE_APK_NAME);
            fileMD5Code = LenovoUtils.getFileMD5(is);
            if (fileMD5Code == null) {
                return false;
            }
            // Skip the copy when the APK is already on disk and the saved digest matches the
            // asset's digest. Otherwise copy the file, and save the new digest only after the copy
            // succeeds, so a copy that fails is tried again on the next init.
            if (webApk.exists() && fileMD5Code.equals(localMd5)) {
                return true;
            }
            if (!LenovoUtils.copyAssetsToLocal(context, LenovoCoreLoader.CORE_APK_NAME, webApk.getAbsolutePath())) {
                return false;
            }
            LenovoPreferences.getInstance().putString("web_core_apk_md5", fileMD5Code);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }
}
