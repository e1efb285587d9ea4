/*
 * Scores how well typed text matches one suggestion entry, with a looser fallback. computerScore
 * first looks for the exact key in the name and in the display URL, scores each hit by how early
 * it starts, and keeps the higher score. Only when neither matches does fuzzyCmp retry, first
 * ignoring case and then by domain fragment, marking any such hit as fuzzy with score 0. The
 * result object also carries the match positions, so callers can highlight a URL hit.
 */
package com.lenovo.browser.titlebar.urlgather;

import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;

public class LeSuggestUrlMatchProcessor {

    /**
     * Every field starts at -1, meaning no match; isMatch tests only the combined mMatchScore.
     */
    public static class LeSuggestUrlMatchResult {
        public int mUrlMatchScore = -1;
        public int mNameMatchScore = -1;
        public int mUrlMatchkeyStart = -1;
        public int mNameMathckeyStart = -1;
        public int mMatchScore = -1;

        public boolean mIsFuzzy;

        /**
         * Takes the larger of the two partial scores; when both are -1 the result stays -1.
         */
        public void computerScore() {
            if (mUrlMatchScore > mNameMatchScore) {
                mMatchScore = mUrlMatchScore;
            } else {
                mMatchScore = mNameMatchScore;
            }
        }

        public boolean isMatch() {
            return mMatchScore >= 0;
        }
    }

    public static LeSuggestUrlMatchResult computerScore(String keyStr, LeSuggestUrlModel model) {
        LeSuggestUrlMatchResult result = new LeSuggestUrlMatchResult();
        if (TextUtils.isEmpty(keyStr)) {
            return result;
        }

        if (model.mName != null) {
            result.mNameMathckeyStart = model.mName.indexOf(keyStr);
            if (result.mNameMathckeyStart >= 0) {
                int diviser = model.mName.length();
                if (diviser > 0) {
                    // Score falls from 10 at the start toward 1 at the end, using integer
                    // division. For example, a key at index 3 of a 12-character name gives 10 -
                    // 30/12 = 10 - 2 = 8. Since the index is always below the length, the result
                    // is at least 1.
                    result.mNameMatchScore = (10 - 10
                            * result.mNameMathckeyStart / diviser);
                }
                if (result.mNameMatchScore < 0) {
                    result.mNameMatchScore = 0;
                }
            }
        }

        if (model.mDisplayUrl != null) {
            result.mUrlMatchkeyStart = model.mDisplayUrl.indexOf(keyStr);
            if (result.mUrlMatchkeyStart >= 0) {
                int diviser = model.mDisplayUrl.length();
                if (diviser > 0) {
                    // Same positional scoring for the URL; a key at index 0 gives 10.
                    result.mUrlMatchScore = (10 - 10
                            * result.mUrlMatchkeyStart / diviser);
                }
                if (result.mUrlMatchScore < 0) {
                    result.mUrlMatchScore = 0;
                }
            }
        }

        result.computerScore();
        fuzzyCmp(result, keyStr, model);
        return result;
    }

    /**
     * 取输入中第一个点之后的那一段作为域名关键字，例如 www.facebook 得到 facebook
     */
    public static String findKeyStr(String keyStr) {
        if (TextUtils.isEmpty(keyStr)) {
            return null;
        }

        int index = keyStr.indexOf(".");
        if (index >= 0 && index < keyStr.length() - 1) {
            String []split = keyStr.split("\\.");
            if (split != null && split.length > 1 && !TextUtils.isEmpty(split[1])) {
                return split[1];
            }
        }

        return null;
    }

    public static String findKeyStrFromUrl(String keyStr) {
        if (TextUtils.isEmpty(keyStr)) {
            return null;
        }

        //多于两段时取第二段，否则取第一段
        int index = keyStr.indexOf(".");
        // For example, "m.example.com" has three parts and returns "example", and "example.com"
        // has two and also returns "example".
        if (index >= 0 && index < keyStr.length() - 1) {
            String []split = keyStr.split("\\.");
            if (split != null ) {
                int head = 0;
                if (split.length > 2) {
                    head = 1;
                }
                if (!TextUtils.isEmpty(split[head])) {
                    return split[head] ;
                }
            }
        }

        return null;
    }

    /**
     * 精确匹配失败时，忽略大小写并按域名关键字做模糊匹配
     */
    private static void fuzzyCmp(LeSuggestUrlMatchResult matchResult, String keyStr, LeSuggestUrlModel model) {
        try {
            // Runs only when exact matching failed, so an exact hit keeps its positional score.
            if (matchResult.mMatchScore >= 0) {
                return;
            }

            if (model.mName == null || model.mDisplayUrl == null) {
                return;
            }

            // A key "FaceBook" against the name "Facebook" matches here, after both are
            // lowercased.
            keyStr = keyStr.toLowerCase();
            String lowerName = model.mName.toLowerCase();
            String lowerUrl = model.mDisplayUrl.toLowerCase();
            if (lowerName.indexOf(keyStr) >= 0 || lowerUrl.indexOf(keyStr) >= 0) {
                matchResult.mMatchScore = 0;
                matchResult.mIsFuzzy = true;
                return;
            }

            String keyPart = findKeyStr(keyStr);
            String keyPartFromUrl = findKeyStrFromUrl(lowerUrl);
            if (!TextUtils.isEmpty(keyPart)) {
                if(lowerName.indexOf(keyPart) >= 0) {
                    matchResult.mMatchScore = 0;
                    matchResult.mIsFuzzy = true;
                    return;
                } else if (!TextUtils.isEmpty(keyPartFromUrl)
                        && keyPartFromUrl.indexOf(keyPart) >= 0) {
                    matchResult.mMatchScore = 0;
                    matchResult.mIsFuzzy = true;
                    return;
                }
            }
        } catch (Exception e) {
            LeLog.e("dev find suggestUrl exception");
        }
    }
}
