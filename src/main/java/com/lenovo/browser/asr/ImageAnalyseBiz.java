/*
 * Runs the two network steps of image search, each behind a token from AsrTokenBiz. The first is a
 * multipart upload that yields an image id; the second is a JSON analyse request for that id. Both
 * go through HiHttp at HIGH priority with an Authorization header from
 * ImageAnalyseRequest.getHeader, and both unpack the reply with ReplyCallBack. Callers must chain
 * them: the id reported by uploadImage is the input of sendImageAnaylseRequest.
 */
package com.lenovo.browser.asr;

import android.content.Context;

import com.lenovo.browser.asr.net.HiCallBack;
import com.lenovo.browser.asr.net.HiHttp;
import com.lenovo.browser.asr.net.Priority;
import com.lenovo.browser.asr.net.Response;
import com.lenovo.browser.asr.request.ImageAnalyseRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * Image search of the camera page: uploadImage sends the picture (signed form + bearer token from
 * AsrTokenBiz) and returns its image id; sendImageAnaylseRequest asks for suggested questions about
 * that image and returns the answer text. Replies are {"code":..,"data":..}; code 0 or 10000 is success,
 * any other code (or -1 for no token / no reply) goes to onError.
 */
public enum ImageAnalyseBiz {
    /**
     * Single enum constant used as the shared instance; it holds no state.
     */
    INIT;

    public interface UploadResultListener {
        void onError(int code);

        void onSuccess(String imageId);
    }

    public interface AnalyseResultListener {
        void onError(int code);

        void onSuccess(String result);
    }

    /**
     * The upload is sent only once onBackToken runs; a token failure reports -1 to the listener
     * without sending anything.
     */
    public void uploadImage(Context context, final File file, final UploadResultListener listener) {
        AsrTokenBiz.INIT.getSecurityToken(context, new AsrTokenBiz.AsrTokenCallBack() {
            @Override
            public void onBackToken(String token) {
                HiHttp.post(Constants.IMAGE_UPLOAD_URL)
                        .priority(Priority.HIGH)
                        .headers(ImageAnalyseRequest.Key.Authorization, ImageAnalyseRequest.getHeader(token))
                        .params(ImageAnalyseRequest.getUploadParams())
                        .multipart("file", file)
                        .execute(new ReplyCallBack() {
                            @Override
                            void onData(Object data) {
                                // A JSON data object gives imageId, falling back to fileId and
                                // then to the empty string when neither exists; any other data is
                                // passed on as its String.valueOf text.
                                String id = data instanceof JSONObject
                                        ? ((JSONObject) data).optString("imageId", ((JSONObject) data).optString("fileId"))
                                        : String.valueOf(data);
                                listener.onSuccess(id);
                            }

                            @Override
                            void onFail(int code) {
                                listener.onError(code);
                            }
                        });
            }

            @Override
            public void onBackError(String errorCode) {
                listener.onError(-1);
            }
        });
    }

    /**
     * Same token-then-request shape as uploadImage, but the body is the JSON from
     * getImageBrowserAnalyseParams instead of a form with a file.
     */
    public void sendImageAnaylseRequest(Context context, final String imageId, final AnalyseResultListener listener) {
        AsrTokenBiz.INIT.getSecurityToken(context, new AsrTokenBiz.AsrTokenCallBack() {
            @Override
            public void onBackToken(String token) {
                HiHttp.post(Constants.IMAGE_ANALYSE_URL)
                        .priority(Priority.HIGH)
                        .headers(ImageAnalyseRequest.Key.Authorization, ImageAnalyseRequest.getHeader(token))
                        .paramsJson(ImageAnalyseRequest.getImageBrowserAnalyseParams(imageId))
                        .execute(new ReplyCallBack() {
                            @Override
                            void onData(Object data) {
                                // The data field is passed on as text, so a JSON object or array
                                // arrives as its JSON string.
                                listener.onSuccess(String.valueOf(data));
                            }

                            @Override
                            void onFail(int code) {
                                listener.onError(code);
                            }
                        });
            }

            @Override
            public void onBackError(String errorCode) {
                listener.onError(-1);
            }
        });
    }

    /** Unpacks {"code":..,"data":..}. */
    private abstract static class ReplyCallBack extends HiCallBack<String> {
        /**
         * Asks HiCallBack for String so convertResponse leaves the raw text alone and onSuccess
         * parses it here.
         */
        ReplyCallBack() {
            super(String.class);
        }

        abstract void onData(Object data);

        abstract void onFail(int code);

        /**
         * Set once onSuccess has run, so onFinish reports -1 only when no success reply was
         * handled for this request.
         */
        private boolean mDone;

        @Override
        public void onSuccess(Response<String> response) {
            mDone = true;
            try {
                JSONObject json = new JSONObject(response.getResult());
                // A missing or non-integer code counts as -1. Only 0 and 10000 reach onData; for
                // example, {"code":10000,"data":{"imageId":"a1"}} calls onData with the inner
                // object.
                int code = json.optInt("code", -1);
                if (code == 0 || code == 10000) {
                    onData(json.opt("data"));
                } else {
                    onFail(code);
                }
            } catch (Exception e) {
                // Reply text that is not a JSON object ends here as onFail(-1).
                onFail(-1);
            }
        }

        @Override
        public void onFinish(Response<String> response) {
            if (!mDone) {
                mDone = true;
                onFail(-1);
            }
        }
    }
}
