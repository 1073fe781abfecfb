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
        return DeviceUtil.dp2px(context, dpValue);
    }

    /**
     * Status bar height in pixels.
     */
    public static int getStatusHeight(Context context) {
        return DeviceUtil.getStatusBarHeight(context);
    }
}
