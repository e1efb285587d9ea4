/*
 * Stand-in for the AI image-search service (asr.ai-assist.example): POST /auth/v1/token/noauth with a device id
 * hands out a logged-out token and its expiry (data/asr.json's tokenMinutes from now); POST /file/v1/upload
 * (multipart, the picture under "file") keeps the picture and answers its id, made from its SHA-256 digest;
 * POST /chat/v1/image/analyse {imageId: [id]} answers the questions of data/asr.json, filled in with that
 * picture's type, size and shape. Voice recognition (/asr/v1/stream, a speech engine) is not served.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import okhttp3.mockwebserver.MockResponse;

final class AsrService {
    private static final String HOST = "asr.ai-assist.example";
    /** image id -> {type, width, height, bytes} of the pictures uploaded in this run. */
    private static final Map<String, String[]> IMAGES = new ConcurrentHashMap<>();

    private AsrService() {
    }

    static void register() {
        StubServer.route(HOST, "/auth/v1/token/noauth", AsrService::token);
        StubServer.route(HOST, "/file/v1/upload", AsrService::upload);
        StubServer.route(HOST, "/chat/v1/image/analyse", AsrService::analyse);
    }

    private static MockResponse answer(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return StubServer.json(answer);
    }

    /** {deviceId, timestamp, ...} -> {code 10000, data {accessToken, expires "yyyy-MM-dd HH:mm"}}; no device id: 4001. */
    static MockResponse token(StubServer.Call call) throws Exception {
        JsonObject request = call.json();
        String device = request.has("deviceId") ? request.get("deviceId").getAsString() : "";
        if (device.isEmpty()) return answer(4001, "deviceId is needed", null);
        long now = System.currentTimeMillis();
        long minutes = StubServer.data("asr.json").get("tokenMinutes").getAsLong();
        JsonObject data = new JsonObject();
        // The token is only a SHA-256 of the device id and the current millisecond, and neither
        // upload nor analyse reads any token, so a request without one is served the same.
        data.addProperty("accessToken", UpdateService.hex("SHA-256", (device + "|" + now).getBytes(StandardCharsets.UTF_8)));
        data.addProperty("expires", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now + minutes * 60_000)));
        return answer(10000, "ok", data);
    }

    /** Multipart with the picture under "file" -> {code 10000, data {imageId}}; no picture: 30001. */
    static MockResponse upload(StubServer.Call call) throws Exception {
        byte[] file = call.files.get("file");
        String[] image = file == null ? null : describe(file);
        if (image == null) return answer(30001, "no picture under file", null);
        String id = "img-" + UpdateService.hex("SHA-256", file);
        IMAGES.put(id, image);
        JsonObject data = new JsonObject();
        data.addProperty("imageId", id);
        return answer(10000, "ok", data);
    }

    /** {imageId: [id], ...} -> {code 10000, data {questions}}; an id not uploaded: 30004. */
    static MockResponse analyse(StubServer.Call call) throws Exception {
        JsonObject request = call.json();
        JsonArray ids = request.has("imageId") ? request.getAsJsonArray("imageId") : new JsonArray();
        // Only the first id in the array is looked at; any further ids are ignored.
        String[] image = ids.size() == 0 ? null : IMAGES.get(ids.get(0).getAsString());
        if (image == null) return answer(30004, "unknown imageId", null);
        int w = Integer.parseInt(image[1]);
        int h = Integer.parseInt(image[2]);
        String shape = w > h ? "wide" : w < h ? "tall" : "square";
        JsonArray questions = new JsonArray();
        for (JsonElement q : StubServer.data("asr.json").getAsJsonArray("questions")) {
            // The questions are data/asr.json's fixed templates with the placeholders filled in
            // from the picture's type, size and shape, not drawn from what the picture shows; {kb}
            // rounds up, so 1500 bytes gives (1500 + 1023) / 1024 = 2.
            questions.add(q.getAsString().replace("{type}", image[0]).replace("{width}", image[1])
                    .replace("{height}", image[2]).replace("{kb}", String.valueOf((Integer.parseInt(image[3]) + 1023) / 1024))
                    .replace("{shape}", shape));
        }
        JsonObject data = new JsonObject();
        data.add("questions", questions);
        return answer(10000, "ok", data);
    }

    /** {type, width, height, bytes} of a picture, or null when the bytes are none the JDK can read. */
    private static String[] describe(byte[] file) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return null;
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new String[]{reader.getFormatName().toUpperCase(), String.valueOf(reader.getWidth(0)),
                        String.valueOf(reader.getHeight(0)), String.valueOf(file.length)};
            } finally {
                reader.dispose();
            }
        }
    }
}
