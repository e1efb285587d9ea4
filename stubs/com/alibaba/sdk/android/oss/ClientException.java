// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss), which no registry serves. OSS is a remote storage
// service: the stand-in uploads nothing and answers every request with onFailure (a ClientException).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
