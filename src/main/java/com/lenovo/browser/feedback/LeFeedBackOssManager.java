/*
 * Uploads a batch of feedback image files to Alibaba Cloud OSS and reports the resulting object
 * keys to one listener. For each file, a credential bean cached in shared preferences is reused
 * while its expiration has not passed; otherwise a signed request fetches a fresh one, which is
 * saved before that file's upload starts. Uploads complete asynchronously and share a success
 * counter and a path list, both reset by uploadImageToAliYun. The listener gets true once the
 * counter equals the batch size, and false on any token or upload error. setUploadListener must be
 * called first, since every callback calls mListener directly.
 */
package com.lenovo.browser.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.utils.TimeUtil;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.utils.LeUriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import com.lenovo.browser.xcrash.LeAliyunOssBean;

public class LeFeedBackOssManager extends LeBasicManager {
    private static LeFeedBackOssManager sInstance;
    private LeFeedBackOssListener mListener;
    /**
     * Number of files uploaded successfully in the current batch, compared with the batch size to
     * detect completion.
     */
    private int mImageSize = 0;
    /**
     * Object keys of the successful uploads. This same list object is handed to the listener and
     * cleared by the next uploadImageToAliYun call, so a listener that keeps it will see it
     * change.
     */
    private List<String> ossPath = new ArrayList<>();


    private static final String TAG = "LeCrashLogsManager";

