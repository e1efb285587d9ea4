/*
 * Request kinds a LeRequest can be built with; LeHttp offers factories for all of them except
 * UPLOAD.
 */
package com.lenovo.browser.http;

/** How a LeRequest sends its parameters: query string, form/JSON body, multipart form, raw file. */
public enum LeHttpMethod {
    GET, POST, MULTI, UPLOAD
}
