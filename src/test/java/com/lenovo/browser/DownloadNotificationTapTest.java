/*
 * Starts the browser with the download service running and confirms that no download list is
 * shown. It then delivers the notification's click action addressed to BrowserActivity and expects
 * a LeDownloadView among the shown views.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lenovo.browser.download.DownloadNotifier;
import com.lenovo.browser.download.facade.LeDownloadView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on the download notification brings the browser back on its download list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class DownloadNotificationTapTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void tapOpensTheDownloadList() {
        // Called before the start, so the service is already up when the app launches.
        UserSteps.downloadServiceRuns();
        LeMainActivity app = UserSteps.start();
        // Baseline: the list is absent before the tap, so the final check shows that the intent is
        // what brought it up.
        assertNull(UserSteps.shown(app.getWindow().getDecorView(), LeDownloadView.class));
        // the notification's content intent, as DownloadNotifier builds it
        UserSteps.deliver(new Intent(DownloadNotifier.ACTION_NOTIFICATION_CLICKED)
                .setClassName(LeApplicationHelper.PACKAGE, BrowserActivity.class.getName()));
        assertNotNull("download list not shown", UserSteps.shown(app.getWindow().getDecorView(), LeDownloadView.class));
    }
}
