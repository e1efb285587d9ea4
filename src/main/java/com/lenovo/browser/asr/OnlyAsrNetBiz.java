/*
 * Streams microphone PCM to a speech-recognition service over a WebSocket and reports recognized
 * text through one AsrNetCallBack. doConnectAsr gets a token from AsrTokenBiz, signals
 * onBeginRecord and opens the socket. sendPcm wraps each audio chunk as a JSON text frame. The
 * listener turns incoming JSON into onResults, and on close or failure ends with onEndAsr or
 * onCloseAsr. A timer started on open tears the socket down through mHandler if nothing was
 * recognized. All state lives in the single enum constant and is shared by every session.
 */
package com.lenovo.browser.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lenovo.browser.asr.net.AsrRequest;
import com.lenovo.browser.asr.net.AsrResult;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.download.thread.PauseTimer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public enum  OnlyAsrNetBiz {
    INIT;
    private static final String TAG = "OnlyAsrNetBiz";
    private static final int MSG_FAIL_DISMISS = 101;
    private static final int MSG_FINISH_DISMISS = 102;
    /**
     * Assigned in connectAsr and set to null by onClosing, stop() and both handler messages;
     * sendPcm sends nothing while it is null.
     */
    private WebSocket mWebSocket;
    private AsrRequest asrRequest;
    private AsrNetCallBack mCallBack;
    private PauseTimer pauseTimer;
    private boolean isTimerCancel;
    /**
     * Latest non-empty recognized text; onClosing uses it to choose between onEndAsr and
     * onCloseAsr, and the timer acts only while it is empty.
     */
    private String curText;

    long lastCallbackRms =0;
    /**
     * Walks the buffer as 16-bit samples of two bytes each, so an odd trailing byte is skipped.
     * For a positive sample divisible by 5, it refreshes lastCallbackRms at most once per 50 ms.
     */
    private void calculateVolume(byte[] audioData) {

        for (int i = 0; i < (audioData.length) / 2; i++) {
            short s = getShort(audioData[i * 2], audioData[i * 2 + 1]);
            if (s % 5 == 0 && s > 0) {
                if (System.currentTimeMillis() - lastCallbackRms > 50) {
                    lastCallbackRms = System.currentTimeMillis();
                }
            }
        }
    }
        private short getShort(byte argB1, byte argB2) {
            return (short) (argB1 | (argB2 << 8));
        }

        /**
         * A fresh OkHttpClient and AsrRequest are made per connection; the URL is built from
         * Constants.ASR_URL, the token and the request's query.
         */
        private void connectAsr(Context context, String lenovoIdToken) {
            OkHttpClient client = new OkHttpClient();
            asrRequest = new AsrRequest(context);
            Request request = new Request.Builder()
                    .url(asrRequest.buildUrl(Constants.ASR_URL, lenovoIdToken, asrRequest.buildQuery()))
                    .build();
            mWebSocket = client.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    Log.i("OnlyAsrNetBiz", "doConnectAsr end ");
                    startNewTimer();
                    LeStatisticsManager.trackEvent("voice_send", "voice_input", "", 0, null);

                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    Log.i("OnlyAsrNetBiz", "newWebSocket onMessage test:" + text);
                    try {
                        // Any text frame cancels the silence timer, even one whose text turns out
                        // empty.
                        if (pauseTimer != null) {
                            pauseTimer.cancel();
                            isTimerCancel = true;
                        }
                        AsrResult asrResult = JSON.parseObject(text, AsrResult.class);
                        // Empty results are ignored, and a parse error is caught below, leaving
                        // curText unchanged.
                        if (asrResult != null && !TextUtils.isEmpty(asrResult.text)) {
                            if (mCallBack != null) {
                                curText = asrResult.text;
                                mCallBack.onResults(curText);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    Log.i("OnlyAsrNetBiz", "newWebSocket onClosing code:" + code + "  reason:" + reason);
                    webSocket.close(1000, "close connect");
                    mWebSocket = null;
                    // With text, the final text is delivered once more through onResults, then
                    // onEndAsr, and curText is reset for the next session. Without text,
                    // onCloseAsr reports an abnormal end and the timer is discarded.
                    if (!TextUtils.isEmpty(curText)) {
                        if (mCallBack != null) {
                            mCallBack.onResults(curText);
                        }
                        if (mCallBack != null) {
                            mCallBack.onEndAsr(curText);
                        }
                        curText = null;
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onCloseAsr();
                        }
                        if (pauseTimer != null) {
                            pauseTimer.cancel();
                            pauseTimer = null;
                            isTimerCancel = true;
                        }
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                    Log.i("OnlyAsrNetBiz", "newWebSocket onFailure t:" + t.getMessage());
                    t.printStackTrace();
                    webSocket.close(1000, "close connect");
                    // The socket field is cleared on the handler thread through MSG_FAIL_DISMISS.
                    // Partial text is dropped, so a failure ends in onCloseAsr, never onEndAsr.
                    mHandler.sendEmptyMessage(MSG_FAIL_DISMISS);
                    curText = null;
                    if (mCallBack != null) {
                        mCallBack.onCloseAsr();
                    }
                    if (pauseTimer != null) {
                        pauseTimer.cancel();
                        pauseTimer = null;
                        isTimerCancel = true;
                    }
                    LeStatisticsManager.trackEvent("recognition_error", "voice_input", "", 0, null);
                }
            });
        }

        private void startNewTimer() {
            pauseTimer = new PauseTimer(10000, 1000, true) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i("OnlyAsrNetBiz", "PauseTimer onTice:" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Only when nothing was recognized and the socket is still set does this post
                    // MSG_FINISH_DISMISS; the teardown itself runs on the handler thread.
                    if (TextUtils.isEmpty(curText)) {
                        if (mWebSocket != null) {
                            isTimerCancel = true;
                            mHandler.sendEmptyMessage(MSG_FINISH_DISMISS);
                            if (pauseTimer != null)
                                pauseTimer.cancel();
                            Log.i("OnlyAsrNetBiz", "10*1000 webSocket.cancel()");
                        }
                    }
                }
            };
            pauseTimer.start();
            isTimerCancel = false;
        }

        /**
         * Built without an explicit Looper, so it binds to the Looper of the thread that first
         * touches INIT, and that thread must have one. Returning false lets the default
         * handleMessage run too.
         */
        private final Handler mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FAIL_DISMISS:
                        if (mWebSocket != null) {
                            mWebSocket = null;
                        }
                        break;
                    case MSG_FINISH_DISMISS:
                        if (mWebSocket != null) {
                            // cancel() drops the connection without a close handshake; nulling the
                            // field stops sendPcm from sending.
                            mWebSocket.cancel();
                            mWebSocket.close(1000,"close connect");
                            mWebSocket = null;
                        }
                        break;
                }
                return false;
            }
        });

        /**
         * The callback is stored before the token request so that socket events reach it; a token
         * error yields only onCloseAsr. onBeginRecord runs before connectAsr, so any chunk
         * reaching sendPcm before asrRequest is set is dropped.
         */
        public synchronized void doConnectAsr(final Context context, AsrNetCallBack callBack) {

            mCallBack = callBack;
            AsrTokenBiz.INIT.getSecurityToken(context,new AsrTokenBiz.AsrTokenCallBack(){
                @Override
                public void onBackToken(String result) {

                    Log.i("OnlyAsrNetBiz","doConnectAsr start ");
                    callBack.onBeginRecord();
                    connectAsr(context, result);

                }

                @Override
                public void onBackError(String errorMsg) {
                    callBack.onCloseAsr();
                }
            });


        }

        /**
         * Base64-encodes buffer and wraps it through asrRequest into a JSON text frame. It does
         * nothing once stop() has cleared asrRequest, and it skips the send while mWebSocket is
         * null.
         */
        public synchronized void sendPcm(byte[] buffer, int offset, int len) {
            calculateVolume(buffer);
            if (asrRequest != null) {
                String data = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
                String json = asrRequest.buildParamsJson(asrRequest.buildBody(data));

                if (mWebSocket != null) mWebSocket.send(json);
            }
        }

        /**
         * Closes with code 1000 and drops the request and timer. mCallBack is kept, so a later
         * listener event can still report through it.
         */
        public synchronized void stop() {
            if (mWebSocket != null) {
                mWebSocket.close(1000, "normal close connect");
                mWebSocket = null;
            }

            if (asrRequest != null) {
                asrRequest = null;
            }

            if (pauseTimer != null) {
                pauseTimer.cancel();
                pauseTimer = null;
            }
            isTimerCancel = false;
        }

    /**
     * Order of calls: onBeginRecord after the token arrives, then onResults for each non-empty
     * text. The session ends with onEndAsr when the server closes after text, or with onCloseAsr
     * on a token error, a failure or a close with no text.
     */
    public interface AsrNetCallBack {
        /**
         * record begin
         */
        void onBeginRecord();

        /**
         * parse result
         *
         * @param result
         */
        void onResults(String result);

        /**
         * on end
         */
        void onEndAsr(String result);

        /**
         * close parse
         */
        void onCloseAsr();
    }
}
