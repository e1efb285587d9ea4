/*
 * Static front end for event statistics. Every public call is gated by sEnable and forwards to the
 * LeStatisticsProcessor singleton, stamping each event with the current time. Page views are
 * counted in memory and flushed as a single event with code 2004 by recordPv, which recordAndSave
 * calls before saving. init resets that count and reads the background-data setting, which upload
 * checks together with a Wi-Fi connection.
 */
package com.lenovo.browser.statistics;

import android.text.TextUtils;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.global.LeGlobalSettings;

public class LeStatisticsPrivateManager extends LeBasicContainer {

    // 百度大搜索推广id
    private static final String BAIDU_TRADE_ID = "1017183u";

    // 主开关
    private static boolean sEnable = false;
    /**
     * Read only in init; a change to the setting takes effect the next time init runs.
     */
    private static boolean sBgDataEnable = true;
    private static int sPvCount = 0;

    public static void countPv() {
        if (sEnable) {
            sPvCount++;
        }
    }

    public static void destroy() {
        if (sEnable) {
            LeStatisticsProcessor.getInstance().destroy();
        }
    }

    public static void init() {
        sBgDataEnable = LeGlobalSettings.isBgDataEnabled();
        if (sEnable) {
            sPvCount = 0;
            // Called only to create the processor and start its thread.
            LeStatisticsProcessor.getInstance();
        }
    }

    public static void processSearchPv(String url, boolean mainBox) {
        if (sEnable) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Only URLs containing the trade id are counted; mainBox chooses event 2003 over 2002.
            if (url.indexOf(BAIDU_TRADE_ID) >= 0) {
                if (mainBox) {
                    LeStatisticsProcessor.getInstance().recordEvent(2003, null, System.currentTimeMillis());
                } else {
                    LeStatisticsProcessor.getInstance().recordEvent(2002, null, System.currentTimeMillis());
                }
            }
        }
    }

    public static void recordAndSave(int eventCode, String extraInfo) {
        if (sEnable) {
            recordPv();
            LeStatisticsProcessor.getInstance().recordAndSaveEvents(eventCode, extraInfo, System.currentTimeMillis());
        }
    }

    public static void recordEvent(int eventCode, String extraInfo) {
        if (sEnable) {
            LeStatisticsProcessor.getInstance().recordEvent(eventCode, extraInfo, System.currentTimeMillis());
        }
    }

    public static void recordPv() {
        // Sends nothing when the count is zero. After sending, the count restarts so the same
        // views are not reported twice; for example, three countPv calls followed by recordPv send
        // extra info "3".
        if (sEnable && sPvCount > 0) {
            recordEvent(2004, String.valueOf(sPvCount));
            sPvCount = 0;
        }
    }

    public static void save() {
        if (sEnable) {
            LeStatisticsProcessor.getInstance().saveEvents();
        }
    }

    public static void upload() {
        // All three conditions must hold; the processor then applies its own time and size check.
        if (sEnable && allowUpload() && sBgDataEnable) {
            LeStatisticsProcessor.getInstance().uploadEvents();
        }
    }

    private static boolean allowUpload() {
        boolean canUpload = false;
        if (LeNetStatus.isWifi()) {
            canUpload = true;
        }
        return canUpload;
    }

}
