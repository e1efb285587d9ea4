/*
 * Checks how LeHttpNet.buildUrl joins a query part onto a URL. The part's leading '?' or '&' is
 * replaced by whichever separator the URL needs: '&' after an existing query, '?' when there is
 * none.
 */
package com.lenovo.browser.core.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The query part a request adds joins the URL's own query with '&' (the black list's "?version=N"). */
public class LeHttpNetUrlTest {
    @Test
    public void queryParamJoinsExistingQuery() {
        assertEquals("https://h.example/get?uid=1&version=3", LeHttpNet.buildUrl("https://h.example/get?uid=1", "?version=3", false));
        assertEquals("https://h.example/get?version=3", LeHttpNet.buildUrl("https://h.example/get", "&version=3", false));
    }
}
