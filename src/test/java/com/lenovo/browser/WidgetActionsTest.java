/*
 * Simulates taps on the core, hot-word and website home-screen widgets and checks how the running
 * browser reacts. Each test starts the app and builds the click intent with UserSteps.tapWidget
 * from a provider class, a layout and a view id. UserSteps.deliver then hands the intent to the
 * app. The outcome is read from the search manager, the window's view tree, the started activities
 * or the current tab's URL. Page loads are polled with UserSteps.until rather than asserted at
 * once, since they can finish after deliver returns.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lenovo.browser.download.facade.LeDownloadView;
import com.lenovo.browser.favorite.LeBookmarkView;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.scanner.merge.CameraActivity;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.view.LePhoneSearchView;
import com.lenovo.browser.system.WidgetAction;
import com.lenovo.browser.system.core.WidgetCoreProvider;
import com.lenovo.browser.system.hot.WidgetHotProvider;
import com.lenovo.browser.system.website.WidgetWebManager;
import com.lenovo.browser.system.website.WidgetWebProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Taps on the home-screen widgets reach the running browser and open the screen they name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WidgetActionsTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    /**
     * Looks up the current explore tab on every call, so polling also sees a tab that became
     * current after the tap.
     */
    private static String tabUrl() {
        return LeHomeManager.getInstance().getCurrentExplore().getWebUrl();
    }

    @Test
    public void searchOpensTheSearchScreen() {
        UserSteps.start();
        UserSteps.deliver(UserSteps.tapWidget(WidgetCoreProvider.class, R.layout.widget_core, R.id.widget_core_search));
        // The search view state is polled because the search screen may open after deliver
        // returns. Once it is true, the view's content must be on screen.
        UserSteps.until("search screen", 10, () -> LeSearchManager.getInstance().getSearchViewState());
        LePhoneSearchView search = LeSearchManager.getInstance().getLeNewSearchView();
        assertNotNull(search);
        assertTrue(search.contentView.isShown());
    }

    @Test
    public void bookmarkAndDownloadOpenTheirPages() {
        // Done before the app starts; the download tap later in this same test depends on it.
        UserSteps.downloadServiceRuns();
        LeMainActivity app = UserSteps.start();
        UserSteps.deliver(UserSteps.tapWidget(WidgetCoreProvider.class, R.layout.widget_core, R.id.widget_core_bookmark));
        assertNotNull(UserSteps.shown(app.getWindow().getDecorView(), LeBookmarkView.class));

        UserSteps.deliver(UserSteps.tapWidget(WidgetCoreProvider.class, R.layout.widget_core, R.id.widget_core_download));
        assertNotNull(UserSteps.shown(app.getWindow().getDecorView(), LeDownloadView.class));
    }

    @Test
    public void scanOpensTheCamera() {
        LeMainActivity app = UserSteps.start();
        // Camera permission is granted before the tap, so the next started activity can be
        // expected to be CameraActivity.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserSteps.deliver(UserSteps.tapWidget(WidgetCoreProvider.class, R.layout.widget_core, R.id.widget_core_scan));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull("camera not started", camera);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
    }

    @Test
    public void hotWordSearchesForTheWord() {
        UserSteps.start();
        // Stores a hot-word payload whose first listed title is 'solar eclipse'. Tapping
        // widget_hot_word0 should then search for that word.
        WidgetAction.SPWidgetHot.setValue("{\"code\":\"0\",\"data\":[{\"category\":\"hot\",\"list\":[{\"title\":\"solar eclipse\"}]}]}");
        UserSteps.deliver(UserSteps.tapWidget(WidgetHotProvider.class, R.layout.widget_hot, R.id.widget_hot_word0));
        String results = LeSearchManager.getInstance().buildSearchUrl("solar eclipse");
        // Checks the expected URL itself: the space must come out as '+', so the tab comparison
        // below is against the encoded form.
        assertTrue(results, results.contains("solar+eclipse"));
        UserSteps.until("results page", 10, () -> results.equals(tabUrl()));
    }

    @Test
    public void siteOpensThatSite() {
        TestStatics.clear(WidgetWebManager.class, "sInstance"); // it keeps the context of an earlier test's Application
        UserSteps.start();
        Intent tap = UserSteps.tapWidget(WidgetWebProvider.class, R.layout.widget_web, R.id.widget_web_item0);
        // The site comes from the tap intent's WidgetAction.EXTRA, so the test follows whatever
        // site the widget lists first instead of naming one.
        String site = tap.getStringExtra(WidgetAction.EXTRA);
        assertTrue(site, site.startsWith("http"));
        UserSteps.deliver(tap);
        // Passes only when the current tab's URL equals the widget's site string exactly.
        UserSteps.until("site page", 10, () -> site.equals(tabUrl()));
    }
}
