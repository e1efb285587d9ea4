/*
 * Walks the widget-pin flow on a phone. With pinning reported as supported, the menu's bookmark
 * item opens the bookmark page, and its 'go to add' text starts the pin request. The activity then
 * started must target BrowserActivity with ACTION_INSTALL. Delivering that intent back to the app
 * shows the install toast and removes the offer.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The bookmark page offers the search widget; the launcher pins it and calls back through
 * BrowserActivity ("install"), and the browser confirms and stops offering it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WidgetPinTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void pinnedWidgetIsConfirmed() {
        TestStatics.clear(WidgetInstallManager.class, "sInstance"); // it keeps the context of an earlier test's Application
        LeMainActivity app = UserSteps.start();
        // Robolectric's AppWidgetManager reports pin support as off by default. This turns it on
        // before the bookmark page is built.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        View root = app.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_bookmark_item);
        TextView add = UserSteps.shownText(root, app.getString(R.string.go_to_add));
        assertNotNull("no widget offer on the bookmark page", add);

        UserSteps.click(add);
        // The Application's started-activity queue holds the launcher's callback intent; null
        // means the tap started nothing.
        Intent callback = shadowOf(app.getApplication()).getNextStartedActivity();
        assertNotNull("the launcher's callback started nothing", callback);
        assertEquals(BrowserActivity.class.getName(), callback.getComponent().getClassName());
        assertEquals(WidgetAction.ACTION_INSTALL, callback.getAction());
        // The install manager already reports the core widget as added here, before the callback
        // reaches the browser.
        assertTrue(WidgetInstallManager.getInstance(app).isAddedCore(app));

        UserSteps.deliver(callback);
        // Delivering the callback must make the install string the latest toast and remove the 'go
        // to add' text from the same view tree.
        assertEquals(app.getString(R.string.laucnher_install), ShadowToast.getTextOfLatestToast());
        assertNull("still offered", UserSteps.shownText(root, app.getString(R.string.go_to_add)));
    }
}
