/*
 * Fetches a playable link for one video. start() builds a signed query from the video id, its
 * extra data, a device hash, a timestamp and a random number, and passes it to the inherited
 * forceUpdateIgnoreCache. onParse reads the link and the optional width and height from the JSON
 * reply and reports them through RequestListener, while onRequestFail reports a plain failure.
 * Call setRequestListener before start(): the parser only reports success, and only returns true,
 * when a listener is set.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.os.Build;
import android.util.Log;

import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.util.LeMachineHelper;
import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class LeVideoLinkTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener{
    private static final String URL = "http://open.k.360kan.com/api/server/video/play?";
    private static final String JSON_FIELD_STAT = "errno";
    private static final String JSON_FIELD_DATA = "data";
    private static final String JSON_FIELD_URL = "cdn_url";
    private static final String JSON_FIELD_WIDTH = "width";
    private static final String JSON_FIELD_HEIGHT = "height";
    private static final String JSON_FIELD_URL_EXPIRE = "expire";
    private RequestListener mListener;
    private String mId;
    private String mExt;
    private int mWidth;
    /**
     * mWidth and mHeight start at 0 and keep their earlier value when a reply leaves out width or
     * height.
     */
    private int mHeight;

    public LeVideoLinkTask(String vID,String ext) {
        super(URL, null, null);
        this.mId = vID;
        this.mExt = ext;
        // The task registers itself as the base task's listener, so the callback overrides below
        // belong to this same object.
        setListener(this);
    }

    private String generateParam() {
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("appid", "YOUR_APP_ID");
        // Current time in whole seconds since the epoch, narrowed to int.
        pairs.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        pairs.put("rand_num", String.valueOf(randomInt(1, 1000)));
        pairs.put("client_ip", LeMachineHelper.getIPAddress());
        pairs.put("os_type", "android");
        pairs.put("id", this.mId);
        pairs.put("extdata", this.mExt);

        // The device hash starts from the IMEI, or from the Android ID when the IMEI is null or
        // empty. The Android ID and Build.SERIAL are appended, and the result is MD5-hashed. For
        // example, an empty IMEI hashes androidId + androidId + serial.
        String m2 = LeMachineHelper.getImei();
        String android_id = LeMachineHelper.getAndroidId();
        m2 = (m2 == null || m2.length() <= 0) ? android_id : m2;
        m2 = m2 + android_id + Build.SERIAL;
        m2 = LeUtils.md5(m2);

        pairs.put("m2", m2);
        // The signature covers every pair added so far, so auth_code itself is not signed. Any
        // parameter added after this line would also be left out of the signature.
        String authSign = LeUtils.makeExtraSign(pairs, "YOUR_APP_SECRET");
        pairs.put("auth_code", authSign);
        return LeUtils.buildQueryString(pairs);
    }

    private static int randomInt(int min, int max) {
        // nextInt(max) gives 0..max-1. With (1, 1000) the % 1000 changes nothing and the +1 shifts
        // the range to 1..1000, so a draw of 0 gives 1 and a draw of 999 gives 1000.
        int randomNum = new Random().nextInt(max) % (max - min + 1) + min;
        return randomNum;
    }

    @Override
    public void onCacheLoadSuccess() {

    }

    @Override
    public void onCacheLoadFail() {

    }

    @Override
    public void onReqeustSuccess(LeNetTask task) {

    }

    @Override
    public void onRequestFail(LeNetTask task) {
        if(this.mListener!=null){
            this.mListener.onFailure();
        }
    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean fromCache, boolean loadFail) {

        try {
            JSONObject json = new JSONObject(result);

            Log.i("Test", " get data:" + result);
            if (json.has(JSON_FIELD_STAT)) {
                int errno = json.getInt(JSON_FIELD_STAT);
                if (errno == 0) {

                    if (json.has(JSON_FIELD_DATA)) {
                        JSONObject dataObj = json.optJSONObject(JSON_FIELD_DATA);
                        if (!dataObj.has(JSON_FIELD_URL)) {
                            return false;
                        }
                        String url = dataObj.optString(JSON_FIELD_URL);
                        // 根据服务端key值判断是否存在，不存在不赋值
                        if (dataObj.has(JSON_FIELD_WIDTH)) {
                            mWidth = dataObj.optInt(JSON_FIELD_WIDTH);
                        }
                        if (dataObj.has(JSON_FIELD_HEIGHT)) {
                            mHeight = dataObj.optInt(JSON_FIELD_HEIGHT);
                        }
                        if (mListener != null) {
                            mListener.onSuccess(url, mWidth, mHeight);
                            return true;
                        }
                    }
                } else 
                    return false;
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setRequestListener(RequestListener listener) {
        this.mListener = listener;
    }

    public void start() {

        // The query is rebuilt on every call, so time, rand_num and auth_code are fresh each time.
        String param = generateParam();
        forceUpdateIgnoreCache(param, false, null);

    }

    public interface RequestListener {

        public void onSuccess(String url,int width,int heigh);

        public void onFailure();
    }

}
