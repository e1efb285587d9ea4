/*
 * Offers two independent jobs. checkSelfSign hashes the first signer certificate of the installed
 * package through getSelfSignSha256, then either returns true or ends the process. Request signing
 * takes two calls in order: getSignCheckContent turns the parameters into one canonical string,
 * and rsa256Sign signs that string with a key taken from one of the getters.
 */
package com.lenovo.browser.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.browser.core.LeLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * The APK signature self-check and the RSA2 request signing of the service calls. The expected
 * certificate digest and the service keys and ids never appear in the source: the getters return
 * empty values, signing with an empty key fails (null), and the self-check never passes unless
 * the running APK's certificate matches Constants.SIGN_SHA256.
 */
public class SignatureUtils {

    private static final String TAG = "SignatureUtils";

    /**
     * Compares the running APK's signing certificate (SHA-256, hex) with the release one. On a
     * mismatch the process is killed and a SecurityException stops the caller, so nothing after
     * the check runs in a build signed with another key.
     */
    public static boolean checkSelfSign(Context context) {
        // Any failure to read the certificate yields an empty string, which the comparison below
        // cannot accept.
        String actual = getSelfSignSha256(context);
        // The expected digest is tested for emptiness first; equalsIgnoreCase lets it be written
        // in either case, since the computed one is uppercase.
        if (!TextUtils.isEmpty(Constants.SIGN_SHA256) && Constants.SIGN_SHA256.equalsIgnoreCase(actual)) {
            return true;
        }
        LeLog.e(TAG, "signature check failed: " + actual);
        // Because the throw follows the kill, the method has no false path: whenever it returns,
        // it returns true.
        android.os.Process.killProcess(android.os.Process.myPid());
        throw new SecurityException("APK signature does not match the release certificate");
    }

    @SuppressWarnings("deprecation")
    private static String getSelfSignSha256(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From Android P the signers come from signingInfo; older releases use the signatures
            // array, read through the deprecated flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signer is hashed; SHA-256 gives 32 bytes, which the loop prints as 64
            // uppercase hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LeLog.e(TAG, e);
            return "";
        }
    }

    /** The text that is signed: "key=value" pairs sorted by key, joined with '&'; null values are left out. */
    public static String getSignCheckContent(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Copying into a TreeMap sorts the keys in String order: {b=2, a=1, c=null} gives a=1&b=2,
        // with c skipped. Values are appended as they are, without encoding.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** SHA256withRSA over the UTF-8 content with a Base64 PKCS#8 private key; Base64 result, null on failure. */
    public static String rsa256Sign(String content, String privateKey) {
        if (content == null || TextUtils.isEmpty(privateKey)) {
            LeLog.e(TAG, "no signing key");
            return null;
        }
        try {
            // Base64.DEFAULT decoding accepts line breaks in the key; a malformed key or bad
            // encoding throws into the catch, and the method returns null.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            java.security.Signature signature = java.security.Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line with no trailing newline.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LeLog.e(TAG, "sign failed: " + e);
            return null;
        }
    }

    // The service keys and ids below are issued to the release build and never shown in the source.

    public static String getSignKey() {
        return "";
    }

    public static String getPadSignKey() {
        return "";
    }

    public static String getPhoneSignKey() {
        return "";
    }

    public static String getPadAppId() {
        return "";
    }

    public static String getAIAPPID() {
        return "";
    }

    public static String getAIMERCHANTID() {
        return "";
    }

    public static String getAIPUBLICKEY() {
        return "";
    }
}
