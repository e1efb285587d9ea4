/*
 * Static helpers around local files: reading a whole file as UTF-8 text, taking a name's
 * extension, and an image compressor that runs on its own thread and reports a path to its
 * callback. The compressor downloads when needed, reads the bounds, decodes with sampling,
 * rescales and re-encodes, in that order. It writes every new file into the app's cache dir and
 * deletes none of them.
 */
package com.lenovo.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.browser.asr.net.HiCallBack;
import com.lenovo.browser.core.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** File helpers: read a file as text, a name's extension, and shrinking photos before upload. */
public class FileUtils {

    /**
     * Longest edge in pixels of the saved image; twice this value is the threshold for decode
     * sampling.
     */
    private static final int MAX_EDGE = 1920;
    private static final int JPEG_QUALITY = 85;

    public static String readFileAsString(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            // The whole file is held in memory, so a large file costs its full size in heap.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closing in finally frees the file even when a read throws; the IOException still
            // reaches the caller.
            in.close();
        }
    }

    /** The extension with its dot, e.g. ".pdf"; "" when the name has none. */
    public static String getFileExtension(File file) {
        // A null file and a null name both give the empty string.
        String name = file == null ? null : file.getName();
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Cut at the last dot: "a.tar.gz" gives ".gz", ".profile" gives the whole name, and
        // "note." gives ".".
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * On a background thread: fetches a web image (http/https) into the cache dir first, scales the
     * image down so its longer edge is at most 1920 px and writes it as JPEG into the cache dir, then
     * hands the new path to onSuccess(String). If the image cannot be decoded or written, the
     * original (or fetched) path is handed on.
     */
    public static void compressImage(final Context context, final String src, final HiCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = src;
                // The result starts as the input path, so any failure below still hands back a
                // path.
                String result = path;
                try {
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        File web = new File(context.getCacheDir(), "web_" + System.currentTimeMillis());
                        try (InputStream in = new URL(path).openStream(); FileOutputStream out = new FileOutputStream(web)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                            }
                        }
                        // From here on, both the decode source and the fallback result are the
                        // downloaded copy.
                        path = result = web.getAbsolutePath();
                    }
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, bounds);
                    int sample = 1;
                    // Doubles the sample until the longer edge divided by the sample is at most
                    // 3840. For example, with 8000 px, 8000 and 4000 both exceed it, so the sample
                    // ends at 4 and decodes about 2000 px.
                    while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE * 2) {
                        sample *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    // Null means the file could not be decoded; the earlier path then stays the
                    // result.
                    if (bitmap != null) {
                        int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
                        if (edge > MAX_EDGE) {
                            // E.g. a 2000x1500 decode gives scale 0.96 and a 1920x1440 image.
                            float scale = MAX_EDGE / (float) edge;
                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                                    Math.round(bitmap.getHeight() * scale), true);
                            // createScaledBitmap can return the same object, which must not be
                            // recycled before it is compressed.
                            if (scaled != bitmap) {
                                bitmap.recycle();
                                bitmap = scaled;
                            }
                        }
                        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(out);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
                        } finally {
                            // Closes the stream and frees the bitmap even when compress throws.
                            fos.close();
                            bitmap.recycle();
                        }
                        result = out.getAbsolutePath();
                    }
                } catch (Exception e) {
                    LeLog.e("FileUtils", e);
                }
                // onSuccess runs on this worker thread, so a receiver that touches views must
                // switch to the UI thread itself.
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }
        }, "compress-image").start();
    }
}
