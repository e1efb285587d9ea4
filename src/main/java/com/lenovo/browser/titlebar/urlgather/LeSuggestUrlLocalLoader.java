/*
 * Reads a named asset file into memory on a background thread and hands its text to subclass
 * hooks. load() queues realLoad() on the default-priority pool. realLoad copies the asset stream
 * in 1024-byte chunks into a byte buffer, decodes it as UTF-8 and calls onCacheLoaded. It calls
 * onLoadFail instead when the name is null or when opening or reading throws. Both hooks are empty
 * here and run on the worker thread, so a subclass decides what to do with the result.
 */
package com.lenovo.browser.titlebar.urlgather;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.LeThreadTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LeSuggestUrlLocalLoader {
    private static final int K_LENGTH = 1024;

    /**
     * Asset path relative to the app's assets; a null value leads straight to onLoadFail.
     */
    protected String mAssertFile;
    private ByteArrayOutputStream mBaos;
    /**
     * Wraps mBaos so each chunk write accumulates in it; both streams are created once, in the
     * constructor.
     */
    private DataOutputStream mDos;

    public LeSuggestUrlLocalLoader(String assertFile) {
        super();
        mAssertFile = assertFile;
        mBaos = new ByteArrayOutputStream();
        mDos = new DataOutputStream(mBaos);
    }

    private void realLoad() {
        InputStream is = null;

        try {
            if (mAssertFile != null) {
                is = LeContextContainer.sContext.getAssets().open(mAssertFile);
            }
            if (is != null) {
                byte[] buffer = new byte[K_LENGTH];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    mDos.write(buffer, 0, length);
                }

                // The whole buffer is decoded in one step, so a multibyte character split across
                // two 1024-byte reads still decodes correctly.
                onCacheLoaded(new String(mBaos.toByteArray(), "utf-8"));

            } else {
                this.onLoadFail();
            }
        } catch (FileNotFoundException e) {
            this.onLoadFail();
            LeLog.e(e);
        } catch (Exception e) {
            this.onLoadFail();
            LeLog.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LeLog.e(e);
                }
            }
        }
    }

    public void load() {
        LeThreadCore.getInstance().runAsDefaultPriority(new LeThreadTask() {
            @Override
            public void runSafely() {
                realLoad();
            }
        });
    }

    protected void onLoadFail() {
    }

    protected void onCacheLoaded(String content) {

    }
}
