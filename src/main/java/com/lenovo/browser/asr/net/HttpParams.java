/*
 * Insertion-ordered parameter map that AsrRequest fills and signs directly. put(HttpParams) merges
 * another set, with later values replacing equal keys; null is ignored.
 */
package com.lenovo.browser.asr.net;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Ordered request parameters (form fields or query), merged in insertion order. */
public class HttpParams implements Serializable {
    public LinkedHashMap<String, String> httpParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        httpParams.put(key, value);
    }

    public void put(HttpParams params) {
        if (params != null && params.httpParams != null) {
            httpParams.putAll(params.httpParams);
        }
    }

    public int getSize() {
        return httpParams.size();
    }
}