    public static LeFeedBackOssManager getInstance() {
        // A new instance is built only when sInstance is null. When reuse() returns false the lock
        // is taken, but the inner check tests only for null, so the existing instance is still
        // returned.
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LeFeedBackOssManager.class) {
                if (sInstance == null) {
                    sInstance = new LeFeedBackOssManager();
                }
            }
        }
        return sInstance;
    }

    public void setUploadListener(LeFeedBackOssListener listener) {
        mListener = listener;
    }

    /** Upload listener in the form the phone pages write it (onCallBack); the manager calls uploadOver. */
    public abstract static class IFileUploadResultListener implements LeFeedBackOssListener {
        public abstract void onCallBack(List<String> list, boolean isSuccess);

        @Override
        public void uploadOver(List<String> paths, boolean success) {
            onCallBack(paths, success);
        }
    }

    /**
     * Returns null when the preference is empty or Gson yields null. Malformed JSON makes Gson
     * throw instead.
     */
    private LeAliyunOssBean getOssBean() {
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "oss_picture_Token", "");
        String dataStr = sharedPrefUnit.getString();
        if (!TextUtils.isEmpty(dataStr)) {
            Gson mGson = new Gson();
            LeAliyunOssBean leAliyunOssBean = mGson.fromJson(dataStr, new TypeToken<LeAliyunOssBean>() {
            }.getType());
            if (leAliyunOssBean != null) {
                return leAliyunOssBean;
            }
        }
        return null;
    }

    /**
     * Overwrites the single cached credential, so every later file in this batch or a later one
     * reuses it until it expires.
     */
    private void saveOssBean(LeAliyunOssBean ossBean) {
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "oss_picture_Token", "");
        sharedPrefUnit.setValue(new Gson().toJson(ossBean));
    }

    /**
     * Each file is started independently with the full map size as its target, and the map keys
     * are ignored. For example, three files produce three chains each with size 3, and success is
     * reported only after the third upload succeeds. An empty map starts nothing, so the listener
     * is never called.
     */
    public void uploadImageToAliYun(LinkedHashMap<String, File> fileMap, Context context) {
        mImageSize = 0;
        ossPath.clear();
        for (File file : fileMap.values()) {
            getAliyunOssLogic(context, file, fileMap.size());
        }
    }

    private void getAliyunOssLogic(Context context, File file, int size) {
        LeAliyunOssBean ossBean = getOssBean();
        if (ossBean != null) {
            // The current time is divided by 1000 so both values are compared in seconds. A
            // credential whose expiration equals the current second is still used, because the
            // test is strict.
            long stamp = TimeUtil.dateToStamp(ossBean.expiration);
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime > stamp) {
                getAliyunOssData(context, file, size);
            } else {
                uploadAliyunOss(context, ossBean, file, size);
            }
        } else {
            getAliyunOssData(context, file, size);
        }
    }

    /**
     * Each file whose cached credential is missing or expired makes its own token request, so
     * three such files cause three requests. The multipart map is deliberately empty, because only
     * the signed form fields are sent.
     */
    private void getAliyunOssData(Context context, File file, int size) {
        LinkedHashMap<String, File> fileMap = new LinkedHashMap<>();
        HttpParams params = new HttpParams();
        params.put("appId", "YOUR_APP_ID");
        params.put("nonce", LeUriUtils.getRandomString(8));
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("sign_type", "RSA2");
        // The signature is computed over appId, nonce, timestamp and sign_type before "sign"
        // itself is added, so "sign" must be put last.
        String contentStr = SignatureUtils.getSignCheckContent(params.httpParams);
        String sign = SignatureUtils.rsa256Sign(contentStr, SignatureUtils.getPhoneSignKey());
        params.put("sign", sign);
        LeLog.i(TAG, "getAliyunOssToken_httpParams : " + params.httpParams.toString());
        LeHttp.INIT.setConnectTimeout(30).setReadTimeout(30);
        LeHttp.multi(LeUrlPublicPath.getInstance().getPictureOSSUrl()).params(params).multipart(fileMap).
                execute(new LeCallBack<LeAliyunOssBean>(LeAliyunOssBean.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeLog.i(TAG, "getAliyunOssData_onError");
                        // Reports failure with whatever paths have been collected so far.
                        mListener.uploadOver(ossPath, false);
                    }

                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        LeAliyunOssBean ossBean = (LeAliyunOssBean) response.body();
                        LeLog.i(TAG, "getAliyunOssData Bean : " + ossBean);
                        // The fresh credential is persisted before use, so the remaining files can
                        // pick it up from the cache.
                        saveOssBean(ossBean);
                        uploadAliyunOss(context, ossBean, file, size);
                    }
                });
    }

    /**
     * Builds a new OSS client for every file. Only the security token is decrypted with the phone
     * sign key; the key id and secret are passed as received.
     */
    private void uploadAliyunOss(Context context, LeAliyunOssBean ossBean, File file, int size) {

        String token = LeUtils.decryptStr(ossBean.securityToken, SignatureUtils.getPhoneSignKey());
        String AccessKeyId = ossBean.accessKeyId;
        String AccessKeySecret = ossBean.accessKeySecret;
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, token);
        ClientConfiguration conf = new ClientConfiguration();
        // The timeouts are 15 s for connect and socket, with up to 5 concurrent requests and 2
        // retries per request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(context, "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDateFormat.format(date);
        String ossFilePath = "feedback/user/mbbrowser/" + dateStr + "/" + currentTime + file.getName();
        PutObjectRequest put = new PutObjectRequest("mbg-greentea-client", ossFilePath, file.getAbsolutePath());
        // The progress callback is left empty, so progress is not reported.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LeLog.i(TAG, "uploadAliyunOss_onSuccess");
                boolean done;
                // Success callbacks can run on different threads. Incrementing, adding and
                // comparing inside one lock ensures exactly one callback sees the count reach
                // size. For size 2, the first success gives 1 (no report) and the second gives 2,
                // which reports true.
                synchronized (LeFeedBackOssManager.this) {
                    mImageSize++;
                    ossPath.add(ossFilePath);
                    done = mImageSize == size;
                }
                // The listener is called outside the lock.
                if (done) {
                    mListener.uploadOver(ossPath, true);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A client exception is a local failure; a service exception carries the server
                // error fields logged below.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace(); // Local exception, such as a network exception
                }
                if (serviceException != null) {
                    Log.i(TAG, "ErrorCode" + serviceException.getErrorCode());
                    Log.i(TAG, "RequestId" + serviceException.getRequestId());
                    Log.i(TAG, "HostId" + serviceException.getHostId());
                    Log.i(TAG, "RawMessage" + serviceException.getRawMessage());
                }
                // A failed file never increments the counter, so after this no success report can
                // follow for the batch.
                mListener.uploadOver(ossPath, false);
            }
        });
    }
}
