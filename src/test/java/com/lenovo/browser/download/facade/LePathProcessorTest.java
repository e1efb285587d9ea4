/*
 * Checks how the download folder is derived. The default ends in /Download, and a saved path
 * replaces it. With sCategory on, the file name adds a type subfolder, such as Pictures for an
 * upper-case JPG and Others for an unknown extension. It then checks MimeHelper's mapping from
 * names and MIME types to subfolders, default MIME types, extensions, support flags and icons,
 * with extensions matched regardless of case.
 */
package com.lenovo.browser.download.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Downloads go to the chosen folder, by file type when categories are on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LePathProcessorTest {

    @Test
    public void downloadFolderAndTypeSubfolders() {
        TestStatics.freshContext();
        assertTrue(LePathProcessor.getFullPathWithoutCategory().endsWith("/Download"));
        LePathProcessor.saveFullPath("/storage/emulated/0/MyDownloads");
        assertEquals("/storage/emulated/0/MyDownloads", LePathProcessor.getFullPathWithoutCategory());
        // With categories off, the file name has no effect and the saved folder comes back as it
        // is.
        assertEquals("/storage/emulated/0/MyDownloads", LePathProcessor.getFullPathWithCategory("a.jpg"));
        // sCategory is a shared static, so the finally block puts it back for later tests.
        LePathProcessor.sCategory = true;
        try {
            // The patterns allow one or more slashes and an optional trailing one, so the test
            // does not pin how the parts are joined.
            assertTrue(LePathProcessor.getFullPathWithCategory("a.JPG").matches("/storage/emulated/0/MyDownloads/+Pictures/?"));
            assertTrue(LePathProcessor.getFullPathWithCategory("x.bin").matches(".*MyDownloads/+Others/?"));
        } finally {
            LePathProcessor.sCategory = false;
        }

        MimeHelper mime = MimeHelper.getInstance();
        assertEquals(MimeHelper.SUB_DIR_APPLICATION, mime.getSubDirFromFileName("Game.APK"));
        assertEquals(MimeHelper.SUB_DIR_AUDIO, mime.getSubDirFromFileName("song.mp3"));
        // An m3u8 playlist is sorted as video.
        assertEquals(MimeHelper.SUB_DIR_VIDEO, mime.getSubDirFromFileName("clip.m3u8"));
        assertEquals("application/pdf", mime.getDefalutMimeType("Report.PDF"));
        // This is the exact string returned for an extension with no known type.
        assertEquals("unknow", mime.getDefalutMimeType("data.bin"));
        assertEquals("mp4", mime.getDefaultSubfixMatchMimeType("video/mp4"));
        assertEquals("pdf", mime.getDefaultSubfixMatchMimeType("application/pdf"));
        assertNull(mime.getDefaultSubfixMatchMimeType("application/x-unknown"));
        assertTrue(mime.supportedMimeType("image/webp"));
        assertFalse(mime.supportedFileType(null));
        // -1 is what comes back when an unsupported type has no icon.
        assertEquals(-1, mime.getSupportedFileTypeImageResource("data.bin"));
        assertTrue(MimeHelper.isImageSubfix(".png"));
        assertFalse(MimeHelper.isImageSubfix(".pdf"));
    }
}
