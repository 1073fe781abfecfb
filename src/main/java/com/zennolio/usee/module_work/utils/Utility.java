package com.zennolio.usee.module_work.utils;

import android.content.Context;

/**
 * Small UI helpers: dp to pixel conversion and a quick-repeat click check.
 */
public class Utility {

    /**
     * Two calls closer together than this count as a quick repeat.
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * Converts dp to pixels for the context's display, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when the previous call came less than FAST_CLICK_INTERVAL ms ago. Every call records
     * its own time.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        lastClickTime = time;
        return interval > 0 && interval < FAST_CLICK_INTERVAL;
    }
}
