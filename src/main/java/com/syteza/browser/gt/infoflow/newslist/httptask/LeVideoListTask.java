/*
 * Fetches one page of the video feed. start() signs a query carrying the paging direction and the
 * backdata cursor, and setupNetTask makes the request a GET with two-second timeouts. onParse
 * turns the reply's list into LeVideoModel items and hands them to RequestListener together with
 * the updated cursor. onRequestFail reports the last nonzero errno, or -1 if none was seen. A
 * caller pages by passing the backData it received into the next task's constructor.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.os.Build;
import android.util.Log;

import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeVideoModel;
import com.syteza.browser.gt.infoflow.util.LeMachineHelper;
import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeVideoListTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener{
    private static final String URL = "http://open.k.360kan.com/api/server/video/list?";
    private static final String JSON_FIELD_STAT = "errno";
    private static final String JSON_FIELD_DATA = "data";
    private static final String JSON_FIELD_LIST = "list";
    private static final String JSON_FIELD_BACK_DATA = "backdata";
    /**
     * failCode holds -1 until a reply has a nonzero errno. After that, onRequestFail reports that
     * errno.
     */
    private int failCode=-1;
    /**
     * mBackData is the paging cursor: it is sent as backdata, replaced by the reply's backdata
     * when one is present, and returned to the listener.
     */
    private String mBackData;
    private RequestListener mListener;
    private int mDirection;

    /**
     * A direction of 0 requests "down"; any other value requests "up".
     */
    public LeVideoListTask(int direction, String backData) {
        super(URL, null, null);
        this.mDirection = direction;
        this.mBackData = backData;
        setListener(this);
    }

    private String generateParam() {
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("appid", "YOUR_APP_ID");
        pairs.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        pairs.put("rand_num", String.valueOf(randomInt(1, 1000)));
        pairs.put("client_ip", LeMachineHelper.getIPAddress());
        pairs.put("os_type", "android");
        // Every page asks for up to 10 items from a fixed channel id.
        pairs.put("channel_id", "24");
        pairs.put("backdata", this.mBackData);
        pairs.put("pageSize", "10");
        pairs.put("direction", this.mDirection == 0 ? "down" : "up");
        // The device hash is MD5 of (IMEI, or Android ID when the IMEI is null or empty) + Android
        // ID + Build.SERIAL.
        String m2 = LeMachineHelper.getImei();
        String android_id = LeMachineHelper.getAndroidId();
        m2 = (m2 == null || m2.length() <= 0) ? android_id : m2;
        m2 = m2 + android_id + Build.SERIAL;
        m2 = LeUtils.md5(m2);

        pairs.put("m2", m2);
        // The signature is computed before auth_code is added, so it covers only the pairs above.
        String authSign = LeUtils.makeExtraSign(pairs, "YOUR_APP_SECRET");
        pairs.put("auth_code", authSign);
        return LeUtils.buildQueryString(pairs);
    }

    private static int randomInt(int min, int max) {
        // For (1, 1000) this yields 1..1000: draws 0..999 pass % 1000 unchanged, then +1.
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
            this.mListener.onFailure(failCode);
        }
    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean fromCache, boolean loadFail) {

        ArrayList<LeListModel> modes;
        try {
            JSONObject json = new JSONObject(result);
            Log.i("Test", " get video data:" + result);
            if (json.has(JSON_FIELD_STAT)) {
                int errno = json.getInt(JSON_FIELD_STAT);
                if (errno == 0) {

                    JSONArray data = null;
                    if (json.has(JSON_FIELD_DATA)) {
                        JSONObject dataObj = json.getJSONObject(JSON_FIELD_DATA);
                        if(dataObj.has(JSON_FIELD_BACK_DATA)){
                           // The cursor is updated before the list is checked, so it changes even
                           // when this reply yields no items.
                           this.mBackData = dataObj.optString(JSON_FIELD_BACK_DATA);
                        }
                        if(dataObj.has(JSON_FIELD_LIST)){
                            data = dataObj.getJSONArray(JSON_FIELD_LIST);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                    if (data != null && data.length() > 0) {
                        modes = new ArrayList<LeListModel>();
                        if (data.length() > 0) {
                            JSONObject item;
                            int length = data.length();
                            for (int i = 0; i < length; i++) {
                                item = data.getJSONObject(i);
                                modes.add(new LeVideoModel(item));
                            }
                        }
                        if (mListener != null) {
                            // The count argument is always 1 here, whatever the list size.
                            mListener.onSuccess(modes,1,mBackData);
                        }
                        return true;
                    }
                } else {
                    this.failCode = errno;
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Test", "video Exception:" + e.getMessage());
        }
        return false;
    }

    public interface RequestListener {

        public void onSuccess(ArrayList<LeListModel> modes,int newsCount,String backData);

        public void onFailure(int code);
    }


    @Override
    protected boolean setupNetTask(LeNetTask netTask) {
        netTask.setNetMode(LeNetTask.NET_MODE_GET);
        // Both the connect and the read timeout are 2000 ms. Returning true lets the net task go
        // ahead with these settings.
        netTask.setConnTimeOut(2000);
        netTask.setReadTimeOut(2000);
        return true;
    }

    public void setRequestListener(RequestListener listener) {
        this.mListener = listener;
    }

    public void start() {
        String param = generateParam();
        forceUpdateIgnoreCache(param, false, null);

    }

}
