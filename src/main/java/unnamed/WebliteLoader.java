/*
 * Decides on each start call whether a page is served from an offline HTML copy or opened online.
 * start runs on a new thread: it reports onLoadStart, then sends either the copy's text as
 * onLoadData or, when no copy can be read, the URL as onLoadUrl. update downloads on the calling
 * thread, overwrites the copy and reports only failures. Listener calls are posted to the main
 * looper and skipped when no listener is set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a web page that may be kept offline: with a saved copy in the cache folder the listener
 * gets its HTML (onLoadData), else the URL to open online (onLoadUrl). update(true) saves the
 * current online page as the new offline copy. Callbacks come on the main thread.
 */
public class WebliteLoader {
    public interface Listener {
        void onLoadStart();

        void onFailed(RequestResult reason);

        void onLoadUrl(String url);

        void onLoadData(String baseUrl, String data, String mime, String encoding, String history);
    }

    protected final String mUrl;
    private final File mCacheFile;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Listener mListener;

    public WebliteLoader(Context context, String cacheDir, String url) {
        mUrl = url;
        // The copy is named after the URL's hashCode in hex, so "abc" (96354) becomes 17862.html.
        // A negative hash gives eight hex digits.
        mCacheFile = new File(cacheDir, Integer.toHexString(url.hashCode()) + ".html");
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start() {
        new Thread("WebliteLoader") {
            @Override
            public void run() {
                post(() -> mListener.onLoadStart());
                if (mCacheFile.exists()) {
                    try {
                        final String html = readFile(mCacheFile);
                        // The page URL serves as both the base URL and the history URL, so
                        // relative links in the copy resolve against the online address.
                        post(() -> mListener.onLoadData(mUrl, html, "text/html", "utf-8", mUrl));
                        return;
                    } catch (Exception e) {
                        // An unreadable copy is deleted and the load falls through to online.
                        // Later start calls then find no copy until update saves a new one.
                        mCacheFile.delete();
                    }
                }
                // Reached when there is no copy or the copy failed to read.
                post(() -> mListener.onLoadUrl(mUrl));
            }
        }.start();
    }

    /** Blocking: with online true downloads the page into the offline copy. */
    public void update(boolean online) {
        // With online false nothing is fetched and no callback fires.
        if (!online) return;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(mUrl).build()).execute()) {
            // A non-2xx status goes to the same catch block, which reports state 0 through
            // onFailed.
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            byte[] body = response.body().bytes();
            File parent = mCacheFile.getParentFile();
            if (parent != null) parent.mkdirs();
            try (FileOutputStream out = new FileOutputStream(mCacheFile)) {
                out.write(body);
            }
        } catch (Exception e) {
            RequestResult result = new RequestResult();
            result.setState((byte) 0);
            post(() -> mListener.onFailed(result));
        }
    }

    private static String readFile(File file) throws java.io.IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            // Decoded as UTF-8, matching the encoding passed to onLoadData.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public boolean isLiteappUrl(String url) {
        // A prefix test: mUrl itself and any URL that begins with it match, and null never
        // matches.
        return url != null && url.startsWith(mUrl);
    }

    private void post(Runnable r) {
        if (mListener != null) mMain.post(r);
    }
}
