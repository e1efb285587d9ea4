/*
 * Starts the browser on a single page, then puts in a security manager that records the exit
 * status and refuses the exit. It crashes a worker thread so the app's crash handler runs. It then
 * restores the previous manager and checks both the status and the saved list of open URLs.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.restorecentre.LeRunningStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

/** An uncaught crash on an app thread saves the open tabs for the next start and ends the process with 255. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeApplicationCrashTest {

    @Test
    @SuppressWarnings("removal")
    public void crashSavesTabsAndExits() throws Exception {
        String url = "https://www.example.org/crash";
        StartApp.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // An array, so the anonymous manager can write into it; -1 means no exit was seen.
        final int[] exit = {-1};
        // Kept so it can be put back in finally, and the earlier guard goes on covering later
        // tests.
        SecurityManager guard = System.getSecurityManager();
        // the OS ending the process: System.exit is stopped here and its status kept
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // The throw is what stops the exit: the handler's exit call fails, and the worker
                // thread ends.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread worker = new Thread(() -> {
                // Nothing catches this on the new thread, so the default uncaught handler
                // installed by the app runs.
                throw new IllegalStateException("crash on a worker thread");
            });
            worker.start();
            // join returns only after the handler has run on the worker, so exit[0] is set before
            // the manager is swapped back.
            worker.join();
        } finally {
            System.setSecurityManager(guard);
        }
        // Runs anything the handler posted to the main thread before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(255, exit[0]);
        // The saved value is a JSON array string; one open tab gives a one-element array holding
        // its URL.
        assertEquals("[\"" + url + "\"]",
                new LeSharedPrefUnit(LePrimitiveType.STRING, LeRunningStateManager.SP_SAVE_CURRURLS, "").getString());
    }
}
