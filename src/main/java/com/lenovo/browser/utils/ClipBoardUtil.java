/*
 * Static helpers that write, read and clear the system clipboard's primary clip as plain text.
 * Each call looks up ClipboardManager from the given Context, and the helpers share no state.
 */
package com.lenovo.browser.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipBoardUtil {

    /**
     * Returns false instead of throwing when anything fails. A null manager from getSystemService
     * surfaces as a NullPointerException that is caught here. True means setPrimaryClip returned
     * without error.
     */
    public static boolean copyStr(Context context,String data) {
        try {
            ClipboardManager mClipboardManager =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", data);
            mClipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Returns the text of the first item in the primary clip. It returns an empty string, never
     * null, when there is no manager, no clip, no items, or the first item has no text.
     */
    public static String paste(Context context) {
        ClipboardManager mClipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        String pasteText = "";
        if (mClipboardManager != null) {

            if (mClipboardManager.hasPrimaryClip()) {

                if (mClipboardManager.getPrimaryClip().getItemCount() > 0) {

                    ClipData.Item item = mClipboardManager.getPrimaryClip().getItemAt(0);
                    CharSequence cs = item.getText();
                    String pasteStr = cs == null ? "" : cs.toString();

                    if (!TextUtils.isEmpty(pasteStr)) {
                        pasteText = pasteStr;
                    }
                }

            }

        }

        return pasteText;

    }

    /**
     * Ends with an empty plain-text clip as the primary clip. Failures are printed with
     * printStackTrace and swallowed, and a null manager makes the call a no-op.
     */
    public static void clear(Context context) {
        ClipboardManager mClipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (mClipboardManager != null) {
            try {
                mClipboardManager.setPrimaryClip(mClipboardManager.getPrimaryClip());
                ClipData data = ClipData.newPlainText("", "");
                mClipboardManager.setPrimaryClip(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
