/*
 * Groups static device and system queries: orientation-based margins, phone versus tablet
 * detection, display count, camera presence, default-browser resolution, system-app flags, and
 * guards that refuse file URLs with a toast. Two pieces of static state are shared. mCurrDisplayID
 * is written by setCurrDisplayID and read by getExtraDisplayIndex and isExtraDisplayScreen.
 * mZuiCert is filled by initInternalCert from an asset and returned by getVerifyCert, which yields
 * null until a load succeeds. getDefaultBrowser and both default-browser comparisons go through
 * the private getDefaultBrowserPackage resolver.
 */
package com.lenovo.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.ReflectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class LeSystemUtils {
    /**
     * Within this class it is used only as the data of a VIEW intent, to ask the package manager
     * which activity handles an https link by default.
     */
    private static final String ACTIVITY_URL_FOR_SET_DEFAULT_BROWSER = "https://m.vendor.example/";

    /**
     * Starts at 0, which isExtraDisplayScreen treats as not an extra display.
     */
    private static int mCurrDisplayID;

    /**
     * Returns the margin that centers a 460dp-wide block in landscape, and 0 for any other
     * orientation. For example, widthPixels 2560 at density 2.0 gives (2560 - 920) / 2 = 820. A
     * screen narrower than 460dp gives a negative value, which is clamped to 0.
     */
    public static int cacluteMaringInLargeMode(Context context) {
        boolean horizontal = false;
        Configuration cf = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = cf.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            horizontal = true;
        }
        int nPadding = 0;
        if (horizontal) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float fDisplayDenisity = metrics.density;

            // Calculate margins to center the layout in middle of screen.
            nPadding = metrics.widthPixels - ((int) (fDisplayDenisity * 460));
            nPadding = nPadding / 2;
            if (nPadding < 0) {
                nPadding = 0;
            }
            return nPadding;
        }
        return 0;
    }

    /**
     * Returns true, and shows the denial toast, when url is a file URL whose path starts with data
     * and has the app's package name as any later segment. For example, /data/data/pkg/x splits
     * into data, data, pkg, x. Canonicalizing first resolves .. and symbolic links, so
     * /sdcard/../data/data/pkg is judged by where it really points.
     */
    public static boolean checkDownloadInternelFileulr(Context context, String url) {
        boolean bIsInteranl = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String urischeme = uri.getScheme();
            if (!TextUtils.isEmpty(urischeme) && urischeme.equalsIgnoreCase("file")) {
                File dataDir = context.getDataDir();
                String strPackageName = context.getPackageName();

                String filedir = dataDir.getPath();
                String urlpath = uri.getPath();
                List<String> listPathSegments = uri.getPathSegments();
                if (urlpath != null) {
                    try {
                        // If canonicalization throws, the segments of the parsed URI are kept and
                        // checked instead.
                        listPathSegments = Uri.fromFile(new File(urlpath).getCanonicalFile()).getPathSegments();
                    } catch (IOException e) {
                        LeLog.e(e);
                    }
                }
                // At least three segments are required, so a short path like /data/pkg is never
                // flagged. The loop scans every later segment, and any match sets the result.
                if (listPathSegments != null && listPathSegments.size() >= 3) {
                    String strFirst = listPathSegments.get(0);
                    int nSize = listPathSegments.size();
                    if (!TextUtils.isEmpty(strFirst) && strFirst.equalsIgnoreCase("data")) {
                        bIsInteranl = false;
                        for (int i = 1; i < nSize; i++) {
                            strFirst = listPathSegments.get(i);
                            if (!TextUtils.isEmpty(strFirst) && strFirst.equalsIgnoreCase(strPackageName)) {
                                bIsInteranl = true;
                            }
                        }
                    }
                }
            }
        }
        if (bIsInteranl) {
            Toast.makeText(context, R.string.security_access_denied, Toast.LENGTH_SHORT).show();
        }
        return bIsInteranl;
    }

    /**
     * Broader than checkDownloadInternelFileulr: any file-scheme URL is refused with the same
     * toast, wherever it points. Empty or scheme-less input returns false without a toast.
     */
    public static boolean checkInternelFileulr(Context context, String url) {
        boolean bIsInteranl = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String urischeme = uri.getScheme();
            if (!TextUtils.isEmpty(urischeme) && urischeme.equalsIgnoreCase("file")) {
                bIsInteranl = true;
            }
        }
        if (bIsInteranl) {
            Toast.makeText(context, R.string.security_access_denied, Toast.LENGTH_SHORT).show();
        }
        return bIsInteranl;
    }

    /**
     * 以单独页打开Activity给你设置默认浏览器
     */
    public static boolean displayDefaultSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }catch (Exception ex) {

            }

        }
        return true;
    }

    /**
     * Returns the country of the configuration locale, which may be an empty string. Null is
     * returned only for a null context.
     */
    public static String getCountry(Context context) {
        if (context != null) {
            return context.getResources().getConfiguration().locale.getCountry();
        }
        return null;
    }

    /**
     * Get the default browser package name
     * @return the default browser package name or "none" for no default browser
     */
    public static String getDefaultBrowser(Context context) {
        String packageName = getDefaultBrowserPackage(context);
        // A null or empty result from the resolver both map to none.
        return TextUtils.isEmpty(packageName) ? "none" : packageName;
    }

    /**
     * Resolves the activity that would handle a VIEW of the fixed https URL with
     * MATCH_DEFAULT_ONLY and returns its package. When no default is set, the resolver normally
     * points at the system chooser, whose package is android. That case is mapped to null, the
     * same as a missing ResolveInfo or a null context.
     */
    private static String getDefaultBrowserPackage(Context context) {
        if (null != context) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ACTIVITY_URL_FOR_SET_DEFAULT_BROWSER));
            ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                String packageName = info.activityInfo.packageName;
                if (TextUtils.isEmpty(packageName)) {
                    Log.i("DefaultBrowser", "getDefaultBrowserPackage packageName: null");
                }
                else {
                    Log.i("DefaultBrowser", "getDefaultBrowserPackage packageName:" + packageName);
                }
                return (packageName != null && !packageName.equals("android")) ? packageName : null;
            }
            else {
                Log.i("DefaultBrowser", "getDefaultBrowserPackage info is null");
                return null;
            }
        }
        Log.i("DefaultBrowser", "getDefaultBrowserPackage context is null");
        return null;
    }

    /**
     * Returns true for phone and false for tablet. A non-empty manufacturer other than the two
     * accepted names counts as a tablet outright. Otherwise a device is a tablet only if its
     * diagonal is at least 6.3 inches and its model has one of the tablet prefixes. An empty
     * manufacturer falls through to that size and model test.
     */
    public static boolean getDisplayPhoneType(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        // Uses 160 dpi per unit of density, so 1600x2560 at density 2.0 gives sqrt(1600² + 2560²)
        // / 320 ≈ 3019 / 320 ≈ 9.43 inches. Density is a bucketed value, so this is an estimate.
        double screenInches = Math.sqrt(x + y) / (dm.density * 160);
        Log.i("DISP", "getScreenSize=" + screenInches);
        // 是否有电话功能,true是手机，false是平板
        boolean bHasPhone = true;
        String strModel = Build.MODEL;
        boolean isTablet = (!TextUtils.isEmpty(strModel) &&
                (strModel.startsWith("Lenovo TB") || strModel.startsWith("Lenovo PB") || strModel.startsWith("TB")));

        String strManufacturer = LeMachineHelper.getDeviceManufacturer();
        if (!TextUtils.isEmpty(strManufacturer) &&
                !strManufacturer.equalsIgnoreCase("LENOVO") && !strManufacturer.equalsIgnoreCase("motorola")
                ) {
            bHasPhone = false;
        } else if (screenInches >= 6.3 && isTablet) {
            bHasPhone = false;
        }
        return bHasPhone;
    }

    /**
     * Reports the recorded display id only while more than one display exists, and 0 otherwise, so
     * an id left over from a removed screen is not returned.
     */
    public static int getExtraDisplayIndex(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = manager.getDisplays();
        if (displays.length > 1) {
            return mCurrDisplayID;
        }
        return 0;
    }

    /**
     * Holds the certificate parsed by initInternalCert. It stays null until a load succeeds, and
     * each call to initInternalCert clears it first.
     */
    private static X509Certificate mZuiCert;
    public static X509Certificate getVerifyCert() {
        return mZuiCert;
    }

    /**
     * If the device type system property reads DISPLAY, the result is false before any hardware
     * check. A null or empty property leaves the decision to the checks that follow. Either camera
     * feature or a nonzero legacy Camera count then gives true. LeApplication.sInstance must be
     * set before this is called.
     */
    public static boolean hasCameraSupport() {
        String strDeviceType = "";
        strDeviceType = (String) ReflectUtils.invokeClass("android.os.SystemProperties", "get",new Class[]{String.class, String.class},"ro.config.zui.devicetype", "");
        if (!TextUtils.isEmpty(strDeviceType) && "DISPLAY".equalsIgnoreCase(strDeviceType)) {
            return false;
        }
        boolean result = false;
        PackageManager pm = LeApplication.sInstance.getPackageManager();
        if ((pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) || (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
                || (Camera.getNumberOfCameras() > 0)) {
            result = true;
        }
        return result;
    }

    /**
     * Reads the internal_cf.dat asset fully in 4 KB chunks, Base64-decodes it and parses one X.509
     * certificate. The provider is AndroidOpenSSL from API 28 and BC below that. Any failure is
     * only printed and leaves mZuiCert null, so callers of getVerifyCert must handle null.
     */
    public static void initInternalCert(Context context)
    {
        if (mZuiCert != null) {
            mZuiCert = null;
        }

        AssetManager aM = context.getResources().getAssets();
        try {
            InputStream input = aM.open("internal_cf.dat");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] byHelp = new byte[4096];
            while (true) {
                int len = input.read(byHelp);
                if (-1 == len) {
                    break;
                } else {
                    baos.write(byHelp,0,len);
                }
            }
            byte[] byDecodeData = Base64.decode(baos.toByteArray(), Base64.DEFAULT);

            CertificateFactory factory;
            if (Build.VERSION.SDK_INT >= 28) {
                factory = CertificateFactory.getInstance("X.509","AndroidOpenSSL");
            } else {
                factory = CertificateFactory.getInstance("X.509", "BC");
            }
            InputStream inputStream = new ByteArrayInputStream(byDecodeData);
            mZuiCert = (X509Certificate) factory.generateCertificate(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCurrDisplayID() {
        return mCurrDisplayID;
    }

    /**
     * A smart-display device (ZUI device type "DISPLAY"), or the browser shown on an extra screen.
     */
    public static boolean isWisdomScreen(Context context) {
        // The property is read through reflection, and a null result simply fails the
        // equalsIgnoreCase test.
        String deviceType = (String) ReflectUtils.invokeClass("android.os.SystemProperties", "get",
                new Class[]{String.class, String.class}, "ro.config.zui.devicetype", "");
        return "DISPLAY".equalsIgnoreCase(deviceType) || isExtraDisplayScreen(context);
    }

    /**
     * True only when more than one display is attached and setCurrDisplayID has stored a positive
     * id. The default id 0 never counts.
     */
    public static boolean isExtraDisplayScreen(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return manager.getDisplays().length > 1 && mCurrDisplayID >0;
    }

    /**
     * Both default-browser checks return false when no default resolves, so they are not
     * opposites: with the chooser as the default, each of them returns false.
     */
    public static boolean isLenovoBrowserForDefault(Context context) {
        String defaultPackage = getDefaultBrowserPackage(context);
        return defaultPackage != null && defaultPackage.equals(context.getPackageName());
    }

    /**
     * True when some other package is the resolved default, and false when none resolves.
     */
    public static boolean isOtherBrowserForDefault(Context context) {
        String defaultPackage = getDefaultBrowserPackage(context);
        return defaultPackage != null && !defaultPackage.equals(context.getPackageName());
    }

    /**
     * 判断当前应用程序是否是系统自带的应用程序
     *
     * @param context
     */
    public static boolean isSystemApplication(Context context) {
        // Delegates using this app's own package name.
        return isSystemApplication(context, context.getPackageName());
    }

    /**
     * Stores the id that isExtraDisplayScreen and getExtraDisplayIndex read. No other check is
     * applied to it.
     */
    public static void setCurrDisplayID(int nDisplayID) {
        mCurrDisplayID = nDisplayID;
    }

    /**
     * 判断一个应用程序是否是系统自带的应用程序
     *
     * @param context context
     * @param packageName 需要判断的包名
     */
    public static boolean isSystemApplication(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if (info != null && ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                return true;
            }
        } catch (Exception ex) {
            LeLog.e(ex);
        }
        return false;
    }
}
