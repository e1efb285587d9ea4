/*
 * Records private usage events through the processor and checks that the JSON array stored in its
 * encoded file holds each event exactly once, in recording order. The file also carries a "device"
 * entry. Writes may land after the calls return, so awaitEvents polls the file until enough events
 * appear. The test then reads it once more after a pause, so that a duplicate written late would
 * still be counted.
 */
package com.lenovo.browser.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.core.data.LeFileHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Private usage events are appended, each once, to the Base64 JSON file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeStatisticsProcessorTest {

    /**
     * Re-reads and decodes the file every 10 ms for up to 5 s, returning the "array" list once it
     * holds at least count events. On timeout, the error shows the last text read.
     */
    private static JSONArray awaitEvents(File file, int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            String text = LeEncryption.decodeForPrivateFile(LeFileHelper.readFile(file.getPath()));
            try {
                // A file that is missing or only partly written fails to decode or parse. That
                // failure is treated as "not ready yet" and the file is polled again.
                JSONArray events = new JSONObject(text).getJSONArray("array");
                if (events.length() >= count) return events;
            } catch (Exception partlyWritten) {
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("file has " + text);
            Thread.sleep(10);
        }
    }

    @Test
    public void eventsAreSavedOnceEach() throws Exception {
        Context context = TestStatics.freshContext();
        // Clearing the static sInstance field makes getInstance build a new processor, rather than
        // reuse one that an earlier test left holding events.
        TestStatics.clear(LeStatisticsProcessor.class, "sInstance");
        File file = new File(context.getFilesDir(), "goodboy/justforbetterexperience");
        LeStatisticsProcessor processor = LeStatisticsProcessor.getInstance();

        // Events 2004, 2005 and 2003 are each saved as soon as they are recorded. Event 2002 is
        // only recorded, then saved by the first of two saveEvents calls. The second call must not
        // write it again, so exactly four events are expected.
        processor.recordAndSaveEvents(2004, "5", 100L);
        processor.recordAndSaveEvents(2005, null, 200L);
        processor.recordEvent(2002, "x", 300L);
        processor.saveEvents();
        processor.saveEvents();
        processor.recordAndSaveEvents(2003, null, 400L);
        JSONArray events = awaitEvents(file, 4);
        // The second read after the pause catches any write that lands late, such as a repeated
        // save.
        Thread.sleep(100);
        events = awaitEvents(file, 4);
        assertEquals(events.toString(), 4, events.length());
        assertEquals(2004, events.getJSONArray(0).getInt(0));
        // Each event is stored as an array of id, time and value. The first one, for example, is
        // [2004, 100, "5"].
        assertEquals(100L, events.getJSONArray(0).getLong(1));
        assertEquals("5", events.getJSONArray(0).getString(2));
        assertEquals(2005, events.getJSONArray(1).getInt(0));
        assertEquals(2002, events.getJSONArray(2).getInt(0));
        assertEquals(2003, events.getJSONArray(3).getInt(0));
        assertTrue(new JSONObject(LeEncryption.decodeForPrivateFile(LeFileHelper.readFile(file.getPath()))).has("device"));
    }
}
