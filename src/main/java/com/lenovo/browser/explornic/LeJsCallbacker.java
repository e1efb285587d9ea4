/*
 * Routes events that web pages send to native code to one listener registered per integer event
 * type, and returns that listener's string answer. Events arrive either as prompt text, where
 * WebpageData finds the "gt_webpageevent=" marker and parses the JSON after it into a type and
 * data, or through the JavaScript-interface method, which has no web view to pass on. Both paths
 * end in the three-argument onWebpageEvent, which looks up the type in the shared map and yields
 * an empty string when nothing is registered. The instance is a singleton from getInstance;
 * onRelease clears the map and the static reference, so the next getInstance builds a fresh, empty
 * one.
 */
package com.lenovo.browser.explornic;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeJsCallbacker extends LeBasicManager {
    /**
     * Handlers receive the web view (null when the event came through the JavaScript interface),
     * the parsed type and the raw data string; the string they return is what the page gets back.
     */
    public interface LeJavaScriptListener {
        String onWebpageEvent(LeWebView webView, int type, String data);
    }

    /** The same listener, under the names other callers use. */
    public interface Callback extends LeJavaScriptListener {
    }

    public interface WebpageEventListener extends LeJavaScriptListener {
    }

    public static final String INTERFACE_NAME = "greentea";
    /**
     * Event type codes compared for exact equality with the parsed "type" value; the numbers are
     * not contiguous.
     */
    public static final int TYPE_JS_CALLBACK_TEST = 1;
    public static final int TYPE_EXPLORER_GO = 5;
    public static final int TYPE_EXPLORER_GOBACK = 3;
    public static final int TYPE_EXPLORER_GOFORWARD = 4;
    public static final int TYPE_EXPLORER_REFRESH = 6;
    public static final int TYPE_EXPLORER_WELCOME = 7;
    public static final int TYPE_INTERCEPT_ALLOWREQUEST = 322;
    public static final int TYPE_INTERCEPT_DISPLAY = 320;
    public static final int TYPE_INTERCEPT_SETTING = 321;
    public static final int TYPE_KERNEL_INTERCEPT_ALLOWREQUEST = 332;
    public static final int TYPE_KERNEL_INTERCEPT_DISPLAY = 330;
    public static final int TYPE_KERNEL_INTERCEPT_SETTING = 331;
    public static final int TYPE_API_TRACKEVENT = 200;
    public static final int TYPE_API_ANYWEB_TRACKEVENT = 210;
    public static final int TYPE_API_ERROR_DETAIL = 201;
    public static final int TYPE_API_GETINFOS = 300;
    public static final int TYPE_API_GO_SETTING = 301;
    public static final int TYPE_API_SEARCH_ALL = 302;
    public static final int TYPE_WEBVIEW_DATA = 121;
    public static final int TYPE_API_REQUEST_IMAGE_LOCAL = 122;
    public static final int TYPE_URL_REPORT_ALLOW = 340;
    public static final int TYPE_URL_REPORT_DISPLAY = 341;

    public static final int TYPE_GET_TRANSLATE_STATE = 311;
    public static final int TYPE_SET_TRANSLATE_STATE = 312;
    public static final int TYPE_TRANSLATE_COMPARE = 313;
    public static final int TYPE_TRANSLATE_SHOW_DIALOG = 314;
    public static final int TYPE_C_E_TRANSLATE_STATE = 315;
    public static final int TYPE_GET_AI_SEARCH_AD = 417;
    public static final int TYPE_GET_AI_REFRESH_TOKEN = 418;
    public static final int TYPE_GET_MACHINE_INFO = 413;
    public static final int TYPE_GET_LOGIN_STATUS = 412;
    public static final int TYPE_GET_LENOVO_ID = 411;
    public static final int TYPE_IS_INIT_FINISH = 416;
    public static final int TYPE_OPEN_LINK = 415;
    public static final int TYPE_WEAK_LOGIN = 414;
    public static final int TYPE_SHOW_VOICE_CAMERA = 420;
    public static final int TYPE_GO_CAMERA = 421;
    public static final int TYPE_GO_VOICE = 422;

    private static LeJsCallbacker sInstance = null;
    /**
     * One listener per type: registering a second listener under the same type replaces the first.
     * Set to null by onRelease.
     */
    private Map<Integer, LeJavaScriptListener> mTypeListenerMap = new HashMap<>();

    private LeJsCallbacker() {
    }

    public static LeJsCallbacker getInstance() {
        // The fast path returns the current instance without locking; only when it fails does the
        // synchronized block create an instance if none exists.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeJsCallbacker.class) {
            if (sInstance == null) {
                sInstance = new LeJsCallbacker();
            }
        }
        return sInstance;
    }

    /**
     * Returns false, leaving the result untouched, when the prompt text has no marker or its JSON
     * cannot be parsed. Otherwise the event is dispatched and the result is confirmed with the
     * listener's answer, or an empty string when no listener is registered, and true is returned.
     */
    public boolean mapToWebpageEvent(LeWebView webView, String prompt, LeJsPromptResult result) {
        WebpageData webpageData = WebpageData.parseWebpageData(prompt);
        if (webpageData == null) {
            return false;
        }
        String message = onWebpageEvent(webView, webpageData.mType, webpageData.mData);
        if (result != null) {
            result.confirm(message);
        }
        return true;
    }

    @Override
    protected boolean onRelease() {
        if (mTypeListenerMap != null) {
            mTypeListenerMap.clear();
            mTypeListenerMap = null;
        }
        sInstance = null;
        return true;
    }

    /**
     * Entry point callable from page script; it has no web view, so listeners get null for it.
     */
    @JavascriptInterface
    public String onWebpageEvent(int type, String data) {
        return onWebpageEvent(null, type, data);
    }

    /**
     * Must be called before onRelease, since release sets the map to null.
     */
    public void register(int jsEventType, LeJavaScriptListener listener) {
        mTypeListenerMap.put(jsEventType, listener);
    }

    public void unregister(int jsEventType) {
        mTypeListenerMap.remove(jsEventType);
    }

    public String onWebpageEvent(LeWebView webView, int type, String data) {
        LeJavaScriptListener listener = mTypeListenerMap.get(type);
        if (listener != null) {
            return listener.onWebpageEvent(webView, type, data);
        }
        return "";
    }

    /**
     * Wire format of a prompt event: the marker followed by a JSON object with "type" and "data"
     * string fields. For example, formWebpageData("5", "x") gives
     * gt_webpageevent={"type":"5","data":"x"}, which parseWebpageData turns back into type 5 and
     * data "x".
     */
    public static class WebpageData {
        private static final String JSON_DATA_KEY = "data";
        private static final String JSON_TYPE_KEY = "type";
        private static final String JS_PROMPT_KEY = "gt_webpageevent=";
        public String mData;
        public int mType;

        /**
         * Returns an empty string if the JSON cannot be built.
         */
        public static String formWebpageData(String type, String data) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(JSON_TYPE_KEY, type);
                jsonObject.put(JSON_DATA_KEY, data);
                return JS_PROMPT_KEY + jsonObject.toString();
            } catch (JSONException e) {
                return "";
            }
        }

        private static WebpageData genTestData() {
            WebpageData data = new WebpageData();
            data.mType = 1;
            data.mData = "test data";
            return data;
        }

        /**
         * Any failure yields null, whether the JSON is malformed, a key is missing or the type
         * text is not an integer; parseWebpageData passes that null on.
         */
        private static WebpageData parseJsonInfo(String jsonInfo) {
            try {
                JSONObject control = new JSONObject(jsonInfo);
                int type = Integer.parseInt(control.getString(JSON_TYPE_KEY));
                String data = control.getString(JSON_DATA_KEY);
                WebpageData webpageData = new WebpageData();
                webpageData.mType = type;
                webpageData.mData = data;
                return webpageData;
            } catch (Exception e) {
            }
            return null;
        }

        public static WebpageData parseWebpageData(String data) {
            if (data == null) {
                return null;
            }
            // The marker may sit anywhere in the text; whatever comes before it is ignored, and
            // everything after it must be the JSON object.
            int start = data.indexOf(JS_PROMPT_KEY);
            if (start < 0) {
                return null;
            }

            int jsonStart = start + JS_PROMPT_KEY.length();
            String jsonInfo = data.substring(jsonStart);
            // A marker with nothing after it counts as no event.
            if (TextUtils.isEmpty(jsonInfo)) {
                return null;
            }

            return parseJsonInfo(jsonInfo);
        }
    }
}
