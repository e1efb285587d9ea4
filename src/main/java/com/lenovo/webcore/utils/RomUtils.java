/*
 * Reads device build identifiers and caches each one in a static field, so every getter after the
 * first returns the cached value. Brand, model, device and product also go through the preferences
 * helper under "build_*" keys. On a first call, a value stored there wins over the live Build
 * field, and the chosen value is then written back. Release, SDK level and CPU ABI are read
 * straight from Build and kept only in memory. Every getter except isArm64CpuAbi is static
 * synchronized, so they share the class lock.
 */
package com.lenovo.webcore.utils;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {

    private static final String TAG = "RomUtils";

    private static String sBrand = "";
    private static String sModel = "";
    private static String sDevice = "";
    private static String sProduct = "";
    private static String sRelease = "";
    /**
     * -1 marks "not yet read", because SDK_INT is always positive.
     */
    private static int sSdkVersion = -1;
    private static String sCpuAbi = "";

    /**
     * Persists nothing while no app context is set, so calls made before that leave the preference
     * store untouched.
     */
    private static synchronized void saveBuildValue(String key, String value) {
        if (GlobalStatics.getAppContext() == null)
            return;
        LenovoPreferences.putStringVaule(key, value);
    }

    /**
     * Returns null without an app context. Callers test the result with TextUtils.isEmpty, which
     * treats null like "" and falls back to Build.
     */
    private static synchronized String getBuildValudByKey(String key) {
        if (GlobalStatics.getAppContext() == null)
            return null;
        return LenovoPreferences.getStringValue(key, "");
    }

    public static synchronized String getBrand() {
        if (!TextUtils.isEmpty(sBrand))
            return sBrand;

        try {
            // A value persisted on an earlier run is returned in preference to Build.BRAND, even
            // if the build has changed since.
            sBrand = getBuildValudByKey("build_brand");
            if (TextUtils.isEmpty(sBrand)) {
                sBrand = Build.BRAND;
            }
            // Written back even when the value came from the store itself, so a Build fallback is
            // saved for later runs.
            saveBuildValue("build_brand", sBrand);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sBrand;
    }

    public static synchronized String getModel() {
        if (!TextUtils.isEmpty(sModel))
            return sModel;

        try {
            sModel = getBuildValudByKey("build_model");
            if (TextUtils.isEmpty(sModel)) {
                sModel = Build.MODEL;
            }
            saveBuildValue("build_model", sModel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sModel;
    }

    public static synchronized String getDevice() {
        if (!TextUtils.isEmpty(sDevice))
            return sDevice;
        try {
            sDevice = getBuildValudByKey("build_device");
            if (TextUtils.isEmpty(sDevice)) {
                sDevice = Build.DEVICE;
            }
            saveBuildValue("build_device", sDevice);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sDevice;
    }

    public static synchronized String getProduct() {
        if (!TextUtils.isEmpty(sProduct))
            return sProduct;

        try {
            sProduct = getBuildValudByKey("build_product");
            if (TextUtils.isEmpty(sProduct)) {
                sProduct = Build.PRODUCT;
            }
            saveBuildValue("build_product", sProduct);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sProduct;
    }

    public static synchronized String getRelease() {
        if (!TextUtils.isEmpty(sRelease))
            return sRelease;

        // Not persisted, unlike brand and model, so each process rereads it once from Build.
        sRelease = Build.VERSION.RELEASE;

        return sRelease;
    }

    public static synchronized int getSdkVersion() {
        if (sSdkVersion < 0) {
            sSdkVersion = Build.VERSION.SDK_INT;
        }
        return sSdkVersion;
    }

    public static boolean isArm64CpuAbi() {

        // Uses only the primary ABI reported by Build.CPU_ABI, read once per process.
        if (TextUtils.isEmpty(sCpuAbi)) {
            sCpuAbi = Build.CPU_ABI;
        }

        // Exact match only, so "armeabi-v7a", "x86_64" or any other value gives false.
        if (sCpuAbi.equals("arm64-v8a")) {
            return true;
        }
        return false;
    }

}
