package com.lenovo.browser;

import org.junit.rules.ExternalResource;

/**
 * A rule for the tests of jobs whose result comes from the app's servers: the servers' stand-in (stubs/server)
 * runs during the test, as -Dstubs.server=true has StartApp start it; afterwards the user leaves the app and
 * the stand-in stops.
 */
public class StandIn extends ExternalResource {
    @Override
    protected void before() throws Exception {
        server.StubServer.start();
    }

    @Override
    protected void after() {
        UserSteps.leave();
        try {
            server.StubServer.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
