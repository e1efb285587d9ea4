/*
 * Stand-in for the analytics SDK's event parameter map (com.lenovo.lps.reaper, not served by any
 * registry): numbered key/value slots plus named extras, as the app's statistics code fills them.
 */
package com.lenovo.lps.reaper.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamMap {

    private final TreeMap<Integer, String[]> mParams = new TreeMap<>();
    private final Map<String, String> mExtras = new LinkedHashMap<>();

    public void put(int index, String key, String value) {
        mParams.put(index, new String[]{key, value});
    }

    public void putExtra(String key, String value) {
        mExtras.put(key, value);
    }

    public Map<String, String> getExtraParams() {
        return mExtras;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<Integer, String[]> e : mParams.entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()[0]).append('=').append(e.getValue()[1]).append(", ");
        }
        return sb.append("extras=").append(mExtras).append('}').toString();
    }
}
