/*
 * Single callback fired once a whole feedback image upload batch has finished.
 */
package com.lenovo.browser.feedback;

import java.util.List;

/** Result of uploading a batch of feedback images: the OSS paths uploaded and whether all succeeded. */
public interface LeFeedBackOssListener {
    void uploadOver(List<String> paths, boolean success);
}
