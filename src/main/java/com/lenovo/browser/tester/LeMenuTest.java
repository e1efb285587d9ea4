/*
 * Calls LeLog at each of its five levels in turn (verbose, info, debug, warn and error) with the
 * same message each time.
 */
package com.lenovo.browser.tester;

import com.lenovo.browser.core.LeLog;

/**
 * Same shape as the other tester classes: static methods and no fields. testMenuPage makes the
 * same five LeLog calls as LeHomeTest.testHomeIndicator.
 */
public class LeMenuTest {

    public static void testMenuPage() {
        LeLog.v("");

        LeLog.i("");

        LeLog.d("");

        LeLog.w("");

        LeLog.e("");
    }
}
