package com.lenovo.browser.padcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.framework.LeRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** J51: the pad menu's wallpaper panel lists the server's wallpapers; a tapped one is applied and shows on the home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeHomeSetAndBgViewTest {
    private static final int WALL = 0xFF1E88E5;
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        UserSteps.leave();
        server.shutdown();
    }

    private static byte[] png(int color) {
        Bitmap bmp = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void wallpaperFromServerListIsAppliedAndShows() throws Exception {
        byte[] wall = png(WALL);
        byte[] thumb = png(Color.GRAY);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/browser/wallpaper/list")) {
                    return new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"version\":3,\"result\":[{\"id\":7,"
                            + "\"imageurl\":\"" + server.url("/wall.png") + "\",\"thumbnail\":\"" + server.url("/thumb.png") + "\",\"dark\":false}]}}");
                }
                if (path.equals("/wall.png") || path.equals("/thumb.png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(new Buffer().write(path.equals("/wall.png") ? wall : thumb));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        UserSteps.pointEndpointAt("9", "wallpaper", server.url("/browser/wallpaper/list").toString());

        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.ll_wallpaper);
        RecyclerView list = root.findViewById(R.id.rv_home_bg);
        UserSteps.until("wallpaper list not shown", 10, () -> list.isShown() && list.getChildCount() == 1);

        UserSteps.click(list.getChildAt(0), R.id.iv_home_bg);
        LeRootView rootView = (LeRootView) root.findViewById(R.id.rl_main_root).getParent();
        UserSteps.until("wallpaper not applied", 10, () -> rootView.getBackground() instanceof BitmapDrawable);
        UserSteps.click(root, R.id.iv_home_setbg_back);
        UserSteps.until("panel not closed", 10, () -> root.findViewById(R.id.rv_home_bg) == null);

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // below the site grid's first row, the home shows the wallpaper
        assertEquals(Integer.toHexString(WALL), Integer.toHexString(shot.getPixel(root.getWidth() / 2, root.getHeight() - 40)));
        assertTrue(server.getRequestCount() >= 3);
    }
}
