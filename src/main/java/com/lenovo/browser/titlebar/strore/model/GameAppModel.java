/*
 * Keeps the store's hot words in memory and mirrors the raw JSON in a private preferences file. A
 * local load parses the cached text on the caller's thread. A network load runs on a new thread
 * and replaces both the list and the cache only when the answer parses into at least one word, so
 * a failed or empty answer leaves them as they were.
 */
package com.lenovo.browser.titlebar.strore.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.browser.core.LeLog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hot words of the game/app store: a JSON array of strings, cached in preferences. loadHotWords(true, ..)
 * reads the cache; loadHotWords(false, url) fetches the array from url in the background and caches it.
 */
public class GameAppModel {
    private static final String SP_NAME = "game_app_store";
    private static final String KEY_HOT_WORDS = "hot_words";

    private final SharedPreferences mPrefs;
    /**
     * Volatile because the fetch thread swaps in a whole new list that other threads read; this
     * class replaces the list and never changes it in place.
     */
    private volatile List<String> mHotWords = new ArrayList<String>();

    public GameAppModel(Context context) {
        mPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public List<String> getHotWords() {
        return mHotWords;
    }

    public void loadHotWords(boolean local, final String url) {
        if (local) {
            // With nothing cached, the default "[]" yields an empty list.
            mHotWords = parse(mPrefs.getString(KEY_HOT_WORDS, "[]"));
            return;
        }
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call builds its own client; try-with-resources closes the response even
                // when reading or parsing fails.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        String json = response.body().string();
                        List<String> words = parse(json);
                        if (!words.isEmpty()) {
                            mHotWords = words;
                            // The raw answer is cached rather than the parsed list, so the next
                            // local load parses it again.
                            mPrefs.edit().putString(KEY_HOT_WORDS, json).apply();
                        }
                    }
                } catch (Exception e) {
                    LeLog.e(e);
                }
            }
        }).start();
    }

    private static List<String> parse(String json) {
        List<String> words = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                words.add(array.optString(i));
            }
        } catch (Exception e) {
            // Malformed text is logged and gives the words read so far, which is an empty list
            // when the text is not an array at all.
            LeLog.e(e);
        }
        return words;
    }
}
