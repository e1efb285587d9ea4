/*
 * Bridges a native voice SDK to an app callback: init authenticates, then initializes and connects
 * the SDK with the token and, when the mode enables it, sets up voice activity detection. Native
 * messages arrive in onNativeCodeMessage, where they are checked, copied and posted to the main
 * looper. From there they are routed by id either to _MSG_POSTER, which forwards to whatever
 * ILCuiMsg setMsgCallback last stored, or to the LCuiPlayer singleton, which buffers and plays
 * reply audio. The mode integer is a bit field read by the action-mode, mute, VAD and
 * recording-message getters, and mBlocking tracks whether a reply is in progress.
 */
package lenovo.lip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lenovo.lcui.base.components.DevicesKt;
import com.lenovo.lcui.base.components.ZInfoRecorder;

import java.util.Arrays;

import lenovo.lip.interfaces.ILCuiMsg;
import lenovo.lip.interfaces.LCUICallback;

import org.json.JSONException;
import org.json.JSONObject;

class LCuiCore extends VSISDK {

    /**
     * Single shared instance, created on the first call to get.
     */
    private static LCuiCore instance;

    private final int VSI_LOG_LEVEL = 2;
    private boolean mInited = false;
    private boolean mConnected = false;
    private boolean mBlocking = false;
    private String mCuiToken = "";;
    private ILCuiMsg mMsgCallback = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Gson gson = new Gson();

    private void initCuiConfig() {
    }

    /**
     * Bit field: the low four bits select the action mode, 0x10 mutes spoken replies, 0x20 enables
     * VAD, and bits 0xf0000 pick the recording message ids. The default 49 is 0x31: action mode 1,
     * muted, VAD on, recording bits 0.
     */
    int mMode = 49;
    private String mProductID = "";
    private LCuiCore(){}

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * constructor is private, so this is the only way to obtain one.
     */
    static LCuiCore get()
    {
        if(instance == null){
            instance = new LCuiCore();
        }

        return instance;
    }

    /**
     * Keeps only the low four bits, e.g. 49 & 0xf = 1 and 0x24 & 0xf = 4.
     */
    private int getActionMode()
    {
        return mMode & 0xf;
    }

