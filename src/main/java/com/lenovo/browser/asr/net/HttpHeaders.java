/*
 * Insertion-ordered header map. put(HttpHeaders) copies another set in; its values replace ones
 * with the same name, and a null argument is ignored.
 */
package com.lenovo.browser.asr.net;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Ordered request headers. */
public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> httpHeaders = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        httpHeaders.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null && headers.httpHeaders != null) {
            httpHeaders.putAll(headers.httpHeaders);
        }
    }

    public int getSize() {
        return httpHeaders.size();
    }
}
