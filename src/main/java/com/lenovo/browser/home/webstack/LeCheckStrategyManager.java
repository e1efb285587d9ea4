/*
 * Decides per url which back/forward-cache type applies, using host lists held in memory and
 * mirrored in SP. The singleton reads the saved lists once when it is first created;
 * checkUpdateStrategy fetches new lists, swaps them in and saves them; and getBackCacheType
 * matches a url's host against them. Until lists are stored, or when the saved lists can't be
 * parsed, every url gets TYPE_DEFAULT.
 */
package com.lenovo.browser.home.webstack;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.util.List;

/**
 * Back/forward-cache strategy for web pages: the server lists hosts whose pages must not be
 * (black, 1) or must be (white, 2) kept in the back/forward cache; every other page gets the
 * default (0). The last list is kept in SP so it applies before the next update.
 */
public class LeCheckStrategyManager {
    private static final String TAG = "LeCheckStrategyManager";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BLACK = 1;
    public static final int TYPE_WHITE = 2;

    private static volatile LeCheckStrategyManager sInstance;
    private final LeSharedPrefUnit mStrategySp = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_stack_strategy", "");
    /**
     * Null means there are no lists; checkUpdateStrategy replaces the object whole and never edits
     * it in place.
     */
    private StrategyData mData;

    static class StrategyResult {
        @SerializedName("code")
        String code;
        @SerializedName("data")
        StrategyData data;
    }

    static class StrategyData {
        @SerializedName("blackList")
        List<String> blackList;
        @SerializedName("whiteList")
        List<String> whiteList;
    }

    private LeCheckStrategyManager() {
        // SP holds only the StrategyData part, the same shape written after a fetch, so it reads
        // back directly.
        mData = parse(mStrategySp.getString());
    }

    public static LeCheckStrategyManager getInstance() {
        if (sInstance == null) {
            // Double-checked locking: the volatile field makes a finished instance visible to
            // other threads without taking the lock on every call.
            synchronized (LeCheckStrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new LeCheckStrategyManager();
                }
            }
        }
        return sInstance;
    }

    private static StrategyData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, StrategyData.class);
        } catch (Exception e) {
            // Malformed saved JSON is treated as no lists, not as an error.
            return null;
        }
    }

    /** Fetches the current black/white lists and stores them. */
    public static void checkUpdateStrategy() {
        LeHttp.get(LeUrlPublicPath.getInstance().getWebStackListUrl())
                .execute(new LeCallBack<StrategyResult>(StrategyResult.class) {
                    @Override
                    public void onSuccess(LeResponse<StrategyResult> response) {
                        super.onSuccess(response);
                        StrategyResult result = response.body();
                        // A reply without data leaves the previous lists in force.
                        if (result != null && result.data != null) {
                            LeCheckStrategyManager manager = getInstance();
                            manager.mData = result.data;
                            // Only data is saved, not the whole reply, which matches what parse
                            // reads back.
                            manager.mStrategySp.setValue(new Gson().toJson(result.data));
                        }
                    }

                    @Override
                    public void onError(LeResponse<StrategyResult> response) {
                        super.onError(response);
                        // On failure, the current lists stay in use.
                        LeLog.i(TAG, "checkUpdateStrategy onError");
                    }
                });
    }

    private static boolean matches(List<String> hosts, String host) {
        if (hosts == null) {
            // A missing list matches nothing.
            return false;
        }
        for (String h : hosts) {
            // A host matches an entry when it equals the entry or is a subdomain of it: with
            // "example.com", both "example.com" and "m.example.com" match, but "myexample.com"
            // does not, because of the leading dot.
            if (!TextUtils.isEmpty(h) && (host.equals(h) || host.endsWith("." + h))) {
                return true;
            }
        }
        return false;
    }

    public int getBackCacheType(String url) {
        // The lists are read once into a local, so a fetch finishing mid-call can't mix old and
        // new lists.
        StrategyData data = mData;
        if (data == null || TextUtils.isEmpty(url)) {
            return TYPE_DEFAULT;
        }
        String host = Uri.parse(url).getHost();
        // Urls without a host, such as a bare path, get the default.
        if (TextUtils.isEmpty(host)) {
            return TYPE_DEFAULT;
        }
        // The black list is checked first, so a host in both lists is treated as black.
        if (matches(data.blackList, host)) {
            return TYPE_BLACK;
        }
        if (matches(data.whiteList, host)) {
            return TYPE_WHITE;
        }
        return TYPE_DEFAULT;
    }
}
