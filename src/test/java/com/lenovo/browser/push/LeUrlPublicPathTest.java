/*
 * Exercises how LeUrlPublicPath resolves endpoints and how server replies land in two databases.
 * setUp resets three singletons so that each test reads a fresh database. Published links only
 * replace endpoints that allow it. The unify-version reply stores per-key new versions, and the
 * url-issue reply stores links and records its version as the old one. isNeedUpdate stays true
 * until that version has been stored.
 */
package com.lenovo.browser.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Endpoints come from the url_issue table when the server published one, else from the built-in table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeUrlPublicPathTest {

    /**
     * freshContext comes before the clears, so each getInstance builds its database on the new
     * context.
     */
    @Before
    public void setUp() {
        TestStatics.freshContext();
        TestStatics.clear(LeUrlPublishSqlOperator.class, "sInstance");
        TestStatics.clear(LeUrlPublicPath.class, "sInstance");
        TestStatics.clear(LeUnifyVersionSqlOperator.class, "sInstance");
    }

    private static LeUrlPublishSqlModel link(String module, String detail, String link, String value) {
        LeUrlPublishSqlModel m = new LeUrlPublishSqlModel();
        m.setModuleKey(module);
        m.setDetailKey(detail);
        m.setLink(link);
        m.setValue(value);
        return m;
    }

    @Test
    public void publishedLinksOverrideDynamicEndpointsOnly() {
        LeUrlPublicPath path = LeUrlPublicPath.getInstance();
        // With an empty table the built-in endpoints are used.
        assertEquals("https://config-server.example/urlissue/get", path.getUrlPublishUrl());
        String intercept = path.getDonloadnterceptConfigUrl();
        assertTrue(intercept, intercept.startsWith("https://auth-gateway.example/")
                && intercept.endsWith("/intercept_download/status"));

        LeUrlPublishSqlOperator db = LeUrlPublishSqlOperator.getInstance();
        assertNull(db.getLink("4", "net_auth"));
        // The ad_block row has a link but a null value.
        db.insertOrUpdateUrls(Arrays.asList(link("4", "net_auth", "https://local.test/auth", "v1"),
                link("4", "ad_block", "https://local.test/adblock", null)));
        // The update carries a null link and a new value. The asserts show that the stored link is
        // kept and only the value changes.
        db.insertOrUpdateUrls(Arrays.asList(link("4", "net_auth", null, "v2")));
        assertEquals("https://local.test/auth", db.getLink("4", "net_auth"));
        assertEquals("v2", db.getValue("4", "net_auth"));

        // A new instance reads the table again. The old instance would keep the endpoints it
        // resolved before the rows were inserted.
        TestStatics.clear(LeUrlPublicPath.class, "sInstance");
        path = LeUrlPublicPath.getInstance();
        assertEquals("https://local.test/auth", path.getNetworkCheckUrl());
        // Although an ad_block link is stored, the built-in ad-block endpoint is kept.
        assertEquals("https://config-server.example/ad-block/update", path.getAdBlockUrl());
        assertEquals("https://config-server.example/urlissue/get", path.getUrlPublishUrl());
    }

    @Test
    public void serverRepliesAreStoredWithTheirVersions() {
        LeUnifyVersionSqlOperator versions = LeUnifyVersionSqlOperator.getInstance();
        // The result field is a JSON array written as an escaped string inside the outer JSON.
        new LeUnifyVersionHttpNet().onReceiveSuccess(("{\"err_no\":0,\"version\":\"3\",\"result\":"
                + "\"[{\\\"key\\\":\\\"url_issue\\\",\\\"version\\\":\\\"5\\\"}]\"}").getBytes());
        assertEquals("5", versions.getNewVersion(LeUrlPublishHttpNet.UVK_URL_ISSUE));
        assertEquals("3", versions.getOldVersion(LeUnifyVersionHttpNet.UVK_UNIFY_VERSION));
        // The new version 5 differs from the stored old version, so an update is needed.
        assertTrue(versions.isNeedUpdate(LeUrlPublishHttpNet.UVK_URL_ISSUE));

        LeUrlPublishHttpNet net = new LeUrlPublishHttpNet();
        // With err_no 1 nothing is stored, so an update is still needed afterwards.
        net.onReceiveSuccess("{\"err_no\":1,\"version\":\"5\",\"result\":\"{\\\"4\\\":[]}\"}".getBytes());
        assertTrue(versions.isNeedUpdate(LeUrlPublishHttpNet.UVK_URL_ISSUE));
        net.onReceiveSuccess(("{\"err_no\":0,\"version\":\"5\",\"result\":\"{\\\"4\\\":[{\\\"id\\\":\\\"black_list\\\","
                + "\\\"link\\\":\\\"https://local.test/black\\\",\\\"value\\\":\\\"on\\\"}]}\"}").getBytes());
        LeUrlPublishSqlOperator db = LeUrlPublishSqlOperator.getInstance();
        assertEquals("https://local.test/black", db.getLink("4", "black_list"));
        assertEquals("on", db.getValue("4", "black_list"));
        // A successful url-issue reply stores its version 5 as the old version, which makes it
        // equal to the new one.
        assertEquals("5", versions.getOldVersion(LeUrlPublishHttpNet.UVK_URL_ISSUE));
        assertFalse(versions.isNeedUpdate(LeUrlPublishHttpNet.UVK_URL_ISSUE));
    }
}
