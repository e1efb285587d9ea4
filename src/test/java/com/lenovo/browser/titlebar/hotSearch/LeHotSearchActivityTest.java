package com.lenovo.browser.titlebar.hotSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserClicks;
import com.lenovo.browser.push.LeUrlPublishSqlModel;
import com.lenovo.browser.push.LeUrlPublishSqlOperator;
import com.lenovo.webkit.LeWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** J47: the hot-list widget opens the ranking, served by a local hot-words server; a tapped word is searched in the page below it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeHotSearchActivityTest {
    private HttpServer mServer;

    @After
    public void closeAppAndServer() {
        UserClicks.close();
        if (mServer != null) mServer.stop(0);
    }

    @Test
    public void widgetOpensRankingWhoseWordIsSearched() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        mServer.createContext("/browser-service-api/hotwords/list", exchange -> {
            byte[] body = ("{\"code\":\"0\",\"data\":[" + category("news", "river bridge") + ","
                    + category("video", "cat video") + "," + category("all", "lunar eclipse") + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        // the server's url_issue table points the hot-words endpoint at this machine
        LeUrlPublishSqlModel link = new LeUrlPublishSqlModel();
        link.setModuleKey("4");
        link.setDetailKey("new_check_update");
        link.setLink("http://localhost:" + mServer.getAddress().getPort() + "/browser-service-api/hotwords/list");
        LeUrlPublishSqlOperator.getInstance().insertOrUpdateUrls(Collections.singletonList(link));

        LeMainActivity main = UserClicks.startMain(new Intent("com.lenovo.browser.widgets.hotlist"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LeHotSearchActivity.class.getName(), open.getComponent().getClassName());
        View root = UserClicks.root(Robolectric.buildActivity(LeHotSearchActivity.class, open).setup().get());

        UserClicks.waitFor("ranking not shown", () -> UserClicks.shown(root, R.id.ll_hot_item_root) != null);
        View first = UserClicks.shown(root, R.id.ll_hot_item_root);
        assertEquals("lunar eclipse", ((TextView) first.findViewById(R.id.tv_hot_item_title)).getText().toString());
        assertTrue(first.performClick());
        UserClicks.idle();
        LeWebView page = (LeWebView) root.findViewWithTag("explore_view");
        assertNotNull("search page not shown", UserClicks.shown(root, R.id.fl_hot_detail));
        assertTrue(page.getCurrUrl(), page.getCurrUrl().contains("lunar"));
    }

    private static String category(String name, String word) {
        return "{\"category\":\"" + name + "\",\"list\":[{\"title\":\"" + word + "\",\"sort\":\"1\",\"count\":\"900\"}]}";
    }
}
