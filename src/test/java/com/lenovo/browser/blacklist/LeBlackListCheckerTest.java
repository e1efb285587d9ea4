/*
 * Adds two entries to a LeBlackListChecker on a fresh context. contains must ignore scheme, case,
 * surrounding spaces and a trailing slash, but it must keep the path. deleteUrls must remove an
 * entry given in a different form.
 */
package com.lenovo.browser.blacklist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.browser.TestStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Blocked sites are stored in lebrowser.db's blacklist table and looked up in normalised form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeBlackListCheckerTest {

    @Test
    public void listedSitesMatchWhateverTheirSchemeCaseOrTrailingSlash() {
        TestStatics.freshContext();
        LeBlackListChecker checker = new LeBlackListChecker();
        checker.addUrls(new ArrayList<>(Arrays.asList("HTTP://Bad.Example.com/", "evil.example.org/path")));

        assertTrue(checker.contains("https://bad.example.com"));
        assertTrue(checker.contains("  bad.example.com/ "));
        assertTrue(checker.contains("http://EVIL.example.org/path/"));
        assertFalse(checker.contains("https://good.example.com/"));
        // The path is part of the entry, so evil.example.org/ does not match
        // evil.example.org/path.
        assertFalse(checker.contains("http://evil.example.org/"));
        assertFalse(checker.contains(null));

        // The delete form differs from the added one in scheme and case, yet it removes that entry
        // and leaves the other.
        checker.deleteUrls(new ArrayList<>(Arrays.asList("https://bad.example.com/")));
        assertFalse(checker.contains("bad.example.com"));
        assertTrue(checker.contains("evil.example.org/path"));
    }
}
