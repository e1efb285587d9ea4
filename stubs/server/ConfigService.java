/*
 * Stand-in for the server-driven configuration: config-server.example's version table (universion/get),
 * link table (urlissue/get), ad-block rules (ad-block/update) and black list (data/black_list/get), and the
 * video-site list (.../api/video-website-access/release/mb) and back-cache strategy
 * (.../browser/blackwhitelist/release/1) of api-service.example. Answers come from data/config.json; the
 * rule lists answer what changed after the version the request names. The network check (data/auth/get)
 * answers 204 without a body, as the server does on a network that lets the device through. The safe-address
 * check (data/safeAddress/get) answers status 1 for a host on the safe-address list, 0 for another. The URL
 * suggest set (urlsuggest/get) answers the address-bar sites added or deleted after the version the request names.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class ConfigService {
    private static final String CONFIG = "config-server.example";

    private ConfigService() {
    }

    static void register() {
        StubServer.route(CONFIG, "/universion/get", ConfigService::versions);
        StubServer.route(CONFIG, "/urlissue/get", ConfigService::urlIssue);
        StubServer.route(CONFIG, "/urlsuggest/get", ConfigService::urlSuggest);
        StubServer.route(CONFIG, "/ad-block/update", ConfigService::adBlock);
        StubServer.route(CONFIG, "/data/black_list/get", ConfigService::blackList);
        StubServer.route(CONFIG, "/data/safeAddress/get", ConfigService::safeAddress);
        // Every call gets 204, so the network always looks open here; this stub never gives the
        // answer for a network that holds the device back.
        StubServer.route(CONFIG, "/data/auth/get", call -> new MockResponse().setResponseCode(204));
        StubServer.route("api-service.example", SearchService.API + "/api/video-website-access/release/mb", ConfigService::videoSites);
        StubServer.route("api-service.example", SearchService.API + "/browser/blackwhitelist/release/1", ConfigService::backCache);
    }

    /**
     * A version that is missing or not a number counts as 0, so the versioned lists then send
     * every entry they hold.
     */
    static long version(StubServer.Call call) {
        try {
            return Long.parseLong(call.param("version"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {err_no 0, version, result [{key, version}]}; result empty when the request has the current version. */
    static MockResponse versions(StubServer.Call call) throws Exception {
        JsonObject config = StubServer.data("config.json");
        String current = config.get("unify_version").getAsString();
        JsonArray result = new JsonArray();
        if (!current.equals(call.param("version"))) {
            for (Map.Entry<String, JsonElement> e : config.getAsJsonObject("versions").entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("key", e.getKey());
                item.add("version", e.getValue());
                result.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 0);
        answer.addProperty("version", current);
        answer.addProperty("result", result.size() == 0 ? "" : result.toString());
        return StubServer.json(answer);
    }

    /** {err_no 0, version, result {module: [{id, link}]}}: the link table. */
    static MockResponse urlIssue(StubServer.Call call) throws Exception {
        JsonObject config = StubServer.data("config.json");
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 0);
        answer.add("version", config.getAsJsonObject("versions").get("url_issue"));
        answer.addProperty("result", config.getAsJsonObject("url_issue").toString());
        return StubServer.json(answer);
    }

    /** {version, total, data [{name, displayUrl, requestUrl, score, delete}]}: the sites after the request's version. */
    static MockResponse urlSuggest(StubServer.Call call) throws Exception {
        JsonObject config = StubServer.data("config.json");
        JsonArray data = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("url_suggest")) {
            JsonObject site = e.getAsJsonObject().deepCopy();
            if (site.remove("version").getAsLong() > version(call)) {
                data.add(site);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("version", config.getAsJsonObject("versions").get("url_suggest").getAsInt());
        answer.addProperty("total", data.size());
        answer.add("data", data);
        return StubServer.json(answer);
    }

    /** {err_no, version, result {ad_block_item [{host, code}], ad_block_template []}}: rules newer than the request's version. */
    static MockResponse adBlock(StubServer.Call call) throws Exception {
        JsonObject config = StubServer.data("config.json");
        JsonArray items = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("ad_block")) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.get("version").getAsLong() > version(call)) {
                JsonObject item = new JsonObject();
                item.add("host", rule.get("host"));
                item.add("code", rule.get("code"));
                // The status is always 0 here, whatever the rule, and the template list below is
                // always empty.
                item.addProperty("status", 0);
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ad_block_item", items);
        result.add("ad_block_template", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", "0");
        answer.add("version", config.getAsJsonObject("versions").get("ad_block"));
        answer.add("result", result);
        return StubServer.json(answer);
    }

    /** {err_no 0, version, result [{url, operation}]}: the entries after the request's version. */
    static MockResponse blackList(StubServer.Call call) throws Exception {
        long newest = version(call);
        JsonArray result = new JsonArray();
        for (JsonElement e : StubServer.data("config.json").getAsJsonArray("black_list")) {
            JsonObject entry = e.getAsJsonObject();
            long v = entry.get("version").getAsLong();
            if (v > version(call)) {
                JsonObject item = new JsonObject();
                item.add("url", entry.get("url"));
                item.add("operation", entry.get("operation"));
                result.add(item);
                newest = Math.max(newest, v);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 0);
        answer.addProperty("version", newest);
        answer.add("result", result);
        return StubServer.json(answer);
    }

    /** {err_no 0, result {status}}: 1 when the request's host is on the safe-address list, else 0. */
    static MockResponse safeAddress(StubServer.Call call) throws Exception {
        int status = 0;
        for (JsonElement e : StubServer.data("config.json").getAsJsonArray("safe_address")) {
            // Only a whole host that matches a listed one, ignoring case, gives 1; a subdomain of
            // a listed host gets 0.
            if (e.getAsString().equalsIgnoreCase(call.param("host"))) {
                status = 1;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        JsonObject answer = new JsonObject();
        answer.addProperty("err_no", 0);
        answer.add("result", result);
        return StubServer.json(answer);
    }

    /** {code 10000, data {white [], black [], version}}. */
    static MockResponse videoSites(StubServer.Call call) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.add("data", StubServer.data("config.json").get("video_sites"));
        return StubServer.json(answer);
    }

    /** {code "10000", data {blackList [], whiteList []}}. */
    static MockResponse backCache(StubServer.Call call) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "10000");
        answer.add("data", StubServer.data("config.json").get("back_cache"));
        return StubServer.json(answer);
    }
}
