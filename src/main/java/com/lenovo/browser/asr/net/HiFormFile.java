/*
 * Immutable description of one multipart file part; getContentType falls back to
 * application/octet-stream when none was given.
 */
package com.lenovo.browser.asr.net;

import java.io.File;

/** One file part of a multipart upload: the file, its form field name and its content type. */
public class HiFormFile {
    private final File file;
    private final String parameterName;
    private final String contentType;

    /**
     * No argument is checked; a null file or name is stored as is.
     */
    public HiFormFile(File file, String parameterName, String contentType) {
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType != null ? contentType : "application/octet-stream";
    }
}
