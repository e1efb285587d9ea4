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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J09: a tap on the download notification brings the browser back on its download list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class DownloadNotificationTapTest {

    @After
    public void leave() {
        JobDriver.finish();
    }

    @Test
    public void tapOpensTheDownloadList() {
        JobDriver.downloadServiceRuns();
        ActivityController<LeMainActivity> app = JobDriver.start();
        assertNull(JobDriver.find(app.get().getWindow().getDecorView(), LeDownloadView.class));
        // the notification's content intent, as DownloadNotifier builds it
        JobDriver.deliver(app, new Intent(DownloadNotifier.ACTION_NOTIFICATION_CLICKED)
                .setClassName(LeApplicationHelper.PACKAGE, BrowserActivity.class.getName()));
        assertNotNull("download list not shown", JobDriver.find(app.get().getWindow().getDecorView(), LeDownloadView.class));
    }
}
