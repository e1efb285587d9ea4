/*
 * Follows the pad's game path: the home tile starts the game centre, which lists games by category
 * from served data, and a tapped game goes to the mini-game SDK; a doodle with a game id checks
 * the game's state and starts it. Started activities are caught with shadowOf(activity) and built
 * with Robolectric.buildActivity, and outcomes are read from toasts, server.StubServer's last call
 * or started intents. One test saves and restores the static GDKParms.HOST, so the change lasts
 * only for its own run.
 */
package com.lenovo.browser.minigame.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.tencent.qqminisdk.lenovolib.userauth.GDKParms;
import com.tencent.qqminisdk.lenovolib.userauth.UserAuthManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

/** The pad home's game tile opens the game centre, which lists the server's games by category; a game tapped there is handed to the mini-game SDK, whose stand-in refuses it. A doodle naming a game (jumpType 2) asks the game's state and starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class GameMainActivityTest {
    /**
     * JUnit builds a new StandIn for each test; doodleToday below sets today's doodle through it
     * before the activity starts.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void gameTapReachesMiniGameSdk() {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        RecyclerView sites = activity.findViewById(R.id.rv_pad_home);
        // stubs/server/data/home.json: the served sites hold the game centre's tile
        UserSteps.until("game tile not shown", 20, () -> tile(sites, "Mini Games") != null);
        UserSteps.click(tile(sites, "Mini Games"));

        // getNextStartedActivity takes the intent off the shadow's queue, so a later call would
        // not see it again.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("game centre not started", started);
        assertEquals(GameMainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run the intent; building the activity from it with setup takes it
        // through create, start and resume.
        GameMainActivity games = Robolectric.buildActivity(GameMainActivity.class, started).setup().get();
        // stubs/server/data/games.json: two categories, Puzzle (2 games) first, Racing (3 games)
        RecyclerView types = games.findViewById(R.id.rv_game_types);
        RecyclerView list = games.findViewById(R.id.rv_add_game);
        // getChildCount counts laid-out rows, so the first category shows both of its games and
        // both categories are listed.
        UserSteps.until("games not listed", 10, () -> list.isShown() && list.getChildCount() == 2 && types.getChildCount() == 2);
        // The second category entry switches the list to its three games.
        UserSteps.click(types.getChildAt(1));
        UserSteps.until("category not switched", 10, () -> list.getChildCount() == 3);
        // Position 1 of the new list is that category's second game.
        assertEquals("Hill Climb", ((TextView) list.getChildAt(1).findViewById(R.id.tv_game)).getText().toString());

        UserSteps.click(list.getChildAt(1));
        // The toast names the game and its id, proving the tapped row's data reached the SDK call.
        assertEquals("Hill Climb (2223345) cannot start: no mini-game engine here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameDoodleStartsItsGame() throws Exception {
        // jumpType 2 and jumpAppletId name the game; the doodle is set before start so the home
        // logo gets it.
        standIn.doodleToday("{strategyName: 'game-day', jumpType: 2, jumpAppletId: '2223345', color: 'FB8C00', dark_color: '8A4B00'}");
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        View logo = UserSteps.assertShown(activity, R.id.iv_home_top_logo);
        // The logo gains a click listener only once the doodle is shown, so the test waits on
        // that.
        UserSteps.until("doodle not shown", 20, logo::hasOnClickListeners);
        UserSteps.click(logo);
        // peek leaves the intent queued for the getNextStartedActivity call below.
        UserSteps.until("game not started", 10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The check call carried the doodle's applet id as its appletId parameter.
        assertEquals("2223345", server.StubServer.lastCall("api-service.example", "/cloud-mobile-browser/browser/applet/gameapp/check").param("appletId"));
        // stubs/server/data/games.json: Hill Climb is ready to play (state 3)
        assertEquals("Hill Climb", shadowOf(activity).getNextStartedActivity().getStringExtra("game_app_name"));
    }

    @Test
    public void recreatedGameCentreDoesNotStartTheGameAgain() {
        LeMainActivity activity = UserSteps.start();
        // launchMiniGame starts the game centre with an intent naming the game.
        GameMainActivity.launchMiniGame(activity, "2223345", "Hill Climb");
        ActivityController<GameMainActivity> games = Robolectric.buildActivity(GameMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The count taken after the first start is the baseline: a second start would add a toast.
        int starts = ShadowToast.shownToastCount();
        // setup alone made the first attempt to start the game.
        assertEquals("Hill Climb (2223345) cannot start: no mini-game engine here", ShadowToast.getTextOfLatestToast());
        // a rotation recreates the game centre from its saved state
        games.recreate();
        // After recreate the count must not have grown, so the saved state does not replay the
        // start.
        assertEquals("the game was started again", starts, ShadowToast.shownToastCount());
    }

    @Test
    public void playerWithoutRealNameIsAskedForItBeforeAnyAnswer() {
        // the account service's answer for an account that has no real name yet: code 20001, no data
        server.StubServer.route("api-service.example", "/realname/check",
                call -> new MockResponse().setBody("{\"code\": 20001, \"message\": \"no real name\"}"));
        // GDKParms.HOST is a static field; the old value is kept so finally puts it back even when
        // an assertion fails.
        String host = GDKParms.HOST;
        GDKParms.HOST = "https://api-service.example";
        try {
            LeMainActivity activity = UserSteps.start();
            GameMainActivity.launchMiniGame(activity, "2223345", "Hill Climb");
            GameMainActivity games = Robolectric.buildActivity(GameMainActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            List<String> answers = new ArrayList<>();
            // the mini-game SDK asks before it starts a game
            UserAuthManager.INIT.verification(games, "st", (ok, message) -> answers.add(ok + " " + message));
            // The dialog is matched by its title, so another alert shown meanwhile does not end
            // the wait.
            UserSteps.until("no real-name dialog", 10, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Real-name verification".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            UserSteps.idle();
            // Even after idle, the callback has not been called while the real-name dialog is up.
            assertEquals("answered while the player is asked", "[]", answers.toString());
        } finally {
            GDKParms.HOST = host;
        }
    }

    /**
     * Looks only among the grid's attached children, so a tile not laid out yields null, which
     * callers poll on.
     */
    private static View tile(ViewGroup sites, String name) {
        for (int i = 0; i < sites.getChildCount(); i++) {
            TextView title = sites.getChildAt(i).findViewById(R.id.tv_home_website);
            if (title != null && name.equals(title.getText().toString())) {
                return sites.getChildAt(i);
            }
        }
        return null;
    }
}
