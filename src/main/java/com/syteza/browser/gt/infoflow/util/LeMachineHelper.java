/*
 * Each getter here hands off unchanged to the core utils class of the same name. The only value
 * built in this class is getCryptimei, which combines getImei, getAndroidId and MD5.encode.
 */
package com.syteza.browser.gt.infoflow.util;

import android.text.TextUtils;

/**
 * Device facts for the news feed requests: the browser's own (core LeMachineHelper) plus the
 * hashed device id the news service takes in place of the raw IMEI.
 */
public class LeMachineHelper {

    public static String getAndroidId() {
        return com.lenovo.browser.core.utils.LeMachineHelper.getAndroidId();
    }

    public static String getImei() {
        return com.lenovo.browser.core.utils.LeMachineHelper.getImei();
    }

    public static String getMacAddress() {
        return com.lenovo.browser.core.utils.LeMachineHelper.getMacAddress();
    }

    public static String getIPAddress() {
        return com.lenovo.browser.core.utils.LeMachineHelper.getIPAddress();
    }

    public static String getNetworkType() {
        return com.lenovo.browser.core.utils.LeMachineHelper.getNetworkType();
    }

    public static int getHorizontalResolution() {
        return com.lenovo.browser.core.utils.LeMachineHelper.getHorizontalResolution();
    }

    /** MD5 of the app's qid and the device id (IMEI, else Android id): stable, but not the raw id. */
    public static String getCryptimei(String qid) {
        String id = getImei();
        // TextUtils.isEmpty treats null and "" alike, so the Android id is used whenever getImei
        // gives either one.
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId();
        }
        // Null parts become "" rather than "null", so the hashed text is qid then id with nothing
        // between. Example: qid "q1", no IMEI, Android id "abc" gives MD5.encode("q1abc").
        return MD5.encode((qid == null ? "" : qid) + (id == null ? "" : id));
    }
}
