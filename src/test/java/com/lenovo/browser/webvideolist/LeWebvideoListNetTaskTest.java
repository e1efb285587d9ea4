/*
 * Feeds JSON answers to LeWebvideoListNetTask.onParse and checks what LeWebvideoListFilter accepts
 * afterwards. onParse returns false for a code other than 10000 or a missing version, and true
 * when the lists are taken. With its last two flags false, true the version is kept in
 * sCheckVersion. With true, false the lists still apply but the stored version stays as it was.
 */
package com.lenovo.browser.webvideolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video-site lists from the server decide which pages get the video assistant. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeWebvideoListNetTaskTest {

    @Test
    public void serverListsDriveTheVideoChecks() {
        TestStatics.freshContext();
        LeWebvideoListNetTask task = new LeWebvideoListNetTask("https://config.test/video");
        // Code 0 is refused even with well-formed lists.
        assertFalse(task.onParse(null, "{\"code\":0,\"data\":{\"white\":[],\"black\":[]}}", false, true));
        // Code 10000 without a version is refused as well.
        assertFalse(task.onParse(null, "{\"code\":10000,\"data\":{\"white\":[\"w.example.com\"]}}", false, true));
        assertTrue(task.onParse(null, "{\"code\":10000,\"data\":{\"version\":7,\"white\":[\"w.example.com\"],"
                + "\"black\":[\"b.example.com\"]}}", false, true));
        // The stored version reads back as the string "7".
        assertEquals("7", task.sCheckVersion.getString());

        // A white-listed host gets no assistant, and neither does a black-listed one; other URLs
        // do, and a string without a URL does not.
        assertFalse(LeWebvideoListFilter.acceptAssistent("https://w.example.com/v/1"));
        assertFalse(LeWebvideoListFilter.acceptAssistent("https://b.example.com/v/1"));
        assertTrue(LeWebvideoListFilter.acceptAssistent("https://other.example.com/v/1"));
        assertFalse(LeWebvideoListFilter.acceptAssistent("no url"));
        // True for the exact black host and false for its subdomain, so hosts are matched whole.
        assertTrue(LeWebvideoListFilter.acceptNocustom("https://b.example.com/"));
        assertFalse(LeWebvideoListFilter.acceptNocustom("https://sub.b.example.com/"));
        // Accepted though neither list names it, so this check draws on something other than these
        // lists.
        assertTrue(LeWebvideoListFilter.acceptDisableOrientation("https://m.v.huya.com/1"));

        // Flags true, false: the empty lists replace the old ones, but version 8 is not stored.
        assertTrue(task.onParse(null, "{\"code\":10000,\"data\":{\"version\":8,\"white\":[],\"black\":[]}}", true, false));
        assertEquals("7", task.sCheckVersion.getString());
        // With the white list now empty, w.example.com gets the assistant again.
        assertTrue(LeWebvideoListFilter.acceptAssistent("https://w.example.com/v/1"));
    }

    @Test
    public void listsWithoutWhiteKeyStillApply() {
        TestStatics.freshContext();
        LeWebvideoListNetTask task = new LeWebvideoListNetTask("https://config.test/video");
        // Without a white key the answer is still taken and its version 9 is stored.
        assertTrue(task.onParse(null, "{\"code\":10000,\"data\":{\"version\":9,\"black\":[\"b.example.com\"]}}", false, true));
        assertEquals("9", task.sCheckVersion.getString());
        assertTrue(LeWebvideoListFilter.acceptNocustom("https://b.example.com/"));
    }
}
