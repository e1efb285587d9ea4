/*
 * Round-trips a statistics record through the private-file encoding and the upload encoding. The
 * upload form must also survive URL decoding and must avoid '+', '/' and line breaks. Empty, null
 * and undecodable input must give null, not throw.
 */
package com.lenovo.browser.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** The private statistics file and the upload text are Base64 (upload: URL-encoded too). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeEncryptionTest {

    @Test
    public void privateFileAndUploadRoundTrip() throws Exception {
        // The record holds URL-special characters and a long run of digits. The encoded text is
        // therefore well over a hundred characters, long enough that any line wrapping would show
        // up in the upload check.
        String record = "{\"event\":\"browser_start_new\",\"text\":\"page ?&=+/\"}"
                + "0123456789012345678901234567890123456789012345678901234567890123456789";
        String file = LeEncryption.encryptForPrivateFile(record);
        assertEquals(record, LeEncryption.decodeForPrivateFile(file));
        // The byte-array overload must decode the file's UTF-8 bytes to the same record as the
        // string overload.
        assertEquals(record, LeEncryption.decodeForPrivateFile(file.getBytes("utf-8")));

        String upload = LeEncryption.encryptForUpload(record);
        assertFalse(upload.contains("+") || upload.contains("/") || upload.contains("\n"));
        // URL-decoding the upload text gives back text that the private-file decoder can read, so
        // both forms share one underlying encoding.
        assertEquals(record, LeEncryption.decodeForPrivateFile(URLDecoder.decode(upload, "utf-8")));

        // An empty record and a null upload both give null. A null string and text that is not
        // Base64 both decode to null.
        assertNull(LeEncryption.encryptForPrivateFile(""));
        assertNull(LeEncryption.encryptForUpload(null));
        assertNull(LeEncryption.decodeForPrivateFile((String) null));
        assertNull(LeEncryption.decodeForPrivateFile("@@not base64@@"));
    }
}
