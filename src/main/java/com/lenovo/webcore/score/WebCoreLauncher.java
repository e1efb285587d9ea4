/*
 * Installs the bundled web core as this process's WebView implementation through reflection. Both
 * methods add the core APK path from LenovoCoreLoader to an AssetManager so that its resources can
 * be found. In the main process only, init also overwrites WebViewFactory's cached package info
 * and provider instance, so that later WebView creation uses the bundled provider. Each method
 * returns false when the path is empty or any reflective call throws.
 */
package com.lenovo.webcore.score;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.webview.chromium.WebViewChromiumFactoryProvider;
import com.lenovo.webcore.utils.GlobalStatics;
import com.lenovo.webcore.utils.Reflector;
import com.lenovo.webcore.utils.RomUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WebCoreLauncher {
    private static final String TAG = "SCoreLauncher";
    private static final String CLASS_WEBVIEW_FACTORY = "android.webkit.WebViewFactory";
    private static final String CLASS_WEBVIEW_PROVIDER = "com.android.webview.chromium.WebViewChromiumFactoryProvider";
    private static final String CLASS_WEBVIEW_DELEGATE = "android.webkit.WebViewDelegate";

    /**
     * 把内核APK加入context的资源路径
     */
    public static boolean addWebViewResources(Context context) {
        if (context == null) {
            return false;
        }

        String ChromeWebViewPath = LenovoCoreLoader.getInstance().getCoreApkPath();
        // An empty path means the main process has not yet saved the APK location.
        if (TextUtils.isEmpty(ChromeWebViewPath)) {
            return false;
        }

        try {
            Reflector.with(context.getAssets()).method("addAssetPath", String.class)
                                               .call(ChromeWebViewPath);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean init() {
        Context context = GlobalStatics.getAppContext();
        if (context == null) {
            return false;
        }

        String ChromeWebViewPath = LenovoCoreLoader.getInstance().getCoreApkPath();
        if (TextUtils.isEmpty(ChromeWebViewPath)) {
            return false;
        }


        try {
            Reflector.with(context.getAssets()).method("addAssetPath", String.class)
                    .call(ChromeWebViewPath);
        } catch (Exception e) {
            return false;
        }

        // Child processes only need the resources added; the factory fields are replaced only in
        // the main process.
        if (!GlobalStatics.isMainProcess()) {
            return true;
        }
        try {
            PackageInfo pkgInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(),
                    134227072);
            if (pkgInfo == null || pkgInfo.applicationInfo == null) {
                return false;
            }
            // 用本应用的包信息和内核provider替换系统WebViewFactory的缓存
            Reflector.on(CLASS_WEBVIEW_FACTORY).field("sPackageInfo").set(pkgInfo);

            Class providerClass = Class.forName(CLASS_WEBVIEW_PROVIDER);
            Object provider = null;
            // Above API level 21 the provider comes from its static create method, which is given
            // a new WebViewDelegate whose constructor is made accessible first; at 21 or below,
            // the no-argument constructor is used.
            if (RomUtils.getSdkVersion() > 21) {
                Class delegateClass = Class.forName(CLASS_WEBVIEW_DELEGATE);
                Constructor delegateConstructor = delegateClass.getDeclaredConstructor();
                delegateConstructor.setAccessible(true);
                Object delegate = delegateConstructor.newInstance();

                Method method = providerClass.getMethod("create", delegateClass);
                provider = method.invoke(null, delegate);
            } else {
                provider = new WebViewChromiumFactoryProvider();
            }

            // The provider is stored last, so if an earlier step throws, sProviderInstance is left
            // as it was, although sPackageInfo may already have been replaced.
            Reflector.on(CLASS_WEBVIEW_FACTORY).field("sProviderInstance").set(provider);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
