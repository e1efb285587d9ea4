// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss), which no registry serves. OSS is a remote storage
// service: the stand-in uploads nothing and answers every request with onFailure (a ClientException).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetBucketACLRequest;
import com.alibaba.sdk.android.oss.model.GetBucketACLResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OSSClient implements OSS {
    private final String endpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        if (callback != null) {
            callback.onFailure(request, new ClientException("OSS service " + endpoint + " is not available"), null);
        }
        return new OSSAsyncTask<PutObjectResult>();
    }

    @Override
    public OSSAsyncTask<GetBucketACLResult> asyncGetBucketACL(GetBucketACLRequest request,
                                                              OSSCompletedCallback<GetBucketACLRequest, GetBucketACLResult> callback) {
        if (callback != null) {
            callback.onFailure(request, new ClientException("OSS service " + endpoint + " is not available"), null);
        }
        return new OSSAsyncTask<GetBucketACLResult>();
    }
}
