package com.lenovo.browser.minigame.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** J55: the pad home's game tile opens the game centre; a game tapped there is handed to the mini-game SDK, whose stand-in refuses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class GameMainActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        UserSteps.leave();
        server.shutdown();
    }

    /** The name of the game-centre tile in the pad's bundled home sites. */
    private static String gameTileName(LeMainActivity activity) throws Exception {
        try (InputStreamReader in = new InputStreamReader(activity.getAssets().open("pad_hot_simple_sites.dat"), StandardCharsets.UTF_8)) {
            for (JsonElement site : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("result")) {
                if (site.getAsJsonObject().get("link").getAsString().contains("gamemain")) {
                    return site.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        throw new AssertionError("no game tile in the bundled sites");
    }

    @Test
    public void gameTapReachesMiniGameSdk() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"id\":\"c1\",\"name\":\"Puzzle\",\"children\":"
                + "[{\"appId\":\"1112233\",\"appName\":\"Block Puzzle\",\"icon\":\"\",\"state\":3}]}]}"));
        server.start();
        UserSteps.pointEndpointAt("11", "pad_game_class_lib", server.url("/game/cate").toString());

        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        RecyclerView sites = activity.findViewById(R.id.rv_pad_home);
        String name = gameTileName(activity);
        UserSteps.until("game tile not shown", 10, () -> tile(sites, name) != null);
        UserSteps.click(tile(sites, name));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("game centre not started", started);
        assertEquals(GameMainActivity.class.getName(), started.getComponent().getClassName());
        GameMainActivity games = Robolectric.buildActivity(GameMainActivity.class, started).setup().get();
        RecyclerView list = games.findViewById(R.id.rv_add_game);
        UserSteps.until("games not listed", 10, () -> list.isShown() && list.getChildCount() == 1);
        assertEquals("/game/cate", server.takeRequest().getRequestUrl().encodedPath());

        UserSteps.click(list.getChildAt(0));
        assertEquals("Block Puzzle (1112233) cannot start: no mini-game engine here", ShadowToast.getTextOfLatestToast());
    }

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
