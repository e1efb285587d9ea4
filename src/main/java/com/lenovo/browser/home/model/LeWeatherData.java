/*
 * Gson mapping for one weather record: station and place names, an update time, a nested block of
 * current conditions, and a nested forecast block split into morning and afternoon fields. Every
 * leaf value is a String, temperatures, humidity and wind speed included, so callers must parse
 * any number they need.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeWeatherData implements Serializable {

    @SerializedName("stationid")
    public String stationid;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("namecn")
    public String namecn;
    @SerializedName("districtcn")
    public String districtcn;
    @SerializedName("provcn")
    public String provcn;
    /**
     * Null when the JSON has no "current" key; the same holds for forecast.
     */
    @SerializedName("current")
    public CurrentBean current;
    @SerializedName("forecast")
    public ForecastBean forecast;

    /**
     * Thirteen string fields copied as sent; no units are stated or converted.
     */
    public static class CurrentBean implements Serializable {

        @SerializedName("weather")
        public String weather;
        @SerializedName("feelstemperature")
        public String feelstemperature;
        @SerializedName("temperature")
        public String temperature;
        @SerializedName("humidity")
        public String humidity;
        @SerializedName("winddir")
        public String winddir;
        @SerializedName("windpower")
        public String windpower;
        @SerializedName("windspeed")
        public String windspeed;
        @SerializedName("precipitation")
        public String precipitation;
        @SerializedName("airpressure")
        public String airpressure;
        @SerializedName("reporttime")
        public String reporttime;
        @SerializedName("windDirectionDegree")
        public String windDirectionDegree;
        @SerializedName("visibility")
        public String visibility;
        @SerializedName("weatherIndex")
        public String weatherIndex;
    }

    /**
     * Snake-case keys such as "weather_am" map to camelCase fields such as weatherAm; if a
     * SerializedName value changes, that field is silently left null.
     */
    public static class ForecastBean implements Serializable{

        @SerializedName("forecasttime")
        public String forecasttime;
        @SerializedName("reporttime")
        public String reporttime;
        @SerializedName("weather_am")
        public String weatherAm;
        @SerializedName("temperature_am")
        public String temperatureAm;
        @SerializedName("winddir_am")
        public String winddirAm;
        @SerializedName("windpower_am")
        public String windpowerAm;
        @SerializedName("weather_pm")
        public String weatherPm;
        @SerializedName("temperature_pm")
        public String temperaturePm;
        @SerializedName("winddir_pm")
        public String winddirPm;
        @SerializedName("windpower_pm")
        public String windpowerPm;
        /**
         * Kept as one string and not split into two times here.
         */
        @SerializedName("sunrise_sunset")
        public String sunriseSunset;
        @SerializedName("weather_index_am")
        public String weatherIndexAm;
        @SerializedName("weather_index_pm")
        public String weatherIndexPm;
    }
}
