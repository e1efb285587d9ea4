/*
 * Prepares what is sent to the speech service. buildUnauthTokenParams signs a device token
 * request. buildQuery signs the app fields into a URL-encoded query, and buildUrl appends that
 * query plus the token to a base URL. buildBody and buildParamsJson wrap a Base64 PCM chunk into
 * the JSON text. Timestamps are taken at build time.
 */
package com.lenovo.browser.asr.net;

import android.content.Context;

import com.lenovo.browser.asr.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds what the ASR service is sent: the signed socket URL (app, client, time, token) and the
 * JSON frames carrying 16 kHz mono 16-bit PCM as Base64.
 */
public class AsrRequest {
    private final String mPackageName;

    public AsrRequest(Context context) {
        mPackageName = context.getPackageName();
    }

    /**
     * The signature covers appId, clientId, deviceId, sign_type and timestamp, the entries put
     * before it. sign is added last, so it is not part of its own input; a null device id is sent
     * as an empty value.
     */
    public static HttpParams buildUnauthTokenParams(String did) {
        HttpParams params = new HttpParams();
        params.put("appId", Constants.APP_ID);
        params.put("clientId", Constants.CLIENT_ID);
        params.put("deviceId", did == null ? "" : did);
        params.put("sign_type", "RSA2");
        params.put("timestamp", "" + System.currentTimeMillis());
        String sign = Constants.getSignStr(params.httpParams, Constants.PUBLICK_KEY_RELEASE);
        params.put("sign", sign == null ? "" : sign);
        return params;
    }

    public String buildQuery() {
        // LinkedHashMap keeps the query order appId, clientId, package, sign_type, timestamp,
        // sign; values are URL-encoded but keys are not.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appId", Constants.APP_ID);
        params.put("clientId", Constants.CLIENT_ID);
        params.put("package", mPackageName);
        params.put("sign_type", "RSA2");
        params.put("timestamp", "" + System.currentTimeMillis());
        // Signed over the five entries already in the map, before sign itself is added.
        params.put("sign", Constants.getSignStr(params, Constants.PUBLICK_KEY_RELEASE));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    public String buildUrl(String baseUrl, String token, String query) {
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query + "&token=" + encode(token);
    }

    public JSONObject buildBody(String base64Audio) {
        // The fixed audio description matches the recorder's 16 kHz mono PCM. A JSON error is only
        // logged, and the partly filled object is still returned.
        JSONObject body = new JSONObject();
        try {
            body.put("format", "pcm");
            body.put("rate", 16000);
            body.put("channel", 1);
            body.put("audio", base64Audio);
        } catch (JSONException e) {
            HiLog.e(HiLog.TAG, e.getMessage());
        }
        return body;
    }

    public String buildParamsJson(JSONObject body) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", Constants.APP_ID);
            json.put("data", body);
        } catch (JSONException e) {
            HiLog.e(HiLog.TAG, e.getMessage());
        }
        return json.toString();
    }

    private static String encode(String s) {
        try {
            // Null is turned into the empty string before UTF-8 URL encoding.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
