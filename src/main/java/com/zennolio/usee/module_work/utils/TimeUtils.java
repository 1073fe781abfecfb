/*
 * Formats a millisecond position as hours:minutes:seconds. For example, 3,725,000 ms becomes
 * "01:02:05"; hours are not wrapped.
 */
package com.zennolio.usee.module_work.utils;

public class TimeUtils {

    public static String getFormatHMS(long currentPosition) {

        long totalSeconds = currentPosition / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);

    }
}
