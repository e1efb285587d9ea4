/*
 * Drives the pad home through two features by starting the app, tapping views with UserSteps and
 * polling with UserSteps.until, because content arrives asynchronously. The wallpaper test opens
 * the wallpaper panel twice and checks the request version that server.StubServer.lastCall
 * recorded each time. Before the panel is opened again, it also checks the applied wallpaper in a
 * rendered screenshot. The weather test waits for the served weather text and then checks the
 * search URL of the tab opened by tapping the row.
 */
package com.lenovo.browser.padcontent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.framework.LeRootView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pad menu's wallpaper panel lists the server's wallpapers; a tapped one is applied and shows on the home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeHomeSetAndBgViewTest {
    /**
     * Request path of the wallpaper list. Both lastCall lookups use it to read the version
     * parameter the app sent.
     */
    private static final String LIST = "/cloud-mobile-browser/browser/wallpaper/list";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The panel must be closed before the screenshot, and reopened afterwards, so that the second
     * request's version can be compared with the first's.
     */
    @Test
    public void wallpaperFromServerListIsAppliedAndShows() {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.ll_wallpaper);
        // The RecyclerView is looked up once. The until below polls it until exactly three rows
        // are shown.
        RecyclerView list = root.findViewById(R.id.rv_home_bg);
        // stubs/server/data/home.json: three wallpapers (version 2), the second one green
        UserSteps.until("wallpaper list not shown", 10, () -> list.isShown() && list.getChildCount() == 3);
        // On the first opening the request carries version 0. The second opening below must carry
        // 2, the version of the list served here.
        assertEquals("0", server.StubServer.lastCall("api-service.example", LIST).param("version"));

        // Taps the image view inside the second row, which the data comment above marks as the
        // green wallpaper.
        UserSteps.click(list.getChildAt(1), R.id.iv_home_bg);
        // The background is checked on the parent of rl_main_root, cast to LeRootView. It counts
        // as applied once that background is a BitmapDrawable.
        LeRootView rootView = (LeRootView) root.findViewById(R.id.rl_main_root).getParent();
        UserSteps.until("wallpaper not applied", 10, () -> rootView.getBackground() instanceof BitmapDrawable);
        UserSteps.click(root, R.id.iv_home_setbg_back);
        // Waits until the panel's list is gone from the hierarchy, so that the screenshot below
        // shows the home and not the panel.
        UserSteps.until("panel not closed", 10, () -> root.findViewById(R.id.rv_home_bg) == null);

        // NATIVE graphics mode makes draw produce real pixels. The sample is taken at the
        // horizontal middle, 40 px above the bottom edge, and Integer.toHexString prints it as
        // opaque ARGB hex.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // below the site grid's first row, the home shows the wallpaper
        assertEquals("ff43a047", Integer.toHexString(shot.getPixel(root.getWidth() / 2, root.getHeight() - 40)));

        // opened again, the panel shows the saved list and asks with its version: nothing new is served
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.ll_wallpaper);
        RecyclerView again = root.findViewById(R.id.rv_home_bg);
        UserSteps.until("saved list not shown", 10, () -> again.isShown() && again.getChildCount() == 3);
        // Polled rather than asserted at once, because the request is only recorded after the
        // panel has shown the saved rows.
        UserSteps.until("list not asked again", 10, () -> "2".equals(server.StubServer.lastCall("api-service.example", LIST).param("version")));
    }

    /** The pad home's weather row shows the served weather of the district; a tap searches its weather with the chosen engine. */
    @Test
    public void weatherRowShowsServedWeatherAndSearchesItsDistrict() {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        TextView weather = root.findViewById(R.id.tv_home_weather);
        // stubs/server/data/weather.json: clear (code 00) in the district 北京
        UserSteps.until("weather not shown", 10, () -> weather.isShown() && "晴 北京".contentEquals(weather.getText()));
        ImageView icon = root.findViewById(R.id.iv_home_weather);
        // Robolectric's shadow reports the resource the icon drawable was created from, so the
        // right icon is checked without comparing pixels.
        assertEquals(R.drawable.ic_hot_notify_weather0, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The engine is chosen before the row is tapped, so that the engine decides the expected
        // URL's prefix.
        UserSteps.clickText(root, "Baidu"); // the engine chooser beside the row
        UserSteps.click(root, R.id.ll_home_weather);
        UserSteps.pageStarts();
        // Uri.encode percent-encodes the UTF-8 district-and-weather query, which makes the
        // expected URL comparable character by character with the tab's URL.
        assertEquals("https://www.baidu.com/s?wd=" + Uri.encode("北京天气"), UserSteps.currentTab().getWebUrl());
    }
}
