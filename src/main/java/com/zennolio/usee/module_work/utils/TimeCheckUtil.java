/*
 * Debounces repeated calls: checkTime returns true when the same key was accepted less than 500 ms
 * ago. Otherwise it records the current time and returns false. Calls at 1000, 1300 and 1600 ms
 * give false, true, false. A new key always passes.
 */
package com.zennolio.usee.module_work.utils;

/**
 * 控制重复点击 连续执行
 */

public class TimeCheckUtil {

    private static long time_last = 0;
    private static long time_deff = 500;
    private static String method_last = "";

    public static boolean checkTime(String method_now) {

        if (!method_last.equals(method_now)) {
            time_last = 0;
        }

        long time_now = System.currentTimeMillis();

        method_last = method_now;

        if (time_now - time_last > time_deff) {
            time_last = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }

    }
}
