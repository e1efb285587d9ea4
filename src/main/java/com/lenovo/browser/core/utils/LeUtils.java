package com.lenovo.browser.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.browser.core.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/** Grab-bag of the browser: strings, url checks, toasts, input method, bitmaps to files, RSA with a given key. */
public final class LeUtils {
    private static final String QUICK_APP_ACTION = "com.lenovo.hyperengine.action.LAUNCH";
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Schemes written without "//", so urlCompletion leaves text such as "mailto:x" or
     * "javascript:void(0)" without a prefix.
     */
    private static final Pattern SCHEME = Pattern.compile("^(about|javascript|data|file|content|mailto|tel):.*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Time of the previous isFastDoubleClick call, shared by all callers; it is 0 until the first
     * call.
     */
    private static long sLastClickTime;

    private LeUtils() {
    }

    public static boolean isEmptyString(String s) {
        // trim removes spaces and control characters, so whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** True for text that is a web address (with or without a scheme), not a search phrase. */
    public static boolean checkStringIsUrl(String s) {
        if (isEmptyString(s)) return false;
        String t = s.trim();
        // A space marks a search phrase, so "weather today" gives false.
        if (t.contains(" ")) return false;
        String lower = t.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("about:") || lower.startsWith("javascript:") || lower.startsWith("content://")) {
            return true;
        }
        // Besides matching WEB_URL, the text must contain a dot, so single words never pass while
        // "example.com" does.
        return Patterns.WEB_URL.matcher(t).matches() && t.contains(".");
    }

    /** Gives an address without a scheme "http://". */
    public static String urlCompletion(String url) {
        if (url == null) return null;
        String t = url.trim();
        if (t.length() == 0 || t.contains("://") || SCHEME.matcher(t).matches()) return t;
        return "http://" + t;
    }

    /** Page load progress (0..100) is still loading. */
    public static boolean isLoading(int progress) {
        // Both 0 and 100 count as not loading.
        return progress > 0 && progress < 100;
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Two calls 300 ms apart give true. elapsedRealtime is unaffected by wall-clock changes,
        // and the time is stored on every call, so a chain of rapid taps keeps returning true.
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getPackageVerName(Context context) {
        return LeAndroidUtils.getPackageVersionName(context);
    }

    /** Package of the installed quick-app engine (handles the launch action), or null. */
    public static String checkQuickAppInstalled(Context context) {
        Intent intent = new Intent(QUICK_APP_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // Only the first activity that resolves the action is considered.
        if (list == null || list.isEmpty() || list.get(0).activityInfo == null) return null;
        return list.get(0).activityInfo.packageName;
    }

    public static void showToast(Context context, int resId) {
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Confirmation toast of the settings, in the lower middle of the screen. */
    public static void showSettingToast(Context context, String text) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                context.getResources().getDisplayMetrics().heightPixels / 6);
        toast.show();
    }

    public static void hideInputMethod(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Works through the view's window token; a view not attached to a window has a null token,
        // and the call hides nothing.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethod(View view) {
        if (view == null) return;
        // The keyboard is shown for the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Unlike LeBitmapUtil.getBitmap, decoding is tried only when there is no drawable. Any
     * non-bitmap drawable is painted at its intrinsic size, clamped to at least 1x1 for
     * Bitmap.createBitmap.
     */
    public static Bitmap getBitmapUsingDrawable(Context context, int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        if (d == null) return BitmapFactory.decodeResource(context.getResources(), resId);
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) return false;
        File dir = file.getParentFile();
        // Missing parent folders are created. If creating them fails, FileOutputStream throws, and
        // the method returns false.
        if (dir != null && !dir.exists()) dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag. The stream is closed in finally either
            // way, and close errors are ignored.
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            LeLog.e(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Saves the bitmap as a PNG in the folder; returns the file's path, or null. */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        File file = saveBitmapToFile(bitmap, dir);
        return file != null ? file.getAbsolutePath() : null;
    }

    /** Saves the bitmap as a PNG with a time-stamped name in the folder; returns the file, or null. */
    public static File saveBitmapToFile(Bitmap bitmap, String dir) {
        if (dir == null) return null;
        // Named by the current millisecond, so two saves to one folder within the same millisecond
        // share a name and the second overwrites the first.
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        return writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100) ? file : null;
    }

    public static boolean saveJPEGBitmap(Bitmap bitmap, String path) {
        // Saves as JPEG at quality 90, and the path's folders are created just as for PNG saves.
        return path != null && writeBitmap(bitmap, new File(path), Bitmap.CompressFormat.JPEG, 90);
    }

    public static boolean deleteBitmap(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        // A missing file gives false without any delete attempt.
        return file.exists() && file.delete();
    }

    private static RSAPublicKey publicKey(String base64Key) throws Exception {
        // Expects the base64 of an X.509 SubjectPublicKeyInfo encoding; Base64.DEFAULT accepts
        // line breaks in it.
        byte[] der = Base64.decode(base64Key, Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** RSA (PKCS#1) encryption of the text with the given base64 X.509 public key, base64 out; null on failure. */
    public static String encryptStr(String text, String base64PublicKey) {
        if (text == null || isEmptyString(base64PublicKey)) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            RSAPublicKey key = publicKey(base64PublicKey);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so a 2048-bit key carries 256 - 11
            // = 245 plaintext bytes per block.
            int block = key.getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each chunk is encrypted separately and the 256-byte outputs are joined. With a
            // 2048-bit key, 600 bytes of text form chunks of 245, 245 and 110 and give 768 bytes
            // of ciphertext; empty text gives "".
            for (int off = 0; off < data.length; off += block) {
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LeLog.e(e);
            return null;
        }
    }

    /**
     * Reverse of a server-side RSA private-key encryption, with the given base64 public key; null on failure. With no
     * key (the service keys aren't in the source) nothing can be read: "", as a request without key goes unsigned.
     */
    public static String decryptStr(String base64Text, String base64PublicKey) {
        if (base64Text == null) return null;
        if (isEmptyString(base64PublicKey)) return "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            RSAPublicKey key = publicKey(base64PublicKey);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            // Ciphertext blocks are the full key size, for example 256 bytes for 2048 bits. Input
            // that is not a multiple of that size makes the last doFinal throw, and the result is
            // null.
            int block = key.getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            // The decrypted chunks are joined before UTF-8 decoding, so a multibyte character
            // split across two chunks is still read whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LeLog.e(e);
            return null;
        }
    }
}
