/*
 * Wraps an OSS client and a bucket name in a process-wide singleton used to upload local files,
 * such as logs, to object storage. getInstance hands out the single instance, built from the first
 * client and bucket it receives. putLogToOss uploads one local file under a key, waits for the
 * upload to end and reports failures only to the log. getBucketACL queries the access settings of
 * a fixed bucket asynchronously.
 */
package com.lenovo.browser.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetBucketACLRequest;
import com.alibaba.sdk.android.oss.model.GetBucketACLResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lenovo.browser.LeBasicManager;

public class OssServiceManager extends LeBasicManager {
    public static final String TAG = "OssServiceManager";
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OssServiceManager sInstance;
    public OSS mOss;
    private String mBucket;

    private OssServiceManager(OSS oss, String bucket) {
        mOss = oss;
        mBucket = bucket;
    }

    /**
     * The oss and bucket arguments are used only when no instance exists yet. Any later call
     * returns the existing instance whatever it passes, so the client and bucket cannot be
     * replaced through this method.
     */
    public static OssServiceManager getInstance(OSS oss, String bucket) {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        if (sInstance == null) {
            synchronized (OssServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new OssServiceManager(oss, bucket);
                }
            }
        }
        return sInstance;
    }

    public void getBucketACL() {
        // The bucket here is a fixed name rather than mBucket. The call returns at once, and the
        // result arrives later on the SDK callback.
        GetBucketACLRequest getBucketACL = new GetBucketACLRequest("mbg-greentea-client");
        mOss.asyncGetBucketACL(getBucketACL, new OSSCompletedCallback<GetBucketACLRequest, GetBucketACLResult>() {
            @Override
            public void onSuccess(GetBucketACLRequest request, GetBucketACLResult result) {
                String bucketACL = result.getBucketACL();
                String bucketOwner = result.getBucketOwner();
                String bucketOwnerID = result.getBucketOwnerID();
            }

            // Either exception may be null, so each one is checked separately before use.
            @Override
            public void onFailure(GetBucketACLRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常，例如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    public void putLogToOss(String objectKey, String localFile) {

        // The object goes to the bucket given at construction, under objectKey, with its content
        // read from the localFile path.
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey,
                localFile);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                String progress = "PutObject:currentSize: " + currentSize + " totalSize: " + totalSize;
            }
        });
        OSSAsyncTask task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常，例如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e(TAG, "ErrorCode" + serviceException.getErrorCode());
                    Log.e(TAG, "RequestId" + serviceException.getRequestId());
                    Log.e(TAG, "HostId" + serviceException.getHostId());
                    Log.e(TAG, "RawMessage" + serviceException.getRawMessage());
                }
            }
        });
        // Blocks the calling thread until the upload succeeds or fails, so putLogToOss returns
        // only after the upload has ended and should be called off the UI thread.
        task.waitUntilFinished();
    }
}
