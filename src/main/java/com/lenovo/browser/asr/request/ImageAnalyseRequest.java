/*
 * Builds the signed form parameters and JSON bodies for uploading an image and asking for its
 * analysis. getUploadParams and getImageAnalyseParams each fill an HttpParams with app, merchant,
 * sign-type and timestamp fields. They then sign the fields gathered so far with
 * Constants.getSignStr and add the result under the sign key. getMessages builds the messages
 * string that getImageAnalyseParams takes, wrapping one image id in a user message.
 * getImageBrowserAnalyseParams builds a separate JSON body around the same kind of id, and
 * getHeader formats a token as a bearer credential.
 */
package com.lenovo.browser.asr.request;

import com.lenovo.browser.asr.Constants;
import com.lenovo.browser.asr.net.HttpParams;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAnalyseRequest implements Serializable {

    public class Key {
        public static final String appId = "appId";
        public static final String version = "version";
        public static final String channel = "channel";
        public static final String timestamp = "timestamp";
        public static final String sign_type = "sign_type";
        public static final String merchantId = "merchantId";
        public static final String sn = "sn";
        public static final String nonce = "nonce";
        public static final String messages = "messages";
        public static final String promptCode = "promptCode";
        public static final String stream = "stream";
        public static final String sign = "sign";
        public static final String query = "query";
        public static final String Authorization = "Authorization";
        public static final String imageId = "imageId";
        public static final String os = "os";
        public static final String clientId = "clientId";
    }

    public static HttpParams getUploadParams() {
        HttpParams params = new HttpParams();
        params.put(Key.appId, Constants.APP_ID);
        params.put(Key.clientId, Constants.CLIENT_ID);
        params.put(Key.merchantId, Constants.MERCHANT_ID);
        params.put(Key.sign_type, "RSA2");
        // The timestamp is the current epoch time in milliseconds, written as a decimal string, so
        // each call yields a new value and therefore a new signature.
        params.put(Key.timestamp, "" + System.currentTimeMillis());
        // The signature is computed before the sign entry is added, so it covers only the fields
        // above and never its own value.
        String sign = Constants.getSignStr(params.httpParams, Constants.PUBLICK_KEY_RELEASE);
        params.put(Key.sign, sign);
        return params;
    }

    public static String getHeader(String token) {
        // This is plain concatenation, so a null token gives the text "bearer null" rather than an
        // exception.
        return "bearer " + token;
    }

    public static HttpParams getImageAnalyseParams(String messages) {
        HttpParams params = new HttpParams();
        params.put(Key.appId, Constants.APP_ID);
        params.put(Key.merchantId, Constants.MERCHANT_ID);
        params.put(Key.promptCode, Constants.PROPMTCODE);
        params.put(Key.sign_type, "RSA2");
        params.put(Key.timestamp, "" + System.currentTimeMillis());
        // Here stream is the string "false", whereas getImageBrowserAnalyseParams writes a JSON
        // boolean.
        params.put(Key.stream, "false");
        params.put(Key.messages, messages);
        String sign = Constants.getSignStr(params.httpParams, Constants.PUBLICK_KEY_RELEASE);
        params.put(Key.sign, sign);
        return params;
    }

    public static String getMessages(String imageId) {
        try {
            /**
             * {
             * 	"content": "{\"input\":\"\"}",
             * 	"role": "user",
             * 	"file": [
             * 		"<fileId>"
             *        ]
             *  }
             */
            JSONArray mArray = new JSONArray();
            JSONObject mObject = new JSONObject();
            JSONObject subObject = new JSONObject();
            subObject.put("input", "");
            // content holds the inner object serialized to a string, so the output carries it as
            // escaped text rather than as a nested object.
            mObject.put("content", subObject.toString());
            mObject.put("role", "user");
            // The array has just been created, so this branch always runs and the single message
            // always carries a one-element file array.
            if (mArray.length() == 0) {
                JSONArray fileArray = new JSONArray();
                fileArray.put(imageId);
                mObject.put("file", fileArray);
            }
            mArray.put(mObject);
            return mArray.toString();
        } catch (JSONException e) {
            // JSON errors surface here as an unchecked RuntimeException, unlike
            // getImageBrowserAnalyseParams, which returns an empty string.
            throw new RuntimeException(e);
        }
    }

    public static String getImageBrowserAnalyseParams(String imageId) {
        /**
         *  {
         * 	"imageId": [
         * 		"<imageId>"
         *    ],
         * 	"promptCode": "<promptCode>",
         * 	"stream": false,
         * 	"query": "{\"input\":\"\"}"
         *  }
         */
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray imageIdArray = new JSONArray();
            imageIdArray.put(imageId);
            jsonObject.put(Key.imageId, imageIdArray);
            jsonObject.put(Key.promptCode, Constants.PROPMTCODE);
            jsonObject.put(Key.stream, false);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("input", "");
            // query is likewise the inner object as a string, in the same form as the content
            // field built by getMessages.
            jsonObject.put(Key.query, jsonObject1.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            // An empty string is the only sign that building the body failed.
            return "";
        }
    }
}
