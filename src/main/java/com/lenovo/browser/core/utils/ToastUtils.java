/*
 * Shows short toasts guarded against null input, and wraps the platform's emptiness and
 * web-address checks.
 */
package com.lenovo.browser.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import java.util.Collection;

/** Toasts and small checks of the older modules. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        // A null context or null text drops the toast silently rather than throwing.
        if (context != null && text != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        // Null counts as empty, so callers need no separate null test.
        return c == null || c.isEmpty();
    }

    /** A web address (scheme optional). */
    public static boolean isValidUrl(String url) {
        // Spaces at both ends are trimmed, and the whole remaining text must match, not just part
        // of it.
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}
