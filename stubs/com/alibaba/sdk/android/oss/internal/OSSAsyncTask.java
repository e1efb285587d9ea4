// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss), which no registry serves. OSS is a remote storage
// service: the stand-in uploads nothing and answers every request with onFailure (a ClientException).
package com.alibaba.sdk.android.oss.internal;

/** Handle of a request; the stand-in's requests end before they are returned. */
public class OSSAsyncTask<T> {
    public void waitUntilFinished() {
    }

    public boolean isCompleted() {
        return true;
    }
}
