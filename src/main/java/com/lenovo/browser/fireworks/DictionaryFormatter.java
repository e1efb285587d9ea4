/*
 * Builds the JSON with org.json, one object per word. Each word's scores map is reduced to the
 * score value of each key, and info is left out.
 */
package com.lenovo.browser.fireworks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The dictionary as JSON for the page: {"date":"yyyy-MM-dd","words":[{"word":w,"scores":{key:score}}]}
 * (an empty word list for null).
 */
public class DictionaryFormatter {

    public static String format(Date date, List<WordData> words) {
        JSONObject root = new JSONObject();
        try {
            // Locale.US keeps the date digits ASCII whatever the device locale is, and a null date
            // throws and lands in the catch.
            root.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
            JSONArray array = new JSONArray();
            if (words != null) {
                for (WordData word : words) {
                    JSONObject scores = new JSONObject();
                    for (Map.Entry<String, WordData.WordScore> e : word.scores.entrySet()) {
                        scores.put(e.getKey(), e.getValue().score);
                    }
                    array.put(new JSONObject().put("word", word.word).put("scores", scores));
                }
            }
            root.put("words", array);
        } catch (Exception e) {
            // Any failure, such as a NaN score that JSONObject.put rejects or a null entry in the
            // list, yields "{}" instead of partial JSON.
            return "{}";
        }
        return root.toString();
    }
}
