package com.ixderen.module.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamp helpers in the device's time zone. Timestamps are milliseconds since the epoch.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * The timestamp of 00:00:00.000 on the day that holds time.
     */
    public static long getOndayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats time with a SimpleDateFormat pattern, e.g. "HH:mm" or "MM/dd/yyyy HH:mm".
     */
    public static String stampToDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
