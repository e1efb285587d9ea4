/*
 * Fetches keyword suggestions for a query and passes them to a listener as a list of strings.
 * updateKey URL-encodes the query, stores the type and, for TYPE_BAIDU, formats the URL and starts
 * the request. When the reply arrives, onParse reads the stored mType to pick a parser. Each
 * parser trims a fixed wrapper, reads a JSON array, keeps at most 100 entries and calls
 * onAddKeyword. mType links the two steps, so updateKey must run before the reply is parsed.
 */
package com.lenovo.browser.home.httpnet;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeSearchKeywordHttpNet extends LeHttpNet {

    /**
     * Read once when the object is built, then used in updateKey as a String.format pattern with
     * the encoded key as its only argument.
     */
    private String mBaiduSearchUrl = LeUrlPublicPath.getInstance().getBaiduSearchUrl();

    private static final String TAOBAO_JSON_RESULT_STRING = "result";
    private static final String BAIDU_JSON_RESULT_STRING = "s";

    public static final int TYPE_TAOBAO = 1;
    public static final int TYPE_BAIDU = 2;

    private LeKeywordHttpNetListener mListener;
    /**
     * Set by updateKey and read by onParse; any value other than TYPE_TAOBAO goes to parseBaidu.
     */
    private int mType;

    public interface LeKeywordHttpNetListener {
        void onAddKeyword(List<String> title);
    }

    public LeSearchKeywordHttpNet(LeKeywordHttpNetListener listener) {
        super(null);
        mListener = listener;
    }

    /**
     * Expects the key "s" to hold an array of plain strings; a 150-entry array yields a 100-item
     * list, and a 3-entry array yields 3. Returns true in every case, so a malformed reply is only
     * logged and the listener is not called.
     */
    private boolean parseBaidu(byte[] data) {
        String reply = new String(data);
        try {
            // Strips a fixed 17-character prefix and 2-character suffix to leave the JSON object.
            // A reply shorter than 19 characters is logged and dropped like a JSON error.
            reply = reply.substring(17, reply.length() -2);
            JSONObject jsonObject = new JSONObject(reply);
            if (jsonObject.has(BAIDU_JSON_RESULT_STRING)) {

                JSONArray array = jsonObject.getJSONArray(BAIDU_JSON_RESULT_STRING);

                List<String> kewwrodList = new ArrayList<>();
                for(int i = 0; i < array.length() && i < 100; i++) {
                    String value = array.getString(i);
                    kewwrodList.add(value);
                }
                mListener.onAddKeyword(kewwrodList);
            }

        } catch (JSONException | StringIndexOutOfBoundsException e) {
            LeLog.e(e);
        }

        return true;
    }

    /**
     * Each entry of the "result" array is itself an array whose element 0 is the keyword; the
     * wrapper trimmed here is 4 characters at the front and 2 at the end.
     */
    private boolean parseTaobao(byte[] data) {
        String reply = new String(data);
        try {
            reply = reply.substring(4, reply.length() - 2);
            JSONObject jsonObject = new JSONObject(reply);
            if (jsonObject.has(TAOBAO_JSON_RESULT_STRING)) {

                JSONArray array = jsonObject.getJSONArray(TAOBAO_JSON_RESULT_STRING);

                List<String> kewwrodList = new ArrayList<>();
                for(int i = 0; i < array.length() && i < 100; i++) {
                    JSONArray keywordJson = array.getJSONArray(i);
                    String value = keywordJson.getString(0);
                    kewwrodList.add(value);
                }
                mListener.onAddKeyword(kewwrodList);
            }
        } catch (JSONException e) {
            LeLog.e(e);
        }

        return true;
    }

    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        boolean result;
        // parseTaobao returns true whenever it returns normally, so the TYPE_TAOBAO branch does
        // not fall through to parseBaidu.
        if (mType == TYPE_TAOBAO && parseTaobao(data)) {
            result = true;
        } else {
            result = parseBaidu(data);
        }
        return result;
    }

    public void updateKey(String key, int type){
        try {
            // If encoding fails, the unencoded key is kept and still used.
            key = URLEncoder.encode(key, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            LeLog.e(e);
        }
        mType = type;
        if (mType == TYPE_BAIDU) {
            String url = String.format(mBaiduSearchUrl, key);
            startDirectlyWithUrl(url, null);
        }
    }
}
