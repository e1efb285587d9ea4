/*
 * Static helpers for account handling, grouped around three jobs. The first picks the account type
 * and decides whether a device account exists, based on whether the user app package or the LSF
 * package is installed and enabled. The second reduces a signing certificate to a short MD5
 * fingerprint. The third maps login names and third-party app names to numeric codes, and saves or
 * loads avatar bitmaps under the app's files directory. The country code and region are
 * process-wide mutable statics: their setters change what stripCountryCode and the getters see.
 * Package lookups treat NameNotFoundException as "not installed".
 */
package com.lenovo.lsf.lenovoid.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class AccountUtils {
    /**
     * stripCountryCode removes as many leading characters as this string has, so it must match the
     * prefix actually on the number. With the default "+86", the input "+86123456" becomes
     * "123456".
     */
    private static String countryCode = "+86";
    /**
     * Only read and written through getRegion and setRegion.
     */
    private static String region = "中国";

    public AccountUtils() {
    }

    /**
     * Parses the bytes as an X.509 certificate and takes the public key's toString text. It keeps
     * only the modulus, found after "modulus: " up to the next newline, or after "modulus=" up to
     * the next comma, and returns md5 of it as 16 hex characters. If neither marker is found after
     * index 0, the whole key text is hashed. Returns null on a CertificateException.
     */
    public static String getCertificateFingerprint(byte[] signature) {
        String pubkey = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(new ByteArrayInputStream(signature));
            pubkey = ((X509Certificate)cert).getPublicKey().toString();
            int start = pubkey.indexOf("modulus: ");
            int end;
            if (start > 0) {
                start += "modulus: ".length();
                end = pubkey.indexOf("\n", pubkey.indexOf("modulus:"));
                pubkey = pubkey.substring(start, end);
            } else {
                start = pubkey.indexOf("modulus=");
                if (start > 0) {
                    start += "modulus=".length();
                    end = pubkey.indexOf(",", pubkey.indexOf("modulus="));
                    pubkey = pubkey.substring(start, end);
                }
            }

            pubkey = md5(pubkey);
        } catch (CertificateException e) {
            Logger.debug("Utility", e.getMessage());
        }

        return pubkey;
    }

    /**
     * Checks in this order: whether the running app is the user app, whether the user app is
     * installed, whether LSF is installed. The LSF-only case is the only one that yields
     * "com.lenovo.lsf.account". Every other case, including neither package present, yields the
     * user account type.
     */
    public static String getAccountType(Context context) {
        String accountType = null;
        if ("com.lenovo.lsf.user".equals(context.getPackageName())) {
            accountType = "com.lenovo.lsf.user.account";
        } else if (isUserAppInstalled(context)) {
            accountType = "com.lenovo.lsf.user.account";
        } else if (isLsfInstalled(context)) {
            accountType = "com.lenovo.lsf.account";
        } else {
            accountType = "com.lenovo.lsf.user.account";
        }

        return accountType;
    }

    /**
     * Returns 0 when the LSF package is missing or disabled, which makes every LSF version
     * threshold check fail.
     */
    private static int getLsfVersionCode(Context context) {
        int code = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lenovo.lsf", PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                code = packageInfo.versionCode;
            }
        } catch (NameNotFoundException e) {
            ;
        }

        return code;
    }

    /**
     * Any name containing '@' is treated as an email and gives 2. Everything else, including null,
     * gives 1.
     */
    public static int getLoginType(String userName) {
        boolean isEmailName = false;
        if (userName != null && userName.contains("@")) {
            isEmailName = true;
        }

        return isEmailName ? 2 : 1;
    }

    /**
     * Null or empty counts as a USS account. A non-empty id must have at least three characters,
     * because substring(0, 3) throws on shorter input.
     */
    public static boolean isUssAccount(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return true;
        } else {
            return userID.substring(0, 3).equalsIgnoreCase("USS");
        }
    }

    public static boolean isLsfInstalled(Context context) {
        boolean installed = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lenovo.lsf", PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                installed = true;
            }
        } catch (NameNotFoundException e) {
            ;
        }

        return installed;
    }

    /**
     * An installed user app counts as supported whatever the LSF version. Otherwise the LSF
     * versionCode must be strictly above 4500000, and a missing LSF package gives 0, which fails.
     */
    public static boolean isLsfVersionSupported(Context context) {
        return isUserAppInstalled(context) ? true : getLsfVersionCode(context) > 4500000;
    }

    /**
     * Same rule and threshold as isLsfVersionSupported.
     */
    public static boolean isLsfVersionSupportedLegacy(Context context) {
        return isUserAppInstalled(context) ? true : getLsfVersionCode(context) > 4500000;
    }

    /**
     * Same shape as the other checks, with the higher threshold 4721900.
     */
    public static boolean isLsfNewVersionSupported(Context context) {
        return isUserAppInstalled(context) ? true : getLsfVersionCode(context) > 4721900;
    }

    /**
     * Only the first, highest-priority locale is checked. Its language must be "en" ignoring case,
     * so any English region variant passes.
     */
    public static boolean isEnglishLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        LocaleList localeList = configuration.getLocales();
        Locale locale = localeList.get(0);

        String language = locale.getLanguage();
        return language.equalsIgnoreCase("en");
    }

    public static boolean isUserAppInstalled(Context context) {
        boolean installed = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lenovo.lsf.user", PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                installed = true;
            }
        } catch (NameNotFoundException e) {
            ;
        }

        return installed;
    }

    public static void setRegion(String mRegion) {
        region = mRegion;
    }

    /**
     * Values containing '@' are treated as emails, and strings under 5 characters are returned
     * unchanged. Otherwise, any '+' anywhere triggers removal of countryCode.length() leading
     * characters. A null argument throws NullPointerException.
     */
    public static String stripCountryCode(String mobile) {
        if (!mobile.contains("@")) {
            if (mobile.length() < 5) {
                return mobile;
            }

            if (mobile.contains("+")) {
                mobile = mobile.substring(countryCode.length());
            }
        }

        return mobile;
    }

    /**
     * Opens the URL on the calling thread and decodes the stream as a bitmap; try-with-resources
     * closes the stream. Any exception, such as a malformed URL or an IO failure, yields null, and
     * undecodable data also yields null from decodeStream.
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            try (InputStream is = aURL.openStream()) {
                bm = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            ;
        }
        return bm;
    }

    public static void setCountryCode(String mCountryCode) {
        countryCode = mCountryCode;
    }

    /**
     * Exact, case-sensitive match against four recognised app names, returning 5, 6, 3 or 4. Any
     * other name gives 0, and null throws.
     */
    public static int getThirdPartyType(String app) {
        if (app.equals("google")) {
            return 5;
        } else if (app.equals("facebook")) {
            return 6;
        } else if (app.equals("sina")) {
            return 3;
        } else {
            return app.equals("qqsns") ? 4 : 0;
        }
    }

    public static String getRegion() {
        return region;
    }

    /**
     * Returns false when running inside the user app package itself. If the user app is enabled,
     * the settings bean decides the result. A null bean gives true without looking at accounts.
     * When half_contact_apk is false, is_contect_apk is returned. Stored contact APKs give false.
     * Only the remaining case goes on to query the AccountManager. Any exception along the way
     * gives false.
     */
    public static boolean hasLenovoAccount(Context context) {
        try {
            if ("com.lenovo.lsf.user".equals(context.getPackageName())) {
                return false;
            } else {
                boolean hasAccount = false;
                PackageManager pm = context.getPackageManager();

                // "break userApp" jumps to the LSF fallback when the user app is missing or
                // disabled. "break checkAccounts" skips that fallback and goes straight to the
                // account query.
                checkAccounts: {
                    userApp: {
                        try {
                            PackageInfo lsfUserPkg = pm.getPackageInfo("com.lenovo.lsf.user", PackageManager.GET_SIGNATURES);
                            if (lsfUserPkg == null || !lsfUserPkg.applicationInfo.enabled) {
                                break userApp;
                            }
                        } catch (NameNotFoundException e) {
                            break userApp;
                        }

                        LenovoSetBean bean = LenovoSetHelper.getLenovoSet(context);
                        if (bean == null) {
                            return true;
                        }
                        if (!bean.half_contact_apk) {
                            return bean.is_contect_apk;
                        }
                        String[] apks = com.lenovo.lsf.lenovoid.data.ContactApkStore.getContactApks(context);
                        if (apks != null && apks.length > 0) {
                            return false;
                        }
                        break checkAccounts;
                    }

                    // The user app is not available; fall back to the LSF package.
                    try {
                        PackageInfo lsfPkg = pm.getPackageInfo("com.lenovo.lsf", PackageManager.GET_SIGNATURES);
                        // Listed old LSF version prefixes give false. A null versionName throws
                        // here and is caught by the outer handler, which also returns false.
                        if (lsfPkg == null || !lsfPkg.applicationInfo.enabled
                                || lsfPkg.versionName.startsWith("V3.5.")
                                || lsfPkg.versionName.startsWith("V4.0.0.")
                                || lsfPkg.versionName.startsWith("V4.0.5.")) {
                            return false;
                        }

                        // Same bean rules as the user app branch. Falling out of this try leads on
                        // to the account query.
                        LenovoSetBean bean = LenovoSetHelper.getLenovoSet(context);
                        if (bean == null) {
                            return true;
                        }

                        if (!bean.half_contact_apk) {
                            return bean.is_contect_apk;
                        }

                        String[] apks = com.lenovo.lsf.lenovoid.data.ContactApkStore.getContactApks(context);
                        if (apks != null && apks.length > 0) {
                            return false;
                        }
                    } catch (NameNotFoundException e) {
                        return false;
                    }
                }

                // True only if at least one account of the type chosen by getAccountType exists.
                // Failures of the query are swallowed and leave the result false.
                try {
                    AccountManager mAccountManager = AccountManager.get(context);
                    Account[] lsfUserAccounts = mAccountManager.getAccountsByType(getAccountType(context));
                    if (lsfUserAccounts != null && lsfUserAccounts.length > 0) {
                        hasAccount = true;
                    }
                } catch (Exception e) {
                    ;
                }

                return hasAccount;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hashes the UTF-8 bytes with MD5, builds the 32-character lowercase hex string and returns
     * characters 8 to 23, the middle 16. Returns null if MD5 or UTF-8 is unavailable.
     */
    private static String md5(String string) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.debug("Utility", e.getMessage());
        }

        if (md == null) {
            return null;
        } else {
            try {
                md.update(string.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return null;
            }

            byte[] messageDigest = md.digest();
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < messageDigest.length; ++i) {
                // Pads single-digit bytes so every byte takes two characters; 0x0a becomes "0a"
                // rather than "a". Without this, the 8 to 24 slice would shift.
                if ((messageDigest[i] & 255) < 16) {
                    hexString.append("0");
                }

                hexString.append(Long.toString((long)(messageDigest[i] & 255), 16));
            }

            return hexString.toString().substring(8, 24);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int)(valueInDp * metrics.density + 0.5F);
    }

    /**
     * Writes to filesDir/.lenovo/<img>.jpg and creates the folder if needed. Any existing file is
     * deleted and recreated before a PNG-encoded write at quality 100. A null bitmap, null context
     * or null files directory does nothing. IO errors are swallowed, and the stream is closed in
     * finally.
     */
    public static void saveBitmapToCache(Context context, Bitmap bm, String img) {
        if (bm != null && context != null) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                File mybitmap = new File(filesDir.getPath() + "/.lenovo/");
                File myFile = new File(filesDir.getPath() + "/.lenovo/" + img + ".jpg");
                OutputStream out = null;

                try {
                    if (!mybitmap.exists()) {
                        mybitmap.mkdirs();
                    }

                    if (myFile.exists()) {
                        myFile.delete();
                    }

                    myFile.createNewFile();
                    out = new FileOutputStream(myFile);
                    bm.compress(CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (FileNotFoundException e) {
                    ;
                } catch (IOException e) {
                    ;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                }
            }

        }
    }

    /**
     * Reads back the path that saveBitmapToCache writes, using userName as the img key. Returns
     * null for a null context, a null files directory or a missing file.
     */
    public static Bitmap loadBitmapFromCache(Context context, String userName) {
        if (context == null) {
            return null;
        } else {
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return null;
            } else {
                File myFile = new File(filesDir.getPath() + "/.lenovo/" + userName + ".jpg");
                return !myFile.exists() ? null : BitmapFactory.decodeFile(filesDir.getPath() + "/.lenovo/" + userName + ".jpg");
            }
        }
    }

    public static String getCountryCode() {
        return countryCode;
    }
}
