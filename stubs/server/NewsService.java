/*
 * Stand-in for the news content service the content CDN SDK asks (stubs/com/lenovo/cdnsdk/CdnSdk), on
 * cdn-service.example: GET /cdnsdk/v1/content?device&page&type hands a device the next stories of that page
 * in data/news.json it hasn't been given yet (type 1, a first load, starts over; none left: an empty list),
 * each with a click-report URL; GET /cdnsdk/v1/click?id takes a story's click report.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class NewsService {
    static final String HOST = "cdn-service.example";
    private static final String PATH = "/cdnsdk/v1/";
    /** Stories handed out at once. */
    private static final int BATCH = 5;
    /** device + page -> stories of the page handed out so far. */
    private static final Map<String, Integer> GIVEN = new HashMap<>();

    private NewsService() {
    }

    static void register() {
        StubServer.route(HOST, PATH + "content", NewsService::content);
        StubServer.route(HOST, PATH + "click", NewsService::click);
    }

    /** {code 0, data [{contentId, type "feeds", ctype, title, url, source, publishTime, images [], clickUrls [..]}]}. */
    static synchronized MockResponse content(StubServer.Call call) throws Exception {
        String page = call.param("page");
        String key = call.param("device") + "/" + page;
        int from = "1".equals(call.param("type")) || !GIVEN.containsKey(key) ? 0 : GIVEN.get(key);
        JsonArray data = new JsonArray();
        int seen = 0;
        for (JsonElement e : StubServer.data("news.json").getAsJsonArray("stories")) {
            JsonObject story = e.getAsJsonObject();
            if (!page.equals(story.get("page").getAsString()) || seen++ < from || data.size() == BATCH) continue;
            String id = story.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("contentId", id);
            item.addProperty("type", "feeds");
            item.addProperty("ctype", story.get("category").getAsString());
            item.addProperty("title", story.get("title").getAsString());
            item.addProperty("url", story.get("url").getAsString());
            item.addProperty("source", story.get("source").getAsString());
            item.addProperty("publishTime", story.get("published").getAsString());
            item.add("images", new JsonArray());
            JsonArray clicks = new JsonArray();
            clicks.add("https://" + HOST + PATH + "click?id=" + URLEncoder.encode(id, "UTF-8"));
            item.add("clickUrls", clicks);
            data.add(item);
        }
        GIVEN.put(key, from + data.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return StubServer.json(answer);
    }

    /** 204 for a story of the data; 404 for another id. */
    static synchronized MockResponse click(StubServer.Call call) throws Exception {
        String id = call.param("id");
        for (JsonElement e : StubServer.data("news.json").getAsJsonArray("stories")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return new MockResponse().setResponseCode(204);
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
