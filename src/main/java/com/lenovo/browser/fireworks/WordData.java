/*
 * Mutable holder of one word and a map from interest key to WordScore, which pairs a score with an
 * info weight.
 */
package com.lenovo.browser.fireworks;

import java.util.HashMap;
import java.util.Map;

/** A dictionary word with its scores per interest key (see LeWordManager.parseWordData). */
public class WordData {
    public String word;
    /**
     * Final and never null, so callers fill it in place, and HashMap gives no key order.
     */
    public final Map<String, WordScore> scores = new HashMap<>();

    /** A score of one key, with the "I" (information) weight of its category. */
    public static class WordScore {
        public final double score;
        public final double info;

        public WordScore(double score, double info) {
            this.score = score;
            this.info = info;
        }
    }
}
