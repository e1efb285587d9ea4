/*
 * Groups static, no-argument test hooks that keep no state and need no call order; only
 * testBrowserActivity does anything, sending one empty message through each of five LeLog methods.
 */
package com.lenovo.browser.tester;

import com.lenovo.browser.core.LeLog;

public class LeBrowserTest {

    public static void testBrowserActivity() {

        // Emit an empty message at each log level
        LeLog.v("");

        LeLog.i("");

        LeLog.d("");

        LeLog.w("");

        LeLog.e("");

    }

    /**
     * This method, like every one after it, has an empty body, so calling it returns at once with
     * no effect.
     */
    public static void testApiService() {
    }

    public static void testApplication() {
    }


    public static void testFrameReceiver() {
    }

    public static void testMachineProperty() {
    }

    public static void testManifestManager() {
    }

    public static void testMainActivity() {
    }

    public static void testNetworkControl() {
    }

    public static void testAndroidProperty() {
    }

    public static void testPath() {
    }

    public static void testUrlManager() {
    }
}
