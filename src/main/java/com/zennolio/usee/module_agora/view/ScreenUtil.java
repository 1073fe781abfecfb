package com.zennolio.usee.module_agora.view;

import android.content.Context;

import com.ixderen.module.lib.utils.DeviceUtil;

/**
 * Screen measures for laying views out under the status bar.
 */
public class ScreenUtil {

    /**
     * Status bar height in pixels; 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        return DeviceUtil.getStatusBarHeight(context);
    }
}
