package com.lenovo.webcore.core;

/**
 * Chromium常量数据
 */
public class ChromiumConstants {
    /**
     * apk的md5
     */
    public static String ApkMd5="b8616bd8b2762dff3f562bccfe97dfb3";
    /**
     * apk文件大小
     */
    public static long ApkSize = 3522009l;
}
