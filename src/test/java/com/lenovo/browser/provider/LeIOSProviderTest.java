/*
 * Inserts bookmarks through LeIOSProvider's content URI, using the ContentResolver of a fresh
 * context. LeBookmarkSqlOperator's singleton is reset first, so the test starts from an empty
 * bookmark database. Each insert appends an entry to LeGlobalSettings.SP_BOOKMARK_INSERT, and
 * reportEvent empties that queue. The folders are looked up at once, while the bookmarks
 * themselves are polled because they are written later.
 */
package com.lenovo.browser.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.favorite.LeBookmarkSqlModel;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.global.LeGlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another app inserts a bookmark into a folder path; refusals and successes are queued for statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeIOSProviderTest {
    /**
     * Insert returns this same URI on success and null on a refusal, which is what the asserts
     * tell apart.
     */
    private static final Uri URI = Uri.parse("content://com.lenovo.browser.provider/bookmarks");

    private static ContentValues bookmark(String title, String url, String folder) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("url", url);
        v.put("folder", folder);
        return v;
    }

    /**
     * Polls because containBookmark only turns true once the asynchronous insert has finished.
     */
    private static void awaitBookmark(LeBookmarkSqlOperator db, long folder, String url) {
        UserSteps.until("insert not finished", () -> db.containBookmark(folder, url));
    }

    @Test
    public void importCreatesFoldersOnceAndRefusesBadOrDuplicateBookmarks() throws Exception {
        ContentResolver resolver = TestStatics.freshContext().getContentResolver();
        // Reset before the provider is set up, so that getInstance below builds on the fresh
        // context.
        TestStatics.clear(LeBookmarkSqlOperator.class, "sInstance");
        LeIOSProvider provider = Robolectric.setupContentProvider(LeIOSProvider.class, "com.lenovo.browser.provider");

        assertEquals(URI, resolver.insert(URI, bookmark("Example", "https://a.example/", "Imported/Work")));
        LeBookmarkSqlOperator db = LeBookmarkSqlOperator.getInstance();
        // Folder lookups start from parent id 0. "Imported/Work" becomes "Work" nested under
        // "Imported".
        LeBookmarkSqlModel imported = db.containFoldModel(0, "Imported");
        assertNotNull(imported);
        LeBookmarkSqlModel work = db.containFoldModel(imported.getId(), "Work");
        assertNotNull(work);
        awaitBookmark(db, work.getId(), "https://a.example/");
        // "/IOS-1-" marks a success in the queue. A refusal is queued as "/IOS-0-" followed by its
        // reason.
        assertTrue(LeGlobalSettings.SP_BOOKMARK_INSERT.getString().contains("/IOS-1-"));

        assertEquals(URI, resolver.insert(URI, bookmark("Other", "https://b.example/", "Imported")));
        awaitBookmark(db, imported.getId(), "https://b.example/");
        // A second insert into "Imported" keeps the same folder id, so an existing folder is
        // reused rather than created again.
        assertEquals(imported.getId(), db.containFoldModel(0, "Imported").getId());
        assertNull(resolver.insert(URI, bookmark("Example", "https://a.example/", "Imported/Work")));
        assertNull(resolver.insert(URI, bookmark("", "https://c.example/", "Imported")));
        assertNull(resolver.insert(URI, bookmark("C", "", "Imported")));
        assertNull(resolver.insert(URI, bookmark("C", "https://c.example/", "")));
        String queued = LeGlobalSettings.SP_BOOKMARK_INSERT.getString();
        // The four reasons appear in the order of the four refused inserts above: an existing
        // bookmark, an empty title, an empty address and an empty folder.
        assertTrue(queued, queued.endsWith("/IOS-0-已存在该书签/IOS-0-书签名称为空/IOS-0-书签地址为空/IOS-0-目录地址为空"));

        provider.reportEvent();
        // After reporting, the queue is the empty string.
        assertEquals("", LeGlobalSettings.SP_BOOKMARK_INSERT.getString());
    }
}
