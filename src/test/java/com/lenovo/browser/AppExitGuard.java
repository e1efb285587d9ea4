/*
 * Installs, once per test run, a JVM-wide security manager that refuses System.exit only when the
 * current stack passes through LeApplication$CrashPrintHandler. A crash on any test's background
 * thread therefore cannot end the run. Every other exit, and every other permission check, is let
 * through.
 */
package com.lenovo.browser;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.security.Permission;

/**
 * Surefire's listener (pom.xml). Every test's LeApplication.onCreate makes the app's crash handler
 * (LeApplication.CrashPrintHandler) the default handler of the whole test JVM, where its System.exit would end the
 * JVM, and every later test with it, when a background thread of any test throws. That exit is refused here, so
 * the thread ends as it would with no handler; LeApplicationCrashTest sees the exit through its own manager.
 */
public class AppExitGuard extends RunListener {
    @Override
    @SuppressWarnings("removal")
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The whole stack of the exiting thread is scanned, so the handler is found
                // however deep the exit call sits below it.
                for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                    if (e.getClassName().equals("com.lenovo.browser.LeApplication$CrashPrintHandler")) {
                        throw new SecurityException("the app's crash handler, on thread " + Thread.currentThread().getName()
                                + ", ends no test JVM");
                    }
                }
            }

            // Left empty so that exit is the only thing this manager can refuse; the inherited
            // check would judge every permission against the policy.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }
}
