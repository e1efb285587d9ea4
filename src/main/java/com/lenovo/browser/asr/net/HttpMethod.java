/*
 * HiHttp.post and HiHttp.get build Requests with POST and GET.
 */
package com.lenovo.browser.asr.net;

/** HTTP method; toString gives the name HttpURLConnection expects. */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
