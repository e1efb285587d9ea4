/*
 * Stand-in for the home-page services of api-service.example: the default and common site lists
 * (.../browser/basicnavlink/default|common on phones, .../browser/navlink/default|common on pads), the site
 * bubbles (.../browser-service-api/navlink/bubble/1|2), the doodle (.../browser-service-api/doodle), the
 * survey service (/surveycontent/survey/mobileproduct/info and /survey/report) and the AI assistant's data
 * (.../browser-service-api/mb/ai-helper, /cloud-browser-aigc/rest/questionlibrary/v1/<place>/distribute),
 * the pad's wallpaper list (.../browser/wallpaper/list) and the plain images it and the doodle name
 * (cdn-service.example/images/solid.png?color=RRGGBB&w=W&h=H, drawn for each request).
 * Answers come from data/home.json and the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class HomeService {
    private static final String HOST = "api-service.example";
    private static final String API = SearchService.API;
    /** bizKeys of the surveys answered in this run. */
    private static final Set<String> ANSWERED = new HashSet<>();

    private HomeService() {
    }

    static void register() {
        for (String list : new String[]{"/browser/basicnavlink/", "/browser/navlink/"}) {
            StubServer.route(HOST, API + list + "default", call -> sites(call, false));
            StubServer.route(HOST, API + list + "common", call -> sites(call, true));
        }
        StubServer.route(HOST, API + "/browser-service-api/navlink/bubble/1", HomeService::bubbles);
        StubServer.route(HOST, API + "/browser-service-api/navlink/bubble/2", HomeService::bubbles);
        StubServer.route(HOST, API + "/browser-service-api/doodle", HomeService::doodle);
        StubServer.route(HOST, "/surveycontent/survey/mobileproduct/info", HomeService::survey);
        StubServer.route(HOST, "/surveycontent/survey/report", HomeService::surveyReport);
        StubServer.route(HOST, API + "/browser-service-api/mb/ai-helper", HomeService::aiHelper);
        StubServer.route(HOST, "/cloud-browser-aigc/rest/questionlibrary/v1/mobile-browser/distribute", call -> questions("mobile-browser"));
        StubServer.route(HOST, "/cloud-browser-aigc/rest/questionlibrary/v1/ai-stick_ai-search/distribute", call -> questions("ai-stick_ai-search"));
        StubServer.route(HOST, API + "/browser/wallpaper/list", HomeService::wallpapers);
        StubServer.route("cdn-service.example", "/images/solid.png", HomeService::solidImage);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "10000");
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer;
    }

    /** The common groups: the default sites and the extra ones, grouped by their cate. */
    private static JsonArray groups(JsonObject home) {
        Map<String, JsonArray> byCate = new LinkedHashMap<>();
        for (String part : new String[]{"sites", "common_only"}) {
            for (JsonElement e : home.getAsJsonArray(part)) {
                byCate.computeIfAbsent(e.getAsJsonObject().get("cate").getAsString(), k -> new JsonArray()).add(e);
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> g : byCate.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("name", g.getKey());
            group.add("data", g.getValue());
            groups.add(group);
        }
        return groups;
    }

    /** GET ?version=V -> {code, data {version, result}}: the list when V is older than the data's, else an empty result. */
    static MockResponse sites(StubServer.Call call, boolean common) throws Exception {
        JsonObject home = StubServer.data("home.json");
        int current = home.get("navlink_version").getAsInt();
        int have;
        try {
            have = Integer.parseInt(call.param("version"));
        } catch (NumberFormatException e) {
            have = 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", current);
        data.add("result", have >= current ? new JsonArray() : common ? groups(home) : home.getAsJsonArray("sites"));
        return StubServer.json(ok(data));
    }

    /** POST -> {code, data {bubble [], navLink {version, result [groups]}}}. */
    static MockResponse bubbles(StubServer.Call call) throws Exception {
        JsonObject home = StubServer.data("home.json");
        JsonObject navLink = new JsonObject();
        navLink.add("version", home.get("navlink_version"));
        navLink.add("result", groups(home));
        JsonObject data = new JsonObject();
        data.add("bubble", home.getAsJsonArray("bubbles"));
        data.add("navLink", navLink);
        return StubServer.json(ok(data));
    }

    /** POST -> {code, data {strategyName, material []}} for a doodle whose days (MM-dd) hold today, else data null. */
    static MockResponse doodle(StubServer.Call call) throws Exception {
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        for (JsonElement e : StubServer.data("home.json").getAsJsonArray("doodles")) {
            JsonObject d = e.getAsJsonObject();
            if (today.compareTo(d.get("from").getAsString()) >= 0 && today.compareTo(d.get("to").getAsString()) <= 0) {
                JsonObject material = new JsonObject();
                material.addProperty("iconPathLight", solidImageUrl(d.get("color").getAsString(), 360, 120));
                material.addProperty("iconPathDark", solidImageUrl(d.get("dark_color").getAsString(), 360, 120));
                material.add("jumpType", d.get("jumpType"));
                material.add("jumpLink", d.get("jumpLink"));
                material.add("jumpAppletId", d.get("jumpAppletId"));
                JsonArray materials = new JsonArray();
                materials.add(material);
                JsonObject data = new JsonObject();
                data.add("strategyName", d.get("strategyName"));
                data.add("material", materials);
                return StubServer.json(ok(data));
            }
        }
        return StubServer.json(ok(JsonNull.INSTANCE));
    }

    /**
     * POST {productInfo {code}, deviceInfo {oaid}} -> {status 0, data {hasSurvey, bizKey, surveyId, surveyType,
     * title, desc, surveyUrl}}: the product's survey, until this device answered it.
     */
    static synchronized MockResponse survey(StubServer.Call call) throws Exception {
        JsonObject request = call.json();
        String product = request.has("productInfo") ? request.getAsJsonObject("productInfo").get("code").getAsString() : "";
        JsonObject device = request.has("deviceInfo") ? request.getAsJsonObject("deviceInfo") : new JsonObject();
        String deviceId = device.has("oaid") ? device.get("oaid").getAsString() : "";
        JsonObject surveys = StubServer.data("home.json").getAsJsonObject("surveys");
        JsonObject data = new JsonObject();
        if (surveys.has(product)) {
            JsonObject s = surveys.getAsJsonObject(product);
            String bizKey = s.get("surveyId").getAsString() + ":" + deviceId;
            data.addProperty("hasSurvey", ANSWERED.contains(bizKey) ? 0 : 1);
            data.addProperty("bizKey", bizKey);
            for (String key : new String[]{"surveyId", "surveyType", "title", "desc"}) data.add(key, s.get(key));
            data.addProperty("surveyUrl", "");
            data.addProperty("source", "stand-in");
        } else {
            data.addProperty("hasSurvey", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.add("data", data);
        return StubServer.json(answer);
    }

    /** POST {bizKey, list [{question, answer}]} -> {status 0}; the survey is then answered for that device. */
    static synchronized MockResponse surveyReport(StubServer.Call call) {
        JsonObject request = call.json();
        JsonObject answer = new JsonObject();
        if (request.has("bizKey") && request.has("list") && request.getAsJsonArray("list").size() > 0) {
            ANSWERED.add(request.get("bizKey").getAsString());
            answer.addProperty("status", 0);
            answer.addProperty("message", "ok");
        } else {
            answer.addProperty("status", 1);
            answer.addProperty("message", "bizKey and answers are needed");
        }
        return StubServer.json(answer);
    }

    /** POST -> {code 10000, data {showUrl}}: the assistant's page. */
    static MockResponse aiHelper(StubServer.Call call) throws Exception {
        JsonObject data = new JsonObject();
        data.add("showUrl", StubServer.data("home.json").get("ai_show_url"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return StubServer.json(answer);
    }

    /** GET -> {code 10000, data [{type, question, guide}]}: the questions for that place. */
    static MockResponse questions(String place) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.addProperty("msg", "ok");
        answer.add("data", StubServer.data("home.json").getAsJsonObject("ai_questions").get(place));
        return StubServer.json(answer);
    }

    /** The address of a plain image of one colour (RRGGBB) and size, as solidImage draws it. */
    static String solidImageUrl(String color, int w, int h) {
        return "https://cdn-service.example/images/solid.png?color=" + color + "&w=" + w + "&h=" + h;
    }

    /**
     * GET ?version=V -> {code, data {version, result [{id, imageurl, thumbnail, dark}]}}: the wallpapers when V is
     * older than the data's version, else an empty result (the app then keeps the list it saved).
     */
    static MockResponse wallpapers(StubServer.Call call) throws Exception {
        JsonObject walls = StubServer.data("home.json").getAsJsonObject("wallpapers");
        long current = walls.get("version").getAsLong();
        JsonArray result = new JsonArray();
        if (ConfigService.version(call) < current) {
            for (JsonElement e : walls.getAsJsonArray("list")) {
                JsonObject w = e.getAsJsonObject();
                String color = w.get("color").getAsString();
                JsonObject item = new JsonObject();
                item.add("id", w.get("id"));
                item.addProperty("imageurl", solidImageUrl(color, 1280, 800));
                item.addProperty("thumbnail", solidImageUrl(color, 160, 100));
                item.add("dark", w.get("dark"));
                result.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", current);
        data.add("result", result);
        return StubServer.json(ok(data));
    }

    /** GET ?color=RRGGBB&w=W&h=H -> a PNG of that size filled with that colour. */
    static MockResponse solidImage(StubServer.Call call) throws Exception {
        int w = Integer.parseInt(call.param("w"));
        int h = Integer.parseInt(call.param("h"));
        int rgb = Integer.parseInt(call.param("color"), 16);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }
}
