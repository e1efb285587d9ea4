package com.lenovo.browser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A rule for the tests of jobs whose result comes from the app's servers: the servers' stand-in (stubs/server)
 * runs during the test, as -Dstubs.server=true has StartApp start it; afterwards the user leaves the app and
 * the stand-in stops.
 */
public class StandIn extends ExternalResource {
    private final TemporaryFolder data = new TemporaryFolder();

    @Override
    protected void before() throws Exception {
        server.StubServer.start();
    }

    /** During this test the stand-in's doodle is this one (as data/home.json holds doodles), its days today alone. */
    public void doodleToday(String doodle) throws IOException {
        data.create();
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), new File(data.getRoot(), f.getName()).toPath());
        File file = new File(data.getRoot(), "home.json");
        JsonObject home = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject d = JsonParser.parseString(doodle).getAsJsonObject();
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        d.addProperty("from", today);
        d.addProperty("to", today);
        JsonArray doodles = new JsonArray();
        doodles.add(d);
        home.add("doodles", doodles);
        Files.write(file.toPath(), home.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.server.data", data.getRoot().getPath());
    }

    @Override
    protected void after() {
        UserSteps.leave();
        System.clearProperty("stubs.server.data");
        data.delete();
        try {
            server.StubServer.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
