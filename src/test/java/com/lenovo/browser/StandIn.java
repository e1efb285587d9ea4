/*
 * A JUnit rule that starts server.StubServer before each test, and after it ends the user's
 * session, drops the test's data copy and stops the server. A test that needs different answers
 * calls dataEdited, or doodleToday built on it, during the test. That call copies
 * stubs/server/data into a temporary folder, edits one JSON file there, and points the
 * stubs.server.data property at the copy. Leaving the app comes before the server stops, so the
 * app's last requests still get answers.
 */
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
import java.util.function.Consumer;

/**
 * A rule for the tests of jobs whose result comes from the app's servers: the servers' stand-in (stubs/server)
 * runs during the test, as -Dstubs.server=true has StartApp start it; afterwards the user leaves the app and
 * the stand-in stops.
 */
public class StandIn extends ExternalResource {
    /**
     * Created only when dataEdited runs; after() deletes it with the rest of the test's edits.
     */
    private final TemporaryFolder data = new TemporaryFolder();

    @Override
    protected void before() throws Exception {
        server.StubServer.start();
    }

    /** During this test the stand-in's doodle is this one (as data/home.json holds doodles), its days today alone. */
    public void doodleToday(String doodle) throws IOException {
        dataEdited("home.json", home -> {
            JsonObject d = JsonParser.parseString(doodle).getAsJsonObject();
            // Month and day only, with no year, so both ends of the doodle's range are the day the
            // test runs.
            String today = new SimpleDateFormat("MM-dd").format(new Date());
            d.addProperty("from", today);
            d.addProperty("to", today);
            JsonArray doodles = new JsonArray();
            doodles.add(d);
            home.add("doodles", doodles);
        });
    }

    /** During this test the stand-in serves a copy of its data in which the file named is changed by the edit. */
    public void dataEdited(String name, Consumer<JsonObject> edit) throws IOException {
        data.create();
        // The relative path resolves against the working directory, so the test must run from the
        // module root; every file is copied so that the unedited ones are still served.
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), new File(data.getRoot(), f.getName()).toPath());
        File file = new File(data.getRoot(), name);
        // The file must hold a single JSON object at its top level; an array or other value fails
        // getAsJsonObject here.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(json);
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only after the edited file has been written in full.
        System.setProperty("stubs.server.data", data.getRoot().getPath());
    }

    @Override
    protected void after() {
        // Leaving first waits for the app's background work while the server is still running, so
        // those requests are answered instead of failing.
        UserSteps.leave();
        System.clearProperty("stubs.server.data");
        data.delete();
        try {
            server.StubServer.stop();
        } catch (Exception e) {
            // after() cannot throw a checked exception, so a failed stop is rethrown unchecked and
            // fails the test.
            throw new IllegalStateException(e);
        }
    }
}
