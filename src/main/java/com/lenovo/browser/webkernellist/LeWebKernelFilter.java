/*
 * Stores two server lists as strings in shared preferences: the hosts joined by commas, and the
 * background video policy as JSON text.
 */
package com.lenovo.browser.webkernellist;

import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server-given web kernel lists, kept across runs: hosts to show in portrait, and the background
 * video policy.
 */
public class LeWebKernelFilter {
    private static final LeSharedPrefUnit sPortritHosts = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_portrit_hosts", "");
    private static final LeSharedPrefUnit sBgvideoPolicy = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_bgvideo_policy", "");

    /** The hosts as one comma-separated string. */
    public static void setPortritHosts(JSONArray hosts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hosts.length(); i++) {
            String host = hosts.optString(i);
            // Empty entries are skipped, so no doubled commas appear; ["a.com", "", "b.com"] is
            // stored as "a.com,b.com".
            if (host != null && host.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(host);
            }
        }
        // Each call replaces the stored list; an empty array stores an empty string.
        sPortritHosts.setValue(sb.toString());
    }

    public static String getProtritWhiteListHosts() {
        return sPortritHosts.getString();
    }

    public static void setBgvideoPolicy(JSONObject policy) {
        // Replaces the stored policy with the object's JSON text.
        sBgvideoPolicy.setValue(policy.toString());
    }

    /** The policy as the JSON text the server sent. */
    public static String getBgvideoPolicy() {
        return sBgvideoPolicy.getString();
    }
}
