/*
 * Feeds a server ad-block response to LeAdBlockNetTask.onParse and checks three things. These are
 * the LeAdBlockModel lookups, the row count of the ad-block table, and the template files in the
 * data directory. It then checks the version records in the unify-version table. A fresh context
 * and cleared singletons bind each operator to a new database. Templates are files named after the
 * template plus '.dat', and a site's code is filled in at '%s'.
 */
package com.lenovo.browser.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.TestStatics;
import com.lenovo.browser.database.LeAdBlockData;
import com.lenovo.browser.database.LeAdBlockSqlOperator;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The per-site ad-block list from the server is stored, and each site gets its script from its template. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeAdBlockNetTaskTest {

    /**
     * Writes UTF-8 text into the data directory, replacing any earlier file of that name, and
     * returns the file.
     */
    private static File dataFile(String name, String text) throws Exception {
        File f = new File(LeFileManager.getDirData(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("utf-8"));
        }
        return f;
    }

    @Test
    public void serverListBecomesSiteScripts() throws Exception {
        TestStatics.freshContext();
        TestStatics.clear(LeAdBlockSqlOperator.class, "sInstance");
        TestStatics.clear(LeUnifyVersionSqlOperator.class, "sInstance");
        // A row for gone.example.com is stored first, so the server entry with status 1 for that
        // host has something to remove.
        LeAdBlockData gone = new LeAdBlockData();
        gone.setHost("gone.example.com");
        gone.setCode("x");
        LeAdBlockSqlOperator.getInstance().writeAdBlockDataIntoDatabase(Collections.singletonList(gone));
        dataFile("tpl.dat", "hide('%s');");
        // ad_block_template.dat serves sites whose entry names no template, as x.example.com shows
        // below.
        dataFile("ad_block_template.dat", "def(%s)");
        // old.dat is the file of the template 'old'; the server's status 1 entry for that template
        // must delete it.
        File old = dataFile("old.dat", "old");

        LeAdBlockModel model = new LeAdBlockModel();
        LeAdBlockNetTask task = new LeAdBlockNetTask(model);
        // A response without err_no is rejected, so onParse returns false.
        assertFalse(task.onParse(null, "{\"version\":\"12\",\"result\":{}}", false, true));
        assertTrue(task.onParse(null, "{\"err_no\":\"0\",\"version\":\"12\",\"result\":{\"ad_block_item\":["
                + "{\"host\":\"news.example.com\",\"code\":\".ad\",\"template\":\"tpl\"},"
                + "{\"host\":\"x.example.com\",\"code\":\"#x\"},{\"host\":\"gone.example.com\",\"status\":1}],"
                + "\"ad_block_template\":[{\"template\":\"old\",\"status\":1,\"url\":\"\"}]}}", false, true));

        // The lookup goes by host, so the URL's path and query do not matter. '.ad' takes the
        // place of '%s' in tpl.dat's text.
        assertEquals("hide('.ad');", model.getAdBlockJS("https://news.example.com/a?b=c"));
        assertEquals("def(#x)", model.getAdBlockJS("http://x.example.com/"));
        assertNull(model.getAdBlockJS("https://gone.example.com/"));
        assertNull(model.getAdBlockJS("https://other.example.com/"));
        // Two rows remain: news and x were added, and gone was removed by its status 1 entry.
        assertEquals(2, LeAdBlockSqlOperator.getInstance().getAdBlockDatasCount());
        assertFalse(old.exists());

        LeUnifyVersionSqlOperator versions = LeUnifyVersionSqlOperator.getInstance();
        // Version 12, the same as in the parsed response, still reads as needing an update until
        // onReqeustSuccess records it as the old version. Storing 13 afterwards makes it due
        // again.
        versions.insertOrUpdate(LeAdBlockNetTask.UVK_AD_BLOCK, "12");
        assertTrue(versions.isNeedUpdate(LeAdBlockNetTask.UVK_AD_BLOCK));
        model.onReqeustSuccess(null);
        assertEquals("12", versions.getOldVersion(LeAdBlockNetTask.UVK_AD_BLOCK));
        assertFalse(versions.isNeedUpdate(LeAdBlockNetTask.UVK_AD_BLOCK));
        versions.insertOrUpdate(LeAdBlockNetTask.UVK_AD_BLOCK, "13");
        assertTrue(versions.isNeedUpdate(LeAdBlockNetTask.UVK_AD_BLOCK));
    }
}
