/*
 * Couples recording with network recognition for one voice-input session. startAsr raises
 * isAsrStart and connects through OnlyAsrNetBiz. Once onBeginRecord arrives, WithRecordBiz starts,
 * and its PCM chunks go to OnlyAsrNetBiz.sendPcm while its volume goes to the caller. Results pass
 * straight through, and the end and close callbacks stop recording and lower isAsrStart, as stop()
 * also does.
 */
package com.lenovo.browser.asr;

import android.content.Context;
import android.util.Log;

public enum  WithAIAsrBiz {
    INIT;
    private static final String TAG = "WithAIAsrBiz";
    private AIAsrCallback mAiAsrCallback;

    public boolean isAsrStart() {
        return isAsrStart;
    }

    private volatile boolean isAsrStart;//判断是否有AI语音获取流程正在执行，语音获取结束或者接口返回发生错误是，该变量置为false

    public void startAsr(Context context, AIAsrCallback aiAsrCallback){
        isAsrStart = true;
        // This is replaced on every start, and the listeners read the field, so events from an
        // earlier session reach the newest callback.
        mAiAsrCallback = aiAsrCallback;

        OnlyAsrNetBiz.INIT.doConnectAsr(context, new OnlyAsrNetBiz.AsrNetCallBack(){

            @Override
            public void onBeginRecord() {

                Log.i(TAG,"start record and asr.");
                WithRecordBiz.INIT.startRecord(context, new WithRecordBiz.RecordCallBack() {
                    @Override
                    public void sendPcm(byte[] pcm, int offset, int len) {
                        OnlyAsrNetBiz.INIT.sendPcm(pcm, offset, len);
                    }

                    @Override
                    public void onAsrVolume(int percent) {

                        if (mAiAsrCallback!=null){
                            mAiAsrCallback.onAsrVolume(percent);
                        }
                    }
                });

                // onStartRecord fires after startRecord has been called, using the callback passed
                // to this call.
                if (aiAsrCallback!=null){
                    aiAsrCallback.onStartRecord();
                }

            }

            @Override
            public void onResults(String result) {
                if (mAiAsrCallback!=null){
                    mAiAsrCallback.onAsrResult(result);
                }
            }

            @Override
            public void onEndAsr(String result) {
                WithRecordBiz.INIT.stopRecord();

                if (mAiAsrCallback!=null){
                    mAiAsrCallback.onAsrEnd(result);
                }

                isAsrStart = false;
            }

            @Override
            public void onCloseAsr() {
                WithRecordBiz.INIT.stopRecord();
                if (mAiAsrCallback!=null){
                    mAiAsrCallback.onCloseAsr();
                }
                isAsrStart = false;
            }
        });
    }

    public void stop(){
        // The flag is lowered first, then the socket is closed and recording stops, whatever state
        // the session is in.
        isAsrStart = false;
        OnlyAsrNetBiz.INIT.stop();

        WithRecordBiz.INIT.stopRecord();

    }

    public interface AIAsrCallback{

        void onStartRecord();

        void onAsrResult(String result);

        void onAsrVolume(int percent);

        void onAsrEnd(String result);
        //异常关闭录音的回调
        void onCloseAsr();
    }
}
