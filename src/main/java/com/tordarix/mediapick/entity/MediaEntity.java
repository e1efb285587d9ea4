/*
 * Holds one medium's path, uri and MIME type; the uri is stored in its string form and turned back
 * into a new Uri on every getUri call.
 */
package com.tordarix.mediapick.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/** One picked image or video: file path, content uri (kept as text, so the entity stays Serializable) and MIME type. */
public class MediaEntity implements Serializable {
    private String path;
    private String uri;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        // Only a MIME type starting with "video" counts: "video/mp4" gives true, while
        // "image/jpeg", null and an empty string give false.
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
    }
}
