/*
 * Date and time helpers. They compare fixed-format timestamps, format epoch milliseconds, turn a
 * yyyy-MM-ddTHH:mm:ssZ string into epoch seconds with an eight-hour shift, and detect the first
 * app start of each local day through a stored preference. compareDateTime and dateToStamp log
 * parse failures and return -1 or 0, while conversionTime lets a NumberFormatException through.
 */
package com.lenovo.browser.utils;

import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static String TAG="TimeUtil";

    /**
     * 比较两个时间的大小
     * @param DATE1 时间1
     * @param DATE2 时间2
     */
    public static int compareDateTime(String DATE1, String DATE2) {
        // Returns milliseconds from DATE1 to DATE2, positive when DATE2 is later, or -1 when
        // either fails to parse. Gaps beyond about 24.8 days are clamped to the int range
        // (2147483647 ms).
        int min = 0;
        // This pattern stops at seconds, so any two parsed values differ by a multiple of 1000 ms.
        // A real result therefore never equals -1, and the failure value stays unambiguous.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            min=(int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, dt2.getTime()-dt1.getTime()));
            return min;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * time must be epoch milliseconds written as a decimal string. Null or non-numeric text throws
     * NumberFormatException to the caller. The output uses the device's default time zone, so
     * "1000" formats to one second past the epoch in local time.
     */
    public static String conversionTime(String time){
        Date date=new Date(Long.parseLong(time));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static long dateToStamp(String endDate) {
        long diff = 0;
        try {
            // The quotes make T and Z literal text. The string is therefore parsed as wall-clock
            // time in the device's default zone, not as UTC.
            SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            Date newDate = simpl.parse(endDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(newDate);
            // Calendar is lenient by default, so pushing the 12-hour HOUR field past 11 rolls into
            // later hours and days. The net effect is eight added hours: 10:00 becomes 18:00, and
            // 22:00 becomes 06:00 the next day. The result is then divided by 1000 to get epoch
            // seconds.
            cal.set(Calendar.HOUR, cal.get(Calendar.HOUR) + 8);
            diff = (cal.getTime().getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 是否为今日首次启动app
     */
    public static boolean isTodayFirstStartApp()  {
        try {
            // The preference holds the last local day, formatted yyyy-MM-dd, on which this method
            // returned true. Its default never equals a formatted day, because the formatter
            // always pads the month to two digits, so the very first call counts as a first start.
            LeSharedPrefUnit todayFirstStartApp=new LeMPSharedPrefUnit(LePrimitiveType.STRING,"todayFirstStartApp","2021-2-31");

            String vnew_day=todayFirstStartApp.getString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            String date1 = sdf.format(now);
            if (TextUtils.isEmpty(date1)||TextUtils.isEmpty(vnew_day)) {//未知，不予处理
                return false;
            }
            // A stored day that differs from today means a new day. Today is saved so that later
            // calls on the same day fall through to false.
            if (!vnew_day.equals(date1)) {//跨天的时候进
                todayFirstStartApp.setValue(date1);
                return true;
            }
        } catch (Exception e) {
            LeLog.i(TAG,"是否为今日首次启动APP,异常："+e.toString());
            // Any failure reports true without saving today. Repeated errors can therefore give
            // several first-start answers on the same day.
            return true;
        }
        return false;
    }
}
