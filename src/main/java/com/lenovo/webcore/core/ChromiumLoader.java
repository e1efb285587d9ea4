/*
 * Sets up a bundled Chromium WebView for the app. The main process copies the core APK from assets
 * into a private app_webview directory, and every process then adds that APK to its AssetManager.
 * After that, the main process alone creates a provider by reflection and installs it into
 * WebViewFactory. The APK path is cached per process in mCoreApkPath; the main process saves it in
 * preferences so other processes can read it from there. init runs these steps in order and
 * returns false at the first failure.
 */
package com.lenovo.webcore.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.webcore.utils.LenovoPreferences;
import com.lenovo.webcore.utils.LenovoUtils;
import com.lenovo.webcore.utils.Reflector;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ChromiumLoader {
    private static final String TAG = "ChromiumLoader";
    private static ChromiumLoader sInstance;
    private String mCoreApkPath;

    private static final String CORE_SO_NAME = "libwebviewchromium.so";
    public static final String CORE_APK_NAME = "LenovoWebView.apk";
    private static final String CLASS_WEBVIEW_FACTORY = "android.webkit.WebViewFactory";
    private static final String CLASS_WEBVIEW_PROVIDER = "com.android.webview.chromium.WebViewChromiumFactoryProvider";
    private static final String CLASS_WEBVIEW_DELEGATE = "android.webkit.WebViewDelegate";
    private static final String WEBVIEW_ROOT_NAME = "app_webview";
    private static final String WEB_CORE_APK_MD5 = "web_core_apk_md5";

    private ChromiumLoader(){}

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ChromiumLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ChromiumLoader();
        }
        return sInstance;
    }

    public boolean addApkResources(Context context) {
        if (context == null) {
            return false;
        }
        String resourcePath = getResourceApkPath(context);
		// 健壮性检测
		if(TextUtils.isEmpty(resourcePath)) {
			return false;
		}
		try {
		    // Reflective call on the context's AssetManager; any exception turns into a false
		    // result.
		    Reflector.with(context.getAssets()).method("addAssetPath", String.class).call(resourcePath);
		} catch(Exception e) {
			return false;
		}
        return true;
    }

	private File getResourceApkDir(Context context) {
	    File webviewPrivateDir = new File(context.getApplicationInfo().dataDir, WEBVIEW_ROOT_NAME);
	    if(!webviewPrivateDir.exists()){
	        // The mkdirs result is ignored here; copyCoreFiles checks existence again and fails if
	        // the directory is still missing.
	        webviewPrivateDir.mkdirs();
	    }
		return webviewPrivateDir;
	}

    public String getResourceApkPath(Context context) {
        // Any non-null value is final for this process, including an empty string read in a child
        // process before the main process stored the path.
        if (mCoreApkPath!=null) return mCoreApkPath;
        if (LenovoUtils.checkIsMainProcess(context)){
            File webviewPrivateDir = getResourceApkDir(context);
            mCoreApkPath = new File(webviewPrivateDir, CORE_APK_NAME).getAbsolutePath();
            // Other processes skip copying, so they depend on this saved value, keyed by the APK
            // file name.
            LenovoPreferences.putStringVaule(CORE_APK_NAME, mCoreApkPath);
        } else {
            // Yields an empty string when the main process has not saved a path yet, and
            // addApkResources then returns false.
            mCoreApkPath = LenovoPreferences.getStringValue(CORE_APK_NAME,"");
        }
        return mCoreApkPath;

    }

    public boolean init(Context context) {
        boolean isMainProcess = LenovoUtils.checkIsMainProcess(context);
        if (isMainProcess){
            // 开始从assets目录拷贝APK到工作目录
            boolean exist = LenovoUtils.isFileExistInAssets(context, "", CORE_APK_NAME);
            if (!exist) {
                return false;
            }
            boolean result = copyCoreFiles(context);
            if (!result) {
                return false;
            }
        }
        // 添加资源文件
        boolean result = addApkResources(context);
        if (!result) {
            return false;
        }
        // Child processes stop once resources are added; the provider is installed only in the
        // main process.
        if(! isMainProcess){
            return true;
        }
        try {
            PackageInfo sPackageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 134227072);
            if (sPackageInfo == null || sPackageInfo.applicationInfo == null) {
                return false;
            }
            // Sets the app's own PackageInfo as WebViewFactory.sPackageInfo before the provider is
            // created below.
            Reflector.on(CLASS_WEBVIEW_FACTORY).field("sPackageInfo").set(sPackageInfo);
        } catch (Exception e) {
            return false;
        }
        try {
            Class<?> providerClass = Class.forName(CLASS_WEBVIEW_PROVIDER);
            Class<?> delegateClass = Class.forName(CLASS_WEBVIEW_DELEGATE);
            Constructor delegateConstructor = delegateClass.getDeclaredConstructor();
            // The WebViewDelegate no-arg constructor is not public, so it must be made accessible
            // before newInstance.
            delegateConstructor.setAccessible(true);
            Object delegateIns = delegateConstructor.newInstance();
            Method providerCreate = providerClass.getMethod("create",delegateClass);
            Object provider = providerCreate.invoke(null, delegateIns);
            // Storing the result in sProviderInstance puts the provider that create returned in
            // place of whatever WebViewFactory would otherwise load.
            Reflector.on(CLASS_WEBVIEW_FACTORY).field("sProviderInstance").set(provider);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 从apk的asset目录拷贝资源文件到指定目录
     */
    private boolean copyCoreFiles(Context context) {
        Log.i(TAG, "copyCoreFiles " + System.currentTimeMillis());
        File webviewPrivateDir = getResourceApkDir(context);
        if(!webviewPrivateDir.exists()) {
            if (!webviewPrivateDir.mkdirs()) {
                return false;
            }
        }
        File apk = new File(webviewPrivateDir, CORE_APK_NAME);
        String lastMd5 = LenovoPreferences.getInstance().getString(WEB_CORE_APK_MD5,null);
        try {
            // Copying is skipped only when the file exists, its length equals
            // ChromiumConstants.ApkSize, and the stored MD5 string matches the constant. The MD5
            // is the value recorded by an earlier copy and is not computed from the file. A
            // truncated earlier copy has a different length, so it is copied again.
            if (apk.exists() && apk.length() == ChromiumConstants.ApkSize&& ChromiumConstants.ApkMd5.equals(lastMd5)) {
                Log.i(TAG, "ignoreCopy " + System.currentTimeMillis());
                return true;
            }

            boolean result = LenovoUtils.copyAssetsToLocal(context, CORE_APK_NAME, apk.getAbsolutePath());
            if (result) {
                // The MD5 marker is written only after a successful copy, so a failed copy is
                // retried on the next init.
                LenovoPreferences.getInstance().putString(WEB_CORE_APK_MD5, ChromiumConstants.ApkMd5);
                Log.i(TAG, "copyAssetsToLocal " + System.currentTimeMillis());
            }
            return result;
        } catch(Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }
}
