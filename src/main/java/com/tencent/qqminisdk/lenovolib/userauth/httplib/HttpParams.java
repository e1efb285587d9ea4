/*
 * Parameter maps for HiHttp.params. A null value is stored as "" so that HiHttp's URL encoding
 * never gets null, and put returns this so calls can be chained.
 */
package com.tencent.qqminisdk.lenovolib.userauth.httplib;

import java.util.LinkedHashMap;

/** Request parameters in insertion order (a later put of a key replaces its value). */
public class HttpParams {
    public final LinkedHashMap<String, String> httpParams = new LinkedHashMap<>();

    public HttpParams put(String key, String value) {
        httpParams.put(key, value == null ? "" : value);
        return this;
    }
}
