/*
 * Ordered parameter map with chained puts. A null key is skipped, but a null value is stored as an
 * empty string, so the key stays present. Merging overwrites shared keys, which keep their first
 * position.
 */
package com.lenovo.browser.http;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Request parameters in insertion order; a later put of the same key replaces the value. */
public class HttpParams implements Serializable {

    public final LinkedHashMap<String, String> httpParams = new LinkedHashMap<>();

    public HttpParams put(String key, String value) {
        if (key != null) {
            httpParams.put(key, value == null ? "" : value);
        }
        return this;
    }

    public HttpParams put(HttpParams params) {
        if (params != null) {
            httpParams.putAll(params.httpParams);
        }
        return this;
    }

    public int getSize() {
        return httpParams.size();
    }

    @Override
    public String toString() {
        return httpParams.toString();
    }
}
