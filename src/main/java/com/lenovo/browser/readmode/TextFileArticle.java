/*
 * Represents a local text file as a page: the url and title come from the path, and the content is
 * read once on first request and then cached. It never has a next page.
 */
package com.lenovo.browser.readmode;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * A local .txt file shown in read mode (UTF-8 text, HTML-escaped, in one block).
 */
public class TextFileArticle extends ReadModePage {
    private final String mPath;
    private String mContent;

    public TextFileArticle(String path) {
        mPath = path;
    }

    @Override
    public String getUrl() {
        return "file://" + mPath;
    }

    @Override
    public String getTitle() {
        return new File(mPath).getName();
    }

    @Override
    public String getContent() {
        if (mContent == null) {
            String text = "";
            // If opening or reading fails, text stays empty and an empty block is cached, so later
            // calls do not read the file again.
            try (InputStream in = new FileInputStream(mPath)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // All bytes are collected before decoding, so a multibyte character split across
                // two 8192-byte reads is still decoded correctly.
                text = out.toString("UTF-8");
            } catch (Exception e) {
            }
            mContent = "<pre style=\"white-space:pre-wrap\">" + TextUtils.htmlEncode(text) + "</pre>";
        }
        return mContent;
    }

    @Override
    public boolean hasNext() {
        return false;
    }
}
