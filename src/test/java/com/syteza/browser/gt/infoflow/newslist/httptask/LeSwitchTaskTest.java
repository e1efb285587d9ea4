/*
 * Calls LeSwitchTask.onParse directly with reply strings and watches the RequestListener. A
 * non-zero err_no, or text that is not JSON, must make onParse return false and leave the listener
 * untouched. A good reply, whose result.info is itself JSON escaped as a string, must return true
 * and hand onSuccess a model built from the inner fields.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syteza.browser.gt.infoflow.newslist.model.LeSwitchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The feed's tab/ad switch reply (a JSON document nested as text) reaches the feed as a model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeSwitchTaskTest {
    /**
     * Set only by onSuccess, so it stays null for as long as every parse fails.
     */
    private LeSwitchModel received;

    @Test
    public void switchReplyIsUnwrapped() {
        LeSwitchTask task = new LeSwitchTask();
        task.setListener(new LeSwitchTask.RequestListener() {
            @Override
            public void onSuccess(LeSwitchModel model) {
                received = model;
            }

            @Override
            public void onFailed() {
            }
        });
        assertFalse(task.onParse(null, "{\"err_no\":1,\"result\":{\"info\":\"{}\"}}", true, false));
        assertFalse(task.onParse(null, "not json", true, false));
        assertNull(received);

        // Once unescaped, info holds result "1", ad_result "0" and channel_list [news, video]. The
        // model exposes these as the tab code, the ad code and the channel list.
        assertTrue(task.onParse(null, "{\"err_no\":0,\"result\":{\"info\":\"{\\\"result\\\":\\\"1\\\","
                + "\\\"ad_result\\\":\\\"0\\\",\\\"channel_list\\\":[\\\"news\\\",\\\"video\\\"]}\"}}", true, false));
        assertEquals("1", received.getTabCode());
        assertEquals("0", received.getAdCode());
        assertEquals(Arrays.asList("news", "video"), received.getChannelList());
    }
}
