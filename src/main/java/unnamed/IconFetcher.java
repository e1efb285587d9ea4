/*
 * Fetches an icon on its own thread for each start call and keeps the downloaded bytes in a file.
 * The flow is: decode and report any existing copy, download with OkHttp, decode the bytes, write
 * them to disk, then report. Each failing step posts onFailed with its reason and stops the flow.
 * All callbacks are posted to the main looper and are skipped when no callback is set at posting
 * time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an app icon into dir/fileName: a copy already on disk is reported with onIconLoaded,
 * then the URL is downloaded and reported with onIconFetched (onFailed with a reason otherwise).
 * Callbacks come on the main thread.
 */
public class IconFetcher {
    /**
     * Reasons passed to onFailed: the download failed or returned a non-2xx status, the bytes are
     * not an image, or the file write failed.
     */
    public static final byte REASON_NETWORK = 1;
    public static final byte REASON_DECODE = 2;
    public static final byte REASON_STORAGE = 3;

    public interface Callback {
        void onFailed(byte reason);

        void onIconLoaded(Bitmap icon);

        void onIconFetched(String iconUrl, Bitmap icon);

        void onIconUpdated(Bitmap icon);
    }

    private final File mFile;
    private final String mUrl;
    private final boolean mDebug;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Callback mCallback;

    public IconFetcher(Context context, String dir, String fileName, String url, boolean debug) {
        mFile = new File(dir, fileName);
        mUrl = url;
        mDebug = debug;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start() {
        new Thread("IconFetcher") {
            @Override
            public void run() {
                // Recorded before the download, so the final post can tell a replacement
                // (onIconUpdated) from a first fetch.
                final boolean hadCopy = mFile.exists();
                if (hadCopy) {
                    final Bitmap cached = BitmapFactory.decodeFile(mFile.getPath());
                    // An existing copy that fails to decode is skipped silently; the download
                    // proceeds either way.
                    if (cached != null) post(() -> mCallback.onIconLoaded(cached));
                }
                byte[] bytes;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(mUrl).build()).execute()) {
                    // A non-2xx status is turned into an exception so it follows the same
                    // REASON_NETWORK path.
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    bytes = response.body().bytes();
                } catch (Exception e) {
                    if (mDebug) e.printStackTrace();
                    post(() -> mCallback.onFailed(REASON_NETWORK));
                    return;
                }
                // Decoding happens before writing, so bytes that are not an image never replace
                // the copy on disk.
                final Bitmap icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (icon == null) {
                    post(() -> mCallback.onFailed(REASON_DECODE));
                    return;
                }
                File parent = mFile.getParentFile();
                if (parent != null) parent.mkdirs();
                // Overwrites any earlier copy with the new bytes.
                try (FileOutputStream out = new FileOutputStream(mFile)) {
                    out.write(bytes);
                } catch (Exception e) {
                    post(() -> mCallback.onFailed(REASON_STORAGE));
                    return;
                }
                post(() -> {
                    // On success with a prior copy, onIconUpdated and then onIconFetched fire;
                    // without one, only onIconFetched fires.
                    if (hadCopy) mCallback.onIconUpdated(icon);
                    mCallback.onIconFetched(mUrl, icon);
                });
            }
        }.start();
    }

    private void post(Runnable r) {
        // The callback is checked when posting, and the posted lambda reads mCallback again when
        // it runs.
        if (mCallback != null) mMain.post(r);
    }
}
