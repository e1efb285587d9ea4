/*
 * Stand-in for the event parameter map of the analytics SDK of the news feed (com.syteza.xlog, not served by any registry): numbered key/value slots.
 */
package com.syteza.xlog.sdk;

import java.util.TreeMap;

public class ParamMap {
    private final TreeMap<Integer, String[]> mParams = new TreeMap<>();

    public void put(int index, String key, String value) {
        mParams.put(index, new String[]{key, value});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (java.util.Map.Entry<Integer, String[]> e : mParams.entrySet()) {
            sb.append(e.getValue()[0]).append('=').append(e.getValue()[1]).append(' ');
        }
        return sb.append('}').toString();
    }
}
