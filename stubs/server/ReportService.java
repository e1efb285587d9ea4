/*
 * Stand-in for the website-report service: POST .../api/v1/website/impeach/report (api-service.example) takes
 * a reported host with its reason; GET .../api/v1/website/impeach/distribute (cdn-service.example) hands out
 * the reported sites: those of data/reports.json and those reported to this run, a report without a reason
 * refused.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class ReportService {
    private static final String PATH = SearchService.API + "/api/v1/website/impeach/";
    /** host -> reason of the reports this run took. */
    private static final Map<String, String> REPORTS = new LinkedHashMap<>();

    private ReportService() {
    }

    static void register() {
        StubServer.route("api-service.example", PATH + "report", ReportService::report);
        StubServer.route("cdn-service.example", PATH + "distribute", ReportService::distribute);
    }

    /** Form {url, reason} -> {code 10000} when both are given, {code 400} otherwise. */
    static synchronized MockResponse report(StubServer.Call call) {
        String host = call.param("url");
        String reason = call.param("reason");
        JsonObject answer = new JsonObject();
        if (host.isEmpty() || reason.isEmpty()) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "url and reason are needed");
        } else {
            REPORTS.put(host, reason);
            answer.addProperty("code", 10000);
            answer.addProperty("message", "ok");
        }
        return StubServer.json(answer);
    }

    /** {code 10000, data [{url, reason}]}. */
    static synchronized MockResponse distribute(StubServer.Call call) throws Exception {
        JsonArray data = new JsonArray();
        for (JsonElement e : StubServer.data("reports.json").getAsJsonArray("reported")) data.add(e);
        for (Map.Entry<String, String> r : REPORTS.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("url", r.getKey());
            item.addProperty("reason", r.getValue());
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.add("data", data);
        return StubServer.json(answer);
    }
}
