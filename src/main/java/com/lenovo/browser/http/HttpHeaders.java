/*
 * Ordered header map whose chained puts skip a null name or value, so callers can add optional
 * headers without checks. Merging another set overwrites shared names; a replaced name keeps its
 * first position, as LinkedHashMap does.
 */
package com.lenovo.browser.http;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Request headers in insertion order; a later put of the same name replaces the value. */
public class HttpHeaders implements Serializable {

    public final LinkedHashMap<String, String> httpHeaders = new LinkedHashMap<>();

    public HttpHeaders put(String name, String value) {
        if (name != null && value != null) {
            httpHeaders.put(name, value);
        }
        return this;
    }

    public HttpHeaders put(HttpHeaders headers) {
        if (headers != null) {
            httpHeaders.putAll(headers.httpHeaders);
        }
        return this;
    }

    public int getSize() {
        return httpHeaders.size();
    }

    @Override
    public String toString() {
        return httpHeaders.toString();
    }
}
