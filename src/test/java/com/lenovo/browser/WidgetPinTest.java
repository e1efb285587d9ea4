package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.system.WidgetAction;
import com.lenovo.browser.system.WidgetInstallManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J08: the bookmark page offers the search widget; the launcher pins it and calls back through
 * BrowserActivity ("install"), and the browser confirms and stops offering it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class WidgetPinTest {

    @After
    public void leave() {
        JobDriver.finish();
    }

    @Test
    public void pinnedWidgetIsConfirmed() {
        TestStatics.clear(WidgetInstallManager.class, "sInstance"); // it keeps the context of an earlier test's Application
        ActivityController<LeMainActivity> app = JobDriver.start();
        shadowOf(AppWidgetManager.getInstance(app.get())).setRequestPinAppWidgetSupported(true);
        View root = app.get().getWindow().getDecorView();
        JobDriver.openBookmarks(root);
        TextView add = JobDriver.findText(root, app.get().getString(R.string.go_to_add));
        assertNotNull("no widget offer on the bookmark page", add);

        assertTrue(add.performClick());
        ShadowLooper.idleMainLooper();
        Intent callback = shadowOf(app.get().getApplication()).getNextStartedActivity();
        assertNotNull("the launcher's callback started nothing", callback);
        assertEquals(BrowserActivity.class.getName(), callback.getComponent().getClassName());
        assertEquals(WidgetAction.ACTION_INSTALL, callback.getAction());
        assertTrue(WidgetInstallManager.getInstance(app.get()).isAddedCore(app.get()));

        JobDriver.deliver(app, callback);
        assertEquals(app.get().getString(R.string.laucnher_install), ShadowToast.getTextOfLatestToast());
        assertNull("still offered", JobDriver.findText(root, app.get().getString(R.string.go_to_add)));
    }
}
