/*
 * Checks the repository that keeps an upgrade download's finished byte ranges per URL. Each test
 * starts from a fresh context and a cleared singleton, so no earlier repository carries over. The
 * first test saves a buffer with two ranges and reads every field back. It then saves again for
 * the same URL, finds the old ranges replaced, and finds nothing stored for another URL. The
 * second test holds the helper's writable database open and checks that a read leaves it open.
 */
package com.lenovo.browser.version.download.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.TestStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The upgrade download keeps its finished ranges per URL, so an interrupted APK download resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownerRepositoryTest {

    @Test
    public void savedRangesComeBackAndASecondSaveReplacesTheFirst() {
        Context context = TestStatics.freshContext();
        // Clearing the static instance makes getInstance build a new repository on the fresh
        // context rather than return one cached by an earlier test.
        TestStatics.clear(DownerRepository.class, "instance");
        DownerRepository repo = DownerRepository.getInstance(context);
        String url = "https://update.test/browser.apk";
        // Nothing has been saved yet, so the read yields null rather than an empty buffer.
        assertNull(repo.getUpgradeBuffer(url));

        // Counting each end as inclusive, 0 to 511 and 2048 to 2559 are 512 bytes each, which sums
        // to the 1024 passed as buffer length.
        repo.setUpgradeBuffer(new DownerBuffer(url, "md5-1", 4096, 1024, new ArrayList<>(Arrays.asList(
                new DownerBuffer.BufferPart(0, 511), new DownerBuffer.BufferPart(2048, 2559))), 77L));
        DownerBuffer back = repo.getUpgradeBuffer(url);
        assertEquals("md5-1", back.getFileMd5());
        assertEquals(4096, back.getFileLength());
        assertEquals(1024, back.getBufferLength());
        assertEquals(77L, back.getLastModified());
        assertEquals(2, back.getBufferParts().size());
        assertEquals(2048, back.getBufferParts().get(1).getStartLength());
        assertEquals(2559, back.getBufferParts().get(1).getEndLength());

        // This save for the same URL has the buffer length equal to the file length and no parts
        // left. The read below must return only it, not a merge with the first.
        repo.setUpgradeBuffer(new DownerBuffer(url, "md5-2", 4096, 4096, new ArrayList<>(), 78L));
        back = repo.getUpgradeBuffer(url);
        assertEquals("md5-2", back.getFileMd5());
        assertEquals(0, back.getBufferParts().size());
        assertNull(repo.getUpgradeBuffer("https://update.test/other.apk"));
    }

    @Test
    public void aReadLeavesOpenTheDatabaseThatADownloadIsSavingThrough() throws Exception {
        Context context = TestStatics.freshContext();
        TestStatics.clear(DownerRepository.class, "instance");
        DownerRepository repo = DownerRepository.getInstance(context);
        // The helper field is private, so reflection reads it to reach the same database the
        // repository works through.
        Field helper = DownerRepository.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // one download's thread holds the shared database to save its progress ...
        SQLiteDatabase saving = ((DownerDBHelper) helper.get(repo)).getWritableDatabase();
        // ... while a second download reads its buffer
        assertNull(repo.getUpgradeBuffer("https://update.test/other.apk"));
        assertTrue("the read closed the database under the save", saving.isOpen());
    }
}
