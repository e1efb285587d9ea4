/*
 * Reads identifiers, hardware and system facts, screen metrics and mode checks, mostly through the
 * application context that ctx() finds. Identifiers degrade step by step: getDid tries the IMEI,
 * then the Android id, then a number derived from build fields, and getUID and getFireworkUniqueId
 * are built on it. Most getters return "" or a neutral default rather than null when a context,
 * service or permission is missing. The only mutable state is sOaid: setOaid writes it and
 * getTrueOaid reads it, so it stays empty until a caller supplies a value.
 */
package com.lenovo.browser.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lenovo.browser.LeDeviceBiz;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** Facts about the device and the installed app: ids, screen, system version, pad / PC mode. */
public final class LeMachineHelper {
    private static final String WEB_LIMIT_PACKAGE = "com.syteza.networkaclr";
    /**
     * Starts as "" and never becomes null, because setOaid maps null to "".
     */
    private static String sOaid = "";

    private LeMachineHelper() {
    }

    /**
     * Prefers the application object and falls back to the stored context; both may be null before
     * startup has filled them.
     */
    private static Context ctx() {
        return LeContextContainer.sApplication != null ? LeContextContainer.sApplication : LeContextContainer.sContext;
    }

    private static boolean granted(Context c, String permission) {
        // A null context counts as not granted, so a caller needing a permission gets its null
        // check here too.
        return c != null && c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppPackageName(Context context) {
        // Falls back from the given context to the stored one, and finally to "".
        return context != null ? context.getPackageName() : LeContextContainer.sContext != null
                ? LeContextContainer.sContext.getPackageName() : "";
    }

    public static String getLocalVersionName(Context context) {
        return LeAndroidUtils.getPackageVersionName(context);
    }

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static String getPhoneType() {
        // Same value as getDeviceMode, but never null.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static boolean kitkatWebView() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context c = ctx();
        if (c == null) return "";
        // Settings may return null for this key; mapping it to "" lets getDid move on to its next
        // source.
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI when the app may read it (not on Android 10+), else "". */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        Context c = ctx();
        // Without READ_PHONE_STATE the call would throw SecurityException, so the permission is
        // checked before the service is looked up.
        if (!granted(c, Manifest.permission.READ_PHONE_STATE)) return "";
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            return "";
        }
    }

    /** A stable id made from build fields, for devices that give no IMEI. */
    public static String getPseudoIMEI() {
        // Only build constants go in, so the same model and firmware always give the same value,
        // and different units of one model give the same value too.
        String src = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // The hash is widened to long before abs, so Integer.MIN_VALUE cannot stay negative. It is
        // below 10^13, so %013d only left-pads it, giving 15 digits in all; for example, hash
        // 12345 becomes "35" + "0000000012345".
        return "35" + String.format(Locale.ROOT, "%013d", Math.abs((long) src.hashCode()) % 10000000000000L);
    }

    /** The device id the browser reports: IMEI, else the Android id, else the pseudo IMEI. */
    public static String getDid() {
        String id = getImei();
        // TextUtils.isEmpty treats null and "" alike, so each source falls through to the next.
        if (TextUtils.isEmpty(id)) id = getAndroidId();
        if (TextUtils.isEmpty(id)) id = getPseudoIMEI();
        return id;
    }

    public static String getUID() {
        return getDid();
    }

    public static long getFireworkUniqueId() {
        // Widening before abs keeps the result non-negative, between 0 and 2^31.
        return Math.abs((long) getDid().hashCode());
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumberForPad() {
        try {
            // Build.getSerial exists from Android O on and needs READ_PHONE_STATE; in every other
            // case the deprecated Build.SERIAL field is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && granted(ctx(), Manifest.permission.READ_PHONE_STATE)) {
                return Build.getSerial();
            }
        } catch (Throwable t) {
            LeLog.w("LeMachineHelper", "serial: " + t);
        }
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** The OAID handed in by the MSA helper (MiitHelper), "" until it answered. */
    public static String getTrueOaid() {
        return sOaid;
    }

    /** The OAID another app handed in by the OAID broadcast (LeBrowserReceiver), "" until one came. */
    public static String getThridOaid() {
        return LeDeviceBiz.INIT.readThridOAID();
    }

    public static void setOaid(String oaid) {
        // Null is stored as "", which keeps getTrueOaid free of null.
        sOaid = oaid == null ? "" : oaid;
    }

    public static String getPreserve3() {
        return "";
    }

    public static String getSimOperator() {
        Context c = ctx();
        if (c == null) return "";
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts; if it has no hardware address, the search
                // stops with "".
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Formatter treats a negative byte as unsigned, so -1 prints as FF; for
                    // example, {0x0A, -1} gives "0A:FF".
                    sb.append(String.format(Locale.ROOT, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Throwable t) {
            LeLog.w("LeMachineHelper", "mac: " + t);
        }
        return "";
    }

    public static String getIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in the system's interface order,
                    // which may be Wi-Fi or cellular; IPv6 addresses are skipped.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            LeLog.w("LeMachineHelper", "ip: " + t);
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context c = ctx();
        if (c == null) return "";
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active or connected network the result is "none"; any connected type other than
        // Wi-Fi, such as Ethernet, reports "mobile".
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static DisplayMetrics metrics() {
        Context c = ctx();
        // Without an app context the system resources' metrics are used, so the size getters still
        // answer early in startup.
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getDpi() {
        return metrics().densityDpi;
    }

    public static int getHorizontalResolution() {
        return metrics().widthPixels;
    }

    public static int getVerticalResolution() {
        return metrics().heightPixels;
    }

    /** A tablet: smallest screen width of 600dp or more. */
    public static boolean isPad(Context context) {
        if (context == null) context = ctx();
        if (context == null) return false;
        // smallestScreenWidthDp does not change with rotation, so a device counts as a pad in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isMachineAPad() {
        return isPad(ctx());
    }

    /** "1" while the device runs its desktop (PC) mode, else "0". */
    public static String getPCMode() {
        Context c = ctx();
        if (c == null) return "0";
        UiModeManager ui = (UiModeManager) c.getSystemService(Context.UI_MODE_SERVICE);
        // Only the desk mode type counts; normal, car or television mode types give "0".
        return ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_DESK ? "1" : "0";
    }

    public static boolean isPCMode() {
        return "1".equals(getPCMode());
    }

    /** The study (web-limit) mode of pads: a pad that has the web-limit service installed. */
    public static boolean isTianJiaoMode(Context context) {
        // Both conditions must hold: a device that is not a pad never counts, even with the
        // package installed.
        if (context == null || !isPad(context)) return false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent or not
            // visible to this app, which gives the false result.
            context.getPackageManager().getPackageInfo(WEB_LIMIT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isEmulateor() {
        // Any one of these build-string markers is enough, so a device whose fields happen to
        // contain one is also reported as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || "robolectric".equals(Build.FINGERPRINT);
    }

    /** A fast device: 4 cores or more and not a low-RAM device. */
    public static boolean isHighSpeedPhone() {
        Context c = ctx();
        ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the device is not treated as low-RAM. For example, 8 cores on
        // a low-RAM device still gives false.
        boolean lowRam = am != null && am.isLowRamDevice();
        return Runtime.getRuntime().availableProcessors() >= 4 && !lowRam;
    }
}
