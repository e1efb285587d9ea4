/*
 * Stand-in for the update server: POST .../browser-service-api/release (api-service.example) with the app's
 * {versionCode, ...} answers {data: the release} only when data/release.json's release has a higher
 * versionCode, else {data: null}; GET .../browser-service-api/download/<file> serves the release's package,
 * whose size and MD5/SHA-256 digests the answer gives. The package is a zip made here from the release data.
 */
package server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class UpdateService {
    private static final String BASE = SearchService.API + "/browser-service-api/";

    private UpdateService() {
    }

    static void register() {
        StubServer.route("api-service.example", BASE + "release", UpdateService::release);
        StubServer.route("api-service.example", BASE + "download/" + fileName(), UpdateService::download);
    }

    private static String fileName() {
        try {
            return StubServer.data("release.json").get("file").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The release's package: a zip holding its version and notes. */
    static byte[] pack(JsonObject release) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("release.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((release.get("displayVersion").getAsString() + "\n" + release.get("releaseContent").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static String hex(String algorithm, byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static MockResponse release(StubServer.Call call) throws Exception {
        JsonObject release = StubServer.data("release.json");
        JsonObject request = call.json();
        long have = request.has("versionCode") ? request.get("versionCode").getAsLong() : 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 0);
        if (release.get("versionCode").getAsLong() <= have) {
            answer.add("data", JsonNull.INSTANCE);
            return StubServer.json(answer);
        }
        byte[] apk = pack(release);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"displayVersion", "strategyId", "releasePromptType", "releaseTitle", "releaseContent"}) {
            data.add(key, release.get(key));
        }
        data.addProperty("releaseUri", "https://api-service.example" + BASE + "download/" + release.get("file").getAsString());
        data.addProperty("releaseSize", apk.length);
        data.addProperty("md5Sum", hex("MD5", apk));
        data.addProperty("sha256", hex("SHA-256", apk));
        data.addProperty("personalThreshold", 100);
        answer.add("data", data);
        return StubServer.json(answer);
    }

    static MockResponse download(StubServer.Call call) throws Exception {
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(pack(StubServer.data("release.json"))));
    }
}