    /**
     * Reads the boolean "finished" field; a parse failure or a missing field logs a stack trace
     * and yields false.
     */
    private boolean getAsrFinished(String s)
    {
        boolean result = false;
        try {
            JSONObject jo = new JSONObject(s);
            result = jo.getBoolean("finished");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the "text" field, or the input unchanged when it does not parse as a JSON object or
     * lacks that field.
     */
    private String getResultText(String s)
    {
        String result = s;
        try {
            JSONObject jo = new JSONObject(s);
            result = jo.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Initializes and connects with a caller-supplied auth string, without going through LCuiAuth;
     * unlike init, it keeps the mode already stored, so whether VAD is set up depends on the
     * previous or default mMode.
     */
    void dryInitSdk(Context context, String auth)
    {
        VSIInit(LCuiConst.LCUI_REQ_URL, "v20180430", getDeviceId(context), auth, VSI_LOG_LEVEL, LCUIConf.LCUI_PATH);
        mInited = true;
        VSIConnect();

        if(useVAD()) {
            LIBVADInit(3);
            LIBVADSetParam(16000, 10, 20, 3, 500, 400, 1500, 6000, 300);
        }
    }

    String getDeviceId(Context context)
    {
        return DevicesKt.deviceId(context);
    }

    /**
     * Chooses by bits 0xf0000 of the mode: 0x10000 and 0x20000 each map to their own id, and any
     * other value, including the default mode's 0, gives 3002.
     */
    int getRecStartMSG()
    {
        switch (mMode & 0xf0000)
        {
            case 0x10000:
                return 3030;
            case 0x20000:
                return 3042;
        }
        return 3002;
    }

    /**
     * Same bit selection as getRecStartMSG; with the default mode's 0 it gives 3020.
     */
    int getRecStopMSG()
    {
        switch (mMode & 0xf0000)
        {
            case 0x10000:
                return 3031;
            case 0x20000:
                return 3043;
        }
        return 3020;
    }

    /**
     * Stores the mode and clears mBlocking before authenticating, so the bit getters already
     * reflect the new mode. The SDK is initialized only inside the success callback, after
     * lcb.succeed has run; on failure, only lcb.failed is called.
     */
    void init(final Context context, int mode, String productID, final LCUICallback lcb)
    {
        mMode = mode;
        mBlocking = false;
        initCuiConfig();

        LCuiAuth.auth(context, productID, mProductID, "", new LCUICallback() {
            @Override
            public void failed(String msg) {
                lcb.failed(msg);
            }

            @Override
            public void succeed(String token, boolean persistent) {
                lcb.succeed(token, persistent);
                mCuiToken = token;

                VSIInit(LCuiConst.LCUI_REQ_URL, "v20180430", getDeviceId(context), token, VSI_LOG_LEVEL, LCUIConf.LCUI_PATH);

                VSIConnect();

                // VAD setup runs after connecting, and only when mode bit 0x20 is set.
                if(useVAD()) {
                    LIBVADInit(3);
                    LIBVADSetParam(16000, 10, 20, 3, 500, 400, 1500, 6000, 300);
                }

                mInited = true;
            }
        });
    }

    public boolean isBlocking() {
        return mBlocking;
    }

    /**
     * True when the action mode is 1; the default mode 49 qualifies.
     */
    boolean isNormalMode()
    {
        return getActionMode() == 1;
    }

    boolean muteTTS()
    {
        return ((mMode & 0x10) == 0x10);
    }

    /**
     * Returns false without posting when param1 is outside 1..3, or when the payload its type
     * needs is null; otherwise it returns true at once and handles the message later on the main
     * looper.
     */
    boolean onNativeCodeMessage(final int msgId, int param1, int param2, int param3, String jsonStr, byte[] pcmData)
    {
        // param1 is the payload type: 2 carries text, 3 carries audio data
        if(param1 < 1 || param1 > 3)
        {
            return false;
        }
        if(param1 == 2 && jsonStr == null)
        {
            return false;
        }
        if(param1 == 3 && pcmData == null)
        {
            return false;
        }
        ZInfoRecorder.e("LCUI NATIVE CODE CB", msgId + ": " + jsonStr);
        // Concatenation turns a null jsonStr into the string "null", so the posted code never sees
        // null text.
        final String jsonObj = "" + jsonStr;
        // Copies the audio so the posted task works on its own snapshot, independent of the
        // caller's array.
        final byte[] data = pcmData != null ? Arrays.copyOf(pcmData, pcmData.length) : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ZInfoRecorder.e("LCUI NATIVE CODE POST", msgId + ": " + jsonStr);
                switch (msgId) {
                    case 1052:
                        // Text and the finished flag are both parsed from the same JSON string.
                        _MSG_POSTER.onASR(getResultText(jsonObj), getAsrFinished(jsonObj));
                        break;

                    case 1405:
                        // Only action mode 2 forwards ids 1405, 1407 and 1408; in other modes
                        // these ids are dropped.
                        if((mMode & 0xf) == 2) {
                            _MSG_POSTER.onResult(jsonObj);
                        }
                        break;

                    case 1407:
                        if((mMode & 0xf) == 2) {
                            _MSG_POSTER.onTranslateServiceStop(jsonObj);
                        }
                        break;

                    case 1408:
                        if((mMode & 0xf) == 2) {
                            _MSG_POSTER.onBalanceChanged(jsonObj);
                        }
                        break;

                    case 1601:
                        _MSG_POSTER.onMonitorIntent(jsonObj, true);
                        break;

                    // Starts a reply: marks the core blocking, forwards the text field in mode 1
                    // or the whole JSON in mode 4, and opens a fresh temp file for the audio that
                    // 1003 messages append and 1002 hands off for playback.
                    case 1001:
                        mBlocking = true;
                        if((mMode & 0xf) == 1)
                        {
                            _MSG_POSTER.onResult(getResultText(jsonObj));
                        }
                        else if((mMode & 0xf) == 4)
                        {
                            _MSG_POSTER.onResult(jsonObj);
                        }
                        LCuiPlayer.get().initFileOS();
                        break;

                    case 1002:
                        LCuiPlayer.get().stopWrite();
                        break;

                    case 1003:
                        mBlocking = true;
                        if(data != null)
                        {
                            LCuiPlayer.get().writeStream(data, data.length);
                        }
                        break;

                    case 1255:
                        _MSG_POSTER.onConnected();
                        break;

                    case 1256:
                    case 1305:
                        _MSG_POSTER.onDisConnected();
                        break;

                    // The only message that clears mBlocking after 1001 or 1003 have set it; init
                    // also clears it.
                    case 1257:
                        mBlocking = false;
                        break;

                    case 1258:
                        _MSG_POSTER.onRuntime(jsonObj);
                        break;

                    // Each server error id is reported as a fixed message string carrying the
                    // matching HTTP status code.
                    case 1301:
                        _MSG_POSTER.onError("请求异常(503错误)");
                        break;
                    case 1302:
                        _MSG_POSTER.onError("未授权异常(403错误)");
                        break;
                    case 1303:
                        _MSG_POSTER.onError("数据包异常(400错误)");
                        break;
                    case 1304:
                        _MSG_POSTER.onError("服务器内部异常(500错误)");
                        break;

                    default:
                        break;
                }
            }
        });

        return true;
    }

    /**
     * Disconnects before uninitializing, then clears the init and connection flags.
     */
    void release()
    {
        VSIDisconnect();
        VSIUnInit();
        mInited = false;
        mConnected = false;
    }

    void setMsgCallback(ILCuiMsg callback)
    {
        mMsgCallback = callback;
    }
    boolean useVAD() {
        return (mMode & 0x20) != 0;
    }

    /**
     * Each method forwards to mMsgCallback if one is set and drops the event otherwise, so events
     * arriving before setMsgCallback, or after it is given null, are lost.
     */
    ILCuiMsg _MSG_POSTER = new ILCuiMsg() {
        @Override
        public void onASR(String text, boolean finished) {
            if(mMsgCallback != null){ mMsgCallback.onASR(text, finished); }
        }

        @Override
        public void onBalanceChanged(String balance) {
            if(mMsgCallback != null){ mMsgCallback.onBalanceChanged(balance); }
        }

        @Override
        public void onConnected() {
            if(mMsgCallback != null){ mMsgCallback.onConnected(); }
        }

        @Override
        public void onDisConnected() {
            if(mMsgCallback != null){ mMsgCallback.onDisConnected(); }
        }

        @Override
        public void onError(String info) {
            if(mMsgCallback != null){ mMsgCallback.onError(info); }
        }

        @Override
        public void onFinished() {
            if(mMsgCallback != null){ mMsgCallback.onFinished(); }
        }

        @Override
        public void onMonitorIntent(String intent, boolean blocking) {
            if(mMsgCallback != null){ mMsgCallback.onMonitorIntent(intent, blocking); }
        }

        @Override
        public void onResult(String result) {
            if(mMsgCallback != null){ mMsgCallback.onResult(result); }
        }

        @Override
        public void onRuntime(String info) {
            if(mMsgCallback != null){ mMsgCallback.onRuntime(info); }
        }

        @Override
        public void onTranslateServiceStop(String reason) {
            if(mMsgCallback != null){ mMsgCallback.onTranslateServiceStop(reason); }
        }

        @Override
        public void onVADStop() {
            if(mMsgCallback != null){ mMsgCallback.onVADStop(); }
        }
    };

    /**
     * Main-looper handler used for native message dispatch; LCuiPlayer also posts onFinished
     * through it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
}
