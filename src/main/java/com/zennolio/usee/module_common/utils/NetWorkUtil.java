package com.zennolio.usee.module_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which network the device is on, so calls and videos can warn before using mobile data.
 */
public class NetWorkUtil {
    private static NetWorkUtil instance;

    private NetWorkUtil() {
    }

    public static synchronized NetWorkUtil getIns() {
        if (instance == null) {
            instance = new NetWorkUtil();
        }
        return instance;
    }

    /**
     * The active network now: Wi-Fi, mobile data, or neither (both false) when offline.
     */
    public NetWorkDetail getNetWorkDetail(Context context) {
        NetWorkDetail detail = new NetWorkDetail();
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            detail.wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            detail.mobile = info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return detail;
    }

    public static class NetWorkDetail {
        private boolean wifi;
        private boolean mobile;

        public boolean isWifi() {
            return wifi;
        }

        public boolean isMobile() {
            return mobile;
        }
    }
}
