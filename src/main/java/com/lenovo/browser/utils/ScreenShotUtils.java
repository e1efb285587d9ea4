/*
 * Captures either the home layout or the current web page and shows the image in a
 * LeScreenShotDialog, with a failure toast as the fallback. The home path draws a view into a
 * bitmap and saves it under the app's external files directory. The web path asks LeWebViewHelper
 * for a screenshot whose file arrives later through a Uri callback. Both paths build the dialog on
 * the UI thread through LeControlCenter and pass the source view's width and height.
 */
package com.lenovo.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.browser.padcontent.utils.PictureUtil;
import com.lenovo.browser.padcontent.widget.LeScreenShotDialog;
import com.lenovo.webkit.LeWebView;

import java.io.File;

public class ScreenShotUtils {
    /**
     * Gives an empty string for a null view or a blank current URL, so callers never get null.
     */
    public static String getFrgUrl(LeWebView leWebView) {
        return (leWebView == null || TextUtils.isEmpty(leWebView.getCurrUrl()) || leWebView.getCurrUrl() == null) ? "" : leWebView.getCurrUrl();
    }

    public static void homeScreenShot(final Context context, final RelativeLayout rootView) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            public void runSafely() {
                Bitmap homeSnapBitmap = LeBitmapUtil.getHomeSnapBitmap(rootView);
                int height = homeSnapBitmap.getHeight();
                int width = homeSnapBitmap.getWidth();
                // A recycled bitmap can't be saved, so it ends in the failure toast.
                if (homeSnapBitmap.isRecycled()) {
                    Toast.makeText(context, context.getString(R.string.pad_screen_shot_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null file from PictureUtil means the save failed and leads to the same toast;
                // the dialog's fifth argument is true here and false on the web path.
                File saveBitmap = PictureUtil.saveBitmap(context, homeSnapBitmap, context.getExternalFilesDir((String) null).getPath());
                if (saveBitmap != null) {
                    LeScreenShotDialog leScreenShotDialog = new LeScreenShotDialog(context, R.style.screenDialogStyle, saveBitmap, false, true, width, height);
                    leScreenShotDialog.show();
                    return;
                }
                Toast.makeText(context, context.getString(R.string.pad_screen_shot_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void screenShot(final LeWebView leWebView, final Context context) {
        // A null Uri, or any exception such as new File throwing on a Uri with no path, shows the
        // failure toast.
        LeWebViewHelper.showWebViewScreenshotNew(leWebView, true, new ValueCallback<Uri>() {
            public void onReceiveValue(Uri uri) {
                try {
                    if (uri != null) {
                        // The size is read before posting, so the dialog gets the web view's
                        // dimensions at capture time.
                        final int width = leWebView.getWidth();
                        final int height = leWebView.getHeight();
                        final File file = new File(uri.getPath());
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            public void runSafely() {
                                boolean isLandWithAndroidUA = LeUAManager.getInstance().getIsLandWithAndroidUA(context);
                                LeScreenShotDialog leScreenShotDialog = new LeScreenShotDialog(context, R.style.screenDialogStyle, file, isLandWithAndroidUA, false, width, height);
                                leScreenShotDialog.show();
                            }
                        });
                        return;
                    }
                    Toast.makeText(context, context.getString(R.string.pad_screen_shot_fail), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.pad_screen_shot_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
