/*
 * Stand-in for the search services the app calls: the hot-word list (browser-portal.example
 * /browser-service-api/hotwords/list, and api.example where the launcher's hot-list card asks; its categories,
 * then the overall ranking), the
 * combined nonstop-card and suggestion search (api-service.example .../browser-service-api/v2/search), the
 * outside suggestion service
 * (m.baidu.com/su), the precise-search chips (.../browser/precisesearch/release) and the search-engine
 * list (.../browser-service-api/searchengine/phone|hd/release). Answers come from data/search.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import okhttp3.mockwebserver.MockResponse;

final class SearchService {
    static final String API = "/cloud-mobile-browser";

    private SearchService() {
    }

    static void register() {
        StubServer.route("browser-portal.example", "/browser-service-api/hotwords/list", SearchService::hotWords);
        StubServer.route("api.example", "/browser-service-api/hotwords/list", SearchService::hotWords);
        StubServer.route("api-service.example", API + "/browser-service-api/v2/search", SearchService::search);
        StubServer.route("m.baidu.com", "/su", SearchService::baiduSug);
        StubServer.route("api-service.example", API + "/browser/precisesearch/release", SearchService::precise);
        StubServer.route("api-service.example", API + "/browser-service-api/searchengine/phone/release", SearchService::engines);
        StubServer.route("api-service.example", API + "/browser-service-api/searchengine/hd/release", SearchService::engines);
    }

    /**
     * {code, data[] {category, list[] {title, sort, count, url}}}: ranked by count within each category; the
     * overall ranking of all the words comes third, where the ranking page's first tab and the hot-list card read it.
     */
    static MockResponse hotWords(StubServer.Call call) throws Exception {
        JsonArray groups = new JsonArray();
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement g : StubServer.data("search.json").getAsJsonArray("hotwords")) {
            java.util.List<JsonObject> words = new java.util.ArrayList<>();
            for (JsonElement w : g.getAsJsonObject().getAsJsonArray("list")) words.add(w.getAsJsonObject());
            all.addAll(words);
            groups.add(ranked(g.getAsJsonObject().get("category").getAsString(), words));
        }
        groups.add(ranked("all", all));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "10000");
        answer.add("data", groups);
        return StubServer.json(answer);
    }

    private static JsonObject ranked(String category, java.util.List<JsonObject> words) throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("category", category);
        words.sort((a, b) -> Long.compare(b.get("count").getAsLong(), a.get("count").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            String title = words.get(i).get("title").getAsString();
            JsonObject word = new JsonObject();
            word.addProperty("title", title);
            word.addProperty("sort", String.valueOf(i + 1));
            word.addProperty("count", words.get(i).get("count").getAsString());
            word.addProperty("url", "https://m.so.com/s?q=" + URLEncoder.encode(title, "UTF-8"));
            list.add(word);
        }
        group.add("list", list);
        return group;
    }

    /** The data's words that start with the typed text, then those that contain it. */
    static java.util.List<String> matches(String typed) throws Exception {
        java.util.List<String> first = new java.util.ArrayList<>();
        java.util.List<String> then = new java.util.ArrayList<>();
        String key = typed.trim().toLowerCase();
        if (key.isEmpty()) return first;
        for (JsonElement w : StubServer.data("search.json").getAsJsonArray("words")) {
            String word = w.getAsString();
            if (word.toLowerCase().startsWith(key)) first.add(word);
            else if (word.toLowerCase().contains(key)) then.add(word);
        }
        first.addAll(then);
        return first;
    }

    /**
     * POST JSON {keyword, ...} -> {code "10000", data {search {strategyName, keyword, material[]},
     * esosug {ads[] {title, clk_url}}}}: the nonstop entries whose keyword the text holds, and the matching words.
     */
    static MockResponse search(StubServer.Call call) throws Exception {
        JsonObject request = call.json();
        String keyword = request.has("keyword") ? request.get("keyword").getAsString() : "";
        JsonObject search = new JsonObject();
        search.addProperty("strategyName", "stand-in");
        search.addProperty("keyword", keyword);
        JsonArray material = new JsonArray();
        for (JsonElement m : StubServer.data("search.json").getAsJsonArray("nonstop")) {
            String key = m.getAsJsonObject().get("keyword").getAsString();
            if (!keyword.trim().isEmpty() && keyword.toLowerCase().contains(key.toLowerCase())) material.add(m);
        }
        search.add("material", material);
        JsonArray ads = new JsonArray();
        for (String word : matches(keyword)) {
            JsonObject ad = new JsonObject();
            ad.addProperty("title", word);
            ad.addProperty("clk_url", "https://m.so.com/s?q=" + URLEncoder.encode(word, "UTF-8"));
            ads.add(ad);
        }
        JsonObject esosug = new JsonObject();
        esosug.add("ads", ads);
        JsonObject data = new JsonObject();
        data.add("search", search);
        data.add("esosug", esosug);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "10000");
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return StubServer.json(answer);
    }

    /** GET ?wd=TEXT -> window.baidu.sug({q:"TEXT",p:false,s:[words]}); (the framing the parser strips). */
    static MockResponse baiduSug(StubServer.Call call) throws Exception {
        String typed = call.param("wd");
        JsonObject sug = new JsonObject();
        sug.addProperty("q", typed);
        sug.addProperty("p", false);
        JsonArray s = new JsonArray();
        for (String word : matches(typed)) s.add(word);
        sug.add("s", s);
        return new MockResponse().setHeader("Content-Type", "text/javascript;charset=utf-8")
                .setBody("window.baidu.sug(" + sug + ");");
    }

    /** GET ?version=V -> {code 10000, version, data[] {name, url}}; data null when V is the current version. */
    static MockResponse precise(StubServer.Call call) throws Exception {
        JsonObject precise = StubServer.data("search.json").getAsJsonObject("precise");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.addProperty("message", "ok");
        answer.add("version", precise.get("version"));
        boolean current = precise.get("version").getAsString().equals(call.param("version"));
        answer.add("data", current ? JsonNull.INSTANCE : precise.get("data"));
        return StubServer.json(answer);
    }

    /** POST JSON {dataVersion, ...} -> {code "10000", data {dataVersion, material[]}}; data null when current. */
    static MockResponse engines(StubServer.Call call) throws Exception {
        JsonObject engines = StubServer.data("search.json").getAsJsonObject("engines");
        JsonObject request = call.json();
        String have = request.has("dataVersion") && !request.get("dataVersion").isJsonNull()
                ? request.get("dataVersion").getAsString() : "";
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "10000");
        answer.addProperty("message", "ok");
        answer.add("data", engines.get("dataVersion").getAsString().equals(have) ? JsonNull.INSTANCE : engines);
        return StubServer.json(answer);
    }
}
