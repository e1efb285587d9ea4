/*
 * Parses one ABP rule text with Subscription and runs Matcher.matchesAny on a URL, a content type,
 * a page host and a third-party flag. The matched rule text is read back through the one-element
 * out array. The header, comment and blank lines yield no filter, which leaves four. The last test
 * covers subscription identity by path and the empty filter list for null text.
 */
package com.lenovo.browser.adterminator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ABP rules parsed by Subscription and matched by Matcher (keyword index, options, whitelist). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatcherTest {
    /**
     * Mixes CRLF and LF line ends. The first rule must still parse without its '\r', since out[0]
     * is later compared to the bare text.
     */
    private static final String RULES = "[Adblock Plus 2.0]\n! a comment\n\n||ads.example.com^\r\n"
            + "/banner/*$image\n||track.example.net^$third-party\n@@||safe.example.org^\n";

    /**
     * Shared across calls; matchesAny writes the matched filter's text, or a marker, into element
     * 0.
     */
    private final String[] out = new String[1];

    @Test
    public void blocksMatchingRequestsOnly() {
        Subscription subs = new Subscription(RULES, "kernel.dat");
        assertEquals(4, subs.mFilters.size());
        Matcher matcher = new Matcher();
        matcher.addSubscription(subs);

        assertTrue(matcher.matchesAny("https://ads.example.com/a.js", "SCRIPT", "news.example.com", false, out));
        assertEquals("||ads.example.com^", out[0]);
        // '||' matches the domain or any subdomain of it. notads.example.com and
        // ads.example.community fail because the name before the domain or the '^' separator does
        // not line up.
        assertTrue(matcher.matchesAny("http://x.ads.example.com/", "SCRIPT", "news.example.com", false, out));
        assertFalse(matcher.matchesAny("https://notads.example.com/a.js", "SCRIPT", "news.example.com", false, out));
        assertFalse(matcher.matchesAny("https://ads.example.community/a.js", "SCRIPT", "news.example.com", false, out));

        // '$image' limits the rule to type IMAGE, so the same path requested as SCRIPT passes.
        assertTrue(matcher.matchesAny("https://cdn.example.com/banner/1.png", "IMAGE", "news.example.com", false, out));
        assertFalse(matcher.matchesAny("https://cdn.example.com/banner/1.js", "SCRIPT", "news.example.com", false, out));

        // '$third-party' applies only when the fourth argument is true.
        assertTrue(matcher.matchesAny("https://track.example.net/p", "IMAGE", "news.example.com", true, out));
        assertFalse(matcher.matchesAny("https://track.example.net/q", "IMAGE", "news.example.com", false, out));
    }

    @Test
    public void whitelistedPagesAndIncompleteRequestsAreNeverBlocked() {
        Matcher matcher = new Matcher();
        assertFalse(matcher.matchesAny("https://ads.example.com/a.js", "SCRIPT", "news.example.com", false, out));
        matcher.addSubscription(new Subscription(RULES, "kernel.dat"));

        // Cleared first, so the '[WhiteList]' check proves that this call wrote it.
        out[0] = null;
        assertFalse(matcher.matchesAny("https://ads.example.com/a.js", "SCRIPT", "m.safe.example.org", false, out));
        assertEquals("[WhiteList]", out[0]);
        // isWhiteList accepts only the exact listed host, while matchesAny also applies the rule
        // to the subdomain m.safe.example.org.
        assertTrue(matcher.isWhiteList("safe.example.org"));
        assertFalse(matcher.isWhiteList("m.safe.example.org"));
        // An empty type or a null page host returns false even for a URL that a rule matches.
        assertFalse(matcher.matchesAny("https://ads.example.com/a.js", "", "news.example.com", false, out));
        assertFalse(matcher.matchesAny("https://ads.example.com/a.js", "SCRIPT", null, false, out));
        assertEquals("ads.example.com", Utils.getDomain("https://ads.example.com/x?y=1"));
        // getDomain returns the empty string when there is no host to take.
        assertEquals("", Utils.getDomain("about:blank"));
        assertEquals("", Utils.getDomain("not a url"));
    }

    @Test
    public void subscriptionIdentityNeedsAPath() {
        assertTrue(new Subscription(RULES, "kernel.dat").isSameSubscription("kernel.dat"));
        assertFalse(new Subscription(RULES, "kernel.dat").isSameSubscription("kernel_extra.dat"));
        // An empty path never identifies a subscription, even when compared with itself.
        assertFalse(new Subscription(RULES, "").isSameSubscription(""));
        assertEquals(0, new Subscription(null, "x").mFilters.size());
    }
}
