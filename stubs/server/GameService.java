/*
 * Stand-in for the game centre's services: the category library with each category's games
 * (cdn-service.example .../browser/applet/gamecate/hd|mb/release), the games of one category as home sites
 * (.../browser/applet/gameapp/hd|mb/release?cateId=) and the state of one game (api-service.example
 * .../browser/applet/gameapp/check?appletId=). Answers come from data/games.json and the request; the icons are
 * HomeService's plain images.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class GameService {
    private static final String APPLET = SearchService.API + "/browser/applet/";

    private GameService() {
    }

    static void register() {
        // The hd and mb routes share the same handlers, so both kinds of device get the same
        // answers.
        for (String device : new String[]{"hd", "mb"}) {
            StubServer.route("cdn-service.example", APPLET + "gamecate/" + device + "/release", GameService::categories);
            StubServer.route("cdn-service.example", APPLET + "gameapp/" + device + "/release", GameService::games);
        }
        StubServer.route("api-service.example", APPLET + "gameapp/check", GameService::check);
    }

    /** A game of the data as the app reads it: {appId, appName, icon, state}. */
    private static JsonObject game(JsonObject g) {
        JsonObject game = new JsonObject();
        game.add("appId", g.get("appId"));
        game.add("appName", g.get("appName"));
        game.addProperty("icon", HomeService.solidImageUrl(g.get("color").getAsString(), 96, 96));
        game.add("state", g.get("state"));
        return game;
    }

    private static MockResponse answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return StubServer.json(answer);
    }

    /** GET -> {code 0, data [{id, name, children [games]}]}: every category with its games. */
    static MockResponse categories(StubServer.Call call) throws Exception {
        JsonArray data = new JsonArray();
        for (JsonElement e : StubServer.data("games.json").getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement g : c.getAsJsonArray("games")) children.add(game(g.getAsJsonObject()));
            JsonObject category = new JsonObject();
            category.add("id", c.get("id"));
            category.add("name", c.get("name"));
            category.add("children", children);
            data.add(category);
        }
        return answer(data);
    }

    /** GET ?cateId=C -> {code, data {version, result [sites]}}: the games of category C (all when C is empty) as home sites. */
    static MockResponse games(StubServer.Call call) throws Exception {
        JsonObject games = StubServer.data("games.json");
        String cateId = call.param("cateId");
        JsonArray result = new JsonArray();
        for (JsonElement e : games.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!cateId.isEmpty() && !cateId.equals(c.get("id").getAsString())) continue;
            for (JsonElement g : c.getAsJsonArray("games")) {
                JsonObject game = game(g.getAsJsonObject());
                JsonObject site = new JsonObject();
                site.add("id", game.get("appId"));
                site.add("cate", c.get("name"));
                site.add("name", game.get("appName"));
                site.addProperty("link", "slb://action?to=smallgame&appid=" + game.get("appId").getAsString());
                site.add("icon", game.get("icon"));
                result.add(site);
            }
        }
        JsonObject data = new JsonObject();
        data.add("version", games.get("version"));
        data.add("result", result);
        return answer(data);
    }

    /** GET ?appletId=A -> {code 0, data game}: the game with that id, data null when there is none. */
    static MockResponse check(StubServer.Call call) throws Exception {
        for (JsonElement e : StubServer.data("games.json").getAsJsonArray("categories")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("games")) {
                // The first game with that id, in category order, answers; a game listed in two
                // categories always comes back as its first entry.
                if (call.param("appletId").equals(g.getAsJsonObject().get("appId").getAsString())) {
                    return answer(game(g.getAsJsonObject()));
                }
            }
        }
        return answer(JsonNull.INSTANCE);
    }
}
