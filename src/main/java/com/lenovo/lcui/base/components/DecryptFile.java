/*
 * Copies a file byte for byte into one fixed file in the app cache directory and returns that
 * file; deleteTMPFile removes it.
 */
package com.lenovo.lcui.base.components;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives a readable temporary copy of a stored SDK file. The files written here (IOHandler) are kept
 * as plain text, so the copy is the file's content as it is.
 */
public final class DecryptFile {
    private static final String TMP_NAME = "lcui_tmp_read";

    private DecryptFile() {
    }

    public static File syncDecryptCommonFile(Context ctx, File in) throws IOException {
        // Every call reuses the same name, so a second copy overwrites the first; reading must end
        // before the next call. An IOException from opening or copying reaches the caller, and a
        // partly written copy stays until deleteTMPFile.
        File out = new File(ctx.getCacheDir(), TMP_NAME);
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
        }
        return out;
    }

    public static void deleteTMPFile(Context ctx) {
        File f = new File(ctx.getCacheDir(), TMP_NAME);
        if (f.exists()) f.delete();
    }
}
