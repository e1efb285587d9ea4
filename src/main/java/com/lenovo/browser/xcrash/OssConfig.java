/*
 * Fixed Aliyun OSS endpoint host and bucket name as compile-time constants.
 */
package com.lenovo.browser.xcrash;

public class OssConfig {
    public final static String OSS_ENDPOINT = "oss-cn-beijing.aliyuncs.com";

    public final static String BUCKET_NAME = "mbg-greentea-client";
}
