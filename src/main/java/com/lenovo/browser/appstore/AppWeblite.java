/*
 * Loader fills in only WebliteLoader's directory argument, from the context's files dir, and
 * passes the url through unchanged. The outer class cannot be instantiated.
 */
package com.lenovo.browser.appstore;

import android.content.Context;

import java.io.File;

import unnamed.WebliteLoader;

/** The app-store home page ("weblite"), kept offline under files/data/weblite. */
public class AppWeblite {
    private AppWeblite() {
    }

    public static class Loader extends WebliteLoader {
        public Loader(Context context, String url) {
            super(context, context.getFilesDir().getPath() + File.separator + "data" + File.separator + "weblite", url);
        }
    }
}
