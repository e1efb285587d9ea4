package com.syteza.browser.slablaunchercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabDriver;
import com.lenovo.browser.favorite.LeBookmarkView;
import com.lenovo.browser.search.manager.LeSearchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J07/J78: the launcher (LauncherHost) shows the cards; a tap on one reaches the browser, started with the
 * card's intent as StartApp starts it, and opens the screen or page the card names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LauncherCardsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void servers() throws Exception {
        server.StubServer.start();
    }

    @After
    public void close() {
        TabDriver.close();
    }

    /** A card's tap starts BrowserActivity, which hands the intent on to LeMainActivity. */
    private static String browserAction(Intent tap) {
        assertEquals(BrowserActivity.class.getName(), tap.getComponent().getClassName());
        return tap.getAction();
    }

    private static boolean tabShows(String url) throws Exception {
        return StandIn.waitFor(() -> url.equals(TabDriver.tab().getWebUrl()));
    }

    @Test
    public void coreCardBookmarksOpensTheBookmarks() {
        Intent tap = new LauncherHost().tap("Bookmarks");
        assertEquals("com.syteza.browser.card.bookmark", browserAction(tap));
        View root = standIn.startApp(tap).get().getWindow().getDecorView();
        assertTrue(StandIn.texts(root).toString(), findShown(root, LeBookmarkView.class));
    }

    @Test
    public void websiteCardOpensTheBrowsersHomeSite() throws Exception {
        // the browser ran once and keeps the home sites its server gave (stubs/server/data/home.json)
        View home = standIn.startApp().get().getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(home).contains("Daily Harbour")));
        TabDriver.close();
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        Intent tap = launcher.tap("Daily Harbour");
        assertEquals("com.syteza.browser.card.clickweb", browserAction(tap));
        standIn.startApp(tap);
        assertTrue(tabShows("https://news.example.org/"));
    }

    @Test
    public void hotlistCardWordIsSearched() throws Exception {
        // what "agree" in the browser's consent dialog records (LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG)
        RuntimeEnvironment.getApplication().getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_authority_dialog", false).commit();
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        View left = launcher.launcher.getWindow().getDecorView();
        // the top hot words of stubs/server/data/search.json
        assertTrue(StandIn.waitFor(() -> StandIn.texts(left).containsAll(List.of("harbour bridge reopens", "solar car crosses the desert"))));
        Intent tap = launcher.tap("solar car crosses the desert");
        assertEquals("com.syteza.browser.card.clickhot", browserAction(tap));
        standIn.startApp(tap);
        assertTrue(tabShows(LeSearchManager.getInstance().buildSearchUrl("solar car crosses the desert")));
    }

    private static boolean findShown(View v, Class<?> type) {
        if (type.isInstance(v)) return v.isShown();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (findShown(((android.view.ViewGroup) v).getChildAt(i), type)) return true;
            }
        }
        return false;
    }
}
