package com.syteza.browser.slablaunchercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.favorite.LeBookmarkView;
import com.lenovo.browser.search.manager.LeSearchManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The launcher (LauncherHost) shows the cards; a tap on one reaches the browser, started with the
 * card's intent as StartApp starts it, and opens the screen or page the card names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LauncherCardsTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** A card's tap starts BrowserActivity, which hands the intent on to LeMainActivity. */
    private static String browserAction(Intent tap) {
        // The component must always be BrowserActivity. The action differs per card, as the
        // assertions below show, and that is what the returned value carries.
        assertEquals(BrowserActivity.class.getName(), tap.getComponent().getClassName());
        return tap.getAction();
    }

    private static void tabShows(String url) {
        // Waits, since the tab reaches the URL only some time after the start has been handled.
        UserSteps.until("tab not on " + url, 20, () -> url.equals(UserSteps.currentTab().getWebUrl()));
    }

    @Test
    public void coreCardBookmarksOpensTheBookmarks() {
        Intent tap = new LauncherHost().tap("Bookmarks");
        assertEquals("com.syteza.browser.card.bookmark", browserAction(tap));
        // The failure message lists the texts on screen, so a failure shows what opened in place
        // of the bookmarks.
        View root = UserSteps.start(tap).getWindow().getDecorView();
        assertNotNull(UserSteps.shownTexts(root).toString(), UserSteps.shown(root, LeBookmarkView.class));
    }

    @Test
    public void websiteCardOpensTheBrowsersHomeSite() {
        // the browser ran once and keeps the home sites its server gave (stubs/server/data/home.json)
        View home = UserSteps.start().getWindow().getDecorView();
        UserSteps.until("home sites not served", 20, () -> UserSteps.shownTexts(home).contains("Daily Harbour"));
        // The browser is closed before the launcher is built. The card therefore shows what the
        // earlier run kept, and the tap below starts the browser anew.
        UserSteps.leave();
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        Intent tap = launcher.tap("Daily Harbour");
        assertEquals("com.syteza.browser.card.clickweb", browserAction(tap));
        UserSteps.start(tap);
        tabShows("https://news.example.org/");
    }

    @Test
    public void hotlistCardWordIsSearched() {
        // what "agree" in the browser's consent dialog records (LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG)
        RuntimeEnvironment.getApplication().getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_authority_dialog", false).commit();
        // and it ran once, taking the search engine its server gave (Bing, stubs/server/data/search.json)
        UserSteps.start();
        // The hot-word search below must go to the served engine, so the test waits until
        // buildSearchUrl produces a Bing URL.
        UserSteps.until("served engine not taken", 20, () -> LeSearchManager.getInstance().buildSearchUrl("a").contains("bing.com"));
        UserSteps.leave();
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        View left = launcher.launcher.getWindow().getDecorView();
        // the top hot words of stubs/server/data/search.json
        UserSteps.until("hot words not listed", 20, () -> UserSteps.shownTexts(left).containsAll(List.of("harbour bridge reopens", "solar car crosses the desert")));
        Intent tap = launcher.tap("solar car crosses the desert");
        assertEquals("com.syteza.browser.card.clickhot", browserAction(tap));
        UserSteps.start(tap);
        // The expected URL comes from the same buildSearchUrl the browser uses, so it follows
        // whichever engine was taken.
        tabShows(LeSearchManager.getInstance().buildSearchUrl("solar car crosses the desert"));
    }
}
