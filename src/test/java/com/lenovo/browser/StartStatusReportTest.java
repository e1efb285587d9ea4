/*
 * Checks the report sent at start: a Core widget is placed on the home screen, the app is started,
 * and the browser_start_new event is awaited in the log. The test then checks the widget count,
 * the default-browser package and the functional mode in that event. sentEvent reads Robolectric's
 * captured log under the AnalyticsTracker tag.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;

import com.lenovo.browser.system.WidgetInstallManager;
import com.lenovo.browser.system.core.WidgetCoreProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * At start the browser reports its state (browser_start_new): default browser, push switches,
 * the widgets on the home screen, engine and mode. The analytics SDK's stand-in writes what it
 * would send to the log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class StartStatusReportTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    /**
     * Returns the first AnalyticsTracker message that contains /name/, or null if none does. The
     * slashes stop a longer event name from matching: /browser_start_new/ does not occur in
     * /browser_start_new_x/.
     */
    static String sentEvent(String name) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            if (item.msg.contains("/" + name + "/")) return item.msg;
        }
        return null;
    }

    @Test
    public void startReportCountsTheWidgetsOnTheHomeScreen() {
        TestStatics.clear(WidgetInstallManager.class, "sInstance"); // it keeps the context of an earlier test's Application
        // The widget is created before the start so the report sees it: one Core widget gives
        // is_add_widget 1 and a count of 1.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(WidgetCoreProvider.class, R.layout.widget_core);
        UserSteps.start();
        // The report need not be logged when start returns, so until idles the main looper for up
        // to 10 s until it appears.
        UserSteps.until("no start report", 10, () -> sentEvent("browser_start_new") != null);
        String report = sentEvent("browser_start_new");
        // The report is the failure message, so a failed check prints the whole event.
        assertTrue(report, report.contains("\"is_add_widget\":1,\"widget_name\":[{\"name\":\"Core\",\"count\":1}]"));
        assertTrue(report, report.contains("\"default_browser_package\":\"com.syteza.browser\""));
        assertTrue(report, report.contains("\"functional_mode\":\"complete\""));
    }
}
