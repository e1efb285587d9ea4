/*
 * Answers calendar questions about epoch-millisecond times. Each time is loaded into a Calendar in
 * the device's default time zone, so results follow the user's local midnight rather than UTC.
 */
package com.lenovo.browser.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day arithmetic on millisecond times (local time zone). */
public final class LeDateUtils {
    private LeDateUtils() {
    }

    private static Calendar cal(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = cal(a);
        Calendar cb = cal(b);
        // The year must match as well, since day-of-year alone would equate the same calendar day
        // in different years.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isYesterday(long time) {
        Calendar c = Calendar.getInstance();
        // Calendar carries the one-day step back across month and year boundaries. The current
        // clock time is kept, which isSameDay ignores.
        c.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(time, c.getTimeInMillis());
    }

    /** Month 0..11, as Calendar.MONTH. */
    public static int getMonth(long time) {
        return cal(time).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        return cal(time).get(Calendar.DAY_OF_MONTH);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getMostUsedDateString() {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
