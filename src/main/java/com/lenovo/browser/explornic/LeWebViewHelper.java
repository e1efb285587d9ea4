/*
 * Offers static helpers around the first LeWebView found in a view tree. findWebView does the
 * depth-first search that checkViewifWebview and the screenshot method rely on. waitForReady polls
 * readiness through runnables posted to the web view itself. showWebViewScreenshotNew renders the
 * view into a cache file and reports its Uri through a ValueCallback. Apart from that file, which
 * each screenshot overwrites, no state is kept between calls.
 */
package com.lenovo.browser.explornic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.lenovo.browser.core.LeLog;
import com.lenovo.webkit.LeWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Finds the LeWebView in a view tree, waits for it to be ready and takes screenshots of it.
 */
public class LeWebViewHelper {
    /**
     * Delay in milliseconds between readiness polls; the first poll is delayed by this amount as
     * well.
     */
    private static final long READY_CHECK_DELAY = 50;
    /**
     * The counter only grows on polls that find the view not ready, so the 20th such poll gives
     * up, 20 × 50 = 1000 ms after the call.
     */
    private static final int READY_MAX_CHECKS = 20;

    /**
     * waitForReady calls this once when its listener is non-null, either at once on the caller's
     * thread or later from a runnable posted to the web view.
     */
    public interface LeWebViewHelperListener {
        void onReady();
    }

    /** A screenshot callback in the browser's own terms (it is a ValueCallback of the Uri). */
    public interface ViewScreenShotCallBackNew extends ValueCallback<Uri> {
        void onScreenShotReady(Uri screenshotUri);

        /**
         * The default forwards ValueCallback delivery to onScreenShotReady, so an implementation
         * can be passed straight to showWebViewScreenshotNew and needs only the one method. The
         * Uri may be null.
         */
        @Override
        default void onReceiveValue(Uri uri) {
            onScreenShotReady(uri);
        }
    }

    /** The first LeWebView found in a depth-first walk of the tree, or null. */
    public static LeWebView findWebView(View view) {
        if (view == null) {
            return null;
        }
        // The root itself counts, so a LeWebView passed in is returned at once and its children
        // are not searched.
        if (view instanceof LeWebView) {
            return (LeWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried in index order and the first hit ends the search, so with two web
            // views the one in the earlier subtree wins. The search recurses once per tree level.
            for (int i = 0; i < group.getChildCount(); i++) {
                LeWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the full findWebView search, so its cost grows with the tree size; it only reports
     * whether a web view exists.
     */
    public static boolean checkViewifWebview(View view) {
        return findWebView(view) != null;
    }

    /**
     * Calls back once the web view is ready (checked every 50 ms, at most 1 s; then it calls back
     * anyway, so the caller is never left waiting). A null web view calls back at once.
     */
    public static void waitForReady(final LeWebView webView, final LeWebViewHelperListener listener) {
        // With no listener there is nobody to tell, so nothing is scheduled.
        if (listener == null) {
            return;
        }
        // For a null or already ready view, the listener runs synchronously, before waitForReady
        // returns.
        if (webView == null || webView.isReady()) {
            listener.onReady();
            return;
        }
        webView.postDelayed(new Runnable() {
            // The counter lives in this runnable, so separate waits keep separate counts.
            private int mChecks;

            @Override
            public void run() {
                // The || short-circuits, so the counter only advances on unready polls. Example:
                // if the view is ready at the third poll, mChecks is 2 and onReady runs after 150
                // ms.
                if (webView.isReady() || ++mChecks >= READY_MAX_CHECKS) {
                    listener.onReady();
                } else {
                    // Posts the same runnable again, so mChecks carries over to the next poll.
                    webView.postDelayed(this, READY_CHECK_DELAY);
                }
            }
        }, READY_CHECK_DELAY);
    }

    /**
     * Shows (show = true) or drops the engine's snapshot of the page over the live view during a
     * transition. The system WebView draws live, so there is nothing to swap; the callback runs at once.
     */
    public static void showWebViewScreenshot(View view, boolean show, Runnable callback) {
        // A null callback makes the call do nothing.
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Draws the web view (the visible part) into a PNG in the app's cache folder and gives its
     * Uri; null when there is no web view or it has no size yet.
     */
    public static void showWebViewScreenshotNew(View view, boolean visibleOnly, ValueCallback<Uri> callback) {
        // The view passed in may be any container; the first web view inside it is captured.
        LeWebView webView = findWebView(view);
        Uri uri = null;
        // A view not yet laid out has zero size, and Bitmap.createBitmap throws for that, so it is
        // skipped and the callback gets null.
        if (webView != null && webView.getWidth() > 0 && webView.getHeight() > 0) {
            try {
                // ARGB_8888 takes 4 bytes per pixel, so 1080 × 1920 needs about 8.3 MB; this is
                // why OutOfMemoryError is caught below.
                Bitmap bmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                webView.draw(new Canvas(bmp));
                // The file name is fixed, so each screenshot replaces the previous file, including
                // one a consumer may still be reading.
                File file = new File(webView.getContext().getCacheDir(), "webview_screenshot.png");
                // try-with-resources closes the stream even if compress throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 is ignored.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The bitmap is recycled only after a successful write; on an exception it is left
                // to the garbage collector.
                bmp.recycle();
                uri = Uri.fromFile(file);
            } catch (Exception | OutOfMemoryError e) {
                // Every failure, memory included, is only logged; uri stays null and the callback
                // below still runs.
                LeLog.e("webview screenshot failed: " + e);
            }
        }
        // Runs on the caller's thread in every case, with null when no file was written.
        if (callback != null) {
            callback.onReceiveValue(uri);
        }
    }
}
