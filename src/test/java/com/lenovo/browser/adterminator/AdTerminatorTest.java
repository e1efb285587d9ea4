/*
 * Loads a rule file and a frame-host whitelist into the AdTerminator singleton. It then checks
 * onBeforeURLRequest against the page host, the request type number, the third-party flag and the
 * ad setting. The singleton is cleared first so rules from earlier tests are absent. Rules load
 * asynchronously, so the test waits for a block before running any negative check.
 */
package com.lenovo.browser.adterminator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.TestStatics;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Page requests are checked against the loaded rule file, behind the ad setting and the request gates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdTerminatorTest {
    /**
     * Matched by the '||tracker.adterm.example^' rule written below, so only the other inputs
     * decide whether it is blocked.
     */
    private static final String AD = "https://tracker.adterm.example/collect/pixel.js";

    private static String write(String name, String text) throws Exception {
        File f = new File(LeFileManager.getDirData(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("utf-8"));
        }
        return f.getPath();
    }

    @Test
    public void thirdPartyRequestsMatchingLoadedRulesAreBlocked() throws Exception {
        Context context = TestStatics.freshContext();
        TestStatics.clear(AdTerminator.class, "sInstance");
        AdTerminator ad = AdTerminator.getInstance();
        // A path with no file behind it is refused with false.
        assertFalse(ad.addSubscriptionFromLocalFile(context, LeFileManager.getDirData() + "/missing.dat"));
        assertTrue(ad.addSubscriptionFromLocalFile(context, write("rules_test.dat", "! test\n||tracker.adterm.example^\n")));
        assertTrue(ad.addFramehostWhitelistFromLocalFile(context, write("hosts_test.dat", "safe.page.example\n")));
        // Polls until this request is blocked. Any false result after this comes from the
        // arguments, not from rules still loading.
        UserSteps.until("rules not loaded", () -> ad.onBeforeURLRequest(AD, "news.example", 3, true));
        Thread.sleep(200);

        // Each following call changes one input from the blocked call: type 0, first-party, no
        // page host, a whitelisted page host, or a URL that no rule matches.
        assertFalse(ad.onBeforeURLRequest(AD, "news.example", 0, true));
        assertFalse(ad.onBeforeURLRequest(AD, "news.example", 3, false));
        assertFalse(ad.onBeforeURLRequest(AD, null, 3, true));
        assertFalse(ad.onBeforeURLRequest(AD, "safe.page.example", 3, true));
        assertFalse(ad.onBeforeURLRequest("https://cdn.page.example/app.js", "news.example", 3, true));
        // Turning the 'setting_ad' preference off stops blocking, even for the request that
        // matched above.
        new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true).setValue(false);
        assertFalse(ad.onBeforeURLRequest(AD, "news.example", 3, true));
    }
}
