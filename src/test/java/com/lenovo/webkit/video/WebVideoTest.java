/*
 * Exercises web video on a phone after a page has opened. It covers the full-screen view the
 * chrome client shows and Back leaving it, and the full-screen player with its Wi-Fi and battery
 * receivers. It also checks that the settings mute switch drops the user-gesture rule for
 * playback, and that the player sends the page's cookie when it fetches from a local
 * MockWebServer. The last test builds the floating player from an attribute set. Each test ends by
 * leaving the app.
 */
package com.lenovo.webkit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.floatwindow.view.FloatCustomVideoView;
import com.lenovo.browser.settinglite.item.SettingSwitchItem;
import com.lenovo.browser.video.LeBatteryBroadcastReceiver;
import com.lenovo.browser.video.LeVideoPlayerView;
import com.lenovo.browser.video.LeWifiBroadcastReceiver;

import org.junit.After;
import org.junit.Test;
import org.chromium.media.MediaPlayerImpl;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A page's video goes full screen over the window and Back leaves it; Settings' mute switch sets the tab's autoplay rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WebVideoTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void videoGoesFullScreenAndBack() {
        LeMainActivity activity = UserSteps.open("https://video.example.org/watch", "Watch");
        View video = new View(activity);
        // A one-element array lets the exit callback's lambda record that it ran.
        boolean[] exited = {false};
        UserSteps.webChromeClient().onShowCustomView(video, () -> exited[0] = true);
        // Idling runs the work posted on the main looper, so the view is attached and the
        // orientation set before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue("video not shown over the window", video.isShown());
        // A root equal to the decor view means the video was added into the activity's own window.
        assertSame(activity.getWindow().getDecorView(), video.getRootView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Back asks the engine to leave full screen, which then hides the video
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full key press, down then up, as a hardware Back would send it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue("engine not asked to leave full screen", exited[0]);
        // The test calls onHideCustomView itself, acting as the engine answering the exit request.
        // Only after this is the view expected to be removed and the orientation reset.
        UserSteps.webChromeClient().onHideCustomView();
        ShadowLooper.idleMainLooper();
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void leavingTheFullScreenPlayerStopsItsStatusBarsReceivers() {
        LeMainActivity activity = UserSteps.open("https://video.example.org/watch", "Watch");
        // Gives the shadow activity manager a single running task before the player is built.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
        LePlayerViewManager player = new LePlayerViewManager(UserSteps.systemWebView(),
                "https://video.example.org/clip.mp4", new WeakReference<>(null), false);
        // The container field is set directly to the activity's content view, so the full-screen
        // view is placed inside the window where it can be shown.
        player.mContainer = activity.findViewById(android.R.id.content);
        LeVideoPlayerView full = player.bulidAdAddFullView("Clip", "https://video.example.org/watch");
        ShadowLooper.idleMainLooper();
        assertTrue("player not shown full screen", full.isShown());
        // Two receivers are expected, one for Wi-Fi and one for battery.
        assertEquals(2, statusBarReceivers());

        // Null is passed as it stands. Returning to the small view must detach the full-screen
        // view and unregister both receivers.
        player.fullToSmallView(null);
        ShadowLooper.idleMainLooper();
        assertNull(full.getParent());
        assertEquals("the closed player's Wi-Fi and battery receivers are still registered", 0, statusBarReceivers());
    }

    /**
     * Counts only receivers registered on the application whose type is one of the two receiver
     * classes; other receivers are ignored.
     */
    private static long statusBarReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof LeWifiBroadcastReceiver
                        || r.broadcastReceiver instanceof LeBatteryBroadcastReceiver).count();
    }

    @Test
    public void muteSwitchLetsVideosPlayWithoutATap() {
        LeMainActivity activity = UserSteps.open("https://video.example.org/watch", "Watch");
        WebSettings settings = UserSteps.systemWebView().getSettings();
        // The setting starts at true, so the false read at the end shows the switch's effect
        // rather than the starting state.
        assertTrue(settings.getMediaPlaybackRequiresUserGesture());
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.rl_setting);
        SettingSwitchItem mute = root.findViewById(R.id.item_video_mute);
        // The toggle inside the mute item is clicked, so the setting changes through the item's
        // own click handling.
        UserSteps.click(mute, R.id.toggle_button);
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
    }

    @Test
    public void pagesVideoIsFetchedWithItsCookie() throws Exception {
        LeMainActivity activity = UserSteps.open("https://video.example.org/watch", "Watch");
        MockWebServer site = new MockWebServer();
        // A 403 is enough, because the test inspects only the request the server recorded, not
        // playback.
        site.enqueue(new MockResponse().setResponseCode(403));
        site.start();
        try {
            // the engine hands the page's video to the browser's player, with the page's cookie
            MediaPlayerImpl player = new LeExoSimplePlayer();
            player.onCreate(activity);
            player.setDataSource(activity, Uri.parse(site.url("/clip.mp4").toString()),
                    Collections.singletonMap("Cookie", "session=1"));
            // Before prepareAsync the duration reads -1.
            assertEquals("duration not yet known", -1, player.getDuration());
            player.prepareAsync();
            // Waits up to 20 seconds for the player's request to arrive at the local server.
            RecordedRequest request = site.takeRequest(20, TimeUnit.SECONDS);
            assertEquals("/clip.mp4", request.getPath());
            assertEquals("session=1", request.getHeader("Cookie"));
            // Released inside the try, so the player is let go before the finally block shuts the
            // server down.
            player.release();
        } finally {
            site.shutdown();
        }
    }

    @Test
    public void floatPlayerBuildsFromALayout() {
        LeMainActivity activity = UserSteps.open("https://video.example.org/watch", "Watch");
        // a layout builds the floating player through its attribute-set constructor, without window params
        FloatCustomVideoView player = new FloatCustomVideoView(activity, Robolectric.buildAttributeSet().build());
        View texture = player.findViewById(R.id.floatVideoPlayerView);
        // Both dimensions are MATCH_PARENT, so the texture view fills the floating player.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, texture.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, texture.getLayoutParams().height);
    }
}
