/*
 * Stand-in for the weather service: GET api-service.example/cloud-weather/weather/localWeather, the weather of
 * the caller's place (the pad home's weather row, the hot-news notification). The app sends no place, so the
 * station is the one of data/weather.json; its weather text is named from its code (weatherIndex) by the data's
 * code table, and the report is of the time of the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class WeatherService {

    private WeatherService() {
    }

    static void register() {
        StubServer.route("api-service.example", "/cloud-weather/weather/localWeather", WeatherService::localWeather);
    }

    /** GET -> {code, message, data [{stationid, namecn, districtcn, provcn, updateTime, current {weather, weatherIndex, ...}}]}. */
    static MockResponse localWeather(StubServer.Call call) throws Exception {
        JsonObject weather = StubServer.data("weather.json");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        JsonObject station = weather.getAsJsonObject("station").deepCopy();
        JsonObject current = weather.getAsJsonObject("current").deepCopy();
        current.add("weather", weather.getAsJsonObject("names").get(current.get("weatherIndex").getAsString()));
        current.addProperty("reporttime", now);
        station.addProperty("updateTime", now);
        station.add("current", current);
        JsonArray data = new JsonArray();
        data.add(station);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return StubServer.json(answer);
    }
}
