package com.ixderen.module.lib.utils;

import android.content.Context;

/**
 * Size conversions.
 */
public class Utils {

    private Utils() {
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Status bar height in pixels.
     */
    public static int getStatusHeight(Context context) {
        return DeviceUtil.getStatusBarHeight(context);
    }
}
